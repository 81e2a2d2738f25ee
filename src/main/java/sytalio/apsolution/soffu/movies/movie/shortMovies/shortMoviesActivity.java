/*
 * Shows short movies in a fragment's RecyclerView, using entries whose Industry is "short movie".
 * They come from a JSON list cached in SharedPreferences or, when that cache is empty, from a
 * Firebase listing or an HTTP backend chosen by a Firebase config node. Each loader copies the
 * matches into static parallel arrays, picks up to 30 distinct random indices, saves them in
 * oldNumberSave and attaches a new shortMovieAdapter. Scrolling near the end appends further
 * entries in index order, and pickedIndexes records every index used so none is shown twice. The
 * data fields are static, so a later onStart replays the saved picks instead of loading again.
 */
package sytalio.apsolution.soffu.movies.movie.shortMovies;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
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
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;

public class shortMoviesActivity extends Fragment {
    /**
     * Items on screen, in display order. It is static, so it outlives this fragment instance. Each
     * loader and each replay replaces it with a new list, and moreData appends to it.
     */
    private static List<justAddedMessages> messagesList;
    /**
     * Rebuilt by every loader and by replays; an append in moreData only calls
     * notifyDataSetChanged on it.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Indices already placed in messagesList since the last reset, filled up to randomOffset.
     * getRandomNumber checks new picks against it and getSerialWiseNumber skips what it holds. It
     * has 500 slots and is renewed in onStart and before each random batch.
     */
    private int[] pickedIndexes;
    /**
     * Number of short-movie entries in the More arrays. While a loader fills them it is also the
     * next free slot, so valid indices run from 0 to offset-1 and random picks use
     * nextInt(offset).
     */
    private static int offset = 0;
    /**
     * Parallel arrays: one index holds one entry's industry, activity, horizontal image, name,
     * video, share file and drive image. The network loaders size them to the whole source count,
     * but only the first offset slots get values.
     */
    private static String[] MoreCatergory,MoreImageUrlHorizontal,MoreMovieName,MoreVideoUrl
            ,MoreShareUrl,Moreactivity,MoreDriveImageUrlHorizontal;
    /**
     * Count of used slots in pickedIndexes; every pick increments it and a rejected duplicate is
     * taken back.
     */
    private int randomOffset=0;
    /**
     * The indices picked at random for the first screen. moreData(..., 1) reads only the slots
     * the first random batch filled: the first 30, or offset if that is smaller.
     */
    private static int[] oldNumberSave = new int[30];
    private RecyclerView list;
    /**
     * Running count used by moreData: 30 for the first screen, plus 30 per append, and
     * notifyDataSetChanged runs only while it is below offset.
     */
    private int lastVisiableItemCount = 30;
    /**
     * loadmore keeps the scroll listener from starting another append while set, and moreData
     * clears it at its start. startFlag stays true until a loader first attaches an adapter, after
     * which onStart replays instead of loading.
     */
    private static boolean loadmore,startFlag = true;
    private SwipeRefreshLayout refreshPage;
    private LinearLayoutManager layoutManager;
    private RelativeLayout rootLayout,scrollUpImage;


    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so it
     * takes no arguments and sets nothing.
     */
    public shortMoviesActivity() {
    }


