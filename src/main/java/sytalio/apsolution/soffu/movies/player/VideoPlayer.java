/*
 * Plays one video from a URL passed in the intent, in a full-screen ExoPlayer, with a pre-roll ad
 * before it and mid-roll ads at random times. At launch a rewarded AdMob ad is loaded. If that
 * fails, the chain falls back to an AdMob interstitial and then a Facebook Audience Network
 * interstitial. Closing an ad, the last fallback failing, or a 15-second timer all lead to
 * playVideoIfAdNotShow, which starts the player. On the first ready state, addTimer stores random
 * ad times in shared preferences, and a one-second handler loop compares the playback position
 * against them, setting betweenAdShow so the same ad callbacks pause, count down and resume
 * playback. A background POST also reports the title to a recent-list endpoint.
 */
package sytalio.apsolution.soffu.movies.player;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.playerActivity;

/**
 * The activity is its own rewarded-ad listener, so the pre-roll and mid-roll flows share one set
 * of callbacks, and betweenAdShow tells them apart. preparePlayback is left empty, so the player
 * view's own retry hook does nothing here.
 */
public class VideoPlayer extends AppCompatActivity implements PlaybackPreparer, RewardedVideoAdListener {

    /**
     * Intent extra read in initializePlayer with SIMPLE_VIDEO as its default. getMediaSource
     * receives it but builds the source from url alone.
     */
    public static final String VIDEO_TYPE = "video_type";

    /**
     * Shared by the adaptive track selection factory in initializePlayer. buildMediaSource and
     * buildMergingMediaSource each create their own meter instead.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    public static final int SIMPLE_VIDEO = 101;
    private boolean firstTimeCall = true;
    /**
     * Static, so it holds the last URL given to any instance. It is set in onCreate, then read by
     * getMediaSource and sent as videoUrl in the recent-list POST.
     */
    private static String url;
    /**
     * Also static. A value of 1 makes the back button reopen playerActivity with CLEAR_TOP instead
     * of the default back behaviour.
     */
    private static int flag = 0;
    private String movieName, key, path, episode, horizontalImage, verticalImage;
    private String catergory, activity;
    /**
     * Static, so it lives across activity instances. It is true until the first STATE_READY
     * schedules the mid-roll times, and onDestroy sets it back to true so the next video schedules
     * its own times.
     */
    private static boolean firstTimeCount = true;
    private CountDownTimer countDownTimer;
    private Handler handler;
    private Runnable runnable;
    /**
     * Parallel to the ad times stored by addTimer: entry i turns true once time i has triggered,
     * so each time triggers once. It is only allocated when generateRandomTime runs.
     */
    private boolean[] checkAdShowArray;
    private ProgressDialog progressDialog;
    private InterstitialAd FirstInterstitialAd;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * firstTimeVideoPlayOrNot turns false inside initializePlayer, which lets onStart and onResume
     * rebuild playback after a stop. videoShowOrNot turns true in playVideoIfAdNotShow, so later
     * ad closes do not start the video twice.
     */
    private boolean firstTimeVideoPlayOrNot = true, videoShowOrNot = false;
    private CircularProgressBar progressBar;
    /**
     * False during the pre-roll phase, where ads show at once and closing one starts the video.
     * showAdFunction or timeStart set it to true, and from then on every ad callback takes the
     * mid-roll path of pause, countdown, show and resume.
     */
    private boolean betweenAdShow = false;
    /**
     * True from the moment a mid-roll ad loads until its 6-second countdown ends and the ad is
     * shown.
     */
    private boolean betweenAdShowOrNotForBannerAdFlag = false;
    private TextView showAdText;
    private String driveHorizontalImage, driveVerticalImage;
    private String rating, industry, htmlFile, latest, latestCatergory;
    /**
     * Mirrors whether the polling loop is running. It starts true, so the first playWhenReady
     * change after the initial schedule restarts polling only if HandlerStop ran.
     */
    private boolean handlerStopped = true;
    private ProgressBar bar;
    private RewardedVideoAd mRewardedVideoAd;

