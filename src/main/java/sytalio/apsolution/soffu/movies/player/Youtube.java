/*
 * Player for source type "2": hands the YouTube link in "url" to the YouTube app when it is
 * installed, else to any app that views it. Back works as in the other players.
 */
package sytalio.apsolution.soffu.movies.player;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import sytalio.apsolution.soffu.movies.playerActivity;

public class Youtube extends AppCompatActivity {

    /**
     * If this package is installed, it is pinned on the view Intent in openApp, so the YouTube app
     * itself handles the link.
     */
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    /**
     * Starts empty, so when no extras arrive the check in onCreate finds "" and nothing is opened.
     */
    private String url = "";
    /**
     * Read from the extras with a default of 0. Only the value 1 changes what Back does.
     */
    private int flag;
    private String movieName;
    private String key;
    private String path;
    private String episode;
    private String horizontalImage;
    private String verticalImage;
    private String driveHorizontalImage;
    private String driveVerticalImage;
    private String catergory;
    private String activity;
    private String rating;
    private String industry;
    private String htmlFile;
    private String latest;
    private String latestCatergory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // Missing keys fall back to the given defaults, so url is "" rather than null when
                // the key is absent.
                url = extras.getString("url", "");
                flag = extras.getInt("flag", 0);
                movieName = extras.getString("movieName", "");
                key = extras.getString("key", "false");
                path = extras.getString("path", "false");
                episode = extras.getString("episode", "");
                horizontalImage = extras.getString("imageHorizontalPoster", "");
                verticalImage = extras.getString("imageVericalPoster", "");
                driveHorizontalImage = extras.getString("driveImageHorizontalPoster", "");
                driveVerticalImage = extras.getString("driveImageVerticalPoster", "");
                catergory = extras.getString("Catergory", "");
                activity = extras.getString("activity", "");
                rating = extras.getString("rating", "");
                industry = extras.getString("industry", "");
                htmlFile = extras.getString("htmlFile", "");
                latest = extras.getString("latest", "false");
                latestCatergory = extras.getString("latestCatergory", "false");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Only on the first start, so a rotation does not open the video again.
        if (savedInstanceState == null && url != null && !url.equalsIgnoreCase("")) {
            try {
                openApp(YOUTUBE_PACKAGE);
            } catch (ActivityNotFoundException e) {
                // startActivity throws this when no installed app can view the URI. It is printed,
                // and this activity stays open with no layout set.
                e.printStackTrace();
            }
        }
    }

    /**
     * The Intent is ACTION_VIEW on url. The package is set only when appInstalledOrNot finds it;
     * otherwise Android picks any app that can view the URI.
     */
    private void openApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (appInstalledOrNot(packageName)) {
            intent.setPackage(packageName);
        }
        startActivity(intent);
    }

    private boolean appInstalledOrNot(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the only way this check returns false.
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Any other flag, including the default 0, gives the normal Back behaviour.
        if (flag == 1) {
            Intent intent = new Intent(Youtube.this, playerActivity.class);
            // CLEAR_TOP means that if a playerActivity is already in this task, the activities
            // above it are cleared rather than a new copy being stacked on top. finish() then also
            // ends this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();
    }
}
