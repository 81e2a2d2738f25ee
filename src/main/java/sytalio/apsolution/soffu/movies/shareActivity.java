/*
 * Resolves a shared or notified video link to a catalogue entry and opens the matching player or
 * detail screen. onCreate either reads a link and flag from the launching intent's extras or, when
 * no link is given, asks Firebase Dynamic Links for the link that opened the app. The link is
 * first looked up in a JSON list cached in the "AllValues" preferences. On a miss, a Firebase
 * configuration node decides whether to search a Firebase "allMovie" list or a JSON list returned
 * by a server script. Every path ends by cancelling the shared progress dialog and either
 * launching another activity and finishing, or showing a toast.
 */
package sytalio.apsolution.soffu.movies;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.player.DrivePlayer;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.player.Youtube;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;
import sytalio.apsolution.soffu.networkError;

/**
 * Keeps the progress dialog and the extras link as fields because the asynchronous Firebase
 * listeners and AsyncTask callbacks read them after onCreate has returned.
 */
public class shareActivity extends AppCompatActivity {
    /**
     * Shown in onCreate and cancelled by whichever branch ends the lookup, so every ending path
     * checks isShowing before calling cancel.
     */
    private ProgressDialog progressDialog;
    /**
     * Link taken from the "activity" extra; it stays empty when the screen is opened from a
     * dynamic link. The later lookups read this field to pick the match key: empty means match on
     * htmlFile, non-empty means match on videoUrl.
     */
    private String url = "";
    /**
     * Used in onStart, onPause and onStop, so its calls follow the activity's lifecycle order.
     */
    private networkError internetCheck = new networkError();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the splash layout as the backdrop behind the progress dialog while the lookup
        // runs.
        setContentView(R.layout.activity_splash);
        try{
            // The legacy Firebase client needs an Android context before any Firebase reference is
            // built; a NullPointerException here is logged and ignored so the screen still opens.
            Firebase.setAndroidContext(shareActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        Bundle bundle = getIntent().getExtras();
        // Defaults to "0", which later selects a player screen; any other value selects a detail
        // screen instead.
        String flag ="0";
        if (bundle!=null){
            try{
                // getString with a default returns "" when the extra is missing or maps to null,
                // so url is never null after this point.
                url = bundle.getString("activity","");
                flag =  bundle.getString("flag","0");
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        //initialize progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait video fetching...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelable is true, so the back key can dismiss the dialog; the lookup callbacks are not
        // tied to the dialog and still run afterwards.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // An empty url means no link came in the extras, as when the app is opened from a dynamic
        // link; otherwise the extras link is resolved directly with its flag.
        if (url.equalsIgnoreCase("")){
            getShareLink();
        }else {
            offlineDataLoad(url,flag);
        }

    }

    //check network..............................................................
    @Override
    protected void onStart() {
        super.onStart();
        internetCheck.checkInternet(shareActivity.this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        internetCheck.cancelDailogBox();
    }
    @Override
    protected void onStop() {
        // internetCheck is torn down before super.onStop. If super.onStop throws
        // IllegalArgumentException it is called once more, and a second throw propagates to the
        // caller.
        internetCheck.ondestory(shareActivity.this);
        try {
            super.onStop();
        } catch (IllegalArgumentException e){
            super.onStop();
        }
    }




    //get data  for offline mode................................

    private void offlineDataLoad(String link,String suggestionFlag) {
        // Looks through the cached catalogue for an entry whose htmlFile equals link, ignoring
        // case, and dispatches it. suggestionFlag "0" opens a player, any other value a detail
        // screen. When nothing matches, the remote lookup in whichDatabaseUse starts.
        System.out.println("\n link : "+link);
        List<justAddedMessages> justAddedMessagesList = new ArrayList<>();
        // Set on the first match so the remote fallback is skipped.
        boolean linkFoundOrNot =false;
        try {
            SharedPreferences preferences = this.getSharedPreferences("AllValues",MODE_PRIVATE);
            Gson gson =  new Gson();
            // AllDataList holds a Gson-serialised List<justAddedMessages>; a null result means
            // nothing is stored under that key.
            String data = preferences.getString("AllDataList",null);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // justAddedMessages objects rather than plain maps.
            Type type = new TypeToken<List<justAddedMessages>>(){}.getType();
            if (data!=null){
                try{
                    // Malformed JSON throws JsonSyntaxException, which is logged, leaving the
                    // empty list created above.
                    justAddedMessagesList = gson.fromJson(data,type);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (IllegalArgumentException i){
                    i.printStackTrace();
                }catch (JsonSyntaxException j){
                    j.printStackTrace();
                }
            }



        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // Gson returns null for input such as the JSON literal null, so the list is normalised to
        // empty before size() is called.
        if (justAddedMessagesList==null){
            justAddedMessagesList = new ArrayList<>();
        }
        if (justAddedMessagesList.size() > 0) {
            for (int i = 0; i < justAddedMessagesList.size(); i++) {
                justAddedMessages object = justAddedMessagesList.get(i);
                // Compared against htmlFile, the same field the dynamic-link path matches on; a
                // null htmlFile just gives no match, since equalsIgnoreCase(null) is false.
                if (link.equalsIgnoreCase(object.getHtmlFile())) {
                    String activity = object.getActivity();
                    String url = object.getVideoUrl();
                    String title = object.getMovieName();
                    String key = object.getKey();
                    String path = object.getPath();
                    String number = object.getLatest();
                    String Catergory = object.getCatergory();
                    String imageUrlHorizontal = object.getImageUrlHorizontal();
                    String imageUrlVertical = object.getImageUrlVertical();
                    String rating = object.getRating();
                    String htmlFile = object.getHtmlFile();
                    String industry = object.getIndustry();
                    String driveImageHorizontalPoster = object.getDriveImageUrlHorizontal();
                    String driveImageVerticalPoster = object.getDriveImageUrlVertical();
                    // A stored title of "FALSE", in any case, is treated as no title and passed on
                    // as an empty string.
                    if (title.equalsIgnoreCase("FALSE")) {
                        title = "";
                    }

                    // Only the first matching entry is dispatched; the break below stops the scan
                    // there.
                    if (suggestionFlag.equalsIgnoreCase("0")) {
                        openPlayer(activity, title, url, key, path, number, Catergory, imageUrlHorizontal,
                                imageUrlVertical, rating, htmlFile, industry, driveImageHorizontalPoster, driveImageVerticalPoster);
                    } else {
                        movieAndWebSeriesNotificationFunction(activity, title, url, key, path, number, Catergory, imageUrlHorizontal,
                                imageUrlVertical, rating, htmlFile, industry, driveImageHorizontalPoster, driveImageVerticalPoster);

                    }
                    linkFoundOrNot = true;
                    break;
                }

            }
        }
        if (!linkFoundOrNot){
            whichDatabaseUse(link,suggestionFlag);
        }

    }

    //get Link from share...............................................................................................................

    private void getShareLink() {
        // getDynamicLink reads the link data carried by this activity's launching intent. Both
        // listeners are bound to this activity, so they are removed if it stops before the task
        // completes.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        // A null result means the intent carried no dynamic link; nothing further
                        // is done and the dialog stays up.
                        if (data != null) {
                            String link = data.getLink().toString();
                            // Always passes flag "0", so a shared link goes to a player screen
                            // rather than a detail screen.
                            offlineDataLoad(link,"0");

                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if(progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.cancel();
                        }
                        Toast.makeText(shareActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Reads a configuration node, copies its child values into the "AllValues" preferences and, by
     * the databaseOrNot value, continues with either the Firebase search or the server search.
     */
    private void whichDatabaseUse(final String url, final String suggestionFlag) {
        try{
            Firebase.setAndroidContext(shareActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        Firebase databaseUrl = new Firebase("https://YOUR_FIREBASE_PROJECT.firebaseio.com/path");//for which database
        // keepSynced keeps a local copy of this node, so later reads can be answered from the
        // local cache.
        databaseUrl.keepSynced(true);
        // addValueEventListener fires once with the current data; the listener removes itself
        // after that first answer, so a later change does not rerun the store-and-search below.
        databaseUrl.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try{
                    SharedPreferences preferences = getSharedPreferences("AllValues",MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Firebase returns null from getValue for a missing child, so a missing key
                    // throws NullPointerException on toString; the catch below then skips the
                    // whole block, and nothing is stored.
                    String webSeriesApiUrl = dataSnapshot.child("webSeries").getValue().toString();
                    String movieApiUrl = dataSnapshot.child("movie").getValue().toString();
                    String allMovieUrl = dataSnapshot.child("all").getValue().toString();
                    String recentMovieUrl = dataSnapshot.child("recent").getValue().toString();
                    String mixDataUrl = dataSnapshot.child("mixData").getValue().toString();
                    String shareLink = dataSnapshot.child("shareLink").getValue().toString();
                    String databaseFlag = dataSnapshot.child("databaseOrNot").getValue().toString();
                    String driveImageShowOrNot = dataSnapshot.child("driveImageShowOrNot").getValue().toString();
                    // Two preference keys differ from their node names: webSeries is stored as
                    // webSeriesPath and databaseOrNot as whichDataBaseUser.
                    editor.putString("driveImageShowOrNot",driveImageShowOrNot);
                    editor.putString("webSeriesPath",webSeriesApiUrl);
                    editor.putString("all",allMovieUrl);
                    editor.putString("recent",recentMovieUrl);
                    editor.putString("movie",movieApiUrl);
                    editor.putString("mixData",mixDataUrl);
                    editor.putString("shareLink",shareLink);
                    editor.putString("whichDataBaseUser",databaseFlag);
                    // apply writes to disk asynchronously, but the in-memory preferences already
                    // hold the new values, so getDataFromFirebaseBase below reads the fresh "all"
                    // value.
                    editor.apply();
                    // The text "false", in any case, selects the Firebase list; any other value,
                    // e.g. "true", selects the server list.
                    if(databaseFlag.equalsIgnoreCase("false")){
                        getDataFromFirebaseBase(url,suggestionFlag);
                    }else {
                        getDataFromDataBase(url,suggestionFlag);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                databaseUrl.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    //get data for URl.........................................................for firebase.................................................................................................................................
    private void  getDataFromFirebaseBase(final String shareUrl,final String suggestionFlag){
        // Searches the Firebase list found at the stored "all" value plus "allMovie" and
        // dispatches the first entry that matches shareUrl. When the "all" preference is missing
        // or "false", it calls whichDatabaseUse to fetch the configuration instead of searching.
        try {
            Firebase.setAndroidContext(shareActivity.this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // Starts as "false" so that, if reading preferences throws, the guard below still skips
        // the search.
        String allPath = "false";
        boolean databaseCheck=false;
        try {
            SharedPreferences preferences = this.getSharedPreferences("AllValues", MODE_PRIVATE);
            // The default "false" stands for no stored value, the same text the check below treats
            // as absent.
            allPath = preferences.getString("all", "false");
            if (allPath.equalsIgnoreCase("false")) {
                whichDatabaseUse(shareUrl,suggestionFlag);
            } else {
                databaseCheck = true;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            databaseCheck =true;
        }
        // Both conditions are needed: databaseCheck alone is also set by the catch, while allPath
        // may still hold the "false" fallback.
        if (databaseCheck && !allPath.equalsIgnoreCase("false")) {
            // The reference is built by plain string concatenation with no separator added, so a
            // stored value ending in "/" is what reaches a child named allMovie.
            Firebase refAllMovie = new Firebase(allPath+"allMovie");
            refAllMovie.keepSynced(true);
            refAllMovie.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        boolean vidFoundOrNot =false;
                        // Each child is one catalogue entry; the loop stops at the first match.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // Here url is the activity field, not shareUrl: an empty field means
                            // the link came from a dynamic link and is matched on htmlFile,
                            // otherwise on videoUrl. The local url declared inside a branch
                            // shadows the field only within that branch.
                            if (url.equalsIgnoreCase("")){
                                if (shareUrl.equalsIgnoreCase(snapshot.child("htmlFile").getValue().toString())) {
                                    String activity = snapshot.child("activity").getValue().toString();
                                    String url = snapshot.child("videoUrl").getValue().toString();
                                    String title = snapshot.child("movieName").getValue().toString();
                                    String key = snapshot.child("keyName").getValue().toString();
                                    String path = snapshot.child("pathName").getValue().toString();
                                    String number = snapshot.child("latest").getValue().toString();
                                    String Catergory = snapshot.child("catergory").getValue().toString();
                                    String imageUrlHorizontal = snapshot.child("ImageUrlHorizontal").getValue().toString();
                                    String imageUrlVertical = snapshot.child("ImageUrlVertical").getValue().toString();
                                    String rating = snapshot.child("rating").getValue().toString();
                                    String htmlFile = snapshot.child("htmlFile").getValue().toString();
                                    String industry = snapshot.child("Industry").getValue().toString();
                                    String driveImageHorizontalPoster = snapshot.child("driveImageUrlHorizontal").getValue().toString();
                                    String driveImageVerticalPoster = snapshot.child("driveImageUrlVertical").getValue().toString();
                                    if (title.equalsIgnoreCase("FALSE")) {
                                        title = "";
                                    }
                                    vidFoundOrNot=true;
                                    // The htmlFile branch always opens a player, whatever
                                    // suggestionFlag holds.
                                    openPlayer(activity, title, url, key, path, number, Catergory, imageUrlHorizontal,
                                            imageUrlVertical, rating, htmlFile, industry, driveImageHorizontalPoster, driveImageVerticalPoster);
                                    break;
                                }
                            }else {
                                // Extras links are matched on videoUrl and then routed by
                                // suggestionFlag: "0" opens a player, anything else a detail screen.
                                if (shareUrl.equalsIgnoreCase(snapshot.child("videoUrl").getValue().toString())) {
                                    String activity = snapshot.child("activity").getValue().toString();
                                    String url = snapshot.child("videoUrl").getValue().toString();
                                    String title = snapshot.child("movieName").getValue().toString();
                                    String key = snapshot.child("keyName").getValue().toString();
                                    String path = snapshot.child("pathName").getValue().toString();
                                    String number = snapshot.child("latest").getValue().toString();
                                    String Catergory = snapshot.child("catergory").getValue().toString();
                                    String imageUrlHorizontal = snapshot.child("ImageUrlHorizontal").getValue().toString();
                                    String imageUrlVertical = snapshot.child("ImageUrlVertical").getValue().toString();
                                    String rating = snapshot.child("rating").getValue().toString();
                                    String htmlFile = snapshot.child("htmlFile").getValue().toString();
                                    String industry = snapshot.child("Industry").getValue().toString();
                                    String driveImageHorizontalPoster = snapshot.child("driveImageUrlHorizontal").getValue().toString();
                                    String driveImageVerticalPoster = snapshot.child("driveImageUrlVertical").getValue().toString();
                                    if (title.equalsIgnoreCase("FALSE")) {
                                        title = "";
                                    }
                                    vidFoundOrNot=true;
                                    if (suggestionFlag.equalsIgnoreCase("0")){
                                        openPlayer(activity, title, url, key, path, number, Catergory, imageUrlHorizontal,
                                                imageUrlVertical, rating, htmlFile, industry, driveImageHorizontalPoster, driveImageVerticalPoster);
                                    }else {
                                        movieAndWebSeriesNotificationFunction(activity, title, url, key, path, number, Catergory, imageUrlHorizontal,
                                                imageUrlVertical, rating, htmlFile, industry, driveImageHorizontalPoster, driveImageVerticalPoster);
                                    }
                                    break;
                                }
                            }
                        }

                        // With no matching entry the dialog is closed, a toast is shown, and
                        // playerActivity is opened in place of this screen.
                        if (!vidFoundOrNot){
                            if(progressDialog!=null && progressDialog.isShowing()){
                                progressDialog.cancel();
                            }
                            Toast.makeText(shareActivity.this, "This link is expire please watch other videos", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(shareActivity.this,playerActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } catch (NullPointerException e) {
                        // A missing child in any scanned entry throws NullPointerException, caught
                        // here, which ends the scan without a dispatch.
                        e.printStackTrace();
                    }
                    // One search per lookup: a later change to the list starts no screen.
                    refAllMovie.removeEventListener(this);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }
    //get data for URl.........................................................for dataBase.................................................................................................................................
    private void getDataFromDataBase(final String url, final String suggestionFlag) {
        // Posts the stored refer number to a server script on a background thread, then searches
        // the returned JSON "movieList" array for the link and dispatches the way the Firebase
        // search does.
        SharedPreferences preferences = getSharedPreferences("AllValues",MODE_PRIVATE);
        // When "myRefer" was never stored, the fixed default text is sent in its place.
        String referNo = preferences.getString("myRefer","PRI98036");
        // Local AsyncTask: doInBackground runs the HTTP request off the main thread, and
        // onPostExecute parses and dispatches on the main thread, where activities can be started
        // and toasts shown.
        class movieDataRequest extends AsyncTask<String, Void, String> {
            private JSONObject jsonObject;
            private JSONArray jsonArray;
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                // doInBackground returns null on any caught network error; the dialog is then
                // closed, a toast is shown and playerActivity replaces this screen.
                if (result!=null){
                    try{
                        jsonObject = new JSONObject(result);
                        // getJSONArray throws JSONException if "movieList" is absent or not an
                        // array; the outer catch logs it.
                        jsonArray = jsonObject.getJSONArray("movieList");
                        boolean vidFoundOrNot =false;
                        try {
                            for ( int i=0;i<jsonArray.length();i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // The parameter url shadows the field here, so
                                // shareActivity.this.url is written out to test the field: empty
                                // selects matching on htmlFile, non-empty on videoUrl.
                                if (shareActivity.this.url.equalsIgnoreCase("")){
                                    if (url.equalsIgnoreCase(object.getString("htmlFile"))) {
                                        String activity = object.getString("activity");
                                        String url = object.getString("videoUrl");
                                        String key = object.getString("keyName");
                                        String path = object.getString("pathName");
                                        String number = object.getString("latest");
                                        String Catergory = object.getString("catergory");
                                        String imageUrlHorizontal = object.getString("ImageUrlHorizontal");
                                        String imageUrlVertical = object.getString("ImageUrlVertical");
                                        String title = object.getString("movieName");
                                        String rating = object.getString("rating");
                                        String htmlFile = object.getString("htmlFile");
                                        String industry = object.getString("Industry");
                                        String driveImageHorizontalPoster = object.getString("driveImageUrlHorizontal");
                                        String driveImageVerticalPoster = object.getString("driveImageUrlVertical");
                                        if (title.equalsIgnoreCase("FALSE")) {
                                            title = "";
                                        }
                                        vidFoundOrNot=true;
                                        // The htmlFile branch always opens a player, whatever
                                        // suggestionFlag holds.
                                        openPlayer(activity, title, url, key, path, number, Catergory, imageUrlHorizontal,
                                                imageUrlVertical, rating, htmlFile, industry, driveImageHorizontalPoster, driveImageVerticalPoster);
                                        break;
                                    }
                                }else {
                                    // url here is the method parameter, the link being resolved,
                                    // compared with each entry's videoUrl.
                                    if (url.equalsIgnoreCase(object.getString("videoUrl"))) {
                                        String activity = object.getString("activity");
                                        String url = object.getString("videoUrl");
                                        String key = object.getString("keyName");
                                        String path = object.getString("pathName");
                                        String number = object.getString("latest");
                                        String Catergory = object.getString("catergory");
                                        String imageUrlHorizontal = object.getString("ImageUrlHorizontal");
                                        String imageUrlVertical = object.getString("ImageUrlVertical");
                                        String title = object.getString("movieName");
                                        String rating = object.getString("rating");
                                        String htmlFile = object.getString("htmlFile");
                                        String industry = object.getString("Industry");
                                        String driveImageHorizontalPoster = object.getString("driveImageUrlHorizontal");
                                        String driveImageVerticalPoster = object.getString("driveImageUrlVertical");
                                        if (title.equalsIgnoreCase("FALSE")) {
                                            title = "";
                                        }
                                        vidFoundOrNot=true;
                                        // "0" opens a player, any other flag a detail screen.
                                        if (suggestionFlag.equalsIgnoreCase("0")){
                                            openPlayer(activity, title, url, key, path, number, Catergory, imageUrlHorizontal,
                                                    imageUrlVertical, rating, htmlFile, industry, driveImageHorizontalPoster, driveImageVerticalPoster);
                                        }else{
                                            movieAndWebSeriesNotificationFunction(activity, title, url, key, path, number, Catergory, imageUrlHorizontal,
                                                    imageUrlVertical, rating, htmlFile, industry, driveImageHorizontalPoster, driveImageVerticalPoster);
                                        }
                                        break;
                                    }
                                }
                            }
                            // No entry matched: the dialog is closed, a toast is shown and
                            // playerActivity replaces this screen.
                            if (!vidFoundOrNot){
                                if(progressDialog!=null && progressDialog.isShowing()){
                                    progressDialog.cancel();
                                }
                                Toast.makeText(shareActivity.this, "This link is expire please watch other videos", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(shareActivity.this,playerActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        }catch (JSONException e){
                            // A missing key in any entry makes getString throw JSONException,
                            // ending the scan here without reaching the not-found branch.
                            e.printStackTrace();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }catch (NullPointerException n){
                        n.printStackTrace();
                    }
                }else {
                    if(progressDialog!=null && progressDialog.isShowing()){
                        progressDialog.cancel();
                    }
                    Toast.makeText(shareActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(shareActivity.this,playerActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Only the "getMovieData" action is handled; any other first argument returns
                // null. params[1] carries the refer number.
                if(params[0].equals("getMovieData")){
                    try {
                        String referNumber = params[1];
                        URL url = new URL("http://backend.example/MovieFire/movieDataGet.php");
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        // setDoOutput(true) must be set before getOutputStream so a request body
                        // can be sent with the POST.
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                        // Builds an application/x-www-form-urlencoded body with a single referNo
                        // field; both name and value are URL-encoded as UTF-8.
                        String post_data = URLEncoder.encode("referNo", "UTF-8")+"="+URLEncoder.encode(referNumber, "UTF-8");
                        bufferedWriter.write(post_data);
                        bufferedWriter.flush();
                        // Closing the writer completes the body before getInputStream sends the
                        // request and waits for the response.
                        bufferedWriter.close();
                        outputStream.close();
                        InputStream inputStream = httpURLConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                        String result = "";
                        String line = "";
                        // readLine drops line terminators and the lines are joined directly, e.g.
                        // "{"a":" and "1}" become "{"a":1}".
                        while ((line = bufferedReader.readLine()) != null){
                            result +=line;
                        }
                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();
                        // A response status of 400 or above makes getInputStream throw
                        // IOException, which is caught below, so the method returns null.
                        return result;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException  n){
                        n.printStackTrace();
                    }catch (IllegalArgumentException i){
                        i.printStackTrace();
                    }
                }
                return null;
            }
        }
        movieDataRequest request = new movieDataRequest();
        // The two arguments become params[0] and params[1] in doInBackground.
        request.execute("getMovieData",referNo);
    }

    //Activity Start Function................................................................................................................................................
    private void  openPlayer(String activity,String title,String url,String key,String path, String number, String Catergory,
                                String imageUrlHorizontal, String imageUrlVertical,String rating,String htmlFile,String industry
            ,String driveImageHorizontalPoster,String driveImageVerticalPoster){
        // Maps the activity code to a screen: "1" VideoPlayer, "2" Youtube, "3" DrivePlayer, and
        // anything else playerActivity with a toast.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
        // A null code ends here after the dialog is closed, with no screen launched.
        if (activity != null) {
            switch (activity) {
                case "1": {
                    Intent intent = new Intent(shareActivity.this, VideoPlayer.class);
                    intent.putExtra("url", url);
                    intent.putExtra("movieName", title);
                    // flag is sent as the int 1 here, while the web series detail screen gets it
                    // as the String "1", so each receiver has to read the matching type.
                    intent.putExtra("flag", 1);
                    intent.putExtra("key", key);
                    intent.putExtra("path", path);
                    intent.putExtra("episode", number);
                    intent.putExtra("imageHorizontalPoster", imageUrlHorizontal);
                    intent.putExtra("imageVericalPoster", imageUrlVertical);
                    intent.putExtra("driveImageHorizontalPoster",driveImageHorizontalPoster);
                    intent.putExtra("driveImageVerticalPoster",driveImageVerticalPoster);
                    intent.putExtra("Catergory", Catergory);
                    intent.putExtra("activity", activity);
                    intent.putExtra("rating", rating);
                    intent.putExtra("industry", industry);
                    intent.putExtra("latestCatergory", "false");
                    // latest repeats the episode value under a second key.
                    intent.putExtra("latest", number);
                    intent.putExtra("htmlFile", htmlFile);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the
                    // task and clears activities above it; finish then removes this screen so back
                    // does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                }
                case "2": {
                    Intent intent = new Intent(shareActivity.this, Youtube.class);
                    intent.putExtra("url", url);
                    intent.putExtra("movieName", title);
                    intent.putExtra("flag", 1);
                    intent.putExtra("key", key);
                    intent.putExtra("path", path);
                    intent.putExtra("episode", number);
                    intent.putExtra("imageHorizontalPoster", imageUrlHorizontal);
                    intent.putExtra("imageVericalPoster", imageUrlVertical);
                    intent.putExtra("driveImageHorizontalPoster",driveImageHorizontalPoster);
                    intent.putExtra("driveImageVerticalPoster",driveImageVerticalPoster);
                    intent.putExtra("Catergory", Catergory);
                    intent.putExtra("activity", activity);
                    intent.putExtra("rating", rating);
                    intent.putExtra("industry", industry);
                    intent.putExtra("latestCatergory", "false");
                    intent.putExtra("latest", number);
                    intent.putExtra("htmlFile", htmlFile);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                }
                case "3": {
                    Intent intent = new Intent(shareActivity.this, DrivePlayer.class);
                    intent.putExtra("url", url);
                    intent.putExtra("flag", 1);
                    intent.putExtra("movieName", title);
                    intent.putExtra("key", key);
                    intent.putExtra("path", path);
                    intent.putExtra("episode", number);
                    intent.putExtra("imageHorizontalPoster", imageUrlHorizontal);
                    intent.putExtra("imageVericalPoster", imageUrlVertical);
                    intent.putExtra("driveImageHorizontalPoster",driveImageHorizontalPoster);
                    intent.putExtra("driveImageVerticalPoster",driveImageVerticalPoster);
                    intent.putExtra("Catergory", Catergory);
                    intent.putExtra("activity", activity);
                    intent.putExtra("rating", rating);
                    intent.putExtra("industry", industry);
                    intent.putExtra("latestCatergory", "false");
                    intent.putExtra("latest", number);
                    intent.putExtra("htmlFile", htmlFile);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                }
                default:{
                    // Covers every code other than "1" to "3", including an empty code.
                    Toast.makeText(shareActivity.this,"Video not found please watch other video",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(shareActivity.this,playerActivity.class);
                    startActivity(intent);
                    finish();

                    break;
                }
            }

        }
    }

    //movieAndWebSeriesNotificationFunction................,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,
    private void  movieAndWebSeriesNotificationFunction(String activity,String title,String url,String key,String path, String number, String category,
                                String imageUrlHorizontal, String imageUrlVertical,String rating,String htmlFile,String industry
            ,String driveImageHorizontalPoster,String driveImageVerticalPoster){
        // Opens a detail screen instead of a player: an industry of "webSeries", in any case, goes
        // to webDetailActivity, everything else to detailActivity.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
        if (activity != null) {
            try{
                // A null industry throws NullPointerException here, caught below, so nothing is
                // launched.
                if (industry.equalsIgnoreCase("webSeries") ) {
                    Intent intent = new Intent(shareActivity.this, webDetailActivity.class);
                    // For web series the "url" extra carries the horizontal poster, the video
                    // address moves to "videoUrl", and the horizontal drive poster is sent as
                    // "DriveUrl".
                    intent.putExtra("url", imageUrlHorizontal);
                    intent.putExtra("fullName", title);
                    // recentBackFlag is sent as the int 3 and flag as the String "1".
                    intent.putExtra("recentBackFlag",3);
                    intent.putExtra("flag", "1");
                    intent.putExtra("key", key);
                    intent.putExtra("season", path);
                    intent.putExtra("episodeNo", number);
                    intent.putExtra("imageHorizontalPoster", imageUrlHorizontal);
                    intent.putExtra("imageVericalPoster", imageUrlVertical);
                    intent.putExtra("DriveUrl", driveImageHorizontalPoster);
                    intent.putExtra("driveImageVerticalPoster",driveImageVerticalPoster);
                    intent.putExtra("videoUrl", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(shareActivity.this, detailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("movieName", title);
                    // backFlag is sent as the int 1; unlike the player intents, no "flag" extra is
                    // added.
                    intent.putExtra("backFlag",1);
                    intent.putExtra("key", key);
                    intent.putExtra("path", path);
                    intent.putExtra("episode", number);
                    intent.putExtra("imageHorizontalPoster", imageUrlHorizontal);
                    intent.putExtra("imageVericalPoster", imageUrlVertical);
                    intent.putExtra("driveImageHorizontalPoster",driveImageHorizontalPoster);
                    intent.putExtra("driveImageVerticalPoster",driveImageVerticalPoster);
                    intent.putExtra("Catergory", category);
                    intent.putExtra("activity", activity);
                    intent.putExtra("rating", rating);
                    intent.putExtra("industry", industry);
                    intent.putExtra("latestCatergory", "false");
                    intent.putExtra("latest", number);
                    intent.putExtra("shareUrl", htmlFile);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    private void getUserReferNoForCoinsCredit(String referPrime) {
    }

    private void GetWebSeriesPath(){
    }

}
