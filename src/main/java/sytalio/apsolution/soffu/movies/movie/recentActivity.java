/*
 * Shows the user's recently watched titles in a vertical RecyclerView, backed by the
 * MoreListAdapter in mode 2. On the first start in a process it posts the saved refer code from
 * the "AllValues" preferences to a backend in an AsyncTask, parses the JSON rows, reverses them,
 * keeps them in a static list and sets the adapter. Later starts reuse that static list unless the
 * user swipes to refresh. A 30 second timer warns about a slow connection if no answer has
 * arrived. A second loading path reads the same rows from Firebase, using base paths saved in the
 * preferences. Back navigation writes "movieHomeBack" into the preferences.
 */
package sytalio.apsolution.soffu.movies.movie;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.MoreListAdapter;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.networkError;

/**
 * The static fields below outlive any one instance, so a recreated activity can show the last
 * loaded list without a new request.
 */
public class recentActivity extends AppCompatActivity {
    /**
     * Stays true until a server load has filled the adapter (set false in onPostExecute), and is
     * shared by every instance in the process; once false, onStart skips the network and reuses
     * recentList.
     */
    private static boolean firstTimeFlag=true;

    private ProgressBar bar;
    private SwipeRefreshLayout refreshList;
    private RecyclerView recyclerView;
    /**
     * Replaced with a new MoreListAdapter on every successful load rather than updated in place.
     */
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout emptyLayout;
    private RelativeLayout scrollUpImage;

    /**
     * Created only on the first-time path of onStart and may be null otherwise, which is why every
     * cancel call checks for null first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Called at matching lifecycle points: checkInternet in onStart, cancelDailogBox in onPause
     * and ondestory in onStop.
     */
    private networkError internetCheck=new networkError();

    // add item in array list for adapter
    private static List<justAddedMessages> recentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        // The toolbar is installed as the support action bar only on Lollipop and above; below
        // that the theme's own action bar, if any, is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar);
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The title is set as HTML so it shows in white; a null action bar throws
                // NullPointerException here, which is caught and logged.
                getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Recent List</font>"));
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        // Shows the Up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshList=findViewById(R.id.refreshList);

        scrollUpImage=findViewById(R.id.scrollUpImage);
        // Hidden until the list has been scrolled far enough; the onScrolled listener below
        // toggles it.
        scrollUpImage.setVisibility(View.GONE);

        emptyLayout = findViewById(R.id.emptyLayout);
        // Shown only when the server answers "false" or the Firebase data has no node for this
        // user.
        emptyLayout.setVisibility(View.GONE);
        RelativeLayout mainLayout = findViewById(R.id.rootLayout);
        mainLayout.setVisibility(View.VISIBLE);

        bar = findViewById(R.id.progress_bar);
        // Stays visible until data arrives, the list is found empty, or the 30 second timer runs
        // out.
        bar.setVisibility(View.VISIBLE);

