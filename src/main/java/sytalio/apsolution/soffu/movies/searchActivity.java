/*
 * Runs a movie search screen. It first fills a result list and an autocomplete box from a JSON
 * copy of the catalogue cached in shared preferences. It fetches remotely when that cache is
 * empty, while webDetailActivity.onlineDataLoadOnlineFirstTime is set, or on swipe refresh. The
 * remote path reads a Firebase config node that picks either a Firebase list or an HTTP POST
 * endpoint as the source. Both loaders write the catalogue back under the same preference keys and
 * rebuild productList, searchList and suggestions in step, and picking a suggestion depends on
 * those three staying index-aligned. Speech recognition can fill the search box, and clearing the
 * box restores the full list from the cache.
 */
package sytalio.apsolution.soffu.movies;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;
import sytalio.apsolution.soffu.networkError;

/**
 * Fields are shared by the UI listeners, the cache reader and both remote loaders, each of which
 * replaces rather than appends to the lists.
 */
public class searchActivity extends AppCompatActivity {



    /**
     * Driven only from the lifecycle: checkInternet in onStart, ondestory in onStop and
     * cancelDailogBox in onPause.
     */
    private networkError internetCheck = new networkError();
    /**
     * Holds only entries whose videoUrl is not "FALSE" (case-insensitive), in catalogue order, so
     * productList.get(i) is the entry named by searchList[i].
     */
    private List<justAddedMessages> productList;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    private AppCompatAutoCompleteTextView searchText;
    private ProgressBar loadingBar;
    private TextView commentText;
    private RelativeLayout scrollUpImage;
    private CustomerAdapter customerAdapter = null;
    /**
     * Sized to the whole catalogue but filled only up to the count of playable titles; the
     * trailing slots stay null, and equalsIgnoreCase with a null argument returns false, so they
     * never match a pick.
     */
    private String[] searchList;
    /**
     * One entry per playable title, in the same order as searchList, handed to CustomerAdapter for
     * the dropdown.
     */
    private ArrayList<searchList> suggestions = null;
    /**
     * Request code matched in onActivityResult to recognise the speech result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Each refresh creates a new timer and overwrites this field, so only the most recent one can
     * be cancelled in onDestroy.
     */
    private CountDownTimer loadDataTimer;
    /**
     * Starts true and is set false once either remote loader finishes its rebuild; from then on a
     * swipe refresh only stops the spinner and does not reload.
     */
    private boolean scrollToDataLoadOrNot=true;
    // the catalogue's one listener: a new load replaces it, onDestroy removes it
    private Firebase movieListRef;
    private ValueEventListener movieListListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        this.refreshLayout = findViewById(R.id.refreshList);
        ImageView imageView = findViewById(R.id.mac);
        RelativeLayout betweenLayout = findViewById(R.id.betweenLayout);
        commentText = findViewById(R.id.recontNotFoundText);
        commentText.setVisibility(View.GONE);
        loadingBar = findViewById(R.id.loadingBar);
        // Tints the indeterminate spinner, which stays visible until a loader with a non-empty
        // catalogue hides it.
        loadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white_light),PorterDuff.Mode.MULTIPLY);
        loadingBar.setVisibility(View.VISIBLE);
        this.recyclerView = findViewById(R.id.searchRecylerView);
        this.searchText = findViewById(R.id.enterTxt);
        RelativeLayout backLayout = findViewById(R.id.backButton);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Kept in a field because the scroll listener asks it for the last visible position.
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);

        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Neither loader turns the spinner off, so the 10000 ms timer below is what clears
                // it, whether or not a load has finished; the 1000 ms tick does nothing.
                refreshLayout.setRefreshing(true);
                loadDataTimer= new CountDownTimer(10000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        refreshLayout.setRefreshing(false);
                    }
                };
                loadDataTimer.start();

                // Once a remote load has succeeded the spinner is stopped at once; the timer
                // started above still fires later and sets it off again, which has no further
                // effect.
                if(scrollToDataLoadOrNot){
                    whichDatabaseUse();
                }else{
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        this.refreshLayout.setColorScheme( android.R.color.holo_blue_bright,  android.R.color.holo_green_light,  android.R.color.holo_orange_light,  android.R.color.holo_red_light);


        // Taps in the space between the box and the list dismiss the keyboard; returning false
        // leaves the touch unconsumed so normal handling goes on.
        betweenLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(searchActivity.this);
                return false;
            }
        });
        // Touching the list also dismisses the keyboard without consuming the event, so scrolling
        // and item clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(searchActivity.this);
                return false;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });

        // Returns false so the box still receives its own touch handling after the keyboard call.
        this.searchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(searchActivity.this);
                return false;
            }
        });

        this.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke swaps in an empty adapter, so results appear only after a
                // suggestion is picked or the box is cleared; this local list shadows the field of
                // the same name.
                List<justAddedMessages> productList = new ArrayList<>();
                try {
                    adapter = new MoreListAdapter(searchActivity.this, productList, 22);
                    recyclerView.setAdapter(adapter);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                // An emptied box reloads from the cache, which refills the list with the whole
                // catalogue and rebuilds the suggestions.
                if(searchText.getText().toString().toLowerCase().isEmpty()) {
                    commentText.setVisibility(View.GONE);
                    readDataFromDatabase();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Registers a scroll listener on API 23 and above only, because the method does not exist
        // below that; the body does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            this.searchText.setOnScrollChangeListener( new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                }
            });
        }

        // Picking a suggestion rebuilds the list from the exact, case-insensitive matches of the
        // box text against searchList.
        this.searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                hideSoftKeyboard(searchActivity.this);
                String text = "";
                try {
                    // A failure to read the text leaves it empty, which leads to the toast below.
                    text = searchText.getText().toString().toLowerCase();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                try {
                    if (!text.isEmpty()) {
                        List<justAddedMessages> productList = new ArrayList<>();
                        // Scans every slot; e.g. with playable titles [Alpha, Beta] and the pick
                        // "beta", only i = 1 matches and productList.get(1) is copied. Duplicate
                        // names give one row per match.
                        for (int i = 0; i < searchList.length; i++) {

                            if (text.equalsIgnoreCase(searchList[i])) {
                                // Depends on productList and searchList having been filled in the
                                // same loop, so index i refers to the same title in both.
                                justAddedMessages js = searchActivity.this.productList.get(i);
                                try {
                                    // Builds a new entry from the matched one's getters, with the
                                    // name taken from searchList[i]; this constructor overload
                                    // takes no id argument.
                                    productList.add(new justAddedMessages(js.getCatergory(), js.getActivity(), js.getImageUrlHorizontal(), js.getImageUrlVertical(), searchList[i], js.getRating(), js.getVideoUrl(), js.getHtmlFile(), js.getIndustry(), js.getLatest(), js.getLatestCatergory(), js.getKey(), js.getPath(), js.getDriveImageUrlHorizontal(), js.getDriveImageUrlVertical()));
                                }catch (ArrayIndexOutOfBoundsException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            adapter = new MoreListAdapter(searchActivity.this, productList, 22);
                            recyclerView.setAdapter(adapter);
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    } else {
                        // Reached only when the text is empty at the moment a suggestion is
                        // chosen.
                        Toast.makeText(searchActivity.this, "Text Field is empty please try something", Toast.LENGTH_LONG).show();

                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }
        });

        this.scrollUpImage =findViewById(R.id.scrollUpImage);
        scrollUpImage.setVisibility(View.GONE);
        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a smooth scroll to the top, then jumps there immediately.
                recyclerView.smoothScrollToPosition(0);
                recyclerView.scrollToPosition(0);
            }
        });

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Shows the scroll-to-top button once the last visible index exceeds 7, i.e. from
                // the ninth row onward, and hides it again above that.
                if(layoutManager.findLastVisibleItemPosition()>7){
                    scrollUpImage.setVisibility(View.VISIBLE);
                }else{
                    scrollUpImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        // Creates a 50-dp banner ad, adds it to banner_container and starts loading it.
        AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Called last, after the list, box and adapters are wired, because it fills them directly.
        readDataFromDatabase();


    }




    /**
     * Opens the system speech recogniser in free-form mode for the default locale with the prompt
     * string; if no installed app handles the intent, a short toast appears instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only a successful result with data for the speech request is used, and only its
                // first entry.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if(result!=null) {
                        // Setting the text fires the TextWatcher, which empties the list; with a
                        // threshold of 1 the dropdown can then offer matching titles.
                        this.searchText.setText(result.get(0));
                    }
                }
                break;
            }

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        internetCheck.checkInternet(searchActivity.this);
    }

    @Override
    protected void onStop() {
        // Runs before the spinner is stopped and before the superclass call.
        internetCheck.ondestory(searchActivity.this);

        try {
            // Stops any running refresh animation, as the screen is leaving the foreground.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
             super.onStop();
        }catch (IllegalArgumentException e){
            // On an IllegalArgumentException the superclass onStop is still called, so the
            // framework's requirement to call it is kept on both paths.
            super.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called after the superclass onPause.
        internetCheck.cancelDailogBox();
    }

    @Override
    public void onDestroy() {
        // Cancels the last refresh timer so its onFinish cannot touch the layout after destroy,
        // and detaches the catalogue listener.
        super.onDestroy();
        // Only the last timer is stored, so this cancels only the most recent refresh timer.
        if (loadDataTimer!=null){
            loadDataTimer.cancel();
        }
        if (movieListListener != null)
            movieListRef.removeEventListener(movieListListener);
    }

    @Override
    public void onBackPressed() {
        // The on-screen back button calls this too, so both back routes behave the same.
        super.onBackPressed();
    }

    /**
     * Hides the keyboard using the focused view's window token; when nothing has focus
     * getCurrentFocus returns null and the resulting NullPointerException is caught and logged.
     */
    private void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if(inputMethodManager!=null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the screen from the cached catalogue, falls back to a remote load when the cache
     * holds nothing, and also loads remotely while the first-time flag is set.
     */
    private void readDataFromDatabase(){
        suggestions = new ArrayList<>();
        productList = new ArrayList<>();

        List<justAddedMessages> allMovies=new ArrayList<>();
        try {

            // Reads the list the remote loaders stored under "AllDataList" in "AllValues"; a
            // missing key leaves allMovies empty, and parse failures are caught and logged.
            SharedPreferences prefs = getSharedPreferences("AllValues",MODE_PRIVATE);
            Gson gson = new Gson();
            String json = prefs.getString("AllDataList", null);
            Type type = new TypeToken<List<justAddedMessages>>() {}.getType();
            if (json != null) {
                allMovies = gson.fromJson(json, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }

        // Gson can return null, for example for the JSON text null, so the result is normalised to
        // an empty list before size() is called.
        if(allMovies==null){
            allMovies=new ArrayList<>();
        }

        // Example: three cached entries where the second has videoUrl "false" give productList
        // [first, third], searchList [name1, name3, null] and two suggestions.
        if(allMovies.size()>0){
            searchList = new String[allMovies.size()];
            int count=0;
            for(int i=0;i<allMovies.size();i++){
                justAddedMessages js=allMovies.get(i);

                if(!js.getVideoUrl().equalsIgnoreCase("FALSE")) {

                    productList.add(allMovies.get(i));
                    searchList[count]=js.getMovieName();
                    suggestions.add(new searchList(js.getMovieName()));
                    count++;

                }
            }
            // A threshold of 1 makes the dropdown open after the first typed character.
            this.searchText.setThreshold(1);
            try {
                customerAdapter = new CustomerAdapter(searchActivity.this, suggestions, commentText);
                this.searchText.setAdapter(customerAdapter);



                // The list shows all of allMovies, including entries filtered out of the
                // suggestions.
                adapter = new MoreListAdapter(searchActivity.this, allMovies, 22);
                recyclerView.setAdapter(adapter);
            }catch (NullPointerException e){
                e.printStackTrace();
            }


            loadingBar.setVisibility(View.GONE);
        }else{

            // With nothing cached, the remote load starts after 2000 ms on the looper of the
            // calling thread, which is the main thread here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    whichDatabaseUse();
                }
            }, 2000);

        }


        // While this static flag is true every cache read also starts a remote load, so an empty
        // cache with the flag set triggers whichDatabaseUse twice: now and after the delay. Either
        // loader clears the flag once it succeeds.
        if(webDetailActivity.onlineDataLoadOnlineFirstTime) {
            whichDatabaseUse();
        }

    }

    /**
     * Reads a config node once, stores its six values in "AllValues", and uses "databaseOrNot" to
     * choose the loader.
     */
    private void whichDatabaseUse(){
        try{
            // The Firebase client needs an Android context before any reference is created.
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        Firebase reference = new Firebase("https://YOUR_FIREBASE_PROJECT.firebaseio.com/path");
        // Keeps this node in the local cache so later reads can be answered without a fresh fetch.
        reference.keepSynced(true);

        // A one-time read: the listener removes itself after its first answer, so each call runs
        // one of the loaders once.
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Any missing child makes getValue() return null and toString() throw, so
                    // nothing is saved and neither loader runs.
                    String webSeriesPath = dataSnapshot.child("webSeries").getValue().toString();
                    String moviePath = dataSnapshot.child("movie").getValue().toString();
                    String all = dataSnapshot.child("all").getValue().toString();
                    String recent = dataSnapshot.child("recent").getValue().toString();
                    String mixData = dataSnapshot.child("mixData").getValue().toString();
                    String whichUse = dataSnapshot.child("databaseOrNot").getValue().toString();


                    // These keys are what the loaders read back: "all" supplies the Firebase path
                    // prefix and "whichDataBaseUser" records the choice.
                    SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                    editor.putString("webSeriesPath", webSeriesPath);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", moviePath);
                    editor.putString("mixData", mixData);
                    editor.putString("whichDataBaseUser", whichUse);
                    editor.apply();

                    // Only "false" (any case) picks the Firebase list; every other value,
                    // including "true", picks the HTTP loader.
                    if (whichUse.equalsIgnoreCase("false")) {
                        getDataFromFirebaseBase();

                    } else {
                        getAllDataFromDatabse();
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the listener is removed even when the values were
                // incomplete.
                reference.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }
  /**
   * Loads the catalogue from a Firebase node whose prefix comes from the "all" value saved by
   * whichDatabaseUse.
   */
  private void getDataFromFirebaseBase(){

      try{
          Firebase.setAndroidContext(this);
      }catch (NullPointerException e){
          e.printStackTrace();
      }

      String path = "false";
      try {
          SharedPreferences prefs = getSharedPreferences("AllValues", MODE_PRIVATE);
          // The default "false" means whichDatabaseUse has not stored a prefix yet, and the check
          // below then skips the load.
          path = prefs.getString("all", "false");

      }catch (NullPointerException e){
          e.printStackTrace();
      }
      if(!path.equalsIgnoreCase("false")) {

          // The prefix is joined straight onto "allMovie", so the stored value must already end
          // with the path separator.
          Firebase reference = new Firebase(path + "allMovie");
          reference.keepSynced(true);

          // This listener is not removed after its first answer, so every later change to the node
          // reruns the rebuild below.
          if (movieListListener != null)
              movieListRef.removeEventListener(movieListListener);
          movieListRef = reference;
          movieListListener = reference.addValueEventListener(new ValueEventListener() {
              @Override
              public void onDataChange(DataSnapshot dataSnapshot) {


                  suggestions = new ArrayList<>();
                  productList = new ArrayList<>();
                  // Sized from the child count, so it holds one slot per child whether or not that
                  // child's fields are complete.
                  String[] movieNames = new String[(int) dataSnapshot.getChildrenCount()];
                  List<justAddedMessages> allMovies=new ArrayList<>();
                  int count = 0;
                  for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                      try {
                          // Any missing field makes getValue() return null and toString() throw,
                          // so that child is skipped from allMovies while its slot above
                          // may already hold the name.
                          movieNames[count] = postSnapshot.child("movieName").getValue().toString();
                          allMovies.add(new justAddedMessages(postSnapshot.child("id").getValue().toString(), postSnapshot.child("catergory").getValue().toString(), postSnapshot.child("activity").getValue().toString(), postSnapshot.child("ImageUrlHorizontal").getValue().toString(), postSnapshot.child("ImageUrlVertical").getValue().toString(), postSnapshot.child("movieName").getValue().toString(), postSnapshot.child("rating").getValue().toString(), postSnapshot.child("videoUrl").getValue().toString(), postSnapshot.child("htmlFile").getValue().toString(), postSnapshot.child("Industry").getValue().toString(), postSnapshot.child("latest").getValue().toString(), postSnapshot.child("latestCatergory").getValue().toString(), postSnapshot.child("keyName").getValue().toString(), postSnapshot.child("pathName").getValue().toString(), postSnapshot.child("driveImageUrlHorizontal").getValue().toString(), postSnapshot.child("driveImageUrlVertical").getValue().toString()));
                      } catch (NullPointerException e) {
                          e.printStackTrace();
                      } catch (OutOfMemoryError e){
                          e.printStackTrace();
                      }
                      // Incremented outside the try so each child keeps its own slot in
                      // movieNames even when its fields are missing.
                      count++;
                  }

                  // Stores both the entries and the names, so the next cache read can rebuild
                  // without the network.
                  try {
                      SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                      Gson gson = new Gson();
                      String json = gson.toJson(allMovies);
                      String searchDataList = gson.toJson(movieNames);
                      editor.putString("AllDataList", json);
                      editor.putString("searchNameList", searchDataList);
                      editor.apply();

                      // Same filter as the cache path, keeping productList, searchList and
                      // suggestions index-aligned for the suggestion click.
                      searchList = new String[allMovies.size()];
                      int count2 = 0;
                      for (int i = 0; i < allMovies.size(); i++) {
                          justAddedMessages js = allMovies.get(i);
                          if (!js.getVideoUrl().equalsIgnoreCase("FALSE")) {

                              productList.add(allMovies.get(i));
                              searchList[count2] = js.getMovieName();
                              suggestions.add(new searchList(js.getMovieName()));
                              count2++;
                          }
                      }
                      searchText.setThreshold(1);
                      try {
                          customerAdapter = new CustomerAdapter(searchActivity.this, suggestions, commentText);
                          searchText.setAdapter(customerAdapter);
                          // The list shows every parsed entry, while the suggestions hold only the
                          // playable ones.
                          adapter = new MoreListAdapter(searchActivity.this, allMovies, 22);
                          recyclerView.setAdapter(adapter);
                      } catch (NullPointerException e) {
                          e.printStackTrace();

                      }
                      loadingBar.setVisibility(View.GONE);
                      // Reached only when everything above succeeded; it stops cache reads from
                      // triggering remote loads and turns a swipe refresh into a no-op.
                      webDetailActivity.onlineDataLoadOnlineFirstTime = false;
                      scrollToDataLoadOrNot=false;
                  } catch (OutOfMemoryError e) {
                      e.printStackTrace();
                  } catch (NullPointerException e) {
                      e.printStackTrace();
                  } catch (NoSuchMethodError e){
                      e.printStackTrace();
                  } catch (JsonSyntaxException e){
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
     * Fetches the catalogue over HTTP in a background task, sending the stored "myRefer" value, or
     * a fixed default when none is stored, and then rebuilds the screen the same way as the
     * Firebase loader.
     */
    private void getAllDataFromDatabse(){

        SharedPreferences prefs = getSharedPreferences("AllValues",MODE_PRIVATE);
        String myRefer=prefs.getString("myRefer","PRI98036");

        // Network work runs in doInBackground on a worker thread, and parsing and view updates run
        // in onPostExecute on the main thread.
        class loginUser extends AsyncTask<String, Void, String> {


            /**
             * Kept as fields only to hold the parsed response inside onPostExecute.
             */
            private JSONObject jsonObject;
            private JSONArray jsonArray;
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {

                // Only the "getMovieData" action does any work; for any other action null is
                // returned and onPostExecute does nothing.
                if (params[0].equals("getMovieData")) {
                    try {

                        String referNo = params[1];
                        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://movies-api.example/MovieFire/movieDataGet.php").openConnection();

                        httpURLConnection.setRequestMethod("POST");

                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

                        // Sends a form-encoded body of the single pair referNo=value, with both
                        // name and value URL-encoded as UTF-8.
                        String data_string = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(referNo, "UTF-8");
                        bufferedWriter.write(data_string);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();
                        InputStream inputStream = httpURLConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String json = "";
                        String line;
                        // readLine strips line terminators, so the lines are joined without them;
                        // JSON does not need them between tokens.
                        while ((line = bufferedReader.readLine()) != null) {
                            try {
                                json += line;

                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();

                            }
                        }
                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();
                        return json;

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }
                // Reached after any caught failure or an unknown action; null makes onPostExecute
                // skip all updates.
                return null;
            }


            @Override
            protected void onPostExecute(String result) {
                // Expects an object with a "movieList" array whose entries each carry all sixteen
                // string fields.
                if (result != null) {
                    try {
                        jsonObject = new JSONObject(result);
                        jsonArray = jsonObject.getJSONArray("movieList");
                        String[] movieNames = new String[jsonArray.length()];
                        List<justAddedMessages> allMovies=new ArrayList<>();
                        try {
                            JSONObject jo;
                            int count=0;
                            // getString throws JSONException on any missing field, which skips the
                            // rest of the load, so nothing is saved or shown; the Firebase loader
                            // instead skips only the incomplete child.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                 jo = jsonArray.getJSONObject(i);
                                 movieNames[count]=jo.getString("movieName");
                                 allMovies.add(new justAddedMessages(jo.getString("id"), jo.getString("catergory"), jo.getString("activity"), jo.getString("ImageUrlHorizontal"), jo.getString("ImageUrlVertical"), jo.getString("movieName"), jo.getString("rating"), jo.getString("videoUrl"), jo.getString("htmlFile"), jo.getString("Industry"), jo.getString("latest"), jo.getString("latestCatergory"), jo.getString("keyName"), jo.getString("pathName"), jo.getString("driveImageUrlHorizontal"), jo.getString("driveImageUrlVertical")));
                                 // Every pass either increments this or throws, so count always
                                 // equals i here.
                                 count++;
                             }

                            try {
                                SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(allMovies);
                                String searchDataList = gson.toJson(movieNames);
                                editor.putString("AllDataList", json);
                                editor.putString("searchNameList", searchDataList);
                                editor.apply();

                                // Sized to the whole catalogue; slots past the playable count stay
                                // null, as in the other loaders.
                                searchList = new String[allMovies.size()];
                                // start fresh so product indexes match the new search names
                                suggestions = new ArrayList<>();
                                productList = new ArrayList<>();
                                int count2 = 0;
                                for (int i = 0; i < allMovies.size(); i++) {
                                    justAddedMessages js = allMovies.get(i);
                                    if (!js.getVideoUrl().equalsIgnoreCase("FALSE")) {

                                        productList.add(allMovies.get(i));
                                        searchList[count2] = js.getMovieName();
                                        suggestions.add(new searchList(js.getMovieName()));
                                        count2++;
                                    }
                                }
                                searchText.setThreshold(1);
                                try {
                                    customerAdapter = new CustomerAdapter(searchActivity.this, suggestions, commentText);
                                    searchText.setAdapter(customerAdapter);
                                    // As in the other paths, the list shows all entries and only
                                    // the suggestions are filtered.
                                    adapter = new MoreListAdapter(searchActivity.this, allMovies, 22);
                                    recyclerView.setAdapter(adapter);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();

                                }
                                loadingBar.setVisibility(View.GONE);
                                // Mirrors the Firebase loader: it clears the first-time flag and
                                // stops swipe refresh from reloading.
                                webDetailActivity.onlineDataLoadOnlineFirstTime = false;
                                scrollToDataLoadOrNot=false;
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodError e){
                                e.printStackTrace();
                            } catch (JsonSyntaxException e){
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

        // The task reads params[0] as the action and params[1] as the value sent as referNo.
        new loginUser().execute("getMovieData", myRefer);

    }



}
