package sytalio.apsolution.soffu.movies;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.FirebaseException;
import com.firebase.client.ValueEventListener;
import com.github.florent37.viewtooltip.ViewTooltip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalio.apsolution.soffu.DownloadSongService;
import sytalio.apsolution.soffu.Fragments.MyTouchListener;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.home;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.movie.movieFragment;
import sytalio.apsolution.soffu.movies.movie.shortMovies.shortMoviesActivity;
import sytalio.apsolution.soffu.movies.webseries.webContact;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;
import sytalio.apsolution.soffu.movies.webseries.webseriesActivity;
import sytalio.apsolution.soffu.navigiationDrawer.chatMessages;
import sytalio.apsolution.soffu.navigiationDrawer.shareAdapter;
import sytalio.apsolution.soffu.networkError;

/**
 * Implements InstallStateUpdatedListener because updateAppThroughtPlayStoreApi registers this
 * activity with the update manager, so onStateUpdate hears the flexible update's install progress.
 */
public class playerActivity extends AppCompatActivity implements InstallStateUpdatedListener {
    private DrawerLayout drawerLayout;
    /**
     * Drawer labels built in onCreate; sliderRecylerAdapter pairs entry i with icon i of the
     * drawable array, so both arrays must keep the same length and order (eight entries each now).
     */
    private ArrayList<String> arrayList=new ArrayList<>();
    /**
     * Network watcher driven by the lifecycle: checkInternet runs in onStart, cancelDailogBox in
     * onPause closes its prompt, and ondestory runs in onStop.
     */
    private networkError internetCheck=new networkError();
    /**
     * Lets the search button open searchActivity once per visible period; onStart sets it back to
     * true, so quick repeated taps can't stack several search screens.
     */
    private boolean doubleTapFlag=true;
    private RelativeLayout silderLinear,toolbarLayout;
    /**
     * Reference shared by getAllChatMessage, getNavigationSliderPosterURL, appClose and
     * appUpdateCode; each overwrites it, so it holds only the last one built. Detaching listeners
     * goes through startListeners, not through this field.
     */
    private Firebase ref;
    // What onStart's reads follow while the screen is started; onStop removes them and the next
    // onStart adds them again.
    private final Map<Firebase, ValueEventListener> startListeners = new HashMap<>();
    /**
     * Update download link kept by updateDialogBox so onRequestPermissionsResult can start the
     * same download after the user grants storage access.
     */
    private String appDownloadLink;
    /**
     * True for two seconds after a back press made while the drawer is closed; a second press
     * inside that window finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce=false;
    /**
     * Share targets now shown in the share dialog's grid; a tap's position indexes into it, so
     * it's always replaced together with the adapter when the APK/link radio changes.
     */
    private List<justAddedMessages> list;
    /**
     * Holds the drawer adapter after onCreate and is replaced by a shareAdapter each time the
     * share dialog builds or rebuilds its grid.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Share dialog built by showShareDailogBox; onPause cancels it if it's still showing.
     */
    private Dialog dialog;
    /**
     * Chooses what a tap in the share grid sends: false shares the APK file through shareApkFile,
     * true sends the text invite through sendInvitation. The dialog opens with the APK radio
     * checked, which matches false.
     */
    private boolean whichFileShare=false;
    private static final int PERMISSION_REQUEST_CODE=1;
    /**
     * Static, so the refresh tooltip appears once per process rather than once per activity
     * instance.
     */
    private static  boolean refreshButtonInstructionShowFlag=true;
    /**
     * The update APK's name up to its first dot, computed in updateDialogBox and handed to the
     * download service as the saved file's name.
     */
    private String APP_NAME;
    private InterstitialAd FirstInterstitialAd;
    /**
     * Static gate for getAdmobId: cleared after the first successful read of the ad ids, so later
     * starts in the same process don't build another interstitial.
     */
    private static boolean adFlag=true;
    /**
     * Static gate for the chat fetch and token post in GetWebSeriesPath; cleared when
     * updateToken's post finishes, whatever its result.
     */
    private static boolean startFlag=true;
    /**
     * Progress dialog opened by the refresh button; homeBannerAndName, the last step of the
     * refresh chain, cancels it and shows the success toast.
     */
    private ProgressDialog pDialog;
    private ImageView poster;
    private Dialog appCloseDialog;
    private Dialog updatDialog;
    /**
     * Public static so the onComplete receiver can build the path of the downloaded APK;
     * updateDialogBox sets it before any download from that dialog starts.
     */
    public static String apkFileName;
    /**
     * Invite link appended to sendInvitation's text; fetchShareLink fills it straight from the
     * database, or ShortLink's callback fills it later with a shortened link.
     */
    private static String shareUrlLink;
    private SmartTabLayout tabLayout;
    /**
     * Request code that ties the flexible-update flow to onActivityResult.
     */
    private final int MY_REQUEST_CODE=100;
    /**
     * Recreated in onResume and in updateAppThroughtPlayStoreApi; the snackbar's RESTART action
     * calls completeUpdate on whichever instance the field holds at tap time.
     */
    private AppUpdateManager appUpdateManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //hide notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature above has to run before this line; a window feature can't be
        // requested once the content view is set, and the call would throw.
        setContentView(R.layout.activity_player);
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // Listens for every DownloadManager completion for as long as this activity lives;
            // onDestroy unregisters it.
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        try{
            // The Firebase client needs an Android context before any Firebase reference is built;
            // most methods below set it again before making their first reference.
            AudienceNetworkAds.initialize(this);
            Firebase.setAndroidContext(playerActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        RelativeLayout refresh=findViewById(R.id.refreshData);
        toolbarLayout=findViewById(R.id.tollbarMovie);
        toolbarLayout.setVisibility(View.VISIBLE);
        // Refresh shows a cancelable progress dialog and, after a two-second delay, starts the
        // full catalogue chain at allDataPath; the dialog is closed at the end of that chain in
        // homeBannerAndName.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pDialog = new ProgressDialog(playerActivity.this);
                pDialog.setMessage("Please wait Data Fetching...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
                // A Handler made here binds to the main thread's looper, since onClick runs on it,
                // so allDataPath starts on the main thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // true tells the catalogue source to continue into LatestList and the rest
                        // of the chain after saving the full list.
                        allDataPath(true);
                    }
                },2000);
            }
        });
        final RelativeLayout search=findViewById(R.id.searchButton);
        silderLinear=findViewById(R.id.silderLinear);
        // An empty click listener makes the drawer panel clickable, so taps on its blank space are
        // consumed instead of falling through to the views underneath.
        silderLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        RecyclerView recyclerView=findViewById(R.id.recyclerView);
        ImageView backButton=findViewById(R.id.backButton);
        drawerLayout=findViewById(R.id.drawable_layout);
        silderLinear.setGravity(Gravity.NO_GRAVITY);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fallback label text "0" when the package lookup fails.
        String version="0";
        try{
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version=pInfo.versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();

        }
        // Label order matches the icon array below index by index; adding a label needs an icon at
        // the same position.
        String[] listArray={
                "Movie Suggestion",
                "Recent List",
                "Watch Later List",
                "Invite Friends",
                "Privacy Policy",
                "Chat With Admin",
                "Check For Update",
                "Version "+version
        };
        arrayList.addAll(Arrays.asList(listArray));
        try{
            int[] array={
                    R.drawable.moviesuggestion,
                    R.drawable.recent_list,
                    R.drawable.watch_list,
                    R.drawable.invite,
                    R.drawable.privacy,
                    R.drawable.chat,
                    R.drawable.updateicon,
                    R.drawable.version
            };
            // sliderRecylerAdapter receives the labels, the icon ids and this activity.
            adapter= new sliderRecylerAdapter(arrayList,array,playerActivity.this);
            recyclerView.setAdapter(adapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(silderLinear);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap consumes the flag; onStart restores it when the user comes back
                // from search.
                if(doubleTapFlag) {
                    doubleTapFlag=false;
                    Intent intent=new Intent(playerActivity.this,searchActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Tab order Just Added, Movies, Web Series, Short Movies gives pages 0 to 3, which the
        // intent flag mapping below depends on.
        FragmentPagerItemAdapter adapterFragment = new FragmentPagerItemAdapter(
                getSupportFragmentManager(),FragmentPagerItems.with(playerActivity.this)
                .add("Just Added", home.class)
                .add("Movies", movieFragment.class)
                .add("Web Series", webseriesActivity.class)
                .add("Short Movies", shortMoviesActivity.class)
                .create());
        final ViewPager viewPager=findViewById(R.id.pager);
        viewPager.setAdapter(adapterFragment);
        tabLayout=findViewById(R.id.tab_layout) ;
        tabLayout.setViewPager(viewPager);
        // Posted so it runs after layout, when tabLayout.getWidth() returns the measured width
        // rather than 0.
        tabLayout.post(mTabLayout_config);
        // Keeps that many pages on each side alive off screen, taking the tab layout's direct
        // child count as the number.
        viewPager.setOffscreenPageLimit(tabLayout.getChildCount());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The "flag" extra picks the opening tab: 0 or an absent key gives Movies (page 1), 1
        // gives Web Series (2), 2 gives Short Movies (3), 3 gives Just Added (0). No extras at all
        // also gives Movies; any other number leaves the pager on its first page.
        Bundle bundle  = getIntent().getExtras();
        try {
            if (bundle != null) {
                int value=bundle.getInt("flag",0);
                if (value == 0){
                    viewPager.setCurrentItem(1);
                }
                else if (value == 1){
                    viewPager.setCurrentItem(2);
                }
                else if(value==2){
                    viewPager.setCurrentItem(3);
                }else if(value==3){
                    viewPager.setCurrentItem(0);
                }
            } else {
                viewPager.setCurrentItem(1);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if(refreshButtonInstructionShowFlag){
            refreshButtonInstructionShowFlag=false;
            ViewTooltip
                    .on(playerActivity.this, refresh)
                    .autoHide(true, 10000)
                    .corner(30)
                    .position(ViewTooltip.Position.LEFT)
                    .text("Refresh")
                    .show();
        }
        poster=findViewById(R.id.poster);
        // Poster height scales with screen height in dp, 200 dp per 640 dp of screen. Example: a
        // 1920 px tall display at density 3 is 640 dp, giving 200 dp, which dpToPx turns back into
        // 600 px.
        int height = (int)  (((float)pxToDp(getWindowManager().getDefaultDisplay().getHeight())/640)*200);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(height));
        poster.setLayoutParams(params);

    }
    /**
     * Compares the tab strip's measured width with the screen width in pixels; a narrower strip
     * gets optical-bounds layout and foreground gravity 0, a wider one clip-bounds layout.
     */
    Runnable mTabLayout_config = new Runnable() {
        @Override
        public void run() {
            int itemsTotalWidth = tabLayout.getWidth();
            //Screen width in pixels
            DisplayMetrics metrics = new DisplayMetrics();
            playerActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            if (itemsTotalWidth < screenWidth) {
                tabLayout.setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS);
                tabLayout.setForegroundGravity(0);
            }
            else {
                tabLayout.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);
            }
        }
    };
    /**
     * Uses the system display density and truncates; at density 2.75, 100 dp gives 275 px and 101
     * dp gives 277 px (277.75 cut down).
     */
    private int dpToPx(int dp){
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Inverse of dpToPx, also truncating: 1000 px at density 2.75 gives 363 dp.
     */
    private int pxToDp(int px){
        return (int) (px/Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Reacts to any completed DownloadManager download, not only the update: it vibrates for 400
     * ms, shows a toast, then asks the system installer to open Download/<apkFileName> on external
     * storage.
     */
    BroadcastReceiver onComplete=new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            try{
                Vibrator vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator!=null) {
                    vibrator.vibrate(400);//    0.4 second
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            Toast.makeText(playerActivity.this,"Downloading Complete",Toast.LENGTH_LONG).show();
            // The path comes from the static apkFileName, so it names the file given by the most
            // recent updateDialogBox call; the data type is the APK MIME type so the package
            // installer handles it.
            Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() +
                            "/Download/"+apkFileName)), "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(promptInstall);
        }
    };
    public RelativeLayout getToolbarLayout(){
        return toolbarLayout;
    }
    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it. Otherwise the first press shows the toast and
        // arms doubleBackToExitPressedOnce for 2000 ms; a second press within that time finishes
        // the activity. With drawerLayout null, back does nothing at all.
        if(drawerLayout!=null) {
            if (drawerLayout.isDrawerOpen(silderLinear)) {
                drawerLayout.closeDrawer(silderLinear);
            } else {
                if (doubleBackToExitPressedOnce) {
                    finish();
                }
                if (!doubleBackToExitPressedOnce) {
                    Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();
                }
                doubleBackToExitPressedOnce = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Re-arms the search button that its click listener consumed.
        doubleTapFlag=true;
        internetCheck.checkInternet(playerActivity.this);
        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        SharedPreferences prefs=getSharedPreferences("AllValues",MODE_PRIVATE);
        boolean activityFetchData=prefs.getBoolean("activityFetchData",true);
        if(activityFetchData){
            webDetailActivity.onlineDataLoadOnlineFirstTime=false;
            getReferNumber();
        }else{
            GetWebSeriesPath();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
            // Checks on each resume whether a flexible update already finished downloading, so the
            // restart snackbar comes back even when the download completed while the screen was
            // away.
            appUpdateManager = AppUpdateManagerFactory.create(playerActivity.this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            }
        });
    }

    @Override
    protected void onStop() {
        internetCheck.ondestory(playerActivity.this);
        // Only listeners recorded in startListeners are detached here; the ones added by
        // getAllChatMessage and getAdmobId aren't in the map and stay attached.
        for (Map.Entry<Firebase, ValueEventListener> started : startListeners.entrySet()) {
            started.getKey().removeEventListener(started.getValue());
        }
        startListeners.clear();
        try{
            super.onStop();
        }catch (IllegalArgumentException e){
            super.onStop();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels whichever of the three dialogs is still showing before the window goes to the
        // background; the catches cover cancel throwing when a dialog's window is already gone.
        internetCheck.cancelDailogBox();
        try{
            if(appCloseDialog!=null&&appCloseDialog.isShowing()){
                appCloseDialog.cancel();
            }
            if(dialog!=null&&dialog.isShowing()){
                dialog.cancel();
            }
            if(updatDialog!=null&&updatDialog.isShowing()){
                updatDialog.cancel();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Pairs with registerReceiver in onCreate.
            if(onComplete!=null) {
                unregisterReceiver(onComplete);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
    /**
     * Live check of the soofushowRatingBox node under mixData: while its value is "true" the
     * rating dialog opens, unless the user already answered it (showRatingBox false). Any other
     * value sets showRatingBox back to true, so switching the node on again later asks every user
     * once more.
     */
    private void showRatingBox(){
        SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
        String path="false";
        try{
            Firebase.setAndroidContext(this);
            path=pref.getString("mixData", "false");
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if(!path.equalsIgnoreCase("false")){
            Firebase ref=new Firebase(path+"soofushowRatingBox");
            ref.keepSynced(true);
            startListeners.put(ref, ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                    SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                    boolean ratingShowFlag=pref.getBoolean("showRatingBox",true);
                    String value=dataSnapshot.child("value").getValue().toString();
                    if(value.equals("true")){
                        if(ratingShowFlag){
                            showRatingDialog();
                        }
                    }else{
                        SharedPreferences.Editor editor=pref.edit();
                        editor.putBoolean("showRatingBox",true);
                        editor.apply();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            }));
        }
    }
    private void showRatingDialog() {
        // Non-cancelable rating prompt; either button writes showRatingBox false so
        // showRatingBox's listener won't open it again until the node's value is reset.
        AlertDialog.Builder builder=new AlertDialog.Builder(playerActivity.this);//this represents currentActivity
        builder.setCancelable(false);
        // setCancelable(false) blocks back, so this key listener cancels on the back key's down
        // event and consumes it, letting back dismiss the prompt without recording any choice.
        builder.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        arg0.cancel();
                        return true;
                    }
                }
                return false;
            }
        });
        builder.setMessage("If you enjoy playing the app, would you mind taking a moment to rate it? Thank you for your support!")
                .setCancelable(false)
                .setPositiveButton("RATE IT NOW",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The flag is written before launching the store, so a launch that
                                // fails still counts as answered.
                                SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                                SharedPreferences.Editor editor=pref.edit();
                                editor.putBoolean("showRatingBox",false);
                                editor.apply();
                                try{
                                    // Tries the store app's URI first; when no activity handles
                                    // it, falls back to the store's web page for this package.
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }
                        })
                .setNegativeButton("NO THANKS",new DialogInterface.OnClickListener(){
                    public void onClick(final DialogInterface dialog, int id){
                        dialog.cancel();
                        SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                        SharedPreferences.Editor editor=pref.edit();
                        editor.putBoolean("showRatingBox",false);
                        editor.apply();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Rate this App");
        alert.show();
    }
    /**
     * Reads the root path node once and stores every base path the other steps build on.
     * databaseOrNot chooses the catalogue source: "false" (case ignored) reads it from the
     * realtime database, anything else posts to the backend. choiceFlag is passed through to
     * decide whether the rest of the chain follows.
     */
    private void allDataPath(final boolean choiceFlag){
        try{
            Firebase.setAndroidContext(playerActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        Firebase ref = new Firebase("https://movies-db.example/path");
        ref.keepSynced(true);
        ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                try{
                    // All seven children are read before anything is saved; if one is missing,
                    // toString throws, the catch skips saving and the catalogue step never starts.
                    String webSeriesPath= dataSnapshot.child("webSeries").getValue().toString();
                    String all= dataSnapshot.child("all").getValue().toString();
                    String recent= dataSnapshot.child("recent").getValue().toString();
                    String movie= dataSnapshot.child("movie").getValue().toString();
                    String mixData=dataSnapshot.child("mixData").getValue().toString();
                    String whichDataBaseUser=dataSnapshot.child("databaseOrNot").getValue().toString();
                    SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                    SharedPreferences.Editor editor=pref.edit();
                    String driveImageShowOrNot=  dataSnapshot.child("driveImageShowOrNot").getValue().toString();
                    editor.putString("driveImageShowOrNot",driveImageShowOrNot);
                    editor.putString("webSeriesPath",webSeriesPath);
                    editor.putString("all",all);
                    editor.putString("recent",recent);
                    editor.putString("movie",movie);
                    editor.putString("mixData",mixData);
                    editor.putString("whichDataBaseUser",whichDataBaseUser);
                    editor.apply();
                    if(whichDataBaseUser.equalsIgnoreCase("false")){
                        getDataFromFirebaseBase(choiceFlag);
                    }else{
                        getAllDataFromDatabse(choiceFlag);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                // Removing itself after the first snapshot turns the listener into a one-time
                // read; every step of the refresh chain ends the same way.
                ref.removeEventListener(this);
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
    /**
     * Realtime-database source for the full catalogue: reads allMovie under the stored all path,
     * saves each complete item as AllDataList and the names as searchNameList, then continues with
     * LatestList when choiceFlag is true.
     */
    private void getDataFromFirebaseBase(final boolean choiceFlag){
        try{
            Firebase.setAndroidContext(playerActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        boolean pathMissing=true;
        String path="false";
        try{
            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
            path=pref.getString("all","false");
            // pathMissing and the inner check below test the same string, so a path still equal to
            // "false" (case ignored) stops here even after the exception branch sets pathMissing
            // false.
            if(path.equalsIgnoreCase("false")){
                pathMissing=true;
            }else{
                pathMissing=false;
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            pathMissing=false;
        }
        if(pathMissing){

        }else{
            if(!path.equalsIgnoreCase("false")) {
                Firebase ref = new Firebase(path + "allMovie");
                ref.keepSynced(true);
                final List<justAddedMessages> listMessage = new ArrayList<>();
                ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                    @Override
                    public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {

                        // Sized to all children; names fill slots in order of items that have
                        // movieName, so slots after the last named item stay null.
                        String [] name=new String[(int)dataSnapshot.getChildrenCount()];
                        int index=0;
                        for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                            try {
                                name[index]=ds.child("movieName").getValue().toString();
                                index++;
                                // An item missing any of the sixteen fields is left out of
                                // listMessage, though its name may already be in the array when
                                // movieName itself was present.
                                listMessage.add(new justAddedMessages(
                                        ds.child("id").getValue().toString(),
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
                                        ds.child("driveImageUrlVertical").getValue().toString()));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        try{
                            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            Gson gson = new Gson();
                            // Gson turns the list and the name array into JSON strings, the form
                            // the other screens read back from AllValues.
                            String json = gson.toJson(listMessage);
                            String nameJson=gson.toJson(name);
                            editor.putString("AllDataList",json);
                            editor.putString("searchNameList",nameJson);
                            editor.apply();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }catch (NoSuchMethodError e){
                            e.printStackTrace();
                        }catch (OutOfMemoryError e){
                            e.printStackTrace();
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        } catch (ClassCastException e){
                            e.printStackTrace();
                        }
                        if(choiceFlag) {
                            LatestList();
                        }
                        ref.removeEventListener(this);
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });
            }
        }
    }
    /**
     * Backend source for the full catalogue: posts the stored refer number, expects a JSON object
     * with a movieList array, and saves the same AllDataList and searchNameList keys as
     * getDataFromFirebaseBase before continuing with LatestList when choiceFlag is true.
     */
    private void getAllDataFromDatabse(final boolean choiceFlag){
        final List<justAddedMessages> listMessage = new ArrayList<>();
        SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
        // Falls back to a fixed refer string when registration hasn't stored one yet.
        final String referNo=pref.getString("myRefer","PRI98036");
        // Local AsyncTask: doInBackground runs the post off the main thread and onPostExecute
        // parses and saves on the main thread, where calling LatestList is allowed.
        class movieDataRequest extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... arg0) {

                // arg0[0] selects the request; execute below passes "getMovieData" with the refer
                // number as arg0[1], anything else returns null.
                if (arg0[0].equals("getMovieData")) {
                    try{
                        String referNumber = arg0[1];

                        URL url = new URL("http://movies-backend.example/MovieFire/movieDataGet.php");
                        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setDoInput(true);

                        OutputStream os = conn.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(os, StandardCharsets.UTF_8));
                        // URL-encoded form body with a single field; a refer number of 12345 gives
                        // referNo=12345.
                        String data =  URLEncoder.encode("referNo", "UTF-8")+"="+
                                URLEncoder.encode(referNumber, "UTF-8");
                        writer.write(data);
                        writer.flush();
                        writer.close();
                        os.close();
                        //fetch response data
                        InputStream is=conn.getInputStream();
                        // Response bytes decoded as ISO-8859-1; readLine drops the line breaks, so
                        // a multi-line answer is joined into one string.
                        BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
                        String line="";
                        String response="";
                        while ((line = br.readLine())!= null){
                            try {
                                response+= line;
                            }catch (OutOfMemoryError e){
                                e.printStackTrace();
                            }
                        }
                        br.close();
                        is.close();
                        conn.disconnect();
                        // Every caught failure returns null instead, which onPostExecute treats as
                        // no data and skips.
                        return response;
                    }catch (MalformedURLException e){
                        e.printStackTrace();
                        return null;
                    } catch (IOException e){
                        e.printStackTrace();
                        return null;
                    }catch (NullPointerException e){
                        e.printStackTrace();
                        return null;
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                        return null;
                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s != null) {
                    try {
                        // A body that isn't a JSON object, or lacks movieList, ends in the outer
                        // JSONException catch with nothing saved.
                        JSONObject jsonObj = new JSONObject(s);
                        JSONArray jsonArray=jsonObj.getJSONArray("movieList");
                        int index1=0;
                        String [] name=new String[jsonArray.length()];
                        try{
                            // Each item needs all sixteen string keys; one missing key throws, and
                            // the inner catch skips the remaining items, the save and LatestList,
                            // so one bad item discards the whole list.
                            for(int index=0;index<jsonArray.length();index++){
                                JSONObject jsonobject=jsonArray.getJSONObject(index);
                                name[index1]=jsonobject.getString("movieName");
                                index1++;
                                listMessage.add(new justAddedMessages(
                                        jsonobject.getString("id"),
                                        jsonobject.getString("catergory"),
                                        jsonobject.getString("activity"),
                                        jsonobject.getString("ImageUrlHorizontal"),
                                        jsonobject.getString("ImageUrlVertical"),
                                        jsonobject.getString("movieName"),
                                        jsonobject.getString("rating"),
                                        jsonobject.getString("videoUrl"),
                                        jsonobject.getString("htmlFile"),
                                        jsonobject.getString("Industry"),
                                        jsonobject.getString("latest"),
                                        jsonobject.getString("latestCatergory"),
                                        jsonobject.getString("keyName"),
                                        jsonobject.getString("pathName"),
                                        jsonobject.getString("driveImageUrlHorizontal"),
                                        jsonobject.getString("driveImageUrlVertical")));
                            }
                            try{
                                SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(listMessage);
                                String nameJson=gson.toJson(name);
                                editor.putString("AllDataList",json);
                                editor.putString("searchNameList",nameJson);
                                editor.apply();
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }catch (NoSuchMethodError e){
                                e.printStackTrace();
                            }catch (OutOfMemoryError e){
                                e.printStackTrace();
                            }catch (JsonSyntaxException e){
                                e.printStackTrace();
                            }
                            if(choiceFlag) {
                                LatestList();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        movieDataRequest request=new movieDataRequest();
        request.execute("getMovieData",referNo);
    }
    /**
     * Reads latestTab under the movie path once, saves each complete item as latestListShow and
     * calls getBannerUrl; with the movie path still "false" the chain stops here.
     */
    private void LatestList() {
        try{
            Firebase.setAndroidContext(playerActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        boolean pathMissing = true;
        String movie_path="false";
        try {
            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
            movie_path=pref.getString("movie","false");
            if (movie_path.equalsIgnoreCase("false")){
                pathMissing = true;
            }else {
                pathMissing = false;
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
            pathMissing = false;
        }
        if (pathMissing)
        {

        }
        else
        {
            if (!movie_path.equalsIgnoreCase("false")) {
                Firebase ref = new Firebase(movie_path + "latestTab");
                ref.keepSynced(true);
                final List<justAddedMessages> movieMessageList = new ArrayList<>();
                ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                    @Override
                    public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                        for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                            try {
                                movieMessageList.add(new justAddedMessages(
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
                                        ds.child("driveImageUrlVertical").getValue().toString()));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(movieMessageList);
                            editor.putString("latestListShow",json);
                            editor.apply();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }catch (NoSuchMethodError e){
                            e.printStackTrace();
                        }catch (OutOfMemoryError e){
                            e.printStackTrace();
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                        // Called before this listener is removed, so the next step starts from
                        // inside this callback.
                        getBannerUrl();
                        ref.removeEventListener(this);
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });
            }
        }
    }
    /**
     * Reads movieBanner under the movie path once, keeping the ten fields each banner item needs,
     * saves them as MovieHomePoster and calls getJustAddedData.
     */
    private void getBannerUrl() {
        final List<justAddedMessages> listMessage = new ArrayList<>();
        try{
            Firebase.setAndroidContext(playerActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        boolean pathMissing = true;
        String movie_path="false";
        try {
            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
            movie_path=pref.getString("movie","false");
            if (movie_path.equalsIgnoreCase("false")){
                pathMissing = true;
            }else {
                pathMissing = false;
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
            pathMissing = false;
        }
        if (pathMissing)
        {

        }
        else
        {
            if (!movie_path.equalsIgnoreCase("false")) {
                Firebase ref = new Firebase(movie_path + "movieBanner");
                ref.keepSynced(true);
                ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                            try {
                                listMessage.add(new justAddedMessages(
                                        ds.child("catergory").getValue().toString(),
                                        ds.child("activity").getValue().toString(),
                                        ds.child("ImageUrlHorizontal").getValue().toString(),
                                        ds.child("ImageUrlVertical").getValue().toString(),
                                        ds.child("movieName").getValue().toString(),
                                        ds.child("rating").getValue().toString(),
                                        ds.child("videoUrl").getValue().toString(),
                                        ds.child("htmlFile").getValue().toString(),
                                        ds.child("driveImageUrlHorizontal").getValue().toString(),
                                        ds.child("driveImageUrlVertical").getValue().toString()));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(listMessage);
                            editor.putString("MovieHomePoster", json);
                            editor.apply();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodError e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        getJustAddedData();
                        ref.removeEventListener(this);
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
            }
        }
    }
    /**
     * Reads latest under the movie path once, saves each complete item as justAdded and hands on
     * to getWebSeries. Unlike the steps before it, it doesn't set the Firebase context itself.
     */
    private void getJustAddedData() {
        final List<justAddedMessages> listMessage = new ArrayList<>();

        boolean pathMissing = true;
        String movie_path="false";
        try {
            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
            movie_path=pref.getString("movie","false");
            if (movie_path.equalsIgnoreCase("false")){
                pathMissing = true;
            }else {
                pathMissing = false;
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
            pathMissing = false;
        }
        if (pathMissing)
        {

        }
        else {
            if (!movie_path.equalsIgnoreCase("false")) {
                Firebase ref = new Firebase(movie_path + "latest");
                ref.keepSynced(true);
                ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                            try {
                                listMessage.add(new justAddedMessages(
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
                                        ds.child("driveImageUrlVertical").getValue().toString()));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(listMessage);
                            editor.putString("justAdded", json);
                            editor.apply();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodError e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        getWebSeries();
                        ref.removeEventListener(this);
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
            }

        }
    }
    /**
     * Two-level read under the webSeries path: the outer read lists the series groups, then each
     * group is read once to take its first child key. When every group has answered,
     * getAllPosterLink runs with those keys.
     */
    private void getWebSeries(){
        boolean pathMissing = true;
        String webSeries_path="false";
        try {
            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
            webSeries_path=pref.getString("webSeriesPath","false");
            if (webSeries_path.equalsIgnoreCase("false")){
                pathMissing = true;
            }else {
                pathMissing = false;
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
            pathMissing = false;
        }

        if (pathMissing)
        {
        }
        else
        {
            if (!webSeries_path.equalsIgnoreCase("false")) {
                Firebase ref = new Firebase(webSeries_path+"webSeries");
                ref.keepSynced(true);
                final String webSeries_path1=webSeries_path;
                ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                    @Override
                    public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {

                        // One-element array so the inner anonymous listeners can increment a
                        // shared counter; a plain local int couldn't be changed from inside them.
                        int [] value= new int[]{0};
                        try{
                            // len both sizes the key array and is the number of answers to wait
                            // for.
                            int len= (int) dataSnapshot.getChildrenCount();
                            final String [] firstInnerKeys = new String[len];
                            int slot=0;
                            for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                                // Per-group reference built from the captured base path and this
                                // group's key.
                                Firebase ref = new Firebase(webSeries_path1+"webSeries"+"/"+ds.getKey());
                                ref.keepSynced(true);
                                // the group's first key, at the group's own place; the posters are read once every
                                // group has answered
                                final int finalSlot = slot++;
                                ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                                    @Override
                                    public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                                        // Takes only the first child key and stops; a group with
                                        // no children leaves its slot null but still counts as
                                        // answered.
                                        for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                                            try {
                                                firstInnerKeys[finalSlot] =ds.getKey();
                                            }catch (ArrayIndexOutOfBoundsException e){
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                        // Removing the listener before counting means each group
                                        // adds one to the counter at most once.
                                        ref.removeEventListener(this);
                                        // Example: three groups get slots 0, 1 and 2; whichever
                                        // answers third, in any order, brings the counter to 3 and
                                        // starts getAllPosterLink with the array filled by slot
                                        // rather than by arrival.
                                        if(++value[0] ==len){
                                            getAllPosterLink(firstInnerKeys,webSeries_path1);
                                        }
                                    }
                                    @Override
                                    public void onCancelled(FirebaseError firebaseError) {

                                    }
                                });
                            }
                            // With no groups no inner read runs, so the counter could never reach
                            // len; this call keeps the chain going with an empty key array.
                            if(len==0){
                                getAllPosterLink(firstInnerKeys,webSeries_path1);
                            }
                        }catch (ArrayIndexOutOfBoundsException e){
                            e.printStackTrace();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        ref.removeEventListener(this);
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });
            }
        }

    }
    /**
     * Reads the whole webSeries node again and, for the index-th group, follows key[index] to
     * build one webContact from poster/0 plus the key and that entry's first child key. Pairing by
     * index relies on this read listing groups in the same order as getWebSeries did when filling
     * the slots.
     */
    private void getAllPosterLink(final String [] key,String webSeries_path) {
        webSeries_path+="webSeries";
        final List<webContact> webListMessages = new ArrayList<>();
        Firebase ref = new Firebase(webSeries_path);
        ref.keepSynced(true);
        ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                int index=0;
                // seasonKey carries over from the previous group when an entry has no children; it
                // stays "false" only until some entry has one.
                String seasonKey = "false";
                for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                    try{
                        for (com.firebase.client.DataSnapshot ds2 : ds.child(key[index]).getChildren()) {
                            seasonKey = ds2.getKey();
                            break;
                        }
                        // A missing poster field throws here and the group is skipped by the
                        // catch.
                        webListMessages.add(new webContact(
                                ds.child(key[index]).child("poster").child("0").child("ImageUrlVertical").getValue().toString(),
                                ds.child(key[index]).child("poster").child("0").child("ImageUrlHorizontal").getValue().toString(),
                                ds.child(key[index]).child("poster").child("0").child("driveImageUrlHorizontal").getValue().toString(),
                                ds.child(key[index]).child("poster").child("0").child("driveImageUrlVertical").getValue().toString(),
                                ds.child(key[index]).getKey(),
                                seasonKey,
                                ds.child(key[index]).child("poster").child("0").child("language").getValue().toString()));
                        // index advances on success and in the catch alike, so later groups stay
                        // matched to their own key.
                        index++;
                    }catch (NullPointerException e){
                        e.printStackTrace();
                        index++;
                    }
                }
                try{
                    SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                    SharedPreferences.Editor editor=pref.edit();
                    Gson gson=new Gson();
                    String json=gson.toJson(webListMessages);
                    editor.putString("webSeriesStartList",json);
                    editor.apply();
                    // The next step runs only if saving succeeded; an error from Gson or the
                    // editor ends the chain here.
                    homeBannerAndName();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (NoSuchMethodError e){
                    e.printStackTrace();
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
                ref.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

    }
    /**
     * Last refresh step: reads topPoster under the webSeries path once, saves each complete item
     * as webSeriesTopPoster and closes the refresh progress dialog.
     */
    private void homeBannerAndName(){
        final List<justAddedMessages> list = new ArrayList<>();
        boolean pathMissing = true;
        String path="false";
        try {
            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
            path=pref.getString("webSeriesPath","false");
            if (path.equalsIgnoreCase("false")){
                pathMissing = true;
            }else {
                pathMissing = false;
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
            pathMissing = false;
        } catch (IllegalArgumentException e){
            e.printStackTrace();
            pathMissing = false;
        }
        if (pathMissing)
        {

        }
        else
        {
            if (!path.equalsIgnoreCase("false")) {
                Firebase ref = new Firebase(path+"topPoster");
                ref.keepSynced(true);
                ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                    @Override
                    public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                        for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                            try {
                                list.add(new justAddedMessages(ds.child("catergory").getValue().toString(),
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
                                        ds.child("driveImageUrlVertical").getValue().toString()));
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e){
                                e.printStackTrace();
                            }
                        }

                        try{
                            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(list);
                            editor.putString("webSeriesTopPoster", json);
                            editor.apply();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        } catch (NoSuchMethodError e){
                            e.printStackTrace();
                        }catch (OutOfMemoryError e){
                            e.printStackTrace();
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                        }
                        try{
                            // The success toast appears only while the refresh dialog is still up;
                            // if the user cancelled it, the data is saved without a message.
                            if (pDialog!=null&&pDialog.isShowing()) {
                                pDialog.cancel();
                                Toast.makeText(playerActivity.this, "Your Data Load Successfully!!!", Toast.LENGTH_LONG).show();
                            }
                        }catch (IllegalArgumentException e){
                            e.printStackTrace();
                        } catch (IllegalStateException e){
                            e.printStackTrace();
                        }
                        ref.removeEventListener(this);
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });
            }
        }

    }
    /**
     * Keeps a live listener on this user's chat thread under mixData and mirrors it into
     * preferences: MyObject holds the JSON message list and firstMessageSendOrNot tells whether
     * the thread has any complete message.
     */
    private void getAllChatMessage()
    {
        SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
        String referNo=pref.getString("myRefer","PRI98036");
        // Only an all-digit refer of three or more characters names the thread; 12345 is used as
        // it is, while 12 or a value with letters, such as the fallback, becomes the child
        // "false".
        if(referNo.matches("[0-9]+") && referNo.length() > 2) {

        }else{
            referNo="false";
        }
        String path="false";
        try{
            path=pref.getString("mixData", "false");
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if(!path.equalsIgnoreCase("false")) {
            path = path+ "soffuChatMessage/" + referNo;
            try{
                ref = new Firebase(path);
            }catch (FirebaseException e){
                e.printStackTrace();
            }
            ref.keepSynced(true);
            // Not recorded in startListeners, so this listener stays attached after onStop and
            // keeps mirroring the thread.
            ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                    List<chatMessages> chatList=new ArrayList<>();
                    for(com.firebase.client.DataSnapshot ds:dataSnapshot.getChildren()) {
                        try{
                            chatList.add(new chatMessages(
                                    ds.child("message").getValue().toString(),
                                    ds.child("time").getValue().toString(),
                                    ds.child("date").getValue().toString(),
                                    ds.child("whoSend").getValue().toString(),
                                    ds.child("seen").getValue().toString()));
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                    // An empty thread, or one where every message lacks a field, only clears
                    // firstMessageSendOrNot and leaves the previous MyObject in place.
                    if(chatList.size()==0){
                        try{
                            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                            SharedPreferences.Editor editor=pref.edit();
                            editor.putBoolean("firstMessageSendOrNot",false);
                            editor.apply();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }catch (NoSuchMethodError e){
                            e.printStackTrace();
                        }

                    }else{
                        try{
                            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(chatList);
                            editor.putString("MyObject",json);
                            editor.putBoolean("firstMessageSendOrNot",true);
                            editor.apply();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }catch (NoSuchMethodError e){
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
     * Fills the banner poster in two passes: first from the sliderNavigationList cached by an
     * earlier run, so something shows at once, then from a live listener on sliderPoster that
     * re-caches the list and redraws. Both passes show item 0 and wire the poster's click to open
     * it.
     */
    private void getNavigationSliderPosterURL() {

        List<justAddedMessages>messageList = new ArrayList<>();
        try{
            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
            Gson gson = new Gson();
            // A missing key leaves messageList empty; malformed JSON is caught and leaves it empty
            // too.
            String json = pref.getString("sliderNavigationList", null);
            Type type = new TypeToken<List<justAddedMessages>>() {}.getType();
            if(json!=null) {
                try{
                    messageList = gson.fromJson(json, type);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (NoSuchMethodError e){
            e.printStackTrace();
        }catch (IncompatibleClassChangeError e){
            e.printStackTrace();
        }

        // Gson's fromJson returns null for JSON null, so this guard keeps size() below from
        // throwing.
        if(messageList==null){
            messageList = new ArrayList<>();
        }
        if (messageList.size() > 0) {
            final justAddedMessages singleList = messageList.get(0);
            // Drawing needs a non-null direct URL and a non-empty drive URL; otherwise the poster
            // keeps its layout image while its click target is still set below.
            if (singleList.getImageUrlHorizontal()!=null && !singleList.getDriveImageUrlHorizontal().equalsIgnoreCase("")) {
                if(poster != null ){
                    if(!singleList.getDriveImageUrlHorizontal().equalsIgnoreCase("")) {
                        try{
                            // Loads the drive URL first with Glide; if that fails, onException
                            // hands the direct horizontal URL to Picasso, resized to 400 by 400,
                            // into the same view.
                            Glide.with(playerActivity.this).load(singleList.getDriveImageUrlHorizontal())
                                    .placeholder(R.drawable.banner_hoirzontal_image)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            try{
                                                Picasso.with(playerActivity.this)
                                                        .load(singleList.getImageUrlHorizontal())
                                                        .error(R.drawable.banner_hoirzontal_image)
                                                        .resize(400, 400)
                                                        .placeholder(R.drawable.banner_hoirzontal_image)
                                                        .into(poster);
                                            }catch (IllegalArgumentException e1){
                                                e1.printStackTrace();
                                            } catch (NullPointerException e1){
                                                e1.printStackTrace();
                                            }

                                            // true marks the failure as handled, so Glide doesn't
                                            // draw its own failure image over Picasso's load.
                                            return true;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            // false lets Glide put the loaded image into the
                                            // poster as usual.
                                            return false;
                                        }
                                    })
                                    .into(poster);
                        }catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            // Fields copied into finals so the click listener captures this item's values.
            final String finalIndustry = singleList.getIndustry();
            final String finalHorizontalImage = singleList.getImageUrlHorizontal();
            final String finalDriveHorizontalImage = singleList.getDriveImageUrlHorizontal();
            final String finalKey = singleList.getKey();
            final String finalPath = singleList.getPath();
            final String finalMovieUrl = singleList.getVideoUrl();
            final String finalActivity = singleList.getActivity();
            final String finalMovieName = singleList.getMovieName();
            final String finalVerticalImage = singleList.getImageUrlVertical();
            final String finalDriveVerticalImage = singleList.getDriveImageUrlVertical();
            final String finalCatergory = singleList.getCatergory();
            final String finalHtmlFile = singleList.getHtmlFile();
            final String finalRating = singleList.getRating();
            final String finalEpisode = singleList.getLatest();
            poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Industry "webSeries" (case ignored) opens the series screen and finishes
                        // this one; any other non-null industry opens the movie detail screen on
                        // top of this one; null opens nothing.
                        if(finalIndustry!=null) {
                            if (finalIndustry.equalsIgnoreCase("webSeries")) {
                                Intent intent = new Intent(playerActivity.this, webDetailActivity.class);
                                intent.putExtra("url", finalHorizontalImage);
                                intent.putExtra("DriveUrl", finalDriveHorizontalImage);
                                intent.putExtra("key", finalKey);
                                intent.putExtra("episodeNo", finalEpisode);
                                intent.putExtra("flag", "0");
                                intent.putExtra("path", finalPath);
                                intent.putExtra("videoUrl", finalMovieUrl);
                                intent.putExtra("activity", finalActivity);
                                intent.putExtra("fullName", finalMovieName);
                                intent.putExtra("recentBackFlag", 3);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(playerActivity.this, detailActivity.class);
                                intent.putExtra("url", finalMovieUrl);
                                intent.putExtra("movieName", finalMovieName);
                                intent.putExtra("imageHorizontalPoster", finalHorizontalImage);
                                intent.putExtra("imageVericalPoster", finalVerticalImage);
                                intent.putExtra("driveImageHorizontalPoster", finalDriveHorizontalImage);
                                intent.putExtra("driveImageVerticalPoster", finalDriveVerticalImage);
                                intent.putExtra("Catergory", finalCatergory);
                                intent.putExtra("activity", finalActivity);
                                intent.putExtra("shareUrl", finalHtmlFile);
                                intent.putExtra("rating", finalRating);
                                intent.putExtra("industry", finalIndustry);
                                startActivity(intent);
                            }
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }
            });
        }


        boolean pathMissing = true;
        String path="false";
        try {
            path=getSharedPreferences("AllValues",MODE_PRIVATE).getString("movie","false");
            if (path.equalsIgnoreCase("false")){
                pathMissing = true;
            }else {
                pathMissing = false;
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
            pathMissing = true;
        }
        if (pathMissing)
        {

        }
        else
        {

            if (!path.equalsIgnoreCase("false")) {
                // This listener stays attached and is recorded in startListeners, so each change
                // to sliderPoster refreshes the cache and the poster until onStop.
                ref = new Firebase(path+"sliderPoster");
                ref.keepSynced(true);
                startListeners.put(ref, ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                    @Override
                    public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                        final List<justAddedMessages> list = new ArrayList<>();
                        for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                            try {
                                list.add(new justAddedMessages(ds.child("catergory").getValue().toString(),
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
                                        ds.child("driveImageUrlVertical").getValue().toString()));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }

                        try{
                            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                            SharedPreferences.Editor editor=pref.edit();
                            Gson gson=new Gson();
                            String json=gson.toJson(list);
                            editor.putString("sliderNavigationList",json);
                            editor.apply();

                        }catch (OutOfMemoryError e){
                            e.printStackTrace();

                        }catch (NullPointerException e){
                            e.printStackTrace();

                        }catch (NoSuchMethodError e){
                            e.printStackTrace();
                        }
                        // An empty list is still cached (as []), but the poster and its click
                        // target keep their previous state.
                        if(list.size()==0){
                            return;
                        }
                        final justAddedMessages singleList=list.get(0);
                        if (singleList.getImageUrlHorizontal()!=null && !singleList.getDriveImageUrlHorizontal().equalsIgnoreCase("")) {
                            try{
                                Glide.with(playerActivity.this).load(singleList.getDriveImageUrlHorizontal())
                                        .placeholder(R.drawable.banner_hoirzontal_image)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .listener(new RequestListener<String, GlideDrawable>() {
                                            @Override
                                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                try{
                                                    Picasso.with(playerActivity.this)
                                                            .load(singleList.getImageUrlHorizontal())
                                                            .error(R.drawable.banner_hoirzontal_image)
                                                            .resize(400, 400)
                                                            .placeholder(R.drawable.banner_hoirzontal_image)
                                                            .into(poster);
                                                }catch (IllegalArgumentException e1){
                                                    e1.printStackTrace();
                                                }catch (NullPointerException e1){
                                                    e1.printStackTrace();
                                                }

                                                return true;
                                            }

                                            @Override
                                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                return false;
                                            }
                                        })
                                        .into(poster);

                            }catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                        }
                        final String finalIndustry = singleList.getIndustry();
                        final String finalImageHorizontal = singleList.getImageUrlHorizontal();
                        final String finalDriveImageHorizontal = singleList.getDriveImageUrlHorizontal();
                        final String finalKey = singleList.getKey();
                        final String finalPath = singleList.getPath();
                        final String finalShowUrl = singleList.getVideoUrl();
                        final String finalActivity = singleList.getActivity();
                        final String finalMovieName = singleList.getMovieName();
                        final String finalImageVertical = singleList.getImageUrlVertical();
                        final String finalDriveImageVertical = singleList.getDriveImageUrlVertical();
                        final String finalCatergory = singleList.getCatergory();
                        final String finalHtmlFile = singleList.getHtmlFile();
                        final String finalRating = singleList.getRating();
                        final String finalEpisode = singleList.getLatest();
                        poster.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try{
                                    if(finalIndustry!=null) {
                                        if (finalIndustry.equalsIgnoreCase("webSeries")) {
                                            Intent intent = new Intent(playerActivity.this, webDetailActivity.class);
                                            intent.putExtra("url", finalImageHorizontal);
                                            intent.putExtra("DriveUrl", finalDriveImageHorizontal);
                                            intent.putExtra("key", finalKey);
                                            intent.putExtra("episodeNo", finalEpisode);
                                            intent.putExtra("flag", "0");
                                            intent.putExtra("path", finalPath);
                                            intent.putExtra("videoUrl", finalShowUrl);
                                            intent.putExtra("activity", finalActivity);
                                            intent.putExtra("fullName", finalMovieName);
                                            intent.putExtra("recentBackFlag", 3);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(playerActivity.this, detailActivity.class);
                                            intent.putExtra("url", finalShowUrl);
                                            intent.putExtra("movieName", finalMovieName);
                                            intent.putExtra("imageHorizontalPoster", finalImageHorizontal);
                                            intent.putExtra("imageVericalPoster", finalImageVertical);
                                            intent.putExtra("driveImageHorizontalPoster", finalDriveImageHorizontal);
                                            intent.putExtra("driveImageVerticalPoster", finalDriveImageVertical);
                                            intent.putExtra("Catergory", finalCatergory);
                                            intent.putExtra("activity", finalActivity);
                                            intent.putExtra("shareUrl", finalHtmlFile);
                                            intent.putExtra("rating", finalRating);
                                            intent.putExtra("industry", finalIndustry);
                                            startActivity(intent);
                                        }
                                    }
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                }));
            }
        }
    }
    /**
     * Live check on soofuappClose under mixData: each child whose value is "true" opens the
     * blocking app-close dialog with that child's text and image, so several such children open
     * several dialogs while appCloseDialog keeps only the last.
     */
    private void appClose() {
        String path="false";
        try {
            path=getSharedPreferences("AllValues",MODE_PRIVATE).getString("mixData","false");
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        if(!path.equalsIgnoreCase("false")){
            ref = new Firebase(path +"soofuappClose");
            ref.keepSynced(true);
            startListeners.put(ref, ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                    for(com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                        try {
                            // A child without value, text or imageUrl is skipped through the
                            // catch.
                            if(ds.child("value").getValue().toString().equals("true")){
                                showDialogBoxAppClose(ds.child("text").getValue().toString(),ds.child("imageUrl").getValue().toString());
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            }));
        }
    }
    /**
     * Builds a non-cancelable dialog at 90% of screen width and height; its only way out is the
     * exit button, which also finishes the activity.
     */
    private  void showDialogBoxAppClose(String text, final String imgUrl) {
        LayoutInflater li = LayoutInflater.from(playerActivity.this);
        @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.appcloselayout, null);
        appCloseDialog = new Dialog(playerActivity.this, R.style.CustomAlertDialog);
        appCloseDialog.setContentView(promptsView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings when width and
        // height are replaced below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = appCloseDialog.getWindow();
            assert window != null;
            params.copyFrom((window).getAttributes());
        }
        // Example: on a 1080 by 1920 pixel screen the dialog gets 972 by 1728.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            Window   window = appCloseDialog.getWindow();
            assert window != null;
            (window).setAttributes(params);
        }
        appCloseDialog.setCancelable(false);
        appCloseDialog.setCanceledOnTouchOutside(false);
        try {
            appCloseDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        TextView textView=promptsView.findViewById(R.id.text);
        ImageView imageView=promptsView.findViewById(R.id.imageView);
        textView.setText(text);
        try{
            Glide.with(playerActivity.this).load(imgUrl)
                    .error(R.drawable.posterround)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Shows the dialog again once the image arrives; if the window token
                            // was lost meanwhile, show throws and the catch absorbs it.
                            try { appCloseDialog.show(); } catch (WindowManager.BadTokenException e1) {
                                e1.printStackTrace(); }
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            return false;
                        }
                    })
                    .into(imageView);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        Button exit=promptsView.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appCloseDialog.cancel();
                finish();
            }
        });
    }
    /**
     * Live check on soofuappVersion under mixData. For each child it compares the child's integer
     * value with the installed versionName cut to an integer; when they differ it either starts
     * the in-app flexible update or shows the custom update dialog, as playstoreUpdateShow says.
     */
    private void  appUpdateCode() {
        String path="false";
        try {
            path=getSharedPreferences("AllValues",MODE_PRIVATE).getString("mixData", "false");
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if(!path.equalsIgnoreCase("false")){
            ref = new Firebase(path+"soofuappVersion");
            ref.keepSynced(true);
            startListeners.put(ref, ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                    try {
                        for (com.firebase.client.DataSnapshot ds : dataSnapshot.getChildren()) {
                            int latestVersion = 0, phoneVersion = 0;
                            try {
                                // An unparseable value leaves latestVersion at 0.
                                latestVersion = Integer.parseInt(ds.child("value").getValue().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                try {
                                    // versionName is parsed as a double and truncated: "2.5" gives
                                    // 2, so a server value of 2 shows nothing and 3 shows the
                                    // update. Any difference triggers it, higher or lower.
                                    phoneVersion = (int) Double.parseDouble(pInfo.versionName);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (latestVersion != phoneVersion) {
                                try {
                                    // playstoreUpdateShow "true" (case ignored) picks the Play
                                    // in-app flow; anything else reads text, flag, url, size and
                                    // appName for the custom dialog, and a missing one ends this
                                    // child's handling in the catch.
                                    if (ds.child("playstoreUpdateShow").getValue().toString().equalsIgnoreCase("true")) {
                                        updateAppThroughtPlayStoreApi();
                                    } else {
                                        String text = ds.child("text").getValue().toString();
                                        String flag = ds.child("flag").getValue().toString();
                                        String link = ds.child("url").getValue().toString();
                                        long length = Long.parseLong(ds.child("size").getValue().toString());
                                        String apkName = ds.child("appName").getValue().toString();
                                        updateDialogBox(text, flag, link, length, apkName);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            }));
        }
    }
    /**
     * Shows the 90%-sized, non-cancelable update dialog and records link and APK name for the
     * download path. On update, flag "1" opens the link in a viewer; any other flag downloads
     * through DownloadSongService into Download/, asking for storage permission first on Android 6
     * and later.
     */
    private void  updateDialogBox(String text, final String flag, final String link, long size, final String apkname){
        LayoutInflater li = LayoutInflater.from(playerActivity.this);
        View promptsView = li.inflate(R.layout.updatelayout, null);
        updatDialog = new Dialog(playerActivity.this, R.style.CustomAlertDialog);
        updatDialog.setContentView(promptsView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = updatDialog.getWindow();
            assert window != null;
            params.copyFrom((window).getAttributes());
        }
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            Window   window = updatDialog.getWindow();
            assert window != null;
            (window).setAttributes(params);
        }
        updatDialog.setCancelable(false);
        updatDialog.setCanceledOnTouchOutside(false);
        try {
            if(updatDialog!=null) {
                if (updatDialog.isShowing()) {
                    updatDialog.cancel();
                }
                updatDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        appDownloadLink=link;
        apkFileName=apkname;
        APP_NAME="";
        // APP_NAME is apkname up to its first dot: "myapp.apk" gives "myapp", and a name without a
        // dot is used whole.
        for(int index=0;index<apkname.length();index++){
            char ch = apkname.charAt(index);
            if(ch=='.'){
                break;
            }else{
                APP_NAME+=ch;
            }
        }
        TextView textView=promptsView.findViewById(R.id.text);
        textView.setText(text);
        Button update=promptsView.findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatDialog.cancel();
                if (flag != null) {
                    if (flag.equalsIgnoreCase("1")) {
                       goUpdateThroughPlayStore(link);
                    } else {
                        // Runtime permissions exist only from Android 6; on earlier versions the
                        // download starts at once.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            if (checkPermission()) {
                                Toast.makeText(playerActivity.this, "Downloading start", Toast.LENGTH_LONG).show();
                                startService(DownloadSongService.getDownloadService(playerActivity.this, link, "Download" + "/", APP_NAME));
                            } else {
                                // After the request, onRequestPermissionsResult starts the
                                // download using the saved appDownloadLink and APP_NAME.
                                requestPermission();
                            }
                        }
                        else{
                            Toast.makeText(playerActivity.this, "Downloading start", Toast.LENGTH_LONG).show();
                            startService(DownloadSongService.getDownloadService(playerActivity.this, link, "Download" + "/", APP_NAME));

                        }
                    }
                }
            }
        });
    }
    /**
     * Opens link with whichever app handles it; with no handler the exception is only logged.
     */
    private void goUpdateThroughPlayStore(String link){
        try{
            Uri uri = Uri.parse(link);
            startActivity(new Intent(Intent.ACTION_VIEW,uri));
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }
    /**
     * Grant check for external-storage writes, which the update download needs.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(playerActivity.this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // One toast pair or one download per result; with the single permission
                // requestPermission asks for, that's one pass.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(playerActivity.this,"Permission Denied",Toast.LENGTH_LONG).show();
                        Toast.makeText(playerActivity.this,"Downloading Failed",Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(playerActivity.this, "Downloading start", Toast.LENGTH_LONG).show();
                        startService(DownloadSongService.getDownloadService(playerActivity.this, appDownloadLink, "Download" + "/", APP_NAME));
                    }
                }
                break;
        }
    }
    /**
     * When the system says a rationale is due, after an earlier denial, only a toast is shown and
     * no request is made, so the download waits until the user grants the permission in the app's
     * settings.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(playerActivity.this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(playerActivity.this,"Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(playerActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }
    /**
     * Registers this activity for install progress, then starts the flexible flow only when an
     * update is available and flexible updates are allowed; otherwise nothing happens. The result
     * comes back to onActivityResult under MY_REQUEST_CODE.
     */
    private void updateAppThroughtPlayStoreApi(){
        appUpdateManager= AppUpdateManagerFactory.create(playerActivity.this);
        appUpdateManager.registerListener(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            playerActivity.this,
                            MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Restarts the flexible update flow unless the user accepted it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                updateAppThroughtPlayStoreApi();
            } else{
                // RESULT_OK means the user accepted; the download goes on in the background and
                // onStateUpdate reacts when it's done.
                Toast.makeText(playerActivity.this,"Update is Complete Please Restart the App",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Reacts only to the downloaded state; other install states are ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackbarForCompleteUpdate();
        }
    }

    /**
     * Indefinite snackbar, so it stays until the user taps RESTART, which asks the update manager
     * to install the downloaded update and restart the app.
     */
    private void popupSnackbarForCompleteUpdate() {

        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.overview_coordinator_layout),
                        "Update is Completed.",
                        Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(
                getResources().getColor(R.color.white_light));
        snackbar.show();
    }
    /**
     * Keeps only ASCII letters, digits, spaces and parentheses, in order: "Movie: Part 2 (HD)!"
     * gives "Movie Part 2 (HD)". An empty name gives "".
     */
    public static String validMovieName(String name){
        String validName="";
        for(int index=0;index<name.length();index++)
        {
            char ch=name.charAt(index);
            if((ch>='a' && ch<='z') || (ch >='A' && ch <='Z') || (ch >='0' && ch<='9') || (ch==' ') || (ch=='(') || ch==')') {
                validName += ch;
            }
        }
        return validName;
    }
    /**
     * Reads the ad ids under mixData, stores them, builds the interstitial and starts loading. The
     * listener stays attached, so each change of that node builds a new interstitial and a new ad
     * listener.
     */
    private void getAdmobId(){
        try{
            Firebase.setAndroidContext(playerActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        String path="false";
        try {
            path=getSharedPreferences("AllValues",MODE_PRIVATE).getString("mixData", "false");
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if (!path.equalsIgnoreCase("false")){
            Firebase ref = new Firebase( path+ "soofuadmob");
            ref.keepSynced(true);
            ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                    try{
                        String interstitialAd= dataSnapshot.child("interstitialld").getValue().toString();
                        String videoAd= dataSnapshot.child("videold").getValue().toString();
                        SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                        SharedPreferences.Editor editor=pref.edit();
                        editor.putString("admobinterstitialId",interstitialAd);
                        editor.putString("admobvideoId", videoAd);
                        editor.apply();
                        // Cleared right after the ids are read, so later onStart calls in this
                        // process skip getAdmobId.
                        adFlag=false;
                        FirstInterstitialAd = new InterstitialAd(playerActivity.this);
                        FirstInterstitialAd.setAdUnitId(interstitialAd);
                        AdRequest request=new AdRequest.Builder().build();
                        FirstInterstitialAd.loadAd(request);
                        // Right after loadAd the ad normally isn't loaded yet, since loading is
                        // asynchronous; showing is left to adlister's onAdLoaded.
                        if(FirstInterstitialAd.isLoaded()){
                            FirstInterstitialAd.show();
                        }
                        adlister();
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
     * Replaces the interstitial's listener; on a failed load it still shows the interstitial if it
     * already holds a loaded ad.
     */
    private void adlister() {
        FirstInterstitialAd.setAdListener(new AdListener() {
            // the first loaded ad is shown; the one loaded again after it closes waits
            boolean flag=true;
            public void onAdFailedToLoad(int error){
                if(FirstInterstitialAd!=null) {
                    if (FirstInterstitialAd.isLoaded()) {
                        FirstInterstitialAd.show();

                    }
                }
            }
            public void onAdOpened() {
            }

            public void onAdLoaded() {
                if(flag){
                    flag=false;
                    FirstInterstitialAd.show();
                }
            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
                AdRequest request=new AdRequest.Builder().build();
                FirstInterstitialAd.loadAd(request);
            }
        });
    }
    /**
     * With system-settings write access it turns accelerometer auto-rotate off for the whole
     * device and lets this activity's orientation follow the default; without it,
     * checkSystemWritePermission has already offered the settings dialog and this adds a toast.
     * Any exception becomes a "not granted" toast.
     */
    private void appPermissionDialogBox(){
        try{
            if (checkSystemWritePermission()) {
                setAutoOrientationEnabled(playerActivity.this,false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                Toast.makeText(playerActivity.this,"Allow modify system settings" +" ==> "+"ON ",Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            Toast.makeText(playerActivity.this,"Permission NOT Granted", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only on Android 6 and later with write-settings access; on those versions
     * without access it opens the explanation dialog and returns false; below Android 6 it returns
     * false with no dialog.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkSystemWritePermission() {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(playerActivity.this)) {
                    return true;
                }else{
                    CallDailogBoxWhenPermissionNotGranted();
                    return false;

                }
            }else{
                return false;
            }
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the global ACCELEROMETER_ROTATION setting, 1 for on and 0 for off; without
     * write-settings access the system throws a SecurityException.
     */
    private static void setAutoOrientationEnabled(Context context, boolean enabled) {
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,
                enabled ? 1 : 0
        );
    }
    /**
     * Opens the system screen where the user grants this package write-settings access, which
     * exists only from Android 6.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Allow opens that settings screen; Deny just closes. Neither choice is reported back to the
     * caller.
     */
    private void CallDailogBoxWhenPermissionNotGranted(){
        AlertDialog.Builder builder = new AlertDialog.Builder(playerActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Allow Permission");
        builder.setMessage("Press Allow Button to Granted Screen Rotation Sensor Permission Which Help us to Rotation Screen Automatically" +
                " when you see the Movie, If You Press Cancel So do Manually.");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id){
                dialog.cancel();
                openAndroidPermissionsMenu();
            }
        });
        builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.show();
    }
    /**
     * Startup chain: reads the root path node once, stores the base paths plus shareLink, then
     * starts each startup check. The calls sit outside the try, so they run even when the read
     * failed part way, each using whatever paths are already stored.
     */
    private void GetWebSeriesPath(){
        try{
            Firebase.setAndroidContext(playerActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        Firebase ref = new Firebase("https://movies-db.example/path");
        ref.keepSynced(true);
        ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                try{
                    SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                    SharedPreferences.Editor editor=pref.edit();
                    String webSeriesPath= dataSnapshot.child("webSeries").getValue().toString();
                    String all= dataSnapshot.child("all").getValue().toString();
                    String recent= dataSnapshot.child("recent").getValue().toString();
                    String movie= dataSnapshot.child("movie").getValue().toString();
                    String mixData=dataSnapshot.child("mixData").getValue().toString();
                    String shareLink= dataSnapshot.child("shareLink").getValue().toString();
                    String whichDataBaseUser=dataSnapshot.child("databaseOrNot").getValue().toString();
                    String driveImageShowOrNot=  dataSnapshot.child("driveImageShowOrNot").getValue().toString();
                    editor.putString("driveImageShowOrNot",driveImageShowOrNot);
                    editor.putString("webSeriesPath",webSeriesPath);
                    editor.putString("all",all);
                    editor.putString("recent",recent);
                    editor.putString("movie",movie);
                    editor.putString("mixData",mixData);
                    editor.putString("shareLink",shareLink);
                    editor.apply();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                // adFlag and startFlag are static, so these steps run on each start until their
                // own work clears the flags, then not again in this process.
                if(adFlag){
                    getAdmobId();
                }
                if(startFlag){
                    getAllChatMessage();
                    updateToken();
                }
                // These six add live listeners recorded in startListeners when their path is
                // stored; onStop detaches them and each onStart adds them again through this
                // method.
                appUpdateCode();
                getNavigationSliderPosterURL();
                appClose();
                fetchShareLink();
                getShareApplication();
                showRatingBox();
                ref.removeEventListener(this);
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

    }
    /**
     * First-run registration: posts the date, push token, version and Android ID to the backend in
     * the background and, on a usable answer, stores it as the refer number. GetWebSeriesPath is
     * called straight away, without waiting for that answer.
     */
    private void getReferNumber() {
        // getToken returns null before a token exists; URLEncoder then throws a
        // NullPointerException, the post returns null and the next start tries the registration
        // again.
        final String token= FirebaseInstanceId.getInstance().getToken();
        final String macAddress=getAndroidId();
        final String startDate=Date();
        String version="0";
        try{
             version=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        final String finalVersion = version;
        class startInfoRequest extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... arg0) {

                if (arg0[0].equals("setStartInformation")) {
                    try{
                        String date = arg0[1];
                        String token = arg0[2];
                        String version = arg0[3];
                        String macAddress = arg0[4];
                        URL url = new URL("https://movies-backend.example/MovieFire/shareFiles/startInfomation.php");
                        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        // 30-second connect timeout; reads use the connection's default.
                        conn.setConnectTimeout(30000);

                        OutputStream os = conn.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(os, StandardCharsets.UTF_8));
                        // Form body of four URL-encoded fields joined by &.
                        String data =  URLEncoder.encode("Date", "UTF-8")+"="+
                                URLEncoder.encode(date, "UTF-8")+"&"+
                                URLEncoder.encode("token", "UTF-8")+"="+
                                URLEncoder.encode(token, "UTF-8")+"&"+URLEncoder.encode("version", "UTF-8")+"="+
                                URLEncoder.encode(version, "UTF-8")+"&"+
                                URLEncoder.encode("macAddress", "UTF-8")+"="+
                                URLEncoder.encode(macAddress, "UTF-8");
                        writer.write(data);
                        writer.flush();
                        writer.close();
                        os.close();
                        //fetch response data
                        InputStream is=conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
                        String line="";
                        String response="";
                        while ((line = br.readLine())!= null){
                            response+= line;
                        }
                        br.close();
                        is.close();
                        conn.disconnect();
                        return response;
                    }catch (MalformedURLException e){
                        e.printStackTrace();
                        return null;
                    } catch (IOException e){
                        e.printStackTrace();
                        return null;
                    }catch (NullPointerException e){
                        e.printStackTrace();
                        return null;
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                        return null;
                    }



                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // Any answer other than null or "false" (case ignored) becomes myRefer, and
                // activityFetchData false makes later onStart calls skip this registration.
                if (s != null && !s.equalsIgnoreCase("false")) {
                    try{
                        SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                        SharedPreferences.Editor editor=pref.edit();
                        editor.putBoolean("activityFetchData",false);
                        editor.putString("myRefer",s);
                        editor.apply();
                    }catch (OutOfMemoryError e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (NoSuchMethodError e){
                        e.printStackTrace();
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }

                }
            }
        }
        startInfoRequest request=new startInfoRequest();
        request.execute("setStartInformation",startDate,token, finalVersion,macAddress);
        GetWebSeriesPath();

    }
    /**
     * Current local time formatted as day-month-year then hours:minutes:seconds on a 24-hour
     * clock.
     */
    private String Date(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return sdf.format(cal.getTime());
    }
    /**
     * Settings.Secure.ANDROID_ID, sent to the backend as the macAddress field.
     */
    private String getAndroidId() {
       return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Posts refer number, push token and version with a 120-second connect timeout. The refer
     * number is read when this runs, so it's "" if registration hasn't stored one yet.
     */
    private void updateToken(){
        final String token= FirebaseInstanceId.getInstance().getToken();
        String version="0";
        try{
            version=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        final String finalVersion = version;
        SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
        final String referNo=pref.getString("myRefer","");
        class tokenRequest extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... arg0) {

                if (arg0[0].equals("updateToken")) {
                    try{
                        String referNo = arg0[1];
                        String token = arg0[2];
                        String version= arg0[3];
                        URL url = new URL("https://movies-backend.example/MovieFire/updateToken.php");
                        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setConnectTimeout(120000);
                        OutputStream os = conn.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(os, StandardCharsets.UTF_8));
                        String data =  URLEncoder.encode("referNo", "UTF-8")+"="+
                                URLEncoder.encode(referNo, "UTF-8")+"&"+
                                URLEncoder.encode("token", "UTF-8")+"="+
                                URLEncoder.encode(token, "UTF-8")+"&"+
                                URLEncoder.encode("version", "UTF-8")+"="+
                                URLEncoder.encode(version, "UTF-8");
                        writer.write(data);
                        writer.flush();
                        writer.close();
                        os.close();
                        //fetch response data
                        InputStream is=conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
                        String line="";
                        String response="";
                        while ((line = br.readLine())!= null){
                            response+= line;
                        }
                        br.close();
                        is.close();
                        conn.disconnect();
                        return response;
                    }catch (MalformedURLException e){
                        e.printStackTrace();
                        return null;
                    } catch (IOException e){
                        e.printStackTrace();
                        return null;
                    }catch (NullPointerException e){
                        e.printStackTrace();
                        return null;
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                        return null;
                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
               // Runs for any result, including null, so one attempt per process is all startFlag
               // allows.
               startFlag=false;
            }
        }
        tokenRequest request=new tokenRequest();
        request.execute("updateToken",referNo,token, finalVersion);
    }
    /**
     * Live check on soofuShareBox under mixData. The share dialog opens while the node's value is
     * "true", the user hasn't closed or used it (shareApkBox false) and playVideoFirstTime is
     * true; any other value resets shareApkBox to false so the box can appear again later.
     */
    private void getShareApplication(){
        String path="false";
        try{
            path=getSharedPreferences("AllValues",MODE_PRIVATE).getString("mixData","false");
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        if(!path.equalsIgnoreCase("false")){
            Firebase ref = new Firebase(path+"soofuShareBox");
            ref.keepSynced(true);
            startListeners.put(ref, ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                    try{
                        SharedPreferences pref = getSharedPreferences("AllValues", MODE_PRIVATE);
                        SharedPreferences.Editor editor=pref.edit();
                        boolean shareFlag=pref.getBoolean("shareApkBox",false);
                        boolean playVideoFlag=pref.getBoolean("playVideoFirstTime",false);
                        String value=dataSnapshot.child("value").getValue().toString();
                        String apkFileName = dataSnapshot.child("apkFileName").getValue().toString();
                        if(value.equalsIgnoreCase("true")) {
                            if (!shareFlag&&playVideoFlag) {
                                showShareDailogBox(apkFileName);
                            }
                        }else{
                            editor.putBoolean("shareApkBox", false);
                            editor.apply();
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            }));
        }
    }
    /**
     * Share dialog at 90% width and 78% height of the screen, e.g. 972 by 1497 pixels on 1080 by
     * 1920. It first lists apps accepting an APK; the radio buttons switch between APK and text
     * targets, and tapping a target closes the dialog and shares.
     */
    private void showShareDailogBox(String apkFileName) {
        list=new ArrayList<>();
        LayoutInflater li = LayoutInflater.from(playerActivity.this);
        View promptsView = li.inflate(R.layout.sharelayout, null);
        dialog = new Dialog(playerActivity.this, R.style.CustomAlertDialog);
        try {
            Window window = dialog.getWindow();
            assert window != null;
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        dialog.setContentView(promptsView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = dialog.getWindow();
            assert window != null;
            params.copyFrom((window).getAttributes());
        }
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.78);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            Window   window = dialog.getWindow();
            assert window != null;
            (window).setAttributes(params);
        }
        // Back cancels but outside taps don't; every cancel, whether from back, the cross or a tap
        // on a target, runs the listener below and sets shareApkBox true so getShareApplication
        // won't show the dialog again.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SharedPreferences pref = getSharedPreferences("AllValues", MODE_PRIVATE);
                SharedPreferences.Editor editor=pref.edit();
                editor.putBoolean("shareApkBox", true);
                editor.apply();
            }
        });
        final RecyclerView recyclerView=dialog.findViewById(R.id.shareIconList);
        final RadioButton apkButton=dialog.findViewById(R.id.button_2);
        final RadioButton linkButton=dialog.findViewById(R.id.button_1);
        ImageView crossButton=dialog.findViewById(R.id.crossButton);
        list=getShareTargets(new ArrayList<justAddedMessages>(),"application/vnd.android.package-archive");
        recyclerView.setLayoutManager(new GridLayoutManager(playerActivity.this,3));
        adapter = new shareAdapter(playerActivity.this,list);
        recyclerView.setAdapter(adapter);
        apkButton.setChecked(true);
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.cancel();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }

            }
        });
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichFileShare=true;
                list=new ArrayList<>();
                // Rebuilding the list and the adapter together keeps tapped positions pointing at
                // the list on screen.
                list=getShareTargets(list,"text/plain");
                adapter = new shareAdapter(playerActivity.this,list);
                recyclerView.setAdapter(adapter);
            }
        });
        apkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichFileShare=false;
                list=new ArrayList<>();
                list=getShareTargets(list,"application/vnd.android.package-archive");
                adapter = new shareAdapter(playerActivity.this,list);
                recyclerView.setAdapter(adapter);
            }
        });
        recyclerView.addOnItemTouchListener(new MyTouchListener(playerActivity.this, recyclerView, new MyTouchListener.OnTouchActionListener() {
            @Override
            public void onLeftSwipe(View view, int position) {
            }

            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onClick(View view, final int position) {
                if(position>=0) {
                    try {
                        try {
                            dialog.cancel();
                            SharedPreferences pref = getSharedPreferences("AllValues", MODE_PRIVATE);
                            SharedPreferences.Editor editor=pref.edit();
                            editor.putBoolean("shareApkBox", true);
                            editor.apply();
                        }catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }catch (IllegalStateException e){
                            e.printStackTrace();
                        }
                        justAddedMessages obj= null;
                        try{
                            // A position past the end of the list leaves obj null, which leads to
                            // the retry toast below.
                            obj = list.get(position);
                        }catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                        String name = null;
                        try{
                            if(obj !=null) {
                                name = obj.getPackageName();
                            }
                            try {
                                if(name!=null) {
                                    // apkFileName here is this method's parameter read from the
                                    // database, used as the file name of the shared copy.
                                    if(!whichFileShare) {
                                        shareApkFile(name,apkFileName);

                                    }else {
                                        sendInvitation(name);
                                    }
                                }else{
                                    Toast.makeText(playerActivity.this,"Something is Wrong please try again",Toast.LENGTH_LONG).show();
                                }
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }catch (ArrayIndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }
            }
        }));
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }
    /**
     * One entry per activity that accepts ACTION_SEND with this MIME type, labelled with its
     * application's icon and name, so an app with several such activities appears more than once.
     * Entries are appended to list1, which is returned.
     */
    private List<justAddedMessages> getShareTargets(List<justAddedMessages> list1,String type){
        List<ResolveInfo> resInfoList;
        PackageManager packageManager =  getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND, null);
        sendIntent.setType(type);
        resInfoList = packageManager.queryIntentActivities(sendIntent, 0);
        for(ResolveInfo resolveInfo : resInfoList) {
            ApplicationInfo ai = resolveInfo.activityInfo.applicationInfo;
            Drawable smallIcon = ai.loadIcon(packageManager);
            String label = ai.loadLabel(packageManager).toString();
            String packageName = ai.packageName;
            list1.add(new justAddedMessages(smallIcon,label,packageName));

        }
        return list1;
    }
    /**
     * Copies the installed APK from sourceDir to ExtractedApk/<apkName>.apk in the external cache,
     * overwriting any earlier copy, then sends it to the chosen package through the FileProvider
     * authority <package>.fileprovider with read access granted.
     */
    private void shareApkFile(String packageName,String apkName) {
        final String appPath = getApplicationContext().getApplicationInfo().sourceDir;
        final File srcFile = new File(appPath);
        try {
            final File dstPath = new File(getExternalCacheDir() + "/ExtractedApk");
            // Proceeds only if the folder exists or can be created; otherwise nothing is shared
            // and nothing is reported.
            if (dstPath.isDirectory() || dstPath.mkdirs()) {
                File dstFile = new File(dstPath.getPath() + "/" + apkName + ".apk");
                if (dstFile.exists() || dstFile.createNewFile()) {
                    InputStream inputStream = new FileInputStream(srcFile);
                    OutputStream outputStream = new FileOutputStream(dstFile);
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    inputStream.close();
                    outputStream.close();
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setPackage(packageName);
                        shareIntent.setType("application/vnd.android.package-archive");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(playerActivity.this, getPackageName() + ".fileprovider", dstFile));
                        startActivity(shareIntent);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the fixed invite text with shareUrlLink appended to one package as plain text, also
     * putting a subject and the same text as the HTML extra.
     */
    private void sendInvitation(String packageName) {
        String appLink="Install this Amazing App to Watch Movies & WebSeries and Much More \n"+shareUrlLink;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,"Install Amazing Soffu App");
        share.putExtra(android.content.Intent.EXTRA_TEXT, appLink);
        share.putExtra(Intent.EXTRA_HTML_TEXT,appLink);
        share.setPackage(packageName);
        startActivity(share);
    }
    /**
     * Live read of soofuappDownloadLink under mixData. showOrNot "false" builds a long link to
     * this user's share page from the refer number and shortens it through ShortLink; any other
     * value uses link as shareUrlLink directly. With no mixData stored it reruns GetWebSeriesPath
     * to fetch the paths.
     */
    private void fetchShareLink(){
        try{
            Firebase.setAndroidContext(playerActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        String path;
        try{
            path=getSharedPreferences("AllValues",MODE_PRIVATE).getString("mixData",
                    "false");
        }catch (NullPointerException e){
            e.printStackTrace();
            path="false";
        }
        if(!path.equalsIgnoreCase("false")){
            Firebase ref= new Firebase(path+"soofuappDownloadLink");
            ref.keepSynced(true);
            startListeners.put(ref, ref.addValueEventListener(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                    try {
                        String showValue = dataSnapshot.child("showOrNot").getValue().toString();
                        String url= dataSnapshot.child("link").getValue().toString();
                        if(showValue.equalsIgnoreCase("false")) {
                            SharedPreferences pref=getSharedPreferences("AllValues",MODE_PRIVATE);
                            String referNo=pref.getString("myRefer","PRI98036");
                            String privateUrlLink="movies-backend.example/MovieFire/shareFiles/"+referNo+".html";
                            String linkPrefix="https://share-link.example/?link=";
                            ShortLink(linkPrefix+"http://"+privateUrlLink+"&apn=sytalio.apsolution.soffu&amv=1");
                        }else{
                            shareUrlLink=url;
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            }));
        }else{
            GetWebSeriesPath();
        }
    }
    /**
     * Asks Firebase Dynamic Links for a short form of longLink; on success the short link replaces
     * shareUrlLink, on failure a toast shows and the old value stays. The callback is bound to
     * this activity, so it's dropped once the activity stops.
     */
    private void ShortLink(String longLink) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(longLink))
                .setDomainUriPrefix("share-link.example")
                .buildShortDynamicLink()
                .addOnCompleteListener(playerActivity.this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = null;
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                shortLink =task.getResult().getShortLink();
                            }
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Uri flowchartLink = task.getResult().getPreviewLink();
                            }
                            if(shortLink!=null) {
                                shareUrlLink=shortLink.toString();
                            }
                        } else {
                            Toast.makeText(playerActivity.this,"Something Wrong Please try Again",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * FragmentPagerAdapter for the same four tabs in the same order as onCreate's pager: positions
     * 0 to 3 give home, movieFragment, webseriesActivity and shortMoviesActivity, and the page
     * count comes from the constructor.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions beyond 3 return this empty Fragment.
            Fragment fragment=new Fragment();
            switch (position) {
                case 0:
                    fragment=new home();
                    break;
                case 1:
                    fragment=new movieFragment();
                    break;
                case 2:
                    fragment=new webseriesActivity();
                    break;
                case 3:
                    fragment=new shortMoviesActivity();
                    break;
            }
           return fragment;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
