/*
 * Shows one web-series title: a poster, the current episode's name and rating, a row of that
 * season's episodes, a row of other seasons and a grid of recommended series, with play, download,
 * save, like and share actions. onCreate and startEpisodeList both build the views and, 200 ms
 * later, call getInnerKey and recommenderList. getInnerKey fills the rows from the catalog cached
 * in SharedPreferences under AllDataList; when that cache is empty it walks the Firebase webSeries
 * tree through loadNamedSeason or getCurrentVideoUrlandOtherUrl into getSeasonList and
 * getEpisodeList. Every Firebase read first needs a base URL from SharedPreferences, and when that
 * is missing GetWebSeriesPath fetches the config and resumes the caller through a numeric flag.
 * Fields such as key, upperKey, episodeNo, savePath, saveMovieName and the playback values are
 * shared state written by these callbacks and read by playVideo, the download click and the
 * playlist methods.
 */
package sytalio.apsolution.soffu.movies.webseries;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.Fragments.MyTouchListener;
import sytalio.apsolution.soffu.movies.Download.InnerDownloadActivity;
import sytalio.apsolution.soffu.movies.detailActivity;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.player.DrivePlayer;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.player.Youtube;
import sytalio.apsolution.soffu.movies.playerActivity;
import sytalio.apsolution.soffu.splashActivity;

/**
 * Registers itself as the click listener for the poster and every button; onClick dispatches on
 * the view id.
 */
