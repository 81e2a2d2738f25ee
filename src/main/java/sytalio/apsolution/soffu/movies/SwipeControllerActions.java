package sytalio.apsolution.soffu.movies;

// What the buttons revealed by SwipeController do; the argument is the row's adapter position.
public abstract class SwipeControllerActions {

    public void onLeftClicked(int position) {
    }

    public void onRightClicked(int position) {
    }
}
