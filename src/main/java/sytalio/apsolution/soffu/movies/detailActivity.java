/*
 * Shows the detail screen for one title, built from the extras it is started with: a poster, a
 * name sized to fit, play, download, like, save and share controls, and a list of related titles.
 * Remote base paths come from a config node and are cached in the "AllValues" preferences. The
 * save, delete, check and latest-list loaders each read that cache first, and when a path is
 * missing they fetch the config and are called again from its callback. The related list is drawn
 * from a cached catalogue, filtered by the current category or industry and sampled at random. A
 * pull to refresh reloads that catalogue from either a database node or an HTTP endpoint and then
 * rebuilds the list.
 */
package sytalio.apsolution.soffu.movies;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.firebase.client.FirebaseException;
import com.firebase.client.ValueEventListener;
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
import com.google.android.material.appbar.AppBarLayout;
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
import sytalio.apsolution.soffu.movies.Download.InnerDownloadActivity;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.player.DrivePlayer;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.player.Youtube;
import sytalio.apsolution.soffu.splashActivity;

/**
 * Receives every click itself: onClick dispatches on the view id. The like and save controls keep
 * their state only in which of two overlapping icons is visible, so any code that flips one icon
 * of a pair must also flip the other.
 */
public class detailActivity extends AppCompatActivity implements View.OnClickListener {
    private AppBarLayout appBarLayout;
    /**
     * Holds the related titles; getRandomList gives it a new adapter each time the list is
     * rebuilt.
     */
    private RecyclerView recyclerView;
    private ImageView blurImageView;
    private ImageView likeGrey, likeBlue, saveGrey, saveBlue;
    private TextView movieNameText;
    private TextView loadDataText;
    private RelativeLayout likeLayout;
    /**
     * Audience Network interstitial, created in onCreate, given a listener and loaded in
     * FirstadManage on each onStart, and destroyed in onDestroy.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Mobile Ads interstitial. It stays null until an id is known, either from the cached
     * "admobinterstitialId" preference in onCreate or from getAdmobId's database read. Every use
     * checks for null first.
     */
    private InterstitialAd FirstInterstitialAd;
    private ImageView downloadButton;
    /**
     * Dialog shown while a share link is built; sendInvitation, the ShortLink failure branch and
     * setReferNotoDataBase's callbacks each cancel it, but only when it is showing.
     */
    private ProgressDialog progressBar;


    /**
     * Listener handles are kept in fields so each callback can remove itself after the first pass
     * that acts: likeListener and dislikeListener after the row for this title is written,
     * refListener after the playlist write, and refDeleteListener after the playlist scan.
     */
    private Firebase likeRef, dislikeRef;
    private ValueEventListener likeListener;
    private ValueEventListener dislikeListener;
    private ValueEventListener refListener;
    private ValueEventListener refDeleteListener;

    //----------------All Variable-------------------------------
    private String catergory;
    /**
     * Player kind from the extras. "1" selects VideoPlayer, "2" selects Youtube and hides the
     * download icon, and any other non-empty value selects DrivePlayer. It is also passed on to
     * the player and to the download screen.
     */
    private String activity;
    private String rating;
    private String industry;
    /**
     * Filled from the "shareUrl" extra. It becomes the link parameter of the share link and the
     * "htmlFile" field of saved playlist rows.
     */
    private String htmlFile;
    private String verticalImage;
    private String horizontalImage;
    private String videoUrl;
    private String movieName;
    /**
     * Glide tries the drive posters first; the horizontalImage and verticalImage posters are the
     * fallback, and they are also what is written into playlist rows.
     */
    private String driveHorizontalImage;
    private String driveVerticalImage;