    /**
     * Inflates the layout and wires the list, the refresh gesture, the banner ad and the scroll
     * listeners, then sets the Firebase context. No data is loaded here but in onStart, so the
     * spinner is turned on and the content layout hidden until a loader finishes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_short_movies, container, false);
        list = view.findViewById(R.id.shortMovieRecyclerView);
        list.setNestedScrollingEnabled(false);
        try {
            layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
            list.setLayoutManager(layoutManager);
            // Tells RecyclerView that changes to the items do not change the size of the list view
            // itself.
            list.setHasFixedSize(true);
            list.setNestedScrollingEnabled(true);
        }catch (NullPointerException e){e.printStackTrace();}
        layoutManager.setAutoMeasureEnabled(false);
        refreshPage = view.findViewById(R.id.refreshPage);
        // Stays on until a loader or a replay calls setRefreshing(false); if no loader gets that
        // far the spinner keeps turning.
        refreshPage.setRefreshing(true);
        refreshPage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh rebuilds from the cache with a fresh random batch, so the
                // append counter goes back to the first-screen size first.
                lastVisiableItemCount = 30;
                offlineDataShow();
            }
        });
        rootLayout = view.findViewById(R.id.latestFirstLayout);
        // Hidden until data is attached, then shown by the same code that stops the spinner.
        rootLayout.setVisibility(View.GONE);


        // The banner is created with this fragment's activity and loaded at once; it does not
        // depend on the movie data.
        AdView adView = new AdView(getActivity(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        // Add the ad view to the banner container
        adContainer.addView(adView);
        adView.loadAd();


        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // An append starts once the last visible row is within five of the end. For
                // example, with 30 items and row 25 visible, 30 <= 25 + 5 holds and more entries
                // are requested.
                int totalitemcount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if(!loadmore) {
                    if (totalitemcount <= (lastVisibleItem + 5)) {
                        loadmore = true;
                        moreData(lastVisiableItemCount, lastVisiableItemCount + 50,0);
                    }
                }
                // The scroll-to-top control shows only past position 7. scrollUpImage is assigned
                // below, after this listener is added, but the listener runs only on a later
                // scroll, by which time it is set.
                if((layoutManager.findLastVisibleItemPosition()>7)){
                    scrollUpImage.setVisibility(View.VISIBLE);
                }else {
                    scrollUpImage.setVisibility(View.GONE);
                }
            }
        });


        scrollUpImage = view.findViewById(R.id.scrollUpImage);
        scrollUpImage.setVisibility(View.GONE);
        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animated scroll is started, then scrollToPosition moves the list to the top
                // at once.
                list.smoothScrollToPosition(0);
                list.scrollToPosition(0);
            }
        });



        //firebase initialize
        try {
            // Firebase needs an Android context set before the loaders build any Firebase
            // reference.
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){e.printStackTrace();}
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // A new pick history is started on every start. A replay records its picks in it, so
        // serial appends after a replay go on with entries not shown yet.
        pickedIndexes = new int[500];
        randomOffset=0;
        // On first start the list is built from the cached JSON. After that, the indices saved
        // in oldNumberSave are replayed, so the same items come back.
        if(startFlag) {
            //show from single shared preference data
            offlineDataShow();
        }else {
            // The replay appends to a new list, so items from before are not shown twice.
            messagesList = new ArrayList<>();
            // Mode 1 re-adds the saved picks; end 30 becomes the new lastVisiableItemCount.
            moreData(0,30,1);
        }
    }


    /**
     * Builds the first screen from the JSON cached under AllDataList, which the Firebase loader
     * writes. With no cached entries it waits two seconds and calls whichDatabaseUse to load from
     * the network.
     */
    private void offlineDataShow() {
        messagesList = new ArrayList<justAddedMessages>();

        List<justAddedMessages> dataList = new ArrayList<>();
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            // A missing key gives null, which skips parsing and leaves dataList as the empty list.
            String json = preferences.getString("AllDataList", null);
            Type type = new TypeToken<List<justAddedMessages>>() {}.getType();
            if ((json != null)) {
                try {
                    // A parse failure is caught and leaves dataList as the empty list, which leads
                    // to the network branch below.
                    dataList = gson.fromJson(json, type);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Gson returns null for the JSON text null, so that case is turned into an empty list.
        if (dataList == null) dataList = new ArrayList<>();

        // Any cached entry, short movie or not, takes this branch. With no short movies among them
        // the arrays are empty, no picks are made and an empty adapter is attached, so the network
        // is not asked.
        if (dataList.size() > 0) {
            List<justAddedMessages> shortMovies = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                justAddedMessages message = dataList.get(i);
                // Industry is matched ignoring case. The fixed "false" strings fill the vertical
                // image, rating and vertical drive image fields of the new records.
                if (message.getIndustry().equalsIgnoreCase("short movie")) {

                    String IndustryName = message.getIndustry();
                    String activity = message.getActivity();
                    String ImageUrlHorizontal = message.getImageUrlHorizontal();
                    String imageUrlVertical = "false";
                    String movieName = message.getMovieName();
                    String rating = "false";
                    String VideoUrl = message.getVideoUrl();
                    String ShareUrl = message.getHtmlFile();
                    String DriveUrl = message.getDriveImageUrlHorizontal();
                    String driveImageUrlVertical = "false";

                    shortMovies.add(new justAddedMessages(IndustryName, activity,
                            ImageUrlHorizontal, imageUrlVertical, movieName, rating, VideoUrl, ShareUrl, DriveUrl,driveImageUrlVertical));
                }
            }
            // copy the short movie entries into the lookup arrays
            int countData = shortMovies.size();
            // Here the arrays are sized exactly to the short-movie count, so every slot is filled.
            MoreCatergory = new String[countData];
            Moreactivity = new String[countData];
            MoreImageUrlHorizontal = new String[countData];
            MoreDriveImageUrlHorizontal = new String[countData];
            MoreMovieName = new String[countData];
            MoreVideoUrl = new String[countData];
            MoreShareUrl = new String[countData];
            // offset restarts at 0 and ends equal to countData, since every filtered entry is
            // copied.
            offset = 0;
            for (int i = 0; i < shortMovies.size(); i++) {
                justAddedMessages message = shortMovies.get(i);
                MoreCatergory[offset] = message.getIndustry();
                Moreactivity[offset] = message.getActivity();
                MoreImageUrlHorizontal[offset] = message.getImageUrlHorizontal();
                MoreDriveImageUrlHorizontal[offset] = message.getDriveImageUrlHorizontal();
                MoreMovieName[offset] = message.getMovieName();
                MoreVideoUrl[offset] = message.getVideoUrl();
                MoreShareUrl[offset] = message.getHtmlFile();
                offset += 1;
            }


            try {
                // count1 is the smaller of 30 and the entry count: with 80 entries only 30 random
                // ones are shown, and the rest come later through appends.
                int count1 = 30;
                if (countData <= 30) {
                    count1 = countData;
                }

                // pick up to 30 random entries
                pickedIndexes = new int[500];
                randomOffset = 0;
                for (int i = 0; i < count1; i++) {
                    int randomIndex = getRandomNumber();

                    // -1 means the index was drawn before, so i is stepped back and the slot is
                    // tried again. count1 is at most offset, so enough distinct indices always
                    // exist for the loop to end.
                    if (randomIndex != -1) {
                        try {
                            // For example, with 12 entries count1 is 12, so slots 12 to 29 keep
                            // their old values, which a replay does not read.
                            oldNumberSave[i] = randomIndex;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        messagesList.add(new justAddedMessages(MoreCatergory[randomIndex], Moreactivity[randomIndex],
                                MoreImageUrlHorizontal[randomIndex], "false", MoreMovieName[randomIndex], "false", MoreVideoUrl[randomIndex],
                                MoreShareUrl[randomIndex], MoreDriveImageUrlHorizontal[randomIndex],"false"));

                    } else {
                        i = i - 1;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }




            try {
                adapter = new shortMovieAdapter(getActivity(), messagesList,21);
                list.setAdapter(adapter);
                rootLayout.setVisibility(View.VISIBLE);
                refreshPage.setRefreshing(false);
                // startFlag is cleared only once an adapter is attached, so if loading fails the
                // next onStart loads again rather than replaying.
                startFlag = false;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            // Handler() with no arguments posts to this thread's looper, here the main thread,
            // after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    whichDatabaseUse();
                }
            }, 2000);
        }
    }


    /**
     * Reads the config node once, stores its five path strings in AllValues and picks the loader.
     * databaseOrNot equal to "false", ignoring case, selects the Firebase listing; any other value
     * selects the HTTP backend.
     */
    private void whichDatabaseUse() {
        //firebase initialize
        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){e.printStackTrace();}

        Firebase configRef = new Firebase("https://app-database.example/path");
        // A one-time read: the listener removes itself after its first answer, so each call runs
        // the chosen loader once.
        configRef.keepSynced(true);
        configRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                configRef.removeEventListener(this);
                try {
                // getValue returns null for a missing child, so toString throws. The catch then
                // skips both storing and loading, and nothing here tries again.
                String webSeriesPath = dataSnapshot.child("webSeries").getValue().toString();
                String moviePath = dataSnapshot.child("movie").getValue().toString();
                String AllPath = dataSnapshot.child("all").getValue().toString();
                String recentPath = dataSnapshot.child("recent").getValue().toString();
                String mixDataPath = dataSnapshot.child("mixData").getValue().toString();
                // databaseOrNot only selects the loader; it is not saved with the paths.
                String databaseOrNot = dataSnapshot.child("databaseOrNot").getValue().toString();
                SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("webSeriesPath",webSeriesPath);
                editor.putString("all",AllPath);
                editor.putString("recent",recentPath);
                editor.putString("movie",moviePath);
                editor.putString("mixData",mixDataPath);
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the Firebase loader called next reads the new all path.
                editor.apply();

                if(databaseOrNot.equalsIgnoreCase("false")){
                    getDataFromFirebaseBase();
                }else {
                    getAllDataFromDatabse();
                }

            }catch (NullPointerException e){e.printStackTrace();}
            }
            // A cancelled read is ignored, so no loader runs and the spinner stays on.
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }


