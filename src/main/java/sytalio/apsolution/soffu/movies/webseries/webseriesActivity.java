/*
 * Fragment that shows a three-column grid of web series posters, a top poster slider that scrolls
 * itself, and a banner ad, all fed from Firebase and cached as JSON in the "AllValues"
 * preferences. When startFlag is still set, onCreateView shows the cached list through
 * offlineDataShow, or fetches it through getWebSeries and getAllPosterLink. Otherwise it re-pages
 * the static webListMessages that is already loaded. moreData copies slices of up to 51 entries
 * into tempMessages, which backs webAdapter, and the scroll listener asks for the next slice near
 * the end of the grid. onStart shows cached top posters, then homeBannerAndName keeps them live
 * through showImageAdapter, while a Handler loop advances the slider until onStop. The static
 * lists, startFlag, startCount and imagePosition outlive any single fragment instance, and both
 * fetch paths first need the base path stored under "webSeriesPath", which GetWebSeriesPath fills
 * when it is missing.
 */
package sytalio.apsolution.soffu.movies.webseries;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.InfinitePagerAdapter;
import sytalio.apsolution.soffu.movies.movie.home.InfiniteViewPager;
import sytalio.apsolution.soffu.movies.movie.home.ViewPagerAdapter;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.movie.movieFragment;
import sytalio.apsolution.soffu.splashActivity;


public class webseriesActivity extends Fragment {

    /**
     * Spinner shown from view creation until the first moreData call with caller 1 hides it.
     */
    private AVLoadingIndicatorView loadingBar;
    /**
     * Slow-connection timer: it shows a toast after 20 s unless moreData (caller 1) or onStop
     * cancels it first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static, so it counts onStart calls across every instance of this fragment; only above 5 can
     * the scroll instruction overlay appear.
     */
    private static int startCount;
    /**
     * webAdapter over tempMessages; replaced on full loads, only notified on incremental scroll
     * loads.
     */
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Shared write index into allInnerKeys for every inner listener in getWebSeries, reset to 0 on
     * each top-level snapshot.
     */
    private int offset =0;
    /**
     * The slice of webListMessages currently handed to the grid adapter; moreData appends to it.
     */
    private static List<webContact> tempMessages;
    /**
     * Full list of series entries, static so getRecemenderList can hand it to other classes; null
     * until the first load.
     */
    private static List<webContact> webListMessages;
    /**
     * End index, exclusive, of what has been copied into tempMessages; starts at 51 to match the
     * first page size.
     */
    private int loadedCount = 51;
    /**
     * Set by the scroll listener just before it calls moreData and cleared again at the start of
     * moreData.
     */
    private static boolean loadmore=false;
    private Firebase ref, topPosterRef;
    /**
     * Kept so onStop can detach the live top poster listener attached in homeBannerAndName.
     */
    private ValueEventListener topPosterListener;
    private List<justAddedMessages> topPosters;
    private RecyclerView recyclerView;
    /**
     * Static slider page index, updated on page selection and by the auto-scroll loop, and
     * restored whenever a new slider adapter is set.
     */
    private static int imagePosition;
    /**
     * Caps the pull-to-refresh spinner at 10 s if no data arrives.
     */
    private CountDownTimer loadDataTimer;

    private Handler handler;
    private Runnable runnable;
    private InfiniteViewPager mSlideViewPager;
    private PagerAdapter pageAdapter;
    private RelativeLayout downLayout,scrollUpImage,scrollInstructionLayout;
    /**
     * Reset in onStart so the first downward scroll event after a start does not reveal the
     * scroll-up button.
     */
    private boolean firstTime = true;
    /**
     * Static; true until some list has been loaded. While true, onCreateView goes through the
     * cache or network path instead of reusing webListMessages.
     */
    private static boolean startFlag = true;
    private SwipeRefreshLayout refreshPage;

