/*
 * Runs a chat screen where the user's typed messages are pushed to a Firebase tree at the stored
 * "mixData" prefix plus "soffuChatMessage/" plus the user's "myRefer" value. That same path is
 * then watched, and each data change rebuilds the RecyclerView. The "AllValues" preferences file
 * is the shared state: "firstMessageSendOrNot" decides at start whether the intro panel shows or
 * history is loaded, "MyObject" holds a cached JSON message list, and "myRefer" marks which rows
 * are the user's own. Each successful send also starts a background HTTP POST with a fixed
 * recipient refer and the text, and the first send attempt may show one interstitial ad.
 */
package sytalio.apsolution.soffu.navigiationDrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.networkError;

public class ChatwithAdmin extends AppCompatActivity {

    /**
     * Starts hidden and appears when the user scrolls upward. Tapping it jumps the list back to
     * the newest message.
     */
    private ImageView scrollButton;
    private EditText messageText;
    private RecyclerView recyclerView;
    /**
     * Used by onStart, onPause and onStop.
     */
    private networkError internetCheck=new networkError();
    /**
     * Reassigned on every send and on every getChildNode call, so it always holds the most
     * recently created path.
     */
    private Firebase reference;
    /**
     * The one listener on the conversation and the path it listens on. getChildNode replaces it,
     * onStop removes it and onStart adds it again.
     */
    private ValueEventListener chatListener;
    private Firebase chatReference;
    private chatAdapter adapter;
    /**
     * Replaced with a new list each time Firebase reports a change or the cache is read. The
     * adapter receives that same list.
     */
    private List<chatMessages> messageList;
    private LinearLayout midLayout;
    private LinearLayoutManager linear;
    /**
     * Shows the date of whichever row was bound last. It is visible only while scrollButton is.
     */
    private TextView dateText;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd FirstInterstitialAd;
    /**
     * Stays true until the first sendMessage call. At most one interstitial is attempted per
     * activity instance.
     */
    private boolean adFlag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatwith_admin);

        Toolbar toolbar=findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        try {
            // Html.fromHtml colours the title white. On API levels below 19 the title is left
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Chat with Admin</font>"));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        midLayout=findViewById(R.id.midPanel);
        dateText=findViewById(R.id.dateText);
        messageText=findViewById(R.id.message);
        ImageView sendButton=findViewById(R.id.sendButton);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendMessage();
            }
        });



        recyclerView=findViewById(R.id.chatRecylerView);
        recyclerView.setHasFixedSize(true);
        linear=new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages in view when the list is longer than the
        // screen.
        linear.setStackFromEnd(true);
        recyclerView.setLayoutManager(linear);
        dateText.setVisibility(View.GONE);


        scrollButton=findViewById(R.id.scrollButton);
        scrollButton.setVisibility(View.GONE);

        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh layout manager stacked from the end resets the scroll position to the
                // bottom. The linear field is replaced as a result.
                linear=new LinearLayoutManager(ChatwithAdmin.this);
                linear.setStackFromEnd(true);
                recyclerView.setLayoutManager(linear);
                scrollButton.setVisibility(View.GONE);
            }
        });

        messageText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter sends, so one press sends once. Returning true
                // consumes the event, so the key is not passed on to the field.
                if (event.getAction()== KeyEvent.ACTION_DOWN && keyCode ==KeyEvent.KEYCODE_ENTER){
                    sendMessage();
                    return true;
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means scrolling toward newer rows, so the jump button and date hide.
                // Negative dy shows them. The visibility checks skip repeated calls while the
                // scroll continues.
                if(dy > 0 && scrollButton.getVisibility() == View.VISIBLE){
                    scrollButton.setVisibility(View.GONE);
                    dateText.setVisibility(View.GONE);
                } else if(dy < 0 && scrollButton.getVisibility() != View.VISIBLE){
                    scrollButton.setVisibility(View.VISIBLE);
                    dateText.setVisibility(View.VISIBLE);
                }
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        // The default false means no message was ever recorded as sent. In that case the intro
        // panel shows and no history is loaded.
        boolean firstMessageSent = sharedPreferences.getBoolean("firstMessageSendOrNot", false);
        if (firstMessageSent == false){
            midLayout.setVisibility(View.VISIBLE);
        }else {
            midLayout.setVisibility(View.GONE);
            readDataIntoFile();
        }


        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }



        // Loaded once here. Its listener does nothing, so only isAdLoaded in sendMessage decides
        // whether it is shown.
        interstitialAd=new com.facebook.ads.InterstitialAd(this,"FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
        // An empty string is used when no AdMob unit id was stored.
        String admobAdd=sharedPreferences.getString("admobinterstitialId","");
        /*Manage First Ad*/
        FirstInterstitialAd=new InterstitialAd(this);
        FirstInterstitialAd.setAdUnitId(admobAdd);
        // Requested up front so it may be ready by the time of the first send.
        FirstInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Attaches an AdMob listener whose callbacks only forward to the base implementations. Nothing
     * happens if the ad object is null.
     */
    private void FirstadManage(){
        if (FirstInterstitialAd!=null){
            try {
                FirstInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }
                });
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Today's date as a two-digit day, three-letter month name and four-digit year joined by
     * hyphens, using the default locale.
     */
    private String Date(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMM-yyyy");
        return mdformat.format(calendar.getTime());
    }

    /**
     * Current time on a 24-hour clock. For example, 2:07 PM gives "14:07".
     */
    private String time(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm");
        return mdformat.format(calendar.getTime());
    }

    /**
     * Validates the text, writes one message to Firebase, sends the notification POST, and starts
     * listening on the conversation path. It then tries the one-time ad.
     */
    private void sendMessage(){
        String date=Date();

        String time=time();
        String mixData="false";
        try {
            SharedPreferences sharedPreferencesMixData = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            // When "mixData" is missing or "false", nothing is pushed and the typed text stays in
            // the box.
            mixData = sharedPreferencesMixData.getString("mixData", "false");
        }catch (NullPointerException e){
            e.printStackTrace();
        }


        String messageContent=messageText.getText().toString();
        // Only a zero-length string is rejected. Whitespace-only text is sent as it is.
        if (messageContent.isEmpty()){
            Toast.makeText(this,"Can't send empty messsage",Toast.LENGTH_LONG).show();
        }else {
            // A visible intro panel means this is the first send in this screen's session.
            if (midLayout.getVisibility()==View.VISIBLE){
                midLayout.setVisibility(View.GONE);
                if (mixData.equalsIgnoreCase("false")){


                    //don't Fetch data
                }else {
                    //fetch data
                    reference = new Firebase(mixData+"soffuChatMessage");
                    // Writing through child(Refer) on the "soffuChatMessage" root reaches the same
                    // node as the location built below. push() adds a new unique child key, so
                    // earlier messages are kept.
                    reference.keepSynced(true);

                    SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Recorded so the next onCreate hides the intro panel and loads history
                    // instead.
                    editor.putBoolean("firstMessageSendOrNot", true);
                    editor.apply();
                    String Refer = sharedPreferences.getString("myRefer", "PRI98036");


                    // whoSend is the user's own refer, so the adapter aligns the row as the
                    // user's. A seen value of "false" shows the single tick.
                    chatMessages chatMessages = new chatMessages(messageContent, time, date, Refer, "false");
                    reference.child(Refer).push().setValue(chatMessages);


                    String location=mixData+"soffuChatMessage/"+Refer;

                    String adminRefer="PRI628196";


                    // The POST runs on a background thread, so sending does not wait for it.
                    // getChildNode then attaches a listener that repaints the list with the new
                    // message.
                    sendNotification(adminRefer,messageContent);
                    /*Send chat Notification*/



                    getChildNode(location);
                    messageText.setText("");


                }
            }else {
                // The intro panel is already hidden here, so the reference is built directly on
                // the conversation path.
                SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                String Refer = sharedPreferences.getString("myRefer", "PRI98036");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("firstMessageSendOrNot", true);
                editor.apply();

                // The sent flag above is saved even when this branch skips the Firebase write.
                if (mixData.equalsIgnoreCase("false")){

                }else {

                    String location=mixData+"soffuChatMessage/"+Refer;
                    reference=new Firebase(location);
                    reference.keepSynced(true);

                    chatMessages chatMessages=new chatMessages(messageContent,time,date,Refer,"false");
                    reference.push().setValue(chatMessages);
                    String adminRefer="PRI628196";
                    sendNotification(adminRefer,messageContent);
                    /*Send Chat Notification*/


                    getChildNode(location);
                    messageText.setText("");
                }
            }

        }

        // The flag is cleared on the first call whatever the outcome, including an empty message.
        // AdMob is preferred, and the Facebook ad is used only when AdMob is not ready. If neither
        // is loaded, no later send tries again.
        if (adFlag==true){
            adFlag=false;
            if (FirstInterstitialAd!=null){
                if (FirstInterstitialAd.isLoaded()==true){
                    FirstInterstitialAd.show();
                }else if (interstitialAd!=null){
                    if (interstitialAd.isAdLoaded()==true){
                        interstitialAd.show();
                    }
                }
            }else {
                if (interstitialAd!=null){
                    if (interstitialAd.isAdLoaded()==true){
                        interstitialAd.show();
                    }
                }
            }
        }
    }

    /**
     * Registers a value listener at the given path, in place of the one registered before.
     * Firebase calls onDataChange with a full snapshot of all messages there and again after
     * every change.
     */
    private void getChildNode(String location){
        if (chatListener!=null){
            chatReference.removeEventListener(chatListener);
        }
        reference=new Firebase(location);
        reference.keepSynced(true);
        chatReference=reference;
        chatListener=reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list and adapter are rebuilt from scratch on each change. The end-stacked
                // layout then shows the newest rows.
                messageList=new ArrayList<>();
                for (DataSnapshot snapshot:dataSnapshot.getChildren()){
                    try{
                        // A child missing any of the five fields throws on getValue().toString()
                        // and is skipped. Its siblings are still added.
                        messageList.add(new chatMessages(snapshot.child("message").getValue().toString(),snapshot.child("time").getValue().toString(),snapshot.child("date").getValue().toString(),snapshot.child("whoSend").getValue().toString(),snapshot.child("seen").getValue().toString()));
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }
                try {
                    adapter=new chatAdapter(ChatwithAdmin.this,messageList);
                    recyclerView.setAdapter(adapter);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    /**
     * Loads the cached message list from "MyObject". With the empty default, Gson returns null,
     * which becomes an empty list.
     */
    private void readDataIntoFile(){
        String mixData="false";
        try{
            SharedPreferences sharedPreferences=getSharedPreferences("AllValues",Context.MODE_PRIVATE);
            Gson gson=new Gson();
            String json=sharedPreferences.getString("MyObject","");
            Type type=new TypeToken<List<chatMessages>>(){}.getType();
            messageList=gson.fromJson(json,type);
            if (messageList==null){
                messageList=new ArrayList<>();
            }
            try {
                mixData = sharedPreferences.getString("mixData", "false");
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            // With an empty cache, history is fetched from Firebase only when the refer is all
            // digits and longer than two characters and a base path is stored. For example,
            // "12345" qualifies, but a refer containing letters, such as the default, leaves the
            // list blank.
            if (messageList.size()==0){
                /*Check and fetch existing data*/
                String Refer = sharedPreferences.getString("myRefer", "PRI98036");
                SharedPreferences.Editor editor = sharedPreferences.edit();

                if (Refer.matches("[0-9]+") && Refer.length()>2 && !mixData.equalsIgnoreCase("false")){

                    // Marking the first message as sent keeps the intro panel hidden on later
                    // starts once history has been fetched.
                    editor.putBoolean("firstMessageSendOrNot", true);
                    editor.apply();
                    String location = mixData+"soffuChatMessage/"+Refer;
                    getChildNode(location);
                }
            }else {
                try {
                    // A non-empty cache is shown directly without contacting Firebase.
                    adapter = new chatAdapter(this, messageList);
                    recyclerView.setAdapter(adapter);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        }catch (NoSuchMethodError e){
            e.printStackTrace();
        }catch (NullPointerException exception){
            exception.printStackTrace();
        }


    }

    /**
     * Declared as an inner, non-static class because binding reads the activity's preferences and
     * writes to its dateText.
     */
    public class chatAdapter extends RecyclerView.Adapter<chatAdapter.RecyclerViewHolder>{
        private Context ctx;
        private List<chatMessages> messageList;

        private chatAdapter(Context ctx,List<chatMessages> messageList){
            this.ctx=ctx;
            this.messageList=messageList;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater=LayoutInflater.from(parent.getContext());
            View view=inflater.inflate(R.layout.chatlayout,parent,false);
            return new RecyclerViewHolder(view,ctx);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            chatMessages chatMessage=messageList.get(position);

            RelativeLayout layout=holder.layout;
            // Preferences are read on every bind, so a changed refer affects rows as they are next
            // bound.
            SharedPreferences sharedPreferences=getSharedPreferences("AllValues",Context.MODE_PRIVATE);
            String myRefer=sharedPreferences.getString("myRefer","PRI98036");
            // The user's own messages go to the left, everyone else's to the right.
            if (chatMessage.getWhoSend().equals(myRefer)){
                layout.setGravity(Gravity.LEFT);
                holder.imageView.setImageResource(R.drawable.userchat12);
            }else {
                layout.setGravity(Gravity.RIGHT);
                holder.imageView.setImageResource(R.mipmap.ic_launcher_background);
            }
            String seen=chatMessage.getSeen();
            // A null seen value leaves both ticks as the recycled view last had them.
            if (seen!=null){
                if (seen.equals("false")){
                    holder.singleTickImage.setVisibility(View.VISIBLE);
                    holder.doubleTickImage.setVisibility(View.GONE);
                }else {
                    holder.singleTickImage.setVisibility(View.GONE);
                    holder.doubleTickImage.setVisibility(View.VISIBLE);
                }
            }

            holder.message.setText(chatMessage.getMessage());
            holder.time.setText(chatMessage.getTime());
            // Each bind overwrites the header, so it tracks whichever row the RecyclerView bound
            // most recently while scrolling.
            dateText.setText(chatMessage.getDate());
        }

        @Override
        public int getItemCount() {
            // The list is never null here, because both getChildNode and readDataIntoFile ensure
            // it is non-null before building an adapter.
            return messageList.size();
        }

        class RecyclerViewHolder extends RecyclerView.ViewHolder{
            TextView message;
            TextView time;
            Context ctx;
            RelativeLayout layout;
            ImageView imageView,singleTickImage,doubleTickImage;

            /**
             * Looks up the row's views once, so binding does not have to search the layout again.
             */
            private RecyclerViewHolder(View itemView,Context ctx){
                super(itemView);
                this.ctx=ctx;
                message=itemView.findViewById(R.id.messageText);
                time=itemView.findViewById(R.id.timeText);
                layout=itemView.findViewById(R.id.messageLayout);
                imageView=itemView.findViewById(R.id.userImage);
                singleTickImage=itemView.findViewById(R.id.sendTick);
                doubleTickImage=itemView.findViewById(R.id.seenTick);
            }
        }
    }


    /**
     * Defines and runs a one-off AsyncTask. Its first argument is an action tag, and the second
     * and third are the refer and message.
     */
    private void sendNotification(String referNo,String message){
        class notificationRequest extends AsyncTask<String,Void,String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);


            }

            @Override
            protected String doInBackground(String... strings) {

                // Any tag other than "chatMessage" does no network work and returns null.
                if (strings[0].equals("chatMessage")){
                    try{
                        String refer=strings[1];
                        String imessage=strings[2];
                        URL url=new URL("https://chat-backend.example/MovieFire/chatNotification.php");
                        HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        OutputStream outputStream=httpURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,StandardCharsets.UTF_8));
                        // Builds a form-encoded body. For example, refer "12" and message "hi
                        // there" give "referNo=12&message=hi+there".
                        String data= URLEncoder.encode("referNo","UTF-8")+"="+ URLEncoder.encode(refer,"UTF-8")+"&"+URLEncoder.encode("message","UTF-8")+"="+ URLEncoder.encode(imessage,"UTF-8");
                        bufferedWriter.write(data);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();
                        InputStream inputStream=httpURLConnection.getInputStream();
                        // The reply is decoded as ISO-8859-1 and its lines are joined without
                        // separators. onPostExecute ignores the result.
                        BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String response="";
                        String line="";
                        while ((line=bufferedReader.readLine())!=null){
                            response+=line;
                        }
                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();
                        return response;
                    }catch (MalformedURLException mue){
                        // Network and encoding failures are logged, and the task falls through to
                        // return null.
                        mue.printStackTrace();
                    }catch (IOException ie){
                        ie.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }
                return null;
            }
        }

        notificationRequest request=new notificationRequest();
        request.execute("chatMessage",referNo,message);
    }





    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, not only on the first launch.
        internetCheck.checkInternet(this);
        // Follows the conversation again; removed first so that the start right after onCreate
        // keeps one listener.
        if (chatListener!=null){
            chatReference.removeEventListener(chatListener);
            chatReference.addValueEventListener(chatListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onStart check, so no dialog outlives the visible screen.
        internetCheck.cancelDailogBox();
    }

    @Override
    protected void onStop() {
        // Called before super.onStop. If the base onStop throws IllegalArgumentException, it is
        // called once more without a guard.
        internetCheck.ondestory(this);
        try {
            super.onStop();
        }catch (IllegalArgumentException IAE){
            super.onStop();
        }
        if (chatListener!=null){
            chatReference.removeEventListener(chatListener);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate acts like Back. The event is then still passed to the
        // base class.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