    //-----------*********************------------------------------
    private LinearLayout shareLinearLayout;
    /**
     * loadBarLayout is shown in onCreate and hidden only after getRandomList has set an adapter,
     * so it stays visible for as long as no list has been built.
     */
    private RelativeLayout loadBarLayout, crossLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Catalogue the related list is drawn from. It is loaded from preferences in recommendedList
     * or rebuilt by getJustAddedData. When a preference is absent, the list from an earlier call
     * is kept.
     */
    private List<justAddedMessages> productList;
    /**
     * Titles in the wanted category or industry, with the current title left out. checkCatergory
     * and checkIndustry rebuild it before getRandomList samples from it.
     */
    private List<justAddedMessages> categoryMatches;
    /**
     * Adapter data. getRandomList clears and refills it on each call and then hands it to a new
     * adapter.
     */
    private List<justAddedMessages> randomList;
    /**
     * Ten-second cap on the refresh spinner. Both catalogue loaders cancel it once data has been
     * cached, so it only stops the spinner when no data arrives.
     */
    private CountDownTimer loadDataTimer;
    /**
     * Passed through to the list adapter and read in onBackPressed, where a value of 5 sends the
     * user to playerActivity instead of using the default back behaviour.
     */
    private int backFlag = 0;
    /**
     * Set by the download click and cleared on each onStart. If the interstitial closes while the
     * flag is set, onAdClosed starts the download screen.
     */
    private boolean downloadActivityFlag = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in place when the window and
        // its views are created.
        setTheme(R.style.moveInformation);
        super.onCreate(savedInstanceState);
        //-----------Full screen ----------------------------------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //-----------Full screen end------------------------------------------
        try {
            setContentView(R.layout.activity_detail);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // All view lookups and listener wiring share one try, so a failure at any step stops the
        // wiring of every view after it.
        try {

            loadBarLayout = findViewById(R.id.loadingBarLayout);
            loadBarLayout.setVisibility(View.VISIBLE);
            refreshLayout = findViewById(R.id.refreshPage);
            loadDataText = findViewById(R.id.dataLoadText);
            loadDataText.setVisibility(View.GONE);

            blurImageView = findViewById(R.id.BlurImageView);
            RelativeLayout playLayout = findViewById(R.id.playLayout);
            likeGrey = findViewById(R.id.likegrey);
            likeBlue = findViewById(R.id.likeblue);
            saveGrey = findViewById(R.id.savegrey);
            saveBlue = findViewById(R.id.saveblue);
            ImageView shareButton = findViewById(R.id.shareButton);
            movieNameText = findViewById(R.id.movieNameText);
            likeLayout = findViewById(R.id.likelayout);
            shareLinearLayout = findViewById(R.id.shareLayout);
            appBarLayout = findViewById(R.id.appBarLayout);
            crossLayout= findViewById(R.id.crossButton);
            downloadButton= findViewById(R.id.downloadIcon);

            // Each toggle is a pair of overlapping icons, and exactly one icon of each pair starts
            // visible. onClick reads which icon is visible to decide between like and dislike, or
            // between save and delete.
            likeGrey.setVisibility(View.VISIBLE);
            likeBlue.setVisibility(View.GONE);
            saveGrey.setVisibility(View.VISIBLE);
            saveBlue.setVisibility(View.GONE);

            //--------------Click Listener-------------------------------------
            downloadButton.setOnClickListener(this);
            playLayout.setOnClickListener(this);
            likeGrey.setOnClickListener(this);
            likeBlue.setOnClickListener(this);
            saveGrey.setOnClickListener(this);
            saveBlue.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            crossLayout.setOnClickListener(this);
            likeLayout.setOnClickListener(this);
            shareLinearLayout.setOnClickListener(this);
            blurImageView.setOnClickListener(this);
            //--------------------------------------------------------------------
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        //-------------------------------------------------------------------------------------
        Bundle extras = getIntent().getExtras();
        // Every extra defaults to an empty string, so when extras exist all of these fields are
        // non-null. The emptiness checks that follow rely on this.
        if (extras != null) {
            try {
                videoUrl = extras.getString("url", "");
                movieName = extras.getString("movieName", "");
                horizontalImage = extras.getString("imageHorizontalPoster", "");
                verticalImage = extras.getString("imageVericalPoster", "");
                driveHorizontalImage = extras.getString("driveImageHorizontalPoster", "");
                driveVerticalImage = extras.getString("driveImageVerticalPoster", "");
                catergory = extras.getString("Catergory", "");
                activity = extras.getString("activity", "");
                rating = extras.getString("rating", "");
                industry = extras.getString("industry", "");
                htmlFile = extras.getString("shareUrl", "");
                backFlag = extras.getInt("backFlag", 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        try {
            // An empty activity leaves the download icon as the layout has it; only "2" hides it.
            if (!activity.equalsIgnoreCase("")) {
                if (activity.equalsIgnoreCase("2")) {
                    downloadButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The title size steps down with its length: fewer than 30 characters gives 28, 30 to 44
        // gives 25, 45 to 54 gives 22, 55 to 64 gives 18, and anything longer gives 16. For
        // example, a 50-character name falls in the third band and is shown at 22.
        if (!movieName.equalsIgnoreCase("")) {
            if (movieName.length() < 30) {
                movieNameText.setTextSize(28f);
            } else if (movieName.length() >= 30 && movieName.length() < 45) {
                movieNameText.setTextSize(25f);
            } else if (movieName.length() >= 45 && movieName.length() < 55) {
                movieNameText.setTextSize(22f);
            } else if (movieName.length() >= 55 && movieName.length() < 65) {
                movieNameText.setTextSize(18f);
            } else {
                movieNameText.setTextSize(16f);
            }
            movieNameText.setText(movieName);
        }
        try {
            // The drive poster is loaded first, at 400 by 400 and cached on disk. If that load
            // fails, onException loads horizontalImage with Picasso into the same view and returns
            // true, which tells Glide the failure is handled so it does not apply its own error
            // handling on top. onResourceReady returns false, so Glide sets the loaded image as
            // usual.
            Glide.with(this).load(driveHorizontalImage)
                    .placeholder(R.drawable.banner_hoirzontal_image).override(400, 400).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    try {
                        Picasso.with(detailActivity.this)
                                .load(horizontalImage).error(R.drawable.banner_hoirzontal_image).resize(400, 400)
                                .placeholder(R.drawable.banner_hoirzontal_image).into(blurImageView);
                    } catch (IllegalArgumentException iae) {
                        iae.printStackTrace();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(blurImageView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Nested scrolling is turned off on the list, so it moves together with the surrounding
        // NestedScrollView instead of scrolling on its own.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);
        layoutManager.setSmoothScrollbarEnabled(true);
        /*********************************************************************/

        NestedScrollView nestedScrollView = findViewById( R.id.nestedScrollView);
        // Giving the scroll view focus, scrolling it to 0,0 and expanding the app bar makes the
        // screen open at the top.
        nestedScrollView.getParent( ).requestChildFocus( nestedScrollView, nestedScrollView );
        nestedScrollView.setNestedScrollingEnabled( true );
        nestedScrollView.setSmoothScrollingEnabled(true);
        nestedScrollView.fullScroll(View.FOCUS_UP);
        nestedScrollView.scrollTo(0,0);
        appBarLayout.setExpanded(true);

        //-------Firebase Set Context--------------------------------------
        try {
            // The legacy Firebase client needs an Android context before any reference is built.
            // The loaders below set it again before their own use.
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        //---------Pull To Refresh-----------------------------------------
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                loadDataTimer = new CountDownTimer(10000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        refreshLayout.setRefreshing(false);
                    }
                };
                loadDataTimer.start();
               whichDatabaseUse();
            }
        });
        // Colours for the refresh spinner, which cycles through the four given in order.
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        //--------------------Facebook ad start------------------------------
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        // The banner view is built either way, but it is given an id, loaded and attached to the
        // layout only when splashActivity holds a non-empty banner id.
        AdView adView = new AdView(this);
        try {
            adView.setAdSize(AdSize.BANNER);
            if (!splashActivity.ADMOB_BANNER_ID.equalsIgnoreCase("")) {
                adView.setAdUnitId(splashActivity.ADMOB_BANNER_ID);
                AdRequest adRequest = new AdRequest.Builder().build();
                if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                    adView.loadAd(adRequest);
                }

                LinearLayout adLayout = findViewById(R.id.adView);
                adLayout.addView(adView);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // A cached interstitial id lets the ad be created at once. When the preference is absent,
        // getAdmobId reads the id from the database, caches it, and creates and loads the ad
        // there. Nothing is loaded in this method; the counter in onStart decides when a load
        // happens.
        SharedPreferences prefs = getSharedPreferences("AllValues", MODE_PRIVATE);
        String interstitialId = prefs.getString("admobinterstitialId", null);
        MobileAds.initialize(detailActivity.this, "YOUR_ADMOB_APP_ID");
        if( interstitialId != null){
            // ad now initialize
            FirstInterstitialAd = new InterstitialAd(this);
            FirstInterstitialAd.setAdUnitId(interstitialId);
        }else {
            getAdmobId();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every return to this screen, so an ad that closes later opens the download
        // screen only if the icon was tapped again during this visit.
        downloadActivityFlag = false;
        // FirstadManage attaches the show-on-load listener again each time, and adCountLogic
        // decides whether this visit loads an ad. Both are skipped until an interstitial id is
        // known.
        if (FirstInterstitialAd != null) {
            //ad load update.
            FirstadManage();
            adCountLogic();
        }

        // The 200 ms delay runs the saved-state check and the related list after onStart returns.
        // Both may read remote data and then update views.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVideoSaveAlreadyORNot();
                recommendedList();
            }
        }, 200);
    }
    /**
     * Reads the ad ids from the "soofuadmob" child under the cached "mixData" base path and caches
     * them under "admobinterstitialId" and "admobvideoId". It then creates the interstitial, loads
     * it and counts the visit. With no "mixData" cached it does nothing, and the ad stays null.
     */
    private void getAdmobId(){
        String urlData = null;
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            SharedPreferences prefs = getSharedPreferences("AllValues", MODE_PRIVATE);
            // "false" stands for a path that has not been cached yet. The save, delete, check and
            // catalogue loaders use the same default.
            urlData = prefs.getString("mixData", "false");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (urlData != null && !urlData.equalsIgnoreCase("false")) {
            String url = urlData + "soofuadmob";
            Firebase refPath = new Firebase(url);
            refPath.keepSynced(true);
            refPath.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        // When a child is absent, getValue returns null and toString throws. That
                        // skips the caching and the ad creation, but the listener is still removed
                        // below.
                        String interstitialId = snapshot.child("interstitialld").getValue().toString();
                        String videoId = snapshot.child("videold").getValue().toString();

                        SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                        editor.putString("admobinterstitialId", interstitialId);
                        editor.putString("admobvideoId", videoId);
                        editor.apply();

                        FirstInterstitialAd = new InterstitialAd(detailActivity.this);
                        FirstInterstitialAd.setAdUnitId(interstitialId);
                        FirstInterstitialAd.loadAd(new AdRequest.Builder().build());
                        adCountLogic();

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // One read is enough; the ids are cached for the next visits.
                    refPath.removeEventListener(this);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }

    /**
     * Attaches listeners to both interstitials and loads the Audience Network one. The Mobile Ads
     * listener shows its ad as soon as a load completes, so the loadAd call in adCountLogic is
     * what puts that ad on screen. When the ad closes, it opens the download screen if the
     * download icon was tapped during this visit.
     */
    private void FirstadManage() {
        if (FirstInterstitialAd != null) {

            try {
                FirstInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        FirstInterstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Uses the same three extras as the download click in onClick.
                        if (downloadActivityFlag) {
                            Intent intent = new Intent(detailActivity.this, InnerDownloadActivity.class);
                            intent.putExtra("movieName", movieName);
                            intent.putExtra("url", videoUrl);
                            intent.putExtra("activity", activity);
                            startActivity(intent);
                        }
                    }
                });
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        //....................................
        if (interstitialAd != null) {

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }
            });
            // Load failures thrown as exceptions are only printed. This interstitial's callbacks
            // are all empty, so neither success nor failure changes the screen.
            try {
                interstitialAd.loadAd();
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }catch (IllegalStateException ie){
                ie.printStackTrace();
            }

        }
    }
    //ad count logic
    public static int AdCounter = 0;
    /**
     * Each call counts one visit and draws a new threshold from 3 to 5: nextInt(3) gives 0 to 2,
     * and adding 3 shifts that to 3 to 5. When the count reaches the threshold, the count resets
     * and an ad load starts. For example, a counter that rises to 3 triggers on a draw of 3 and
     * waits on a draw of 4 or 5; once it reaches 5, every draw triggers. A load therefore starts
     * on every third to fifth call.
     */
    private void adCountLogic(){
        AdCounter ++;
        Random rn = new Random();
        int range = 5 - 3 + 1;
        int randomNum =  rn.nextInt(range) + 3;
       if(AdCounter >= randomNum){
          AdCounter = 0;
          if (FirstInterstitialAd != null) {
             FirstInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
       }
    }
    @Override
    protected void onDestroy() {
        // Only the Audience Network interstitial is destroyed here; the other ad objects are left
        // as they are.
        super.onDestroy();
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // The poster and the play area both start playback. Each icon and the layout around it
        // share the like and share handlers.
        switch (v.getId()) {

            case R.id.BlurImageView:
                playVideo();
                break;
            case R.id.playLayout:
                playVideo();
                break;
            // Goes to playerActivity with flag 0, clearing any activities above an existing
            // instance of it, and closes this screen.
            case R.id.crossButton:
                Intent intent = new Intent(detailActivity.this, playerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag",0);
                startActivity(intent);
                finish();
                break;
            // The flag is set before the screen starts, so an interstitial that closes during this
            // visit knows the download was asked for.
            case R.id.downloadIcon:
                downloadActivityFlag = true;
                intent = new Intent(detailActivity.this, InnerDownloadActivity.class);
                intent.putExtra("movieName", movieName);
                intent.putExtra("url", videoUrl);
                intent.putExtra("activity", activity);
                startActivity(intent);
                break;

            case R.id.likegrey:
            case R.id.likelayout:
            case R.id.likeblue:
                // The visible icon decides the action. If grey is visible, the title is not liked
                // yet, so the icon turns blue and the count goes up; otherwise it turns grey and
                // the count goes down. The icons change at once, before the remote write
                // completes.
                if (likeGrey.getVisibility() == View.VISIBLE) {
                    likeGrey.setVisibility(View.GONE);
                    likeBlue.setVisibility(View.VISIBLE);
                    likeVideo();

                } else {
                    likeGrey.setVisibility(View.VISIBLE);
                    likeBlue.setVisibility(View.GONE);
                    disLikeVideo();
                }
                break;
            case R.id.savegrey:
            case R.id.saveblue:
                // save function Here.
                saveGrey.setClickable(false);
                saveBlue.setClickable(false);
                if (saveGrey.getVisibility() == View.VISIBLE) {
                    saveBlue.setVisibility(View.VISIBLE);
                    saveGrey.setVisibility(View.GONE);
                    saveVideotoDatabase();
                } else {
                    saveBlue.setVisibility(View.GONE);
                    saveGrey.setVisibility(View.VISIBLE);
                    deleteVideoToDatabase(movieName);
                }
                break;
            case R.id.shareButton:
            case R.id.shareLayout:
                // The dialog stays up while the short link is built. sendInvitation closes it on
                // success, and the failure branch of ShortLink closes it on error.
                progressBar = new ProgressDialog(detailActivity.this);
                progressBar.setMessage("Please Wait...");
                progressBar.setCanceledOnTouchOutside(false);
                progressBar.show();
                // share function here.
                ShortLink();
                break;

        }
    }

    //Movie and web Series path decide
    //flag 1 =save video on database
    //flag 2 =delete video from database but send removename what is remove
    //flag 3 =check Video save already or not.
    private void GetWebSeriesPath(int flag,String removeName) {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String FIREBASE_URL = "https://path-config.example/path";

        Firebase refPath = new Firebase(FIREBASE_URL);
        // keepSynced keeps a local copy of this node, so later reads can be answered from it.
        refPath.keepSynced(true);
        refPath.addValueEventListener(new ValueEventListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // One read per call: the follow-up action runs once.
                refPath.removeEventListener(this);
                try {

                    // One missing child throws before apply, so none of the values are stored, and
                    // the follow-up action below is skipped: it would only ask for the path again.
                    String webSeries = snapshot.child("webSeries").getValue().toString();
                    String movie = snapshot.child("movie").getValue().toString();
                    String all = snapshot.child("all").getValue().toString();
                    String recent = snapshot.child("recent").getValue().toString();
                    String mixData = snapshot.child("mixData").getValue().toString();
                    String shareLink = snapshot.child("shareLink").getValue().toString();
                    SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                    editor.putString("driveImageShowOrNot", snapshot.child("driveImageShowOrNot").getValue().toString());
                    editor.putString("webSeriesPath", webSeries);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.putString("shareLink", shareLink);
                    editor.apply();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
                if(flag == 1){
                    saveVideotoDatabase();
                }else if(flag == 2){
                    deleteVideoToDatabase(removeName);
                }else if(flag == 3){
                    checkVideoSaveAlreadyORNot();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Adds the current title to this user's playlist under the cached "recent" base path. The new
     * row's key is the last child key plus one. When more than 50 rows exist, the first row is
     * removed as well, so the count stays level with each further save. If "recent" is not cached,
     * it reads the config with flag 1 and is called again from there.
     */
    private void saveVideotoDatabase() {
        // now save video to user database..
        boolean dataLoadFlag = true;
        String recentPath = "false";
        SharedPreferences prefsRefer = getSharedPreferences("AllValues", MODE_PRIVATE);
        // Names this user's node under "soffuPlaylist"; a fixed fallback is used when none is
        // stored. The delete and check methods read the same key.
        String myRefer = prefsRefer.getString("myRefer", "PRI98036");
        try {
            recentPath = prefsRefer.getString("recent", "false");
            if (recentPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(1,"false");
                dataLoadFlag = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (dataLoadFlag) {
            if (!recentPath.equalsIgnoreCase("false")) {
                // The playlist address is the base path followed by "soffuPlaylist/" and the user
                // node, so the base path has to end with a separator. The same base, with its last
                // character removed, is later passed to FirebaseDatabase.
                String playlistUrl = recentPath + "soffuPlaylist/" + myRefer;
                String databasePath = recentPath;
                try {
                Firebase refPath = new Firebase(playlistUrl);
                // Uses the legacy client to read the playlist and the newer FirebaseDatabase
                // client to write it. Both point at the same base path.
                refListener = refPath.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Starts at "0", so an empty playlist gets key "1" after the increment
                        // below.
                        String key = "0";
                        int childCount = (int) snapshot.getChildrenCount();
                        // With more than 50 rows, the keys are collected in delivery order. The
                        // first key's row is removed, and the new row goes under the last key plus
                        // one. For example, keys "1" to "51" make 51 rows, so "1" is removed and
                        // the title is saved under "52".
                        if(childCount > 50){
                            int i = 0;
                            String keyName[] = new String[childCount];
                            for (DataSnapshot ds : snapshot.getChildren()) {
                                key = ds.getKey();
                                keyName[i] = key;
                                try {
                                    // A key that is not a number is kept as it is. Each child's
                                    // key replaces the value anyway, so only the last key's
                                    // increment decides where the new row goes.
                                    int nextKey = Integer.parseInt(key) + 1;
                                    key = Integer.toString(nextKey);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                i++;
                            }
                            // The row copies every field received in the extras. "latest",
                            // "latestCatergory", "key" and "path" are written as empty strings.
                            Map<String, String> databasevalue = new HashMap<>();
                            databasevalue.put("catergory", catergory);
                            databasevalue.put("activity", activity);
                            databasevalue.put("htmlFile", htmlFile);
                            databasevalue.put("ImageUrlHorizontal", horizontalImage);
                            databasevalue.put("ImageUrlVerical", verticalImage);
                            databasevalue.put("driveImageUrlHorizontal", driveHorizontalImage);
                            databasevalue.put("driveImageUrlVertical", driveVerticalImage);
                            databasevalue.put("movieName", movieName);
                            databasevalue.put("rating", rating);
                            databasevalue.put("videoUrl", videoUrl);
                            databasevalue.put("Industry", industry);
                            databasevalue.put("latest", "");
                            databasevalue.put("latestCatergory", "");
                            databasevalue.put("key", "");
                            databasevalue.put("path", "");

                            StringBuilder databaseUrl = new StringBuilder(databasePath);
                            // Drops the trailing character of the base path to form the database
                            // address given to FirebaseDatabase.getInstance.
                            databaseUrl.deleteCharAt(databasePath.length() - 1);
                            DatabaseReference mref = FirebaseDatabase.getInstance(databaseUrl.toString()).getReference();
                            //remove first in list
                            mref.child("soffuPlaylist").child(myRefer).child(keyName[0]).removeValue();
                            mref.child("soffuPlaylist").child(myRefer).child(key).setValue(databasevalue)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveGrey.setClickable(true);
                                            saveBlue.setClickable(true);
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    saveGrey.setClickable(true);
                                    saveBlue.setClickable(true);
                                }
                            });
                        }else{
                            // With 50 rows or fewer, only the last delivered key matters, and it
                            // is incremented to give the new key. For example, keys "1", "2" and
                            // "3" put the title under "4".
                            for (DataSnapshot ds : snapshot.getChildren()) {
                                key = ds.getKey();
                            }

                            try {
                                int nextKey = Integer.parseInt(key) + 1;
                                key = Integer.toString(nextKey);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            Map<String, String> databasevalue = new HashMap<>();
                            databasevalue.put("catergory", catergory);
                            databasevalue.put("activity", activity);
                            databasevalue.put("htmlFile", htmlFile);
                            databasevalue.put("ImageUrlHorizontal", horizontalImage);
                            databasevalue.put("ImageUrlVerical", verticalImage);
                            databasevalue.put("driveImageUrlHorizontal", driveHorizontalImage);
                            databasevalue.put("driveImageUrlVertical", driveVerticalImage);
                            databasevalue.put("movieName", movieName);
                            databasevalue.put("rating", rating);
                            databasevalue.put("videoUrl", videoUrl);
                            databasevalue.put("Industry", industry);
                            databasevalue.put("latest", "");
                            databasevalue.put("latestCatergory", "");
                            databasevalue.put("key", "");
                            databasevalue.put("path", "");

                            StringBuilder databaseUrl = new StringBuilder(databasePath);
                            databaseUrl.deleteCharAt(databasePath.length() - 1);
                            DatabaseReference mref = FirebaseDatabase.getInstance(databaseUrl.toString()).getReference();
                            try {
                            mref.child("soffuPlaylist").child(myRefer).child(key).setValue(databasevalue)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveGrey.setClickable(true);
                                            saveBlue.setClickable(true);
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    saveGrey.setClickable(true);
                                    saveBlue.setClickable(true);
                                }
                            });
                            } catch (FirebaseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Removing the listener after one pass keeps the save from repeating,
                        // because the write changes this same node and would fire the listener
                        // again.
                        refPath.removeEventListener(refListener);
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
                } catch (FirebaseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Removes the first playlist row whose movieName exactly equals deleteFileName, with case
     * counted, and restores the save icons when the removal completes. A failed removal also shows
     * a toast. If "recent" is not cached, it reads the config with flag 2 and passes the name
     * along, so the retry deletes the same title.
     */
    private void deleteVideoToDatabase(String deleteFileName){
        String recentPath = "false";
        //databaseName path
        SharedPreferences prefsName = getSharedPreferences("AllValues", MODE_PRIVATE);
        String myRefer = prefsName.getString("myRefer", "PRI98036");
        SharedPreferences prefs = getSharedPreferences("AllValues", MODE_PRIVATE);
        boolean dataLoadFlag = true;
        try {
            recentPath = prefs.getString("recent", "false");
            if (recentPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(2,deleteFileName);
                dataLoadFlag = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        final String databasePath = recentPath;
        if (dataLoadFlag) {
            if (!recentPath.equalsIgnoreCase("false")) {
                String playlistUrl = recentPath + "soffuPlaylist/"+myRefer;
                Firebase refPath = new Firebase(playlistUrl);
                // The handle is kept in refDeleteListener so the callback can remove itself once
                // its scan is done.
                refDeleteListener = refPath.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            try {
                                String movieNameTop = "";
                                movieNameTop = ds.child("movieName").getValue().toString();
                                // A row with a missing name throws inside the try and is skipped
                                // by the catch, so the loop moves on to the next row.
                                if (movieNameTop != null) {
                                    if (!movieNameTop.equalsIgnoreCase("")) {
                                        movieNameTop = ds.child("movieName").getValue().toString();
                                        if (movieNameTop.equals(deleteFileName)) {
                                            String key = ds.getKey();
                                            StringBuilder databaseUrl = new StringBuilder(databasePath);
                                            databaseUrl.deleteCharAt(databasePath.length() - 1);
                                            DatabaseReference mref = FirebaseDatabase.getInstance(databaseUrl.toString()).getReference();
                                            mref.child("soffuPlaylist").child(myRefer).child(key).removeValue()
                                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            saveGrey.setClickable(true);
                                                            saveBlue.setClickable(true);
                                                        }
                                                    }).addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    saveGrey.setClickable(true);
                                                    saveBlue.setClickable(true);
                                                    Toast.makeText(detailActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                            // Only the first match is removed; further rows with
                                            // the same name stay in the playlist.
                                            break;
                                        }
                                    }

                                }
                            } catch (NullPointerException e) {
                                // for continue the loop
                                e.printStackTrace();
                            }
                        }
                        // One scan per delete. Without this removal, every later change to the
                        // playlist would run the scan again.
                        refPath.removeEventListener(refDeleteListener);
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });

            }
        }

    }
    /**
     * Marks the title as saved, by showing the blue save icon, when any playlist row has exactly
     * this movieName. It never switches the icons back to grey, so the grey state comes only from
     * onCreate or a delete click. If "recent" is not cached, it reads the config with flag 3 and
     * runs again from there.
     */
    private void checkVideoSaveAlreadyORNot(){
        String recentPath = "false";
        //databaseName
        SharedPreferences prefsName = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        // The same playlist that saveVideotoDatabase and deleteVideoToDatabase write to.
        String myRefer =  prefsName.getString("myRefer", "PRI98036");

        SharedPreferences prefs = getSharedPreferences("AllValues", MODE_PRIVATE);
        boolean dataLoadFlag = true;
        try {
            recentPath = prefs.getString("recent", "false");
            if (recentPath.equalsIgnoreCase("false")) {
                GetWebSeriesPath(3,"false");
                dataLoadFlag = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (dataLoadFlag) {
            if(!recentPath.equalsIgnoreCase("false")) {
                String playlistUrl = recentPath + "soffuPlaylist/"+myRefer;
                Firebase refPath = new Firebase(playlistUrl);
                refPath.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            try {
                                String movieNameTop = ds.child("movieName").getValue().toString();
                                if (!movieNameTop.equalsIgnoreCase("")) {
                                    movieNameTop = ds.child("movieName").getValue().toString();
                                    if (movieNameTop.equals(movieName)) {
                                        saveBlue.setVisibility(View.VISIBLE);
                                        saveGrey.setVisibility(View.GONE);
                                    }
                                }
                            } catch (NullPointerException e) {
                                // for continue the loop
                                e.printStackTrace();
                            }
                        }
                        // A one-time check; each onStart checks again.
                        refPath.removeEventListener(this);
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });
            }
        }


        }
    /**
     * Fills productList from the first non-empty cached catalogue, trying "AllDataList", then
     * "latestListShow", then "justAdded", and then filters it for the current category. If all
     * three are empty, it starts a remote load through GetWebSeriesPath, which ends in
     * getJustAddedData filtering the list itself.
     */
    private void recommendedList() {
        boolean checkCatergoryValueFlag = false;
        loadDataText.setVisibility(View.GONE);
        try {

            SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
            Gson gson = new Gson();
            String json = mPrefs.getString("AllDataList", null);
            Type type = new TypeToken<List<justAddedMessages>>() {}.getType();
            if (json != null) {
                productList = gson.fromJson(json, type);
            }
            //END
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Gson returns null for a stored JSON null, so the list is replaced with an empty one
        // before its size is read.
        if (productList == null) {
            productList = new ArrayList<>();
        }
        if (productList.size() < 1) {
            // checking latest list
            try {

                SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
                Gson gson = new Gson();
                String json = mPrefs.getString("latestListShow", null);
                Type type = new TypeToken<List<justAddedMessages>>() {}.getType();
                if (json != null) {
                    productList = gson.fromJson(json, type);
                }
                //END
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (productList == null) {
                productList = new ArrayList<>();
            }
            if (productList.size() < 1) {
                //latest just added checked
                try {

                    SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
                    Gson gson = new Gson();
                    String json = mPrefs.getString("justAdded", null);
                    Type type = new TypeToken<List<justAddedMessages>>() {}.getType();
                    if (json != null) {
                        productList = gson.fromJson(json, type);
                    }
                    //END
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            if (productList == null) {
                productList = new ArrayList<>();
            }
            if (productList.size() < 1) {
                loadDataText.setVisibility(View.GONE);
                checkCatergoryValueFlag = false;
                GetWebSeriesPath();
            } else {
                checkCatergoryValueFlag = true;
            }
        } else {
            checkCatergoryValueFlag = true;
        }
        /*****************************************************************************************************************************/
        if (checkCatergoryValueFlag) {
            // The switch matches exact spellings, so each category appears in both capitalised and
            // lower-case forms, while checkCatergory itself compares ignoring case. "short movie"
            // is matched against the industry field instead. Any other category leaves the list,
            // and the loading bar, as they are.
            switch (catergory) {
                case "Action":
                    checkCatergory("Action");
                    break;
                case "action":
                    checkCatergory("action");
                    break;
                case "Drama":
                    checkCatergory("Drama");
                    break;
                case "drama":
                    checkCatergory("drama");
                    break;
                case "Comedy":
                    checkCatergory("Comedy");
                    break;
                case "comedy":
                    checkCatergory("comedy");
                    break;
                case "Romance":
                    checkCatergory("Romance");
                    break;
                case "romance":
                    checkCatergory("romance");
                    break;
                case "Thriller":
                    checkCatergory("Thriller");
                    break;
                case "thriller":
                    checkCatergory("thriller");
                    break;
                case "Horror":
                    checkCatergory("Horror");
                    break;
                case "horror":
                    checkCatergory("horror");
                    break;
                case "motivational":
                    checkCatergory("motivational");
                    break;
                case "Motivational":
                    checkCatergory("Motivational");
                    break;
                case "Animation":
                    checkCatergory("Animation");
                    break;
                case "animation":
                    checkCatergory("animation");
                    break;
                case "Animated":
                    checkCatergory("Animated");
                    break;
                case "Fantacy":
                    checkCatergory("Fantacy");
                    break;
                case "fantacy":
                    checkCatergory("fantacy");
                    break;
                case "Fantasy":
                    checkCatergory("Fantasy");
                    break;
                case "fantasy":
                    checkCatergory("fantasy");
                    break;
                case "Adult":
                    checkCatergory("Adult");
                    break;
                case "short movie":
                    checkIndustry("short movie");
                    break;
                case "Punjabi":
                    checkCatergory("Punjabi");
                    break;
                case "punjabi":
                    checkCatergory("punjabi");
                    break;
                case "South":
                    checkCatergory("South");
                    break;
                case "south":
                    checkCatergory("south");
                    break;
            }
        }
    }

    /**
     * Does the same config read as the overload with a flag, without the "shareLink" key, and
     * always follows it with getJustAddedData once the paths are cached.
     */
    private void GetWebSeriesPath() {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String FIREBASE_URL = "https://path-config.example/path";

        Firebase refPath = new Firebase(FIREBASE_URL);
        refPath.keepSynced(true);
        refPath.addValueEventListener(new ValueEventListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                refPath.removeEventListener(this);
                // As above, a single absent child skips all writes, and then getJustAddedData is
                // skipped too, since it would only ask for the path again.
                try {

                    String webSeries = snapshot.child("webSeries").getValue().toString();
                    String movie = snapshot.child("movie").getValue().toString();
                    String all = snapshot.child("all").getValue().toString();
                    String recent = snapshot.child("recent").getValue().toString();
                    String mixData = snapshot.child("mixData").getValue().toString();
                    SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                    editor.putString("driveImageShowOrNot", snapshot.child("driveImageShowOrNot").getValue().toString());
                    editor.putString("webSeriesPath", webSeries);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.apply();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
                 getJustAddedData();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Rebuilds productList from every row under the "latest" child of the cached "movie" path,
     * skipping rows that lack a field, and then applies the same category switch as
     * recommendedList. Without a cached "movie" path, it reads the config first and is called back
     * from there.
     */
    private void getJustAddedData() {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        //firebase database
        String urlData = "false";
        boolean loadData = true;
        try {
            SharedPreferences prefs = getSharedPreferences("AllValues", MODE_PRIVATE);
            urlData = prefs.getString("movie", "false");
            if (urlData.equalsIgnoreCase("false")) {
                GetWebSeriesPath();
                loadData = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (loadData) {
            if (!urlData.equalsIgnoreCase("false")) {
                String url = urlData + "latest";
                final Firebase refPath = new Firebase(url);
                refPath.keepSynced(true);
                // Each pass replaces productList outright, so titles from an earlier cached
                // catalogue do not mix with these rows.
                refPath.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The list is rebuilt from scratch from the delivered node.
                        productList = new ArrayList<>();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            try {
                                // This constructor call takes fifteen values; the catalogue
                                // loaders further down pass sixteen, leading with "id".
                                justAddedMessages justAdded = new justAddedMessages(ds.child("catergory").getValue().toString(),
                                        ds.child("activity").getValue().toString(),
                                        ds.child("ImageUrlHorizontal").getValue().toString(),
                                        ds.child("ImageUrlVertical").getValue().toString(),
                                        ds.child("movieName").getValue().toString(),
                                        ds.child("rating").getValue().toString(),
                                        ds.child("videoUrl").getValue().toString(),
                                        ds.child("htmlFile").getValue().toString(),
                                        ds.child("Industry").getValue().toString(),
                                        ds.child("latest").getValue().toString(),
                                        ds.child("latestCatergory").getValue().toString(),
                                        ds.child("keyName").getValue().toString(),
                                        ds.child("pathName").getValue().toString(),
                                        ds.child("driveImageUrlHorizontal").getValue().toString(),
                                        ds.child("driveImageUrlVertical").getValue().toString()
                                );
                                productList.add(justAdded);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        try {

                            // The switch is inside a try because a null category makes a switch on
                            // a String throw a NullPointerException.
                            switch (catergory) {
                                case "Action":
                                    checkCatergory("Action");
                                    break;
                                case "action":
                                    checkCatergory("action");
                                    break;
                                case "Drama":
                                    checkCatergory("Drama");
                                    break;
                                case "drama":
                                    checkCatergory("drama");
                                    break;
                                case "Comedy":
                                    checkCatergory("Comedy");
                                    break;
                                case "comedy":
                                    checkCatergory("comedy");
                                    break;
                                case "Romance":
                                    checkCatergory("Romance");
                                    break;
                                case "romance":
                                    checkCatergory("romance");
                                    break;
                                case "Thriller":
                                    checkCatergory("Thriller");
                                    break;
                                case "thriller":
                                    checkCatergory("thriller");
                                    break;
                                case "Horror":
                                    checkCatergory("Horror");
                                    break;
                                case "horror":
                                    checkCatergory("horror");
                                    break;
                                case "motivational":
                                    checkCatergory("motivational");
                                    break;
                                case "Motivational":
                                    checkCatergory("Motivational");
                                    break;
                                case "Animation":
                                    checkCatergory("Animation");
                                    break;
                                case "animation":
                                    checkCatergory("animation");
                                    break;
                                case "Animated":
                                    checkCatergory("Animated");
                                    break;
                                case "Fantacy":
                                    checkCatergory("Fantacy");
                                    break;
                                case "fantacy":
                                    checkCatergory("fantacy");
                                    break;
                                case "Fantasy":
                                    checkCatergory("Fantasy");
                                    break;
                                case "fantasy":
                                    checkCatergory("fantasy");
                                    break;
                                case "Adult":
                                    checkCatergory("Adult");
                                    break;
                                case "short movie":
                                    checkIndustry("short movie");
                                    break;
                                case "Punjabi":
                                    checkCatergory("Punjabi");
                                    break;
                                case "punjabi":
                                    checkCatergory("punjabi");
                                    break;
                                case "South":
                                    checkCatergory("South");
                                    break;
                                case "south":
                                    checkCatergory("south");
                                    break;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Read once per visit; the next onStart reads it again.
                        refPath.removeEventListener(this);
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
            }
        }
    }

    /**
     * Collects titles whose category equals the wanted one, ignoring case, leaves out the title
     * shown here, and passes the result to getRandomList. For example, wanted "action" with rows
     * "Action" for another title, "ACTION" for this title and "Drama" keeps only the first row.
     */
    private void checkCatergory(String wantedCategory) {
        categoryMatches = new ArrayList<justAddedMessages>();
        for (int i = 0; i < productList.size(); i++) {
            justAddedMessages justAdd = productList.get(i);
            if (wantedCategory.equalsIgnoreCase(justAdd.getCatergory())) {
                if (!movieName.equalsIgnoreCase(justAdd.getMovieName())) {
                    categoryMatches.add(justAdd);
                }
            }
        }
        getRandomList();
    }

    /**
     * Applies the same filter to the industry field; it is used for "short movie".
     */
    private void checkIndustry(String wantedIndustry) {
        categoryMatches = new ArrayList<justAddedMessages>();
        for (int i = 0; i < productList.size(); i++) {
            justAddedMessages justAdd = productList.get(i);
            if (wantedIndustry.equalsIgnoreCase(justAdd.getIndustry())) {
                if (!movieName.equalsIgnoreCase(justAdd.getMovieName())) {
                    categoryMatches.add(justAdd);
                }
            }
        }
        getRandomList();
    }

    /**
     * Chooses which matches to show. With more than 40 matches it makes 40 random picks, with 21
     * to 39 it makes 30, and otherwise it keeps every match in order. The local size is the match
     * count minus one, so nextInt returns 0 to count minus 2, and the added one shifts that to
     * indexes 1 to count minus 1. The first pick of each round is only recorded, and a repeated
     * pick is dropped, so fewer titles than picks appear. Exactly 40 matches takes the keep-all
     * branch.
     */
    private void getRandomList() {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        if (randomList == null) {
            randomList = new ArrayList<>();
        }
        // Cleared rather than replaced, so the list object handed to the previous adapter is
        // emptied too.
        randomList.clear();
        if (categoryMatches.size() > 40) {
            int[] input = new int[40];
            int j = 0;
            for (int i = 0; i < 40; i++) {
                Random rn = new Random();
                int size = categoryMatches.size() - 1 - 1 + 1;
                int randomNum = rn.nextInt(size) + 1;
                input[j++] = randomNum;
                if (i > 0) {
                    int k = 0;
                    boolean repeated = false;
                    // Compares the new pick only with earlier picks; the bound j - 1 excludes the
                    // slot just written.
                    while (k < j - 1) {
                        if (input[k] == randomNum) {
                            repeated = true;
                            break;
                        }
                        k++;
                    }
                    if (repeated) {
                        // duplicate pick is dropped, not retried
                        j--;
                    } else {
                        justAddedMessages justAdd = categoryMatches.get(randomNum);
                        // This repeats the check that the title is not the current one, which the
                        // filters have already applied.
                        if (!justAdd.getMovieName().equalsIgnoreCase(movieName)) {
                            randomList.add(justAdd);
                        }
                    }
                }
            }
        } else if (categoryMatches.size() > 20 && categoryMatches.size() < 40) {
            // Example with 25 matches: size is 24 and picks fall in 1 to 24. Thirty draws over 24
            // values give at least six repeats, and the first draw is only recorded, so at most 23
            // titles are added.
            int j = 0;
            int[] input = new int[30];
            for (int i = 0; i < 30; i++) {
                Random rn = new Random();
                int size = categoryMatches.size() - 1 - 1 + 1;
                int randomNum = rn.nextInt(size) + 1;
                input[j++] = randomNum;
                if (i > 0) {
                    int k = 0;
                    boolean repeated = false;
                    while (k < j - 1) {
                        if (input[k] == randomNum) {
                            repeated = true;
                            break;
                        }
                        k++;
                    }
                    if (repeated) {
                        // duplicate pick is dropped, not retried
                        j--;
                    } else {
                        justAddedMessages justAdd = categoryMatches.get(randomNum);
                        if (!justAdd.getMovieName().equalsIgnoreCase(movieName)) {
                            randomList.add(justAdd);
                        }
                    }
                }
            }
        } else {
            // Twenty or fewer matches, or exactly 40, are all shown in catalogue order.
            for (int i = 0; i < categoryMatches.size(); i++) {
                justAddedMessages justAdd = categoryMatches.get(i);
                if (!justAdd.getMovieName().equalsIgnoreCase(movieName)) {
                    randomList.add(justAdd);
                }
            }
        }

        try {
            // A new adapter is built each time and given backFlag and true. Hiding the loading bar
            // afterwards marks that a list has been shown.
            MoreListAdapter myAdapter = new MoreListAdapter(detailActivity.this, randomList, backFlag,true);
            recyclerView.setAdapter(myAdapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        loadBarLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses the player from activity and passes it every field of the title plus flag 0: "1"
     * opens VideoPlayer, "2" opens Youtube, and any other non-empty value opens DrivePlayer. A
     * null or empty activity does nothing.
     */
    private void playVideo() {
        try {
            if (activity != null && !activity.equalsIgnoreCase("")) {
                switch (activity) {
                    case "1":
                        Intent intent = new Intent(detailActivity.this, VideoPlayer.class);
                        intent.putExtra("url", videoUrl);
                        intent.putExtra("movieName", movieName);
                        intent.putExtra("imageHorizontalPoster", horizontalImage);
                        intent.putExtra("imageVericalPoster", verticalImage);
                        intent.putExtra("driveImageHorizontalPoster", driveHorizontalImage);
                        intent.putExtra("driveImageVerticalPoster", driveVerticalImage);
                        intent.putExtra("Catergory", catergory);
                        intent.putExtra("activity", activity);
                        intent.putExtra("rating", rating);
                        intent.putExtra("industry", industry);
                        intent.putExtra("htmlFile", htmlFile);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        break;
                    case "2":
                        intent = new Intent(detailActivity.this, Youtube.class);
                        intent.putExtra("url", videoUrl);
                        intent.putExtra("movieName", movieName);
                        intent.putExtra("imageHorizontalPoster", horizontalImage);
                        intent.putExtra("imageVericalPoster", verticalImage);
                        intent.putExtra("driveImageHorizontalPoster", driveHorizontalImage);
                        intent.putExtra("driveImageVerticalPoster", driveVerticalImage);
                        intent.putExtra("Catergory", catergory);
                        intent.putExtra("activity", activity);
                        intent.putExtra("rating", rating);
                        intent.putExtra("industry", industry);
                        intent.putExtra("htmlFile", htmlFile);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        break;
                    default:
                        intent = new Intent(detailActivity.this, DrivePlayer.class);
                        intent.putExtra("url", videoUrl);
                        intent.putExtra("movieName", movieName);
                        intent.putExtra("imageHorizontalPoster", horizontalImage);
                        intent.putExtra("imageVericalPoster", verticalImage);
                        intent.putExtra("driveImageHorizontalPoster", driveHorizontalImage);
                        intent.putExtra("driveImageVerticalPoster", driveVerticalImage);
                        intent.putExtra("Catergory", catergory);
                        intent.putExtra("activity", activity);
                        intent.putExtra("rating", rating);
                        intent.putExtra("industry", industry);
                        intent.putExtra("htmlFile", htmlFile);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the progress dialog and opens the system share chooser with plain text that carries
     * the short link; the same text is also sent as the HTML extra.
     */
    private void sendInvitation(String url) {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.cancel();
        }
        String message = "Watch Amazing Movies & WebSeries from Soffu App \n" +
                url +" \nUse this Link to Watch this Movie";
        String htmlMessage = "Watch Amazing Movies & WebSeries from Soffu App \n" +
                url+" \nUse this Link to Watch this Movie";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Watch Amazing Movies & WebSeries from Soffu App");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlMessage);    //If you are using HTML in your body text
        startActivity(Intent.createChooser(intent, "Share With"));
    }
    /**
     * Builds a long dynamic link that carries htmlFile and the app package, asks Firebase Dynamic
     * Links to shorten it, and passes the short link to sendInvitation. Because the listener is
     * registered with this activity, it is removed if the activity stops first. On failure, it
     * closes the dialog and shows a toast.
     */
    private void ShortLink(){
        String urlLink =  "https://share-links.example/?link="+htmlFile+"&apn=sytalio.apsolution.soffu&amv=1&efr=1";
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(urlLink))
                .setDomainUriPrefix("share-links.example")
                .buildShortDynamicLink()
                .addOnCompleteListener( detailActivity.this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink =null;
                            Uri previewLink=null;
                            // Below KITKAT both links stay null, so nothing is shared.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                shortLink = task.getResult().getShortLink();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                previewLink = task.getResult().getPreviewLink();
                            }
                            if(shortLink != null){
                                sendInvitation(shortLink.toString());
                            }
                        } else {
                            // Error
                            if (progressBar != null && progressBar.isShowing()) {
                                progressBar.cancel();
                            }
                            Toast.makeText(detailActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }

    /**
     * Pushes a record of the short link and this user's refer number under "movieShareShortLink",
     * in the database at the cached "shareLink" address, and closes the dialog on either outcome.
     * Without that address, it only starts the config read with flag 4. That read caches
     * "shareLink" but has no follow-up for this flag, so this call writes nothing and a later call
     * finds the address.
     */
    private void setReferNotoDataBase(String shortLink) {
        SharedPreferences prefsRefer = getSharedPreferences("AllValues", MODE_PRIVATE);
        String myRefer = prefsRefer.getString("myRefer", "PRI98036");
        String shareLink = prefsRefer.getString("shareLink", null);
        if(shareLink == null){
            GetWebSeriesPath(4,shortLink);
        }else {
            DatabaseReference mref = FirebaseDatabase.getInstance(shareLink).getReference();
            mref.keepSynced(true);
            Map<String, String> databasevalue = new HashMap<>();
            databasevalue.put("shareLink", shortLink);
            databasevalue.put("referNo", myRefer);
            // push creates a new uniquely keyed child each time, so repeated shares add records
            // instead of replacing one.
            mref.child("movieShareShortLink").push().setValue(databasevalue)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (progressBar != null && progressBar.isShowing()) {
                                progressBar.cancel();
                            }
                        }

                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.cancel();
                    }
                    Toast.makeText(detailActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * Scans every row under "LikeandView" for the one whose movieName equals this title and writes
     * its "like" count plus one. For example, 7 becomes 8. A row without a name is skipped. A
     * "like" that is not a number leaves the count unchanged but still ends the scan.
     */
    private void likeVideo() {
        String FIREBASE_URL = "https://likes-store.example/LikeandView";
        likeRef = new Firebase(FIREBASE_URL);
        likeListener = likeRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    try {
                        String key = ds.getKey();
                        String rowMovieName = ds.child("movieName").getValue().toString();
                        if (rowMovieName.equals(movieName)) {
                            try {
                                int likes = Integer.parseInt(ds.child("like").getValue().toString()) + 1;
                                FirebaseDatabase mDatabase = FirebaseDatabase.getInstance("https://likes-store.example");
                                DatabaseReference mref = mDatabase.getReference();
                                mref.child("LikeandView").child(key).child("like").setValue(likes)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                likeLayout.setClickable(true);
                                                likeGrey.setClickable(true);
                                                likeBlue.setClickable(true);
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        likeLayout.setClickable(true);
                                        likeGrey.setClickable(true);
                                        likeBlue.setClickable(true);
                                    }
                                });
                            } catch (NumberFormatException ne) {
                                ne.printStackTrace();
                            }
                            // The listener is removed at the first match, because the write
                            // changes this node and would otherwise fire the listener and add a
                            // second like.
                            likeRef.removeEventListener(likeListener);
                            break;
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

    /**
     * Runs the same scan for the dislike path and writes the count minus one, never going below
     * zero. For example, 5 becomes 4, 0 stays 0, and a negative stored count is reset to 0.
     */
    private void disLikeVideo() {
        String FIREBASE_URL = "https://likes-store.example/LikeandView";
        dislikeRef = new Firebase(FIREBASE_URL);
        dislikeListener = dislikeRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {

                    String key = ds.getKey();
                    // A row without a name reads as "null" and is passed over.
                    String rowMovieName = String.valueOf(ds.child("movieName").getValue());
                    if (rowMovieName.equals(movieName)) {
                        try {
                            int likes = Integer.parseInt(ds.child("like").getValue().toString());
                            // The clamp means a count that is already zero or negative is written
                            // back as 0.
                            if (likes < 1) {
                                likes = 0;
                            } else {
                                likes = likes - 1;
                            }
                            FirebaseDatabase mDatabase = FirebaseDatabase.getInstance("https://likes-store.example");
                            DatabaseReference mref = mDatabase.getReference();
                            mref.child("LikeandView").child(key).child("like").setValue(likes)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            likeLayout.setClickable(true);
                                            likeGrey.setClickable(true);
                                            likeBlue.setClickable(true);
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    likeLayout.setClickable(true);
                                    likeGrey.setClickable(true);
                                    likeBlue.setClickable(true);

                                }
                            });
                        } catch (NumberFormatException ne) {
                            ne.printStackTrace();
                        }
                        dislikeRef.removeEventListener(dislikeListener);
                        break;
                    }
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
    /**
     * Rereads the path config on each pull to refresh. It caches the paths and "databaseOrNot",
     * which is stored under "whichDataBaseUser". It then picks the catalogue source: "false" reads
     * the "allMovie" database node, and any other value posts to the HTTP endpoint. A missing
     * child skips both the caching and the reload, leaving the spinner to the ten-second timer.
     */
    private void whichDatabaseUse(){
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String FIREBASE_URL = "https://path-config.example/path";

        Firebase refPath = new Firebase(FIREBASE_URL);
        refPath.keepSynced(true);
        refPath.addValueEventListener(new ValueEventListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {

                    String webSeries = snapshot.child("webSeries").getValue().toString();
                    String movie = snapshot.child("movie").getValue().toString();
                    String all = snapshot.child("all").getValue().toString();
                    String recent = snapshot.child("recent").getValue().toString();
                    String mixData = snapshot.child("mixData").getValue().toString();
                    String whichDatabseUse = snapshot.child("databaseOrNot").getValue().toString();
                    SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                    editor.putString("webSeriesPath", webSeries);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.putString("whichDataBaseUser", whichDatabseUse);
                    editor.apply();
                    if(whichDatabseUse.equalsIgnoreCase("false")){
                        getDataFromFirebaseBase();
                    }else{
                        getAllDataFromDatabse();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // One load per pull; the next pull reads the config again.
                refPath.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
    /**
     * Reads every row under "allMovie" from the cached "all" path. It caches the rows as JSON
     * under "AllDataList", together with an array of names under "searchNameList", stops the
     * refresh, and rebuilds the related list from the new cache through recommendedList.
     */
    private void getDataFromFirebaseBase() {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        //firebase database
        String urlData = "false";
        try {
            SharedPreferences prefs = getSharedPreferences("AllValues", MODE_PRIVATE);
            urlData = prefs.getString("all", "false");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (!urlData.equalsIgnoreCase("false")) {
            String url = urlData + "allMovie";
            Firebase refPath = new Firebase(url);
            refPath.keepSynced(true);
            refPath.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    int i = 0;
                    int childCount = (int) snapshot.getChildrenCount();
                    // The names array is sized to the child count.
                    String[] searchName = new String[childCount];  // set the array size according to your list size.
                    List<justAddedMessages> searchNameList = new ArrayList<>();
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        try {
                            // The index advances before the name is read. A row missing its name
                            // therefore leaves a null slot, and a row missing a later field keeps
                            // its name here but is left out of the list.
                            searchName[i++] = ds.child("movieName").getValue().toString();
                            justAddedMessages justAdded = new justAddedMessages(ds.child("id").getValue().toString(),
                                    ds.child("catergory").getValue().toString(),
                                    ds.child("activity").getValue().toString(),
                                    ds.child("ImageUrlHorizontal").getValue().toString(),
                                    ds.child("ImageUrlVertical").getValue().toString(),
                                    ds.child("movieName").getValue().toString(),
                                    ds.child("rating").getValue().toString(),
                                    ds.child("videoUrl").getValue().toString(),
                                    ds.child("htmlFile").getValue().toString(),
                                    ds.child("Industry").getValue().toString(),
                                    ds.child("latest").getValue().toString(),
                                    ds.child("latestCatergory").getValue().toString(),
                                    ds.child("keyName").getValue().toString(),
                                    ds.child("pathName").getValue().toString(),
                                    ds.child("driveImageUrlHorizontal").getValue().toString(),
                                    ds.child("driveImageUrlVertical").getValue().toString()
                            );
                            searchNameList.add(justAdded);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                        Gson gson = new Gson();
                        String listJson = gson.toJson(searchNameList);
                        String namesJson = gson.toJson(searchName);
                        editor.putString("AllDataList", listJson);
                        //searchNameList
                        editor.putString("searchNameList", namesJson);
                        editor.apply();

                        // Cancelling the timer and stopping the spinner here ends the refresh as
                        // soon as data is cached, before the ten seconds run out.
                        if (loadDataTimer != null) {
                            loadDataTimer.cancel();
                        }
                        refreshLayout.setRefreshing(false);
                        recommendedList();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }catch (NoSuchMethodError e){
                        e.printStackTrace();
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }
                    refPath.removeEventListener(this);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }
    /**
     * Fetches this user's catalogue from the HTTP endpoint on a background thread. Back on the
     * main thread, it parses and caches the catalogue the same way the database loader does and
     * then calls recommendedList.
     */
    private void getAllDataFromDatabse(){
        SharedPreferences prefsRefer = getSharedPreferences("AllValues", MODE_PRIVATE);
        String myRefer = prefsRefer.getString("myRefer", "PRI98036");
        class MovieDataTask extends AsyncTask<String,Void,String> {
            @Override
            protected void onPreExecute(){

            }
            @Override
            protected String doInBackground(String... param) {
                // Only the "getMovieData" command does any work. param[1] is the refer number,
                // sent as the form field "referNo".
                if (param[0].equals("getMovieData")) {
                    try {
                        String referno = param[1];
                        URL url = new URL("https://data-api.example/MovieFire/movieDataGet.php");
                        HttpURLConnection connection=(HttpURLConnection)url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);

                        OutputStream ops = connection.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ops, StandardCharsets.UTF_8));
                        // Form encoding: the field name and value are each URL-encoded and joined
                        // by "=", forming the POST body.
                        String data = URLEncoder.encode("referNo","UTF-8")+"="+URLEncoder.encode(referno,"UTF-8");
                        writer.write(data);
                        writer.flush();
                        writer.close();
                        ops.close();

                        InputStream ips  = connection.getInputStream();
                        // The response is read as ISO-8859-1 and its lines are joined without
                        // separators. Dropping line breaks does not affect JSON, which allows
                        // whitespace between tokens.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(ips, StandardCharsets.ISO_8859_1));
                        String line,result="";
                        while ((line = reader.readLine()) != null) {
                            try{
                                result += line;
                            } catch (OutOfMemoryError oe) {
                                oe.printStackTrace();
                            }

                        }
                        reader.close();
                        ips.close();
                        connection.disconnect();
                        return result;

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    } catch (IllegalArgumentException ae) {
                        ae.printStackTrace();
                    }
                }
                // Returns null for any other command or when the request fails. onPostExecute then
                // does nothing, and only the refresh timer stops the spinner.
                return null;
            }

            private JSONObject jsonObject;
            private JSONArray jsonArray;
            @Override
            protected void onPostExecute(String json){
                if(json != null) {
                    try {
                        // Expects an object with a "movieList" array whose entries each hold all
                        // sixteen string fields. One missing field throws JSONException, which
                        // abandons the whole response; the database loader, by contrast, skips
                        // only that row.
                        jsonObject = new JSONObject(json);
                        jsonArray = jsonObject.getJSONArray("movieList");
                        String[] searchName = new String[jsonArray.length()];  // set the array size according to your list size.
                        List<justAddedMessages> searchNameList = new ArrayList<>();
                        try {
                            int i = 0;
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonobj = jsonArray.getJSONObject(index);
                                searchName[i++] = jsonobj.getString("movieName");
                                justAddedMessages justAdded = new justAddedMessages(jsonobj.getString("id"),
                                        jsonobj.getString("catergory"),
                                        jsonobj.getString("activity"),
                                        jsonobj.getString("ImageUrlHorizontal"),
                                        jsonobj.getString("ImageUrlVertical"),
                                        jsonobj.getString("movieName"),
                                        jsonobj.getString("rating"),
                                        jsonobj.getString("videoUrl"),
                                        jsonobj.getString("htmlFile"),
                                        jsonobj.getString("Industry"),
                                        jsonobj.getString("latest"),
                                        jsonobj.getString("latestCatergory"),
                                        jsonobj.getString("keyName"),
                                        jsonobj.getString("pathName"),
                                        jsonobj.getString("driveImageUrlHorizontal"),
                                        jsonobj.getString("driveImageUrlVertical")
                                );
                                searchNameList.add(justAdded);
                            }
                            try {
                                SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                                Gson gson = new Gson();
                                String listJson = gson.toJson(searchNameList);
                                String namesJson = gson.toJson(searchName);
                                editor.putString("AllDataList", listJson);
                                // store list to local object
                                //searchNameList
                                editor.putString("searchNameList", namesJson);
                                editor.apply();
                                // As in the database loader, the timer is cancelled and the
                                // spinner stopped once the cache is written.
                                if (loadDataTimer != null) {
                                    loadDataTimer.cancel();
                                }
                                refreshLayout.setRefreshing(false);
                                recommendedList();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }catch (NoSuchMethodError e){
                                e.printStackTrace();
                            }catch (JsonSyntaxException e){
                                e.printStackTrace();
                            }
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
        task.execute("getMovieData",myRefer);
    }
    @Override
    public void onBackPressed() {
        // backFlag 5 goes to playerActivity, clearing any activities above it, and finishes this
        // screen. Any other value uses the default back behaviour.
        if(backFlag == 5){
            Intent intent = new Intent(detailActivity.this, playerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else {
            super.onBackPressed();
        }
    }
}