        recyclerView=findViewById(R.id.recyclerView);
        // Not reversed; the newest-first order comes from reversing the data itself before it
        // reaches the adapter.
        layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // A refresh always goes to the server, whatever firstTimeFlag says; each branch of
                // onPostExecute clears the spinner again.
                refreshList.setRefreshing(true);
                getRecentListFromServer();
            }
        });

        // Configure the refreshing colors
        refreshList.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls target item 0, the first and newest entry; once the last visible
                // position drops to 7 or below, onScrolled hides this button again.
                recyclerView.smoothScrollToPosition(0);
                recyclerView.scrollToPosition(0);
            }
        });

        //recycler view scroll up
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: if rows 3 to 8 are on screen, the last visible position is 8, which is
                // more than 7, so the button shows; if rows 0 to 7 are on screen it is 7 and the
                // button hides. With no items the layout manager returns -1, so it stays hidden.
                if(layoutManager.findLastVisibleItemPosition()>7)
                {
                    scrollUpImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    scrollUpImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, before and independently of any loading.
        internetCheck.checkInternet(recentActivity.this);
        // On first use, fetch from the server and arm the slow-connection timer; otherwise show
        // the cached list at once.
        if(firstTimeFlag)
        {
            getRecentListFromServer();
            //count down 30 second
            countDownTimer=new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Toast.makeText(recentActivity.this, "Your internet connection is very slow please check it and try again", Toast.LENGTH_LONG).show();
                    // Hiding the bar here is the only visible effect of the timeout; the list
                    // stays as it was.
                    bar.setVisibility(View.GONE);
                }
            };
            countDownTimer.start();
        }
        else
        {
            // Reuses the static list from an earlier load, which is already in newest-first order.
            adapter = new MoreListAdapter(this, recentList,2);
            recyclerView.setAdapter(adapter);
            bar.setVisibility(View.GONE);
        }
    }

    //get path
    private void GetWebSeriesPath()
    {
        try {
            Firebase.setAndroidContext(recentActivity.this);
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        Firebase pathRef = new Firebase("https://YOUR_PROJECT_ID.firebaseio.com/path");
        // Asks the client to keep this node cached and in sync locally.
        pathRef.keepSynced(true);
        pathRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    String webSeriesPath = dataSnapshot.child("webSeries").getValue().toString();
                    String movie = dataSnapshot.child("movie").getValue().toString();
                    String all = dataSnapshot.child("all").getValue().toString();
                    String recent = dataSnapshot.child("recent").getValue().toString();
                    String mixData = dataSnapshot.child("mixData").getValue().toString();
                    SharedPreferences.Editor editor = getSharedPreferences("AllValues", Context.MODE_PRIVATE).edit();
                    // All six values are read before apply, so one missing child throws before
                    // anything is saved and none of the values are stored.
                    editor.putString("driveImageShowOrNot", dataSnapshot.child("driveImageShowOrNot").getValue().toString());
                    editor.putString("webSeriesPath", webSeriesPath);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.apply();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so it happens whether or not the values were saved.
                getRecentList();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    /**
     * Firebase version of the load. It takes the "recent" base path from preferences, scans
     * base+"RecentWatch" for a child whose key equals the refer code, and then listens to that
     * child to build the list. If there is no match it shows the empty layout.
     */
    private void getRecentList()
    {
        SharedPreferences sharedPreferences= getSharedPreferences("AllValues",Context.MODE_PRIVATE);
        // Falls back to a fixed default code when no "myRefer" value has been saved.
        String refer= sharedPreferences.getString("myRefer","PRI98036");
        try {
            Firebase.setAndroidContext(recentActivity.this);
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        String firebasePath="false";
        boolean continueWork=true;
        try {
            firebasePath = sharedPreferences.getString("recent","false");
            // "false" marks a path that has not been fetched yet, since it is also the getString
            // default. The config is loaded first, and GetWebSeriesPath calls back into this
            // method.
            if (firebasePath.equalsIgnoreCase("false")){
                GetWebSeriesPath();
                continueWork=false;
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        if(continueWork&&!firebasePath.equalsIgnoreCase("false"))
        {

            // No separator is added, so the saved "recent" value must already end with one for
            // "RecentWatch" to form a child path.
            Firebase recentReference= new Firebase(firebasePath+"RecentWatch");
            recentReference.keepSynced(true);
            // An effectively final copy, needed because the anonymous listener below captures it.
            String finalFirebasePath = firebasePath;
            recentReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        boolean userFound=false;
                        // A linear scan over every user's key; only the first match is used,
                        // because of the break after it.
                        for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                            if(userSnapshot.getKey().equals(refer))
                            {
                                userFound=true;
                                // A second, nested listener on just this user's node; each change
                                // to it rebuilds the whole list.
                                Firebase userRecentRef=new Firebase(finalFirebasePath+"RecentWatch/"+refer);
                                userRecentRef.keepSynced(true);
                                userRecentRef.addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // The static list is reset on every snapshot, so entries
                                        // never pile up across updates.
                                        recentList = new ArrayList<justAddedMessages>();
                                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                                            try {
                                                // If any field is missing, getValue() returns null
                                                // and toString() throws before add runs, so only
                                                // that entry is skipped. The keys match the stored
                                                // spelling, such as "catergory".
                                                recentList.add(new justAddedMessages(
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
                                                        postSnapshot.child("key").getValue().toString(),
                                                        postSnapshot.child("path").getValue().toString()
                                                ));
                                            }catch (NullPointerException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                        // add latest movie first
                                        List<justAddedMessages> adapterList=new ArrayList<>();
                                        // Copies in reverse so the last child comes first; e.g.
                                        // children A, B, C become C, B, A. Here recentList
                                        // keeps the snapshot order, and only adapterList is
                                        // reversed.
                                        for(int m=recentList.size()-1;m>=0;m--)
                                        {
                                            justAddedMessages lastActivity=recentList.get(m);
                                            adapterList.add(new justAddedMessages(
                                                    lastActivity.getCatergory(),
                                                    lastActivity.getActivity(),
                                                    lastActivity.getImageUrlHorizontal(),
                                                    lastActivity.getImageUrlVertical(),
                                                    lastActivity.getMovieName(),
                                                    lastActivity.getRating(),
                                                    lastActivity.getVideoUrl(),
                                                    lastActivity.getHtmlFile(),
                                                    lastActivity.getIndustry(),
                                                    lastActivity.getLatest(),
                                                    lastActivity.getLatestCatergory(),
                                                    lastActivity.getKey(),
                                                    lastActivity.getPath()
                                            ));
                                        }


                                        try {
                                            adapter = new MoreListAdapter(recentActivity.this, adapterList,2);
                                            recyclerView.setAdapter(adapter);
                                            bar.setVisibility(View.GONE);
                                            // Stops the timer so the slow-connection toast cannot
                                            // appear after data has been shown.
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                        }catch (NullPointerException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onCancelled(FirebaseError firebaseError) {
                                    }
                                });
                                break;
                            }
                        }
                        // No key matched the refer code, so there is nothing to list for this
                        // user.
                        if(!userFound)
                        {
                            emptyLayout.setVisibility(View.VISIBLE);
                            bar.setVisibility(View.GONE);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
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
     * Loads the list over HTTP in a local AsyncTask: doInBackground posts the refer code and
     * returns the raw body or null, and onPostExecute parses it on the main thread and updates the
     * views.
     */
    private void getRecentListFromServer()
    {
        SharedPreferences sharedPreferences= getSharedPreferences("AllValues",Context.MODE_PRIVATE);
        String refer= sharedPreferences.getString("myRefer","PRI98036");
        // Cleared before the request starts and filled only when a response parses successfully.
        recentList = new ArrayList<justAddedMessages>();

        class RecentListTask extends AsyncTask<String,Void,String> {
            private JSONObject jsonObject;
            private JSONArray jsonArray;
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params){
                String data = "";
                // "getRecentList" is the only action handled; any other first parameter returns
                // null, which shows the error toast.
                if(params[0].equals("getRecentList")) {
                    HttpURLConnection httpURLConnection = null;
                    try {
                        String referNo= params[1];
                        URL url = new URL("https://backend.example/app/recentDataGet.php");
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        // The connect timeout is 120000 ms, far longer than the 30 second timer,
                        // so the slow-connection toast can appear while the request is still
                        // pending.
                        httpURLConnection.setConnectTimeout(1000 * 120);

                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                        // Form-encoded body with one field; e.g. a code "AB 1" is sent as
                        // "referNo=AB+1".
                        String sendData = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(referNo, "UTF-8");

                        bufferedWriter.write(sendData);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();

                        InputStream inputStream = httpURLConnection.getInputStream();
                        // Response bytes are decoded as ISO-8859-1, one character per byte, while
                        // the request body was written as UTF-8.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            // Lines are joined with no separator; JSON does not need the line
                            // breaks.
                            data = data + line;
                        }
                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();
                        // Any MalformedURLException, IOException or NullPointerException above
                        // falls through to return null.
                        return data;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } finally {
                        // Also on a failed request, so its streams and socket are let go.
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // There are three outcomes: null means the request failed, so a toast shows;
                // "false" in any case means nothing to show; anything else is parsed as JSON, and
                // an answer that does not parse shows the same toast.
                if(s!=null)
                {
                    if(!s.equalsIgnoreCase("false"))
                    {
                        try {
                            jsonObject=new JSONObject(s);
                            // Expects an object with a "recentList" array.
                            jsonArray=jsonObject.getJSONArray("recentList");
                            String category = "", activity = "", imageUrlHorizontal = "", imageUrlVertical = "";
                            String movieName = "", rating = "", videoUrl = "", htmlFile = "", industryType = "";
                            String latest = "", latestCategory = "", keyNo = "", path = "";

                            try {
                                // add item in array list
                                List<justAddedMessages> arrayList=new ArrayList<justAddedMessages>();

                                // getString throws JSONException on any missing key, and the whole
                                // loop is in one try, so one bad row drops the entire list.
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject row=jsonArray.getJSONObject(i);
                                    // Uses the 15-argument constructor, which includes the two
                                    // drive image URLs.
                                    arrayList.add(new justAddedMessages(
                                            row.getString("catergory"),
                                            row.getString("activity"),
                                            row.getString("imageUrlHorizontal"),
                                            row.getString("imageUrlVertical"),
                                            row.getString("movieName"),
                                            row.getString("rating"),
                                            row.getString("videoUrl"),
                                            row.getString("htmlFile"),
                                            row.getString("industry"),
                                            row.getString("latest"),
                                            row.getString("latestCatergory"),
                                            row.getString("keyName"),
                                            row.getString("path"),
                                            row.getString("driveImageUrlHorizontal"),
                                            row.getString("driveImageUrlVertical")
                                    ));
                                }

                                // add the latest post movie first in the list
                                for(int m=arrayList.size()-1;m>=0;m--)
                                {
                                    justAddedMessages lastActivity=arrayList.get(m);
                                    category=lastActivity.getCatergory();
                                    activity=lastActivity.getActivity();
                                    imageUrlHorizontal=lastActivity.getImageUrlHorizontal();
                                    imageUrlVertical=lastActivity.getImageUrlVertical();
                                    movieName=lastActivity.getMovieName();
                                    rating=lastActivity.getRating();
                                    videoUrl=lastActivity.getVideoUrl();
                                    htmlFile=lastActivity.getHtmlFile();
                                    industryType =lastActivity.getIndustry();
                                    latest=lastActivity.getLatest();
                                    latestCategory=lastActivity.getLatestCatergory();
                                    keyNo=lastActivity.getKey();
                                    path=lastActivity.getPath();

                                    recentList.add(new justAddedMessages(category,activity,imageUrlHorizontal,
                                            imageUrlVertical,movieName,rating,videoUrl,htmlFile ,industryType ,latest,
                                            latestCategory,keyNo,
                                            path));
                                }

                                try {
                                    adapter = new MoreListAdapter(recentActivity.this, recentList,2);
                                    recyclerView.setAdapter(adapter);
                                    // Cleared only after the adapter is set, so a failed parse
                                    // keeps the next onStart on the network path.
                                    firstTimeFlag=false;
                                    refreshList.setRefreshing(false);
                                    bar.setVisibility(View.GONE);
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                }catch (NullPointerException e)
                                {
                                    e.printStackTrace();
                                }

                            } catch (JSONException e) {
                                // A row missing a key: the spinner stops and the failure shows.
                                e.printStackTrace();
                                refreshList.setRefreshing(false);
                                Toast.makeText(recentActivity.this, "Something is Wrong Please try Again Later", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            refreshList.setRefreshing(false);
                            Toast.makeText(recentActivity.this, "Something is Wrong Please try Again Later", Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // The server's "false" answer means this user has no recent entries.
                        emptyLayout.setVisibility(View.VISIBLE);
                        bar.setVisibility(View.GONE);
                        refreshList.setRefreshing(false);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }

                }
                else
                {
                    // Request failed; only the refresh spinner is stopped here.
                    refreshList.setRefreshing(false);
                    Toast.makeText(recentActivity.this, "Something is Wrong Please try Again Later", Toast.LENGTH_LONG).show();
                }
            }
        }
        RecentListTask task = new RecentListTask();
        task.execute("getRecentList",refer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    //BackButton for ActionBar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow writes the flag and then calls onBackPressed, which writes it again.
        if (item.getItemId() == android.R.id.home) {
            SharedPreferences sharedPreferences= getSharedPreferences("AllValues",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPreferences.edit();
            editor.putBoolean("movieHomeBack",true);
            editor.apply();
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first; apply then saves the flag in the background.
        super.onBackPressed();
        SharedPreferences sharedPreferences= getSharedPreferences("AllValues",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean("movieHomeBack",true);
        editor.apply();
    }

    @Override
    protected void onStop() {
        // Runs before super.onStop. If super.onStop throws IllegalArgumentException it is called
        // once more, and a second throw is not caught.
        internetCheck.ondestory(recentActivity.this);
        try
        {
            super.onStop();
        }
        catch(IllegalArgumentException e)
        {
            super.onStop();
        }
        if(countDownTimer!=null)
        {
            // Stops the timer once the activity is no longer visible; firstTimeFlag may still be
            // true, so the next onStart requests again and creates a new timer.
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, before the activity may stop.
        internetCheck.cancelDailogBox();
    }

    @Override
    public void onDestroy() {
        try {
            // An OutOfMemoryError thrown during teardown is logged instead of ending the process.
            super.onDestroy();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

}
