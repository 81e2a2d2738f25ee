/*
 * Shows a movie browsing screen with three parts: an auto-scrolling poster pager, a three-column
 * movie grid filtered by a category spinner and an optional subcategory spinner, and an optional
 * download banner with a collapsible message list. Lists are shown from JSON cached in the
 * AllValues preferences where possible. They are also fetched from Firebase or, when the config
 * node says so, from an HTTP endpoint, and the results are stored back there. Every loader fills
 * the static movieMessageList, and moreData copies it in pages of 51 into tempMessagesList, which
 * the grid adapter shows; scrolling near the end asks for the next page. Category, subcategory,
 * pager position and the lists are static, so they outlive a view and are restored in
 * onCreateView. Listeners and timers start in onCreateView and onStart and are removed in onStop
 * and onDestroy.
 */
package sytalio.apsolution.soffu.movies.movie;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalio.apsolution.soffu.DownloadSongService;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.MoreActivity;
import sytalio.apsolution.soffu.movies.movie.home.InfinitePagerAdapter;
import sytalio.apsolution.soffu.movies.movie.home.InfiniteViewPager;
import sytalio.apsolution.soffu.movies.movie.home.ViewPagerAdapter;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.playerActivity;
import sytalio.apsolution.soffu.movies.shortListAdapter;
import sytalio.apsolution.soffu.splashActivity;

public class movieFragment extends Fragment {

    /**
     * Subcategory picker; it holds the bollywood or hollywood labels and its row is shown only for
     * categories 1 and 2.
     */
    private MaterialSpinner subMovieSpinner;
    private InfiniteViewPager viewPager;
    /**
     * Current poster page. It is static so the pager reopens on the same page after the view is
     * recreated. onPageSelected, the auto-scroll runnable and AutoStopScroll all change it.
     */
    private static int imagePosition;
    /**
     * True until some list has been shown once. While it is true, onCreateView loads from cache
     * and network; otherwise it rebuilds the grid from the static movieMessageList without any
     * fetch. moreData with flag 1 and the loaders set it to false.
     */
    private static boolean startFlag=true;
    /**
     * Poster adapter whose count the auto-scroll runnable uses to wrap imagePosition back to 0.
     */
    private PagerAdapter pageAdapter;
    private RecyclerView recentList;
    /**
     * Auto-scroll task and the handler it is posted on every 5000 ms; each AutoStartScroll call
     * replaces both.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * Items currently given to the grid adapter. moreData appends pages to it, so each loader
     * replaces it with a new list before the first page; otherwise that page would be added after
     * an older one.
     */
    private static List<justAddedMessages> tempMessagesList;
    /**
     * Full list for the chosen category, from which moreData copies pages. It is static, so coming
     * back to the fragment can rebuild the grid without loading anything.
     */
    private static List<justAddedMessages> movieMessageList;
    /**
     * Unfiltered catalogue, either read from the AllDataList cache or built by a catalogue loader.
     * It is what gets stored as AllDataList and filtered again offline when the category changes.
     */
    private static List<justAddedMessages> searchList;
    /**
     * Twenty-second watchdog started in onCreateView. If no first page has been shown by then, it
     * shows a slow-connection toast and hides the loading bar. moreData with flag 1 and onStop
     * cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Ten-second timer started by each swipe refresh; it stops the refresh indicator if no new
     * first page arrives first. moreData with flag 1 cancels it.
     */
    private CountDownTimer loadDataTimer;
    private RecyclerView.Adapter adapter;
    /**
     * Adapter of the top message list, replaced only when a delivery has at least one line.
     */
    private RecyclerView.Adapter messagesAdapter;
    /**
     * Grid manager that the scroll listener reads to decide when the next page is due.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Guard set just before a scroll-triggered moreData call and cleared at the start of moreData.
     */
    private static boolean loadmore;
    /**
     * Index into movieCatergoryList. 0 selects the latest list and 1 to 6 select a filter over the
     * catalogue. It is static, so the spinner comes back on the same entry.
     */
    private static int spinnerPosition;
    /**
     * Index into bollywood or hollywood for the current category, where 0 means no subcategory
     * filter. It is reset to 0 whenever category 1 or 2 is picked.
     */
    private static int subCatergoryPosition;
    private RelativeLayout scrollUpImage;
    /**
     * Node that refListener is attached to; LatestList and getDataFromFirebaseBase replace it
     * together with the listener.
     */
    private Firebase ref;
    // the grid's one data listener (latest or catalogue) and the banner's, so each is added once
    private ValueEventListener refListener;
    /**
     * Poster node and its listener; getBannerUrl replaces them and onStop detaches the listener.
     */
    private Firebase bannerRef;
    private ValueEventListener bannerListener;
    /**
     * Scroll-down hint. It is shown, with downLayout dimmed to alpha 0.3, until the first swipe
     * refresh stores scrollDownInstruction as false.
     */
    private RelativeLayout scrollInstructionLayout;
    private SwipeRefreshLayout refreshPage;
    private LinearLayout subCatergoryLayout;
    private AVLoadingIndicatorView movieProgressBar;
    public static final int ITEM_PER_AD = 4;
    /**
     * Movie names from the last catalogue load, stored as searchNameList.
     */
    private static String []searchNames;
    private RelativeLayout downLayout;
    private RelativeLayout topLayout;
    private TextView recentMore;
    private TextView recentText;
    /**
     * Category labels indexed by spinnerPosition. The filters match position 1 to Industry
     * Bollywood, 2 to Industry Hollywood, 3 to catergory Adult, 4 to Industry HollywoodEnglish, 5
     * to Punjabi and 6 to South, ignoring case. Position 0 shows the latest list instead.
     */
    private String []movieCatergoryList={"All Catergory","Bollywood","Hollywood in Hindi","Adult","Hollywood in English","Punjabi","South"};
    /**
     * Subcategory labels for category 1. In the filter switches, each index from 1 to 7 maps to
     * the catergory value with the same text, and index 0 means no filter.
     */
    private String []bollywood={"Select Sub Catergory","Action","Comedy","Drama","Horror","Motivational","Romance","Thriller"};
    /**
     * Subcategory labels for category 2, with indices 1 to 9 matched the same way. The two lists
     * differ in length, so an index only has a meaning together with spinnerPosition.
     */
    private String []hollywood={"Select Sub Catergory","Action","Animated","Comedy","Drama","Fantasy","Horror","Motivational","Romance","Thriller"};

    /**
     * End index for the next page: the scroll listener asks moreData for the items from here up to
     * 51 more. 51 items fill 17 full rows of the three-column grid.
     */
    private int lastVisiableItemCount=51;
    /**
     * Set again by onStart, so the first downward onScrolled after the view starts does not reveal
     * the scroll-up button.
     */
    private boolean firstTime=true;
    /**
     * While true, a dismissed or failed interstitial opens the more screen. The more link clears
     * it before opening that screen itself.
     */
    private boolean moreButtonFlag=false;