    private SimpleExoPlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Set by releasePlayer from the current position. initializePlayer seeks here, so playback
     * resumes where it was paused. It starts at 0 for a new activity.
     */
    private long playbackPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate and the layout, so the first frame is
        // already full screen. The decor-view flags below also hide the navigation bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.hplib_activity_video_player);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        AudienceNetworkAds.isInAdsProcess(this);

        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Every string field defaults to empty except latest and latestCatergory, which default to
        // "false". recentListAdd treats "false" as meaning no value. flag defaults to 0.
        Bundle extras_value = getIntent().getExtras();
        if (extras_value != null) {
            try {
                url = extras_value.getString("url", "");
                flag = extras_value.getInt("flag", 0);
                movieName = extras_value.getString("movieName", "");
                key = extras_value.getString("key", "");
                path = extras_value.getString("path", "");
                episode = extras_value.getString("episode", "");
                horizontalImage = extras_value.getString("imageHorizontalPoster", "");
                verticalImage = extras_value.getString("imageVericalPoster", "");
                driveHorizontalImage = extras_value.getString("driveImageHorizontalPoster", "");
                driveVerticalImage = extras_value.getString("driveImageVerticalPoster", "");
                catergory = extras_value.getString("Catergory", "");
                activity = extras_value.getString("activity", "");
                rating = extras_value.getString("rating", "");
                industry = extras_value.getString("industry", "");
                htmlFile = extras_value.getString("htmlFile", "");
                latest = extras_value.getString("latest", "false");
                latestCatergory = extras_value.getString("latestCatergory", "false");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        try{
            showAdText = findViewById(R.id.showAdText);
            showAdText.setVisibility(View.GONE);

            progressBar = findViewById(R.id.progress_bar);
            // A maximum of 6 matches the 6-second pre-ad countdowns, which set the progress to the
            // remaining seconds, so the ring empties as the ad approaches.
            progressBar.setProgress(0.0f);
            progressBar.setMaximum(6.0f);
            progressBar.setVisibility(View.GONE);

            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please Wait Video Fetching...");
            // The dialog stays up until an ad opens, the 15-second timer fires, or
            // playVideoIfAdNotShow starts the video. Each of these cancels it.
            progressDialog.show();

            bar = findViewById(R.id.progressBar);
            // Tints the buffering spinner, which the player listener shows during STATE_BUFFERING
            // and hides on READY or ENDED.
            Drawable drawable = bar.getIndeterminateDrawable();
            int white = getResources().getColor(R.color.white_light);
            drawable.setColorFilter(white, PorterDuff.Mode.MULTIPLY);

            playerView = findViewById(R.id.player_view);
            // When the player controls appear, full screen is cleared so the status bar shows with
            // them. When they hide, full screen is restored, and the navigation bar is hidden
            // again if the device reports one.
            playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    if (visibility == View.VISIBLE) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        try {
                            // hasNavigationBar returns a boxed Boolean. A null result throws a
                            // NullPointerException on unboxing, which the catch below absorbs, so
                            // the bar is then left as it is.
                            if (hasNavigationBar()) {
                                getWindow()
                                        .getDecorView()
                                        .setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The per-play counter is raised before ShareBoxShowRandomNumberFunction runs at the
            // end of onCreate, so this play already counts toward its threshold.
            int howManyTimeVideoPlayCount = sharedPreferences.getInt("howManyTimePlayVideoCount", 0);
            howManyTimeVideoPlayCount++;
            editor.putBoolean("playVideoFirstTime", true);
            editor.putInt("howManyTimePlayVideoCount", howManyTimeVideoPlayCount);
            editor.apply();
            // Created here but only loaded when the AdMob interstitial fails to load or when
            // timeStart fires. FirstadManage attaches its listener.
            interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
            final String admobInterstitialId = sharedPreferences.getString("admobinterstitialId", null);
            String admobVideoid = sharedPreferences.getString("admobvideoId", "");
            // A cached interstitial id means an earlier Firebase read stored both ids, so ads
            // start at once. Otherwise getAdmobId fetches the ids and sets the same objects up
            // once they arrive.
            if (admobInterstitialId != null) {
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                mRewardedVideoAd.setRewardedVideoAdListener(this);
                // Loading the rewarded ad starts the pre-roll chain. onRewardedVideoAdLoaded shows
                // it, and onRewardedVideoAdFailedToLoad moves on to the AdMob interstitial.
                mRewardedVideoAd.loadAd(admobVideoid, new AdRequest.Builder().build());
                FirstInterstitialAd = new InterstitialAd(this);
                // The interstitial only gets its unit id here. It is loaded later, in
                // onRewardedVideoAdFailedToLoad.
                FirstInterstitialAd.setAdUnitId(admobInterstitialId);
            } else {
                getAdmobId();
            }
            // Fallback so the video still starts if no ad opens within 15 seconds. The tick
            // interval is unused work, and only onFinish matters.
            countDownTimer = new CountDownTimer(15000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    progressDialog.cancel();
                    // Loaded ads are destroyed before the video starts, so a late show call cannot
                    // put a pre-roll ad over playback that has already begun.
                    if (mRewardedVideoAd != null) {
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.destroy();
                        }
                    }
                    if (interstitialAd != null) {
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.destroy();
                        }
                    }
                    playVideoIfAdNotShow();
                }
            };
            countDownTimer.start();
        }
        catch (IllegalStateException e){
          e.printStackTrace();
        }
        // FirstadManage must run after the ad objects above exist, because it only attaches
        // listeners to the ones that are non-null.
        ShareBoxShowRandomNumberFunction();
        FirstadManage();
    }


