/*
 * Splash screen that sets up push messaging, crash reporting and the native-ad SDK, then sends the
 * user on to a detail screen or to playerActivity. When the launching intent carries a "key"
 * extra, that value is treated as a video link. The link is looked up first in a Gson list cached
 * in the "AllValues" preferences, then through whichDatabaseUse, which picks either the
 * realtime-database list or an HTTP backend. Every match ends in
 * movieAndWebSeriesNotificationFunction. Without the extra, a native ad and a 5-second fallback
 * timer race, and the ad listener, timers and boolean fields decide when playerActivity opens.
 * GetWebSeriesPath must store "mixData" before getAdmobId reads it, so the second call is made
 * from the first one's callback.
 */
package sytalio.apsolution.soffu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AndroidRuntimeException;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalio.apsolution.soffu.movies.detailActivity;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.playerActivity;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;

/**
 * Every path that leaves this screen starts another activity and then calls finish(), so the
 * splash never stays on the back stack.
 */
public class splashActivity extends AppCompatActivity{
    private ImageView logo;
    private Animation animSequential;
    /**
     * Starts true and is cleared only in onAdLoaded; the fallback timer opens the player only
     * while it is still true.
     */
    private boolean adShow = true;
    /**
     * Created in onStart on the no-extra path; it is cancelled either when the ad loads or in
     * onStop.
     */
    private CountDownTimer countDownTimer;
    /**
     * Exists only on the notification path; each lookup that finishes, matched or not, cancels it
     * if it is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Set when the native ad is clicked; onResume checks it so that coming back from the ad opens
     * the player.
     */
    private boolean videoClick = false;
    private TextView skipText;
    /**
     * Six-second countdown, started only after an ad has loaded, that shows the remaining seconds
     * and then opens the player.
     */
    private CountDownTimer skipCountDown;
    /**
     * Cleared by the skip button so the skip countdown's onFinish does not start the player a
     * second time.
     */
    private boolean skipButtonFlag = true;
    /**
     * Hidden in onCreate and made visible only by onAdLoaded.
     */
    private RelativeLayout skipButton;
    /**
     * Built in nativeAdsLauch and destroyed in onStop.
     */
    private NativeAd nativeAd;
    /**
     * Public static, so any class can read it; it stays empty until getAdmobId reads a banner id
     * successfully.
     */
    public static String ADMOB_BANNER_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the layout inflates with the splash
        // style.
        setTheme(R.style.splashTime);
        try {
            // Only NullPointerException is caught here, so any other SDK start-up failure still
            // reaches the caller. Subscribing to the topic lets topic messages reach this device.
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseMessaging.getInstance().subscribeToTopic("soffuAll");
            Fabric.with(this, new Crashlytics());
            Fabric.isInitialized();
            AudienceNetworkAds.initialize(this);
            AudienceNetworkAds.isInAdsProcess(this);
            Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        try {
            // Android requires requestWindowFeature to be called before content is added, and it
            // throws AndroidRuntimeException otherwise, which is one of the cases caught below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
        } catch (IllegalStateException e){
            e.printStackTrace();
        } catch (AndroidRuntimeException e){
            e.printStackTrace();
        } catch (RuntimeException e){
            e.printStackTrace();
        } catch (NoClassDefFoundError e){
            e.printStackTrace();
        }


        try {
            Display display = getWindowManager().getDefaultDisplay();
            // Margins are scaled against a 360×640 dp reference screen. Example: 1080×1920 px at
            // density 3 gives 360×640 dp, so the bottom margin is 640/640×30 = 30 dp (90 px) and
            // the left margin is 360/360×60 = 60 dp (180 px).
            int sendMarginDpAccordingHeight = (int)(pxToDp(display.getHeight()) / 640f * 30f);
            int sendMarginDpAccordingWidth = (int)(pxToDp(display.getWidth()) / 360f * 60f);
            RelativeLayout layout = findViewById(R.id.bottomLayout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Only the left and bottom margins are set; the layout spans the full width and is
            // pinned to the parent's bottom edge.
            params.setMargins(dpToPx(sendMarginDpAccordingWidth),0,0,dpToPx(sendMarginDpAccordingHeight));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.setLayoutParams(params);
            skipText = findViewById(R.id.skipText);
        } catch (IllegalStateException e){
            e.printStackTrace();
        }

        try {
            skipButton = findViewById(R.id.skipButton);
            skipButton.setVisibility(View.GONE);
            // Pressing skip clears skipButtonFlag before leaving, so the still-running skip
            // countdown cannot open a second player.
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipButtonFlag = false;
                    Intent intent = new Intent(splashActivity.this, playerActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            FullScreencall();
            if(animSequential != null) {
                if(logo != null ) {
                    animSequential = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sequential);
                    logo = findViewById(R.id.logo);
                    Display display = getWindowManager().getDefaultDisplay();
                    int sendMarginDpAccordingWidth = (int) (pxToDp(display.getWidth()) / 360f * 35f);
                    int sendMarginDpAccordingHeight = (int) (pxToDp(display.getHeight()) / 640f * 35f);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(sendMarginDpAccordingWidth),
                            dpToPx(sendMarginDpAccordingHeight));
                    logo.setLayoutParams(params);
                }
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        } catch (IllegalStateException e){
            e.printStackTrace();
        }

        // Starts the one-shot read of the remote path settings; the ad-id read is chained from its
        // callback.
        GetWebSeriesPath();
    }

    /**
     * Uses the system display density, not this activity's resources, and truncates. Example: 30
     * dp at density 2.75 gives 82.5, stored as 82.
     */
    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Inverse of dpToPx, also truncating. Example: 1080 px at density 3.0 gives 360 dp.
     */
    private int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The presence of the extra selects the notification path. A value of "false", in any
        // case, opens the player directly; any other value is treated as the video link to look
        // up.
        if(getIntent().hasExtra("key")){
            if(!getIntent().getStringExtra("key").equalsIgnoreCase("false")){
                // The dialog can be dismissed with back but not by touching outside it; the lookup
                // that finishes closes it.
                progressDialog =  new ProgressDialog(this);
                progressDialog.setMessage("Please Wait video fetching...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(true);
                progressDialog.show();
                launchNotificationActivity(getIntent().getStringExtra("key"));
            }else {
                Intent intent = new Intent(splashActivity.this, playerActivity.class);
                startActivity(intent);
                finish();
            }
        }else {
            // The ad load and the 5-second timer race: a loaded ad cancels the timer, and if no ad
            // arrives, including after an ad error, the timer opens the player.
            nativeAdsLauch();
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Guards against the timer finishing after an ad has loaded but before cancel
                    // took effect.
                    if(adShow){
                        try {
                            Intent intent = new Intent(splashActivity.this, playerActivity.class);
                            startActivity(intent);
                            finish();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }

                    }
                }
            }.start();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The skip countdown was cancelled on the ad click, so this is the point where the user,
        // back from the ad, is moved on to the player.
        if(videoClick){
            Intent intent = new Intent(splashActivity.this, playerActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The fallback timer and the native ad are made again by onStart.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The skip countdown is recreated only when a new ad loads, which onStart triggers on the
        // no-extra path.
        if(skipCountDown != null) {
            try {
                skipCountDown.cancel();
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Searches the Gson-encoded "AllDataList" for the first entry whose video URL equals the link,
     * ignoring case, and hands its fields to movieAndWebSeriesNotificationFunction. Malformed JSON
     * is caught and leaves the list empty, so the remote lookup runs instead.
     */
    private void launchNotificationActivity(String url) {
        List<justAddedMessages> allDataList = new ArrayList<>();
        boolean found = false;
        try {
            SharedPreferences preferences = splashActivity.this.getSharedPreferences("AllValues",
                    MODE_PRIVATE);
            Gson gson = new Gson();
            String json = preferences.getString("AllDataList", null);
            Type type = new TypeToken<List<justAddedMessages>>() {
            }.getType();
            try {
                if (json != null)
                    allDataList = gson.fromJson(json, type);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        } catch (NullPointerException e){
            e.printStackTrace();
        }

        // Gson returns null for JSON text such as "null", so the list is replaced with an empty
        // one before size() is called.
        if(allDataList == null){
            allDataList = new ArrayList<>();
        }

        if (allDataList.size() > 0) {
            for (int i = 0; i < allDataList.size(); i++) {
                justAddedMessages justAddedMessages = allDataList.get(i);

                if (url.equalsIgnoreCase(justAddedMessages.getVideoUrl())) {


                    String activity = justAddedMessages.getActivity();
                    String videoUrl = justAddedMessages.getVideoUrl();
                    String movieName = justAddedMessages.getMovieName();
                    String keyName = justAddedMessages.getKey();
                    String pathName = justAddedMessages.getPath();
                    String latest = justAddedMessages.getLatest();
                    String catergory = justAddedMessages.getCatergory();
                    String imageUrlHorizontal = justAddedMessages.getImageUrlHorizontal();
                    String imageUrlVertical = justAddedMessages.getImageUrlVertical();
                    String rating = justAddedMessages.getRating();
                    String htmlFile = justAddedMessages.getHtmlFile();
                    String industry = justAddedMessages.getIndustry();
                    String driveImageUrlHorizontal = justAddedMessages.getDriveImageUrlHorizontal();
                    String driveImageUrlVertical = justAddedMessages.getDriveImageUrlVertical();
                    // A stored name of "FALSE" marks a missing title and is passed on as an empty
                    // string.
                    if (movieName.equalsIgnoreCase("FALSE")) {
                        movieName = "";
                    }
                    movieAndWebSeriesNotificationFunction(activity, movieName, videoUrl, keyName,
                            pathName, latest, catergory, imageUrlHorizontal, imageUrlVertical, rating,
                            htmlFile, industry, driveImageUrlHorizontal, driveImageUrlVertical);
                    // Setting found stops the loop at the first match and skips the remote lookup
                    // below.
                    found = true;
                    break;
                }
            }
        }
        // Not in the cached list: look the link up remotely
        if (!found) {
            whichDatabaseUse(url);
        }
    }

    /**
     * Reads the shared path settings and stores them in "AllValues"; the listener removes itself
     * after its first answer.
     */
    private void GetWebSeriesPath(){
        try {
            // The legacy Firebase client needs an Android context before any reference is created.
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        Firebase allPath = new Firebase("https://YOUR_PROJECT_ID.firebaseio.com/path");
        // keepSynced keeps this location cached locally, so later reads can be answered from the
        // cache.
        allPath.keepSynced(true);
        allPath.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    // All seven children are read before the editor is opened, so a missing child
                    // throws NullPointerException and nothing from this snapshot is stored.
                    String webSeriesPath = snapshot.child("webSeries").getValue().toString();
                    String movie = snapshot.child("movie").getValue().toString();
                    String all = snapshot.child("all").getValue().toString();
                    String recent = snapshot.child("recent").getValue().toString();
                    String mixData = snapshot.child("mixData").getValue().toString();
                    String shareLink = snapshot.child("shareLink").getValue().toString();
                    String driveImageShowOrNot = snapshot.child("driveImageShowOrNot").getValue().toString();
                    SharedPreferences.Editor editor = splashActivity.this.getSharedPreferences
                            ("AllValues", MODE_PRIVATE).edit();
                    editor.putString("driveImageShowOrNot", driveImageShowOrNot);
                    editor.putString("webSeriesPath", webSeriesPath);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.putString("shareLink", shareLink);
                    editor.apply();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                // apply() updates the in-memory preferences at once, so getAdmobId reads the
                // "mixData" just written. If the read above failed, getAdmobId still runs and uses
                // whatever was stored before, or "false".
                getAdmobId();
                // Removing the listener after the first snapshot makes this a one-time read. If
                // the read is cancelled instead, onCancelled does nothing and getAdmobId is never
                // called.
                allPath.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    private void getAdmobId() {
        try {
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // "false" stands for no stored path; in that case no ad-id read is started.
        String basePath = "false";
        try {
            SharedPreferences preferences = getSharedPreferences("AllValues", MODE_PRIVATE);
            basePath = preferences.getString("mixData", "false");
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        if (!basePath.equalsIgnoreCase("false")) {
            // The child name is appended to the stored value with no separator, so the value must
            // already end with the path separator.
            Firebase admobRef = new Firebase(basePath + "soofuadmob");
            admobRef.keepSynced(true);
            admobRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        // The child names are used exactly as they are stored remotely, spelling
                        // included.
                        String admobinterstitialId = snapshot.child("interstitialld").getValue().toString();
                        String admobvideoId = snapshot.child("videold").getValue().toString();
                        String appodealld = snapshot.child("appodealld").getValue().toString();
                        String bannerId = snapshot.child("bannerid").getValue().toString();
                        String nativeId = snapshot.child("nativeid").getValue().toString();
                        SharedPreferences.Editor editor = splashActivity.this.getSharedPreferences
                                ("AllValues", MODE_PRIVATE).edit();
                        editor.putString("admobinterstitialId", admobinterstitialId);
                        editor.putString("admobvideoId", admobvideoId);
                        editor.putString("appodealld", appodealld);
                        editor.putString("bannerId", bannerId);
                        editor.putString("nativeId", nativeId);
                        editor.apply();
                        // The static banner id is set only after all five children were read and
                        // stored.
                        ADMOB_BANNER_ID = bannerId;
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    admobRef.removeEventListener(this);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });

        }
    }

    /**
     * Creates a native ad for a fixed placement and loads it asynchronously. The listener renders
     * the ad, stops the fallback timer, shows the skip button and starts the skip countdown.
     * Errors are ignored, which leaves the fallback timer to move on.
     */
    private void nativeAdsLauch() {
        final LinearLayout facebookLayout = findViewById(R.id.banner_container);

        nativeAd = new NativeAd(this,"YOUR_PLACEMENT_ID");

        nativeAd.setAdListener(new NativeAdListener() {
            // Per-listener flag that lets only the first onAdLoaded start the skip countdown.
            boolean flag = true;

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(splashActivity.this,nativeAd);
                // The rendered ad view fills the width and is fixed at 1500 pixels high; these
                // layout params take pixels, not dp.
                facebookLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1500));
                if(countDownTimer != null) {
                    try {
                        countDownTimer.cancel();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }
                // Cleared after the cancel so that a timer finishing at that moment still sees the
                // ad as shown.
                adShow = false;
                try {
                    skipButton.setVisibility(View.VISIBLE);
                } catch (NullPointerException e){
                    e.printStackTrace();
                }

                if (flag){
                    flag=false;
                    showSkipTimer();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Cancelling the skip countdown keeps it from opening the player while the user is
                // viewing the ad; onResume handles the return instead.
                videoClick = true;

                if(skipCountDown != null){
                    skipCountDown.cancel();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    private void showSkipTimer() {
        // Runs for 6000 ms with 1000 ms ticks.
        skipCountDown = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 4800 ms left is shown as "Skip 4".
                String currentTime = Long.toString(l/1000);
                try {
                    if(skipText != null) {
                        skipText.setText("Skip " + currentTime);
                    }
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Skipped when the user already pressed skip, since that click started the player
                // itself.
                if(skipButtonFlag) {
                    skipText.setText("Skip 0");
                    Intent intent = new Intent(splashActivity.this, playerActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        skipCountDown.start();
    }

    private void FullScreencall() {
        // The immersive-sticky flag exists only from API 19 (KitKat), so older devices keep the
        // default system bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode with hidden navigation bar
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Re-reads the same path node as GetWebSeriesPath plus "databaseOrNot", stores everything, and
     * picks the source for the link. "false", in any case, selects the realtime-database list; any
     * other value selects the HTTP backend. Example: "False" calls getDataFromFirebaseBase.
     */
    private void whichDatabaseUse(final String url) {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        Firebase allPath = new Firebase("https://YOUR_PROJECT_ID.firebaseio.com/path");
        allPath.keepSynced(true);
        allPath.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    SharedPreferences.Editor editor = splashActivity.this.getSharedPreferences
                            ("AllValues", MODE_PRIVATE).edit();
                    String webSeriesPath = snapshot.child("webSeries").getValue().toString();
                    String movie = snapshot.child("movie").getValue().toString();
                    String all = snapshot.child("all").getValue().toString();
                    String recent = snapshot.child("recent").getValue().toString();
                    String mixData = snapshot.child("mixData").getValue().toString();
                    String shareLink = snapshot.child("shareLink").getValue().toString();
                    String whichDataBaseUser = snapshot.child("databaseOrNot").getValue().toString();
                    String driveImageShowOrNot = snapshot.child("driveImageShowOrNot").getValue().toString();
                    editor.putString("driveImageShowOrNot", driveImageShowOrNot);
                    editor.putString("webSeriesPath", webSeriesPath);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.putString("shareLink", shareLink);
                    editor.putString("whichDataBaseUser", whichDataBaseUser);
                    editor.apply();
                    // The choice is also stored as "whichDataBaseUser" so other screens can read
                    // it.
                    if (whichDataBaseUser.equalsIgnoreCase("false")) {
                        getDataFromFirebaseBase(url);
                    } else {
                        getDataFromDataBase(url);
                    }
                } catch (NullPointerException e1){
                    e1.printStackTrace();
                }
                // One-shot read; it runs after the catch, so the listener is removed even when a
                // child was missing.
                allPath.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Scans the "allMovie" list under the stored "all" path for the shared link. When no "all"
     * path is stored yet, it asks whichDatabaseUse to fetch the settings again and returns; that
     * call then comes back here with the path stored.
     */
    private void getDataFromFirebaseBase(final String shareUrl) {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        boolean allPathChecked = false;
        String allPath = "false";
        try {
            SharedPreferences preferences = getSharedPreferences("AllValues", MODE_PRIVATE);
            allPath = preferences.getString("all", "false");
            if (allPath.equalsIgnoreCase("false")) {
                whichDatabaseUse(shareUrl);
            } else {
                allPathChecked = true;
            }
        } catch (NullPointerException e){
            e.printStackTrace();
            // On an exception allPath may still be "false", and the check below then stops the
            // lookup.
            allPathChecked = true;
        }

        if (allPathChecked) {
            if (!allPath.equalsIgnoreCase("false")) {
                Firebase allMovieRef = new Firebase(allPath + "allMovie");
                allMovieRef.keepSynced(true);
                allMovieRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        boolean found = false;
                        try {
                            // Children are scanned in snapshot order, and the first
                            // case-insensitive videoUrl match wins. A child missing any field that
                            // is read throws NullPointerException, which is caught below.
                            for (DataSnapshot postSnapShot : snapshot.getChildren()) {
                                String url = postSnapShot.child("videoUrl").getValue().toString();
                                if (shareUrl.equalsIgnoreCase(url)) {
                                    String activity = postSnapShot.child("activity").getValue().toString();
                                    String videoUrl = postSnapShot.child("videoUrl").getValue().toString();
                                    String movieName = postSnapShot.child("movieName").getValue().toString();
                                    String keyName = postSnapShot.child("keyName").getValue().toString();
                                    String pathName = postSnapShot.child("pathName").getValue().toString();
                                    String latest = postSnapShot.child("latest").getValue().toString();
                                    String catergory = postSnapShot.child("catergory").getValue().toString();
                                    String imageUrlHorizontal = postSnapShot.child("ImageUrlHorizontal").getValue().toString();
                                    String imageUrlVertical = postSnapShot.child("ImageUrlVertical").getValue().toString();
                                    String rating = postSnapShot.child("rating").getValue().toString();
                                    String htmlFile = postSnapShot.child("htmlFile").getValue().toString();
                                    String industry = postSnapShot.child("Industry").getValue().toString();
                                    String driveImageUrlHorizontal = postSnapShot.child("driveImageUrlHorizontal").getValue().toString();
                                    String driveImageUrlVertical = postSnapShot.child("driveImageUrlVertical").getValue().toString();
                                    if (movieName.equalsIgnoreCase("FALSE")) {
                                        movieName = "";
                                    }
                                    movieAndWebSeriesNotificationFunction(activity, movieName, videoUrl, keyName,
                                            pathName, latest, catergory, imageUrlHorizontal, imageUrlVertical, rating,
                                            htmlFile, industry, driveImageUrlHorizontal, driveImageUrlVertical);
                                    found = true;
                                    break;
                                }
                            }

                            // No child matched: the dialog is closed, an expiry message is shown
                            // and the player opens.
                            if (!found) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                Toast.makeText(splashActivity.this, "This link is expire please watch " +
                                                "other videos", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(splashActivity.this, playerActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        // Removal follows the catch, so the list is read once whether or not the
                        // scan succeeded.
                        allMovieRef.removeEventListener(this);
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
            }
        }
    }

    /**
     * Runs a local AsyncTask that posts the stored reference number to the backend and searches
     * the returned "movieList" for the link. A matching entry goes through
     * movieAndWebSeriesNotificationFunction like the other lookups.
     */
    private void getDataFromDataBase(final String url) {
        // Per AsyncTask, doInBackground runs on a worker thread and onPostExecute on the main
        // thread, which is why the dialog, toasts and activity starts are all in onPostExecute.
        class movieDataRequest extends AsyncTask<String, Void, String> {

            JSONObject jsonObject;
            JSONArray jsonArray;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // A null result means the request failed; the dialog is then closed, a message is
                // shown and the player opens instead.
                if (s != null) {
                    try {
                        // The body must be a JSON object holding a "movieList" array. A malformed
                        // body or a missing key throws JSONException, which the catches below
                        // absorb.
                        jsonObject = new JSONObject(s);
                        jsonArray = jsonObject.getJSONArray("movieList");
                        boolean found = false;

                        try {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject movieObject = jsonArray.getJSONObject(j);

                                String urlToMatch = movieObject.getString("videoUrl");
                                if (url.equalsIgnoreCase(urlToMatch)) {
                                    String activity = movieObject.getString("activity");
                                    String videoUrl = movieObject.getString("videoUrl");
                                    String movieName = movieObject.getString("movieName");
                                    String keyName = movieObject.getString("keyName");
                                    String pathName = movieObject.getString("pathName");
                                    String latest = movieObject.getString("latest");
                                    String catergory = movieObject.getString("catergory");
                                    String imageUrlHorizontal = movieObject.getString("ImageUrlHorizontal");
                                    String imageUrlVertical = movieObject.getString("ImageUrlVertical");
                                    String rating = movieObject.getString("rating");
                                    String htmlFile = movieObject.getString("htmlFile");
                                    String industry = movieObject.getString("Industry");
                                    String driveImageUrlHorizontal = movieObject.getString("driveImageUrlHorizontal");
                                    String driveImageUrlVertical = movieObject.getString("driveImageUrlVertical");
                                    if (movieName.equalsIgnoreCase("FALSE")) {
                                        movieName = "";
                                    }
                                    movieAndWebSeriesNotificationFunction(activity, movieName, videoUrl, keyName,
                                            pathName, latest, catergory, imageUrlHorizontal, imageUrlVertical, rating,
                                            htmlFile, industry, driveImageUrlHorizontal, driveImageUrlVertical);
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                Toast.makeText(splashActivity.this, "This link is expire please watch " +
                                                "other videos", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(splashActivity.this, playerActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    Toast.makeText(splashActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(splashActivity.this, playerActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            protected String doInBackground(String... params) {
                String result = null;

                // params[0] names the operation; only "getMovieData" sends a request, and any
                // other name returns null, which onPostExecute treats as a failure.
                String operation = params[0];

                if (operation.equals("getMovieData")) {
                    String referNumber = params[1];
                    String line = "";

                    try {
                        URL url = new URL("https://backend.example/MovieFire/movieDataGet.php");
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);

                        OutputStream outputStream = connection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,
                                StandardCharsets.UTF_8));

                        // Form-encoded body with one field. Example: a reference of "AB 1" is sent
                        // as "referNo=AB+1", because URLEncoder encodes a space as "+".
                        String postData = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(referNumber, "UTF-8");

                        bufferedWriter.write(postData);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();

                        InputStream inputStream = connection.getInputStream();

                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
                                StandardCharsets.ISO_8859_1));

                        String response = "";
                        while ((line = bufferedReader.readLine()) != null) {
                            response += line;
                        }

                        bufferedReader.close();
                        inputStream.close();
                        connection.disconnect();
                        // result is set only after the whole body has been read; any exception
                        // caught below leaves it null.
                        result = response;

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    } catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }

                }
                return result;
            }
        }

        SharedPreferences preferences = getSharedPreferences("AllValues", MODE_PRIVATE);
        // Falls back to a fixed default reference when none has been stored under "myRefer".
        String referNumber = preferences.getString("myRefer", "PRI98036");
        movieDataRequest request = new movieDataRequest();
        // The first argument selects the operation in doInBackground; the second is the reference
        // number it posts.
        request.execute("getMovieData", referNumber);
    }

    /**
     * Closes the progress dialog, then routes the entry. An industry of "webSeries", in any case,
     * opens webDetailActivity; every other industry opens detailActivity with the full set of
     * fields. A null activity opens nothing, and a null industry throws NullPointerException,
     * which is caught.
     */
    private void movieAndWebSeriesNotificationFunction(String activity, String movieName, String videoUrl, String key,
                                                       String path, String latest, String
                                                               catergory, String ImageUrlHorizontal,
                                                       String ImageUrlVertical, String rating, String
                                                               htmlFile, String industry, String
                                                               driveImageUrlHorizontal, String
                                                               driveImageUrlVertical) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        if (activity != null) {
            try {
                if (industry.equalsIgnoreCase("webSeries")) {
                    Intent intent = new Intent(splashActivity.this, webDetailActivity.class);
                    intent.putExtra("url", ImageUrlHorizontal);
                    intent.putExtra("DriveUrl", driveImageUrlHorizontal);
                    intent.putExtra("key", key);
                    // "FALSE" means there is no latest episode, so the series opens at episode
                    // "1"; otherwise the latest value is passed as the episode number.
                    if (latest.equalsIgnoreCase("FALSE")) {
                        intent.putExtra("episodeNo", "1");
                    } else {
                        intent.putExtra("episodeNo", latest);
                    }
                    intent.putExtra("activity", activity);
                    intent.putExtra("videoUrl", videoUrl);
                    intent.putExtra("flag", "0");
                    intent.putExtra("fullName", movieName);
                    intent.putExtra("path", path);
                    // The back flag is passed as an int, not a string, so the receiving screen
                    // must read it as an int.
                    intent.putExtra("recentBackFlag", 5);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(splashActivity.this, detailActivity.class);
                    // For films the video URL is passed as "url", while the web-series branch uses
                    // "url" for the horizontal image.
                    intent.putExtra("url", videoUrl);
                    intent.putExtra("movieName", movieName);
                    intent.putExtra("backFlag", 5);
                    intent.putExtra("key", key);
                    intent.putExtra("path", path);
                    intent.putExtra("episode", latest);
                    intent.putExtra("imageHorizontalPoster", ImageUrlHorizontal);
                    intent.putExtra("imageVericalPoster", ImageUrlVertical);
                    intent.putExtra("driveImageHorizontalPoster", driveImageUrlHorizontal);
                    intent.putExtra("driveImageVerticalPoster", driveImageUrlVertical);
                    intent.putExtra("Catergory", catergory);
                    intent.putExtra("activity", activity);
                    intent.putExtra("rating", rating);
                    intent.putExtra("industry", industry);
                    // "latestCatergory" is always "false" here, whatever the entry holds.
                    intent.putExtra("latestCatergory", "false");
                    intent.putExtra("latest", latest);
                    // The entry's htmlFile is passed on under the "shareUrl" key.
                    intent.putExtra("shareUrl", htmlFile);
                    startActivity(intent);
                    finish();
                }
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }

    }

}
