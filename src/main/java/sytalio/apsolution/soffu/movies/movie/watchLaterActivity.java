/*
 * Shows the signed-in user's saved watch-later entries from a Firebase Realtime Database in a
 * swipe-to-refresh RecyclerView, and lets a swipe delete an entry both remotely and from the list.
 * Every database call builds on a base path cached in the "AllValues" SharedPreferences under
 * "recent". When that value is missing, GetWebSeriesPath fetches the config node, stores it, and
 * then calls back into getWatchLaterList (flag 1) or deleteSaveListNode (flag 2). The load first
 * checks that the user's "myRefer" key exists under soffuPlaylist, then reads its children and
 * hands a reversed copy to MoreListAdapter. A 20-second timer started in onStart warns of a slow
 * connection unless a load result cancels it first.
 */
package sytalio.apsolution.soffu.movies.movie;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.MoreListAdapter;
import sytalio.apsolution.soffu.movies.SwipeController;
import sytalio.apsolution.soffu.movies.SwipeControllerActions;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.networkError;

public class watchLaterActivity extends AppCompatActivity {


    //instances
    private networkError internetCheck = new networkError();
    private SwipeRefreshLayout refreshList;
    private RecyclerView recyclerView;
    /**
     * Entries in snapshot order, rebuilt from scratch on every data change of the user's playlist
     * node.
     */
    private static List<justAddedMessages> watchLaterList;
    /**
     * Reversed copy of watchLaterList; the adapter is built from it and the swipe callbacks
     * index into it by adapter position.
     */
    private List<justAddedMessages> shownList;
    private ProgressBar bar;
    private LinearLayoutManager layoutManager;
    private SwipeController swipeController = null;
    private RelativeLayout scrollUpImage;
    private LinearLayout emptyLayout;
    /**
     * Created and started in onStart, and cancelled by either load outcome or by onStop, so its
     * onFinish only fires when no result arrived within 20 seconds.
     */
    private CountDownTimer countDownTimer;
    private MoreListAdapter adapter;
    /**
     * Held in fields rather than locals so the listener in deleteSaveListNode can reach its own
     * reference and detach itself after one callback.
     */
    private Firebase ref;
    private ValueEventListener refListener;
    /**
     * The one listener that follows the user's playlist node; replaced on each load and removed in
     * onDestroy.
     */
    private Firebase playlistRef;
    private ValueEventListener playlistListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);


        //set toolbar
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);


        // getSupportActionBar() can return null when no action bar is attached, so the title call
        // is wrapped to catch the NullPointerException; Html.fromHtml renders the title in white.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Watch Later List</font>"));
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Shows the up arrow, whose tap arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshList = findViewById(R.id.refreshList);
        scrollUpImage = findViewById(R.id.scrollUpImage);
        // Until the first load answers, the progress bar is the only indicator visible; the
        // scroll-up button and the empty-state layout stay hidden.
        scrollUpImage.setVisibility(View.GONE);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.GONE);
        RelativeLayout rootLayout = findViewById(R.id.rootLayout);
        rootLayout.setVisibility(View.VISIBLE);
        bar = findViewById(R.id.progress_bar);
        bar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(watchLaterActivity.this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns the whole load; the spinner is switched off in both the found and
                // the not-found branches of getWatchLaterList.
                refreshList.setRefreshing(true);
                getWatchLaterList();
            }
        });

        // The refresh spinner cycles through these four colours while it is showing.
        refreshList.setColorScheme(android.R.color.holo_blue_bright,android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);


        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smooth scroll is followed by an immediate jump, so the list ends at the top
                // even on a long list.
                recyclerView.smoothScrollToPosition(0);
                recyclerView.scrollToPosition(0);
            }
        });



        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the last visible position is above 7, that is from the
                // ninth row on: with row 8 on screen it shows, and scrolling back until row 7 is
                // the last visible hides it again.
                if(layoutManager.findLastVisibleItemPosition() > 7){
                    scrollUpImage.setVisibility(View.VISIBLE);
                }else {
                    scrollUpImage.setVisibility(View.GONE);
                }
            }
        });

        // First load; later loads come from pull-to-refresh or from database change callbacks.
        getWatchLaterList();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with ondestory in onStop and cancelDailogBox in onPause.
        internetCheck.checkInternet(this);

        // 20000 ms in total with a 1000 ms tick; onTick does nothing, so only the expiry matters.
        countDownTimer = new CountDownTimer(20000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Hides the progress bar but leaves the pull-to-refresh spinner as it is.
                Toast.makeText(watchLaterActivity.this, "Your internet connection is very slow please check it and try again", Toast.LENGTH_LONG).show();
                bar.setVisibility(View.GONE);
            }
        };

        countDownTimer.start();

        // Attaches the swipe-to-delete handling and the drawing decoration to the RecyclerView,
        // once: a later onStart keeps the ones attached.
        if (swipeController == null) {
            setupRecyclerView();
        }
   }


    /**
     * Reads the config node once its data arrives, copies six of its children into "AllValues",
     * then continues with the operation named by flag, with movieName passed on for a
     * delete.
     */
    private void GetWebSeriesPath(final int flag, final String movieName){

        try {
            // The Firebase context must be set before any Firebase reference is created.
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        Firebase fetchPath = new Firebase("https://media-catalog.example/path");
        // keepSynced keeps a local copy of the node so later reads can be served from the device.
        fetchPath.keepSynced(true);
        fetchPath.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // One read per call.
                fetchPath.removeEventListener(this);

                try {
                    // A missing child makes getValue() return null and the toString() throw; the
                    // catch then skips every write, because apply() sits inside the same try, and
                    // the dispatch below, which would only ask for the path again.
                    String webSeriesPath = dataSnapshot.child("webSeries").getValue().toString();
                    String movie = dataSnapshot.child("movie").getValue().toString();
                    String all = dataSnapshot.child("all").getValue().toString();
                    String recent = dataSnapshot.child("recent").getValue().toString();
                    String mixData = dataSnapshot.child("mixData").getValue().toString();

                    SharedPreferences soffuData = getSharedPreferences("AllValues", MODE_PRIVATE);
                    SharedPreferences.Editor editor = soffuData.edit();
                    editor.putString("driveImageShowOrNot",dataSnapshot.child("driveImageShowOrNot").getValue().toString());
                    editor.putString("webSeriesPath",webSeriesPath);
                    editor.putString("all",all);
                    editor.putString("recent",recent);
                    editor.putString("movie",movie);
                    editor.putString("mixData",mixData);
                    editor.apply();
                }catch (NullPointerException e){
                    e.printStackTrace();
                    return;
                }

                // Any flag other than 1 or 2 does nothing.
                if(flag == 1){
                    getWatchLaterList();
                }else if (flag == 2){
                    deleteSaveListNode(movieName);
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Loads the user's playlist in two listener steps: confirm the user's key exists under
     * soffuPlaylist, then read that key's children into the list.
     */
    private void getWatchLaterList() {

        SharedPreferences soffuData = getSharedPreferences("AllValues", MODE_PRIVATE);
        // The refer key names the user's node under soffuPlaylist and is also used by
        // deleteSaveListNode.
        final String refer = soffuData.getString("myRefer","USER00000");


        try {
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Stays 0 when no base path is cached; the method then only schedules GetWebSeriesPath(1,
        // ...), which calls back here after storing the config values.
        int pathCached = 0;
        final String finalPath;
        String path = "false";

        try {
            path = soffuData.getString("recent","false");
            // The default "false" marks a missing preference, so a stored value of "false" in any
            // case counts as missing.
            if(path.equalsIgnoreCase("false")){
                GetWebSeriesPath(1,"false");
            }else {
                pathCached = 1;
            }
        }catch (NullPointerException e){
            pathCached = 1;
            e.printStackTrace();
        }

        if(pathCached != 0) {
            if(!path.equalsIgnoreCase("false")) {
                finalPath = path;
                // The base path is concatenated directly with "soffuPlaylist", so the stored value
                // must end with a separator for this to address the soffuPlaylist child.
                Firebase fetchWatchLaterRef = new Firebase(path + "soffuPlaylist");
                fetchWatchLaterRef.keepSynced(true);
                fetchWatchLaterRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {


                        boolean checkSaveFlag = false;

                        // Scans the keys of every user node for an exact, case-sensitive match
                        // with refer and stops at the first hit.
                        for(DataSnapshot userNode: dataSnapshot.getChildren()){
                            if(userNode.getKey().equals(refer)){
                                checkSaveFlag = true;
                                break;
                            }
                        }

                        // With no node for this user, the empty-state layout is shown and the
                        // second listener is never registered.
                        if(checkSaveFlag){
                            // The listener of an earlier load or refresh goes, so one follows the node.
                            if (playlistListener != null) {
                                playlistRef.removeEventListener(playlistListener);
                            }
                            Firebase userPlaylistRef = new Firebase(finalPath+"soffuPlaylist/"+refer);
                            userPlaylistRef.keepSynced(true);
                            playlistRef = userPlaylistRef;
                            playlistListener = userPlaylistRef.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // New lists on each callback, so a change in the database
                                    // replaces the shown list instead of appending to it.
                                    watchLaterList = new ArrayList<>();
                                    shownList = new ArrayList<>();
                                    for (DataSnapshot entrySnapshot : dataSnapshot.getChildren()) {

                                        try {

                                            // Field names are read exactly as stored, spelling
                                            // included; if any one is absent, getValue() returns
                                            // null and only that entry is dropped, while the
                                            // others are kept.
                                            watchLaterList.add(new justAddedMessages(
                                                        entrySnapshot.child("catergory").getValue().toString(),
                                                        entrySnapshot.child("activity").getValue().toString(),
                                                        entrySnapshot.child("ImageUrlHorizontal").getValue().toString(),
                                                        entrySnapshot.child("ImageUrlVerical").getValue().toString(),
                                                        entrySnapshot.child("movieName").getValue().toString(),
                                                        entrySnapshot.child("rating").getValue().toString(),
                                                        entrySnapshot.child("videoUrl").getValue().toString(),
                                                        entrySnapshot.child("htmlFile").getValue().toString(),
                                                        entrySnapshot.child("Industry").getValue().toString(),
                                                        entrySnapshot.child("latest").getValue().toString(),
                                                        entrySnapshot.child("latestCatergory").getValue().toString(),
                                                        entrySnapshot.child("key").getValue().toString(),
                                                        entrySnapshot.child("path").getValue().toString())
                                            );

                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (watchLaterList != null) {


                                        // Walks backwards so the last child in snapshot order is
                                        // shown first: children A, B, C become C, B, A in
                                        // shownList.
                                        for (int i = watchLaterList.size() - 1; i >= 0; i--) {
                                            justAddedMessages movieThumbnail = watchLaterList.get(i);

                                            try {
                                                shownList.add(new justAddedMessages(
                                                        movieThumbnail.getCatergory(),
                                                        movieThumbnail.getActivity(),
                                                        movieThumbnail.getImageUrlHorizontal(),
                                                        movieThumbnail.getImageUrlVertical(),
                                                        movieThumbnail.getMovieName(),
                                                        movieThumbnail.getRating(),
                                                        movieThumbnail.getVideoUrl(),
                                                        movieThumbnail.getHtmlFile(),
                                                        movieThumbnail.getIndustry(),
                                                        movieThumbnail.getLatest(),
                                                        movieThumbnail.getLatestCatergory(),
                                                        movieThumbnail.getKey(),
                                                        movieThumbnail.getPath()));
                                            }catch (OutOfMemoryError e){
                                                e.printStackTrace();
                                            }
                                        }

                                        try {
                                            // A new adapter is built on every data change, so row
                                            // state is not carried over between updates.
                                            adapter = new MoreListAdapter(watchLaterActivity.this, shownList, 0);
                                            recyclerView.setAdapter(adapter);
                                            // Shown again once the last entry is deleted.
                                            emptyLayout.setVisibility(shownList.isEmpty() ? View.VISIBLE : View.GONE);
                                            refreshList.setRefreshing(false);
                                            bar.setVisibility(View.GONE);

                                            // Cancelling here stops the slow-connection toast from
                                            // appearing after the data has already arrived.
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(FirebaseError firebaseError) {

                                }
                            });

                        }else {
                            // Same cleanup as a successful load: stop both progress indicators and
                            // the timer.
                            emptyLayout.setVisibility(View.VISIBLE);
                            refreshList.setRefreshing(false);
                            bar.setVisibility(View.GONE);

                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }
                        // A one-time check; the listener above follows the user's entries.
                        fetchWatchLaterRef.removeEventListener(this);
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
            }
        }

    }

    /**
     * Both swipe buttons remove the row: the remote node is found by the entry's movie name, and
     * the row is dropped locally without waiting for the database.
     */
    private void setupRecyclerView(){
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position) {

                try {
                    justAddedMessages element = shownList.get(position);
                    String movieName = element.getMovieName();
                    deleteSaveListNode(movieName);
                    // Removing locally gives immediate feedback; the delete then also fires the
                    // playlist listener in getWatchLaterList, which rebuilds the adapter from the
                    // database.
                    adapter.productList.remove(position);
                    adapter.notifyItemRemoved(position);
                    // Rebinds the rows after the removed one so their bound positions match the
                    // shortened list.
                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());

                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onRightClicked(int position) {

                try {
                    justAddedMessages element = shownList.get(position);
                    String movieName = element.getMovieName();
                    deleteSaveListNode(movieName);
                    adapter.productList.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());

                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }
        });

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(recyclerView);

        // Lets the swipe controller paint on the list canvas each time the RecyclerView draws.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
    }

    /**
     * Deletes the first child under the user's playlist node whose movieName equals the argument;
     * with duplicate names, only one entry goes per call.
     */
    private void deleteSaveListNode(final String movieName){

        try {
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        SharedPreferences soffuData = getSharedPreferences("AllValues", MODE_PRIVATE);
        String refer = soffuData.getString("myRefer","USER00000");
        // Starts at 1 and is cleared only when no base path is cached, in which case
        // GetWebSeriesPath(2, movieName) calls back here after storing the config values.
        int pathCached = 1;
        String path = "false";

        try {
           path = soffuData.getString("recent","false");
            if(path.equalsIgnoreCase("false")){
                GetWebSeriesPath(2,movieName);
                pathCached = 0;
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        if(pathCached != 0) {

            ref = new Firebase(path+"soffuPlaylist/" + refer);
            refListener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {


                    // The loop stops at the first match; children without a movieName throw and
                    // are skipped.
                    for (DataSnapshot entrySnapshot : dataSnapshot.getChildren()) {

                        try {
                            String entryName = entrySnapshot.child("movieName").getValue().toString();
                            if (entryName.equals(movieName)) {

                                String key = entrySnapshot.getKey();
                                // Removes the child by its key, which the listener on this node in
                                // getWatchLaterList then sees as a change.
                                ref.child(key).removeValue();
                                break;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    // Detaching after the first callback turns this listener into a one-time read,
                    // so the removal does not trigger a second search.
                    ref.removeEventListener(refListener);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The "movieHomeBack" flag is written before leaving through onBackPressed, which writes
        // the same flag again.
        if (item.getItemId() == android.R.id.home){

            SharedPreferences soffuData = getSharedPreferences("AllValues", MODE_PRIVATE);
            SharedPreferences.Editor soffuEditor = soffuData.edit();
            soffuEditor.putBoolean("movieHomeBack",true);
            soffuEditor.apply();
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The flag is written after super.onBackPressed(); apply() queues the write
        // asynchronously.
        super.onBackPressed();

        SharedPreferences soffuData = getSharedPreferences("AllValues", MODE_PRIVATE);
        SharedPreferences.Editor soffuEditor = soffuData.edit();
        soffuEditor.putBoolean("movieHomeBack",true);
        soffuEditor.apply();
    }

    @Override
    protected void onStop() {
        // Ends the connectivity check that was started in onStart.
        internetCheck.ondestory(this);

        try {
            super.onStop();
        }catch (IllegalArgumentException e){
            super.onStop();
        }

        // Stops the timer so the slow-connection toast cannot appear while the activity is
        // stopped.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any connectivity dialog from networkError while the activity is paused.
        internetCheck.cancelDailogBox();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playlistListener != null) {
            playlistRef.removeEventListener(playlistListener);
        }
    }



}
