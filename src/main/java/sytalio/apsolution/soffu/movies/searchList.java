package sytalio.apsolution.soffu.movies;

// One suggestion of the search field: a movie name.
public class searchList {

    private String movieName;

    public searchList(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieName() {
        return movieName;
    }

    // the text shown in the suggestion row and put in the field when picked
    @Override
    public String toString() {
        return movieName == null ? "" : movieName;
    }
}
