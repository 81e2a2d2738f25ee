/*
 * Holds a waiting screen that ends by opening a video link with an outside app. onCreate copies
 * the title's details from the intent into fields, shows a wait dialog, counts plays in the
 * "AllValues" preferences and starts an ad chain: a rewarded video first, then on failure an AdMob
 * interstitial, then on failure a Facebook interstitial. When the AdMob ids are not cached yet,
 * getAdmobId reads them from Firebase before the same chain is set up. Whichever ad closes or
 * errors, or the 12-second timer if no ad opens, calls playVideoIfAdNotShow, which sets
 * videoShowOrNot and hands the link over. Separately, recentListAdd posts the title to a server as
 * recently watched, and the catalogue loaders cache their lists in the same preferences and post
 * again.
 */
package sytalio.apsolution.soffu.movies.player;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.playerActivity;

public class DrivePlayer extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Static, so it outlives this instance: each launch with extras overwrites it, and a launch
     * without extras keeps the link of the one before. openApp opens it and recentListAdd posts
     * it.
     */
    private static String url;
    /**
     * Static like url. Read only by onBackPressed, where 1 sends Back to playerActivity and any
     * other value, 0 when the extra is absent, does a normal Back.
     */
    private static int flag;
    private String horizontalImage;
    private String verticalImage;
    /**
     * Title details copied from the extras; recentListAdd rewrites catergory and latest in place
     * before posting them.
     */
    private String catergory;
    private String rating;
    private String htmlFile;
    private String industry;
    private String latest;
    private String latestCatergory;
    /**
     * key and path default to the text "false" when the extras lack them and are sent unchanged in
     * both recent-watch writes.
     */
    private String key;
    private String episode;
    private String movieName;
    private String activity;
    private String path;
    /**
     * Hidden on the first onStart of this instance and shown on every later one.
     */
    private TextView commentText;
    /**
     * Twelve-second fallback whose onFinish opens the link. Cancelled by any ad opening, by
     * playVideoIfAdNotShow and by onStop.
     */
    private CountDownTimer countDownTimer;
    private String driveHorizontalImage;
    private String driveVerticalImage;
    /**
     * Stays up until an ad opens or the link is opened; touching outside it does not close it.
     */
    private ProgressDialog progressDialog;
    /**
     * Second link of the ad chain. Null until an AdMob interstitial id is known, either from
     * preferences in onCreate or from the Firebase read in getAdmobId.
     */
    private InterstitialAd FirstInterstitialAd;
    /**
     * First link of the ad chain; its listener is this activity, through the
     * RewardedVideoAdListener methods at the end of the class.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Last link of the ad chain. Created on every onCreate but loaded only from the AdMob
     * interstitial's failure callback.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Kept in a field so the recent-watch listener can detach itself from inside its own
     * onDataChange.
     */
    private ValueEventListener refListener;
    /**
     * Set true by playVideoIfAdNotShow. Ad close and error callbacks check it so the link is not
     * opened twice, and onRestart uses it to decide whether the timer runs again.
     */
    private boolean videoShowOrNot=false;
    /**
     * Starts true for every new instance and is set false only when the recent-data post finishes,
     * after onCreate has already read it.
     */
    boolean firstTimeCall=true;
    /**
     * Counts onStart calls of this instance.
     */
    private int showCommentText=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure here is only printed; the rest of onCreate still runs.
        try {
            setContentView(R.layout.activity_drive_player);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        // Hides the status and navigation bars at once; FullScreencall at the end of onCreate
        // replaces these flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Without extras none of the fields below is set by this launch.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                url = extras.getString("url", "");
                flag = extras.getInt("flag", 0);
                movieName = extras.getString("movieName", "");
                // The text "false" marks an absent value for key, path, latest and
                // latestCatergory; latest is later compared with "FALSE" ignoring case.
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

        try {
            // Shown at once; the ad-open callbacks and playVideoIfAdNotShow cancel it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please Wait Video Fetching...");
            progressDialog.show();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

        // The play count is raised before ShareBoxShowRandomNumberFunction reads it, so that
        // method sees the current play included. Example: a stored 4 becomes 5 here.
        SharedPreferences sharedPreferences=getSharedPreferences("AllValues",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        int count=sharedPreferences.getInt("howManyTimePlayVideoCount",0)+1;
        // Both keys live in the shared "AllValues" file that getAdmobId and the catalogue loaders
        // also write.
        editor.putBoolean("playVideoFirstTime",true);
        editor.putInt("howManyTimePlayVideoCount",count);
        editor.apply();

        // Its listener is attached by FirstadManage below; it only loads when the AdMob
        // interstitial fails to load.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        // A null interstitial id means the AdMob ids were never cached, so getAdmobId fetches
        // them.
        String admobInterstitialId=sharedPreferences.getString("admobinterstitialId",null);
        String videoId=sharedPreferences.getString("admobvideoId","");

        // Cached path: both AdMob ads are prepared now. Loading the rewarded video starts the
        // chain, and onRewardedVideoAdFailedToLoad loads the interstitial.
        if(admobInterstitialId!=null){
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            mRewardedVideoAd.loadAd(videoId, new AdRequest.Builder().build());

            FirstInterstitialAd = new InterstitialAd(this);
            FirstInterstitialAd.setAdUnitId(admobInterstitialId);
        }else {
            // Uncached path: getAdmobId builds the same two ads after its Firebase read and calls
            // FirstadManage again to attach the interstitial listener.
            getAdmobId();
        }

        // On the uncached path FirstInterstitialAd is still null here, so only the Facebook
        // listener gets attached on this call.
        FirstadManage();


        // 12000 ms in total with a 1000 ms tick that does nothing; only onFinish matters. If no ad
        // has opened within 12 seconds the link opens anyway.
        countDownTimer=new CountDownTimer(12000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // No videoShowOrNot check is needed, because playVideoIfAdNotShow cancels this
                // timer when it runs.
                playVideoIfAdNotShow();
            }

        }.start();

        try {
            // onStart, which runs after onCreate, sets this view's visibility again.
            commentText=findViewById(R.id.commentText);
            commentText.setVisibility(View.GONE);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

        // A fresh instance still has firstTimeCall true here, so the recent-watch post is sent on
        // each creation.
        if(firstTimeCall){
            recentListAdd();
        }

        // Runs after the play count was raised above.
        ShareBoxShowRandomNumberFunction();

        FullScreencall();


    }

    /**
     * Keeps a play-count threshold in preferences. nextInt(4) gives 0 to 3, so each threshold is 5
     * to 8. The first call only picks a threshold; later, once the count reaches it, a new
     * threshold is drawn, the count starts again from 0 and "shareApkBox" is set false. Example:
     * threshold 6 and count 6 after this play reset everything; count 5 changes nothing.
     */
    private void ShareBoxShowRandomNumberFunction() {

        SharedPreferences sharedPreferences=getSharedPreferences("AllValues",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();

        int rNumber=sharedPreferences.getInt("rNumber",0);
        int count=sharedPreferences.getInt("howManyTimePlayVideoCount",0);

        // 0 is the default when no threshold was ever stored.
        if(rNumber==0){
            Random rand = new Random();
            int n = rand.nextInt(4) + 5;
            editor.putInt("rNumber",n);
            editor.apply();
        }else if(count>=rNumber){
            Random rand = new Random();
            int n = rand.nextInt(4) + 5;

            editor.putInt("rNumber",n);
            editor.putInt("howManyTimePlayVideoCount",0);
            editor.putBoolean("shareApkBox",false);
            editor.apply();
        }
    }


    /**
     * Reads the AdMob ids from Firebase under the base stored as "mixData", caches them and builds
     * the same ads as onCreate's cached path. With "mixData" absent, its default "false", nothing
     * is read, no ad loads, and only the 12-second timer will open the link.
     */
    private void getAdmobId() {
        String dbUrl="false";
        try {
            // The legacy Firebase client needs a context before any Firebase object is made.
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        try {
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
            dbUrl = sharedPreferences.getString("mixData", "false");
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        if(!dbUrl.equalsIgnoreCase("false")){
            // The node name is appended directly to the stored base, so the base must already end
            // where a child name can follow.
            Firebase admobRef=new Firebase(dbUrl+"soofuadmob");
            // keepSynced keeps a local copy of this node on the device.
            admobRef.keepSynced(true);
            admobRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        // A missing child makes getValue() return null and toString() throw; the
                        // catch then skips caching and ad setup, and the listener is still removed
                        // below.
                        String admobInterstitial = snapshot.child("interstitialld").getValue().toString();
                        String admobVideo = snapshot.child("videold").getValue().toString();

                        // With the ids cached, the next onCreate takes the direct path without a
                        // Firebase read.
                        SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                        editor.putString("admobinterstitialId", admobInterstitial);
                        editor.putString("admobvideoId", admobVideo);
                        editor.apply();

                        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(DrivePlayer.this);
                        mRewardedVideoAd.setRewardedVideoAdListener(DrivePlayer.this);
                        mRewardedVideoAd.loadAd(admobVideo, new AdRequest.Builder().build());

                        FirstInterstitialAd = new InterstitialAd(DrivePlayer.this);
                        FirstInterstitialAd.setAdUnitId(admobInterstitial);
                        // Needed because FirstadManage ran in onCreate while FirstInterstitialAd
                        // was still null.
                        FirstadManage();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    // One read is enough; the ids are cached for the next plays.
                    admobRef.removeEventListener(this);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });

        }

    }



    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart hides commentText; every later one, such as coming back after the link
        // was opened, shows it.
        if(showCommentText>0){
            commentText.setVisibility(View.VISIBLE);
        }else
            commentText.setVisibility(View.GONE);

        showCommentText++;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancelled the wait; it starts again unless the video was already opened.
        if (!videoShowOrNot && countDownTimer != null) {
            // CountDownTimer.start counts the full 12 seconds again rather than the time that was
            // left.
            countDownTimer.start();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //rotate screen
    private boolean checkSystemWritePermission() {

        // Returns whether the app may write system settings. Below Android M it returns false
        // without asking; on M and later a false result also opens the system screen where the
        // user can grant it, and the method returns before the user answers.
        boolean retVal = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            retVal = Settings.System.canWrite(this);

            if (retVal) {

                //Permission Granted-System will work
            } else {

                openAndroidPermissionsMenu();

            }

        }
        return retVal;

    }

    private void openAndroidPermissionsMenu() {
        // The "package:" URI selects this app's entry in the write-settings screen. Nothing
        // happens below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    private void setAutoOrientationEnabled(Context context, boolean enabled){
        // Writes the system auto-rotate setting, 1 for on and 0 for off. Settings.System.putInt
        // needs the write-settings grant checked above and throws a SecurityException without it.
        Settings.System.putInt( context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0 );
    }

    //full Screen Mode
    private void FullScreencall() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            // Immersive sticky: a swipe shows the bars briefly and they hide again by themselves.
            // The call replaces the flags set at the top of onCreate.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }


    //google or fb addmangement
    private void FirstadManage() {

        // Attaches listeners for the last two links of the chain. The AdMob interstitial shows as
        // soon as it loads and, if loading fails, loads the Facebook one; the Facebook one shows
        // as soon as it loads and, on error, opens the link. getAdmobId calls this again after
        // creating a new AdMob interstitial.
        if(FirstInterstitialAd!=null) {
            try {
                FirstInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Shown right away, so the ad appears the moment it is ready.
                        FirstInterstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        try {
                            // The only place in this class where the Facebook interstitial is
                            // loaded.
                            if (interstitialAd != null)
                                interstitialAd.loadAd();
                        }catch (IllegalArgumentException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        try {
                            // Once an ad is on screen the dialog and the 12-second fallback are
                            // stopped, so the link does not open underneath the ad.
                            if (progressDialog != null)
                                progressDialog.cancel();
                            if (countDownTimer != null)
                                countDownTimer.cancel();
                        }catch (IllegalArgumentException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Ad closed: open the link unless another path already did.
                        if(!videoShowOrNot)
                            playVideoIfAdNotShow();

                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }

        // interstitialAd is made in onCreate before this first runs, so this listener is attached
        // on every call.
        if(interstitialAd!=null){
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    try {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if(!videoShowOrNot)
                        playVideoIfAdNotShow();

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // An error here ends the chain, so the link opens at this point.
                    if(!videoShowOrNot)
                        playVideoIfAdNotShow();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }

    }


    private void playVideoIfAdNotShow() {
        // Single exit toward the video: marks the link as opened, stops the dialog and timer, then
        // opens url unless it is empty. An empty url still dismisses the dialog and sets the flag,
        // so no later callback tries again.
        videoShowOrNot=true;
        if(progressDialog!=null)
            progressDialog.cancel();
        if(countDownTimer!=null)
            countDownTimer.cancel();

        try {
            // url is the static field, so it holds the link from the most recent launch that
            // carried extras.
            if(!url.equalsIgnoreCase("")) {


                // openApp checks this package and, when it is installed, sends the link to it.
                openApp("com.google.android.apps.docs");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {

            // ActivityNotFoundException means no app on the device handles the link; it is only
            // printed and the screen stays as it is.
            e.printStackTrace();
        }
    }

    private void openApp(String packageName) {
        // Installed: the intent targets that package directly. Otherwise a plain ACTION_VIEW
        // intent lets the system pick any app that can view the URI, such as a browser for an http
        // link.
        if (appInstalledOrNot(packageName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.google.android.apps.docs");
                startActivity(intent);
            }catch (WindowManager.BadTokenException e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        } else {
            // Not inside a try here; an ActivityNotFoundException from this line reaches the catch
            // in playVideoIfAdNotShow.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        }
    }

    private boolean appInstalledOrNot(String uri) {

        // Returns true when getPackageInfo finds the package and false when it throws. Below
        // KitKat no PackageManager is fetched, so the result is true without any check and openApp
        // takes the targeted branch.
        PackageManager pm = null;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            try {
                pm = getPackageManager();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }

        if(pm!=null) {
            try {
                // Throws NameNotFoundException when the package is not installed, which is the
                // usual false case.
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                return true;
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }catch (RuntimeException e){
                e.printStackTrace();
            }
            return false;
        }else {
            return true;
        }
    }


    @Override
    public void onBackPressed() {
        // With flag 1, FLAG_ACTIVITY_CLEAR_TOP brings an existing playerActivity in the task to
        // the front and closes the activities above it, then this screen finishes.
        if(flag==1) {
            Intent intent = new Intent(DrivePlayer.this, playerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else
            super.onBackPressed();
    }


    @Override
    protected void onStop() {
        // Leaving the screen tears down the rewarded and Facebook ads and stops the fallback;
        // onRestart brings back only the timer.
        try {
            super.onStop();
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.destroy(this);
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }catch (IllegalArgumentException e){
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    private void GetWebSeriesPath() {
        // Reads path settings from a fixed Firebase node and stores them in "AllValues": "recent"
        // feeds recentWatchAddIntoDatabase, "all" feeds getDataFromFirebaseBase and "mixData"
        // feeds getAdmobId. databaseOrNot then picks the catalogue source. The listener stays
        // attached, so each later change to the node repeats all of this.
        try {
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        Firebase firebase = new Firebase("https://app-data.example/path");
        firebase.keepSynced(true);
        firebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Every child is read before apply, so one missing child throws and nothing at
                    // all is stored or loaded.
                    String webSeriesPath = dataSnapshot.child("webSeries").getValue().toString();
                    String moviePath = dataSnapshot.child("movie").getValue().toString();
                    String allPath = dataSnapshot.child("all").getValue().toString();
                    String recentPath = dataSnapshot.child("recent").getValue().toString();
                    String mixData = dataSnapshot.child("mixData").getValue().toString();

                    SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();

                    String driveImageOrNot = dataSnapshot.child("driveImageShowOrNot").getValue().toString();
                    String databaseOrNot = dataSnapshot.child("databaseOrNot").getValue().toString();


                    editor.putString("driveImageShowOrNot", driveImageOrNot);
                    editor.putString("webSeriesPath", webSeriesPath);
                    editor.putString("all", allPath);
                    editor.putString("recent", recentPath);
                    editor.putString("movie", moviePath);
                    editor.putString("mixData", mixData);
                    editor.apply();
                    try {
                        // The text "false", in any case, loads the catalogue from Firebase; any
                        // other value loads it from the server.
                        if (databaseOrNot.equalsIgnoreCase("false")) {
                            getDataFromFirebaseBase();
                        } else
                             getAllDataFromDatabse();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }


    /**
     * Moves or adds this title in the user's recent-watch list in Firebase, under RecentWatch and
     * the user's refer value. Only an entry of searchList whose video link equals url is handled,
     * and only the first one, because of the return at the end of the loop.
     */
    private void recentWatchAddIntoDatabase(){


        try {
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        SharedPreferences sharedPreferences=getSharedPreferences("AllValues",MODE_PRIVATE);
        // refer names the user's list; a fixed default is used when "myRefer" was never stored.
        String refer=sharedPreferences.getString("myRefer","PRI98036");
        List<justAddedMessages> searchList=new ArrayList<>();


        for(int i=0;i<searchList.size();i++){
            final justAddedMessages finalMessage=searchList.get(i);
            if(url.equals(finalMessage.getVideoUrl())) {

                boolean pathKnown=true;
                String recentPath="false";

                try {
                    recentPath = sharedPreferences.getString("recent", "false");
                    // Unknown path: GetWebSeriesPath fetches and stores it, and this call writes
                    // nothing; a later call can use the stored path.
                    if(recentPath.equalsIgnoreCase("false")){
                        GetWebSeriesPath();
                        pathKnown=false;
                    }else
                        pathKnown=true;
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                String  databasePath=recentPath;

                if(pathKnown && !databasePath.equalsIgnoreCase("false")){

                    // Reading uses the legacy Firebase client with the full URL; the writes below
                    // use the newer FirebaseDatabase client.
                    String reference=databasePath+"RecentWatch/"+refer;

                    Firebase ref = new Firebase(reference);
                    refListener=ref.addValueEventListener(new ValueEventListener() {
                        public void onDataChange(DataSnapshot snapshot) {
                            // lastKey ends as the last child's key plus one, the key for a new
                            // entry. Example: children "0" to "7" give "8". With no children it
                            // stays "0"; a last key that does not parse as a number stays as it
                            // is. keys records every child key in snapshot order.
                            String lastKey="0";
                            boolean found=false;
                            int childCount=(int) snapshot.getChildrenCount();
                            String[] keys=new String[childCount];
                            int i=0;

                            for (DataSnapshot messageSnapshot : snapshot.getChildren()) {
                                lastKey=messageSnapshot.getKey();
                                keys[i]=lastKey;
                                i++;

                                try {
                                    lastKey = Integer.parseInt(lastKey) + 1 + "";
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                }


                                // Match by name ignoring case: the entry is rewritten at the end
                                // of the list and removed from its old key, so the title moves to
                                // the newest position.
                                if(messageSnapshot.child("movieName").getValue().toString().equalsIgnoreCase(finalMessage.getMovieName())){
                                    String MovieName=finalMessage.getMovieName();
                                    String ImageUrlH=finalMessage.getImageUrlHorizontal();
                                    String ImageUrlV=finalMessage.getImageUrlVertical();
                                    String rating=finalMessage.getRating();
                                    String htmlFile=finalMessage.getHtmlFile();
                                    String videoUrl=finalMessage.getVideoUrl();
                                    String industry=finalMessage.getIndustry();
                                    String latest=finalMessage.getLatest();
                                    String latestCatergory=finalMessage.getLatestCatergory();
                                    String catergory=finalMessage.getCatergory();
                                    String activity=finalMessage.getActivity();

                                    // position is the last child's key plus one, like lastKey,
                                    // found by walking all children again.
                                    String position="";
                                    for (DataSnapshot messageSnapshot2 : snapshot.getChildren()) {
                                        position=messageSnapshot2.getKey();
                                    }

                                    try {
                                        position = Integer.parseInt(position) + 1 + "";
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }

                                    Map<String, String> data = new HashMap<String, String>();
                                    data.put("activity",activity);
                                    // Category rule, shared with recentListAdd: "FALSE" category
                                    // with industry "FALSE" or "webSeries" becomes "webSeries";
                                    // industry "short movie" gives "short movie"; otherwise the
                                    // entry's own category stays. Example: category "FALSE" with
                                    // industry "webSeries" gives "webSeries".
                                    if((catergory.equalsIgnoreCase("FALSE") && industry.equalsIgnoreCase("FALSE")) || (catergory.equalsIgnoreCase("FALSE") && industry.equalsIgnoreCase("webSeries")))
                                        data.put("catergory","webSeries");
                                    else if(industry.equalsIgnoreCase("short movie"))
                                        data.put("catergory","short movie");
                                    else
                                        data.put("catergory",finalMessage.getCatergory());

                                    data.put("ImageUrlHorizontal",ImageUrlH);
                                    data.put("ImageUrlVertical",ImageUrlV);
                                    data.put("movieName",MovieName);
                                    data.put("rating",rating);
                                    data.put("videoUrl",videoUrl);
                                    data.put("htmlFile",htmlFile);
                                    data.put("Industry",industry);
                                    // A latest of "FALSE" is replaced by the episode extra from
                                    // the intent.
                                    if (latest.equalsIgnoreCase("FALSE")){
                                        data.put("latest",episode);
                                    }else {
                                        data.put("latest",latest);
                                    }
                                    data.put("latestCatergory",latestCatergory);
                                    data.put("key",key);
                                    data.put("path",path);



                                    // Key of the matching child; its data was just copied to
                                    // position, so it is removed below.
                                    String lastPosition=messageSnapshot.getKey();

                                    StringBuilder sb = new StringBuilder(databasePath);
                                    // Drops the final character of the stored path to form the URL
                                    // for FirebaseDatabase.getInstance, since elsewhere the path
                                    // serves as a prefix that a child name follows directly.
                                    sb.deleteCharAt(databasePath.length()-1);

                                    DatabaseReference ref = FirebaseDatabase.getInstance(sb.toString()).getReference();
                                    // The new key is written before the old one is removed.
                                    ref.child("RecentWatch").child(refer).child(position).setValue(data);
                                    ref.child("RecentWatch").child(refer).child(lastPosition).removeValue();
                                    found=true;
                                }
                            }

                            // No match: the title is added as a new entry at lastKey.
                            if(found==false){
                                String MovieName=finalMessage.getMovieName();
                                String ImageUrlH=finalMessage.getImageUrlHorizontal();
                                String ImageUrlV=finalMessage.getImageUrlVertical();
                                String rating=finalMessage.getRating();
                                String htmlFile=finalMessage.getHtmlFile();
                                String videoUrl=finalMessage.getVideoUrl();
                                String industry=finalMessage.getIndustry();
                                String latest=finalMessage.getLatest();
                                String latestCatergory=finalMessage.getLatestCatergory();
                                String activity=finalMessage.getActivity();
                                String catergory=finalMessage.getCatergory();

                                Map<String, String> data = new HashMap<String, String>();
                                data.put("activity",activity);
                                if((catergory.equalsIgnoreCase("FALSE") && industry.equalsIgnoreCase("FALSE")) || (catergory.equalsIgnoreCase("FALSE") && industry.equalsIgnoreCase("webSeries")))
                                    data.put("catergory","webSeries");
                                else if(industry.equalsIgnoreCase("short movie"))
                                    data.put("catergory","short movie");
                                else
                                    data.put("catergory",finalMessage.getCatergory());

                                data.put("ImageUrlHorizontal",ImageUrlH);
                                data.put("ImageUrlVertical",ImageUrlV);
                                data.put("movieName",MovieName);
                                data.put("rating",rating);
                                data.put("videoUrl",videoUrl);
                                data.put("htmlFile",htmlFile);
                                data.put("Industry",industry);
                                if (latest.equalsIgnoreCase("FALSE")){
                                    data.put("latest",episode);
                                }else {
                                    data.put("latest",latest);
                                }
                                data.put("latestCatergory",latestCatergory);
                                data.put("key",key);
                                data.put("path",path);

                                StringBuilder sb = new StringBuilder(databasePath);
                                sb.deleteCharAt(databasePath.length()-1);

                                DatabaseReference ref = FirebaseDatabase.getInstance(sb.toString()).getReference();
                                ref.child("RecentWatch").child(refer).child(lastKey).setValue(data);
                                // childCount was taken before this add, so trimming happens only
                                // when the list already had more than 50 entries, and the removed
                                // key is keys[0], the first child of the snapshot. Example: 51
                                // children, one added, first removed, back to 51.
                                if(childCount>50){
                                    ref.child("RecentWatch").child(refer).child(keys[0]).removeValue();
                                }

                            }
                            // ref here is the legacy Firebase reference; removing the listener
                            // means only the first snapshot is handled.
                            ref.removeEventListener(refListener);

                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {

                        }
                    });
                    // Stops after the first matching entry.
                    return;
                }
            }
        }
    }


    private void recentListAdd() {

        // Normalizes category and latest in place with the same rule as
        // recentWatchAddIntoDatabase, then posts the title to the recent-data endpoint in the
        // background. Because the fields stay rewritten, a later call from the catalogue loaders
        // posts the already changed values.
        if((catergory.equalsIgnoreCase("FALSE") && industry.equalsIgnoreCase("FALSE")) || (catergory.equalsIgnoreCase("FALSE") && industry.equalsIgnoreCase("webSeries")))
            catergory="webSeries";
        else if(industry.equalsIgnoreCase("short movie"))
            catergory="short movie";

        // latest "FALSE", in any case, takes the episode extra and keeps it afterwards.
        if (latest.equalsIgnoreCase("FALSE")){
            latest=episode;
        }

        SharedPreferences sharedPreferences=getSharedPreferences("AllValues",MODE_PRIVATE);
        String refer=sharedPreferences.getString("myRefer","PRI98036");

        // doInBackground runs the POST off the main thread; onPostExecute runs on the main thread
        // with the response or null.
        class RecentDataTask extends AsyncTask<String,Void,String> {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... strings) {
                // strings[0] chooses the request; the other sixteen values arrive by position and
                // must match the order in task.execute below.
                String type = strings[0];

                if(type.equals("updateRecentData")){


                    HttpURLConnection httpURLConnection = null;
                    try {
                        String referNo = strings[1];
                        String activity = strings[2];
                        String catergory = strings[3];
                        String ImageUrlHorizontal = strings[4];
                        String ImageUrlVertical = strings[5];
                        String driveImageUrlHorizontal = strings[6];
                        String driveImageUrlVertical = strings[7];
                        String movieName = strings[8];
                        String rating = strings[9];
                        String videoUrl = strings[10];
                        String htmlFile = strings[11];
                        String industry = strings[12];
                        String latest = strings[13];
                        String latestCatergory = strings[14];
                        String keyName = strings[15];
                        String PathName = strings[16];


                        String recentData_url = "http://api.example/movies/recentData.php";
                        URL url = new URL(recentData_url);
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                        // Form body with every name and value URL-encoded as UTF-8. A null value
                        // makes URLEncoder.encode throw, caught below as NullPointerException, and
                        // the body is not written.
                        String data =
                                URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(referNo, "UTF-8") + "&" +
                                        URLEncoder.encode("ImageUrlHorizontal", "UTF-8") + "=" + URLEncoder.encode(ImageUrlHorizontal, "UTF-8") + "&" +
                                        URLEncoder.encode("ImageUrlVertical", "UTF-8") + "=" + URLEncoder.encode(ImageUrlVertical, "UTF-8") + "&" +
                                        URLEncoder.encode("driveImageUrlHorizontal", "UTF-8") + "=" + URLEncoder.encode(driveImageUrlHorizontal, "UTF-8") + "&" +
                                        URLEncoder.encode("driveImageUrlVertical", "UTF-8") + "=" + URLEncoder.encode(driveImageUrlVertical, "UTF-8") + "&" +
                                        URLEncoder.encode("industry", "UTF-8") + "=" + URLEncoder.encode(industry, "UTF-8") + "&" +
                                        URLEncoder.encode("activity", "UTF-8") + "=" + URLEncoder.encode(activity, "UTF-8") + "&" +
                                        URLEncoder.encode("catergory", "UTF-8") + "=" + URLEncoder.encode(catergory, "UTF-8") + "&" +
                                        URLEncoder.encode("htmlFile", "UTF-8") + "=" + URLEncoder.encode(htmlFile, "UTF-8") + "&" +
                                        URLEncoder.encode("keyName", "UTF-8") + "=" + URLEncoder.encode(keyName, "UTF-8") + "&" +
                                        URLEncoder.encode("latest", "UTF-8") + "=" + URLEncoder.encode(latest, "UTF-8") + "&" +
                                        URLEncoder.encode("latestCatergory", "UTF-8") + "=" + URLEncoder.encode(latestCatergory, "UTF-8") + "&" +
                                        URLEncoder.encode("movieName", "UTF-8") + "=" + URLEncoder.encode(movieName, "UTF-8") + "&" +
                                        URLEncoder.encode("path", "UTF-8") + "=" + URLEncoder.encode(PathName, "UTF-8") + "&" +
                                        URLEncoder.encode("rating", "UTF-8") + "=" + URLEncoder.encode(rating, "UTF-8") + "&" +
                                        URLEncoder.encode("videoUrl", "UTF-8") + "=" + URLEncoder.encode(videoUrl, "UTF-8");


                        bufferedWriter.write(data);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();

                        // Reading the input stream completes the request and waits for the reply;
                        // an HTTP error status makes it throw IOException.
                        InputStream inputStream = httpURLConnection.getInputStream();
                        // Lines are joined without separators and decoded as ISO-8859-1; the text
                        // goes no further than onPostExecute.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String response = "";
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            response += line;
                        }

                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();

                        return response;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    } finally {
                        // Also on a failed request, so its streams and socket are let go.
                        if (httpURLConnection != null)
                            httpURLConnection.disconnect();
                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on success and failure alike, since result is not looked at.
                firstTimeCall=false;

            }
        }


        RecentDataTask task = new RecentDataTask();
        // Order must match the indices in doInBackground: refer is 1, url is 10, path is 16.
        task.execute("updateRecentData",refer,activity,catergory,horizontalImage,verticalImage,driveHorizontalImage,driveVerticalImage,movieName,rating, url,htmlFile,industry,latest,latestCatergory,key,path);


    }


    /**
     * Loads the whole catalogue from Firebase under the stored "all" base plus "allMovie", caches
     * it as JSON under "AllDataList" with the titles under "searchNameList", then calls
     * recentListAdd. Without a stored "all" it does nothing. The listener is not removed, so each
     * change to the catalogue repeats the load, cache and post.
     */
    private void getDataFromFirebaseBase() {

        try {
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        boolean pathKnown=true;
        String allPath="false";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
            allPath = sharedPreferences.getString("all", "false");
            if(allPath.equalsIgnoreCase("false")){
                pathKnown=false;

            }else
                pathKnown=true;
        }catch (NullPointerException e){
            e.printStackTrace();
        }


        if(pathKnown && !allPath.equalsIgnoreCase("false")) {
            List<justAddedMessages> searchList=new ArrayList<>();
            String reference = allPath + "allMovie";
            Firebase moviesRef = new Firebase(reference);
            moviesRef.keepSynced(true);

            moviesRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    int len = (int) snapshot.getChildrenCount();
                    int i = 0;
                    // One slot per child. A name is stored and i advanced before the other fields
                    // are read, so a child with a name but another field missing keeps its name
                    // here yet adds nothing to searchList; children without a name leave null
                    // slots at the end of the array.
                    String[] searchNameList = new String[len];

                    for (DataSnapshot messageSnapshot : snapshot.getChildren()) {
                        try {
                            searchNameList[i] = messageSnapshot.child("movieName").getValue().toString();
                            i++;

                            String id = messageSnapshot.child("id").getValue().toString();
                            String catergory = messageSnapshot.child("catergory").getValue().toString();
                            String activity = messageSnapshot.child("activity").getValue().toString();
                            String ImageUrlHorizontal = messageSnapshot.child("ImageUrlHorizontal").getValue().toString();
                            String ImageUrlVertical = messageSnapshot.child("ImageUrlVertical").getValue().toString();
                            String MovieName = messageSnapshot.child("movieName").getValue().toString();
                            String rating = messageSnapshot.child("rating").getValue().toString();
                            String videoUrl = messageSnapshot.child("videoUrl").getValue().toString();
                            String htmlFile = messageSnapshot.child("htmlFile").getValue().toString();
                            String industry = messageSnapshot.child("Industry").getValue().toString();
                            String latest = messageSnapshot.child("latest").getValue().toString();
                            String latestCatergory = messageSnapshot.child("latestCatergory").getValue().toString();
                            String keyName = messageSnapshot.child("keyName").getValue().toString();
                            String pathName = messageSnapshot.child("pathName").getValue().toString();
                            String driveImageUrlHorizontal = messageSnapshot.child("driveImageUrlHorizontal").getValue().toString();
                            String driveImageUrlVertical = messageSnapshot.child("driveImageUrlVertical").getValue().toString();

                            justAddedMessages message = new justAddedMessages(id,catergory,activity, ImageUrlHorizontal, ImageUrlVertical, MovieName, rating, videoUrl,htmlFile,industry,latest,latestCatergory,keyName,pathName,driveImageUrlHorizontal,driveImageUrlVertical);
                            searchList.add(message);
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    try {
                            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            Gson gson = new Gson();
                            // Gson turns both lists into JSON strings that replace the previously
                            // cached ones.
                            String list = gson.toJson(searchList);
                            String strSearchList = gson.toJson(searchNameList);

                            editor.putString("AllDataList", list);
                            editor.putString("searchNameList", strSearchList);
                            editor.apply();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }catch (ClassCastException e){
                        e.printStackTrace();
                    }


                    // Runs after the cache is written, on every snapshot this listener receives.
                    recentListAdd();

                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }

    }

    /**
     * Server counterpart of getDataFromFirebaseBase: posts referNo to the movie-data endpoint,
     * expects JSON with a "movieList" array, and caches the same two preference strings before
     * calling recentListAdd.
     */
    private void getAllDataFromDatabse() {
        final List<justAddedMessages> searchList = new ArrayList<>();

        SharedPreferences sharedPreferences=getSharedPreferences("AllValues",MODE_PRIVATE);
        String refer=sharedPreferences.getString("myRefer","PRI98036");

        class MovieDataTask extends AsyncTask<String,Void,String> {

            private JSONArray jsonArray=null;
            private JSONObject jsonObject=null;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... strings) {
                String type=strings[0];
                if(type.equals("getMovieData")){
                    try {
                        String referNo = strings[1];

                        String movieDataUrl="http://api.example/movies/movieDataGet.php";
                        URL url=new URL(movieDataUrl);
                        HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();

                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        OutputStream outputStream=httpURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

                        // The body carries only referNo.
                        String data=
                                URLEncoder.encode("referNo","UTF-8")+"="+URLEncoder.encode(referNo,"UTF-8");


                        bufferedWriter.write(data);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();

                        InputStream inputStream=httpURLConnection.getInputStream();
                        BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String response="";
                        String line;
                        // An OutOfMemoryError while appending is printed and reading goes on, so
                        // the response can come back with lines missing.
                        while ((line=bufferedReader.readLine())!=null){
                            try {
                                response += line;
                            }catch (OutOfMemoryError e){
                                e.printStackTrace();
                            }
                        }

                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();

                        return response;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // A null result, from any failure in doInBackground, skips parsing and posting
                // entirely.
                if(result!=null){

                        try{
                        jsonObject = new JSONObject(result);
                        jsonArray = jsonObject.getJSONArray("movieList");

                        String searchNameList[]=new String[jsonArray.length()];
                        int i=0;
                        justAddedMessages message=null;
                        try {
                            // getString throws JSONException for any absent key, which leaves the
                            // loop at once: nothing is cached and recentListAdd is not called,
                            // even for items already parsed. Example: one item lacking "keyName"
                            // drops the whole batch.
                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {

                                JSONObject c = jsonArray.getJSONObject(i1);

                                String id = c.getString("id");
                                String catergory = c.getString("catergory");
                                String activity = c.getString("activity");
                                String ImageUrlHorizontal = c.getString("ImageUrlHorizontal");
                                String ImageUrlVertical = c.getString("ImageUrlVertical");
                                String MovieName = c.getString("movieName");
                                String rating = c.getString("rating");
                                String videoUrl = c.getString("videoUrl");
                                String htmlFile = c.getString("htmlFile");
                                String industry = c.getString("Industry");
                                String latest = c.getString("latest");
                                String latestCatergory = c.getString("latestCatergory");
                                String keyName = c.getString("keyName");
                                String pathName = c.getString("pathName");
                                String driveImageUrlHorizontal = c.getString("driveImageUrlHorizontal");
                                String driveImageUrlVertical = c.getString("driveImageUrlVertical");

                                searchNameList[i]=MovieName;
                                message = new justAddedMessages(id, catergory, activity, ImageUrlHorizontal, ImageUrlVertical, MovieName, rating, videoUrl, htmlFile, industry, latest, latestCatergory, keyName, pathName, driveImageUrlHorizontal, driveImageUrlVertical);
                                searchList.add(message);
                                i++;
                            }

                            try {
                                SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                Gson gson = new Gson();
                                String list = gson.toJson(searchList);
                                String searchNameLists = gson.toJson(searchNameList);

                                editor.putString("AllDataList", list);
                                editor.putString("searchNameList", searchNameLists);
                                editor.apply();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodError e) {
                                e.printStackTrace();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // Reached only when every item parsed.
                            recentListAdd();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }

            }

        }


        MovieDataTask task = new MovieDataTask();
        task.execute("getMovieData",refer);

    }



    @Override
    public void onRewardedVideoAdLoaded() {

        // First link of the chain, shown the moment it loads.
        mRewardedVideoAd.show();

    }


    @Override
    public void onRewardedVideoAdOpened() {
        // Like the other open callbacks, stops the fallback timer and the dialog while the ad is
        // up.
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
            if (progressDialog != null)
                progressDialog.cancel();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing the rewarded video opens the link unless another path already did.
        if(!videoShowOrNot)
            playVideoIfAdNotShow();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        // Falls back to the AdMob interstitial, whose listener from FirstadManage shows it or
        // moves on to the Facebook one. FirstInterstitialAd is created in the same step as the
        // rewarded ad, so it is set by the time this runs.
        FirstInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Completion and reward events are not used; only load, open, close and failure drive this
     * screen.
     */
    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoStarted() {

    }
}
