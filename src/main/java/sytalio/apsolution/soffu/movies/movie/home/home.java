/*
 * Shows a two-column grid of recently added titles and opens a detail screen for the tapped one.
 * Items come first from a JSON copy cached in shared preferences, then from a live database node
 * whose base path is fetched once from a config node and cached. Each non-empty snapshot replaces
 * the full list, is cached again and resets the display. The full list (listMessage) and the
 * displayed list (tempMessagesList) are static, so they outlive the view, and moreData copies
 * pages of 50 from the first into the second as the user scrolls near the end. Other static flags
 * choose between a cache or in-memory start-up and count starts for a scroll hint that a
 * pull-to-refresh dismisses for good.
 */
package sytalio.apsolution.soffu.movies.movie.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sytalio.apsolution.soffu.Fragments.MyTouchListener;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.detailActivity;
import sytalio.apsolution.soffu.movies.fullListAdapter;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;

public class home extends Fragment {

    private RecyclerView recyclerView;
    private CountDownTimer loadDataTimer;
    /**
     * Exclusive end index of the last page loaded; the next scroll page runs from here to here
     * plus 50. A full reload sets it to the requested end, so a 30-item list leaves it at 30, not
     * 50.
     */
    private int lastVisiableItemCount = 50;
    /**
     * Set just before a scroll-triggered moreData call and cleared at its start; static, so it is
     * shared by every instance.
     */
    private static boolean loadmore;
    /**
     * Full item list from the cache or the latest snapshot; static, so a recreated view can
     * rebuild its page from it without a new read.
     */
    private static List<justAddedMessages> listMessage;
    private RecyclerView.Adapter adapter;
    /**
     * The list handed to the adapter: an in-order copy of the first items of listMessage, so
     * adapter positions index listMessage directly.
     */
    private static List<justAddedMessages> tempMessagesList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True until the first full reload in moreData succeeds; after that onCreateView skips the
     * cache and rebuilds from listMessage.
     */
    private static boolean startFlag = true;
    private RelativeLayout scrollUpImage;
    private RelativeLayout scrollInstructionLayout;
    /**
     * Counts onStart calls across all instances in the process; the scroll hint is only considered
     * from the third start on.
     */
    private static int countInstructionFlag;
    private LinearLayout downLayout;
    /**
     * Holds a two-column GridLayoutManager, which extends LinearLayoutManager, so
     * findLastVisibleItemPosition is available to the scroll listener.
     */
    private LinearLayoutManager layoutManager;
    // the list's one listener: a refresh replaces it, destroy removes it
    private Firebase latestRef;
    private ValueEventListener latestListener;

