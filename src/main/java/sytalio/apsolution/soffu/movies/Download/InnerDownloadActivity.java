/*
 * Download screen for one title. A direct file link (activity "1") is handed to the device's
 * DownloadManager, saved in the public Download folder under the title's name; a YouTube or
 * Drive link is opened with ACTION_VIEW instead. Back and the up arrow finish.
 */
package sytalio.apsolution.soffu.movies.Download;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.playerActivity;

public class InnerDownloadActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult so the download resumes after the storage prompt.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Read from the intent in onCreate, and used later by the click handler and the permission
     * result.
     */
    private String movieName;
    private String url;
    private String activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_download);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.screens_download_title);
        setSupportActionBar(toolbar);
        try {
            // If the action bar is missing, the exception is only logged and the up arrow is not
            // shown.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        movieName = getIntent().getStringExtra("movieName");
        url = getIntent().getStringExtra("url");
        activity = getIntent().getStringExtra("activity");

        // setText(null) shows an empty line.
        TextView nameText = findViewById(R.id.innerDownloadName);
        nameText.setText(movieName);

        Button downloadButton = findViewById(R.id.innerDownloadButton);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing against the literal also handles a missing extra: a null activity goes
                // to openLink.
                if ("1".equals(activity)) {
                    // Below Android 10 a file in the public folder needs the storage permission.
                    if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29
                            && ContextCompat.checkSelfPermission(InnerDownloadActivity.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The click does nothing more here. The download starts from
                        // onRequestPermissionsResult once the permission is granted.
                        ActivityCompat.requestPermissions(InnerDownloadActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    } else {
                        startDownload();
                    }
                } else {
                    openLink();
                }
            }
        });
    }

    private void startDownload() {
        // The name is cleaned by playerActivity.validMovieName. An empty result falls back to
        // "video".
        String name = movieName == null ? "" : playerActivity.validMovieName(movieName);
        if (name.isEmpty()) {
            name = "video";
        }
        // getFileExtensionFromUrl ignores the query and returns "" when there is no extension.
        // ".../film.mkv?x=1" gives "Title.mkv", while ".../stream" gives "Title.mp4".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        name += "." + (extension == null || extension.isEmpty() ? "mp4" : extension);

        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // The system shows progress and a completion notification, as set above.
            downloadManager.enqueue(request);
            Toast.makeText(this, "Downloading start", Toast.LENGTH_LONG).show();
        } catch (IllegalArgumentException e) {
            // Not an http(s) link.
            e.printStackTrace();
            Toast.makeText(this, "Downloading Failed", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            // The Download folder cannot be made.
            e.printStackTrace();
            Toast.makeText(this, "Downloading Failed", Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "Downloading Failed", Toast.LENGTH_LONG).show();
        }
    }

    private void openLink() {
        try {
            // The link opens in whatever app handles it. With no such app, the failure is only
            // logged and the screen stays as it is.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // grantResults can be empty when the prompt is interrupted, and that counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow was enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
