/*
 * Shows a vertical list of movies for one category, chosen by the "name" extra of the launching
 * Intent. On every start it loads that category's cached JSON from the "AllValues"
 * SharedPreferences, parses it with Gson, reorders it by random indexes and hands it to
 * MoreListAdapter. If the cached list exists but is empty, it waits two seconds and then reads a
 * Firebase config node. That node decides whether the full catalogue comes from a Firebase path or
 * from an HTTP POST endpoint, and the result is written back to preferences and shown. The "flag"
 * extra is kept in a field and passed to both the adapter and the back navigation to
 * playerActivity.
 */
package sytalio.apsolution.soffu.movies;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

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

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.movie.movieFragment;

/**
 * Activity behind the "More List" screen. Every load path ends the same way: it builds a new
 * MoreListAdapter, sets it on recyclerView and hides the loading bar.
 */
public class MoreActivity extends AppCompatActivity {
    /**
     * Holds the list being shown. The scroll-up button scrolls it, and every load path replaces
     * its adapter.
     */
    private RecyclerView recyclerView;
    /**
     * Replaced with a new instance each time a list is loaded, so it always reflects the most
     * recent load.
     */
    private MoreListAdapter adapter;
    /**
     * Spinner made visible in onCreate. It is hidden only when a list is shown or when the cached
     * data is missing, so it keeps spinning if a network load fails.
     */
    private ProgressBar bar;
    /**
     * List parsed from the cached JSON. As a field it keeps its old value across restarts when a
     * later parse fails.
     */
    private List<justAddedMessages> productList;
    /**
     * Button that jumps back to the top of the list. It is shown or hidden only by the scroll
     * listener.
     */
    private RelativeLayout scrollUpImage;
    /**
     * Kept as a field so the scroll listener can ask it for the last visible position.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Read from the "flag" extra in readCachedList, 0 when absent. It is passed to every adapter
     * and chooses the extra sent to playerActivity on back.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.moveInformation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.tool_bar);
        // The toolbar has to be installed as the action bar first, otherwise getSupportActionBar
        // below returns null.
        setSupportActionBar(toolbar);
        // If there is no support action bar, the NullPointerException is caught here, the title
        // and up arrow are skipped, and the screen still loads.
        try {


            // Html.fromHtml renders the font tag, so the title text is drawn in white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //noinspection ConstantConditions
                getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>More List</font>"));
            }
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        bar = findViewById(R.id.loadingBar);
        bar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Turns off the layout manager's automatic measuring.
        layoutManager.setAutoMeasureEnabled(false);

        // Starts hidden, because the list begins at the top and the listener below only reveals it
        // after scrolling.
        scrollUpImage = findViewById(R.id.scrollUpImage);
        scrollUpImage.setVisibility(View.GONE);
        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The immediate scrollToPosition that follows ensures the list ends at item 0 even
                // if the smooth scroll is interrupted.
                recyclerView.smoothScrollToPosition(0);
                recyclerView.scrollToPosition(0);
            }
        });

        // Facebook Audience Network banner, 50dp high. It is added to banner_container and then
        // loaded, and its result is not observed.
        AdView adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Shows or hides the scroll-up button on every scroll event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is on the last visible row: at position 8 the button appears, at 7
                // or less it is hidden again. Scrolling back up hides it automatically.
                if (layoutManager.findLastVisibleItemPosition() > 7) {
                    scrollUpImage.setVisibility(View.VISIBLE);
                } else {
                    scrollUpImage.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Loading happens in onStart rather than onCreate, so returning to this activity rebuilds the
     * list and draws a fresh random order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        readCachedList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar up arrow through the same path as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Flag 3 reopens playerActivity with no extra. Any other value, including the default 0,
        // sends "flag" = 2. CLEAR_TOP removes activities above an existing playerActivity in the
        // task.
        if (flag == 3) {
            Intent intent = new Intent(MoreActivity.this, playerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(MoreActivity.this, playerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("flag", 2);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Resolves the category name to a preferences key, reads the cached JSON and either shows it
     * or schedules a network refresh. There are three outcomes: missing name or key gives a toast,
     * an empty list gives a refresh after 2 s, and a non-empty list is shown immediately.
     */
    private void readCachedList() {

        // getExtras is null when the Intent carries no extras. name then stays null and the toast
        // branch below runs.
        Bundle bundle = getIntent().getExtras();
        String name = null;
        if (bundle != null) {
            try {
                name = bundle.getString("name", null);
                // Defaults to 0 when absent. That value is later treated like every flag other
                // than 3.
                flag = bundle.getInt("flag", 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        if (name != null) {
            String reading = null;
            try {
                SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                // Each category name maps to its preferences key, normally the name plus "List",
                // with "randomList" mapping to "randomAllList". A name with no case leaves reading
                // null and ends in the toast.
                switch (name) {
                    case "action":
                        reading = sharedPreferences.getString("actionList", null);
                        break;
                    case "drama":
                        reading = sharedPreferences.getString("dramaList", null);
                        break;
                    case "comedy":
                        reading = sharedPreferences.getString("comedyList", null);
                        break;
                    case "romance":
                        reading = sharedPreferences.getString("romanceList", null);
                        break;
                    case "thriller":
                        reading = sharedPreferences.getString("thrillerList", null);
                        break;
                    case "horror":
                        reading = sharedPreferences.getString("horrorList", null);
                        break;
                    case "motivational":
                        reading = sharedPreferences.getString("motivationalList", null);
                        break;
                    case "fantasy":
                        reading = sharedPreferences.getString("fantasyList", null);
                        break;
                    case "english":
                        reading = sharedPreferences.getString("englishList", null);
                        break;
                    case "animation":
                        reading = sharedPreferences.getString("animationList", null);
                        break;
                    case "punjabi":
                        reading = sharedPreferences.getString("punjabiList", null);
                        break;
                    case "south":
                        reading = sharedPreferences.getString("southList", null);
                        break;
                    case "recentWatch":
                        reading = sharedPreferences.getString("recentWatchList", null);
                        break;
                    case "watchLater":
                        reading = sharedPreferences.getString("watchLaterList", null);
                        break;
                    case "medium":
                        reading = sharedPreferences.getString("mediumList", null);
                        break;
                    case "high":
                        reading = sharedPreferences.getString("highList", null);
                        break;
                    case "englishAction":
                        reading = sharedPreferences.getString("englishActionList", null);
                        break;
                    case "englishComedy":
                        reading = sharedPreferences.getString("englishComedyList", null);
                        break;
                    case "englishDrama":
                        reading = sharedPreferences.getString("englishDramaList", null);
                        break;
                    case "engishHorror":
                        reading = sharedPreferences.getString("engishHorrorList", null);
                        break;
                    case "englishMotivational":
                        reading = sharedPreferences.getString("englishMotivationalList", null);
                        break;
                    case "englishRomance":
                        reading = sharedPreferences.getString("englishRomanceList", null);
                        break;
                    case "englishThriller":
                        reading = sharedPreferences.getString("englishThrillerList", null);
                        break;
                    case "englishMedium":
                        reading = sharedPreferences.getString("englishMediumList", null);
                        break;
                    case "englishHigh":
                        reading = sharedPreferences.getString("englishHighList", null);
                        break;
                    case "randomList":
                        reading = sharedPreferences.getString("randomAllList", null);
                        break;
                }

                // reading is null when nothing was ever saved under the chosen key, as opposed to
                // an empty list that was saved.
                if (reading != null) {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds justAddedMessages objects instead of maps.
                    Type type = new TypeToken<List<justAddedMessages>>() {
                    }.getType();
                    try {
                        // Malformed JSON throws JsonSyntaxException, a RuntimeException caught
                        // below. productList then keeps its earlier value, which is null on the
                        // first load.
                        productList = gson.fromJson(reading, type);

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // Gson returns null for the JSON text "null". Normalising it to an empty list
                    // sends that case to the refresh branch instead of failing on size().
                    if (productList == null) {
                        productList = new ArrayList<>();
                    }
                    // Only a non-empty cache is shown directly. An empty saved list is treated as
                    // stale and triggers the Firebase lookup.
                    if (productList.size() > 0) {
                        List<justAddedMessages> list = new ArrayList<>();
                        // Indexes come from movieFragment.getRandomNonRepeatingIntegers with count
                        // the list size, lower bound 0 and upper bound size - 1. They set
                        // the display order.
                        ArrayList<Integer> randomList = movieFragment.getRandomNonRepeatingIntegers(productList.size(), 0, productList.size() - 1);
                        for (int m = 0; m < randomList.size(); m++) {
                            int i = randomList.get(m);
                            if (i >= productList.size()) {
                                i = productList.size() - 2;
                            }
                            justAddedMessages messages = productList.get(i);
                            // Each item is rebuilt through the 15-argument constructor, so the
                            // adapter receives new objects rather than the instances held in
                            // productList.
                            messages = new justAddedMessages(messages.getCatergory(), messages.getActivity(), messages.getImageUrlHorizontal(), messages.getImageUrlVertical(), messages.getMovieName(), messages.getRating(), messages.getVideoUrl(), messages.getHtmlFile(), messages.getIndustry(), messages.getLatest(), messages.getLatestCatergory(), messages.getKey(), messages.getPath(),
                                    messages.getDriveImageUrlHorizontal(), messages.getDriveImageUrlVertical());
                            list.add(messages);
                        }
                        try {
                            // The list is passed in shuffled order, together with the flag from
                            // the Intent.
                            adapter = new MoreListAdapter(this, list, flag);
                            recyclerView.setAdapter(adapter);
                            bar.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The Handler is created on the main thread in onStart, so the delayed
                        // whichDatabaseUse call also runs on the main thread about 2000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                whichDatabaseUse();
                            }
                        }, 2000);
                    }

                } else {
                    // Reached when the category's key has never been written. The spinner is
                    // hidden so the screen does not appear to be loading forever.
                    Toast.makeText(this, "Something Wrong Go Back and Refresh Page Again", Toast.LENGTH_LONG).show();
                    bar.setVisibility(View.GONE);
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Something Wrong Go Back and Refresh Page Again", Toast.LENGTH_LONG).show();
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the config node once, stores its values in preferences and picks the loading path.
     * The listener removes itself after its first answer.
     */
    private void whichDatabaseUse() {
        try {
            // The legacy Firebase client needs the Android context set before any Firebase
            // reference is created.
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Firebase configRef = new Firebase("https://YOUR_FIREBASE_PROJECT.firebaseio.com/path");
        // keepSynced keeps a local copy of this node up to date, so the listener can also fire
        // from the cached copy.
        configRef.keepSynced(true);
        configRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // A missing child makes getValue() return null and toString throw. The catch
                    // below then skips the whole update: nothing is stored and no load starts.
                    String webSeriesPath = dataSnapshot.child("webSeries").getValue().toString();
                    String movie = dataSnapshot.child("movie").getValue().toString();
                    String all = dataSnapshot.child("all").getValue().toString();
                    String recent = dataSnapshot.child("recent").getValue().toString();
                    String mixData = dataSnapshot.child("mixData").getValue().toString();
                    String whichDataBase = dataSnapshot.child("databaseOrNot").getValue().toString();
                    SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("webSeriesPath", webSeriesPath);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.putString("whichDataBaseUser", whichDataBase);
                    // apply writes to disk asynchronously but updates the in-memory preferences at
                    // once, so getDataFromFirebaseBase reads the new "all" value immediately.
                    editor.apply();
                    // Only "false", in any letter case, selects the Firebase path. Any other
                    // value, such as "true", selects the HTTP endpoint.
                    if (whichDataBase.equalsIgnoreCase("false")) {
                        getDataFromFirebaseBase();
                    } else {
                        getAllDataFromDatabse();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                configRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Loads every movie from the Firebase path stored under "all", caches it under the list and
     * search keys, and shows it unshuffled in server order.
     */
    private void getDataFromFirebaseBase() {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Starts as "false" so that a failed preferences read takes the same branch as an unset
        // value.
        String all = "false";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            all = sharedPreferences.getString("all", "false");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // When "all" is unset or "false" the method returns without loading, and the spinner stays
        // visible.
        if (!all.equalsIgnoreCase("false")) {
            // "allMovie" is appended directly, so the stored value must already end with its
            // separator; for example "base/" becomes "base/allMovie".
            Firebase allMoviesRef = new Firebase(all + "allMovie");
            allMoviesRef.keepSynced(true);

            allMoviesRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String id;
                    String catergory;
                    String ImageUrlHorizontal;
                    String activity;
                    String ImageUrlVertical;
                    String movieName;
                    String rating;
                    String videoUrl;
                    String htmlFile;
                    String IndustryName;
                    String Latest;
                    String LatestCatergory;
                    String keyName;
                    String pathName;
                    String driveImageUrlHorizontal;
                    String driveImageUrlVertical;
                    // The name array is sized by the total child count, and i advances for every
                    // child even when the child fails. If there are 3 children and the second
                    // lacks "rating", the list gets 2 items but the array keeps all 3 names,
                    // because movieName is read first.
                    long movieCount = dataSnapshot.getChildrenCount();
                    final String[] searchNameList = new String[(int) movieCount];
                    int i = 0;
                    List<justAddedMessages> list = new ArrayList<>();
                    for (DataSnapshot data_snapshot : dataSnapshot.getChildren()) {
                        try {
                            searchNameList[i] = data_snapshot.child("movieName").getValue().toString();
                            catergory = data_snapshot.child("catergory").getValue().toString();
                            ImageUrlHorizontal = data_snapshot.child("ImageUrlHorizontal").getValue().toString();
                            activity = data_snapshot.child("activity").getValue().toString();
                            id = data_snapshot.child("id").getValue().toString();
                            ImageUrlVertical = data_snapshot.child("ImageUrlVertical").getValue().toString();
                            movieName = data_snapshot.child("movieName").getValue().toString();
                            rating = data_snapshot.child("rating").getValue().toString();
                            videoUrl = data_snapshot.child("videoUrl").getValue().toString();
                            htmlFile = data_snapshot.child("htmlFile").getValue().toString();
                            IndustryName = data_snapshot.child("Industry").getValue().toString();
                            Latest = data_snapshot.child("latest").getValue().toString();
                            LatestCatergory = data_snapshot.child("latestCatergory").getValue().toString();
                            keyName = data_snapshot.child("keyName").getValue().toString();
                            pathName = data_snapshot.child("pathName").getValue().toString();
                            driveImageUrlHorizontal = data_snapshot.child("driveImageUrlHorizontal").getValue().toString();
                            driveImageUrlVertical = data_snapshot.child("driveImageUrlVertical").getValue().toString();
                            // Uses the 16-argument constructor, with id first, which is a
                            // different overload from the copy in readCachedList.
                            list.add(new justAddedMessages(id, catergory, activity, ImageUrlHorizontal, ImageUrlVertical, movieName, rating, videoUrl, htmlFile, IndustryName, Latest, LatestCatergory, keyName, pathName, driveImageUrlHorizontal, driveImageUrlVertical));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        i++;
                    }

                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        // The same JSON is stored as both "AllDataList" and "randomAllList", so a
                        // later "randomList" request is served from this cache. "searchNameList"
                        // gets the names array.
                        String jsonList = gson.toJson(list);
                        String searchNameJson = gson.toJson(searchNameList);
                        editor.putString("AllDataList", jsonList);
                        editor.putString("randomAllList", jsonList);
                        editor.putString("searchNameList", searchNameJson);
                        editor.apply();
                        try {
                            // MoreActivity.this is required because plain this would refer to the
                            // anonymous listener.
                            adapter = new MoreListAdapter(MoreActivity.this, list, flag);
                            recyclerView.setAdapter(adapter);
                            bar.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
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
                    // one load fills the cache; the next start shows it
                    allMoviesRef.removeEventListener(this);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }

    /**
     * Fetches the whole catalogue with an HTTP POST on a background thread, then parses, caches
     * and shows it on the main thread. The request carries the "myRefer" value from preferences,
     * or a fixed default when none is stored.
     */
    private void getAllDataFromDatabse() {
        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        String referNo = sharedPreferences.getString("myRefer", "PRI98036");
        // Local AsyncTask. doInBackground takes the command name and the refer value, and its
        // returned string reaches onPostExecute.
        class loginUser extends AsyncTask<String, Void, String> {
            private JSONObject jsonObject;
            private JSONArray jsonArray;
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                // Only the "getMovieData" command does any work. Any other command returns null,
                // so onPostExecute changes nothing.
                if (params[0].equals("getMovieData")) {
                    String referNo = params[1];
                    String link = "https://movies.example/MovieFire/movieDataGet.php";
                    try {
                        URL url = new URL(link);
                        // POST with output enabled. The body is a single form-encoded pair of the
                        // form referNo=<encoded value>.
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        OutputStream outputStream = conn.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                        // URLEncoder escapes the value, so spaces or '&' in the refer value cannot
                        // break the form body.
                        String data = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(referNo, "UTF-8");
                        bufferedWriter.write(data);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String response = "", line = "";
                        // readLine drops line breaks, so the response is every line joined without
                        // separators. That is harmless for the JSON parsed later.
                        while ((line = bufferedReader.readLine()) != null) {
                            try {
                                response += line;
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }
                        bufferedReader.close();
                        inputStream.close();
                        conn.disconnect();
                        return response;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // A null result means the request failed or the command was not recognised.
                if (s != null) {
                    try {
                        // The response must be a JSON object with a "movieList" array. Otherwise
                        // the JSONException is caught at the outer level and nothing is shown.
                        jsonObject = new JSONObject(s);
                        jsonArray = jsonObject.getJSONArray("movieList");
                        List<justAddedMessages> list = new ArrayList<>();
                        final String[] searchNameList = new String[jsonArray.length()];
                        int m = 0;
                        String catergory;
                        String ImageUrlHorizontal;
                        String activity;
                        String id;
                        String ImageUrlVertical;
                        String movieName;
                        String rating;
                        String videoUrl;
                        String htmlFile;
                        String IndustryName;
                        String Latest;
                        String LatestCatergory;
                        String keyName;
                        String pathName;
                        String driveImageUrlHorizontal;
                        String driveImageUrlVertical;
                        try {
                            // getString throws on any missing key, and the try around this loop
                            // ends the whole load. One incomplete entry therefore means nothing is
                            // cached or shown, unlike the Firebase path, which skips only that
                            // entry.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // m rises together with i, so name slot m always matches entry i.
                                searchNameList[m] = json.getString("movieName");
                                catergory = json.getString("catergory");
                                ImageUrlHorizontal = json.getString("ImageUrlHorizontal");
                                activity = json.getString("activity");
                                id = json.getString("id");
                                ImageUrlVertical = json.getString("ImageUrlVertical");
                                movieName = json.getString("movieName");
                                rating = json.getString("rating");
                                videoUrl = json.getString("videoUrl");
                                htmlFile = json.getString("htmlFile");
                                IndustryName = json.getString("Industry");
                                Latest = json.getString("latest");
                                LatestCatergory = json.getString("latestCatergory");
                                keyName = json.getString("keyName");
                                pathName = json.getString("pathName");
                                driveImageUrlHorizontal = json.getString("driveImageUrlHorizontal");
                                driveImageUrlVertical = json.getString("driveImageUrlVertical");
                                list.add(new justAddedMessages(id, catergory, activity, ImageUrlHorizontal, ImageUrlVertical, movieName, rating, videoUrl, htmlFile, IndustryName, Latest, LatestCatergory, keyName, pathName, driveImageUrlHorizontal, driveImageUrlVertical));
                                m++;
                            }

                            try {
                                SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                Gson gson = new Gson();
                                String jsonList = gson.toJson(list);
                                String searchNameJson = gson.toJson(searchNameList);
                                // Writes the same three keys as the Firebase path, so later reads
                                // do not depend on which source filled them.
                                editor.putString("AllDataList", jsonList);
                                editor.putString("searchNameList", searchNameJson);
                                editor.putString("randomAllList", jsonList);
                                editor.apply();
                                try {
                                    adapter = new MoreListAdapter(MoreActivity.this, list, flag);
                                    recyclerView.setAdapter(adapter);
                                    bar.setVisibility(View.GONE);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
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
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // execute must be called on the main thread. doInBackground then runs on a worker thread
        // and onPostExecute comes back to the main thread, where touching the views is allowed.
        new loginUser().execute("getMovieData", referNo);
    }
}
