/*
 * Binds a list of captions and a parallel array of drawable ids into rows, and turns a tap on a
 * row into an action chosen by its adapter position. Positions 0 to 5 open other screens with
 * FLAG_ACTIVITY_CLEAR_TOP. Position 6 shows a progress dialog, waits two seconds, reads a base
 * path from shared preferences, and listens once on a Firebase node of version records. When a
 * record's version differs from the installed one, the code either starts a flexible Play Core
 * in-app update, whose downloaded state raises a restart snackbar, or shows a custom dialog that
 * opens a link or starts a download service. The holder keeps the download link and file stem in
 * fields so a later permission result can start the same download.
 */
package sytalio.apsolution.soffu.movies;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.ArrayList;

import sytalio.apsolution.soffu.DownloadSongService;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.recentActivity;
import sytalio.apsolution.soffu.movies.movie.watchLaterActivity;
import sytalio.apsolution.soffu.navigiationDrawer.ChatwithAdmin;
import sytalio.apsolution.soffu.navigiationDrawer.feedbackActivity;
import sytalio.apsolution.soffu.navigiationDrawer.invite;
import sytalio.apsolution.soffu.navigiationDrawer.privacyActivity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class sliderRecylerAdapter extends RecyclerView.Adapter<sliderRecylerAdapter.RecyclerViewHolder> {

    /**
     * Drawable resource ids indexed in step with arrayList; it needs at least as many entries as
     * arrayList, or binding a row past its end throws ArrayIndexOutOfBoundsException.
     */
    private int[] image;
    /**
     * Handed to every holder, which needs an Activity to start screens, show dialogs and request
     * permissions.
     */
    private Activity ctx;
    private ArrayList<String> arrayList;

    public sliderRecylerAdapter(ArrayList<String> arrayList,int[] image,Activity ctx){
        this.arrayList=arrayList;
        this.image=image;
        this.ctx=ctx;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the inflated layout
        // must contain the ids text and image that the holder looks up.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.movies_slider_layout,parent,false);
        return new RecyclerViewHolder(view,ctx);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The same position indexes both the caption list and the image array, so entry i of one
        // pairs with entry i of the other.
        holder.textView.setText(arrayList.get(position));
        holder.imageView.setImageResource(image[position]);
    }

    @Override
    public int getItemCount() {
        // The count follows only the caption list, so the image array's length is never checked
        // against it.
        return arrayList.size();
    }

    /**
     * Each holder is both the row's click listener and a Play Core install-state listener, and it
     * keeps its own update manager and download fields.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,InstallStateUpdatedListener {
        private ImageView imageView;
        private TextView textView;
        private Activity ctx;

//----------------For App Update---------------------------------
        private AppUpdateManager appUpdateManager;
        /**
         * Passed to startUpdateFlowForResult and matched again in onActivityResult to recognise
         * the update flow's result.
         */
        private final int MY_REQUEST_CODE=100;

        /**
         * Set by updateDialogBox and read again when the storage permission result arrives, so the
         * download can start with the same link and name.
         */
        private String appDownloadLink;
        private String APP_NAME;
        /**
         * Shared by requestPermissions and the switch in onRequestPermissionsResult, which only
         * reacts to this code.
         */
        private static final int PERMISSION_REQUEST_CODE =1;
//----------------------------------------------------------------
        public RecyclerViewHolder(@NonNull View itemView,Activity ctx) {
            super(itemView);
            this.ctx=ctx;
            // The whole row view takes the tap, not only its text or image.
            itemView.setOnClickListener(this);
            textView=itemView.findViewById(R.id.text);
            imageView=itemView.findViewById(R.id.image);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while the holder is not bound to a
            // position, and -1 matches no branch, so such a tap does nothing; positions above 6
            // are ignored too.
            if(getAdapterPosition() ==0){

                Intent intent=new Intent(ctx, feedbackActivity.class);
                intent.putExtra("activityFlag",1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
            }else if(getAdapterPosition()==1){

                Intent intent=new Intent(ctx, recentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
            }
            else if(getAdapterPosition()==2){
                Intent intent=new Intent(ctx, watchLaterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
            }

            else if(getAdapterPosition()==3){
                Intent intent=new Intent(ctx, invite.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag",1);
                ctx.startActivity(intent);
            }
            else if(getAdapterPosition()==4){
                Intent intent=new Intent(ctx, privacyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag",1);
                ctx.startActivity(intent);

            }
            else if(getAdapterPosition()==5){

                Intent intent=new Intent(ctx, ChatwithAdmin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag",1);
                ctx.startActivity(intent);
            }
            else if(getAdapterPosition()==6) {
                // Back can cancel the dialog but a touch outside cannot; cancelling it does not
                // stop the delayed check posted below.
                final ProgressDialog mProgressDialog = new ProgressDialog(ctx);
                mProgressDialog.setMessage("Please Wait...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                // A Handler built with no arguments uses the current thread's looper, here the
                // main thread that runs onClick, so appUpdateCode runs on the UI thread after 2000
                // ms.
                final Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appUpdateCode(mProgressDialog);
                    }
                },2000);

            }
        }

        private boolean appInstalledOrNot(String uri) {
            PackageManager pm = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    pm = ctx.getPackageManager();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            if (pm != null) {
                try {
                    pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                return false;
            }
            return true;
        }

        private void openApp(String packageName) {
            if (appInstalledOrNot(packageName)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://t.me/example_channel"));
                    intent.setPackage(packageName);
                    ctx.startActivity(intent);
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent gotomarket = new Intent(Intent.ACTION_VIEW, uri);
                    ctx.startActivity(gotomarket);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                    Intent gotoweb = new Intent(Intent.ACTION_VIEW, webUri);
                    ctx.startActivity(gotoweb);
                }
            }
        }

        private void appUpdateCode(ProgressDialog mProgressDialog) {
            // "false" is the sentinel for a missing base path, kept both when the key is absent
            // and when reading preferences throws; in that case nothing happens and the progress
            // dialog stays open.
            String basePath = "false";
            try {
                basePath = ctx.getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("mixData", "false");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (!basePath.equalsIgnoreCase("false")) {
                // The node name is appended to the base path with no separator, so the stored path
                // must already end with one.
                Firebase soffuappVersion = new Firebase(basePath+"soofuappVersion");
                soffuappVersion.keepSynced(true);
                soffuappVersion.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Every child of the node is read as one version record, so several
                        // children produce several result dialogs in turn.
                        for (DataSnapshot snapshot:dataSnapshot.getChildren()) {
                            // Stays 0 when the server value is not a whole number.
                            int latestVersion = 0;
                            try {
                                latestVersion = Integer.parseInt(snapshot.child("value").getValue().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            int installedVersion = 0;
                            String version = "";
                            PackageInfo pInfo = null;
                            try {
                                pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                                version = pInfo.versionName;
                                try {
                                    // The version name is parsed as a double and truncated: "2.7"
                                    // gives 2, so only the whole part is compared; a name such as
                                    // "2.7.1" fails to parse and leaves 0.
                                    installedVersion = (int) Double.parseDouble(version);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (mProgressDialog != null) {
                                    // The progress dialog is closed before any result is shown, on
                                    // every path through this record.
                                    mProgressDialog.cancel();
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // A NullPointerException from a missing child is caught here, so a
                            // record lacking any needed field shows nothing and the loop moves to
                            // the next record.
                            try {
                                // Any difference counts, including a server number lower than the
                                // installed one. For example, server 3 and installed "2.5" give 3
                                // != 2, which takes the update path.
                                if (latestVersion != installedVersion) {
                                    // "true" in any letter case chooses the in-app Play Core flow;
                                    // any other value reads text, flag, url, size and appName from
                                    // the record for the custom dialog.
                                    if (snapshot.child("playstoreUpdateShow").getValue().toString().equalsIgnoreCase("true")) {
                                        updateAppThroughtPlayStoreApi();
                                    } else {
                                        String text = snapshot.child("text").getValue().toString();
                                        String flag = snapshot.child("flag").getValue().toString();
                                        String downloadLink = snapshot.child("url").getValue().toString();
                                        long size = Long.parseLong(snapshot.child("size").getValue().toString());
                                        String apkFileName = snapshot.child("appName").getValue().toString();
                                        updateDialogBox(text, flag, downloadLink, size, apkFileName);

                                    }
                                } else {
                                    // Equal versions give a dialog that only the OK button closes,
                                    // since back and outside touches are disabled.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                                    builder.setCancelable(false);
                                    builder.setMessage("You are using the latest version of Soffu.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.setTitle("");
                                    try {
                                        alert.show();
                                    } catch (WindowManager.BadTokenException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        // One check per tap: a later change to the version node shows nothing.
                        soffuappVersion.removeEventListener(this);
                    }

                    // A cancelled read is ignored, so the progress dialog stays open until the
                    // user dismisses it.
                    @Override
                    public void onCancelled(@NonNull FirebaseError error) {

                    }
                });
            }
        }
        /**
         * Shows a non-cancellable update dialog built from the record's text, then records the
         * link and file stem for the download.
         */
        private void updateDialogBox(String text,final String flag, final String link, long size, String apkFileName) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            final View confirmView = inflater.inflate(R.layout.updatelayout, null);

            final Dialog updatDialog = new Dialog(ctx, R.style.CustomAlertDialog);
            updatDialog.setContentView(confirmView);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            // The window attributes are copied and applied only on KitKat and later; below that
            // the dialog keeps its default size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                lp.copyFrom(updatDialog.getWindow().getAttributes());
            }
            Resources resources = ctx.getResources();
            // The dialog takes 90% of each screen dimension, truncated: a width of 1080 px gives
            // 972 px, a height of 1920 px gives 1728 px.
            double sz = resources.getDisplayMetrics().widthPixels * 0.9;
            lp.width = (int) sz;
            sz = resources.getDisplayMetrics().heightPixels * 0.9;
            lp.height = (int) sz;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                updatDialog.getWindow().setAttributes(lp);
            }
            updatDialog.setCancelable(false);
            updatDialog.setCanceledOnTouchOutside(false);
            try {
                updatDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // Kept in a field so the permission-result path can start the download after the user
            // grants access.
            appDownloadLink=link;


            // Writes the full file name into a static field of playerActivity.
            playerActivity.apkFileName =apkFileName;
            APP_NAME="";

            // App name is the file name up to the first '.'
            int count = 0;
            // "app-v2.apk" gives "app-v2"; a name with no dot is kept whole, and a name that
            // starts with a dot gives an empty string.
            while (count < apkFileName.length()) {
                if (apkFileName.charAt(count) == '.') {
                    break;
                } else {
                    APP_NAME += apkFileName.charAt(count);
                }
                count++;
            }
            TextView txt = confirmView.findViewById(R.id.text);
            txt.setText(text);

            Button okay = confirmView.findViewById(R.id.update);
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatDialog.cancel();
                    // A flag of "1" opens the link in a viewer; any other non-null value downloads
                    // the file; a null flag makes the button only close the dialog.
                    if (null != flag) {
                        if (flag.equalsIgnoreCase("1")) {
                            goUpdateThroughPlayStore(link);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Runtime permission checks apply only from API 23; earlier
                                // devices got the permission at install time and download at once.
                                if (checkPermission()) {

                                    // Code for above or equal 23 API Oriented Device
                                    // Your Permission granted already
                                    Toast.makeText(ctx,"Downloading start",Toast.LENGTH_LONG).show();
                                    // The service intent carries the link, the folder "Download/"
                                    // and the stem computed above as the saved name.
                                    ctx.startService(DownloadSongService.getDownloadService(ctx, link, "Download" + "/", APP_NAME));
                                } else {
                                    // Without the permission the download does not start here; it
                                    // only starts from the grant handler in the inner activity
                                    // class below.
                                    requestPermission(); // Code for permission
                                }

                            } else {

                                // Code for Below 23 API Oriented Device
                                Toast.makeText(ctx,"Downloading start",Toast.LENGTH_LONG).show();
                                ctx.startService(DownloadSongService.getDownloadService(ctx, link, "Download" + "/" , APP_NAME));
                            }
                        }
                    }
                }
            });

        }

        /**
         * Opens the link with ACTION_VIEW; if no app can handle it, the exception is logged and
         * the user sees nothing.
         */
        private void goUpdateThroughPlayStore(String link) {
            try {
                Uri uri = Uri.parse(link);
                Intent gotomarket = new Intent(Intent.ACTION_VIEW, uri);
                ctx.startActivity(gotomarket);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        private boolean checkPermission() {
            // Checks the permission without asking the user; a denied state returns false.
            int result = ContextCompat.checkSelfPermission(ctx, WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        private void requestPermission() {

            // The rationale check is true after an earlier denial; then only a toast appears and
            // no request is made, so the user must grant the permission in settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(ctx, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(ctx, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }

        /**
         * Each call creates a new manager and registers this holder on it, so install-state
         * updates reach onStateUpdate.
         */
        private void updateAppThroughtPlayStoreApi() {
            //--------------start-----------------------------------
            appUpdateManager = AppUpdateManagerFactory.create(ctx);

            appUpdateManager.registerListener(this);

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    // The flow starts only when an update is available and the flexible type is
                    // allowed; otherwise nothing is shown.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            // The flexible flow lets the user keep using the app while it
                            // downloads; its result is delivered to the activity with
                            // MY_REQUEST_CODE.
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.FLEXIBLE,
                                    ctx,
                                    MY_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        @Override
        public void onStateUpdate(InstallState state) {
            // Only the DOWNLOADED state acts; downloading, installing, failed and other states are
            // ignored.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            }
        }
        private void popupSnackbarForCompleteUpdate() {

            // The snackbar anchors on the view with id overview_coordinator_layout found in ctx,
            // and stays until the user acts because its length is indefinite.
            Snackbar snackbar =
                    Snackbar.make(
                            ctx.findViewById(R.id.overview_coordinator_layout),
                            "Update is Completed.",
                            Snackbar.LENGTH_INDEFINITE);
            // completeUpdate installs the downloaded flexible update, and Play Core restarts the
            // app to do so.
            snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
            snackbar.setActionTextColor(ctx.getResources().getColor(R.color.white_light));
            snackbar.show();
        }


        /**
         * An inner class of the holder, so its callbacks read the holder's ctx, request codes and
         * stored download fields.
         */
        class activity extends AppCompatActivity {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == MY_REQUEST_CODE) {
                    // Any result other than RESULT_OK, such as the user declining, asks Play Core
                    // for the update again.
                    if (resultCode != RESULT_OK) {
                        updateAppThroughtPlayStoreApi();

                    } else {
                        Toast.makeText(ctx, "Update is Complete Please Restart the App", Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                switch (requestCode) {
                    case PERMISSION_REQUEST_CODE:
                        // An empty result array, which comes back when the request is interrupted,
                        // does nothing; each entry is handled on its own, and one permission asked
                        // gives one entry.
                        if (grantResults.length > 0) {
                            for (int grantResult : grantResults) {
                                if (grantResult == PackageManager.PERMISSION_DENIED) {
                                    Toast.makeText(ctx, "Permission Denied", Toast.LENGTH_LONG).show();
                                    Toast.makeText(ctx, "Downloading Failed", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ctx,"Downloading start",Toast.LENGTH_LONG).show();
                                    // Reuses the link and stem stored by updateDialogBox, so it
                                    // depends on that dialog having run first in this holder.
                                    ctx.startService(DownloadSongService.getDownloadService(ctx, appDownloadLink, "Download" + "/" , APP_NAME));
                                }
                            }
                        }
                        break;


                }
            }
        }


    }
}
