/*
 * Lets the user share either an invite link or the installed app's own APK file. onStart shows a
 * blocking "Please Wait" dialog (bar), starts a 20-second timer and, while firstTimeFlag is true,
 * fetches the link. That fetch reads a base path from the "AllValues" preferences, first fetching
 * and storing config from a fixed Firebase node when none is saved. The link node either gives a
 * ready link or leads to building a short dynamic link from the user's referral code. The invite
 * image comes from a cached URL or from Firebase. A link arriving or the image load finishing
 * cancels the timer, and the static urlLink keeps the fetched link for the rest of the process.
 */
package sytalio.apsolution.soffu.navigiationDrawer;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.networkError;

public class invite extends AppCompatActivity{
    /**
     * Lifecycle calls go in this order: checkInternet in onStart, cancelDailogBox in onPause,
     * ondestory in onStop.
     */
    private networkError internetCheck=new networkError();
    /**
     * Created fresh in each onStart. It is cancelled when a link arrives, when the image load ends
     * either way, or in onStop; if it runs out, it closes bar and shows a slow-connection toast.
     */
    private CountDownTimer countDownTimer;
    private ImageView shareImage;
    private TextView shareButtonText;
    /**
     * Static, so it outlives this activity; an empty string means no link has been fetched yet,
     * and onCreate uses that to choose whether the link spinner shows.
     */
    private static String urlLink ="";
    /**
     * Static; while true, every onStart starts the link fetch again. Only the successful
     * short-link path sets it to false.
     */
    private static boolean firstTimeFlag=true;
    private Button copyButton;
    /**
     * The clickable share area; onCreate also declares a local RadioButton with the same name, so
     * there the plain name means the radio button and this.shareButton means this layout.
     */
    private RelativeLayout shareButton;
    private TextView sharelinkText;
    private ProgressBar linkBar;
    /**
     * progressDialog is created on each share tap and closed by the share method; bar is shown
     * once per onCreate and closed by image load, timer expiry, onPause or onStop.
     */
    private ProgressDialog progressDialog,bar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Invite Friends");
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        linkBar=findViewById(R.id.linkProgressBar);
        shareButtonText=findViewById(R.id.shareButtonText);
        // This local shadows the shareButton field for the rest of onCreate.
        RadioButton shareButton=findViewById(R.id.shareLink);
        RadioButton shareApk=findViewById(R.id.shareApk);
        shareImage=findViewById(R.id.shareImage);
        sharelinkText=findViewById(R.id.sharelinkText);
        copyButton=findViewById(R.id.taptoCopy);
        this.shareButton=findViewById(R.id.shareButton);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is created on every tap and replaces the previous reference;
                // sendInvitation and shareApkFile cancel it after starting the chooser.
                progressDialog=new ProgressDialog(invite.this);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
               // whichFileShare is true for the link option and false for the APK option, as set
               // by the two radio buttons below.
               if (whichFileShare){
                   sendInvitation();
               }else {
                   shareApkFile();
               }

            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyShareLink();
            }
        });
        // Shown before any data loads; it stays up until the image loads, the 20 s timer ends, or
        // the screen pauses or stops.
        bar=new ProgressDialog(this);
        bar.setMessage("Please Wait...");
        bar.setCanceledOnTouchOutside(false);
        bar.show();
        // Because urlLink is static, a screen reopened after a successful fetch shows the saved
        // link at once with no spinner.
        if (urlLink.equalsIgnoreCase("")) {
            linkBar.setVisibility(View.VISIBLE);
            // The fetch paths call setClickable(true) on this layout once a link is known.
            this.shareButton.setClickable(false);
        } else {
            linkBar.setVisibility(View.GONE);
        }
        sharelinkText.setText(urlLink);
        // Preselects the link option so it matches the default whichFileShare = true.
        shareButton.setChecked(true);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Link mode shows the link text and copy button; APK mode below hides them.
                whichFileShare = true;
                sharelinkText.setVisibility(View.VISIBLE);
                copyButton.setVisibility(View.VISIBLE);
                shareButtonText.setText("share invite link");
            }
        });
        shareApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichFileShare = false;
                sharelinkText.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                shareButtonText.setText("share Apk");
            }
        });
    }
    /**
     * Declared after onCreate but initialised with the object, before onCreate runs; true shares
     * the link text, false shares the APK.
     */
    private boolean whichFileShare =true;
    private void shareApkFile(){
        // sourceDir is the path of the installed base APK, which is the file copied below.
        String sourceDir = getApplicationContext().getApplicationInfo().sourceDir;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.android.package-archive");

        File sourceFile = new File(sourceDir);
        try {
            // The copy goes to <external cache>/ExtractedApk/soffu.apk. If the folder or file
            // can't be created, the method returns without sharing.
            File destinationFile = new File(getExternalCacheDir()+"/ExtractedApk");
            if(!destinationFile.isDirectory())
                if(!destinationFile.mkdirs())
                    return;

            // An existing soffu.apk is reused; FileOutputStream truncates it, so each share writes
            // a fresh full copy.
            destinationFile = new File(destinationFile.getPath() + "/soffu.apk");
            if(!destinationFile.exists())
                if(!destinationFile.createNewFile())
                    return;

            // Both streams are closed when the copy ends, also when a read or write fails.
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(destinationFile)) {

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop. For example, a 2500-byte file
                // is copied as chunks of 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            if (progressDialog!=null){
                progressDialog.cancel();
            }

            // A content URI from the app's FileProvider, readable by the app the user picks.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", destinationFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share app via"));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyShareLink(){
        // Copies whatever the link text currently shows, which is empty if no link has been
        // fetched yet.
        String copyText=sharelinkText.getText().toString();
        // Below API 11 only the older text clipboard exists; newer versions store a plain-text
        // ClipData labelled "share Link".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard=(android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copyText);
        }else{
            ClipboardManager clipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip=ClipData.newPlainText("share Link",copyText);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(this, "Link is copy", Toast.LENGTH_LONG).show();
    }
    private void sendInvitation(){
        // Reads urlLink at tap time; the share button is clickable only once a link is known.
        String messageBody="Install this Amazing App to Watch Movies & WebSeries and Much More \n" + urlLink;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Install Amazing Soofu App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, messageBody);
        // The same plain message also goes in as the HTML extra for apps that read that key.
        sharingIntent.putExtra(Intent.EXTRA_HTML_TEXT, messageBody);
        startActivity(Intent.createChooser(sharingIntent, "Share With"));
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
    /**
     * Gets the invite link. It needs a stored "mixData" base path; without one it goes to
     * GetWebSeriesPath, which stores the path and calls back here.
     */
    private void fetchShareLink() {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        // "false" is the marker for "no base path stored", both as the default here and in the
        // check below.
        String basePath="false";
        try{
            SharedPreferences preferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            basePath=preferences.getString("mixData","false");
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        if (!basePath.equalsIgnoreCase("false")) {
            // The child key is appended straight to the stored string, with no separator added
            // between them.
            Firebase mRef = new Firebase(basePath+"soofuappDownloadLink");
            mRef.keepSynced(true);
            // The listener stays registered only until the node gives a whole answer, so a later
            // change neither reruns the branch logic nor piles up listeners on each onStart.
            mRef.addValueEventListener(new ValueEventListener() {
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        // If either child is missing, getValue() returns null and toString throws.
                        // The NullPointerException is caught below, so no link is set and the
                        // spinner stays.
                        String showOrNot = snapshot.child("showOrNot").getValue().toString();
                        String link =snapshot.child("link").getValue().toString();
                        // "false" means build a personal link from the referral code through
                        // ShortLink; any other value makes the "link" child the shared link as it
                        // stands.
                        if (showOrNot.equalsIgnoreCase("false")){
                        SharedPreferences preferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        // When no referral code is stored, this built-in default code is used.
                        String myRefer = preferences.getString("myRefer", "PRI98036");
                        String privateUrlLink = "share-host.example/MovieFire/shareFiles/" + myRefer + ".html";
                        String linkSharing = "https://share-links.example/?link=http://" + privateUrlLink + "&apn=sytalio.apsolution.soffu&amv=1";
                        ShortLink(linkSharing);
                        }else{
                            // This branch enables sharing but leaves firstTimeFlag true, so the
                            // next onStart fetches again.
                            urlLink =link;
                            linkBar.setVisibility(View.GONE);
                            sharelinkText.setText(urlLink);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            shareButton.setClickable(true);
                        }
                        mRef.removeEventListener(this);
                    } catch (NullPointerException n) {
                        n.printStackTrace();
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }

            });

        }else{
            // No base path yet: fetch the config first. GetWebSeriesPath stores mixData and calls
            // this method again.
            GetWebSeriesPath();
        }
    }
    /**
     * Asks Firebase Dynamic Links to shorten the long link, using the given prefix. The result
     * comes back later to a listener tied to this activity's lifecycle.
     */
    private void ShortLink( String url) {
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLongLink(Uri.parse(url))
                .setDomainUriPrefix("share-links.example")
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink =null;
                            // Below KITKAT shortLink stays null, so urlLink keeps its old value
                            // while the spinner still hides and sharing is enabled.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                shortLink = task.getResult().getShortLink();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                task.getResult().getPreviewLink();
                            }
                            // Cleared here so later onStart calls reuse the static urlLink instead
                            // of fetching again.
                            firstTimeFlag=false;
                            if (shortLink != null) {
                                urlLink = shortLink.toString();
                            }
                            linkBar.setVisibility(View.GONE);
                            sharelinkText.setText(urlLink);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            shareButton.setClickable(true);

                        } else {
                            Toast.makeText(invite.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Reads the fixed config node and copies its children into the "AllValues" preferences, then
     * retries the link fetch. Each child is stored under its own name, except webSeries, which
     * becomes "webSeriesPath".
     */
    private void GetWebSeriesPath(){
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        Firebase mRef = new Firebase("https://app-database.example/path");
        mRef.keepSynced(true);
        mRef.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    // If any child is missing, the NullPointerException is caught and nothing is
                    // stored or retried, because all reads come before apply.
                    String webSeriesPath=snapshot.child("webSeries").getValue().toString();
                    String movie=snapshot.child("movie").getValue().toString();
                    String all=snapshot.child("all").getValue().toString();
                    String recent=snapshot.child("recent").getValue().toString();
                    String mixData=snapshot.child("mixData").getValue().toString();
                    SharedPreferences preferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    String driveImageShowOrNot=snapshot.child("driveImageShowOrNot").getValue().toString();
                    editor.putString("driveImageShowOrNot",driveImageShowOrNot);
                    editor.putString("webSeriesPath",webSeriesPath);
                    editor.putString("all",all);
                    editor.putString("recent",recent);
                    editor.putString("movie",movie);
                    editor.putString("mixData",mixData);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the call below already sees the new "mixData".
                    editor.apply();
                    // One read of the config per call: a later change fetches nothing again.
                    mRef.removeEventListener(this);
                    fetchShareLink();
                } catch (NullPointerException n) {
                    n.printStackTrace();
                }
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }

        });
    }

    /**
     * Fetches the invite image URL and share text from the base path + "soofushareImage", caches
     * both in preferences, and loads the image. It does nothing if no base path is stored yet.
     */
    private void getImageUrl() {
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        String basePath="false";
        try{
            SharedPreferences preferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            basePath=preferences.getString("mixData","false");
        }catch (NullPointerException n){
           n.printStackTrace();
        }
        if (!basePath.equalsIgnoreCase("false")) {
            Firebase mRef = new Firebase(basePath+"soofushareImage");
            mRef.keepSynced(true);
            mRef.addValueEventListener(new ValueEventListener() {
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        String imageUrl = snapshot.child("imageUrl").getValue().toString();
                        String shareText = snapshot.child("shareText").getValue().toString();
                        SharedPreferences preferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("inviteImageUrl", imageUrl);
                        editor.putString("inviteText", shareText);
                        editor.apply();
                        // Glide shows the placeholder while loading and the same banner on error,
                        // scaled to 400x400 and kept in both disk caches.
                        if (imageUrl != null) {
                            try {
                                Glide
                                        .with(invite.this)
                                        .load(imageUrl)
                                        .override(400, 400)
                                        .placeholder(R.drawable.banner_hoirzontal_image)
                                        .error(R.drawable.banner_hoirzontal_image)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .listener(new RequestListener<String, GlideDrawable>() {
                                            @Override
                                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                // Load failure only stops the timeout; bar stays
                                                // until onPause or onStop. Returning false lets
                                                // Glide show the error drawable.
                                                if (countDownTimer != null) {
                                                    countDownTimer.cancel();
                                                }
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                try {
                                                    // BadTokenException is caught for the case where the
                                                    // window is gone by the time the image arrives.
                                                    bar.cancel();
                                                    if (countDownTimer != null) {
                                                        countDownTimer.cancel();
                                                    }
                                                } catch (WindowManager.BadTokenException w) {
                                                    w.printStackTrace();
                                                }
                                                return false;
                                            }
                                        })
                                        .into(shareImage);
                            } catch (IllegalArgumentException i) {
                                i.printStackTrace();
                            } catch (NullPointerException n) {
                                n.printStackTrace();
                            }
                        }
                    }catch (NullPointerException n){
                        n.printStackTrace();
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }

            });

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        internetCheck.checkInternet(this);
        // 20000 ms in total with 1000 ms ticks; the ticks do nothing, and only the finish matters.
        countDownTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                bar.cancel();
                Toast.makeText(invite.this, "Your internet connection is very slow please check it and try again", Toast.LENGTH_LONG).show();
            }
        };
        countDownTimer.start();
        // The link fetch runs only until a short link has been built once in this process.
        if (firstTimeFlag) {
            fetchShareLink();
        }
        // Runs on every start, so the image request happens even when no link fetch does.
        offlineDataShow();
    }

    /**
     * Loads the invite image from the URL cached by getImageUrl. Only when none is cached does it
     * go to Firebase, so once a URL is saved this screen never refreshes it.
     */
    private void offlineDataShow() {
        SharedPreferences preferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        String imageUrl = preferences.getString("inviteImageUrl", null);
        preferences.getString("inviteText", null);
        if (imageUrl != null) {
            try {
                Glide
                        .with(this)
                        .load(imageUrl)
                        .override(400,400)
                        .error(R.drawable.banner_hoirzontal_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                try {
                                    // Guarded because the callback can fire after bar has been
                                    // cancelled.
                                    if (bar != null) {
                                        bar.cancel();
                                    }
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                } catch (WindowManager.BadTokenException w) {
                                    w.printStackTrace();
                                }
                                return false;
                            }
                        })
                        .into(shareImage);
            } catch (IllegalArgumentException i) {
                i.printStackTrace();
            } catch (NullPointerException n) {
                n.printStackTrace();
            }
        } else {
            getImageUrl();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the connectivity dialog and the loading dialog so neither outlives the visible
        // screen.
        internetCheck.cancelDailogBox();
        if (bar!=null&&bar.isShowing()){
            bar.cancel();
        }
    }
    @Override
    protected void onStop() {
        // Called before super.onStop.
        internetCheck.ondestory(this);
        try {
            super.onStop();
        }catch (IllegalArgumentException i){
            super.onStop();
        }
        try{
            if (bar!=null) {
                bar.cancel();
            }
            // Cancelling here stops onFinish from touching the dialog or showing a toast after the
            // screen stops; onStart makes a new timer.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }catch (WindowManager.BadTokenException w){
            w.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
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

        // The toolbar up arrow, enabled on KITKAT and above in onCreate, acts as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