    /**
     * Reaches the window manager service through reflection on hidden platform classes and asks it
     * whether a navigation bar exists. Any reflection failure is logged and gives null rather than
     * false.
     */
    public static Boolean hasNavigationBar() {
        try {
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            IBinder retbinder = (IBinder) getService.invoke(serviceManagerClass, "window");
            Class stubClass = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = stubClass.getMethod("asInterface", IBinder.class);
            Object windowManagerObj = asInterface.invoke(stubClass, retbinder);
            Method hasNavigationBar = windowManagerObj.getClass().getMethod("hasNavigationBar");
            return (Boolean) hasNavigationBar.invoke(windowManagerObj);
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException
                | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Log.w("YOUR_TAG_HERE", "Couldn't determine whether the device has a navigation bar", e);
        }
        return null;
    }

    /**
     * Runs only when no interstitial id is cached. It reads a base URL stored under "mixData",
     * subscribes to the admob node under it, and on data caches both ids, builds the rewarded and
     * interstitial ads, and attaches their listeners.
     */
    private void getAdmobId() {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String data = "false";
        try {
            data = this.getSharedPreferences("AllValues", MODE_PRIVATE).getString("mixData", "false");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // "false" is the default when no base URL is stored, and it skips the Firebase read
        // entirely. The ads are then never created for this play.
        if (!data.equalsIgnoreCase("false")) {
            // The node path is the stored base string with "soofuadmob" appended directly, so the
            // stored value has to end with a separator.
            Firebase admobRef = new Firebase(data + "soofuadmob");
            admobRef.keepSynced(true);
            admobRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        // A missing child makes getValue return null, and toString then throws,
                        // which is caught below. In that case nothing is cached and no ads are
                        // built.
                        String interstitialId = dataSnapshot.child("interstitialld").getValue().toString();
                        String videoId = dataSnapshot.child("videold").getValue().toString();
                        SharedPreferences.Editor editor = VideoPlayer.this.getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                        editor.putString("admobinterstitialId", interstitialId);
                        editor.putString("admobvideoId", videoId);
                        editor.apply();
                        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(VideoPlayer.this);
                        mRewardedVideoAd.setRewardedVideoAdListener(VideoPlayer.this);
                        mRewardedVideoAd.loadAd(videoId, new AdRequest.Builder().build());
                        FirstInterstitialAd = new InterstitialAd(VideoPlayer.this);
                        FirstInterstitialAd.setAdUnitId(interstitialId);
                        // Called again because FirstInterstitialAd was null when onCreate called
                        // FirstadManage, so its listener could not be attached then. The Facebook
                        // listener is simply replaced.
                        FirstadManage();
                    } catch (NullPointerException e) {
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
        // firstTimeCall only turns false when the POST task finishes, so an onStart that comes
        // before that sends the report again.
        if (firstTimeCall) {
            recentListAdd();
        }

        // On API 24 and above the player is paused in onStop and resumed here. The check on
        // firstTimeVideoPlayOrNot stops this from starting the video before the pre-roll flow has
        // started it.
        if (!firstTimeVideoPlayOrNot && Util.SDK_INT > 23) {
            initializePlayer();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancelled the wait; it starts again unless the video has already started.
        if (!videoShowOrNot && countDownTimer != null) {
            // CountDownTimer.start restarts the full 15 seconds rather than resuming what was
            // left.
            countDownTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and below, the pause and resume points are onPause and onResume instead of
        // onStop and onStart.
        if (!firstTimeVideoPlayOrNot && Util.SDK_INT <= 23) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            // Before API 24 playback stops in onPause, and the mid-roll polling stops with it so
            // no ad time triggers while the activity is hidden.
            releasePlayer();
            HandlerStop();
        }
    }

    @Override
    public void onBackPressed() {
        // With flag 1, playerActivity is brought back with CLEAR_TOP and this activity finishes.
        // Otherwise the player is released and nulled first, so onDestroy finds nothing left to
        // release.
        if (flag == 1) {
            Intent intent = new Intent(VideoPlayer.this, playerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            if (player != null) {
                player.release();
                player = null;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            if (Util.SDK_INT > 23) {
                releasePlayer();
            }
            // Polling stops on every onStop, whatever the API level. The ads are destroyed and the
            // fallback timer is cancelled, and onRestart starts the timer again if the video has
            // not begun.
            HandlerStop();
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.destroy();
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            try {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
        }
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            // Resetting the static flag lets the next VideoPlayer instance schedule mid-roll times
            // on its first READY state.
            firstTimeCount = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current title to the recent-list endpoint once per activity start. Before sending,
     * it fills in category and latest from the other extras.
     */
    private void recentListAdd() {
        // Example: catergory "false" with industry "false" or "webSeries" gives "webSeries". Any
        // catergory with industry "short movie" gives "short movie". Other values pass through
        // unchanged.
        if (catergory.equalsIgnoreCase("FALSE") && industry.equalsIgnoreCase("FALSE")) {
            catergory = "webSeries";
        } else if (catergory.equalsIgnoreCase("FALSE") && industry.equalsIgnoreCase("webSeries")) {
            catergory = "webSeries";
        } else if (industry.equalsIgnoreCase("short movie")) {
            catergory = "short movie";
        }
        // When no latest value was passed, the episode string is sent in its place.
        if (latest.equalsIgnoreCase("FALSE")) {
            latest = episode;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
        // The referral number is sent as referNo. The literal is only used when no "myRefer" value
        // is stored.
        String refer = sharedPreferences.getString("myRefer", "PRI98036");
        // Local AsyncTask that does the blocking HTTP work off the main thread. Its only effect on
        // the activity is clearing firstTimeCall when it completes.
        class RecentDataTask extends AsyncTask<String, Void, String> {

            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                // The first parameter selects the action, and the other sixteen are positional.
                // Their order must match the execute call below, for example index 10 is the video
                // URL and index 15 is the key.
                if (params[0].equals("updateRecentData")) {
                    HttpURLConnection con = null;
                    try {
                        String refer = params[1];
                        String activity = params[2];
                        String category = params[3];
                        String ImageUrlHorizontal = params[4];
                        String ImageUrlVertical = params[5];
                        String driveImageUrlHorizontal = params[6];
                        String driveImageUrlVertical = params[7];
                        String movieName = params[8];
                        String rating = params[9];
                        String videoUrl = params[10];
                        String htmlFile = params[11];
                        String industry = params[12];
                        String latest = params[13];
                        String latestCatergory = params[14];
                        String keyName = params[15];
                        String path = params[16];


                        URL url = new URL("http://movies-backend.example/MovieFire/recentData.php");
                        con = (HttpURLConnection) url.openConnection();
                        con.setRequestMethod("POST");
                        con.setDoOutput(true);
                        con.setDoInput(true);
                        OutputStream os = con.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                        // Builds an application/x-www-form-urlencoded body with each name and
                        // value encoded in UTF-8. A null value makes URLEncoder throw a
                        // NullPointerException, caught below, so the POST is not sent.
                        String data = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(refer, "UTF-8") + "&" +
                                URLEncoder.encode("ImageUrlHorizontal", "UTF-8") + "=" + URLEncoder.encode(ImageUrlHorizontal, "UTF-8") + "&" +
                                URLEncoder.encode("ImageUrlVertical", "UTF-8") + "=" + URLEncoder.encode(ImageUrlVertical, "UTF-8") + "&" +
                                URLEncoder.encode("driveImageUrlHorizontal", "UTF-8") + "=" + URLEncoder.encode(driveImageUrlHorizontal, "UTF-8") + "&" +
                                URLEncoder.encode("driveImageUrlVertical", "UTF-8") + "=" + URLEncoder.encode(driveImageUrlVertical, "UTF-8") + "&" +
                                URLEncoder.encode("industry", "UTF-8") + "=" + URLEncoder.encode(industry, "UTF-8") + "&" +
                                URLEncoder.encode("activity", "UTF-8") + "=" + URLEncoder.encode(activity, "UTF-8") + "&" +
                                URLEncoder.encode("catergory", "UTF-8") + "=" + URLEncoder.encode(category, "UTF-8") + "&" +
                                URLEncoder.encode("htmlFile", "UTF-8") + "=" + URLEncoder.encode(htmlFile, "UTF-8") + "&" +
                                URLEncoder.encode("keyName", "UTF-8") + "=" + URLEncoder.encode(keyName, "UTF-8") + "&" +
                                URLEncoder.encode("latest", "UTF-8") + "=" + URLEncoder.encode(latest, "UTF-8") + "&" +
                                URLEncoder.encode("latestCatergory", "UTF-8") + "=" + URLEncoder.encode(latestCatergory, "UTF-8") + "&" +
                                URLEncoder.encode("movieName", "UTF-8") + "=" + URLEncoder.encode(movieName, "UTF-8") + "&" +
                                URLEncoder.encode("path", "UTF-8") + "=" + URLEncoder.encode(path, "UTF-8") + "&" +
                                URLEncoder.encode("rating", "UTF-8") + "=" + URLEncoder.encode(rating, "UTF-8") + "&" +
                                URLEncoder.encode("videoUrl", "UTF-8") + "=" + URLEncoder.encode(videoUrl, "UTF-8");

                        writer.write(data);
                        writer.flush();
                        writer.close();
                        os.close();
                        InputStream is = con.getInputStream();
                        // The response is read line by line and concatenated without newlines.
                        // onPostExecute ignores it, apart from the completion signal.
                        BufferedReader in = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
                        String res = "";
                        String line;
                        while ((line = in.readLine()) != null) {
                            res += line;
                        }
                        in.close();
                        is.close();
                        con.disconnect();
                        return res;

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } finally {
                        // Also on a failed request, so its streams and socket are let go.
                        if (con != null) {
                            con.disconnect();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs even when doInBackground returned null after an error, so a failed report
                // is not retried on the next onStart.
                VideoPlayer.this.firstTimeCall = false;
            }
        }

        RecentDataTask sendData = new RecentDataTask();
        // The argument order here fixes the params indices read in doInBackground, so adding a
        // field means changing both places.
        sendData.execute("updateRecentData", refer, activity, catergory, horizontalImage, verticalImage, driveHorizontalImage, driveVerticalImage, movieName, rating, url, htmlFile, industry, latest, latestCatergory, key, path);
    }

    /**
     * Attaches listeners to whichever of the two interstitials exist. Each listener branches on
     * betweenAdShow: pre-roll ads show at once and closing them starts the video, while mid-roll
     * ads pause playback, count down six seconds, show, and resume on close.
     */
    private void FirstadManage() {
        if(FirstInterstitialAd!=null){
            try{
                FirstInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Mid-roll path. Playback and polling stop first, so the position does not
                        // advance and no second ad time triggers during the countdown.
                        if (betweenAdShow) {
                            betweenAdShowOrNotForBannerAdFlag = true;
                            if(player!=null){
                                player.setPlayWhenReady(false);
                            }
                            HandlerStop();
                            progressBar.setVisibility(View.VISIBLE);
                            showAdText.setVisibility(View.VISIBLE);
                            // Ticks every 100 ms for 6 seconds. For example, with 3,500 ms left
                            // the ring shows 3.5 of its maximum of 6.
                            new CountDownTimer(6000, 100) {
                                public void onTick(long millisUntilFinished) {
                                    progressBar.setProgress(millisUntilFinished / 1000.0f);
                                }

                                public void onFinish() {
                                    progressBar.setProgress(1.0f);
                                    progressBar.setVisibility(View.GONE);
                                    showAdText.setVisibility(View.GONE);
                                    FirstInterstitialAd.show();
                                    betweenAdShowOrNotForBannerAdFlag = false;
                                }
                            }.start();
                        } else {
                            // Pre-roll path: the video has not started yet, so the ad shows as
                            // soon as it loads.
                            FirstInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        try{
                            if (interstitialAd != null) {
                                interstitialAd.loadAd();
                            }
                        }catch (IllegalArgumentException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Once a pre-roll ad is on screen, the 15-second fallback and the wait
                        // dialog are stopped, so the timer cannot destroy the ad or start the
                        // video beneath it.
                        if (!betweenAdShow) {
                            try {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        // After a mid-roll ad, playback and polling resume at the paused position.
                        // After a pre-roll ad, the video starts unless something already started
                        // it.
                        if (betweenAdShow) {
                            if (player != null){
                                player.setPlayWhenReady(true);
                            }
                            HandlerStart();
                        } else {
                            if (!videoShowOrNot) {
                                playVideoIfAdNotShow();
                            }
                        }
                    }
                });
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        // Same pre-roll and mid-roll logic as the AdMob listener. This network is the last
        // fallback, so its onError also has to start or resume the video.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (!betweenAdShow) {
                        try {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (betweenAdShow) {
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                        HandlerStart();
                    } else {
                        if (!videoShowOrNot) {
                            playVideoIfAdNotShow();
                        }
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Because nothing comes after this network, a failure resumes playback and
                    // polling in the mid-roll case or starts the video in the pre-roll case, so
                    // the user is not left waiting.
                    if (betweenAdShow) {
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                        HandlerStart();
                    } else {
                        if (!videoShowOrNot) {
                            playVideoIfAdNotShow();
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (betweenAdShow) {
                        betweenAdShowOrNotForBannerAdFlag = true;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        HandlerStop();
                        progressBar.setVisibility(View.VISIBLE);
                        showAdText.setVisibility(View.VISIBLE);
                        new CountDownTimer(6000, 100) {
                            public void onTick(long millisUntilFinished) {
                                progressBar.setProgress(millisUntilFinished / 1000.0f);
                            }

                            public void onFinish() {
                                progressBar.setProgress(1.0f);
                                progressBar.setVisibility(View.GONE);
                                showAdText.setVisibility(View.GONE);
                                interstitialAd.show();
                                betweenAdShowOrNotForBannerAdFlag = false;
                            }
                        }.start();
                    } else {
                        interstitialAd.show();
                    }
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

    /**
     * The single entry point that starts the video after the pre-roll phase. It marks the video as
     * shown, then closes the dialog and fallback timer so neither acts again.
     */
    private void playVideoIfAdNotShow() {
        videoShowOrNot = true;
        if (progressDialog != null) {
            progressDialog.cancel();
        }
       try{
           if (countDownTimer != null) {
               countDownTimer.cancel();
           }
       }catch (NullPointerException e){
           e.printStackTrace();
       }
        initializePlayer();
    }

    private void initializePlayer() {
        // Cleared before the player exists, so from now on onStart and onResume may call back here
        // after a stop.
        firstTimeVideoPlayOrNot = false;
        // The player is built once per activity. Later calls only reach the else branch, because
        // releasePlayer pauses the player without nulling it.
        if (player == null) {
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            LoadControl loadControl = new DefaultLoadControl();
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, loadControl);
            // The type comes from the intent, defaulting to SIMPLE_VIDEO. The source itself is
            // built from the static url.
            MediaSource mediaSource = getMediaSource(getIntent().getIntExtra(VIDEO_TYPE, SIMPLE_VIDEO));
            if (mediaSource != null) {
                if (player != null) {
                    player.getDuration();
                    // The player is prepared with resetPosition true and resetState false, and the
                    // seek that follows moves it to the saved position, which is 0 on first play.
                    player.prepare(mediaSource, true, false);
                    player.addListener(new PlayerEventListener());
                    playerView.setPlayer(player);
                    playerView.setHorizontalFadingEdgeEnabled(true);
                    playerView.setHorizontalScrollBarEnabled(true);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    player.seekTo(playbackPosition);
                    // Starting playback fires onPlayerStateChanged. Its first READY state
                    // schedules the mid-roll ad times and starts polling.
                    player.setPlayWhenReady(true);
                }
            } else {
                Toast.makeText(this, "Something Wrong please try again Later", Toast.LENGTH_LONG).show();
            }
        } else {
            // Resume path after onStop or onPause: the same player continues from where
            // releasePlayer saved the position.
            if (player != null) {
                player.seekTo(playbackPosition);
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Saves the position and pauses. The player object and its media stay in place, so
     * initializePlayer can resume without preparing again.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        }
    }


    /**
     * After 20 seconds it switches the ad callbacks to the mid-roll path and loads a Facebook
     * interstitial, whose onAdLoaded then pauses playback and counts down before showing it.
     */
    private void timeStart() {
        new CountDownTimer(20000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                VideoPlayer.this.betweenAdShow = true;
                try {
                    if (interstitialAd != null) {
                        interstitialAd.loadAd();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // Picks n ad times, one random point inside each equal slot of (length - k).
    private long[] generateRandomTime(long n, long length, long k) {
        double next;
        length = length - k;
        long adTimes[] = new long[(int) n];
        checkAdShowArray = new boolean[(int) n];
        for (int i = 0; i < checkAdShowArray.length; i++) {
            checkAdShowArray[i] = false;
        }
        // Example: n=2, length=5,400,000 and k=720,000 leave 4,680,000, so each slot is 2,340,000
        // ms wide. The first time falls in [0, 2,340,000) and the second in [2,340,000,
        // 4,680,000).
        double max = (float) length / n;
        Random rand = new Random();
        for (int i = 0; i < adTimes.length; i++) {
            next = i;
            next *= max;
            next += rand.nextDouble() * max;
            // Times are in milliseconds and come out in ascending order, one per slot. The last
            // slot ends k before the end of the video, so no ad falls in the final stretch.
            adTimes[i] = (int) Math.round(next);
        }
        return adTimes;
    }

    // A video of ten minutes or less, or of unknown length, gets no mid-roll ad times.
    private void addTimer(long videoLength) {
        long[] timerlist = new long[0];
        // Example: a 20-minute video of 1,200,000 ms takes the first branch, so one ad time falls
        // at random between 0 and 1,080,000 ms. A 3-hour video gets two times spread over its
        // first 2 hours 40 minutes.
        if (videoLength > 600000 && videoLength <= 1800000) {
            timerlist = generateRandomTime(1, videoLength, 120000);
        } else if (videoLength > 1800000 && videoLength <= 3600000) {
            timerlist = generateRandomTime(1, videoLength, 600000);
        } else if (videoLength > 3600000 && videoLength <= 7200000) {
            timerlist = generateRandomTime(2, videoLength, 720000);
        } else if (videoLength > 7200000) {
            timerlist = generateRandomTime(2, videoLength, 1200000);
        }
        // Always written, even when the list is empty, so array_size becomes 0 and a previous
        // video's times are never used for this one.
        SharedPreferences sharedPreferences = getSharedPreferences("randomTimeSave", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("array_size", timerlist.length);
        for (int i = 0; i < timerlist.length; i++) {
            editor.putLong("randomTime_" + i, timerlist[i]);
        }
        editor.apply();
    }

    /**
     * Called once a second by the polling loop. It reloads the stored times and triggers each one
     * at most once, when the current position first reaches or passes it.
     */
    private void showAdFunction(long currentPosition) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("randomTimeSave", MODE_PRIVATE);
            int size = sharedPreferences.getInt("array_size", 0);
            long[] timerlist = new long[size];
            for (int i = 0; i < size; i++) {
                // -1 is the default for a missing key and is skipped. generateRandomTime never
                // produces it, because the stored times are never negative.
                timerlist[i] = sharedPreferences.getLong("randomTime_" + i, -1);
                if (timerlist[i] != -1) {
                    // checkAdShowArray is only non-null when this video's duration scheduled
                    // times. When it did not, size is 0 and the loop never reads the array.
                    if (currentPosition >= timerlist[i] && !checkAdShowArray[i]) {
                        checkAdShowArray[i] = true;
                        betweenAdShow = true;
                        try {
                            String admobVideoid = getSharedPreferences("AllValues", MODE_PRIVATE).getString("admobvideoId", "");
                            if (mRewardedVideoAd != null) {
                                // Loading is the trigger: the mid-roll sequence only begins when
                                // onRewardedVideoAdLoaded fires. If loading fails, the chain
                                // continues through the interstitials.
                                mRewardedVideoAd.loadAd(admobVideoid, new AdRequest.Builder().build());
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the pending poll so showAdFunction stops running. handlerStopped lets
     * onPlayerStateChanged know it may restart the loop.
     */
    private void HandlerStop() {
        handlerStopped = true;
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                handler.removeCallbacksAndMessages(runnable);
            }
        }
    }

    /**
     * Each call makes a new Handler bound to the main thread and posts the poll at once. The
     * runnable then posts itself again every 1,000 ms until HandlerStop removes it.
     */
    private void HandlerStart() {
        handlerStopped = false;
        handler=new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    showAdFunction(player.getCurrentPosition());
                }
                // Self-rescheduling through the field, so HandlerStop must remove the current
                // runnable to end the loop.
                handler.postDelayed(runnable, 1000);
            }
        };
        handler.postDelayed(runnable,0);
    }

    /**
     * Always builds a single progressive source from the static url, whatever type is passed.
     */
    public MediaSource getMediaSource(int type) {
        return buildMediaSource(Uri.parse(url));
    }

    /**
     * ExtractorMediaSource with the default extractors handles single-file containers such as MP4.
     * The default data source factory covers http(s), file and content URIs.
     */
    private MediaSource buildMediaSource(Uri simpleVideoUri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(
                        this, Util.getUserAgent(this, "ExoPlayerDemo"), bandwidthMeter);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        return new ExtractorMediaSource(simpleVideoUri, dataSourceFactory, extractorsFactory, null, null);
    }

    /**
     * Plays a video together with an English SubRip subtitle file, merged so the two load in
     * parallel. The subtitle duration is left unset.
     */
    private MediaSource buildMergingMediaSource(Uri simpleVideoUri, Uri subtitleUrl) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory mediaDataSourceFactory =
                new DefaultDataSourceFactory(
                        this, Util.getUserAgent(this, "ExoPlayerDemo"), bandwidthMeter);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource videoSource = new ExtractorMediaSource(simpleVideoUri, mediaDataSourceFactory, extractorsFactory, null, null);
        Format textFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, "en");
        MediaSource subtitleSource = new SingleSampleMediaSource(subtitleUrl, mediaDataSourceFactory, textFormat, C.TIME_UNSET);
        return new MergingMediaSource(videoSource, subtitleSource);
    }

    /**
     * Keeps a random threshold of 5 to 8 plays in "rNumber". When the play counter reaches it, the
     * threshold is redrawn, the counter is reset and "shareApkBox" is cleared.
     */
    private void ShareBoxShowRandomNumberFunction() {
        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int rNumber = sharedPreferences.getInt("rNumber", 0);
        int playCount = sharedPreferences.getInt("howManyTimePlayVideoCount", 0);
        if (rNumber == 0) {
            Random rnd = new Random();
            // nextInt(4) gives 0 to 3, so the threshold is 5, 6, 7 or 8.
            int number = rnd.nextInt(4) + 5;
            editor.putInt("rNumber", number);
            editor.apply();
        } else {
            // Example: with rNumber 6, the sixth play raises the counter to 6 in onCreate, which
            // meets the threshold, so the counter goes back to 0 and a new threshold is drawn.
            if (playCount >= rNumber) {
                Random rnd = new Random();
                int number = rnd.nextInt(4) + 5;
                editor.putInt("rNumber", number);
                editor.putInt("howManyTimePlayVideoCount", 0);
                editor.putBoolean("shareApkBox", false);
                editor.apply();
            }

        }
    }

    /**
     * The rewarded ad opens both chains. In the pre-roll it shows at once; in mid-roll, loaded by
     * showAdFunction, it first pauses playback and counts down from 6 seconds.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (betweenAdShow) {
            betweenAdShowOrNotForBannerAdFlag = true;
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            HandlerStop();
            progressBar.setVisibility(View.VISIBLE);
            showAdText.setVisibility(View.VISIBLE);
            new CountDownTimer(6000, 100) {
                public void onTick(long millisUntilFinished) {
                    progressBar.setProgress(millisUntilFinished / 1000.0f);
                }

                public void onFinish() {
                    progressBar.setProgress(1.0f);
                    progressBar.setVisibility(View.GONE);
                    showAdText.setVisibility(View.GONE);
                    mRewardedVideoAd.show();
                    betweenAdShowOrNotForBannerAdFlag = false;
                }
            }.start();
        } else {
            mRewardedVideoAd.show();
        }

    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Only in the pre-roll phase do the fallback timer and dialog still matter. Mid-roll ads
        // leave them alone.
        if (!betweenAdShow) {
            try {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Mid-roll close resumes playback and polling from the paused position. Pre-roll close
        // starts the video unless it is already running.
        if (betweenAdShow) {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            HandlerStart();
        } else {
            if (!videoShowOrNot) {
                playVideoIfAdNotShow();
            }
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void preparePlayback() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Moves to the next network in the chain. The interstitial's listener then shows the ad in
        // the pre-roll or mid-roll style according to betweenAdShow.
        FirstInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Besides logging, the only listener with logic is onPlayerStateChanged, which ties the
     * polling loop to playWhenReady and schedules ad times on the first READY state.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Log.i("VideoPlayer", "onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i("VideoPlayer", "onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i("VideoPlayer", "onLoadingChanged :: " + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // While the player wants to play, polling restarts if it was stopped, but only after
            // the first READY has scheduled the ad times. Pausing always stops polling.
            if (playWhenReady) {
                if (!firstTimeCount) {
                    if (handlerStopped) {
                        HandlerStart();
                    }
                }
            } else {
                HandlerStop();
            }
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    Log.i("VideoPlayer", "idel");
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    Log.i("VideoPlayer", "buffering");
                    // The tinted spinner shows while buffering and hides once the player is ready
                    // or has ended.
                    bar.setVisibility(View.VISIBLE);
                    break;
                case ExoPlayer.STATE_READY:
                    Log.i("VideoPlayer", "ready");
                    bar.setVisibility(View.GONE);
                    // The first READY is the earliest point at which getDuration returns the real
                    // length. The ad times are scheduled from it and polling starts, and the
                    // static flag stops a later READY from redrawing them.
                    if (firstTimeCount) {
                        firstTimeCount = false;
                        if (player != null) {
                            addTimer(player.getDuration());
                        }
                        HandlerStart();
                    }
                    break;
                case ExoPlayer.STATE_ENDED:
                    Log.i("VideoPlayer", "ended");
                    bar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.i("VideoPlayer", "onRepeatModeChanged");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Log.i("VideoPlayer", "onShuffleModeEnabledChanged");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.i("VideoPlayer", "onPlayerError");
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.i("VideoPlayer", "onPositionDiscontinuity");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.i("VideoPlayer", "onPlaybackParametersChanged");
        }

        @Override
        public void onSeekProcessed() {
            Log.i("VideoPlayer", "onSeekProcessed");
        }
    }
}