    public home() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_movies_home, container, false);
        refreshLayout = rootView.findViewById(R.id.refreshList);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        layoutManager = new GridLayoutManager(getActivity(),2);
        // Every cell gets the item_space dimension as padding on all four sides.
        home.ItemOffsetDecoration itemDecoration = new home.ItemOffsetDecoration(Objects.requireNonNull(getActivity()), R.dimen.item_space);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        // The spinner shows from the start and is stopped only by a full reload in moreData or by
        // the refresh timer.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // A pull-to-refresh is what dismisses the scroll hint: from the third start on, if
                // the stored flag is still true, undim the content, hide the hint and store false
                // so onStart never shows it again.
                if(countInstructionFlag>2) {
                    SharedPreferences pref = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    Boolean scrollUpInstructionFlag = pref.getBoolean("justAddedScrollDownInstruction", true);
                    if (scrollUpInstructionFlag) {
                        downLayout.setAlpha(1f);
                        scrollInstructionLayout.setVisibility(View.GONE);
                        editor.putBoolean("justAddedScrollDownInstruction", false);
                        editor.apply();
                    }
                }

                // Fallback that stops the spinner after 10 seconds if no data has arrived; a full
                // reload in moreData cancels it first. The one-second ticks do nothing.
                loadDataTimer = new CountDownTimer(10000,1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {

                        refreshLayout.setRefreshing(false);
                    }
                };

                loadDataTimer.start();
                // Fetches the config path if none is cached, or swaps in a fresh listener on the
                // latest node.
                getData();

            }
        });
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A banner 50 dp high is added into banner_container and starts loading at once.
        AdView adView = new AdView(Objects.requireNonNull(getActivity()), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        ImageView image = rootView.findViewById(R.id.handImage);
        // ABSOLUTE values are pixels: the image slides from its place to 200 px lower over one
        // second at linear speed, restarting forever.
        Animation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 200f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        image.startAnimation(anim);
        downLayout = rootView.findViewById(R.id.downLayout);
        scrollUpImage = rootView.findViewById(R.id.scrollUpImage);
        scrollUpImage.setVisibility(View.GONE);
        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollUpImage.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
                recyclerView.smoothScrollToPosition(0);
            }
        });
        scrollInstructionLayout = rootView.findViewById(R.id.ScrollInstruction);
        scrollInstructionLayout.setVisibility(View.GONE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = layoutManager.getItemCount();

                int lastVisibleItem = layoutManager
                        .findLastVisibleItemPosition();

                if (!loadmore) {
                    // Loads the next page once the last visible position is within five of the
                    // end. With 50 items shown, that is when position 45 becomes visible, and
                    // moreData(50, 100, 0) appends items 50 to 99.
                    if (totalItemCount <= (lastVisibleItem + 5)) {
                        loadmore = true;
                        moreData(lastVisiableItemCount, lastVisiableItemCount + 50,0);

                    }
                }
                // The scroll-up button appears once position 8 or later is visible, that is from
                // the fifth row of two, and hides again above that.
                if (layoutManager.findLastVisibleItemPosition() > 7){
                    scrollUpImage.setVisibility(View.VISIBLE);

                }
                else{
                    scrollUpImage.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        recyclerView.addOnItemTouchListener(new MyTouchListener(Objects.requireNonNull(getActivity()), recyclerView, new MyTouchListener.OnTouchActionListener() {
            @Override
            public void onLeftSwipe(View view, int position) {

            }

            @Override
            public void onRightSwipe(View view, int position) {

            }

            @Override
            public void onClick(View view, int position) {
                // Negative positions are ignored.
                if (position >= 0) {

                    try {
                        justAddedMessages listitem = null;
                        try {
                            // Looks up the full list, whose first items match the displayed copy;
                            // an out-of-range index leaves listitem null, so the click does
                            // nothing.
                            listitem = listMessage.get(position);
                        }
                        catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                        try {
                            // Items without a key are not opened.
                            if(listitem!=null && listitem.getKey()!=null) {
                                // Web series open webDetailActivity; every other industry opens
                                // detailActivity.
                                if (listitem.getIndustry().equalsIgnoreCase("webSeries")) {
                                    Intent iWebSeriesDetail = new Intent(getActivity(), webDetailActivity.class);
                                    iWebSeriesDetail.putExtra("url", listitem.getImageUrlHorizontal());
                                    iWebSeriesDetail.putExtra("DriveUrl", listitem.getDriveImageUrlHorizontal());
                                    iWebSeriesDetail.putExtra("key", listitem.getKey());
                                    // A latest value of FALSE, in any case, opens episode 1; any
                                    // other value is passed on as the episode number.
                                    if (listitem.getLatest().equalsIgnoreCase("FALSE")) {
                                        iWebSeriesDetail.putExtra("episodeNo", "1");
                                    } else {
                                        iWebSeriesDetail.putExtra("episodeNo", listitem.getLatest());
                                    }
                                    iWebSeriesDetail.putExtra("season", listitem.getPath());
                                    iWebSeriesDetail.putExtra("flag", "1");
                                    iWebSeriesDetail.putExtra("recentBackFlag", 2);
                                    // With CLEAR_TOP, if the target activity is already in the
                                    // task, the activities above it are closed and it is reused
                                    // instead of stacked again.
                                    iWebSeriesDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(iWebSeriesDetail);

                                } else {
                                    Intent idetail = new Intent(getActivity(), detailActivity.class);
                                    idetail.putExtra("url", listitem.getVideoUrl());
                                    idetail.putExtra("movieName", listitem.getMovieName());
                                    idetail.putExtra("imageHorizontalPoster", listitem.getImageUrlHorizontal());
                                    idetail.putExtra("imageVericalPoster", listitem.getImageUrlVertical());
                                    idetail.putExtra("driveImageHorizontalPoster", listitem.getDriveImageUrlHorizontal());
                                    idetail.putExtra("driveImageVerticalPoster", listitem.getDriveImageUrlVertical());
                                    // Short movies pass their industry as the category; all others
                                    // pass their own category field.
                                    if (listitem.getIndustry().equalsIgnoreCase("short movie")) {
                                        idetail.putExtra("Catergory", listitem.getIndustry());
                                    } else {
                                        idetail.putExtra("Catergory", listitem.getCatergory());
                                    }
                                    idetail.putExtra("activity", listitem.getActivity());
                                    idetail.putExtra("shareUrl", listitem.getHtmlFile());
                                    idetail.putExtra("rating", listitem.getRating());
                                    idetail.putExtra("industry", listitem.getIndustry());
                                    idetail.putExtra("backFlag", 4);
                                    idetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(idetail);
                                }
                            }
                        }
                        catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        catch (ArrayIndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }
            }
        }));


        // The first view in the process shows the cached list and then queries. Later views
        // rebuild the first page from the static listMessage without attaching a listener.
        if (startFlag) {
            offlineDataShow();

        } else {
            // A fresh empty list and adapter are set first; moreData(0, 50, 1) then fills that
            // list and installs its own adapter over it.
            tempMessagesList = new ArrayList<>();
            try {
                adapter = new fullListAdapter(Objects.requireNonNull(getActivity()), tempMessagesList);
                recyclerView.setAdapter(adapter);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            moreData(0, 50,1);

        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }
    @Override
    public void onStart() {
        super.onStart();

        countInstructionFlag++;
        // From the third start on, dims the content to 30% and shows the scroll hint while the
        // stored flag is still true; a pull-to-refresh clears the flag.
        if(countInstructionFlag>2) {
            SharedPreferences pref = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            Boolean scrollUpInstructionFlag = pref.getBoolean("justAddedScrollDownInstruction", true);
            if (scrollUpInstructionFlag) {
                downLayout.setAlpha(0.3f);
                scrollInstructionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // latestRef and latestListener are always set together in getData, so checking one covers
        // both.
        if (latestListener != null)
            latestRef.removeEventListener(latestListener);
    }

    private void offlineDataShow() {
        // Both lists are replaced, so a failed parse below leaves an empty listMessage rather than
        // an old one.
        tempMessagesList = new ArrayList<>();
        listMessage = new ArrayList<>();
        try {
            SharedPreferences pref = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            Gson gsonParse = new Gson();
            String jsonParse = pref.getString("justAdded", null);
            Type typeParse = new TypeToken<List<justAddedMessages>>(){}.getType();
            if(jsonParse!=null) {
                try {
                    // Any of the caught parse errors leaves listMessage as the empty list above; a
                    // stored JSON null makes Gson return null, which the check below turns back
                    // into an empty list.
                    listMessage = gsonParse.fromJson(jsonParse, typeParse);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                catch (IncompatibleClassChangeError e) {
                    e.printStackTrace();
                }
            }
        }

        catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (listMessage == null) {
            listMessage = new ArrayList<>();
        }
        // Shows at most the first 50 cached items: with 120 cached it calls moreData(0, 50, 1),
        // and with 30 it calls moreData(0, 30, 1). An empty cache shows nothing and leaves the
        // spinner running.
        if (listMessage.size() > 0) {

            int loadValue = 50;
            if (listMessage.size() <= 50) {
                loadValue = listMessage.size();
            }
            moreData(0, loadValue,1);
        }

        // The database is queried whether or not the cache had data; a non-empty snapshot then
        // replaces what was shown.
        getData();
    }

    /**
     * Reads the config node once, because the listener removes itself on its first snapshot. It
     * caches the base paths and the driveImageShowOrNot value in the AllValues preferences, then
     * calls getData, which now finds the movie path and attaches its listener.
     */
    private void GetWebSeriesPath() {
        try {
            Firebase.setAndroidContext(Objects.requireNonNull(getActivity()));
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
        Firebase configRef = new Firebase("https://movies-app.example/path");
        // keepSynced keeps a local copy of this node up to date, so it can also be read offline.
        configRef.keepSynced(true);
        configRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                configRef.removeEventListener(this);
                try
                {
                    // Every value is read before apply runs, so one missing child (getValue
                    // returns null and toString throws) leaves the preferences unchanged.
                    String webSeriesPath = dataSnapshot.child("webSeries").getValue().toString();
                    String moviePath = dataSnapshot.child("movie").getValue().toString();
                    String allPath = dataSnapshot.child("all").getValue().toString();
                    String recent = dataSnapshot.child("recent").getValue().toString();
                    String mixData = dataSnapshot.child("mixData").getValue().toString();
                    SharedPreferences pref = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("driveImageShowOrNot",(dataSnapshot.child("driveImageShowOrNot").getValue().toString()));
                    editor.putString("webSeriesPath", webSeriesPath);
                    editor.putString("all", allPath);
                    editor.putString("recent", recent);
                    editor.putString("movie", moviePath);
                    editor.putString("mixData", mixData);
                    editor.apply();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // without the paths getData would only ask for them again
                    return;
                }

                getData();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }

        });
    }

    /**
     * Attaches the live listener to the latest node under the cached movie path. When the stored
     * path is false, or absent and so defaulting to false, it fetches the path first.
     */
    private void getData() {
        // If getActivity() is null the lookup throws, pathFlag stays true and moviePath stays
        // false, so the second check below does nothing.
        boolean pathFlag = true;
        String moviePath = "false";
        try {
            SharedPreferences pref = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            moviePath = pref.getString("movie", "false");

            if (moviePath.equalsIgnoreCase("false")) {
                GetWebSeriesPath();
                pathFlag = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (pathFlag) {
            if (!moviePath.equalsIgnoreCase("false")) {
                // latest is appended directly to the stored path, with no separator added.
                Firebase myFirebaseRef = new Firebase(moviePath + "latest");
                myFirebaseRef.keepSynced(true);
                if (latestListener != null)
                    latestRef.removeEventListener(latestListener);
                latestRef = myFirebaseRef;
                latestListener = myFirebaseRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(final DataSnapshot dataSnapshot) {
                        List<justAddedMessages> tempList = new ArrayList<>();

                        // Each child becomes one item. A child missing any of the fifteen fields
                        // makes getValue return null and toString throw, and only that child is
                        // skipped.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            try {
                                String category = snapshot.child("catergory").getValue().toString();
                                String activity = snapshot.child("activity").getValue().toString();
                                String imageHorizontal = snapshot.child("ImageUrlHorizontal").getValue().toString();
                                String imageVertical = snapshot.child("ImageUrlVertical").getValue().toString();
                                String name = snapshot.child("movieName").getValue().toString();
                                String imdb = snapshot.child("rating").getValue().toString();
                                String videoUrl = snapshot.child("videoUrl").getValue().toString();
                                String htmlFile = snapshot.child("htmlFile").getValue().toString();
                                String industry = snapshot.child("Industry").getValue().toString();
                                String latest = snapshot.child("latest").getValue().toString();
                                String latestCatergory = snapshot.child("latestCatergory").getValue().toString();
                                String keyName = snapshot.child("keyName").getValue().toString();
                                String path = snapshot.child("pathName").getValue().toString();
                                String driveImageHorizontal = snapshot.child("driveImageUrlHorizontal").getValue().toString();
                                String driveImageVertical = snapshot.child("driveImageUrlVertical").getValue().toString();

                                tempList.add(new justAddedMessages(category, activity, imageHorizontal, imageVertical, name,
                                        imdb, videoUrl, htmlFile, industry, latest, latestCatergory,
                                        keyName, path, driveImageHorizontal, driveImageVertical));

                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        // Cleared before the check so that moreData's full reload starts from an
                        // empty display list.
                        tempMessagesList = new ArrayList<>();
                        try {

                            if(listMessage==null) {
                                listMessage = new ArrayList<>();
                            }
                            // An empty snapshot keeps the current listMessage and cache.
                            if (tempList.size() > 0) {

                                try {
                                    // The snapshot replaces the list outright, is cached as JSON
                                    // for the next cold start, and its first page of at most 50
                                    // items is shown.
                                    listMessage = tempList;
                                    SharedPreferences pref = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    Gson gsonParse = new Gson();
                                    editor.putString("justAdded",  gsonParse.toJson(tempList));
                                    editor.apply();

                                    int loadValue = 50;
                                    if (listMessage.size() <= 50) {
                                        loadValue = listMessage.size();
                                    }

                                    moreData(0, loadValue,1);

                                } catch (OutOfMemoryError | NullPointerException | NoSuchMethodError | JsonSyntaxException |ClassCastException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        catch (NullPointerException e) {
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
     * Gives each cell the same offset on all four sides, so neighbouring cells are two offsets
     * apart and the outer cells sit one offset from the view's edge.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(Context context, int itemOffsetId) {
            // Resolves the dimension resource to whole pixels before storing it.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
    /**
     * Copies listMessage items from start up to the requested end, clamped to the list size, into
     * tempMessagesList. Flag 0 appends a scroll page and adds 50 to lastVisiableItemCount. Any
     * other flag is a full reload: it records requestedEnd, installs a new adapter, stops the
     * spinner and timer and clears startFlag. With 120 items, (0, 50, 1) shows 50, (50, 100, 0)
     * adds 50 more and (100, 150, 0) adds the last 20; later calls copy nothing but still add 50.
     */
    private void moreData(int start, int requestedEnd, int flag) {
        // Cleared first so the next onScrolled can trigger another page.
        loadmore = false;
        // Copy at most up to the end of the list; the requested end is still remembered below
        int end = requestedEnd;
        if (end > listMessage.size()) {
            end = listMessage.size();
        }
        for (int j = start; j < end; j++) {
            justAddedMessages model = listMessage.get(j);

            // Each item is rebuilt field by field into a new object, so the display list holds its
            // own instances.
            tempMessagesList.add(new justAddedMessages(model.getCatergory(), model.getActivity(), model.getImageUrlHorizontal(), model.getImageUrlVertical(), model.getMovieName(),
                    model.getRating(), model.getVideoUrl(), model.getHtmlFile(), model.getIndustry(), model.getLatest(), model.getLatestCatergory(), model.getKey(), model.getPath(), model.getDriveImageUrlHorizontal(), model.getDriveImageUrlVertical()));
        }

        // Only notifies while items remain beyond the previous page end; a full reload replaces
        // the adapter below anyway.
        if (lastVisiableItemCount < listMessage.size()) {
            if (adapter != null)
                try {
                    adapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
        }
        if (flag == 0){
            lastVisiableItemCount += 50;
        }
        else{

            lastVisiableItemCount = requestedEnd;
            try {

                adapter = new fullListAdapter(Objects.requireNonNull(getActivity()), tempMessagesList);
                recyclerView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);
                if(loadDataTimer!=null)
                    loadDataTimer.cancel();
                // Later views of this fragment now start from the in-memory list instead of the
                // cache.
                startFlag = false;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }
}