public class webDetailActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static, so it spans every instance in the process: it stays true until
     * getDataFromFirebaseBase or getAllDataFromDatabase has stored a fresh catalog, after which
     * onCreate and startEpisodeList skip the config read.
     */
    public static boolean onlineDataLoadOnlineFirstTime=true;

    /**
     * Last Firebase reference built by a read method; each method overwrites it, so the callbacks
     * capture their own final copy instead of reading this field later.
     */
    private Firebase ref;

    private RecyclerView episodeList;

    private LinearLayout buttonLayout;

    private LinearLayoutManager episodeLayoutManager;
    /**
     * Shared by the episode, season and recommendation rows; each new adapter is handed to one
     * RecyclerView at once, so the field only holds the last adapter built.
     */
    private RecyclerView.Adapter adapter;

    private RelativeLayout playButton;

    private RecyclerView recomendedList, seasonList;

    private LinearLayoutManager layoutManager, seasonLayoutManager;

    /**
     * Poster URLs from the launching intent: the drive one is tried first by Glide and this one is
     * the Picasso fallback.
     */
    private String horizontalPoster;
    private String driveHorizontalPoster;
    /**
     * key is the series name, used both to match cached catalog entries and as a Firebase child
     * name; activity selects the player in playVideo.
     */
    private String key, activity;
    private String seasonName;
    /**
     * 1-based episode number as text; "" means take the first matching episode, and "Complete" is
     * turned into "1" once getEpisodeList has built its row.
     */
    private String episodeNo;
    private ImageView imageView;
    /**
     * Cards backing the season and episode rows; the touch listeners index them by adapter
     * position, so each list must be in the same order as the adapter that shows it.
     */
    private List<webContact> seasonMessage, episodeMessage;

    private TextView movieText, episodeText, seasonText, episodeNameText, seasonNameText;
    /**
     * Taken from the intent extra recentBackFlag with default 1; only the value 5 changes what
     * back does.
     */
    private int BackFlag;

    /**
     * Composed title such as key + " Season-2 Episode 3" or key + " Complete"; it is the identity
     * the playlist methods store and compare, and the title passed to the players and the download
     * screen.
     */
    private String saveMovieName;

    private ImageView downloadButton, saveGreyButton, saveBlueButton, shareButton, likeGreyButton, likeBlueButton;

    /**
     * Listeners returned by the save and delete reads, kept so each callback can remove itself
     * after its single pass.
     */
    private ValueEventListener refListener, refDeleteListener;

    /**
     * Playback values for the episode on screen, set by getInnerKey or getEpisodeList and copied
     * into the player intents and playlist entries.
     */
    private String horizontalImage, verticalImage, driveHorizontalImage, driveVerticalImage, catergory, videoUrl, movieName;
    /**
     * Backing list of the recommendation grid; a tap at position p opens randomList.get(p).
     */
    private List<webContact> randomList;

    /**
     * htmlFile becomes the link parameter of the share link; upperKey is the webSeries child that
     * contains key, found by getInnerKey's online branch and used in every deeper Firebase path.
     */
    private String htmlFile, upperKey;

    /**
     * path comes from the intent or from a switch; savePath is the season actually loaded, sent to
     * the players and stored in playlist entries.
     */
    private String savePath, path;

    private RelativeLayout likeLayout;

    private ProgressBar movieProgressBar;

    /**
     * Write cursor into allInnerKeys shared by all nested callbacks of one getRecommenderList
     * pass; reset to 0 when the outer read arrives.
     */
    private int index;

    private RelativeLayout loadingLayout, crossButton;

    private com.facebook.ads.InterstitialAd interstitialAd;
    private InterstitialAd FirstInterstitialAd;

    /**
     * Set by the download click and cleared in onStart; onAdClosed opens the download screen only
     * while it is set.
     */
    private boolean downloadActivityFlag = false;

    private ProgressDialog progressDialog;

    /**
     * Kept so onStop can remove exactly the listeners that onStart or startEpisodeList added.
     */
    private MyTouchListener episodeTouch, seasonTouch, recommendTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

       // An OutOfMemoryError while inflating is printed and swallowed; every findViewById below
       // then returns null and the first dereference throws.
       try{
           setContentView(R.layout.activity_web_detail);
       }catch (OutOfMemoryError error){
           error.printStackTrace();
       }
        try{
            loadingLayout = findViewById(R.id.loadingBarLayout);
            // The loading cover stays up until getRandomList hides it after binding the
            // recommendation grid.
            loadingLayout.setVisibility(View.VISIBLE);

            likeLayout = findViewById(R.id.likelayout);
            crossButton = findViewById(R.id.crossButton);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        buttonLayout = findViewById(R.id.buttonLayout);
        imageView = findViewById(R.id.BlurImageView);
        playButton = findViewById(R.id.playLayout);

        movieText = findViewById(R.id.movieNameText);

        episodeText = findViewById(R.id.episodeTxt);
        seasonText = findViewById(R.id.seasonTxt);

        episodeNameText = findViewById(R.id.episodeNameText);
        seasonNameText = findViewById(R.id.seasonNameText);

        downloadButton = findViewById(R.id.downloadIcon);

        movieProgressBar = findViewById(R.id.movieNameProgresBar);
        movieProgressBar.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.white_light), PorterDuff.Mode.MULTIPLY);
        movieProgressBar.setVisibility(View.VISIBLE);

        // The actions and the section titles stay hidden until an episode's data arrives;
        // getInnerKey or getEpisodeList shows them.
        downloadButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        episodeText.setVisibility(View.GONE);
        seasonText.setVisibility(View.GONE);

        saveGreyButton = findViewById(R.id.savegrey);
        saveBlueButton = findViewById(R.id.saveblue);

        shareButton = findViewById(R.id.shareButton);

        likeGreyButton = findViewById(R.id.likegrey);
        likeBlueButton = findViewById(R.id.likeblue);

        saveGreyButton.setOnClickListener(this);
        saveBlueButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeGreyButton.setOnClickListener(this);
        likeBlueButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        playButton.setOnClickListener(this);


        crossButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        episodeList = findViewById(R.id.episodeList);
        // setHasFixedSize tells RecyclerView that adapter changes never alter its own size, and
        // nested scrolling is off so the row does not take over the parent's scroll.
        episodeList.setHasFixedSize(true);
        episodeList.setNestedScrollingEnabled(false);
        episodeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        episodeList.setLayoutManager(episodeLayoutManager);
        episodeLayoutManager.setAutoMeasureEnabled(false);
        episodeLayoutManager.setSmoothScrollbarEnabled(true);

        seasonList = findViewById(R.id.seasonList);
        seasonList.setHasFixedSize(true);
        seasonList.setNestedScrollingEnabled(false);
        seasonLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        seasonList.setLayoutManager(seasonLayoutManager);
        seasonLayoutManager.setAutoMeasureEnabled(false);
        seasonLayoutManager.setSmoothScrollbarEnabled(true);


        recomendedList = findViewById(R.id.recommenderList);
        recomendedList.setHasFixedSize(true);
        recomendedList.setNestedScrollingEnabled(false);
        // Recommendations are laid out three to a row.
        layoutManager = new GridLayoutManager(this, 3);
        recomendedList.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);
        layoutManager.setSmoothScrollbarEnabled(true);

        try{
            // The legacy Firebase client needs an Android context before any Firebase object is
            // created.
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Loaded in FirstadManage and released in onDestroy.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        AdView adView=new AdView(this);
        try{
            adView.setAdSize(AdSize.BANNER);
            // A banner is added only when splashActivity holds a non-empty banner unit id;
            // otherwise the adView container stays empty.
            if(!splashActivity.ADMOB_BANNER_ID.equalsIgnoreCase("")){
                adView.setAdUnitId(splashActivity.ADMOB_BANNER_ID);
                AdRequest request=new AdRequest.Builder().build();
                if(adView.getAdSize()!=null || adView.getAdUnitId()!=null){
                     adView.loadAd(request);
                }
                LinearLayout layout = findViewById(R.id.adView);
                layout.addView(adView);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // The interstitial unit id is cached by getAdmobId. When it is absent, getAdmobId fetches
        // it and builds the ad itself, so FirstInterstitialAd stays null for the rest of onCreate.
        String interstitialId=getSharedPreferences("AllValues",Context.MODE_PRIVATE).getString("admobinterstitialId",null);
        MobileAds.initialize(this,   "YOUR_ADMOB_APP_ID");
        if(interstitialId!=null){
            FirstInterstitialAd=new InterstitialAd(this);
            FirstInterstitialAd.setAdUnitId(interstitialId);
        }else{
            getAdmobId();
        }

        // Refreshes the cached catalog at most once per process; the reads are asynchronous, so
        // this visit may still use the older cache.
        if(onlineDataLoadOnlineFirstTime){
            whichDatabaseUse();
        }
        Bundle bundle = getIntent().getExtras();

        // Without extras nothing is loaded and the loading cover stays visible.
        if (bundle != null) {
            try {
                // flag "0" opens by path and calls getInnerKey with number 1; any other flag opens
                // by season name with number 0. A missing flag makes equalsIgnoreCase throw
                // NullPointerException, caught at the bottom, which skips all loading.
                String flag = bundle.getString("flag");
                if (flag.equalsIgnoreCase("0")) {
                    // Empty-string defaults keep the later equalsIgnoreCase calls from meeting
                    // null when an extra is absent.
                    horizontalPoster = bundle.getString("url", "");

                    driveHorizontalPoster = bundle.getString("DriveUrl", "");
                    key = bundle.getString("key", "");
                    episodeNo = bundle.getString("episodeNo", "");
                    activity = bundle.getString("activity", "");
                    videoUrl = bundle.getString("videoUrl", "");
                    BackFlag = bundle.getInt("recentBackFlag", 1);
                    path = bundle.getString("path", "");

                    // The loads are posted to run 200 ms later on the main thread, after onCreate
                    // has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getInnerKey(1, path);
                            recommenderList();
                        }
                    }, 200);

                } else {
                    // This route starts with no video URL and leaves path unset; getInnerKey or
                    // getEpisodeList supplies the playback values.
                    videoUrl = "";
                    horizontalPoster = bundle.getString("url", "");
                    driveHorizontalPoster = bundle.getString("DriveUrl", "");
                    key = bundle.getString("key", "");
                    episodeNo = bundle.getString("episodeNo", "");
                    seasonName = bundle.getString("season", "");
                    BackFlag = bundle.getInt("recentBackFlag", 1);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getInnerKey(0, seasonName);
                            recommenderList();
                        }
                    }, 200);

                }

                try {
                    // Glide tries the drive poster at 400x400; on failure onException loads the
                    // plain poster with Picasso into the same view.
                    Glide.with(this)
                            .load(driveHorizontalPoster)
                            .placeholder(R.drawable.banner_hoirzontal_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(400, 400)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    try {
                                        Picasso.with(webDetailActivity.this)
                                                .load(horizontalPoster)
                                                .error(R.drawable.banner_hoirzontal_image)
                                                .resize(400, 400)
                                                .placeholder(R.drawable.banner_hoirzontal_image)
                                                .into(imageView);
                                    } catch (IllegalArgumentException e1) {
                                        e1.printStackTrace();
                                    } catch (NullPointerException e1) {
                                        e1.printStackTrace();
                                    }

                                    // true tells Glide the failure is handled, so Glide does not
                                    // put its own error drawable over the Picasso load.
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // false lets Glide set the loaded drawable on imageView as
                                    // usual.
                                    return false;
                                }
                            })
                            .into(imageView);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }


        // adCountLogic may request an interstitial load; FirstadManage then attaches the listener
        // that shows it once loading completes.
        adCountLogic();
        FirstadManage();
    }



    /**
     * Reads the interstitialld and videold children of the soofuadmob node under the mixData base
     * URL, caches them as admobinterstitialId and admobvideoId, then builds and loads the
     * interstitial. Nothing happens while mixData is still "false", that is before a config read
     * has cached it.
     */
    private void getAdmobId(){
        Firebase ref;
        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        String mixData="false";
        try{
            mixData=getSharedPreferences("AllValues",Context.MODE_PRIVATE).getString("mixData","false");
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        if(!mixData.equalsIgnoreCase("false")){
            ref=new Firebase(mixData+"soofuadmob");
            // keepSynced keeps a local copy of this node synchronised, so reads can be answered
            // from the client cache.
            ref.keepSynced(true);
            // One read per call: the next switch or visit reads it again.
            final Firebase readRef = ref;
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    readRef.removeEventListener(this);
                    try{
                        // A missing child makes getValue() null and toString() throw; the catch
                        // then skips the whole update, so no ad is built and nothing is cached.
                        String interstitialID=dataSnapshot.child("interstitialld").getValue().toString();
                        String videoId=dataSnapshot.child("videold").getValue().toString();
                        SharedPreferences.Editor editor=getSharedPreferences("AllValues",MODE_PRIVATE).edit();
                        editor.putString("admobinterstitialId",interstitialID);
                        editor.putString("admobvideoId",videoId);
                        editor.apply();
                        // Built and loaded directly here, and adCountLogic may request one more
                        // load; the show-on-load listener comes only from FirstadManage, which
                        // onStart calls when the ad already exists.
                        FirstInterstitialAd=new InterstitialAd(webDetailActivity.this);
                        FirstInterstitialAd.setAdUnitId(interstitialID);
                        FirstInterstitialAd.loadAd(new AdRequest.Builder().build());

                        adCountLogic();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }
    }


    /**
     * Highlights the download icon until the user taps it; the movieDownloadTarget flag defaults
     * to true and is cleared only in onTargetClick, because the view cannot be cancelled.
     */
    private void firstTimeShowTapTarget() {
        final SharedPreferences sharedPref = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        boolean movieDownloadTarget = sharedPref.getBoolean("movieDownloadTarget", true);
        if (movieDownloadTarget) {

            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById(R.id.downloadIcon), "Download", "One Click to Download Any Movies & WebSeries")
                            .outerCircleColor(R.color.colorPrimaryDark)
                            .outerCircleAlpha(0.96f)
                            .targetCircleColor(R.color.white_light)
                            .titleTextSize(25)
                            .titleTextColor(R.color.white_light)
                            .descriptionTextSize(18)
                            .descriptionTextColor(R.color.light_gray )
                            .textColor(R.color.white_light)
                            .textTypeface(Typeface.SANS_SERIF)
                            .dimColor(R.color.colorPrimaryDark )
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true)
                            .transparentTarget(false)
                            .targetRadius(60),
                    new TapTargetView.Listener() {
                        boolean doubleTapFlag = true;

                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            // show the hint only once
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("movieDownloadTarget", false);
                            editor.apply();
                        }
                    });
        }

    }

    /**
     * Title-cases space-separated words: "hello WORLD" gives "Hello World". An empty first word,
     * from empty input or a leading space, returns "". An empty later word, from two spaces in a
     * row, makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    private String firstLetterCaps(String data) {
        String firstLetter;
        String restLetters;

        String[] split = data.split(" ");

        StringBuilder builder = new StringBuilder();

        if (split[0].length() > 0) {
            firstLetter = String.valueOf(Character.toUpperCase(split[0].charAt(0)));
            restLetters = split[0].subSequence(1, split[0].length()).toString().toLowerCase();
            builder.append(firstLetter + restLetters);
            for (int i = 1; i < split.length; i++) {
                firstLetter = String.valueOf(Character.toUpperCase(split[i].charAt(0)));
                restLetters = split[i].subSequence(1, split[i].length()).toString().toLowerCase();
                builder.append(" ");
                builder.append(firstLetter + restLetters);
            }

        }

        return builder.toString();
    }

    /**
     * Attaches the listeners for both interstitials and starts the Facebook load. The AdMob
     * listener shows the ad as soon as any load completes, whether requested by adCountLogic or
     * getAdmobId. onStart calls this again, replacing the listener with an equal one.
     */
    private void FirstadManage() {
        if (FirstInterstitialAd != null) {
            try{
                FirstInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows on every completed load, so each loadAd call leads straight to
                        // display.
                        FirstInterstitialAd.show();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {

                        // continue to the download screen if the ad was shown for a download click
                        if (downloadActivityFlag) {
                            // Uses the values current when the ad closes, so the download targets
                            // the episode then on screen.
                            Intent intent = new Intent(webDetailActivity.this, InnerDownloadActivity.class);
                            intent.putExtra("movieName", saveMovieName);
                            intent.putExtra("url", videoUrl);
                            intent.putExtra("activity", activity);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                });
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }

        if (interstitialAd != null) {
            // No-op callbacks; this ad is only loaded here and released in onDestroy.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            try {
                interstitialAd.loadAd();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {

                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Coming back from the download screen or a player clears the download intent, so a later
        // ad close does not reopen the download screen.
        downloadActivityFlag = false;

        // Re-arms the show-on-load listener and counts the return as a visit in adCountLogic.
        if (FirstInterstitialAd != null) {
            FirstadManage();
            adCountLogic();
        }

        // The touch listeners added here are removed again in onStop.
        episodeList.addOnItemTouchListener(episodeTouch = new MyTouchListener(this
                , episodeList, new MyTouchListener.OnTouchActionListener() {
            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onLeftSwipe(View view, int position) {

            }

            @Override
            public void onClick(View view, int position) {

                // A tap opens another episode only when the current episode number parses to a
                // positive int; "" or "Complete" parse to 0 and taps are ignored. Example:
                // episodeNo "3", tapping position 4 opens episode "5"; tapping position 2 is the
                // current episode and does nothing.
                if (position >= 0) {


                    try {
                        int episodeNoint = 0;
                        try {
                            episodeNoint = Integer.parseInt(episodeNo);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        if (episodeNoint > 0) {
                            // ignore a click on the episode that is already shown
                            if (episodeNoint != (position + 1)) {
                                webContact contact;
                                try {
                                    contact = episodeMessage.get(position);
                                    if (contact != null) {
                                        // The card's getSeasonName() becomes the season and
                                        // position+1 the episode number.
                                        startEpisodeList(contact.getPosterHorizontalUrl(), contact.getDrivePosterHorizontalUrl(), contact.getKey(), contact.getSeasonName(), Integer.toString(position + 1));
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }

            }
        }));

        seasonList.addOnItemTouchListener(seasonTouch = new MyTouchListener(this
                , seasonList, new MyTouchListener.OnTouchActionListener() {
            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onLeftSwipe(View view, int position) {

            }

            @Override
            public void onClick(View view, int position) {

                if (position >= 0) {
                    try {

                        // A season card opens that season at episode "1".
                        webContact contact = seasonMessage.get(position);
                        if (contact != null) {
                            startEpisodeList(contact.getPosterHorizontalUrl(), contact.getDrivePosterHorizontalUrl(), contact.getKey(), contact.getSeasonName(), "1");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

            }
        }));


        recomendedList.addOnItemTouchListener(recommendTouch = new MyTouchListener(this
                , recomendedList, new MyTouchListener.OnTouchActionListener() {
            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onLeftSwipe(View view, int position) {

            }

            @Override
            public void onClick(View view, int position) {

                if (position >= 0) {
                    try {
                        // A recommendation opens that series at episode "1"; the card's
                        // getSeasonName() value becomes both seasonName and path in
                        // startEpisodeList.
                        webContact contact = randomList.get(position);
                        if (contact != null) {
                            startEpisodeList(contact.getPosterHorizontalUrl(), contact.getDrivePosterHorizontalUrl(), contact.getKey(), contact.getSeasonName(), "1");
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }

            }
        }));


    }

    /**
     * Switches this activity to another episode, season or series in place: it re-inflates the
     * layout, rebinds every view and listener, repeats the ad steps, stores the new identity
     * fields and, 200 ms later, reloads through getInnerKey with number 1 and recommenderList. No
     * new activity starts, so back leaves the screen instead of returning to the earlier episode.
     */
    private void startEpisodeList(String horizontalImage, String driveHorizontalPoster, String key, String seasonName, String episodeNo) {
        try{
            // setContentView replaces the whole view tree, so every cached view field below has to
            // be looked up again before use.
            setContentView(R.layout.activity_web_detail);
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }

        try{
            loadingLayout=findViewById(R.id.loadingBarLayout);
            loadingLayout.setVisibility(View.VISIBLE);

            likeLayout = findViewById(R.id.likelayout);
            crossButton = findViewById(R.id.crossButton);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        buttonLayout = findViewById(R.id.buttonLayout);
        imageView = findViewById(R.id.BlurImageView);
        playButton = findViewById(R.id.playLayout);

        movieText = findViewById(R.id.movieNameText);

        episodeText = findViewById(R.id.episodeTxt);
        seasonText = findViewById(R.id.seasonTxt);

        episodeNameText = findViewById(R.id.episodeNameText);
        seasonNameText = findViewById(R.id.seasonNameText);

        downloadButton = findViewById(R.id.downloadIcon);

        movieProgressBar = findViewById(R.id.movieNameProgresBar);
        movieProgressBar.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.white_light), PorterDuff.Mode.MULTIPLY);
        movieProgressBar.setVisibility(View.VISIBLE);

        // Same initial hidden state as in onCreate, until the new data arrives.
        downloadButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        episodeText.setVisibility(View.GONE);
        seasonText.setVisibility(View.GONE);

        saveGreyButton = findViewById(R.id.savegrey);
        saveBlueButton = findViewById(R.id.saveblue);

        shareButton = findViewById(R.id.shareButton);

        likeGreyButton = findViewById(R.id.likegrey);
        likeBlueButton = findViewById(R.id.likeblue);

        saveGreyButton.setOnClickListener(this);
        saveBlueButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeGreyButton.setOnClickListener(this);
        likeBlueButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        playButton.setOnClickListener(this);


        crossButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        episodeList = findViewById(R.id.episodeList);
        episodeList.setHasFixedSize(true);
        episodeList.setNestedScrollingEnabled(false);
        episodeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        episodeList.setLayoutManager(episodeLayoutManager);
        episodeLayoutManager.setAutoMeasureEnabled(false);
        episodeLayoutManager.setSmoothScrollbarEnabled(true);

        seasonList = findViewById(R.id.seasonList);
        seasonList.setHasFixedSize(true);
        seasonList.setNestedScrollingEnabled(false);
        seasonLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        seasonList.setLayoutManager(seasonLayoutManager);
        seasonLayoutManager.setAutoMeasureEnabled(false);
        seasonLayoutManager.setSmoothScrollbarEnabled(true);


        recomendedList = findViewById(R.id.recommenderList);
        recomendedList.setHasFixedSize(true);
        recomendedList.setNestedScrollingEnabled(false);
        layoutManager = new GridLayoutManager(this, 3);
        recomendedList.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);
        layoutManager.setSmoothScrollbarEnabled(true);

        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Same interstitial setup as onCreate; each switch counts as one visit in adCountLogic.
        String interstitialId=getSharedPreferences("AllValues",Context.MODE_PRIVATE).getString("admobinterstitialId",null);
        MobileAds.initialize(this,   "YOUR_ADMOB_APP_ID");
        if(interstitialId!=null){
            FirstInterstitialAd=new InterstitialAd(this);
            FirstInterstitialAd.setAdUnitId(interstitialId);
        }else{
            getAdmobId();
        }

        // Only repeats the catalog refresh when the first refresh has not yet stored its result.
        if(onlineDataLoadOnlineFirstTime){
            whichDatabaseUse();
        }
        adCountLogic();
        FirstadManage();


        // The new RecyclerViews carry no listeners, so they are registered here; onStop removes
        // them through the same fields.
        episodeList.addOnItemTouchListener(episodeTouch = new MyTouchListener(this
                , episodeList, new MyTouchListener.OnTouchActionListener() {
            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onLeftSwipe(View view, int position) {

            }

            @Override
            public void onClick(View view, int position) {

                if (position >= 0) {


                    try {
                        int episodeNoint = 0;
                        try {
                            // Qualified so it reads the field at tap time; unqualified, it would
                            // capture this method's parameter, which is stale after a later
                            // switch.
                            episodeNoint = Integer.parseInt(webDetailActivity.this.episodeNo);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        if (episodeNoint > 0) {
                            // ignore a click on the episode that is already shown
                            if (episodeNoint != (position + 1)) {
                                webContact contact;
                                try {
                                    contact = episodeMessage.get(position);
                                    if (contact != null) {
                                        startEpisodeList(contact.getPosterHorizontalUrl(), contact.getDrivePosterHorizontalUrl(), contact.getKey(), contact.getSeasonName(), Integer.toString(position + 1));
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }

            }
        }));

        seasonList.addOnItemTouchListener(seasonTouch = new MyTouchListener(this
                , seasonList, new MyTouchListener.OnTouchActionListener() {
            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onLeftSwipe(View view, int position) {

            }

            @Override
            public void onClick(View view, int position) {

                if (position >= 0) {
                    try {

                        webContact contact = seasonMessage.get(position);
                        if (contact != null) {
                            startEpisodeList(contact.getPosterHorizontalUrl(), contact.getDrivePosterHorizontalUrl(), contact.getKey(), contact.getSeasonName(), "1");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

            }
        }));


        recomendedList.addOnItemTouchListener(recommendTouch = new MyTouchListener(this
                , recomendedList, new MyTouchListener.OnTouchActionListener() {
            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onLeftSwipe(View view, int position) {

            }

            @Override
            public void onClick(View view, int position) {

                if (position >= 0) {
                    try {
                        webContact contact = randomList.get(position);
                        if (contact != null) {
                            startEpisodeList(contact.getPosterHorizontalUrl(), contact.getDrivePosterHorizontalUrl(), contact.getKey(), contact.getSeasonName(), "1");
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }

            }
        }));

        // Stored after the listeners are set up so taps and the delayed load see the new series;
        // path takes the season name because getInnerKey's cache branch matches entries by path.
        this.horizontalImage = horizontalImage;
        this.driveHorizontalPoster = driveHorizontalPoster;
        this.key = key;
        this.seasonName = seasonName;
        this.path = seasonName;
        this.episodeNo = episodeNo;
        try {
            Glide.with(this)
                    .load(driveHorizontalPoster)
                    .placeholder(R.drawable.banner_hoirzontal_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(400, 400)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // The fallback reads the horizontalPoster field, which still holds the
                            // poster from the launching intent; this method keeps its first
                            // argument in horizontalImage.
                            if (!horizontalPoster.isEmpty()) {


                                try {
                                    Picasso.with(webDetailActivity.this)
                                            .load(horizontalPoster)
                                            .error(R.drawable.banner_hoirzontal_image)
                                            .resize(400, 400)
                                            .placeholder(R.drawable.banner_hoirzontal_image)
                                            .into(imageView);
                                } catch (IllegalArgumentException e1) {
                                    e1.printStackTrace();
                                } catch (NullPointerException e1) {
                                    e1.printStackTrace();
                                }

                            }

                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Reads this.seasonName when the runnable fires, after the assignments above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInnerKey(1, webDetailActivity.this.seasonName);
                recommenderList();
            }
        }, 200);
    }

    /**
     * Pairs with the registrations in onStart and startEpisodeList; without removal every onStart
     * would add another listener to the same row.
     */
    @Override
    protected void onStop() {
        super.onStop();
        episodeList.removeOnItemTouchListener(episodeTouch);
        seasonList.removeOnItemTouchListener(seasonTouch);
        recomendedList.removeOnItemTouchListener(recommendTouch);
    }

    /**
     * Counts detail-screen visits in the static detailActivity.AdCounter and requests an
     * interstitial load when the count reaches a threshold drawn afresh on every call.
     */
    private void adCountLogic() {

        // The counter is shared with detailActivity, so movie and series visits add to the same
        // count.
        detailActivity.AdCounter = detailActivity.AdCounter + 1;

        // show an interstitial after a random 3 to 5 visits
        int finalAdcount = new Random().nextInt((5 - 3) + 1) + 3;

        // The threshold is nextInt(3) + 3, so 3, 4 or 5. Example: AdCounter goes from 3 to 4; a
        // draw of 5 leaves it at 4, a draw of 3 or 4 resets it to 0 and loads the ad.
        if (detailActivity.AdCounter >= finalAdcount) {

            // The counter restarts whether or not an ad object exists to load.
            detailActivity.AdCounter = 0;

            if (FirstInterstitialAd != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Display happens in the AdListener set by FirstadManage once loading completes.
                FirstInterstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Reads the config node, caches its base URLs in SharedPreferences and re-enters the method
     * that needed them by flag: 1 getRecommenderList, 2 getInnerKey(number, path), 3
     * loadNamedSeason, 4 getCurrentVideoUrlandOtherUrl, 5 getSeasonList(path), 6
     * getEpisodeList(path), 7 saveVideotoDatabase, 8 deleteVideoToDatabase(path), 9
     * checkVideoSaveAlreadyORNot. number is used only by flag 2; path by flags 2, 5, 6 and 8.
     */
    private void GetWebSeriesPath(final int flag, final int number, final String path) {
        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        Firebase ref = new Firebase("https://config-db.example/path");
        ref.keepSynced(true);
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // A missing child throws before apply(), so none of the values is stored; the
                    // flag dispatch below still runs.
                    String webSeries = dataSnapshot.child("webSeries").getValue().toString();
                    String movie = dataSnapshot.child("movie").getValue().toString();
                    String all = dataSnapshot.child("all").getValue().toString();
                    String recent = dataSnapshot.child("recent").getValue().toString();
                    String mixData=dataSnapshot.child("mixData").getValue().toString();

                    SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                    // driveImageShowOrNot is cached here too, though whichDatabaseUse does not
                    // cache it.
                    editor.putString("driveImageShowOrNot",dataSnapshot.child("driveImageShowOrNot").getValue().toString());

                    editor.putString("webSeriesPath", webSeries);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData",mixData);
                    editor.apply();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // resume the call that was waiting for the database paths
                if (flag == 1) {
                    getRecommenderList();
                } else if (flag == 2) {
                    getInnerKey(number, path);
                } else if (flag == 3) {
                    loadNamedSeason();
                } else if (flag == 4) {
                    getCurrentVideoUrlandOtherUrl();
                } else if (flag == 5) {
                    getSeasonList(path);
                } else if (flag == 6) {
                    getEpisodeList(path);
                } else if (flag == 7) {
                    saveVideotoDatabase();
                } else if (flag == 8) {
                    deleteVideoToDatabase(path);
                } else if (flag == 9) {
                    checkVideoSaveAlreadyORNot();
                }
                // Removed after the resumed call, so this listener handles only the first
                // snapshot.
                ref.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Builds the recommendations from Firebase when no list is cached: reads the webSeries node,
     * then reads each group's children into allInnerKeys, and passes that array with the base URL
     * to getAllPosterLink.
     */
    private void getRecommenderList() {
        String webSeriesPath = "false";
        boolean condition = false;
        try {
            webSeriesPath = getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("webSeriesPath", "false");
            if (webSeriesPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(1, 0, "false");
            } else {
                condition = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            condition = true;
        }

        if (condition && !webSeriesPath.equalsIgnoreCase("false")) {
            ref = new Firebase(webSeriesPath + "webSeries");
            ref.keepSynced(true);
            final String finalPath = webSeriesPath;
            // One read per call: the next switch or visit reads it again.
            final Firebase readRef = ref;
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    readRef.removeEventListener(this);
                    // index is a field shared by every inner callback of this pass, so keys land
                    // in the order the callbacks fire, not in group order.
                    index=0;

                    // One slot per group, while a group can add several keys; a write past the end
                    // throws ArrayIndexOutOfBoundsException, which the inner catch swallows.
                    final int len= (int) dataSnapshot.getChildrenCount();
                    final String[] allInnerKeys=new String[len];

                    for(DataSnapshot ds:dataSnapshot.getChildren() ){
                        Firebase ref = new Firebase( finalPath+"webSeries/" + ds.getKey());
                        ref.keepSynced(true);
                        ref.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                ref.removeEventListener(this);
                                try {
                                    for(DataSnapshot  lastsnapshot:dataSnapshot.getChildren()){
                                        if(index>len){
                                            index=len;
                                        }
                                        try{
                                            allInnerKeys[index++]=lastsnapshot.getKey();
                                        }catch (ArrayIndexOutOfBoundsException e){
                                            e.printStackTrace();
                                        }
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
                    // getAllPosterLink indexes allInnerKeys by group position.
                    getAllPosterLink(allInnerKeys,finalPath);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }

    }

    /**
     * For the i-th group under webSeries, takes the series named key[i], its first child's name as
     * innerKey and the fields under poster/0, and builds one webContact per group. Groups whose
     * lookups throw are skipped by the catches; the result goes to getRandomList.
     */
    private void getAllPosterLink(final String[] key,final String path){
        final List<webContact> finalContactList = new ArrayList<>();
        ref = new Firebase(path + "webSeries");
        ref.keepSynced(true);
        // One read per call: the next switch or visit reads it again.
        final Firebase readRef = ref;
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                readRef.removeEventListener(this);
                int index=0;
                String innerKey="false";
                for (DataSnapshot upperKey : dataSnapshot.getChildren()) {
                    try{
                        // Only the first child name is kept. A series without children keeps
                        // innerKey from the previous group, or "false" for the first.
                        for(DataSnapshot innerKeys:upperKey.child(key[index]).getChildren()){
                            innerKey=innerKeys.getKey();
                            break;
                        }
                        finalContactList.add(new webContact(upperKey.child(key[index]).child("poster").child("0").child("ImageUrlVertical").getValue().toString(),
                                upperKey.child(key[index]).child("poster").child("0").child("ImageUrlHorizontal").getValue().toString(),
                                upperKey.child(key[index]).child("poster").child("0").child("driveImageUrlHorizontal").getValue().toString(),
                                upperKey.child(key[index]).child("poster").child("0").child("driveImageUrlVertical").getValue().toString(),
                                upperKey.child(key[index]).getKey(),innerKey,upperKey.child(key[index]).child("poster").child("0").child("language").getValue().toString()));

                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                    // index advances for skipped groups too, keeping key[i] paired with the i-th
                    // group.
                    index=index+1;
                }
                getRandomList(finalContactList);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Prefers the list held by webseriesActivity, then the JSON saved under webSeriesStartList,
     * and fetches from Firebase through getRecommenderList only when both are null or empty.
     */
    private void recommenderList() {
        List<webContact> recommendList = webseriesActivity.getRecemenderList();
        if (recommendList != null) {
            getRandomList(recommendList);
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
            Gson gson = new Gson();
            String serializedObject = sharedPreferences.getString("webSeriesStartList", null);

            Type type = new TypeToken<List<webContact>>() {
            }.getType();

            // Gson returns null for a null string, which routes to the Firebase fetch.
            List<webContact> savedList = gson.fromJson(serializedObject, type);
            if (savedList == null) {
                getRecommenderList();
            } else {
                if (savedList.size() > 0) {
                    getRandomList(savedList);
                } else {
                    getRecommenderList();
                }
            }
        }
    }

    /**
     * Loads the shown episode, the season's episode row and the other-season row. With any cached
     * AllDataList entries it works offline and number is ignored. With no cache it finds in
     * Firebase the webSeries group (upperKey) that contains key and continues with loadNamedSeason
     * when number is 0, or getCurrentVideoUrlandOtherUrl otherwise.
     */
    private void getInnerKey(final int number, final String path) {

        List<justAddedMessages> list = null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
            Gson gson = new Gson();
            String serializedObject = sharedPreferences.getString("AllDataList", null);
            Type type = new TypeToken<List<justAddedMessages>>() {
            }.getType();
            // A malformed or oversized cache is printed and treated as empty, which sends the call
            // to the Firebase branch.
            if (serializedObject != null) {
                list = gson.fromJson(serializedObject, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (list == null) {
            list = new ArrayList<>();
        }


        if (list.size() > 0) {

            int episodeCount = 0;

            seasonMessage = new ArrayList<>();

            justAddedMessages messages;

            // savePath follows the path being matched, so the players and playlist entries get
            // this season.
            savePath = path;
            episodeMessage = new ArrayList<>();
            movieProgressBar.setVisibility(View.GONE);
            String completeSeason = "";
            String lastSeason = "";
            String rating = "";
            for (int i = 0; i < list.size(); i++) {
                messages = list.get(i);

                // An entry is an episode of this season when its latest is not FALSE and both key
                // and path match, ignoring case; the n-th such entry in cache order is episode n.
                if (!messages.getLatest().equalsIgnoreCase("FALSE") && messages.getKey().equalsIgnoreCase(key) && messages.getPath().equalsIgnoreCase(path)) {

                    episodeCount = episodeCount + 1;
                    try {
                        completeSeason = messages.getLatest();
                        episodeMessage.add(new webContact(messages.getImageUrlVertical(), messages.getImageUrlHorizontal(), messages.getDriveImageUrlHorizontal(), messages.getDriveImageUrlVertical(), key, savePath));

                        // episodeNo "" takes the first match; otherwise the entry whose running
                        // count equals episodeNo wins. Example: episodeNo "2" takes the playback
                        // values of the second matching entry.
                        if (episodeNo.equalsIgnoreCase("") && episodeCount == 1) {

                            activity = messages.getActivity();
                            videoUrl = messages.getVideoUrl();
                            htmlFile = messages.getHtmlFile();
                            horizontalImage = messages.getImageUrlHorizontal();
                            verticalImage = messages.getImageUrlVertical();
                            driveHorizontalImage = messages.getDriveImageUrlHorizontal();
                            driveVerticalImage = messages.getDriveImageUrlVertical();
                            catergory = messages.getCatergory();

                            rating = messages.getRating();

                        } else if (episodeNo.equalsIgnoreCase(Integer.toString(episodeCount))) {
                            activity = messages.getActivity();
                            videoUrl = messages.getVideoUrl();
                            htmlFile = messages.getHtmlFile();
                            horizontalImage = messages.getImageUrlHorizontal();
                            verticalImage = messages.getImageUrlVertical();
                            driveHorizontalImage = messages.getDriveImageUrlHorizontal();
                            driveVerticalImage = messages.getDriveImageUrlVertical();
                            catergory = messages.getCatergory();

                            rating = messages.getRating();
                        }

                        lastSeason = path;
                    } catch (NullPointerException e) {
                        lastSeason = path;
                        e.printStackTrace();
                    }
                }


                // A season card comes from each entry of the same key in industry webSeries whose
                // videoUrl is FALSE, for any path other than the current one and Complete.
                if (messages.getIndustry().equalsIgnoreCase("webSeries") && messages.getVideoUrl().equalsIgnoreCase("FALSE") && messages.getKey().equalsIgnoreCase(key) && !messages.getPath().equalsIgnoreCase(path) && !messages.getPath().equalsIgnoreCase("Complete")) {
                    try {
                        seasonMessage.add(new webContact(messages.getImageUrlVertical(), messages.getImageUrlHorizontal(), messages.getDriveImageUrlHorizontal(), messages.getDriveImageUrlVertical(), messages.getKey(), messages.getPath()));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }


            }

            episodeText.setVisibility(View.VISIBLE);
            // Fewer than two episodes means a single title: "(Complete)" when the entry's latest
            // or path is Complete, otherwise a season label with Episode-1.
            if (episodeCount < 2) {
                episodeText.setVisibility(View.GONE);
                movieText.setTextSize(35);
                movieText.setText(key);

                // A rating of FALSE or "" is left out; otherwise it is appended in brackets here
                // and in parentheses in the episode labels.
                if (completeSeason.equalsIgnoreCase("Complete") || lastSeason.equalsIgnoreCase("Complete")) {
                    saveMovieName = key + " Complete";
                    if(rating.equalsIgnoreCase("FALSE") || rating.equalsIgnoreCase("")){
                        episodeNameText.setText("(Complete)");
                    }else{
                        episodeNameText.setText("(Complete)"+" ["+rating+"]");
                    }
                } else {

                    if (path != null) {
                        try {
                            if (path.length() > 0) {
                                try {
                                    // "S1" -> "Season-1"
                                    StringBuilder stringBuilder = new StringBuilder(path);
                                    stringBuilder.insert(1, "eason-");
                                    lastSeason = stringBuilder.toString();
                                } catch (StringIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }

                            }
                            saveMovieName = key + " " + lastSeason + " Episode 1";
                            seasonNameText.setText(lastSeason);
                            if(rating.equalsIgnoreCase("FALSE") || rating.equalsIgnoreCase("")){
                                episodeNameText.setText("Episode-1");
                            }else{
                                episodeNameText.setText("Episode-1"+" ("+rating+")");
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                    // Raised to 2 so a one-card episode row is still bound below; the Complete
                    // case keeps its count and binds no row.
                    episodeCount = 2;
                }

            } else {

                // With two or more episodes and episodeNo "", the title fields are not set here.
                // insert(1, ...) needs a path of at least one character.
                if (!episodeNo.equalsIgnoreCase("")) {
                    movieText.setText(key);
                    StringBuilder stringBuilder = new StringBuilder(path);
                    stringBuilder.insert(1, "eason-");
                    String seasonLabel = stringBuilder.toString();
                    // Example: key "X", path "S2", episodeNo "3" gives "X Season-2 Episode 3".
                    saveMovieName = key + " " + seasonLabel + " Episode " + episodeNo;
                    seasonNameText.setText(seasonLabel);
                    if(rating.equalsIgnoreCase("FALSE") || rating.equalsIgnoreCase("")){
                        episodeNameText.setText("Episode-" + episodeNo);
                    }else {
                        episodeNameText.setText("Episode-" + episodeNo+" ("+rating+")");
                    }

                }

            }


            downloadButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            // The episode adapter also receives episodeNo, so it can tell which card is current.
            if (episodeCount > 1) {
                try {
                    adapter = new episodeAdapter(this, episodeMessage, episodeNo);
                    episodeList.setAdapter(adapter);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                int episodeNoInt = 0;
                try {
                    episodeNoInt = Integer.parseInt(episodeNo);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Episodes up to 3 start the row at card 0; higher ones start two below the
                // number. Example: episode 7 starts at index 5, the card just before the current
                // card at index 6.
                int position = 0;
                if (episodeNoInt > 3) {
                    position = episodeNoInt - 2;
                }

                if(episodeMessage!=null){
                    if(episodeMessage.size()>0){
                        episodeLayoutManager.scrollToPosition(position);
                        // The second argument is a pixel offset from the start edge; here it
                        // equals the number of episodes.
                        episodeLayoutManager.scrollToPositionWithOffset(position, episodeMessage.size());
                        episodeLayoutManager.setSmoothScrollbarEnabled(true);
                    }
                }




            }

            // Season cards were collected in the same pass; an empty list hides the season title.
            if (seasonMessage != null) {
                if (seasonMessage.size() > 0) {
                    seasonText.setVisibility(View.VISIBLE);
                    try {
                        adapter = new webAdapter(this, seasonMessage, 1, false);
                        seasonList.setAdapter(adapter);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }


                } else {
                    seasonText.setVisibility(View.GONE);
                }
            }

            // Runs after saveMovieName is composed above, because the playlist match compares
            // against it.
            checkVideoSaveAlreadyORNot();

        } else {

            // No cached catalog: the episode row is reset and the data comes from Firebase.
            savePath = path;

            episodeMessage = new ArrayList<>();

            boolean condition = false;
            String webSeriesPath = "false";
            try {
                webSeriesPath = getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("webSeriesPath", "false");
                if (webSeriesPath.equalsIgnoreCase("false")) {
                    GetWebSeriesPath(2, number, path);
                } else {
                    condition = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                condition = true;
            }

            if (condition && !webSeriesPath.equalsIgnoreCase("false")) {
                ref = new Firebase(webSeriesPath + "webSeries");
                ref.keepSynced(true);
                final String finalPath = webSeriesPath;
                // One read per call: the next switch or visit reads it again.
                final Firebase readRef = ref;
                ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        readRef.removeEventListener(this);
                        // One read per group; a group whose children include key, ignoring case,
                        // becomes upperKey and starts the next step. break ends only that group's
                        // scan, so a key found in two groups starts the next step once for each.
                        for (final DataSnapshot upperKey : dataSnapshot.getChildren()) {
                            Firebase ref = new Firebase(finalPath + "webSeries/" + upperKey.getKey());
                            ref.keepSynced(true);
                            ref.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    ref.removeEventListener(this);
                                    try {
                                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                            if (ds.getKey().equalsIgnoreCase(key)) {
                                                webDetailActivity.this.upperKey = upperKey.getKey();

                                                // number 0, opened by season name, goes through
                                                // loadNamedSeason, which matches seasonName; any
                                                // other number goes through
                                                // getCurrentVideoUrlandOtherUrl, which uses path.
                                                if (number == 0) {
                                                    loadNamedSeason();
                                                } else {
                                                    getCurrentVideoUrlandOtherUrl();
                                                }

                                                break;
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled(FirebaseError firebaseError) {
                                }
                            });

                        }
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
            }


        }

    }

    /**
     * Binds the recommendation grid and hides the loading cover. With more than 31 entries it
     * draws up to 30 distinct random entries whose key differs from the current series; with 31 or
     * fewer it shows the list unchanged, the current series included.
     */
    private void getRandomList(List<webContact> contact) {

        randomList = new ArrayList<>();


        List<webContact> randomFinalList = new ArrayList<>();

        int upperLimit = contact.size() - 1;

        // pick up to 30 random entries that are not the current series
        if (upperLimit > 30) {
            try {
                // Candidates are indices 0 to size-2, since upperLimit is size-1. Example: 40
                // entries give 39 candidates; each draw removes one, and drawing stops at 30
                // accepted entries or when none remain.
                List<Integer> generated = new ArrayList<Integer>(upperLimit);

                for (int i = 0; i < upperLimit; i++) {
                    generated.add(i);
                }

                Random rnd = new Random();
                int counter = 0;
                while (generated.size() > 0 && counter != 30) {
                    int index = rnd.nextInt(generated.size());

                    int value = generated.remove(index);

                    try {
                        // An entry of the current series uses up a candidate without counting
                        // toward the 30.
                        if (!contact.get(value).getKey().equals(key)) {
                            randomFinalList.add(contact.get(value));
                            counter = counter + 1;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            try {
                randomList = randomFinalList;
                adapter = new webAdapter(this, randomFinalList, 0, false);
                recomendedList.setAdapter(adapter);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        } else {
            try {
                randomList = contact;
                adapter = new webAdapter(this, contact, 0, false);
                recomendedList.setAdapter(adapter);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }


        // Hidden only here, so the cover stays up until a recommendation source reaches this
        // method.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the series node webSeries/upperKey/key. The child whose name equals seasonName,
     * ignoring case, becomes the episode row through getEpisodeList; every other child goes to
     * getSeasonList, which skips poster. upperKey has to be set first by getInnerKey's online
     * branch.
     */
    private void loadNamedSeason() {
        seasonMessage = new ArrayList<>();

        boolean condition = false;
        String webSeriesPath = "false";
        try {
            webSeriesPath = getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("webSeriesPath", "false");
            if (webSeriesPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(3, 0, "false");
            } else {
                condition = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            condition = true;
        }

        if (condition && !webSeriesPath.equalsIgnoreCase("false")) {
            ref = new Firebase(webSeriesPath + "webSeries/" + upperKey + "/" + key);
            ref.keepSynced(true);
            // One read per call: the next switch or visit reads it again.
            final Firebase readRef = ref;
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    readRef.removeEventListener(this);
                    try {

                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            if (seasonName.equalsIgnoreCase(ds.getKey())) {

                                // Each match starts its own read; the season cards arrive
                                // independently through getSeasonList.
                                getEpisodeList(ds.getKey());

                            } else {
                                getSeasonList(ds.getKey());
                            }
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }

    }

    /**
     * Same read as loadNamedSeason but picks the episode row by path. With a non-empty path that
     * season is loaded once and every other child except poster becomes a season card; with an
     * empty path the first child in snapshot order becomes the episode row and the rest become
     * cards.
     */
    private void getCurrentVideoUrlandOtherUrl() {
        seasonMessage = new ArrayList<>();

        boolean condition = false;
        String webSeriesPath = "false";
        try {
            webSeriesPath = getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("webSeriesPath", "false");
            if (webSeriesPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(4, 0, "false");
            } else {
                condition = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            condition = true;
        }

        if (condition && !webSeriesPath.equalsIgnoreCase("false")) {
            ref = new Firebase(webSeriesPath + "webSeries/" + upperKey + "/" + key);
            ref.keepSynced(true);
            // One read per call: the next switch or visit reads it again.
            final Firebase readRef = ref;
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    readRef.removeEventListener(this);

                    boolean checkfirsttime = false;
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {

                        try {

                            // path is the field; startEpisodeList sets it to the season name. A
                            // null path throws on each child and nothing loads.
                            if (path.equalsIgnoreCase("")) {

                                if (checkfirsttime) {
                                    if (!path.equalsIgnoreCase(ds.getKey()) && !ds.getKey().equalsIgnoreCase("poster")) {
                                        getSeasonList(ds.getKey());
                                    }
                                } else {
                                    // In the empty-path case the first child is taken as the
                                    // season even if it is named poster.
                                    getEpisodeList(ds.getKey());
                                    checkfirsttime = true;
                                }
                            } else {

                                if (!checkfirsttime) {
                                    getEpisodeList(path);
                                    checkfirsttime = true;
                                }
                                if (!path.equalsIgnoreCase(ds.getKey()) && !ds.getKey().equalsIgnoreCase("poster")) {
                                    getSeasonList(ds.getKey());
                                }


                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }

    }

    /**
     * Adds one season card built from the first child of webSeries/upperKey/key/path and rebinds
     * the season row. Called once per season, so the cards appear one read at a time in the order
     * the reads return; poster and Complete seasons get no card.
     */
    private void getSeasonList(final String path) {
        if (!path.equalsIgnoreCase("poster")) {

            boolean condition = false;
            String webSeriesPath = "false";
            try {
                webSeriesPath = getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("webSeriesPath", "false");
                if (webSeriesPath.equalsIgnoreCase("false")) {
                    GetWebSeriesPath(5, 0, path);
                } else {
                    condition = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                condition = true;
            }

            if (condition && !webSeriesPath.equalsIgnoreCase("false")) {
                ref = new Firebase(webSeriesPath + "webSeries/" + upperKey + "/" + key + "/" + path);
                ref.keepSynced(true);
                // One read per call: the next switch or visit reads it again.
                final Firebase readRef = ref;
                ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        readRef.removeEventListener(this);

                        // only the first episode of the season is used for its card
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            if (!path.equalsIgnoreCase("Complete")) {
                                try {
                                    seasonMessage.add(new webContact(ds.child("ImageUrlVertical").getValue().toString(), ds.child("ImageUrlHorizontal").getValue().toString(),
                                            ds.child("driveImageUrlHorizontal").getValue().toString(), ds.child("driveImageUrlVertical").getValue().toString(), key, path));
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The adapter is rebuilt after each added card, so the row shows
                            // partial results as reads arrive.
                            if (seasonMessage.size() > 0) {
                                seasonText.setVisibility(View.VISIBLE);
                                try {
                                    adapter = new webAdapter(webDetailActivity.this, seasonMessage, 1, false);
                                    seasonList.setAdapter(adapter);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                seasonText.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
            }

        }

    }

    /**
     * Loads one season node into the episode row and the shown episode. Each child's episode value
     * decides: Complete turns the screen into a single title, the child matching episodeNo fills
     * the labels and playback values, and every non-Complete child becomes an episode card in
     * snapshot order. savePath and episodeMessage are reset before the read so later taps index
     * this season.
     */
    private void getEpisodeList(final String path) {


        savePath = path;
        episodeMessage = new ArrayList<>();

        boolean condition = false;
        String webSeriesPath = "false";
        try {
            webSeriesPath = getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("webSeriesPath", "false");
            if (webSeriesPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(6, 0, path);
            } else {
                condition = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            condition = true;
        }

        if (condition && !webSeriesPath.equalsIgnoreCase("false")) {

            ref = new Firebase(webSeriesPath + "webSeries/" + upperKey + "/" + key + "/" + path);
            ref.keepSynced(true);
            // One read per call: the next switch or visit reads it again.
            final Firebase readRef = ref;
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    readRef.removeEventListener(this);

                    // The name spinner is hidden as soon as any snapshot arrives, even an empty
                    // one.
                    movieProgressBar.setVisibility(View.GONE);
                    String episode;
                    try {
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {

                            // A child without an episode value throws, and the outer catch ends
                            // the loop there, keeping the cards read so far.
                            episode = ds.child("episode").getValue().toString();

                            if (episode.equalsIgnoreCase("Complete")) {
                                episodeText.setVisibility(View.GONE);
                                seasonText.setVisibility(View.GONE);
                                movieText.setTextSize(35);
                                movieText.setText(key);
                                episodeNameText.setText("(Complete)");
                                activity = ds.child("activity").getValue().toString();
                                videoUrl = ds.child("videoUrl").getValue().toString();
                                movieName = ds.child("episodeName").getValue().toString();
                                htmlFile = ds.child("htmlFile").getValue().toString();
                                horizontalImage = ds.child("ImageUrlHorizontal").getValue().toString();
                                verticalImage = ds.child("ImageUrlVertical").getValue().toString();
                                driveHorizontalImage = ds.child("driveImageUrlHorizontal").getValue().toString();
                                driveVerticalImage = ds.child("driveImageUrlVertical").getValue().toString();
                                catergory = ds.child("catergory").getValue().toString();
                                // Complete titles have no season or episode part.
                                saveMovieName = key + " Complete";
                            } else {

                                // Only the matching episode fills the title and playback fields.
                                if (ds.child("episode").getValue().toString().equalsIgnoreCase(episodeNo)) {


                                    movieText.setText(key);
                                    StringBuilder stringBuilder = new StringBuilder(path);
                                    stringBuilder.insert(1, "eason-");
                                    String seasonLabel = stringBuilder.toString();
                                    // Same label rule as getInnerKey; path needs at least one
                                    // character for insert(1, ...).
                                    saveMovieName = key + " " + seasonLabel + " Episode " + episodeNo;

                                    // An episodeName of FALSE means no name; otherwise the name
                                    // follows the number in parentheses.
                                    if (ds.child("episodeName").getValue().toString().equalsIgnoreCase("FALSE")) {
                                        seasonNameText.setText(seasonLabel);
                                        episodeNameText.setText("Episode-" + episodeNo);
                                    } else {
                                        seasonNameText.setText(seasonLabel);
                                        episodeNameText.setText("Episode-" + episodeNo + " (" + ds.child("episodeName").getValue().toString() + ")");
                                    }

                                    activity = ds.child("activity").getValue().toString();
                                    videoUrl = ds.child("videoUrl").getValue().toString();
                                    movieName = ds.child("episodeName").getValue().toString();
                                    htmlFile = ds.child("htmlFile").getValue().toString();
                                    horizontalImage = ds.child("ImageUrlHorizontal").getValue().toString();
                                    verticalImage = ds.child("ImageUrlVertical").getValue().toString();
                                    driveHorizontalImage = ds.child("driveImageUrlHorizontal").getValue().toString();
                                    driveVerticalImage = ds.child("driveImageUrlVertical").getValue().toString();
                                    catergory = ds.child("catergory").getValue().toString();

                                }

                            }

                            // Complete entries never become cards, so card index + 1 matches the
                            // episode number the tap handler passes.
                            if (!ds.child("episode").getValue().toString().equalsIgnoreCase("Complete")) {
                                try {
                                    episodeMessage.add(new webContact(ds.child("ImageUrlVertical").getValue().toString(), ds.child("ImageUrlHorizontal").getValue().toString(), ds.child("driveImageUrlHorizontal").getValue().toString(), ds.child("driveImageUrlVertical").getValue().toString(), key, path));
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    // Shown even when the loop stopped early, so play may run with values from an
                    // earlier episode or none.
                    downloadButton.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);


                    // An incoming "Complete" becomes "1" so the adapter and the parse below get a
                    // number.
                    if (episodeNo.equalsIgnoreCase("Complete")) {
                        episodeNo = "1";
                    }
                    try {
                        adapter = new episodeAdapter(webDetailActivity.this, episodeMessage, episodeNo);
                        episodeList.setAdapter(adapter);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    int episodeNoInt = 0;
                    try {
                        episodeNoInt = Integer.parseInt(episodeNo);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    int position = 0;

                    if (episodeNoInt > 3) {
                        position = episodeNoInt - 2;
                    }

                    episodeLayoutManager.scrollToPosition(position);
                    episodeLayoutManager.scrollToPositionWithOffset(position, episodeMessage.size());
                    episodeLayoutManager.setSmoothScrollbarEnabled(true);

                    // Runs after the matching child has set saveMovieName, so the save state
                    // reflects this episode.
                    checkVideoSaveAlreadyORNot();

                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }


    }

    /**
     * Opens the player chosen by activity: "1" VideoPlayer, "2" Youtube, any other non-empty value
     * DrivePlayer. All three get the same extras, so an added extra belongs in each intent. Null
     * or empty activity, as before any episode data has loaded, does nothing.
     */
    private void playVideo() {
        try {
            if (activity != null && !activity.equalsIgnoreCase("")) {
                switch (activity) {


                    case "1":

                        Intent VPIntent = new Intent(webDetailActivity.this, VideoPlayer.class);
                        VPIntent.putExtra("url", videoUrl);
                        VPIntent.putExtra("movieName", saveMovieName);
                        VPIntent.putExtra("flag", 0);
                        VPIntent.putExtra("key", key);
                        VPIntent.putExtra("path", savePath);
                        VPIntent.putExtra("episode", episodeNo);
                        VPIntent.putExtra("imageHorizontalPoster", horizontalImage);
                        VPIntent.putExtra("imageVericalPoster", verticalImage);
                        VPIntent.putExtra("driveImageHorizontalPoster", driveHorizontalImage);
                        VPIntent.putExtra("driveImageVerticalPoster", driveVerticalImage);
                        VPIntent.putExtra("Catergory", catergory);
                        VPIntent.putExtra("activity", activity);
                        // rating and latestCatergory are fixed strings, and latest repeats the
                        // episode number.
                        VPIntent.putExtra("rating", "false");
                        VPIntent.putExtra("industry", "webSeries");
                        VPIntent.putExtra("latestCatergory", "false");
                        VPIntent.putExtra("latest", episodeNo);
                        VPIntent.putExtra("htmlFile", htmlFile);
                        startActivity(VPIntent);


                        break;

                    case "2":

                        Intent YIntent = new Intent(webDetailActivity.this, Youtube.class);
                        YIntent.putExtra("url", videoUrl);
                        YIntent.putExtra("movieName", saveMovieName);
                        YIntent.putExtra("flag", 0);
                        YIntent.putExtra("key", key);
                        YIntent.putExtra("path", savePath);
                        YIntent.putExtra("episode", episodeNo);
                        YIntent.putExtra("imageHorizontalPoster", horizontalImage);
                        YIntent.putExtra("imageVericalPoster", verticalImage);
                        YIntent.putExtra("driveImageHorizontalPoster", driveHorizontalImage);
                        YIntent.putExtra("driveImageVerticalPoster", driveVerticalImage);
                        YIntent.putExtra("Catergory", catergory);
                        YIntent.putExtra("activity", activity);
                        YIntent.putExtra("rating", "false");
                        YIntent.putExtra("industry", "webSeries");
                        YIntent.putExtra("latestCatergory", "false");
                        YIntent.putExtra("latest", episodeNo);
                        YIntent.putExtra("htmlFile", htmlFile);
                        startActivity(YIntent);

                        break;

                    default:

                        Intent DIntent = new Intent(webDetailActivity.this, DrivePlayer.class);
                        DIntent.putExtra("url", videoUrl);
                        DIntent.putExtra("movieName", saveMovieName);
                        DIntent.putExtra("flag", 0);
                        DIntent.putExtra("key", key);
                        DIntent.putExtra("path", savePath);
                        DIntent.putExtra("episode", episodeNo);
                        DIntent.putExtra("imageHorizontalPoster", horizontalImage);
                        DIntent.putExtra("imageVericalPoster", verticalImage);
                        DIntent.putExtra("driveImageHorizontalPoster", driveHorizontalImage);
                        DIntent.putExtra("driveImageVerticalPoster", driveVerticalImage);
                        DIntent.putExtra("Catergory", catergory);
                        DIntent.putExtra("activity", activity);
                        DIntent.putExtra("rating", "false");
                        DIntent.putExtra("industry", "webSeries");
                        DIntent.putExtra("latestCatergory", "false");
                        DIntent.putExtra("latest", episodeNo);
                        DIntent.putExtra("htmlFile", htmlFile);
                        startActivity(DIntent);


                        break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // BackFlag 5 returns to playerActivity and clears the activities above it; any other value
        // uses the default back behaviour.
        if (BackFlag == 5) {
            Intent backIntent = new Intent(webDetailActivity.this, playerActivity.class);
            backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backIntent);
            finish();
        } else {
            super.onBackPressed();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            // Releases the Facebook interstitial created in onCreate.
            interstitialAd.destroy();
        }

    }


    @Override
    public void onClick(View v) {
        // The poster and the play layout both play; the other ids are handled case by case.
        switch (v.getId()) {

            case R.id.BlurImageView:

                playVideo();

                break;

            case R.id.playLayout:

                playVideo();

                break;

            case R.id.downloadIcon:

                // Set before starting the download screen, so an interstitial closed afterwards
                // opens it again with the same values.
                downloadActivityFlag = true;

                Intent intent = new Intent(webDetailActivity.this, InnerDownloadActivity.class);
                // The composed title, as the ad-close path passes it.
                intent.putExtra("movieName", saveMovieName);
                intent.putExtra("url", videoUrl);
                intent.putExtra("activity", activity);
                startActivity(intent);

                break;

            case R.id.shareButton:

                // The dialog stays up until sendInvitation or ShortLink's failure branch cancels
                // it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                ShortLink();
                break;

            case R.id.shareLayout:

                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                ShortLink();
                break;
            case R.id.savegrey:

                // Both save buttons stay disabled until the Firebase write or delete reports
                // success or failure.
                saveGreyButton.setClickable(false);
                saveBlueButton.setClickable(false);
                // Grey visible means not saved: switch to blue and append an entry; otherwise
                // switch to grey and delete.
                if (saveGreyButton.getVisibility() == View.VISIBLE) {
                    saveBlueButton.setVisibility(View.VISIBLE);
                    saveGreyButton.setVisibility(View.GONE);

                    saveVideotoDatabase();
                } else {

                    saveBlueButton.setVisibility(View.GONE);
                    saveGreyButton.setVisibility(View.VISIBLE);

                    // deleteVideoToDatabase removes the entry whose stored movieName equals the
                    // argument; this branch passes the movieName field, the episode name read by
                    // getEpisodeList, while the blue button's branch passes saveMovieName.
                    deleteVideoToDatabase(movieName);

                }
                break;
            case R.id.saveblue:

                saveGreyButton.setClickable(false);
                saveBlueButton.setClickable(false);
                if (saveGreyButton.getVisibility() == View.VISIBLE) {
                    saveBlueButton.setVisibility(View.VISIBLE);
                    saveGreyButton.setVisibility(View.GONE);

                    saveVideotoDatabase();
                } else {

                    saveBlueButton.setVisibility(View.GONE);
                    saveGreyButton.setVisibility(View.VISIBLE);

                    deleteVideoToDatabase(saveMovieName);

                }
                break;
            case R.id.likegrey:
                // Like state lives only in which icon is visible; nothing is stored, so it resets
                // whenever the layout is inflated.
                if (likeGreyButton.getVisibility() == View.VISIBLE) {
                    likeBlueButton.setVisibility(View.VISIBLE);
                    likeGreyButton.setVisibility(View.GONE);
                } else {

                    likeBlueButton.setVisibility(View.GONE);
                    likeGreyButton.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.likeblue:
                if (likeGreyButton.getVisibility() == View.VISIBLE) {
                    likeBlueButton.setVisibility(View.VISIBLE);
                    likeGreyButton.setVisibility(View.GONE);
                } else {

                    likeBlueButton.setVisibility(View.GONE);
                    likeGreyButton.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.crossButton:

                 // Leaves for playerActivity with flag 1, clearing the activities above it.
                 Intent backIntent = new Intent(this, playerActivity.class);
                 backIntent.putExtra("flag", 1);
                 backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(backIntent);
                 finish();
                 break;

            case R.id.likelayout:

                if (likeGreyButton.getVisibility() == View.VISIBLE) {
                    likeBlueButton.setVisibility(View.VISIBLE);
                    likeGreyButton.setVisibility(View.GONE);
                } else {

                    likeBlueButton.setVisibility(View.GONE);
                    likeGreyButton.setVisibility(View.VISIBLE);

                }

                break;


        }
    }

    /**
     * Cancels the waiting dialog and opens the system share chooser; the plain and HTML extras
     * carry the same text with the link on its own line.
     */
    private void sendInvitation(String deepLink) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
        String shareBody = "Watch Amazing Movies & WebSeries from Soffu App \n"+ deepLink+" \n" +
                "Use this Link to Watch this Movie";
        String share = "Watch Amazing Movies & WebSeries from Soffu App \n"+deepLink+" \n" +
                "Use this Link to Watch this Movie";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Watch Amazing Movies & WebSeries from Soffu App");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(android.content.Intent.EXTRA_HTML_TEXT, share);
        startActivity(Intent.createChooser(sharingIntent, "Share With"));
    }

    /**
     * Builds a long dynamic link with htmlFile as its link parameter, asks Firebase Dynamic Links
     * to shorten it and shares the short link. htmlFile is inserted without URL encoding, so it
     * has to be valid as a query value already.
     */
    private void ShortLink(){

        final String deepLink="https://share-link.example/?link="+htmlFile+"&apn=sytalio.apsolution.soffu&amv=1&efr=1";

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(deepLink))
                .setDomainUriPrefix("share-link.example")
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // A failed shortening cancels the dialog and shows a toast; nothing is
                        // shared.
                        if(task.isSuccessful()){
                            Uri shortLink=null;
                            // Both links are read only on API 19 and above. Below that shortLink
                            // stays null, no share sheet opens, and the progress dialog stays up.
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                                shortLink=task.getResult().getShortLink();
                            }
                            Uri previewLink=null;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                                previewLink=task.getResult().getPreviewLink();
                            }

                            // Only the short link is shared; the preview link is read but not
                            // passed on.
                            if(shortLink!=null){
                                sendInvitation(shortLink.toString());
                            }


                        }else{
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                            }
                            Toast.makeText(webDetailActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Records a share link with the user's refer value as a new push child of movieShareShortLink,
     * in the database whose URL is stored under shareLink, then shares it. Without that preference
     * it calls GetWebSeriesPath with flag 4.
     */
    private void setReferNotoDataBase(final String shareLink) {
        SharedPreferences preferences = getSharedPreferences("AllValues", MODE_PRIVATE);
        String myRefer = preferences.getString("myRefer", "PRI98036");
        String shareFirebaseCustom = preferences.getString("shareLink", null);
        if (shareFirebaseCustom == null) {

            GetWebSeriesPath(4, 0, shareLink);

        } else {
            FirebaseDatabase database = FirebaseDatabase.getInstance(shareFirebaseCustom);
            DatabaseReference mDatabaseReference = database.getReference();
            mDatabaseReference.keepSynced(true);

            Map<String, String> map = new HashMap<>();
            map.put("shareLink", shareLink);
            map.put("referNo", myRefer);

            // push() creates a new unique child key, so repeated shares add entries rather than
            // replace one.
            mDatabaseReference.child("movieShareShortLink").push().setValue(map)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                            }
                            sendInvitation(shareLink);
                        }

                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                    Toast.makeText(webDetailActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Appends the shown episode to the user's playlist at recent + soofuPlaylist/ + myRefer. It
     * reads the playlist once through the legacy client, derives the next key from the last child,
     * writes through the FirebaseDatabase API and re-enables the save buttons when the write
     * finishes.
     */
    private void saveVideotoDatabase() {

        boolean condition = false;
        final SharedPreferences preferences = getSharedPreferences("AllValues", MODE_PRIVATE);
        // myRefer names the user's playlist node; a fixed default is used when none is stored.
        final String myRefer = preferences.getString("myRefer", "PRI98036");
        String recentPath = "false";

        try {
            recentPath = preferences.getString("recent", "false");
            if (recentPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(7, 0, "false");
            } else {
                condition = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (condition && !recentPath.equalsIgnoreCase("false")) {
            final String path = recentPath + "soofuPlaylist/" + myRefer;
            final String finalRecentPath = recentPath;

            final Firebase ref = new Firebase(path);

            // The returned listener is kept in refListener so the callback can remove itself.
            refListener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    int childrenCount = (int) dataSnapshot.getChildrenCount();
                    // playlist is full: drop the oldest entry before adding the new one
                    if (childrenCount > 50) {

                        // Example: 51 children keyed 1 to 51 give allLastKeys[0] = "1" to remove
                        // and the new key "52".
                        String lastKey = "false";
                        int index = 0;
                        String[] allLastKeys = new String[childrenCount];
                        String newKeyNo = "false";

                        for (DataSnapshot DS : dataSnapshot.getChildren()) {
                            lastKey = DS.getKey();
                            allLastKeys[index++] = lastKey;
                            newKeyNo = lastKey;
                            try {
                                newKeyNo = Integer.toString((Integer.parseInt(lastKey) + 1));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        Map<String, String> stringDataMap = new HashMap<>();
                        stringDataMap.put("catergory", catergory);
                        stringDataMap.put("activity", activity);
                        stringDataMap.put("htmlFile", htmlFile);
                        stringDataMap.put("ImageUrlHorizontal", horizontalImage);
                        stringDataMap.put("ImageUrlVerical", verticalImage);
                        stringDataMap.put("driveImageUrlHorizontal", driveHorizontalImage);
                        stringDataMap.put("driveImageUrlVertical", driveVerticalImage);
                        stringDataMap.put("movieName", saveMovieName);
                        stringDataMap.put("rating", "false");
                        stringDataMap.put("videoUrl", videoUrl);
                        stringDataMap.put("Industry", "webSeries");
                        stringDataMap.put("latest", episodeNo);
                        stringDataMap.put("latestCatergory", "");
                        stringDataMap.put("key", key);
                        stringDataMap.put("path", savePath);

                        StringBuilder stringBuilder = new StringBuilder(finalRecentPath);
                        // Drops the last character of the recent base URL, the one the relative
                        // path was appended after, to form the database instance URL.
                        stringBuilder.deleteCharAt(finalRecentPath.length() - 1);
                        FirebaseDatabase database = FirebaseDatabase.getInstance(stringBuilder.toString());
                        DatabaseReference mDatabaseReference = database.getReference();

                        // The removal and the write are issued independently; only the write
                        // reports back to the buttons.
                        mDatabaseReference.child("soofuPlaylist").child(myRefer).child(allLastKeys[0]).removeValue();
                        mDatabaseReference.child("soofuPlaylist").child(myRefer).child(newKeyNo)
                                .setValue(stringDataMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                saveGreyButton.setClickable(true);
                                saveBlueButton.setClickable(true);
                            }

                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                saveGreyButton.setClickable(true);
                                saveBlueButton.setClickable(true);
                            }
                        });

                    } else {
                        // An empty playlist keeps lastKey "0", so the first entry gets key "1"; a
                        // non-numeric last key is reused as it is, and the new entry replaces that
                        // child.
                        String lastKey = "0";
                        String newKeyNo;
                        for (DataSnapshot DS : dataSnapshot.getChildren()) {
                            lastKey = DS.getKey();
                        }

                        newKeyNo = lastKey;
                        try {
                            newKeyNo = Integer.toString((Integer.parseInt(lastKey) + 1));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        Map<String, String> stringDataMap = new HashMap<>();
                        stringDataMap.put("catergory", catergory);
                        stringDataMap.put("activity", activity);
                        stringDataMap.put("htmlFile", htmlFile);
                        stringDataMap.put("ImageUrlHorizontal", horizontalImage);
                        stringDataMap.put("ImageUrlVerical", verticalImage);
                        stringDataMap.put("driveImageUrlHorizontal", driveHorizontalImage);
                        stringDataMap.put("driveImageUrlVertical", driveVerticalImage);
                        stringDataMap.put("movieName", saveMovieName);
                        stringDataMap.put("rating", "false");
                        stringDataMap.put("videoUrl", videoUrl);
                        stringDataMap.put("Industry", "webSeries");
                        stringDataMap.put("latest", episodeNo);
                        stringDataMap.put("latestCatergory", "");
                        stringDataMap.put("key", key);
                        stringDataMap.put("path", savePath);


                        StringBuilder stringBuilder = new StringBuilder(finalRecentPath);
                        stringBuilder.deleteCharAt(finalRecentPath.length() - 1);
                        FirebaseDatabase database = FirebaseDatabase.getInstance(stringBuilder.toString());
                        DatabaseReference mDatabaseReference = database.getReference();
                        mDatabaseReference.child("soofuPlaylist").child(myRefer).child(newKeyNo)
                                .setValue(stringDataMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                saveGreyButton.setClickable(true);
                                saveBlueButton.setClickable(true);
                            }

                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                saveGreyButton.setClickable(true);
                                saveBlueButton.setClickable(true);
                            }
                        });


                    }

                    // Removing after the write starts limits this listener to its first snapshot.
                    ref.removeEventListener(refListener);

                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }


    }

    /**
     * Removes the first playlist entry whose movieName equals name, case-sensitive, and re-enables
     * the save buttons when the removal finishes. Reads the playlist once through the legacy
     * client, like saveVideotoDatabase.
     */
    private void deleteVideoToDatabase(final String name) {

        boolean condition = false;
        final SharedPreferences preferences = getSharedPreferences("AllValues", MODE_PRIVATE);
        final String myRefer = preferences.getString("myRefer", "PRI98036");
        String recentPath = "false";
        try {
            recentPath = preferences.getString("recent", "false");
            if (recentPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(8, 0, name);
            } else {
                condition = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (condition && !recentPath.equalsIgnoreCase("false")) {
            final String path = recentPath + "soofuPlaylist/" + myRefer;
            final String finalRecentPath = recentPath;

            final Firebase ref = new Firebase(path);

            refDeleteListener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot DS : dataSnapshot.getChildren()) {
                        try {
                            String movieName = DS.child("movieName").getValue().toString();
                            if (movieName != null && !movieName.equalsIgnoreCase("")) {
                                // Case-sensitive here, while checkVideoSaveAlreadyORNot compares
                                // ignoring case.
                                if (DS.child("movieName").getValue().toString().equals(name)) {
                                    String key = DS.getKey();

                                    StringBuilder stringBuilder = new StringBuilder(finalRecentPath);
                                    stringBuilder.deleteCharAt(finalRecentPath.length() - 1);
                                    FirebaseDatabase database = FirebaseDatabase.getInstance(stringBuilder.toString());
                                    DatabaseReference mDatabaseReference = database.getReference();

                                    mDatabaseReference.child("soofuPlaylist").child(myRefer).child(key).removeValue()
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    saveGreyButton.setClickable(true);
                                                    saveBlueButton.setClickable(true);
                                                }

                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {

                                            saveGreyButton.setClickable(true);
                                            saveBlueButton.setClickable(true);
                                            Toast.makeText(webDetailActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                                        }
                                    });

                                    break;
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }


                    }

                    // Removed after the first pass, so later playlist changes do not trigger more
                    // deletes.
                    ref.removeEventListener(refDeleteListener);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }

    }


    /**
     * Marks the save button blue when any playlist entry's movieName equals saveMovieName,
     * ignoring case; a miss leaves the buttons as they are. Called after each episode load.
     */
    private void checkVideoSaveAlreadyORNot() {

        String referNo = "PRI98036";

        boolean condition = false;
        SharedPreferences preferences = getSharedPreferences("AllValues", MODE_PRIVATE);
        // The same playlist that saveVideotoDatabase and deleteVideoToDatabase write to.
        referNo = preferences.getString("myRefer", "PRI98036");
        String recentPath = "false";
        try {
            recentPath = preferences.getString("recent", "false");
            if (recentPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(9, 0, "false");
            } else {
                condition = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (condition && !recentPath.equalsIgnoreCase("false")) {
            final String path = recentPath + "soofuPlaylist/" + referNo;

            // One read per call: the check runs again on every episode or season switch.
            final Firebase checkRef = new Firebase(path);
            checkRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Entries missing movieName throw, are printed and skipped; the scan goes on
                    // with the next entry.
                    for (DataSnapshot DS : dataSnapshot.getChildren()) {
                        try {
                            String movieName = DS.child("movieName").getValue().toString();
                            if (!movieName.equalsIgnoreCase("")) {
                                if (movieName.equalsIgnoreCase(saveMovieName)) {

                                    saveBlueButton.setVisibility(View.VISIBLE);
                                    saveGreyButton.setVisibility(View.GONE);
                                    break;

                                }
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }


                    }
                    checkRef.removeEventListener(this);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }


    }

    /**
     * Reads the config node and caches its base URLs plus databaseOrNot as whichDataBaseUser, then
     * refreshes the catalog: databaseOrNot "false" reads allMovie from Firebase, any other value
     * posts to the HTTP endpoint. A missing child skips both the caching and the refresh.
     */
    private void whichDatabaseUse() {
        Firebase ref;
        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
         ref = new Firebase("https://config-db.example/path");
        ref.keepSynced(true);
        // One read per call: the next switch or visit reads it again.
        final Firebase readRef = ref;
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                readRef.removeEventListener(this);
                try{
                    String webSeries=dataSnapshot.child("webSeries").getValue().toString();
                    String movie=dataSnapshot.child("movie").getValue().toString();
                    String all=dataSnapshot.child("all").getValue().toString();
                    String recent=dataSnapshot.child("recent").getValue().toString();
                    String mixData=dataSnapshot.child("mixData").getValue().toString();
                    String whichDataBase=dataSnapshot.child("databaseOrNot").getValue().toString();
                    SharedPreferences.Editor editor=getSharedPreferences("AllValues",MODE_PRIVATE).edit();
                    editor.putString("webSeriesPath",webSeries);
                    editor.putString("all",all);
                    editor.putString("recent",recent);
                    editor.putString("movie",movie);
                    editor.putString("mixData",mixData);
                    editor.putString("whichDataBaseUser",whichDataBase);
                    editor.apply();

                    // The choice is made from the fresh value, not from the cached
                    // whichDataBaseUser.
                    if(whichDataBase.equalsIgnoreCase("false")){
                        getDataFromFirebaseBase();
                    }else{
                        getAllDataFromDatabase();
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
     * Rebuilds the catalog cache from the allMovie node under the all base URL: each child becomes
     * a justAddedMessages entry and its movieName goes into a parallel name array, both saved as
     * JSON under AllDataList and searchNameList. Does nothing while all is still "false".
     */
    private void getDataFromFirebaseBase(){

        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        String all="false";
        try{
            all=getSharedPreferences("AllValues",Context.MODE_PRIVATE).getString("all","false");
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        if(!all.equalsIgnoreCase("false")){
            Firebase ref=new Firebase(all+"allMovie");
            ref.keepSynced(true);

            // One read per call: the next switch or visit reads it again.
            final Firebase readRef = ref;
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    readRef.removeEventListener(this);

                    // Sized from the child count, one name slot per child, so index stays in
                    // range.
                    String[] allMoviesName=new String[(int) dataSnapshot.getChildrenCount()];
                    List<justAddedMessages> listmessages = new ArrayList<>();
                    int index=0;
                    for(DataSnapshot ds:dataSnapshot.getChildren()){
                        try {
                            // The name is stored before the entry is built, so a child missing
                            // another field still has its name in searchNameList but no entry in
                            // AllDataList; a child without movieName leaves a null slot.
                            allMoviesName[index]=ds.child("movieName").getValue().toString();
                            listmessages.add(new justAddedMessages(ds.child("id").getValue().toString(), ds.child("catergory").getValue().toString(), ds.child("activity").getValue().toString(),
                                    ds.child("ImageUrlHorizontal").getValue().toString(), ds.child("ImageUrlVertical").getValue().toString(), ds.child("movieName").getValue().toString(), ds.child("rating").getValue().toString(),
                                    ds.child("videoUrl").getValue().toString(), ds.child("htmlFile").getValue().toString(),
                                    ds.child("Industry").getValue().toString(), ds.child("latest").getValue().toString(), ds.child("latestCatergory").getValue().toString(), ds.child("keyName").getValue().toString(),
                                    ds.child("pathName").getValue().toString(), ds.child("driveImageUrlHorizontal").getValue().toString(), ds.child("driveImageUrlVertical").getValue().toString()));

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        index=index+1;
                    }

                    try{
                        SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(listmessages);
                        String nameJson=gson.toJson(allMoviesName);
                        editor.putString("AllDataList", json);
                        editor.putString("searchNameList",nameJson);
                        editor.apply();
                        // Cleared only after a successful save, so a failed rebuild lets the next
                        // screen try again.
                        onlineDataLoadOnlineFirstTime=false;
                    }catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });

        }


    }


    /**
     * Same cache rebuild as getDataFromFirebaseBase, but the list comes from an HTTP POST carrying
     * the refer value; the response has to be a JSON object whose movieList array holds items with
     * every field read in onPostExecute.
     */
    private void getAllDataFromDatabase(){

        SharedPreferences preferences = getSharedPreferences("AllValues", MODE_PRIVATE);
        String referNo = preferences.getString("myRefer", "PRI98036");
        class MovieDataTask extends AsyncTask<String,Void,String> {
            private JSONObject jsonObject;
            private JSONArray jsonArray;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {

                // Only the getMovieData command is handled; params[1] is the refer value sent as
                // the form field referNo.
                if(params[0].equals("getMovieData")){


                    BufferedReader bufferedReader;
                    String result="";
                    OutputStream outputStream;
                    BufferedWriter bufferedWriter;
                    InputStream inputStream;
                    HttpURLConnection httpURLConnection;
                    String name="";
                    try{

                        name=params[1];

                        URL url=new URL("https://movie-data.example/MovieFire/movieDataGet.php");
                        httpURLConnection= (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        outputStream=httpURLConnection.getOutputStream();
                        bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                        // Form-encoded body referNo=value, with name and value URL-encoded as
                        // UTF-8.
                        String data= URLEncoder.encode("referNo","UTF-8")+"="+URLEncoder.encode(name,"UTF-8");
                        bufferedWriter.write(data);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();
                        inputStream=httpURLConnection.getInputStream();
                        // Lines are concatenated without separators; JSON needs no newlines
                        // between tokens, so parsing is unaffected.
                        bufferedReader=new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String line="";
                        while((line=bufferedReader.readLine())!=null){

                            try{
                                result+=line;
                            }catch (OutOfMemoryError e){
                                e.printStackTrace();
                            }

                        }
                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();

                        // Any I/O or URL failure falls through to return null, which onPostExecute
                        // ignores, so the old cache stays.
                        return result;
                    }catch(MalformedURLException e){
                        e.printStackTrace();
                    }catch(IOException e){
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
                if(result!=null){

                    try {
                        jsonObject=new JSONObject(result);
                        jsonArray=jsonObject.getJSONArray("movieList");
                        String[] allMoviesName=new String[jsonArray.length()];
                        JSONObject movie;
                        int jsonIndex=0,index=0;
                        List<justAddedMessages> listmessages = new ArrayList<>();
                        try {
                            // One item missing a field throws JSONException and abandons the whole
                            // list, so nothing is saved on that pass.
                            while(jsonIndex<jsonArray.length()){
                                movie=jsonArray.getJSONObject(jsonIndex);
                                allMoviesName[index]=movie.getString("movieName");
                                listmessages.add(new justAddedMessages(movie.getString("id"), movie.getString("catergory"), movie.getString("activity"),movie.getString("ImageUrlHorizontal"),
                                        movie.getString("ImageUrlVertical"), movie.getString("movieName"), movie.getString("rating"), movie.getString("videoUrl"), movie.getString("htmlFile"),
                                        movie.getString("Industry"), movie.getString("latest"), movie.getString("latestCatergory"), movie.getString("keyName"),movie.getString("pathName"),
                                        movie.getString("driveImageUrlHorizontal"), movie.getString("driveImageUrlVertical")));
                                jsonIndex=jsonIndex+1;
                                index=index+1;

                            }
                            try {
                                SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(listmessages);
                                String nameJson=gson.toJson(allMoviesName);
                                editor.putString("AllDataList", json);
                                editor.putString("searchNameList",nameJson);
                                editor.apply();
                                // Same flag as the Firebase path; later screens skip the refresh
                                // once either source has saved.
                                onlineDataLoadOnlineFirstTime=false;
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodError e) {
                                e.printStackTrace();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }

            }
        }
        MovieDataTask task=new MovieDataTask();
        // The request runs off the main thread; onPostExecute writes the cache back on the main
        // thread.
        task.execute("getMovieData",referNo);

    }

}
