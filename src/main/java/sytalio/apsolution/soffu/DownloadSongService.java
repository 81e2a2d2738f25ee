/*
 * Has the device's DownloadManager fetch an APK into
 * <external storage>/<dir><name>.apk; the system then broadcasts ACTION_DOWNLOAD_COMPLETE,
 * which playerActivity listens for.
 */
package sytalio.apsolution.soffu;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

public class DownloadSongService extends Service {

    /**
     * Keys for the extras. getDownloadService writes them and onStartCommand reads them back, so
     * both sides must use the same strings.
     */
    private static final String URL = "url";
    private static final String DIR = "dir";
    private static final String NAME = "name";

    /**
     * The dir value is joined straight onto name, so it must end with a separator. For example,
     * dir "apps/" and name "x" give <external storage>/apps/x.apk.
     */
    public static Intent getDownloadService(Context ctx, String url, String dir, String name) {
        Intent intent = new Intent(ctx, DownloadSongService.class);
        intent.putExtra(URL, url);
        intent.putExtra(DIR, dir);
        intent.putExtra(NAME, name);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String name = intent.getStringExtra(NAME);
        File file = new File(Environment.getExternalStorageDirectory(), intent.getStringExtra(DIR) + name + ".apk");
        // DownloadManager would save beside an existing file under a new name, and the
        // completion handler opens this exact path.
        if (file.exists()) {
            file.delete();
        }
        try {
            // The Request constructor throws IllegalArgumentException for a link that is not http
            // or https. Either exception is only logged, and the service still stops below.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(intent.getStringExtra(URL)));
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(file));
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // enqueue passes the download to the system service and returns at once, so this
            // service has no work left to keep it alive.
            downloadManager.enqueue(request);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // stopSelf(startId) stops the service only if no later start has arrived. START_NOT_STICKY
        // keeps a killed service from being restarted without an intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