    /**
     * Builds the screen and restores the static category state into both spinners. It wires
     * refresh, paging, the more link, ads and the watchdog. Then it either starts loading (first
     * start) or rebuilds the grid from the kept static list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_movie, container, false);

        // Failures from the ads check are only logged, so the screen still builds.
        try {
            AudienceNetworkAds.isInAdsProcess(getActivity());
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }


        // The subcategory row starts hidden and is shown below only for categories 1 and 2.
        subCatergoryLayout=view.findViewById(R.id.subCatergoryList);
        subCatergoryLayout.setVisibility(View.GONE);
        subMovieSpinner=view.findViewById(R.id.subSpinner);
        recentText=view.findViewById(R.id.recentWatchText);
        recentMore=view.findViewById(R.id.recentListMore);
        // The more link stays hidden until moreData has displayed a first page.
        recentMore.setVisibility(View.GONE);
        viewPager=view.findViewById(R.id.viewPager);
        MaterialSpinner spinner = view.findViewById(R.id.spinner);
        movieProgressBar=view.findViewById(R.id.loadingBar);
        // It stays visible until moreData shows a page or the 20-second watchdog gives up.
        movieProgressBar.setVisibility(View.VISIBLE);

        // The cast throws ClassCastException when the host is not a playerActivity; a null
        // activity only skips the toolbar lookup.
        playerActivity hostActivity=(playerActivity)getActivity();
        if (hostActivity != null) {
            topLayout=hostActivity.getToolbarLayout();
        }

        // With clipToPadding off, the 55 px side padding lets neighbouring posters show beside the
        // current one, with 40 px between pages.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(40);
        viewPager.setPadding(55,0,55,0);
        viewPager.setScrollDurationFactor(3);

        // Restores the subcategory row for a category kept from an earlier view; the chosen
        // subcategory itself is restored by setSelectedIndex further down.
        if(spinnerPosition==1){
            subCatergoryLayout.setVisibility(View.VISIBLE);
            subMovieSpinner.setItems(bollywood);
        }else if(spinnerPosition==2){
            subCatergoryLayout.setVisibility(View.VISIBLE);
            subMovieSpinner.setItems(hollywood);
        }

        spinner.setItems(movieCatergoryList);
        spinner.setBackgroundColor(Color.BLACK);
        spinner.setSelectedIndex(spinnerPosition);
        // Position 0 is headed Latest rather than with its spinner label.
        if(spinnerPosition==0)
            recentText.setText("Latest");
        else
            recentText.setText(movieCatergoryList[spinnerPosition]);

        spinner.setTextColor(getResources().getColor(R.color.searhTextColor));
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            // On a new category this shows the loading bar, records the index and updates the
            // heading. For categories 1 and 2 it also resets the subcategory to its first entry.
            // Then it hides the more link and reloads: position 0 goes through the cached latest
            // list, and every other position goes through the cached catalogue filter.
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                movieProgressBar.setVisibility(View.VISIBLE);
                spinnerPosition=position;
                recentText.setText(movieCatergoryList[position]);

                // For categories 1 and 2, the heading keeps the category name until a subcategory
                // is chosen.
                if(spinnerPosition==1) {
                    subCatergoryPosition=0;
                    subCatergoryLayout.setVisibility(View.VISIBLE);
                    subMovieSpinner.setItems(bollywood);
                    subMovieSpinner.setSelectedIndex(0);
                }else if(spinnerPosition==2) {
                    subCatergoryPosition=0;
                    subCatergoryLayout.setVisibility(View.VISIBLE);
                    subMovieSpinner.setItems(hollywood);
                    subMovieSpinner.setSelectedIndex(0);
                }else {

                    if(spinnerPosition==0)
                        recentText.setText("Latest");
                    else
                        recentText.setText(movieCatergoryList[spinnerPosition]);

                    subCatergoryLayout.setVisibility(View.GONE);
                }

                // Hidden until moreData puts up the first page of the new list.
                recentMore.setVisibility(View.GONE);
                if(spinnerPosition==0)
                    offlineDataShow(1,false);
                else
                    offlineDataShow(2,false);

            }
        });

        // Restores the saved subcategory; the item list was set above only for categories 1 and 2.
        subMovieSpinner.setSelectedIndex(subCatergoryPosition);
        subMovieSpinner.setBackgroundColor(Color.BLACK);
        subMovieSpinner.setTextColor(getResources().getColor(R.color.searhTextColor));
        subMovieSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            // Records the subcategory and, for categories 1 and 2 only, reloads the grid with the
            // subcategory label as heading. For any other category the choice is only stored.
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                subCatergoryPosition=position;

                if(spinnerPosition==1){
                    movieProgressBar.setVisibility(View.VISIBLE);
                    recentText.setText(bollywood[position]);
                    // Within this branch spinnerPosition is 1, so the reload goes through
                    // offlineDataShow(2, false). That call filters the cached catalogue by the new
                    // subcategory, or fetches the catalogue when none is cached.
                    if(spinnerPosition==0)
                        offlineDataShow(1,false);
                    else
                        offlineDataShow(2,false);
                }else if(spinnerPosition==2){
                    movieProgressBar.setVisibility(View.VISIBLE);
                    recentText.setText(hollywood[position]);
                    // As above, spinnerPosition is 2 here, so the catalogue filter path runs.
                    if(spinnerPosition==0)
                        offlineDataShow(1,false);
                    else
                        offlineDataShow(2,false);
                }

            }
        });

        // Hint animation: moves the hand image 200 px down over one second, then restarts from the
        // top, without end.
        ImageView handImage=view.findViewById(R.id.handImage);
        Animation animation=new TranslateAnimation(
                Animation.ABSOLUTE,0f,Animation.ABSOLUTE,0f,
                Animation.ABSOLUTE,0f,Animation.ABSOLUTE,200f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        handImage.startAnimation(animation);

        downLayout=view.findViewById(R.id.downLayout);
        scrollUpImage=view.findViewById(R.id.scrollUpImage);
        scrollUpImage.setVisibility(View.GONE);
        // Hides the button and brings the grid back to its first item.
        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollUpImage.setVisibility(View.GONE);
                recentList.smoothScrollToPosition(0);
                recentList.scrollToPosition(0);
            }
        });

        scrollInstructionLayout=view.findViewById(R.id.ScrollInstruction);
        scrollInstructionLayout.setVisibility(View.GONE);

        refreshPage=view.findViewById(R.id.refreshPage);
        refreshPage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A swipe refresh dismisses the scroll hint for good, starts the 10-second indicator
            // timeout and clears searchList. It then reloads from the network: the config and
            // latest list for position 0, the config and catalogue for any other position.
            @Override
            public void onRefresh() {
                refreshPage.setRefreshing(true);
                SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                boolean value = preferences.getBoolean("scrollDownInstruction", true);
                // The preference defaults to true, so the first refresh ever clears it; LatestList
                // shows the hint only while it is still true.
                if (value) {
                    downLayout.setAlpha((float) 1.0);
                    scrollInstructionLayout.setVisibility(View.GONE);
                    editor.putBoolean("scrollDownInstruction", false);
                    editor.apply();
                }

                // A new timer replaces the field on every refresh, so moreData can cancel only the
                // latest one.
                loadDataTimer=new CountDownTimer(10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {}

                    @Override
                    public void onFinish() {
                        refreshPage.setRefreshing(false);
                    }
                }.start();

                // Starts from an empty catalogue because the HTTP loader appends to searchList
                // rather than replacing it.
                searchList=new ArrayList<>();
                if(spinnerPosition==0)
                    whichDatabaseUse(0);
                else
                    whichDatabaseUse(1);
            }
        });
        refreshPage.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // Keeps the static list from an earlier view; a new one is made only when none exists yet.
        if(movieMessageList==null)
            movieMessageList=new ArrayList<>();

        recentList=view.findViewById(R.id.recentList);

        try {
            // Three columns; layoutManager is also read by the paging logic in onScrolled.
            layoutManager = new GridLayoutManager(getActivity(),3);
            recentList.setLayoutManager(layoutManager);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        recentList.setHasFixedSize(true);
        recentList.setNestedScrollingEnabled(true);

        recentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            // Paging: when the last visible position is within 5 of the item count, the next 51
            // items are requested. For example, with 51 items shown, reaching position 46 calls
            // moreData(51, 102, 0). Scrolling down also shows the scroll-up button, except on the
            // first such event after onStart, and scrolling up hides it.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int itemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // loadmore is cleared again inside moreData, so it holds only during that call.
                // moreData also moves lastVisiableItemCount forward, so each trigger asks for the
                // following range.
                if (!movieFragment.loadmore && itemCount <= (lastVisibleItem + 5)) {

                    loadmore = true;
                    moreData(lastVisiableItemCount, (lastVisiableItemCount+51), 0);
                }

                if(dy > 0)
                {

                    if(firstTime){
                        firstTime=false;
                    }else
                        scrollUpImage.setVisibility(View.VISIBLE);

                }
                else if(dy < 0)
                {

                    scrollUpImage.setVisibility(View.GONE);

                }
            }
        });


        recentMore.setOnClickListener(new View.OnClickListener() {
            // Opens MoreActivity with name randomList and flag 3, the same extras the interstitial
            // callbacks use. Because moreButtonFlag is cleared first, a later interstitial
            // dismissal or error does not open that screen a second time.
            @Override
            public void onClick(View v) {

                try {
                    moreButtonFlag=false;

                    Intent intent = new Intent(getActivity(), MoreActivity.class);
                    intent.putExtra("name", "randomList");
                    intent.putExtra("flag",3);
                    startActivity(intent);

                }catch (NullPointerException e){
                    e.printStackTrace();
                }


            }
        });

        // Only onFinish does work here; onTick is left empty.
        countDownTimer=new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {

                try {
                    Toast.makeText(getActivity(),
                            "Your internet connection is very slow please check it and try again",Toast.LENGTH_LONG).show();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                // This line is outside the try, so the bar is hidden even if the toast could not
                // be made.
                movieProgressBar.setVisibility(View.GONE);
            }
        }.start();

        // Interstitial whose callbacks continue to the more screen only while moreButtonFlag is
        // true, on dismissal and on a load error alike. An IllegalArgumentException from loadAd is
        // only logged.
        InterstitialAd interstitialAd = new InterstitialAd(
                getActivity(), "YOUR_PLACEMENT_ID");
        InterstitialAdListener interstitialAdListener =
                new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        if(moreButtonFlag) {
                            Intent intent = new Intent(getActivity(), MoreActivity.class);
                            intent.putExtra("name", "randomList");
                            intent.putExtra("flag",3);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if(moreButtonFlag) {
                            Intent intent = new Intent(getActivity(), MoreActivity.class);
                            intent.putExtra("name", "randomList");
                            intent.putExtra("flag",3);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {}

                    @Override
                    public void onAdClicked(Ad ad) {}

                    @Override
                    public void onLoggingImpression(Ad ad) {}
                };
        interstitialAd.setAdListener(interstitialAdListener);
        try {
            interstitialAd.loadAd();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        // A banner ad is built only when a banner unit id is configured; otherwise the adView
        // container stays empty.
        AdView mAdView = new AdView(getActivity());
        try {
            mAdView.setAdSize(AdSize.BANNER);

            if(!splashActivity.ADMOB_BANNER_ID.equalsIgnoreCase(""))
            {
                mAdView.setAdUnitId(splashActivity.ADMOB_BANNER_ID);

                AdRequest adRequest = new AdRequest.Builder().build();
                if(mAdView.getAdSize()!=null
                        || mAdView.getAdUnitId()!=null)
                    mAdView.loadAd(adRequest);

                LinearLayout mainLayout = view.findViewById(R.id.adView);
                // Added to the container after loading has been started.
                mainLayout.addView(mAdView);

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Both of these read the mixData path stored by an earlier config fetch. Without that
        // preference they attach nothing, and they run again only when a new view is created.
        CheckNewAppAvailableorNot(view);
        messagesListDataShowOnTop(view);

        // On a first start this shows the cached latest list and refreshes it from the network. On
        // later views it creates a new tempMessagesList and adapter, and moreData(0, 51, 1) pages
        // the kept movieMessageList again without any fetch.
        if(startFlag)
            offlineDataShow(1,true);
        else {

            // A new page list keeps the first page from being appended onto the page list of an
            // earlier view.
            tempMessagesList = new ArrayList<>();

            try {
                adapter = new shortListAdapter(getActivity(),
                        tempMessagesList, 1);
                recentList.setAdapter(adapter);
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            // Flag 1 binds a new adapter to tempMessagesList, hides the loading indicators and
            // cancels the timers. With fewer than 51 items, moreData clamps the end to the list
            // size.
            moreData(0, 51, 1);
        }

        return view;
    }

    /**
     * Clears the scroll-up suppression and puts an empty poster adapter in place. Then it
     * registers the poster listener and shows any cached posters; each source that has data
     * replaces the empty adapter through showImageAdapter.
     */
    @Override
    public void onStart() {
        super.onStart();
        firstTime=true;
        ArrayList<justAddedMessages> tempList=new ArrayList<>();
        PagerAdapter tempAdapter=new InfinitePagerAdapter(new ViewPagerAdapter(getActivity(), tempList,0));
        viewPager.setAdapter(tempAdapter);

        getBannerUrl();
        loadOfflineDataTopPoster();
    }