    /**
     * Loads the whole movie listing from the stored all path plus allMovie, caches it as JSON and
     * builds the first screen from its short movies. If no path is stored yet, it calls
     * GetWebSeriesPath, which calls back here once the paths are saved.
     */
    private void getDataFromFirebaseBase() {
        //firebase initialize
        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){e.printStackTrace();}
        boolean pathFound=true;String allPath="false";
        try {
            SharedPreferences preferences =  getActivity().getSharedPreferences("AllValues" , Context.MODE_PRIVATE);
            // The default "false" also stands for an absent key, so both cases go to
            // GetWebSeriesPath and this call loads nothing itself.
            allPath = preferences.getString("all","false");
            if(allPath.equalsIgnoreCase("false")){
                pathFound = false;
                GetWebSeriesPath();
            }
        }catch (NullPointerException e){
            pathFound = false;
            e.printStackTrace();
        }

        if(pathFound && !allPath.equalsIgnoreCase("false")) {
            // The stored path is joined directly to allMovie, so it has to carry its own trailing
            // separator.
            Firebase allMoviesRef = new Firebase(allPath+"allMovie");
            allMoviesRef.keepSynced(true);
            // This listener is not removed. Each later change to the node runs the whole rebuild
            // again and replaces the screen with a new random batch.
            allMoviesRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Sized to all children, short movies or not; only the first offset slots get
                    // values.
                    int countTab = (int) dataSnapshot.getChildrenCount();
                    MoreCatergory = new String[countTab];
                    Moreactivity = new String[countTab];
                    MoreImageUrlHorizontal = new String[countTab];
                    MoreDriveImageUrlHorizontal = new String[countTab];
                    MoreMovieName = new String[countTab];
                    MoreVideoUrl = new String[countTab];
                    MoreShareUrl = new String[countTab];

                    offset = 0;
                    messagesList = new ArrayList<justAddedMessages>();

                    String[] allNames = new String[countTab];
                    List<justAddedMessages> allMessagesDataList = new ArrayList<>();
                    for (DataSnapshot x : dataSnapshot.getChildren()) {
                        // All record fields are read before the add, so a child missing any of
                        // them throws, is skipped by the catch and reaches neither the cached list
                        // nor the More arrays.
                        try {
                            allNames[offset] = x.child("movieName").getValue().toString();
                            String movieId = x.child("id").getValue().toString();
                            String CategoryName = x.child("catergory").getValue().toString();
                            String activityName = x.child("activity").getValue().toString();
                            String ImageUrlHorizontal = x.child("ImageUrlHorizontal").getValue().toString();
                            String ImageUrlVertical = x.child("ImageUrlVertical").getValue().toString();
                            String movieName = x.child("movieName").getValue().toString();
                            String rating = x.child("rating").getValue().toString();
                            String videoUrl = x.child("videoUrl").getValue().toString();
                            String shareUrl = x.child("htmlFile").getValue().toString();
                            String IndutryTypes = x.child("Industry").getValue().toString();
                            String Latest = x.child("latest").getValue().toString();
                            String LatestCatergory = x.child("latestCatergory").getValue().toString();
                            String KeyName = x.child("keyName").getValue().toString();
                            String PathName = x.child("pathName").getValue().toString();
                            String DriveImageUrlHorizontal = x.child("driveImageUrlHorizontal").getValue().toString();
                            String DriveImageUrlVertival = x.child("driveImageUrlVertical").getValue().toString();

                            // The cached list keeps entries of every industry; offlineDataShow
                            // filters it again when it reads it.
                            allMessagesDataList.add(new justAddedMessages(movieId,CategoryName,activityName,ImageUrlHorizontal,
                                    ImageUrlVertical,movieName,rating,videoUrl,shareUrl,IndutryTypes,Latest,LatestCatergory,
                                    KeyName,PathName,DriveImageUrlHorizontal,DriveImageUrlVertival));


                            String type = x.child("Industry").getValue().toString();
                            // Only short movies are copied, packed from slot 0 in the order the
                            // children arrive.
                            if (type.equalsIgnoreCase("short movie")) {
                                MoreCatergory[offset] = x.child("Industry").getValue().toString();
                                Moreactivity[offset] = x.child("activity").getValue().toString();
                                MoreImageUrlHorizontal[offset] = x.child("ImageUrlHorizontal").getValue().toString();
                                MoreDriveImageUrlHorizontal[offset] = x.child("driveImageUrlHorizontal").getValue().toString();
                                MoreMovieName[offset] = x.child("movieName").getValue().toString();
                                MoreVideoUrl[offset] = x.child("videoUrl").getValue().toString();
                                MoreShareUrl[offset] = x.child("htmlFile").getValue().toString();
                                offset+=1;
                            }
                        } catch (NullPointerException e) {e.printStackTrace();}
                    }

                    //saved as shared preferences
                    try {
                        SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        Gson gson = new Gson();
                        // AllDataList is the key offlineDataShow reads. After this, a pull to
                        // refresh or a first start in a new process uses this copy without the
                        // network.
                        String moviesJson = gson.toJson(allMessagesDataList);
                        String namesJson = gson.toJson(allNames);
                        editor.putString("AllDataList", moviesJson);
                        editor.putString("searchNameList", namesJson);
                        editor.apply();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }catch (ClassCastException e) {
                        e.printStackTrace();
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }



                    try {
                        // Same batch rule as the cache path: the smaller of 30 and offset distinct
                        // random indices, each saved in oldNumberSave for replay.
                        int count1 = 30;
                        if (offset <= 30) {
                            count1 = offset;
                        }
                        pickedIndexes = new int[500];
                        randomOffset = 0;
                        for (int i = 0; i < count1; i++) {
                            int randomIndex = getRandomNumber();

                            if (randomIndex != -1) {
                                try {
                                    oldNumberSave[i] = randomIndex;
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                                messagesList.add(new justAddedMessages(MoreCatergory[randomIndex], Moreactivity[randomIndex],
                                        MoreImageUrlHorizontal[randomIndex], "false", MoreMovieName[randomIndex],
                                        "false", MoreVideoUrl[randomIndex], MoreShareUrl[randomIndex],
                                        MoreDriveImageUrlHorizontal[randomIndex],"false"));

                            } else {
                                i = i - 1;
                            }

                        }


                        try {
                            adapter = new shortMovieAdapter(getActivity(), messagesList,21);
                            list.setAdapter(adapter);
                            rootLayout.setVisibility(View.VISIBLE);
                            refreshPage.setRefreshing(false);
                            startFlag = false;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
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
     * Loads the movie list from the HTTP backend in an AsyncTask. It sends the stored myRefer
     * value, or the built-in default when none is stored, as the referNo form field. Only the
     * short movies in the reply are used, and nothing from the reply is written to preferences.
     */
    private void getAllDataFromDatabse() {
        try{
            SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            final String myRefer = preferences.getString("myRefer", "PRI98036");
            // A local AsyncTask: doInBackground runs the request off the main thread, and
            // onPostExecute, on the main thread, builds the arrays and the adapter.
            class loginUser extends AsyncTask<String, Void, String> {


                private JSONObject jsonObject;
                private JSONArray jsonArray;

                @Override
                protected void onPreExecute() {

                }

                @Override
                protected String doInBackground(String... params) {
                    // params[0] names the action and params[1] carries the refer value; any other
                    // action returns null, which onPostExecute ignores.
                    String paramsType = params[0];

                    if (paramsType.equals("getMovieData")) {
                        try {
                            String referNo = params[1];

                            URL url = new URL("https://movies-backend.example/MovieFire/movieDataGet.php");
                            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setDoInput(true);
                            OutputStream outputStream = httpURLConnection.getOutputStream();
                            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                            // A form-encoded body with one field, with name and value URL-encoded
                            // as UTF-8.
                            String post_data = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(referNo, "UTF-8");

                            bufferedWriter.write(post_data);
                            bufferedWriter.flush();
                            bufferedWriter.close();
                            outputStream.close();


                            InputStream inputStream = httpURLConnection.getInputStream();
                            // The reply is decoded as ISO-8859-1 and its lines are joined without
                            // breaks, which JSON treats as whitespace anyway.
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                            String line = "";
                            String result = "";

                            while ((line = bufferedReader.readLine()) != null) {
                                result += line;
                            }
                            bufferedReader.close();
                            inputStream.close();
                            httpURLConnection.disconnect();

                            return result;

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for another action or after any caught failure; a null result leaves
                    // the screen as it was, with the spinner still on.
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    if (result != null) {

                        try {
                            jsonObject = new JSONObject(result);
                            // The reply has to be an object holding a movieList array; otherwise
                            // the JSONException is caught and nothing is shown.
                            jsonArray = jsonObject.getJSONArray("movieList");

                            int countTab = jsonArray.length();
                            try {

                                MoreCatergory = new String[countTab];
                                Moreactivity = new String[countTab];
                                MoreImageUrlHorizontal = new String[countTab];
                                MoreDriveImageUrlHorizontal = new String[countTab];
                                MoreMovieName = new String[countTab];
                                MoreVideoUrl = new String[countTab];
                                MoreShareUrl = new String[countTab];

                                offset = 0;
                                messagesList = new ArrayList<justAddedMessages>();

                                // getString throws JSONException for a missing key. That ends this
                                // loop and skips the batch and the adapter below, leaving the
                                // arrays partly filled.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String type = jsonObject.getString("Industry");
                                    if (type.equalsIgnoreCase("short movie")) {
                                        MoreCatergory[offset] = jsonObject.getString("Industry");
                                        Moreactivity[offset] = jsonObject.getString("activity");
                                        MoreImageUrlHorizontal[offset] = jsonObject.getString("ImageUrlHorizontal");
                                        MoreDriveImageUrlHorizontal[offset] = jsonObject.getString("driveImageUrlHorizontal");
                                        MoreMovieName[offset] = jsonObject.getString("movieName");
                                        MoreVideoUrl[offset] = jsonObject.getString("videoUrl");
                                        MoreShareUrl[offset] = jsonObject.getString("htmlFile");
                                        offset+=1;
                                    }
                                }


                                try {
                                    // Same batch rule as the other loaders, drawing only from the
                                    // short movies just copied.
                                    int count1 = 30;
                                    if (offset <= 30) {
                                        count1 = offset;
                                    }
                                    pickedIndexes = new int[500];
                                    randomOffset = 0;
                                    for (int i = 0; i < count1; i++) {
                                        int randomIndex = getRandomNumber();

                                        if (randomIndex != -1) {
                                            try {
                                                oldNumberSave[i] = randomIndex;
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                                e.printStackTrace();
                                            }
                                            messagesList.add(new justAddedMessages(MoreCatergory[randomIndex],
                                                    Moreactivity[randomIndex], MoreImageUrlHorizontal[randomIndex], "false",
                                                    MoreMovieName[randomIndex], "false", MoreVideoUrl[randomIndex],
                                                    MoreShareUrl[randomIndex], MoreDriveImageUrlHorizontal[randomIndex],"false"));

                                        } else {
                                            i = i - 1;
                                        }

                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    adapter = new shortMovieAdapter(getActivity(), messagesList,21);
                                    list.setAdapter(adapter);
                                    rootLayout.setVisibility(View.VISIBLE);
                                    refreshPage.setRefreshing(false);
                                    startFlag = false;
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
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
            // Runs the task with the action name and the refer value; the outer catch covers a
            // null activity when reading preferences.
            new loginUser().execute("getMovieData", myRefer);
        }catch (NullPointerException e){e.printStackTrace();}

    }


    /**
     * Fetches the path config once when no "all" path has been stored yet, then continues with
     * the Firebase load. If storing the paths failed, the load does not run.
     */
    private void GetWebSeriesPath() {
        //firebase initialize
        try {
            Firebase.setAndroidContext(getActivity());
        }catch (NullPointerException e){e.printStackTrace();}

        Firebase configRef = new Firebase("https://app-database.example/path");
        configRef.keepSynced(true);
        configRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The listener removes itself first, so the fetch and the load after it happen
                // once per call.
                configRef.removeEventListener(this);
                try {
                    String webSeriesPath = dataSnapshot.child("webSeries").getValue().toString();
                    String moviePath = dataSnapshot.child("movie").getValue().toString();
                    String AllPath = dataSnapshot.child("all").getValue().toString();
                    String recentPath = dataSnapshot.child("recent").getValue().toString();
                    String mixDataPath = dataSnapshot.child("mixData").getValue().toString();

                    SharedPreferences preferences = getActivity().getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("webSeriesPath",webSeriesPath);
                    editor.putString("all",AllPath);
                    editor.putString("recent",recentPath);
                    editor.putString("movie",moviePath);
                    editor.putString("mixData",mixDataPath);
                    editor.apply();
                }catch (NullPointerException e){
                    e.printStackTrace();
                    // without the paths the load would only ask for them again
                    return;
                }
                // Runs only after the paths are stored. Unless the stored all value is itself the
                // text "false", getDataFromFirebaseBase then loads instead of coming back here.
                getDataFromFirebaseBase();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }



    /**
     * mode == 1 rebuilds the first screen from the saved random picks and attaches a new
     * adapter. mode == 0 appends up to 30 unshown entries in index order and notifies the
     * current adapter.
     */
    private void moreData(int start, int end,int mode) {
        // Clearing loadmore first lets the scroll listener request the next append once this one
        // returns.
        loadmore = false;
        try{
            if(mode == 1){
                // Replay adds the first min(30, offset) saved picks, the same count the random
                // batch filled. It also records them in pickedIndexes, so later appends skip them.
                for (int i = 0; i < 30 && i < offset; i++) {
                    pickedIndexes[randomOffset++] = oldNumberSave[i];
                    messagesList.add(new justAddedMessages(MoreCatergory[oldNumberSave[i]],
                            Moreactivity[oldNumberSave[i]], MoreImageUrlHorizontal[oldNumberSave[i]], "false",
                            MoreMovieName[oldNumberSave[i]], "false", MoreVideoUrl[oldNumberSave[i]],
                            MoreShareUrl[oldNumberSave[i]], MoreDriveImageUrlHorizontal[oldNumberSave[i]],"false"));
                }
            }else {
                // The returned array has 100 slots, but only the first 30 can hold indices.
                int[] newArray = getSerialWiseNumber();
                for (int i = 0; i < 30; i++) {
                    // Unused slots in the returned array are -1, so -1 is treated as "no entry" and
                    // skipped.
                    if (newArray[i] != -1) {
                        messagesList.add(new justAddedMessages(MoreCatergory[newArray[i]],
                                Moreactivity[newArray[i]], MoreImageUrlHorizontal[newArray[i]], "false",
                                MoreMovieName[newArray[i]], "false", MoreVideoUrl[newArray[i]],
                                MoreShareUrl[newArray[i]], MoreDriveImageUrlHorizontal[newArray[i]],"false"));
                    }
                }
            }


            // For example, with offset 70 the first append sees 30 < 70 and notifies, the second
            // sees 60 < 70 and notifies, and a third sees 90 and skips it, at a point where
            // nothing is left to add.
            if (lastVisiableItemCount < offset && mode == 0) {
                try {
                    adapter.notifyDataSetChanged();
                }catch (NullPointerException e){e.printStackTrace();}
            }

            if(mode == 0){
                // The counter grows by 30 even when fewer entries were added.
                lastVisiableItemCount += 30;
            }else {
                // Replay sets the counter to end, 30 from onStart, and attaches a new adapter
                // because onStart replaced the list.
                lastVisiableItemCount = end;
                try {
                    adapter = new shortMovieAdapter(getActivity(),messagesList,21);
                    list.setAdapter(adapter);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                rootLayout.setVisibility(View.VISIBLE);
                refreshPage.setRefreshing(false);
            }
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
            messagesList = new ArrayList<>();
        }
    }



    // returns an index not picked yet, or -1 if the random one was already used
    private int getRandomNumber() {
        int key;
        // Draws from 0 to offset-1. nextInt throws IllegalArgumentException for 0, but callers
        // draw only while i is below count1, which is 0 when offset is 0.
        Random random = new Random();
        key = random.nextInt(offset);
        // The key is recorded first and then compared only with the entries before it; on a match
        // the recording is undone. With history [4, 9] and key 9, the array briefly holds [4, 9,
        // 9], the match at slot 1 is found and randomOffset drops back to 2.
        pickedIndexes[randomOffset++] = key;
        if (randomOffset > 0) {
            int duplicatedVal = 0;
            for (int n = 0; n < randomOffset-1; n++) {
                if (pickedIndexes[n] == key) {
                    duplicatedVal = 1;
                    break;
                }
            }
            if (duplicatedVal == 1){
                randomOffset -=1;
                return -1;
            } else return key;
        } else {
            return key;
        }
    }


    // collects up to 30 indices in order that were not shown yet and marks them as used
    private int[] getSerialWiseNumber() {
        // Filled with -1 so moreData can tell empty slots apart; at most 30 slots are written
        // because the scan stops at 30.
        int[] newArray = new int[100];
        Arrays.fill(newArray, -1);
        int checkEnd = 0;
        int count = 0;
        // Scans indices in ascending order. With offset 50 and 30 indices already picked, it
        // returns the other 20 in order, followed by -1 in the remaining slots.
        for (int j = 0; j < offset; j++) {

            boolean alreadyPicked = false;
            // Each candidate is checked against the whole history, so one scan costs up to offset
            // times randomOffset comparisons.
            for (int i = 0; i < randomOffset; i++) {
                if (pickedIndexes[i] == j) {
                    alreadyPicked = true;
                    break;
                }
            }
            if (!alreadyPicked) {
                newArray[checkEnd] = j;
                checkEnd +=1;
            }

            if(checkEnd>=30){
                break;
            }
        }

        // Marking the returned indices keeps the next call from returning them again.
        for (int i = 0;i<checkEnd; i++){
            pickedIndexes[randomOffset++] = newArray[i];
        }
        return newArray;
    }


}