    /**
     * Builds the view, wires refresh, scroll, slider and ad, starts the slow-connection timer,
     * then picks the initial data path from startFlag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        //initilizing the view
        View view = inflater.inflate(R.layout.fragment_webseries, parent, false);

        loadingBar = view.findViewById(R.id.loadingBar);
        loadingBar.setVisibility(View.VISIBLE);

        LinearLayout sliderDotspanel = view.findViewById(R.id.SliderDots);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        refreshPage = view.findViewById(R.id.refreshPage);
        refreshPage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPage.setRefreshing(true);

                // A refresh dismisses the one-time scroll instruction that onStart shows: it
                // restores downLayout from 0.3 to full alpha and stores false so the instruction
                // never returns.
                if(startCount>5){
                    //first time scroll instruction
                    SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    boolean firstTimeScrollDown = preferences.getBoolean("webSeriesScrollDownInstruction", true);
                    if (firstTimeScrollDown == true) {
                        downLayout.setAlpha(1f);
                        scrollInstructionLayout.setVisibility(View.GONE);
                        editor.putBoolean("webSeriesScrollDownInstruction", false);
                        editor.apply();
                    }
                }

                // Ticks do nothing; onFinish only stops the spinner. moreData with caller 1
                // cancels this timer earlier when data arrives.
                loadDataTimer= new CountDownTimer(10000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        refreshPage.setRefreshing(false);
                    }

                };
                loadDataTimer.start();
                // A refresh always rebuilds the full list from the network, even when a cached
                // list exists.
                getWebSeries();
            }
        });
        // Scheme colors for animation
        refreshPage.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //initilize the firebase
        try {
            // Must run before any Firebase reference is created; a NullPointerException here is
            // only printed and setup continues.
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        CoordinatorLayout coordinatorLayout = view.findViewById(R.id.latestFirstLayout);
        coordinatorLayout.setVisibility(View.VISIBLE);

        try {
            // GridLayoutManager extends LinearLayoutManager, so the field type still offers
            // findLastVisibleItemPosition for the scroll listener.
            layoutManager = new GridLayoutManager(getActivity(),3);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setNestedScrollingEnabled(true);

        // Ticks do nothing; onFinish warns about a slow connection, and a NullPointerException
        // from the toast is only printed.
        countDownTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                //execute code
                try {
                    Toast.makeText(getActivity(), "Your internet connection is very slow please check it and try again", Toast.LENGTH_LONG).show();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        };
        countDownTimer.start();

        mSlideViewPager = view.findViewById(R.id.sliderView);
        mSlideViewPager.setClipToPadding(false);
        // Margin 40 and horizontal padding 55 px, with clipToPadding off, let the neighbouring
        // slider pages show at both sides.
        mSlideViewPager.setPageMargin(40);
        mSlideViewPager.setPadding(55, 0, 55, 0);
        mSlideViewPager.setScrollDurationFactor(3);

        ImageView hand = view.findViewById(R.id.handImage);
        // set up animation
        TranslateAnimation transAnimation = new TranslateAnimation( Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 200.0f);

        transAnimation.setDuration(1000);
        transAnimation.setRepeatCount(Animation.INFINITE);
        transAnimation.setRepeatMode(Animation.RESTART);
        transAnimation.setInterpolator(new LinearInterpolator());
        hand.startAnimation(transAnimation);

        //export all layout
        downLayout = view.findViewById(R.id.downLayout);

        //scroll up icon layout
        scrollUpImage = view.findViewById(R.id.scrollUpImage);
        // Stays hidden until the user has scrolled down past the first downward event.
        scrollUpImage.setVisibility(View.GONE);

        //on click layout to scroll up the page
        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first item instead of animating over every loaded row; the
                // smooth call then targets the same position.
                recyclerView.scrollToPosition(0);
                recyclerView.smoothScrollToPosition(0);
            }
        });

        //scroll instruction layout
        scrollInstructionLayout = view.findViewById(R.id.ScrollInstruction);
        scrollInstructionLayout.setVisibility(View.GONE);
        //add the scroll listener to catch when page is scrolling and help to set the scroll down_up layout
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // When the last visible item is within 5 of the end, the next 51 entries are
                // requested. Example: 51 items loaded and item 46 visible gives 51 <= 51, so
                // moreData(51, 102, 0) runs and loadedCount becomes 102 or the list size if
                // smaller.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                //checking that second time load data from loadmore veriable so i's false if it is true this mean
                //data loading time created again every time user come down end of recyclerView regardless second time load more or not
                if (!loadmore) {
                    if (totalItemCount <= (lastVisibleItem + 5)) {
                        //laod more data in the setOnScrollListener
                        loadmore = true;
                        // Once everything is loaded, start equals the clamped stop inside
                        // moreData, so later calls add nothing.
                        moreData(loadedCount, loadedCount + 51, 0);
                    }
                }

                // dy > 0 is a downward scroll; the first one after onStart only clears firstTime,
                // later ones show the scroll-up button, and any upward scroll hides it.
                if (dy > 0) {
                    if (firstTime) {
                        firstTime = false;
                    } else {
                        scrollUpImage.setVisibility(View.VISIBLE);
                    }
                } else if (dy < 0) {
                    scrollUpImage.setVisibility(View.GONE);
                }
            }
        });

        //banner ad
        AdView adView = new AdView(getActivity());
        try {

            adView.setAdSize(AdSize.BANNER);
            // The banner is built and added to the layout only when splashActivity.ADMOB_BANNER_ID
            // is non-empty; otherwise no ad view is attached.
            if(!splashActivity.ADMOB_BANNER_ID.equalsIgnoreCase( "" )) {
                adView.setAdUnitId(splashActivity.ADMOB_BANNER_ID);
                AdRequest adRequest = new AdRequest.Builder().build();
                if (adView.getAdSize()!=null || adView.getAdUnitId()!=null) {
                    adView.loadAd(adRequest);
                }
                LinearLayout linearLayout = view.findViewById(R.id.adView);
                linearLayout.addView(adView);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Gives the slider an empty adapter so the pager has one before onStart delivers cached or
        // live posters.
        List<justAddedMessages> noPosters = new ArrayList<>();
        mSlideViewPager.setAdapter(new InfinitePagerAdapter(new ViewPagerAdapter(getActivity(), noPosters, 1)));
        // With startFlag false, webListMessages already holds a loaded list, so only a fresh
        // tempMessages is built and its first 51 entries are copied with caller 1, which hides the
        // spinner.
        if(startFlag){
            offlineDataShow();
        }else {
            tempMessages = new ArrayList<>();
            try {
                this.adapter = new webAdapter(getActivity(), tempMessages);
                recyclerView.setAdapter(this.adapter);
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            //to load main recycler view data
            moreData(0, 51, 1);
        }


        return view;
    }
    /**
     * Converts using the system display density and truncates; for example, 10 dp at density 2.75
     * gives 27 px.
     */
    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }
    /**
     * Inverse of dpToPx, also truncating; 27 px at density 2.75 gives 9 dp.
     */
    private int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density);
    }
    /**
     * Runs on every start: resets firstTime, counts the start, may show the scroll instruction,
     * then shows cached top posters at once before homeBannerAndName fetches live ones.
     */
    @Override
    public void onStart() {
        super.onStart();

        firstTime = true;
        startCount++;

        // After more than 5 starts, and while the preference is still true, the grid is dimmed to
        // 0.3 and the instruction overlay shown; only a refresh clears the preference.
        if (startCount > 5) {
            //first time scroll instruction
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            boolean firstTimeScrollDown = preferences.getBoolean("webSeriesScrollDownInstruction", true);
            if (firstTimeScrollDown == true) {
                downLayout.setAlpha(0.3f);
                scrollInstructionLayout.setVisibility(View.VISIBLE);
            }
            //end
        }

        // to show the offline data if it is available
        topPosterOfflineShow();

                homeBannerAndName();
        }

    /**
     * Decodes the JSON list under "webSeriesTopPoster"; a missing key or a parse failure leaves an
     * empty list, and the slider is only replaced when at least one poster was read.
     */
    private void topPosterOfflineShow(){
        //offline list
        topPosters = new ArrayList<>();
        try{
            //Shared preferennce
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = preferences.getString("webSeriesTopPoster", null);
            Type type = new TypeToken<List<justAddedMessages>>() {}.getType();
            if (json != null) {
                try {
                    topPosters = gson.fromJson(json, type);

                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
                catch (JsonSyntaxException e){
                    e.printStackTrace();
                }

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // Guards against Gson returning null, which it does for a JSON "null" value.
        if(topPosters==null)
            topPosters = new ArrayList<>();

        if (topPosters.size() > 0)
            showImageAdapter(topPosters.size(), topPosters);
        //end of showing offline top poster
    }

    /**
     * Attaches an empty adapter first, then tries the cached "webSeriesStartList". A non-empty
     * cache is shuffled into webListMessages and shown without any network call; an empty or
     * unreadable cache falls back to getWebSeries.
     */
    private void offlineDataShow(){

        List<webContact> list = new ArrayList<>();
        tempMessages = new ArrayList<>();
        webListMessages = new ArrayList<>();

        try {
            adapter = new webAdapter(getActivity(), tempMessages);
            recyclerView.setAdapter(adapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        try {
            //Shared preferenace
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = preferences.getString("webSeriesStartList", null);
            Type type = new TypeToken<List<webContact>>() {}.getType();

            if (json != null) {
                    try {
                        list = gson.fromJson(json, type);

                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                    catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        if(list==null)
            list = new ArrayList<>();
        if (list.size() > 0) {
            // Cleared here so the next onCreateView reuses webListMessages instead of reading the
            // cache again.
            startFlag = false;

            //copy the cached list in a random order
            ArrayList<Integer> randomIndexAryList = movieFragment.getRandomNonRepeatingIntegers(list.size(), 0, list.size() - 1);

            for (int i = 0; i < randomIndexAryList.size(); i++) {
                int position = randomIndexAryList.get(i);
                if (position >= list.size()) {
                    position = (list.size()) - 2;
                }
                webListMessages.add(new webContact(
                        list.get(position).getPosterVerticalUrl(),
                        list.get(position).getPosterHorizontalUrl(),
                        list.get(position).getDrivePosterHorizontalUrl(),
                        list.get(position).getDrivePosterVerticalUrl(),
                        list.get(position).getKey(),
                        list.get(position).getSeasonName(),
                        list.get(position).getLanguage()));
            }
            // Shows at most 51 entries at first; for example, 30 cached entries give moreData(0,
            // 30, 1) and loadedCount 30.
            int viewNumber = 51;
            if(!(webListMessages.size() > viewNumber)){
                viewNumber = webListMessages.size();
            }
            moreData(0,viewNumber,1);
        }else {
            getWebSeries();
        }

        //end of getting offline data
    }
   /**
    * Reads the config node once, stores its path strings in "AllValues", then continues with
    * getWebSeries when flag is 1 or homeBannerAndName otherwise. If any child is missing, the
    * NullPointerException skips every store, but the continuation still runs.
    */
   private void GetWebSeriesPath(final int flag){

       try {
           Firebase.setAndroidContext(getActivity());
       }catch (NullPointerException e){
           e.printStackTrace();
       }
       Firebase ref = new Firebase("https://webseries-db.example/path");
       // Keeps this node synced in the Firebase client's local cache so later reads can be
       // answered from it.
       ref.keepSynced(true);

       ref.addValueEventListener(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot dataSnapshot) {
               try {
                   String webSeries = dataSnapshot.child("webSeries").getValue().toString();
                   String movie = dataSnapshot.child("movie").getValue().toString();
                   String all = dataSnapshot.child("all").getValue().toString();
                   String recent = dataSnapshot.child("recent").getValue().toString();
                   String mixDataPath = dataSnapshot.child("mixData").getValue().toString();
                   SharedPreferences prefs = getActivity().getSharedPreferences("AllValues",Context.MODE_PRIVATE);
                   SharedPreferences.Editor editor = prefs.edit();
                   editor.putString("driveImageShowOrNot",dataSnapshot.child("driveImageShowOrNot").getValue().toString());
                   editor.putString("webSeriesPath", webSeries);
                   editor.putString("all", all);
                   editor.putString("recent", recent);
                   editor.putString("movie", movie);
                   editor.putString("mixData", mixDataPath);
                   editor.apply();
               }catch (NullPointerException e){
                   e.printStackTrace();
               }
               //check with the flag come from onCreateView() method or from onStart() method;
               // and execute the suitable code
               if(flag==1){
                   getWebSeries();
               }
               else {
                   homeBannerAndName();
               }
               // Detaching after the first snapshot makes this a one-time read, so later server
               // changes do not start another load.
               ref.removeEventListener(this);
           }
           @Override
           public void onCancelled(FirebaseError firebaseError) {

           }
       });
   }
    /**
     * Needs the stored base path; when none is stored, GetWebSeriesPath(1) fetches it and calls
     * back here, and flag stops this call. With a path, it reads the "webSeries" node once, sizes
     * allInnerKeys by its child count, has one listener per child write that child's keys into the
     * array, then calls getAllPosterLink.
     */
    private void getWebSeries(){
        String webSeriesPath="false";
        boolean flag=true;
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            webSeriesPath=preferences.getString("webSeriesPath","false");
            if(webSeriesPath.equalsIgnoreCase("false")){
                GetWebSeriesPath(1);
                flag=false;
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if (flag) {
            if (!webSeriesPath.equalsIgnoreCase("false")) {
                String startingPath = webSeriesPath;
                // The base path is concatenated directly, so the stored value has to end with a
                // path separator.
                ref = new Firebase(startingPath + "webSeries");
                ref.keepSynced(true);
                ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ref.removeEventListener(this);
                        offset = 0;

                        try {
                            int size = (int) dataSnapshot.getChildrenCount();
                            //String temp from firebase to get the all key of each season
                            final String[] allInnerKeys = new String[size];

                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                String path = startingPath + "webSeries/" + ds.getKey();
                                Firebase innerRef = new Firebase(path);
                                innerRef.keepSynced(true);
                                innerRef.addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        for (DataSnapshot series : dataSnapshot.getChildren()) {

                                            // Keeps the write index at most size; a write at index
                                            // size throws ArrayIndexOutOfBoundsException, which is
                                            // caught, so keys beyond the array's length are
                                            // dropped.
                                            if (offset > size) {
                                                offset = size;
                                            }
                                            try {
                                                allInnerKeys[offset++] = series.getKey();
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                                e.printStackTrace();
                                            }
                                            catch (NullPointerException e){
                                                e.printStackTrace();
                                            }
                                        }
                                        innerRef.removeEventListener(this);
                                    }

                                    @Override
                                    public void onCancelled(FirebaseError firebaseError) {
                                    }
                                });
                            }
                            getAllPosterLink(allInnerKeys, startingPath);
                        }
                        catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e){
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
    /**
     * Resets both lists, attaches an empty adapter, then reads the "webSeries" node once. For the
     * child at position i it looks up key[i] below it, takes that node's first child key as the
     * season name, and builds one webContact from the fields under poster/0.
     */
    private void getAllPosterLink(final String key[], String startingPath){

        tempMessages = new ArrayList<>();
        webListMessages = new ArrayList<>();
        try {
            adapter = new webAdapter(getActivity(), tempMessages);
            recyclerView.setAdapter(adapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        ref = new Firebase(startingPath+"webSeries");
        ref.keepSynced(true);
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ref.removeEventListener(this);
                int index = 0;
                String seasonKey = "false";
                for (DataSnapshot upperKey : dataSnapshot.getChildren()) {
                    try {
                        // The loop stops after its first child, so only the first key becomes the
                        // season name.
                        for (DataSnapshot season : upperKey.child(key[index]).getChildren()) {
                            seasonKey = season.getKey();
                            break;
                        }
                        webListMessages.add(new webContact(
                                upperKey.child(key[index]).child("poster").child("0").child("ImageUrlVertical").getValue().toString(), //poster.0.ImageUrlVertical
                                upperKey.child(key[index]).child("poster").child("0").child("ImageUrlHorizontal").getValue().toString(), //poster.0.ImageUrlHorizontal
                                upperKey.child(key[index]).child("poster").child("0").child("driveImageUrlHorizontal").getValue().toString(),
                                upperKey.child(key[index]).child("poster").child("0").child("driveImageUrlVertical").getValue().toString(),
                                upperKey.child(key[index]).getKey(),
                                seasonKey,
                                upperKey.child(key[index]).child("poster").child("0").child("language").getValue().toString()));
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    index++;
                }
                // Stores the new list as JSON so the next offlineDataShow can show it without a
                // network call, then shows the first min(51, size) entries.
                try {
                    SharedPreferences prefs = getActivity().getSharedPreferences("AllValues",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(webListMessages);
                    editor.putString("webSeriesStartList", json);
                    editor.apply();
                    if (webListMessages != null) {
                        startFlag = false;
                        int viewNumber = 51;
                        if(!(webListMessages.size() > viewNumber)){
                            viewNumber = webListMessages.size();
                        }
                            moreData(0, viewNumber, 1);
                    }
                }
                catch (OutOfMemoryError e) {
                  e.printStackTrace();
                }
                catch (NullPointerException e){
                    e.printStackTrace();
                }
                catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
                catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }


        });
    }
    /**
     * Copies entries [start, stop) of webListMessages into tempMessages, with stop clamped to the
     * list size. Caller 0 is a scroll load that only notifies the existing adapter; any other
     * caller is a first load that builds a new adapter and stops the spinner, refresh and both
     * timers.
     */
    private void moreData(int start,int stop,int caller){

        // Clearing the guard here lets the scroll listener ask for another page on its next event.
        loadmore=false;
        if (stop > webListMessages.size()){
            stop = webListMessages.size();
        }

        for(int a=start;a<stop;a++) {
            try {
                tempMessages.add(new webContact(
                        webListMessages.get(a).getPosterVerticalUrl(),
                        webListMessages.get(a).getPosterHorizontalUrl(),
                        webListMessages.get(a).getDrivePosterHorizontalUrl(),
                        webListMessages.get(a).getDrivePosterVerticalUrl(),
                        webListMessages.get(a).getKey(),
                        webListMessages.get(a).getSeasonName(),
                        webListMessages.get(a).getLanguage()));

            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }

        }
        // Notifies only while loadedCount, still the previous end, is below the list size.
        // Example: size 120 and loadedCount 102 give moreData(102, 153, 0), which clamps stop to
        // 120, copies 18 entries, notifies, and sets loadedCount to 120; the next call copies
        // nothing and skips the notify.
        if(loadedCount<webListMessages.size()){
            try {
                adapter.notifyDataSetChanged();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        if(caller==0){
            loadedCount = stop;
        }
        else {
            loadedCount = stop;
            try {
                // A new adapter over the same tempMessages makes the grid redraw with everything
                // copied so far.
                adapter = new webAdapter(getActivity(), tempMessages);
                recyclerView.setAdapter(adapter);
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            try {
                loadingBar.setVisibility(View.GONE);
                refreshPage.setRefreshing(false);
                if (loadDataTimer!=null)
                    loadDataTimer.cancel();
                if (countDownTimer!=null)
                    countDownTimer.cancel();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }

    }
    /**
     * Returns the static list itself, not a copy, so callers see later reloads and can modify it.
     */
    public static List<webContact> getRecemenderList() {
        return webListMessages;
    }
    /**
     * Uses the same path lookup as getWebSeries, with flag 2. The topPoster listener is not
     * removed in its callback, so every server change rebuilds the posters, re-caches them and
     * resets the slider until onStop detaches it.
     */
    private void homeBannerAndName()
    {

        String webSeriesPath="false";
        boolean flag=true;
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            webSeriesPath=preferences.getString("webSeriesPath","false");
            if(webSeriesPath.equalsIgnoreCase("false")){
                GetWebSeriesPath(2);
                flag=false;
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if (flag) {
            if (!webSeriesPath.equalsIgnoreCase("false")) {
                topPosterRef = new Firebase(webSeriesPath + "topPoster");
                topPosterRef.keepSynced(true);
                topPosterListener = topPosterRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        topPosters = new ArrayList<>();

                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            try {
                                // A poster missing any of these fields throws NullPointerException
                                // and is left out of the list; the rest still load.
                                topPosters.add(new justAddedMessages(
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
                                ));
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }

                        }
                        try {
                            SharedPreferences prefs = getActivity().getSharedPreferences("AllValues",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            //Shared preferences
                            Gson gson = new Gson();
                            String json = gson.toJson(topPosters);
                            // Cached so topPosterOfflineShow can fill the slider on the next start
                            // before the network answers.
                            editor.putString("webSeriesTopPoster", json);
                            editor.apply();

                            showImageAdapter(topPosters.size(), topPosters);
                        }
                        catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        catch (NoSuchMethodError e) {
                            e.printStackTrace();
                        }
                        catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        catch (ClassCastException e) {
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
    // show the top posters in the slider and start auto scrolling
    private void showImageAdapter(int length, final List<justAddedMessages> posters)
    {
        try {
            pageAdapter = new InfinitePagerAdapter(new ViewPagerAdapter(getActivity(), posters, 1));
            mSlideViewPager.setAdapter(pageAdapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        try{
        // Restores the last shown page so the slider does not jump back to the start each time the
        // adapter is replaced.
        mSlideViewPager.setCurrentItem(imagePosition);
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }

        // Clearing first stops repeated calls from stacking page listeners on the same pager.
        mSlideViewPager.clearOnPageChangeListeners();
        mSlideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                imagePosition=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // A drag by the user pauses the auto-scroll loop, and the settle that follows
                // restarts it from the page reached.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    AutoStopScroll();
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    AutoStartScroll();
                }
            }
        });
        AutoStartScroll();
    }
    /**
     * Stops any running loop first so only one runnable is ever pending on the new handler. Every
     * 5 s it advances imagePosition by one, wraps it to 0 when it equals pageAdapter.getCount(),
     * sets that page and reposts itself.
     */
    private void AutoStartScroll()
    {
        AutoStopScroll();
        handler =  new Handler();
        runnable = new Runnable() {
            public void run() {
                try {
                    if (pageAdapter.getCount() == imagePosition) {
                        imagePosition = 0;
                    } else {
                        imagePosition = imagePosition + 1;
                    }
                    mSlideViewPager.setCurrentItem(imagePosition);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                // Reposting from inside run keeps the loop going until AutoStopScroll removes it.
                handler.postDelayed(this, 5000);
            }
        };

        handler.postDelayed(runnable, 5000);
    }
    /**
     * Steps imagePosition back by one, not below 0, then removes pending callbacks. Because
     * AutoStartScroll calls this first, page 5 becomes 4 and the first tick sets 5 again, so a
     * restart does not skip a page.
     */
    private void AutoStopScroll() {
        imagePosition = imagePosition - 1;
        if (imagePosition < 0) {
            imagePosition = 0;
        }
        //Closing the Slider and remove the runnable
        try {
            if ((handler != null) && (runnable != null)) {
                handler.removeCallbacks(runnable);
                handler.removeCallbacksAndMessages(runnable);
                handler.removeCallbacks(null);
                // Passing null removes every pending callback and message on this handler,
                // including any left over from earlier runnables.
                handler.removeCallbacksAndMessages(null);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    /**
     * Stops the slider loop, the slow-connection timer and the live top poster listener while the
     * fragment is not visible; onStart re-attaches the listener.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            AutoStopScroll();
            if(countDownTimer != null)
                countDownTimer.cancel();
            if (topPosterListener != null)
                topPosterRef.removeEventListener(topPosterListener);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

}
