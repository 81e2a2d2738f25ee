/*
 * Listens for connectivity broadcasts on an activity and, on each one and once right after
 * registering, asks ConnectivityManager whether the active network is connected. It then shows or
 * drops a single AlertDialog. The receiver, the activity it was registered on and the dialog are
 * the shared state. unregister and cancelDailogBox reset them to null, so later calls start clean.
 */
package sytalio.apsolution.soffu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Shows a "no internet connection" dialog while the device is offline and dismisses it when the
// connection comes back. One instance per activity: checkInternet in onStart, cancelDailogBox in
// onPause, ondestory in onStop. No method throws.
public class networkError {

    private AlertDialog dialog;
    private BroadcastReceiver receiver;
    /**
     * unregisterReceiver has to be called on the activity that registered. ondestory therefore
     * ignores its argument and uses this field.
     */
    private Activity registeredActivity;

    public networkError() {
    }

    public void checkInternet(final Activity activity) {
        if (activity == null) {
            return;
        }
        // a second call without ondestory replaces the earlier registration
        unregister();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                update(activity);
            }
        };
        try {
            activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // This is set only after registration succeeds, so unregister never tries to remove a
            // receiver that failed to register.
            registeredActivity = activity;
        } catch (RuntimeException e) {
            e.printStackTrace();
            receiver = null;
        }
        // The check runs at once, so an activity that starts offline shows the dialog without
        // waiting for a broadcast.
        update(activity);
    }

    public void cancelDailogBox() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // the window may already be gone
            e.printStackTrace();
        }
        // The field is cleared even if dismiss threw, so the next showDialog builds a fresh
        // dialog.
        dialog = null;
    }

    public void ondestory(Activity activity) {
        unregister();
        cancelDailogBox();
    }

    private void unregister() {
        if (receiver != null && registeredActivity != null) {
            try {
                registeredActivity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        receiver = null;
        registeredActivity = null;
    }

    private void update(Activity activity) {
        if (isConnected(activity)) {
            cancelDailogBox();
        } else {
            showDialog(activity);
        }
    }

    private boolean isConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                // With no service available, the device counts as online and no dialog is shown.
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // offline.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // without ACCESS_NETWORK_STATE nothing can be told: treat as online
            e.printStackTrace();
            return true;
        }
    }

    private void showDialog(Activity activity) {
        // At most one dialog at a time: a showing dialog is not stacked again, and none is shown
        // for a finishing activity. A dialog closed with OK is no longer showing, so the next
        // offline update builds a new one.
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        try {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle("No internet connection")
                    .setMessage("Please check your mobile data or Wi-Fi connection.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // This only dismisses. The dialog field still points to it, but
                            // isShowing is now false.
                            d.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        } catch (RuntimeException e) {
            // BadTokenException when the activity window is not there any more
            e.printStackTrace();
            dialog = null;
        }
    }
}