    /**
     * Shows posters that getBannerUrl cached under MovieHomePoster. A missing key, unreadable JSON
     * or a null result leaves the list empty, and an empty list leaves the pager as it is.
     */
    private void loadOfflineDataTopPoster(){

        List<justAddedMessages> tempList=new ArrayList<>();
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = preferences.getString("MovieHomePoster", null);
            Type type = new TypeToken<ArrayList<justAddedMessages>>() {}.getType();
            if(json != null)
            try {
                tempList = gson.fromJson(json, type);

            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }catch (NoSuchMethodError e){
                e.printStackTrace();
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (IncompatibleClassChangeError e){
            e.printStackTrace();
        }

        if(tempList==null) tempList=new ArrayList<>();

        if(tempList.size()>0){
            showImageAdapter(tempList.size(),tempList);
        }
    }

    /**
     * Rebuilds the grid for the current category from preferences. listType 1 shows the cached
     * latestListShow and then always asks the network again through whichDatabaseUse(0). Any other
     * listType filters the cached AllDataList catalogue by spinnerPosition and
     * subCatergoryPosition, and goes to the network only when no catalogue is cached.
     */
    private void offlineDataShow(int listType,boolean atStart){

        movieProgressBar.setVisibility(View.VISIBLE);

        if(listType==1) {

            // All three lists are replaced and the adapter is bound to the new empty list, so the
            // grid stays blank until a page arrives.
            tempMessagesList=new ArrayList<>();
            movieMessageList=new ArrayList<>();
            searchList=new ArrayList<>();

            try {
                adapter = new shortListAdapter(getActivity(),
                        movieMessageList, 1);
                recentList.setAdapter(adapter);
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            try {
                SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String json = preferences.getString("latestListShow", null);
                Type type = new TypeToken<ArrayList<justAddedMessages>>() {}.getType();
                if (json != null)
                try {
                    // fromJson returns null for stored JSON null; the check below turns that into
                    // an empty list.
                    movieMessageList = gson.fromJson(json, type);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }

            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (NoSuchMethodError e){
                e.printStackTrace();
            }

            if(movieMessageList==null)
                movieMessageList=new ArrayList<>();

            // A non-empty cache is shown at once and copied to randomAllList. An empty one leaves
            // the grid blank until LatestList delivers.
            if(movieMessageList.size()>0) {

                try {
                    SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    Gson gson = new Gson();

                    String json = gson.toJson(movieMessageList);

                    // randomAllList is overwritten with the list about to be paged into the grid.
                    editor.putString("randomAllList", json);
                    editor.apply();
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (NoSuchMethodError e){
                    e.printStackTrace();
                }

                // Marked as shown, so a later view rebuilds from this list instead of loading
                // again.
                startFlag=false;
                // Example: 30 cached items give moreData(0, 30, 1), and 120 items give moreData(0,
                // 51, 1).
                if(movieMessageList.size()<=51)
                    moreData(0, movieMessageList.size(), 1);
                else
                    moreData(0, 51, 1);
            }

            // Runs even after a cached page was shown, so the config and the latest list are
            // fetched each time; LatestList replaces the page when its data arrives.
            whichDatabaseUse(0);
        }else {

            tempMessagesList=new ArrayList<>();
            movieMessageList=new ArrayList<>();
            searchList=new ArrayList<>();

            try {
                adapter = new shortListAdapter(getActivity(),
                        movieMessageList, 1);
                recentList.setAdapter(adapter);
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            // Catalogue cached under AllDataList by either catalogue loader; absent or unreadable
            // JSON leaves it empty.
            List<justAddedMessages> randomAllMovie=new ArrayList<>();
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = preferences.getString("AllDataList", null);
            Type type = new TypeToken<ArrayList<justAddedMessages>>() {}.getType();
            if(json != null)
                try {
                    randomAllMovie = gson.fromJson(json, type);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }

            if(randomAllMovie==null)
                randomAllMovie=new ArrayList<>();

            if(randomAllMovie.size()>0) {
                // searchList takes the cached catalogue and stays unfiltered, while
                // movieMessageList gets only the matches.
                searchList=randomAllMovie;

                for (int i = 0; i < searchList.size(); i++) {

                    justAddedMessages vp = searchList.get(i);

                    // Category 1: Bollywood items, optionally narrowed by subcategory. A copy of
                    // each match is added, with every field including id.
                    if (spinnerPosition == 1) {
                        if (vp.getIndustry().equalsIgnoreCase("Bollywood")) {
                            String cat="";
                            // Maps the subcategory index to the catergory text to match. Index 0
                            // gives the marker false, which keeps every Bollywood item. Example:
                            // subCatergoryPosition 3 gives Drama, so an item whose catergory is
                            // drama, in any case, is kept.
                            switch (subCatergoryPosition) {
                                case 0:
                                    cat = "false";
                                    break;
                                case 1:
                                    cat = "Action";
                                    break;
                                case 2:
                                    cat = "Comedy";
                                    break;
                                case 3:
                                    cat = "Drama";
                                    break;
                                case 4:
                                    cat = "Horror";
                                    break;
                                case 5:
                                    cat = "Motivational";
                                    break;
                                case 6:
                                    cat = "Romance";
                                    break;
                                case 7:
                                    cat = "Thriller";
                                    break;
                            }

                            if(!cat.equalsIgnoreCase("false")) {

                                if (vp.getCatergory().equalsIgnoreCase(cat))
                                    movieMessageList.add(new justAddedMessages(vp.getId(),vp.getCatergory(),vp.getActivity(),vp.getImageUrlHorizontal(),
                                            vp.getImageUrlVertical(),vp.getMovieName(),vp.getRating(),vp.getVideoUrl(),vp.getHtmlFile(),vp.getIndustry(),
                                            vp.getLatest(),vp.getLatestCatergory(),vp.getKey(),vp.getPath(),vp.getDriveImageUrlHorizontal(),
                                            vp.getDriveImageUrlVertical()));
                            }else
                                movieMessageList.add(new justAddedMessages(vp.getId(),vp.getCatergory(),vp.getActivity(),vp.getImageUrlHorizontal(),
                                        vp.getImageUrlVertical(),vp.getMovieName(),vp.getRating(),vp.getVideoUrl(),vp.getHtmlFile(),vp.getIndustry(),
                                        vp.getLatest(),vp.getLatestCatergory(),vp.getKey(),vp.getPath(),vp.getDriveImageUrlHorizontal(),
                                        vp.getDriveImageUrlVertical()));

                        }
                    } else if (spinnerPosition == 2) {
                        // Category 2 works like category 1 over Hollywood items, with the longer
                        // subcategory list. For example, index 2 gives Animated, which category 1
                        // does not have.
                        if (vp.getIndustry().equalsIgnoreCase("Hollywood")) {

                            String cat="";
                            switch (subCatergoryPosition) {
                                case 0:
                                    cat = "false";
                                    break;
                                case 1:
                                    cat = "Action";
                                    break;
                                case 2:
                                    cat = "Animated";
                                    break;
                                case 3:
                                    cat = "Comedy";
                                    break;
                                case 4:
                                    cat = "Drama";
                                    break;
                                case 5:
                                    cat = "Fantasy";
                                    break;
                                case 6:
                                    cat = "Horror";
                                    break;
                                case 7:
                                    cat = "Motivational";
                                    break;
                                case 8:
                                    cat = "Romance";
                                    break;
                                case 9:
                                    cat = "Thriller";
                                    break;
                            }

                            if(!cat.equalsIgnoreCase("false")) {

                                if (vp.getCatergory().equalsIgnoreCase(cat))
                                    movieMessageList.add(new justAddedMessages(vp.getId(),vp.getCatergory(),vp.getActivity(),vp.getImageUrlHorizontal(),
                                            vp.getImageUrlVertical(),vp.getMovieName(),vp.getRating(),vp.getVideoUrl(),vp.getHtmlFile(),vp.getIndustry(),
                                            vp.getLatest(),vp.getLatestCatergory(),vp.getKey(),vp.getPath(),vp.getDriveImageUrlHorizontal(),
                                            vp.getDriveImageUrlVertical()));
                            }else
                                movieMessageList.add(new justAddedMessages(vp.getId(),vp.getCatergory(),vp.getActivity(),vp.getImageUrlHorizontal(),
                                        vp.getImageUrlVertical(),vp.getMovieName(),vp.getRating(),vp.getVideoUrl(),vp.getHtmlFile(),vp.getIndustry(),
                                        vp.getLatest(),vp.getLatestCatergory(),vp.getKey(),vp.getPath(),vp.getDriveImageUrlHorizontal(),
                                        vp.getDriveImageUrlVertical()));

                        }
                    } else if (spinnerPosition == 3) {
                        // Category 3 is matched on catergory rather than Industry, so Adult items
                        // of any industry are listed.
                        if (vp.getCatergory().equalsIgnoreCase("Adult")) {

                            movieMessageList.add(new justAddedMessages(vp.getId(),vp.getCatergory(),vp.getActivity(),vp.getImageUrlHorizontal(),
                                    vp.getImageUrlVertical(),vp.getMovieName(),vp.getRating(),vp.getVideoUrl(),vp.getHtmlFile(),vp.getIndustry(),
                                    vp.getLatest(),vp.getLatestCatergory(),vp.getKey(),vp.getPath(),vp.getDriveImageUrlHorizontal(),
                                    vp.getDriveImageUrlVertical()));

                        }
                    } else if (spinnerPosition == 4) {
                        // Position 4 is labelled Hollywood in English but matches the Industry
                        // value HollywoodEnglish.
                        if (vp.getIndustry().equalsIgnoreCase("HollywoodEnglish")) {

                            movieMessageList.add(new justAddedMessages(vp.getId(),vp.getCatergory(),vp.getActivity(),vp.getImageUrlHorizontal(),
                                    vp.getImageUrlVertical(),vp.getMovieName(),vp.getRating(),vp.getVideoUrl(),vp.getHtmlFile(),vp.getIndustry(),
                                    vp.getLatest(),vp.getLatestCatergory(),vp.getKey(),vp.getPath(),vp.getDriveImageUrlHorizontal(),
                                    vp.getDriveImageUrlVertical()));

                        }
                    } else if (spinnerPosition == 5) {
                        if (vp.getIndustry().equalsIgnoreCase("Punjabi")) {

                            movieMessageList.add(new justAddedMessages(vp.getId(),vp.getCatergory(),vp.getActivity(),vp.getImageUrlHorizontal(),
                                    vp.getImageUrlVertical(),vp.getMovieName(),vp.getRating(),vp.getVideoUrl(),vp.getHtmlFile(),vp.getIndustry(),
                                    vp.getLatest(),vp.getLatestCatergory(),vp.getKey(),vp.getPath(),vp.getDriveImageUrlHorizontal(),
                                    vp.getDriveImageUrlVertical()));

                        }
                    } else if (spinnerPosition == 6) {
                        if (vp.getIndustry().equalsIgnoreCase("South")) {

                            movieMessageList.add(new justAddedMessages(vp.getId(),vp.getCatergory(),vp.getActivity(),vp.getImageUrlHorizontal(),
                                    vp.getImageUrlVertical(),vp.getMovieName(),vp.getRating(),vp.getVideoUrl(),vp.getHtmlFile(),vp.getIndustry(),
                                    vp.getLatest(),vp.getLatestCatergory(),vp.getKey(),vp.getPath(),vp.getDriveImageUrlHorizontal(),
                                    vp.getDriveImageUrlVertical()));

                        }
                    }

                }
                // The filtered list is stored as randomAllList, even when it is empty.
                try {
                    SharedPreferences preferences1 = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences1.edit();
                    Gson gson1 = new Gson();

                    String json1 = gson1.toJson(movieMessageList);

                    editor.putString("randomAllList", json1);
                    editor.apply();
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (NoSuchMethodError e){
                    e.printStackTrace();
                }

                // Position 0 adds nothing in the loop above and is not shown here. A category with
                // no matches still calls moreData(0, 0, 1), which binds an empty grid and hides
                // the loading bar.
                if(spinnerPosition!=0) {
                    startFlag = false;
                    if(movieMessageList.size()<=51)
                        moreData(0, movieMessageList.size(), 1);
                    else
                        moreData(0, 51, 1);
                }

            }else
                whichDatabaseUse(1);


        }
    }

    /**
     * Reads the config node once: its listener removes itself after the first delivery. The six
     * values are stored in preferences. Flag 0 then continues to LatestList; flag 1 continues to
     * getDataFromFirebaseBase when databaseOrNot is false and to the HTTP loader
     * getAllDataFromDatabse for any other value.
     */
    private void whichDatabaseUse(int flag){
        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        Firebase refer =new Firebase("https://sample-db.example/path");
        // keepSynced keeps a local copy of this node in sync.
        refer.keepSynced(true);
        refer.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // A missing child makes getValue() null and toString() throw. In that case nothing
                // is stored and no list load starts, but the listener is still removed below.
                try {
                    String webSeries = snapshot.child("webSeries").getValue().toString();
                    String movie = snapshot.child("movie").getValue().toString();
                    String all = snapshot.child("all").getValue().toString();
                    String recent = snapshot.child("recent").getValue().toString();
                    String mixData = snapshot.child("mixData").getValue().toString();
                    String whichDataBaseUser = snapshot.child("databaseOrNot").getValue().toString();

                    SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("webSeriesPath", webSeries);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.putString("whichDataBaseUser", whichDataBaseUser);
                    editor.apply();

                    if (flag == 0)
                        LatestList();
                    else {
                        // Only the text false, in any case, selects the Firebase catalogue.
                        if (whichDataBaseUser.equalsIgnoreCase("false")) {
                            getDataFromFirebaseBase();
                        } else
                            getAllDataFromDatabse();
                    }

                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                // Placed after the try, so the listener is detached whether or not the values were
                // complete.
                refer.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Attaches the grid listener to the latestTab child of the stored movie path. When no movie
     * path is stored, it calls GetWebSeriesPath(1), which stores the paths and then continues with
     * getDataFromFirebaseBase rather than with this method.
     */
    private void LatestList() {

        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // findSuccess is cleared both when the path is missing and when getActivity() is null, so
        // no listener is attached in either case.
        boolean findSuccess=true;
        String moviePath="false";
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            moviePath = preferences.getString("movie", "false");
            if(moviePath.equalsIgnoreCase("false")){
                findSuccess=false;
                GetWebSeriesPath(1);
            }
        }catch (NullPointerException e){
            findSuccess=false;
            e.printStackTrace();
        }

        if(findSuccess && !moviePath.equalsIgnoreCase("false")) {

            final List<justAddedMessages> tempList = new ArrayList<>();
            if (refListener != null)
                ref.removeEventListener(refListener);
            // The child name is appended directly to the stored path string.
            ref = new Firebase(moviePath + "latestTab");
            ref.keepSynced(true);
            refListener = ref.addValueEventListener(new ValueEventListener() {
                // Runs on every change of latestTab, not only once. Children missing any field are
                // skipped, and the rest become items built without an id.
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // tempList is shared by every delivery of this listener and is cleared at the
                    // start of each one.
                    tempList.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        try {
                            String catergory = postSnapshot.child("catergory").getValue().toString();
                            String activity = postSnapshot.child("activity").getValue().toString();
                            String imageHorizontal = postSnapshot.child("ImageUrlHorizontal").getValue().toString();
                            String imageVertical = postSnapshot.child("ImageUrlVertical").getValue().toString();
                            String movieName = postSnapshot.child("movieName").getValue().toString();
                            String rating = postSnapshot.child("rating").getValue().toString();
                            String videoUrl = postSnapshot.child("videoUrl").getValue().toString();
                            String htmlFile = postSnapshot.child("htmlFile").getValue().toString();
                            String Industry = postSnapshot.child("Industry").getValue().toString();
                            String latest = postSnapshot.child("latest").getValue().toString();
                            String latestCatergory = postSnapshot.child("latestCatergory").getValue().toString();
                            String keyName = postSnapshot.child("keyName").getValue().toString();
                            String pathName = postSnapshot.child("pathName").getValue().toString();

                            String driveImageHorizontal = postSnapshot.child("driveImageUrlHorizontal").getValue().toString();
                            String driveImageVertical = postSnapshot.child("driveImageUrlVertical").getValue().toString();

                            tempList.add(new justAddedMessages(catergory, activity, imageHorizontal, imageVertical, movieName, rating, videoUrl,
                                    htmlFile, Industry, latest, latestCatergory, keyName, pathName,
                                    driveImageHorizontal, driveImageVertical));

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    // A new page list, so moreData starts the first page from empty rather than
                    // after a page shown from the cache.
                    tempMessagesList = new ArrayList<>();
                    try {

                        if (movieMessageList == null)
                            movieMessageList = new ArrayList<>();

                        // An empty delivery skips everything below, leaving the previous grid and
                        // the loading bar as they were.
                        if (tempList.size() > 0) {
                            // movieMessageList now refers to this listener's tempList, so the next
                            // delivery clears and refills it in place.
                            movieMessageList = tempList;

                            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            Gson gson = new Gson();
                            try {
                                // The same JSON goes to randomAllList and to latestListShow, which
                                // offlineDataShow with listType 1 shows on the next start.
                                String json = gson.toJson(tempList);
                                editor.putString("randomAllList", json);
                                editor.putString("latestListShow", json);
                                editor.apply();
                            }catch (ClassCastException e){
                                e.printStackTrace();
                            }

                            // The hint and the dimmed layout come back on each delivery until a
                            // swipe refresh has set scrollDownInstruction to false.
                            boolean value = preferences.getBoolean("scrollDownInstruction", true);
                            if (value) {
                                downLayout.setAlpha((float) 0.3);
                                scrollInstructionLayout.setVisibility(View.VISIBLE);
                            }
                            startFlag = false;

                            if(movieMessageList.size()<=51)
                                moreData(0, movieMessageList.size(), 1);
                            else
                                moreData(0, 51, 1);
                        }

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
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
     * Loads the whole catalogue from the allMovie child of the stored all path. It keeps the
     * unfiltered list in searchList and the names in searchNames, and filters the list into
     * tempList for the current category. A missing path is handled as in LatestList through
     * GetWebSeriesPath(1), which calls this method again once the paths are stored.
     */
    private void getDataFromFirebaseBase(){

        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        boolean findSuccess=true;
        String allPath="false";
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            allPath = preferences.getString("all", "false");
            if(allPath.equalsIgnoreCase("false")){
                findSuccess=false;
                GetWebSeriesPath(1);
            }
        }catch (NullPointerException e){
            findSuccess=false;
            e.printStackTrace();
        }

        if(findSuccess && !allPath.equalsIgnoreCase("false")) {

            final List<justAddedMessages> tempList = new ArrayList<>();
            if (refListener != null)
                ref.removeEventListener(refListener);
            ref = new Firebase(allPath + "allMovie");
            ref.keepSynced(true);
            refListener = ref.addValueEventListener(new ValueEventListener() {
                // Runs on every change of the catalogue node, and rebuilds searchList, searchNames
                // and tempList from scratch each time.
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    tempList.clear();
                    searchList = new ArrayList<>();

                    // Sized to the child count before the loop; every child takes a slot whether
                    // or not its item can be built.
                    searchNames=new String[(int)dataSnapshot.getChildrenCount()];

                    int i=0;
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    try {

                        // i++ runs before movieName is read, so a child without movieName leaves a
                        // null slot. A child with a name but another missing field keeps its name
                        // yet is left out of searchList, so the two can differ in length.
                        searchNames[i++]=postSnapshot.child("movieName").getValue().toString();


                        searchList.add(new justAddedMessages(
                                postSnapshot.child("id").getValue().toString(),
                                postSnapshot.child("catergory").getValue().toString(),
                                postSnapshot.child("activity").getValue().toString(),
                                postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                postSnapshot.child("movieName").getValue().toString(),
                                postSnapshot.child("rating").getValue().toString(),
                                postSnapshot.child("videoUrl").getValue().toString(),
                                postSnapshot.child("htmlFile").getValue().toString(),
                                postSnapshot.child("Industry").getValue().toString(),
                                postSnapshot.child("latest").getValue().toString(),
                                postSnapshot.child("latestCatergory").getValue().toString(),
                                postSnapshot.child("keyName").getValue().toString(),
                                postSnapshot.child("pathName").getValue().toString(),
                                postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                postSnapshot.child("driveImageUrlVertical").getValue().toString()));

                        // Same category rules as in offlineDataShow, read straight from the
                        // snapshot. Position 0 has no branch, so tempList stays empty for it.
                        if (spinnerPosition == 1) {
                            if (postSnapshot.child("Industry").getValue().toString().equalsIgnoreCase("Bollywood")) {
                                String cat="";
                                // Example: subCatergoryPosition 0 yields false and keeps every
                                // Bollywood child; 7 yields Thriller.
                                switch (subCatergoryPosition) {
                                    case 0:
                                        cat = "false";
                                        break;
                                    case 1:
                                        cat = "Action";
                                        break;
                                    case 2:
                                        cat = "Comedy";
                                        break;
                                    case 3:
                                        cat = "Drama";
                                        break;
                                    case 4:
                                        cat = "Horror";
                                        break;
                                    case 5:
                                        cat = "Motivational";
                                        break;
                                    case 6:
                                        cat = "Romance";
                                        break;
                                    case 7:
                                        cat = "Thriller";
                                        break;
                                }

                                if(!cat.equalsIgnoreCase("false")) {

                                    if (postSnapshot.child("catergory").getValue().toString().equalsIgnoreCase(cat))
                                        tempList.add(new justAddedMessages(
                                                postSnapshot.child("id").getValue().toString(),
                                                postSnapshot.child("catergory").getValue().toString(),
                                                postSnapshot.child("activity").getValue().toString(),
                                                postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                                postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                                postSnapshot.child("movieName").getValue().toString(),
                                                postSnapshot.child("rating").getValue().toString(),
                                                postSnapshot.child("videoUrl").getValue().toString(),
                                                postSnapshot.child("htmlFile").getValue().toString(),
                                                postSnapshot.child("Industry").getValue().toString(),
                                                postSnapshot.child("latest").getValue().toString(),
                                                postSnapshot.child("latestCatergory").getValue().toString(),
                                                postSnapshot.child("keyName").getValue().toString(),
                                                postSnapshot.child("pathName").getValue().toString(),
                                                postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                                postSnapshot.child("driveImageUrlVertical").getValue().toString()));


                                }else
                                    tempList.add(new justAddedMessages(
                                            postSnapshot.child("id").getValue().toString(),
                                            postSnapshot.child("catergory").getValue().toString(),
                                            postSnapshot.child("activity").getValue().toString(),
                                            postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                            postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                            postSnapshot.child("movieName").getValue().toString(),
                                            postSnapshot.child("rating").getValue().toString(),
                                            postSnapshot.child("videoUrl").getValue().toString(),
                                            postSnapshot.child("htmlFile").getValue().toString(),
                                            postSnapshot.child("Industry").getValue().toString(),
                                            postSnapshot.child("latest").getValue().toString(),
                                            postSnapshot.child("latestCatergory").getValue().toString(),
                                            postSnapshot.child("keyName").getValue().toString(),
                                            postSnapshot.child("pathName").getValue().toString(),
                                            postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                            postSnapshot.child("driveImageUrlVertical").getValue().toString()));



                            }
                        } else if (spinnerPosition == 2) {
                            // Hollywood children, narrowed by the ten-entry hollywood
                            // subcategories.
                            if (postSnapshot.child("Industry").getValue().toString().equalsIgnoreCase("Hollywood")) {

                                String cat="";
                                switch (subCatergoryPosition) {
                                    case 0:
                                        cat = "false";
                                        break;
                                    case 1:
                                        cat = "Action";
                                        break;
                                    case 2:
                                        cat = "Animated";
                                        break;
                                    case 3:
                                        cat = "Comedy";
                                        break;
                                    case 4:
                                        cat = "Drama";
                                        break;
                                    case 5:
                                        cat = "Fantasy";
                                        break;
                                    case 6:
                                        cat = "Horror";
                                        break;
                                    case 7:
                                        cat = "Motivational";
                                        break;
                                    case 8:
                                        cat = "Romance";
                                        break;
                                    case 9:
                                        cat = "Thriller";
                                        break;
                                }

                                if(!cat.equalsIgnoreCase("false")) {

                                    if (postSnapshot.child("catergory").getValue().toString().equalsIgnoreCase(cat))
                                        tempList.add(new justAddedMessages(
                                                postSnapshot.child("id").getValue().toString(),
                                                postSnapshot.child("catergory").getValue().toString(),
                                                postSnapshot.child("activity").getValue().toString(),
                                                postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                                postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                                postSnapshot.child("movieName").getValue().toString(),
                                                postSnapshot.child("rating").getValue().toString(),
                                                postSnapshot.child("videoUrl").getValue().toString(),
                                                postSnapshot.child("htmlFile").getValue().toString(),
                                                postSnapshot.child("Industry").getValue().toString(),
                                                postSnapshot.child("latest").getValue().toString(),
                                                postSnapshot.child("latestCatergory").getValue().toString(),
                                                postSnapshot.child("keyName").getValue().toString(),
                                                postSnapshot.child("pathName").getValue().toString(),
                                                postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                                postSnapshot.child("driveImageUrlVertical").getValue().toString()));

                                }else

                                    tempList.add(new justAddedMessages(
                                            postSnapshot.child("id").getValue().toString(),
                                            postSnapshot.child("catergory").getValue().toString(),
                                            postSnapshot.child("activity").getValue().toString(),
                                            postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                            postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                            postSnapshot.child("movieName").getValue().toString(),
                                            postSnapshot.child("rating").getValue().toString(),
                                            postSnapshot.child("videoUrl").getValue().toString(),
                                            postSnapshot.child("htmlFile").getValue().toString(),
                                            postSnapshot.child("Industry").getValue().toString(),
                                            postSnapshot.child("latest").getValue().toString(),
                                            postSnapshot.child("latestCatergory").getValue().toString(),
                                            postSnapshot.child("keyName").getValue().toString(),
                                            postSnapshot.child("pathName").getValue().toString(),
                                            postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                            postSnapshot.child("driveImageUrlVertical").getValue().toString()));



                            }
                        } else if (spinnerPosition == 3) {
                            // Matched on catergory Adult, not on Industry.
                            if (postSnapshot.child("catergory").getValue().toString().equalsIgnoreCase("Adult")) {

                                tempList.add(new justAddedMessages(
                                        postSnapshot.child("id").getValue().toString(),
                                        postSnapshot.child("catergory").getValue().toString(),
                                        postSnapshot.child("activity").getValue().toString(),
                                        postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                        postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                        postSnapshot.child("movieName").getValue().toString(),
                                        postSnapshot.child("rating").getValue().toString(),
                                        postSnapshot.child("videoUrl").getValue().toString(),
                                        postSnapshot.child("htmlFile").getValue().toString(),
                                        postSnapshot.child("Industry").getValue().toString(),
                                        postSnapshot.child("latest").getValue().toString(),
                                        postSnapshot.child("latestCatergory").getValue().toString(),
                                        postSnapshot.child("keyName").getValue().toString(),
                                        postSnapshot.child("pathName").getValue().toString(),
                                        postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                        postSnapshot.child("driveImageUrlVertical").getValue().toString()));


                            }
                        } else if (spinnerPosition == 4) {
                            if (postSnapshot.child("Industry").getValue().toString().equalsIgnoreCase("HollywoodEnglish")) {

                                tempList.add(new justAddedMessages(
                                        postSnapshot.child("id").getValue().toString(),
                                        postSnapshot.child("catergory").getValue().toString(),
                                        postSnapshot.child("activity").getValue().toString(),
                                        postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                        postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                        postSnapshot.child("movieName").getValue().toString(),
                                        postSnapshot.child("rating").getValue().toString(),
                                        postSnapshot.child("videoUrl").getValue().toString(),
                                        postSnapshot.child("htmlFile").getValue().toString(),
                                        postSnapshot.child("Industry").getValue().toString(),
                                        postSnapshot.child("latest").getValue().toString(),
                                        postSnapshot.child("latestCatergory").getValue().toString(),
                                        postSnapshot.child("keyName").getValue().toString(),
                                        postSnapshot.child("pathName").getValue().toString(),
                                        postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                        postSnapshot.child("driveImageUrlVertical").getValue().toString()));


                            }
                        } else if (spinnerPosition == 5) {
                            if (postSnapshot.child("Industry").getValue().toString().equalsIgnoreCase("Punjabi")) {

                                tempList.add(new justAddedMessages(
                                        postSnapshot.child("id").getValue().toString(),
                                        postSnapshot.child("catergory").getValue().toString(),
                                        postSnapshot.child("activity").getValue().toString(),
                                        postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                        postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                        postSnapshot.child("movieName").getValue().toString(),
                                        postSnapshot.child("rating").getValue().toString(),
                                        postSnapshot.child("videoUrl").getValue().toString(),
                                        postSnapshot.child("htmlFile").getValue().toString(),
                                        postSnapshot.child("Industry").getValue().toString(),
                                        postSnapshot.child("latest").getValue().toString(),
                                        postSnapshot.child("latestCatergory").getValue().toString(),
                                        postSnapshot.child("keyName").getValue().toString(),
                                        postSnapshot.child("pathName").getValue().toString(),
                                        postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                        postSnapshot.child("driveImageUrlVertical").getValue().toString()));


                            }
                        } else if (spinnerPosition == 6) {
                            if (postSnapshot.child("Industry").getValue().toString().equalsIgnoreCase("South")) {

                                tempList.add(new justAddedMessages(
                                        postSnapshot.child("id").getValue().toString(),
                                        postSnapshot.child("catergory").getValue().toString(),
                                        postSnapshot.child("activity").getValue().toString(),
                                        postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                        postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                        postSnapshot.child("movieName").getValue().toString(),
                                        postSnapshot.child("rating").getValue().toString(),
                                        postSnapshot.child("videoUrl").getValue().toString(),
                                        postSnapshot.child("htmlFile").getValue().toString(),
                                        postSnapshot.child("Industry").getValue().toString(),
                                        postSnapshot.child("latest").getValue().toString(),
                                        postSnapshot.child("latestCatergory").getValue().toString(),
                                        postSnapshot.child("keyName").getValue().toString(),
                                        postSnapshot.child("pathName").getValue().toString(),
                                        postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                        postSnapshot.child("driveImageUrlVertical").getValue().toString()));


                            }
                        }


                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                    tempMessagesList = new ArrayList<>();
                    try {

                        if (movieMessageList == null)
                            movieMessageList = new ArrayList<>();

                        // Nothing is stored or shown when tempList is empty, as for position 0 or
                        // a category with no matches; AllDataList then keeps its previous value.
                        if (tempList.size() > 0) {
                            // Shares this listener's tempList, as in LatestList.
                            movieMessageList = tempList;

                            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(tempList);

                            // Three keys are written: randomAllList gets the filtered list,
                            // AllDataList the whole catalogue for offline filtering, and
                            // searchNameList the names.
                            String searchListText = gson.toJson(searchList);
                            String searchNamesJson = gson.toJson(searchNames);

                            editor.putString("randomAllList", json);
                            editor.putString("AllDataList", searchListText);
                            editor.putString("searchNameList", searchNamesJson);
                            editor.apply();

                            if (spinnerPosition != 0) {
                                startFlag = false;
                                if(movieMessageList.size()>51)
                                    moreData(0, 51, 1);
                                else
                                    moreData(0, movieMessageList.size(), 1);
                            }
                        }

                    } catch (OutOfMemoryError e) {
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
     * Fetches the catalogue over HTTP with an AsyncTask and filters it with the same rules as
     * getDataFromFirebaseBase. The grid is first bound to the current movieMessageList. The
     * request posts the stored myRefer value, or a fixed default when none is stored, as referNo.
     */
    private void getAllDataFromDatabse(){

        final List<justAddedMessages> tempList = new ArrayList<>();

        try {
            adapter = new shortListAdapter(getActivity(),
                    movieMessageList, 1);
            recentList.setAdapter(adapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AllValues",Context.MODE_PRIVATE);
        String referNo=sharedPreferences.getString("myRefer","PRI98036");

        // Local task: doInBackground posts the form and returns the body or null, and
        // onPostExecute parses it on the main thread and updates the lists.
        class loginUser extends AsyncTask<String,Void,String> {
            private JSONArray jsonArray;
            private JSONObject jsonObject;
            @Override
            protected void onPreExecute() {

            }
            /**
             * Only the getMovieData action is handled; any other first argument returns null, and
             * nothing happens after that.
             */
            @Override
            protected String doInBackground(String... data) {

                if (data[0].equals("getMovieData")) {

                    String result = null;
                    String inputLine;
                    String reference=data[1];



                    try {

                        URL myUrl = new URL("http://moviedata.example/MovieFire/movieDataGet.php");
                        HttpURLConnection connection =(HttpURLConnection)
                                myUrl.openConnection();
                        connection.setRequestMethod("POST");


                        connection.setDoOutput(true);
                        connection.setDoInput(true);

                        OutputStream outputStream = connection.getOutputStream();


                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter
                                (outputStream, StandardCharsets.UTF_8));


                        // The body is a single URL-encoded referNo field.
                        String post_data = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(reference, "UTF-8");

                        bufferedWriter.write(post_data);

                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();

                        // getInputStream throws IOException for an error status, so the method
                        // returns null and the grid stays as bound.
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader
                                (inputStream, StandardCharsets.ISO_8859_1));
                        StringBuilder stringBuilder = new StringBuilder();
                        //Check if the line we are reading is not null
                        while ((inputLine = streamReader.readLine()) != null) {
                            try {
                                // readLine drops line breaks, so the body is joined without them;
                                // JSON parsing does not need them.
                                stringBuilder.append(inputLine);
                            }catch (OutOfMemoryError e){
                                e.printStackTrace();
                            }
                        }
                        //Close our InputStream and Buffered reader
                        streamReader.close();
                        inputStream.close();
                        //Set our result equal to our stringBuilder
                        result = stringBuilder.toString();

                        connection.disconnect();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        result = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = null;
                    }catch (NullPointerException e){
                        e.printStackTrace();
                        result = null;
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                        result = null;
                    }

                    return result;

                }else
                    return null;

            }
            /**
             * A null result, from a failed request or another action, leaves the grid as it was
             * bound above.
             */
            @Override
            protected void onPostExecute(String result){
                if (result !=null)
                {
                    try
                    {
                        jsonObject = new JSONObject(result);
                        // The body must be an object holding a movieList array; otherwise the
                        // JSONException is logged and nothing changes.
                        jsonArray = jsonObject.getJSONArray("movieList");

                        // Sized to the array length before parsing.
                        searchNames=new String[jsonArray.length()];

                        int i=0;
                        try {

                            JSONObject postSnapshot;

                            for (int i0 = 0; i0 < jsonArray.length(); i0++)
                            {
                                // getString throws JSONException for any missing key, and that
                                // ends the whole loop at the inner catch. Items already parsed
                                // stay in searchList, but nothing is filtered further, stored or
                                // shown. The Firebase loader skips only the faulty child instead.
                                postSnapshot=jsonArray.getJSONObject(i0);

                                // i advances in step with i0, filling searchNames in array order.
                                searchNames[i++]=postSnapshot.getString("movieName");

                                // Appends to the static searchList, so callers reset it first. A
                                // null searchList throws NullPointerException, which the outer
                                // handler catches.
                                movieFragment.searchList.add(new justAddedMessages(
                                        postSnapshot.getString("id"),
                                        postSnapshot.getString("catergory"),
                                        postSnapshot.getString("activity"),
                                        postSnapshot.getString("ImageUrlHorizontal"),
                                        postSnapshot.getString("ImageUrlVertical"),
                                        postSnapshot.getString("movieName"),
                                        postSnapshot.getString("rating"),
                                        postSnapshot.getString("videoUrl"),
                                        postSnapshot.getString("htmlFile"),
                                        postSnapshot.getString("Industry"),
                                        postSnapshot.getString("latest"),
                                        postSnapshot.getString("latestCatergory"),
                                        postSnapshot.getString("keyName"),
                                        postSnapshot.getString("pathName"),
                                        postSnapshot.getString("driveImageUrlHorizontal"),
                                        postSnapshot.getString("driveImageUrlVertical")));

                                if (spinnerPosition == 1) {
                                    if (postSnapshot.getString("Industry").equalsIgnoreCase("Bollywood")) {
                                        String cat="";
                                        // Example: subCatergoryPosition 2 gives Comedy, so only
                                        // Bollywood items whose catergory equals comedy, in any
                                        // case, are kept.
                                        switch (subCatergoryPosition) {
                                            case 0:
                                                cat = "false";
                                                break;
                                            case 1:
                                                cat = "Action";
                                                break;
                                            case 2:
                                                cat = "Comedy";
                                                break;
                                            case 3:
                                                cat = "Drama";
                                                break;
                                            case 4:
                                                cat = "Horror";
                                                break;
                                            case 5:
                                                cat = "Motivational";
                                                break;
                                            case 6:
                                                cat = "Romance";
                                                break;
                                            case 7:
                                                cat = "Thriller";
                                                break;
                                        }

                                        if(!cat.equalsIgnoreCase("false")) {

                                            if (postSnapshot.getString("catergory").equalsIgnoreCase(cat))
                                                tempList.add(new justAddedMessages(
                                                        postSnapshot.getString("id"),
                                                        postSnapshot.getString("catergory"),
                                                        postSnapshot.getString("activity"),
                                                        postSnapshot.getString("ImageUrlHorizontal"),
                                                        postSnapshot.getString("ImageUrlVertical"),
                                                        postSnapshot.getString("movieName"),
                                                        postSnapshot.getString("rating"),
                                                        postSnapshot.getString("videoUrl"),
                                                        postSnapshot.getString("htmlFile"),
                                                        postSnapshot.getString("Industry"),
                                                        postSnapshot.getString("latest"),
                                                        postSnapshot.getString("latestCatergory"),
                                                        postSnapshot.getString("keyName"),
                                                        postSnapshot.getString("pathName"),
                                                        postSnapshot.getString("driveImageUrlHorizontal"),
                                                        postSnapshot.getString("driveImageUrlVertical")));
                                        }else
                                            tempList.add(new justAddedMessages(
                                                    postSnapshot.getString("id"),
                                                    postSnapshot.getString("catergory"),
                                                    postSnapshot.getString("activity"),
                                                    postSnapshot.getString("ImageUrlHorizontal"),
                                                    postSnapshot.getString("ImageUrlVertical"),
                                                    postSnapshot.getString("movieName"),
                                                    postSnapshot.getString("rating"),
                                                    postSnapshot.getString("videoUrl"),
                                                    postSnapshot.getString("htmlFile"),
                                                    postSnapshot.getString("Industry"),
                                                    postSnapshot.getString("latest"),
                                                    postSnapshot.getString("latestCatergory"),
                                                    postSnapshot.getString("keyName"),
                                                    postSnapshot.getString("pathName"),
                                                    postSnapshot.getString("driveImageUrlHorizontal"),
                                                    postSnapshot.getString("driveImageUrlVertical")));


                                    }
                                } else if (spinnerPosition == 2) {
                                    if (postSnapshot.getString("Industry").equalsIgnoreCase("Hollywood")) {

                                        String cat="";
                                        // Here index 5 gives Fantasy, while in the bollywood
                                        // switch it gives Motivational, so the same index means
                                        // different text in each category.
                                        switch (subCatergoryPosition) {
                                            case 0:
                                                cat = "false";
                                                break;
                                            case 1:
                                                cat = "Action";
                                                break;
                                            case 2:
                                                cat = "Animated";
                                                break;
                                            case 3:
                                                cat = "Comedy";
                                                break;
                                            case 4:
                                                cat = "Drama";
                                                break;
                                            case 5:
                                                cat = "Fantasy";
                                                break;
                                            case 6:
                                                cat = "Horror";
                                                break;
                                            case 7:
                                                cat = "Motivational";
                                                break;
                                            case 8:
                                                cat = "Romance";
                                                break;
                                            case 9:
                                                cat = "Thriller";
                                                break;
                                        }

                                        if(!cat.equalsIgnoreCase("false")) {

                                            if (postSnapshot.getString("catergory").equalsIgnoreCase(cat))
                                                tempList.add(new justAddedMessages(
                                                        postSnapshot.getString("id"),
                                                        postSnapshot.getString("catergory"),
                                                        postSnapshot.getString("activity"),
                                                        postSnapshot.getString("ImageUrlHorizontal"),
                                                        postSnapshot.getString("ImageUrlVertical"),
                                                        postSnapshot.getString("movieName"),
                                                        postSnapshot.getString("rating"),
                                                        postSnapshot.getString("videoUrl"),
                                                        postSnapshot.getString("htmlFile"),
                                                        postSnapshot.getString("Industry"),
                                                        postSnapshot.getString("latest"),
                                                        postSnapshot.getString("latestCatergory"),
                                                        postSnapshot.getString("keyName"),
                                                        postSnapshot.getString("pathName"),
                                                        postSnapshot.getString("driveImageUrlHorizontal"),
                                                        postSnapshot.getString("driveImageUrlVertical")));


                                        }else
                                            tempList.add(new justAddedMessages(
                                                    postSnapshot.getString("id"),
                                                    postSnapshot.getString("catergory"),
                                                    postSnapshot.getString("activity"),
                                                    postSnapshot.getString("ImageUrlHorizontal"),
                                                    postSnapshot.getString("ImageUrlVertical"),
                                                    postSnapshot.getString("movieName"),
                                                    postSnapshot.getString("rating"),
                                                    postSnapshot.getString("videoUrl"),
                                                    postSnapshot.getString("htmlFile"),
                                                    postSnapshot.getString("Industry"),
                                                    postSnapshot.getString("latest"),
                                                    postSnapshot.getString("latestCatergory"),
                                                    postSnapshot.getString("keyName"),
                                                    postSnapshot.getString("pathName"),
                                                    postSnapshot.getString("driveImageUrlHorizontal"),
                                                    postSnapshot.getString("driveImageUrlVertical")));

                                    }
                                } else if (spinnerPosition == 3) {
                                    if (postSnapshot.getString("catergory").equalsIgnoreCase("Adult")) {

                                        tempList.add(new justAddedMessages(
                                                postSnapshot.getString("id"),
                                                postSnapshot.getString("catergory"),
                                                postSnapshot.getString("activity"),
                                                postSnapshot.getString("ImageUrlHorizontal"),
                                                postSnapshot.getString("ImageUrlVertical"),
                                                postSnapshot.getString("movieName"),
                                                postSnapshot.getString("rating"),
                                                postSnapshot.getString("videoUrl"),
                                                postSnapshot.getString("htmlFile"),
                                                postSnapshot.getString("Industry"),
                                                postSnapshot.getString("latest"),
                                                postSnapshot.getString("latestCatergory"),
                                                postSnapshot.getString("keyName"),
                                                postSnapshot.getString("pathName"),
                                                postSnapshot.getString("driveImageUrlHorizontal"),
                                                postSnapshot.getString("driveImageUrlVertical")));


                                    }
                                } else if (spinnerPosition == 4) {
                                    if (postSnapshot.getString("Industry").equalsIgnoreCase("HollywoodEnglish")) {

                                        tempList.add(new justAddedMessages(
                                                postSnapshot.getString("id"),
                                                postSnapshot.getString("catergory"),
                                                postSnapshot.getString("activity"),
                                                postSnapshot.getString("ImageUrlHorizontal"),
                                                postSnapshot.getString("ImageUrlVertical"),
                                                postSnapshot.getString("movieName"),
                                                postSnapshot.getString("rating"),
                                                postSnapshot.getString("videoUrl"),
                                                postSnapshot.getString("htmlFile"),
                                                postSnapshot.getString("Industry"),
                                                postSnapshot.getString("latest"),
                                                postSnapshot.getString("latestCatergory"),
                                                postSnapshot.getString("keyName"),
                                                postSnapshot.getString("pathName"),
                                                postSnapshot.getString("driveImageUrlHorizontal"),
                                                postSnapshot.getString("driveImageUrlVertical")));


                                    }
                                } else if (spinnerPosition == 5) {
                                    if (postSnapshot.getString("Industry").equalsIgnoreCase("Punjabi")) {

                                        tempList.add(new justAddedMessages(
                                                postSnapshot.getString("id"),
                                                postSnapshot.getString("catergory"),
                                                postSnapshot.getString("activity"),
                                                postSnapshot.getString("ImageUrlHorizontal"),
                                                postSnapshot.getString("ImageUrlVertical"),
                                                postSnapshot.getString("movieName"),
                                                postSnapshot.getString("rating"),
                                                postSnapshot.getString("videoUrl"),
                                                postSnapshot.getString("htmlFile"),
                                                postSnapshot.getString("Industry"),
                                                postSnapshot.getString("latest"),
                                                postSnapshot.getString("latestCatergory"),
                                                postSnapshot.getString("keyName"),
                                                postSnapshot.getString("pathName"),
                                                postSnapshot.getString("driveImageUrlHorizontal"),
                                                postSnapshot.getString("driveImageUrlVertical")));


                                    }
                                } else if (spinnerPosition == 6) {
                                    if (postSnapshot.getString("Industry").equalsIgnoreCase("South")) {

                                        tempList.add(new justAddedMessages(
                                                postSnapshot.getString("id"),
                                                postSnapshot.getString("catergory"),
                                                postSnapshot.getString("activity"),
                                                postSnapshot.getString("ImageUrlHorizontal"),
                                                postSnapshot.getString("ImageUrlVertical"),
                                                postSnapshot.getString("movieName"),
                                                postSnapshot.getString("rating"),
                                                postSnapshot.getString("videoUrl"),
                                                postSnapshot.getString("htmlFile"),
                                                postSnapshot.getString("Industry"),
                                                postSnapshot.getString("latest"),
                                                postSnapshot.getString("latestCatergory"),
                                                postSnapshot.getString("keyName"),
                                                postSnapshot.getString("pathName"),
                                                postSnapshot.getString("driveImageUrlHorizontal"),
                                                postSnapshot.getString("driveImageUrlVertical")));


                                    }
                                }
                            }

                            // New page list before moreData, as in the Firebase loaders.
                            movieFragment.tempMessagesList = new ArrayList<>();
                            if (movieFragment.movieMessageList == null)
                                movieFragment.movieMessageList = new ArrayList<>();

                            if (tempList.size() > 0) {
                                // Unlike in the Firebase listeners, this tempList belongs to this
                                // one request.
                                movieFragment.movieMessageList = tempList;
                                try {
                                    // getActivity() may be null once the fragment is detached; the
                                    // NullPointerException is caught and nothing is stored or
                                    // shown.
                                    SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    Gson gson = new Gson();

                                    String json = gson.toJson(tempList);

                                    String searchListText = gson.toJson(movieFragment.searchList);
                                    String searchNamesJson = gson.toJson(searchNames);

                                    editor.putString("randomAllList", json);
                                    editor.putString("AllDataList", searchListText);
                                    editor.putString("searchNameList", searchNamesJson);
                                    editor.apply();

                                    if (spinnerPosition != 0) {
                                        startFlag = false;
                                        if (movieMessageList.size() > 51)
                                            moreData(0, 51, 1);
                                        else
                                            moreData(0, movieMessageList.size(), 1);
                                    }
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (NoSuchMethodError e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        new loginUser().execute("getMovieData",referNo);

    }

    /**
     * Copies the items from initial up to end (end excluded) of movieMessageList, clamped to its
     * size, onto the end of tempMessagesList. Flag 0 is a scroll page: it notifies the adapter and
     * moves lastVisiableItemCount 51 further. Any other flag shows a first page: it sets
     * lastVisiableItemCount to end, binds a new adapter to tempMessagesList, ends the refresh
     * indicator, shows the more link and cancels both timers.
     */
    private void moreData(int initial, int end, int flag) {

        // The scroll guard and the loading bar are reset first, even when nothing is copied.
        movieFragment.loadmore=false;
        movieProgressBar.setVisibility(View.GONE);
        int last=end;
        if(last>movieMessageList.size())
            last=movieMessageList.size();

        for (int i = initial; i <last; i++) {

            // Copies use the constructor that takes no id.
            justAddedMessages vp = movieMessageList.get(i);

            movieFragment.tempMessagesList.add(new justAddedMessages(
                    vp.getCatergory(),
                    vp.getActivity(), vp.getImageUrlHorizontal(), vp.getImageUrlVertical(),
                    vp.getMovieName(), vp.getRating(), vp.getVideoUrl(), vp.getHtmlFile(), vp.getIndustry(),
                    vp.getLatest(), vp.getLatestCatergory(), vp.getKey(),
                    vp.getPath(), vp.getDriveImageUrlHorizontal(), vp.getDriveImageUrlVertical()));

        }


        // Notifies only while items remain past lastVisiableItemCount. Example with 120 items:
        // moreData(51, 102, 0) copies 51 items and notifies, and moreData(102, 153, 0) copies 18
        // and notifies. moreData(153, 204, 0) copies nothing and skips the notify, though
        // lastVisiableItemCount still rises to 204.
        if (lastVisiableItemCount<movieMessageList.size()) {
            if (adapter != null) {
                try {
                    adapter.notifyDataSetChanged();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }

            }
        }

        if(flag==0) {
            lastVisiableItemCount=lastVisiableItemCount+51;
        }else {

            try {
                // With a clamped end, for example moreData(0, 30, 1) for 30 items, the next scroll
                // request starts at 30 and copies nothing.
                lastVisiableItemCount = end;

                try {
                    adapter = new shortListAdapter(getActivity(),
                            movieFragment.tempMessagesList, 1);
                    recentList.setAdapter(adapter);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                refreshPage.setRefreshing(false);
                recentMore.setVisibility(View.VISIBLE);
                startFlag = false;
                if (loadDataTimer != null)
                    loadDataTimer.cancel();
                if (countDownTimer != null)
                    countDownTimer.cancel();

            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Reads the config node once, like whichDatabaseUse. It stores the same paths plus
     * driveImageShowOrNot, but not whichDataBaseUser. Flag 0 then continues with getBannerUrl and
     * any other flag with getDataFromFirebaseBase; both now find a stored path.
     */
    private void GetWebSeriesPath(int flag) {

        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        Firebase refer =new Firebase("https://sample-db.example/path");
        refer.keepSynced(true);
        refer.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Removed before reading, so the listener is detached even on the early return
                // below.
                refer.removeEventListener(this);
                try {
                    String webSeries = snapshot.child("webSeries").getValue().toString();
                    String movie = snapshot.child("movie").getValue().toString();
                    String all = snapshot.child("all").getValue().toString();
                    String recent = snapshot.child("recent").getValue().toString();
                    String mixData = snapshot.child("mixData").getValue().toString();

                    SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    // Read like the other values: if it is missing, nothing from this delivery is
                    // stored, because apply() is never reached.
                    String driveImageShowOrNot = snapshot.child("driveImageShowOrNot").getValue().toString();
                    editor.putString("driveImageShowOrNot", driveImageShowOrNot);

                    editor.putString("webSeriesPath", webSeries);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.apply();
                }catch (NullPointerException e){
                    e.printStackTrace();
                    // without the paths the caller would only ask for them again
                    return;
                }

                if (flag == 0)
                    getBannerUrl();
                else
                    getDataFromFirebaseBase();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Attaches the poster listener to the movieBanner child of the stored movie path. When no path
     * is stored, it first fetches the paths through GetWebSeriesPath(0), which comes back here
     * after storing them.
     */
    private void getBannerUrl() {
        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        boolean findSuccess=true;
        String moviePath="false";
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            moviePath = preferences.getString("movie", "false");
            if(moviePath.equalsIgnoreCase("false")){
                findSuccess=false;
                GetWebSeriesPath(0);
            }
        }catch (NullPointerException e){
            findSuccess=false;
            e.printStackTrace();
        }

        if(findSuccess && !moviePath.equalsIgnoreCase("false")) {
            if (bannerListener != null)
                bannerRef.removeEventListener(bannerListener);
            bannerRef = new Firebase(moviePath + "movieBanner");
            bannerRef.keepSynced(true);
            bannerListener = bannerRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A new list per delivery, because it is handed both to the pager adapter and
                    // to preferences.
                    final List<justAddedMessages> tempList = new ArrayList<>();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        try {
                            // Poster items use the ten-value constructor; children missing any of
                            // these fields are skipped.
                            tempList.add(new justAddedMessages(
                                    postSnapshot.child("catergory").getValue().toString(),
                                    postSnapshot.child("activity").getValue().toString(),
                                    postSnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                    postSnapshot.child("ImageUrlVertical").getValue().toString(),
                                    postSnapshot.child("movieName").getValue().toString(),
                                    postSnapshot.child("rating").getValue().toString(),
                                    postSnapshot.child("videoUrl").getValue().toString(),
                                    postSnapshot.child("htmlFile").getValue().toString(),
                                    postSnapshot.child("driveImageUrlHorizontal").getValue().toString(),
                                    postSnapshot.child("driveImageUrlVertical").getValue().toString()));
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    try {
                        SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(tempList);
                        // Stored even when empty. loadOfflineDataTopPoster then finds an empty
                        // list and leaves the pager alone, while this call still replaces the
                        // adapter with an empty one.
                        editor.putString("MovieHomePoster", json);
                        editor.apply();
                        showImageAdapter(tempList.size(), tempList);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    } catch (NoSuchMethodError e){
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
     * Wraps the posters in an infinite pager adapter, reopens the page held in imagePosition and
     * starts auto-scroll. Dragging stops auto-scroll and settling starts it again. Each call adds
     * one more page-change listener to the same pager, so after several deliveries a drag runs the
     * stop and start steps once per registered listener.
     */
    private void showImageAdapter(int current_size, List<justAddedMessages> posterList) {

        try {
            pageAdapter = new InfinitePagerAdapter(new ViewPagerAdapter(getActivity(), posterList,0));
            viewPager.setAdapter(pageAdapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        try {
            viewPager.setCurrentItem(imagePosition);
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Keeps imagePosition in step with manual swipes, so auto-scroll continues from the
            // page the user chose.
            @Override
            public void onPageSelected(int i) {
                imagePosition=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    AutoStopScroll();
                } else if (i == ViewPager.SCROLL_STATE_SETTLING) {
                    AutoStartScroll();
                }
            }
        });

        AutoStartScroll();

    }

    /**
     * Starts a 5-second loop that moves the pager one page on, and goes back to 0 when
     * imagePosition equals the adapter count. It calls AutoStopScroll first so only one loop is
     * pending, which also lowers imagePosition by one. Example: with a count above 3 and
     * imagePosition 3, the stop step gives 2 and the first tick sets page 3 again.
     */
    private void AutoStartScroll() {
        AutoStopScroll();

        // A new Handler on the calling thread's looper; the callers here run on the main thread.
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                try {
                    if (pageAdapter.getCount() == imagePosition)
                        imagePosition = 0;
                    else
                        imagePosition++;
                    viewPager.setCurrentItem(imagePosition);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }

                // Reposts itself, so the loop runs until AutoStopScroll removes it.
                handler.postDelayed(this, 5000);
            }
        };

        handler.postDelayed(runnable, 5000);
    }

    /**
     * Cancels the pending loop. Called with null, removeCallbacksAndMessages clears every callback
     * and message on this handler. It also steps imagePosition back by one, never below 0.
     */
    private void AutoStopScroll() {
        imagePosition--;
        if (imagePosition < 0)
            imagePosition = 0;

        try {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
                handler.removeCallbacksAndMessages(runnable);
                handler.removeCallbacks(null);
                handler.removeCallbacksAndMessages(null);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }




    /**
     * Returns a value from min to max, both ends included: min 2 and max 5 give nextInt(4) + 2, so
     * 2 to 5. A max below min makes the bound zero or negative, and nextInt then throws
     * IllegalArgumentException.
     */
    public static int getRandomInt(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Draws until size distinct values between min and max are collected, kept in draw order. size
     * must not exceed max - min + 1, the number of distinct values available, or the loop never
     * ends. Each contains check scans the list, so the cost grows with the square of size.
     */
    public static ArrayList<Integer> getRandomNonRepeatingIntegers(int size, int min, int max) {
        ArrayList<Integer> numbers = new ArrayList<Integer>();
        while (numbers.size() < size) {
            int random = getRandomInt(min, max);
            if (!numbers.contains(random)) {
                numbers.add(random);
            }
        }
        return numbers;
    }

    /**
     * Stops the poster loop, the slow-connection watchdog and the poster listener. The grid
     * listener stays attached until onDestroy, so grid data can still arrive while the fragment is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();

        try {
            AutoStopScroll();
            if (countDownTimer != null)
                countDownTimer.cancel();
            if (bannerListener != null)
                bannerRef.removeEventListener(bannerListener);

        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    /**
     * Detaches the grid listener registered by LatestList or getDataFromFirebaseBase.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refListener != null)
            ref.removeEventListener(refListener);
    }

    /**
     * Shows the download banner, with its text, while the soofudownloadOtherApkFile node under the
     * mixData path has value true, and hides it otherwise. The listener stays attached, so later
     * changes to the node update the banner.
     */
    private void CheckNewAppAvailableorNot(View view){
        final RelativeLayout downloadLayout=view.findViewById(R.id.apkDownloadLayout);
        final RelativeLayout downloadButton=view.findViewById(R.id.downloadButton);
        final TextView textView=view.findViewById(R.id.textView);
        downloadLayout.setVisibility(View.GONE);

        boolean findSuccess=true;

        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        String mixDataPath="false";
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            mixDataPath = preferences.getString("mixData", "false");

        }catch (NullPointerException e){
            findSuccess=false;
            e.printStackTrace();
        }

        // Without a stored mixData path no listener is attached; the config loaders store that
        // path.
        if(findSuccess && !mixDataPath.equalsIgnoreCase("false")) {


            Firebase ref = new Firebase(mixDataPath + "soofudownloadOtherApkFile");
            ref.keepSynced(true);
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        String value = snapshot.child("value").getValue().toString();
                        final String apkUrl = snapshot.child("apkUrl").getValue().toString();
                        String text = snapshot.child("text").getValue().toString();
                        final String appName = snapshot.child("appName").getValue().toString();

                        // Each delivery sets a new click listener, so the button uses the latest
                        // apkUrl and appName.
                        if (value.equalsIgnoreCase("true")) {
                            downloadLayout.setVisibility(View.VISIBLE);
                            textView.setText(text);
                            downloadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Toast.makeText(getActivity(), "Downloading start", Toast.LENGTH_LONG).show();

                                        // Starts DownloadSongService with the service intent its
                                        // getDownloadService helper builds from the URL, a
                                        // Download/ folder and the app name.
                                        getActivity().startService(DownloadSongService.getDownloadService(getActivity(), apkUrl, "Download" + "/", appName));
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else
                            downloadLayout.setVisibility(View.GONE);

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
     * Shows a collapsible header from the soofuTopMessages node under the mixData path when its
     * value is true. text becomes the heading, and message is split into lines for the list. The
     * header row toggles the list, the down arrow opens it and the up arrow closes it.
     */
    private void messagesListDataShowOnTop(View mainView) {

        final LinearLayout messagesListView = mainView.findViewById(R.id.messagesLayout);
        final TextView topText = mainView.findViewById(R.id.topTextTopic);
        final RelativeLayout messageLayout = mainView.findViewById(R.id.messegesLayout);
        final ImageView downButton = mainView.findViewById(R.id.downArrowButton);
        final ImageView upButton = mainView.findViewById(R.id.upperArrowButton);
        RecyclerView messagesList = mainView.findViewById(R.id.recyclerViewList);
        // own manager so the movie grid's layoutManager used for paging stays intact
        LinearLayoutManager messagesLayoutManager = new LinearLayoutManager(getActivity());
        messagesList.setLayoutManager(messagesLayoutManager);

        // Starts collapsed: header hidden, list hidden, down arrow showing.
        messagesListView.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        upButton.setVisibility(View.GONE);
        downButton.setVisibility(View.VISIBLE);
        topText.setVisibility(View.VISIBLE);


        boolean findSuccess=true;

        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        String mixDataPath="false";
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            mixDataPath = preferences.getString("mixData", "false");

        }catch (NullPointerException e){
            findSuccess=false;
            e.printStackTrace();
        }

        // As in the download banner, nothing is attached until a config loader has stored the
        // mixData path.
        if(findSuccess && !mixDataPath.equalsIgnoreCase("false")) {


            Firebase ref = new Firebase(mixDataPath + "soofuTopMessages");
            ref.keepSynced(true);
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        String value = snapshot.child("value").getValue().toString();
                        String text = snapshot.child("text").getValue().toString();
                        String message = snapshot.child("message").getValue().toString();

                        if (value.equalsIgnoreCase("true")) {
                            messageLayout.setVisibility(View.VISIBLE);
                            downButton.setVisibility(View.VISIBLE);
                            topText.setVisibility(View.VISIBLE);
                            topText.setText(text);

                            String combineMessages = "";

                            ArrayList<String> messageList = new ArrayList<>();

                            try {
                                // Splits on newline characters. Each newline ends a line, empty
                                // lines included, and only a trailing empty piece is dropped.
                                // Examples: A\n\nB gives A, an empty line and B, while A\n gives
                                // just A.
                                if (!message.equalsIgnoreCase("") && message.length() > 0) {
                                    for (int i = 0; i < message.length(); i++) {
                                        char c = message.charAt(i);
                                        if (c == '\n') {
                                            messageList.add(combineMessages);
                                            combineMessages = "";
                                        } else
                                            combineMessages = combineMessages + c;

                                    }
                                    if (!combineMessages.equalsIgnoreCase("")) {
                                        messageList.add(combineMessages);
                                    }
                                }
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }


                            try {
                                // With no lines, any previous adapter stays in place.
                                if (messageList.size() > 0) {
                                    messagesAdapter = new ExpandableListAdapter(messageList, getActivity());
                                    messagesList.setAdapter(messagesAdapter);
                                }
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }

                            messageLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Toggles on the list's current visibility and swaps the two
                                    // arrows along with it.
                                    if (messagesListView.getVisibility() == View.VISIBLE) {
                                        messagesListView.setVisibility(View.GONE);
                                        upButton.setVisibility(View.GONE);
                                        downButton.setVisibility(View.VISIBLE);
                                    } else {
                                        upButton.setVisibility(View.VISIBLE);
                                        downButton.setVisibility(View.GONE);
                                        messagesListView.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                            downButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    upButton.setVisibility(View.VISIBLE);
                                    downButton.setVisibility(View.GONE);
                                    messagesListView.setVisibility(View.VISIBLE);
                                }
                            });

                            upButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    upButton.setVisibility(View.GONE);
                                    downButton.setVisibility(View.VISIBLE);
                                    messagesListView.setVisibility(View.GONE);
                                }
                            });

                        } else
                            messageLayout.setVisibility(View.GONE);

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
}
