/*
 * Robolectric tests of the invite screen, which shows and shares a download link read from the
 * database's soofuappDownloadLink node. The tests write that node, and the path config node,
 * through Firebase to steer what the screen reads. The screen keeps the link and a first-time flag
 * in static fields, so @Before resets both by reflection so that no test sees a link fetched by an
 * earlier one. openInvite reaches the screen through the drawer after the refer number is stored;
 * two tests start it directly instead.
 */
package sytalio.apsolution.soffu.navigiationDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.Firebase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.playerActivity;

public class InviteTest extends AppTestBase {

    /**
     * Node with the children "link" (the URL shown) and "showOrNot" (whether to show it or the
     * device's own share-files link).
     */
    private static final String DOWNLOAD_LINK = "https://movies-db.example/mix/soofuappDownloadLink";

    /** The screen keeps the fetched link and its fetch flag in statics; each test starts afresh. */
    @Before
    public void forgetTheLink() {
        // ReflectionHelpers finds the fields by name, so renaming either field in invite makes
        // this setup throw.
        ReflectionHelpers.setStaticField(invite.class, "urlLink", "");
        ReflectionHelpers.setStaticField(invite.class, "firstTimeFlag", true);
    }

    @Test
    public void seedLinkIsShownSharedAndCopied() {
        invite screen = openInvite();
        TextView link = screen.findViewById(R.id.sharelinkText);
        // The value of the link node in the seed data.
        assertEquals("https://downloads.example/soffu.apk", link.getText().toString());
        // Once a link is known, the progress bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.linkProgressBar).getVisibility());

        screen.findViewById(R.id.shareButton).performClick();
        assertTrue(sharedText().endsWith("\nhttps://downloads.example/soffu.apk"));

        screen.findViewById(R.id.taptoCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the link in the clipboard as the first item of the primary clip, with a
        // toast.
        assertEquals("https://downloads.example/soffu.apk", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link is copy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenDownloadLinkGivesTheDevicesOwnShareFilesLink() {
        // With showOrNot set to "false", the screen builds its link from refer number 1001: a
        // shareFiles/1001.html page on the share host, wrapped in a share-links URL carrying the
        // package name and amv=1.
        new Firebase(DOWNLOAD_LINK + "/showOrNot").setValue("false");
        invite screen = openInvite();
        assertEquals("https://share-links.example/?link=http://share-host.example/MovieFire/shareFiles/1001.html"
                        + "&apn=sytalio.apsolution.soffu&amv=1",
                ((TextView) screen.findViewById(R.id.sharelinkText)).getText().toString());
        // A link built on the device also makes sharing available.
        assertTrue(screen.findViewById(R.id.shareButton).isClickable());
    }

    @Test
    public void shareIsNotClickableUntilALinkIsKnown() {
        // With no link stored, the screen waits: share is not clickable and the progress bar stays
        // visible.
        new Firebase(DOWNLOAD_LINK + "/link").removeValue();
        invite screen = openInvite();
        View share = screen.findViewById(R.id.shareButton);
        assertFalse(share.isClickable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linkProgressBar).getVisibility());

        // While no link is known, a later write still reaches the open screen, which then shows it
        // and enables share.
        new Firebase(DOWNLOAD_LINK + "/link").setValue("https://downloads.example/new.apk");
        run(200);
        assertTrue(share.isClickable());
        assertEquals("https://downloads.example/new.apk",
                ((TextView) screen.findViewById(R.id.sharelinkText)).getText().toString());
    }

    /** The main screen as the launcher leaves it, then its drawer's "Invite Friends" row. */
    private invite openInvite() {
        playerActivity main = start(playerActivity.class, new Intent(app, playerActivity.class));
        // the refer number comes from the backend in the background
        for (int i = 0; i < 300 && !app.getSharedPreferences("AllValues", 0).contains("myRefer"); i++) {
            run(100);
        }
        main.findViewById(R.id.backButton).performClick();
        run(500);
        RecyclerView drawer = main.findViewById(R.id.silderLinear).findViewById(R.id.recyclerView);
        // Row 3 of the drawer opens the invite screen.
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        invite screen = follow(invite.class);
        // Gives the screen's link read time to finish before the tests inspect it.
        run(500);
        return screen;
    }

    @Test
    public void theLinkIsReadAtEachStartAndNotOnLaterChanges() {
        // opened with no base path stored, so the screen reads the config first
        ActivityController<invite> screen = Robolectric.buildActivity(invite.class, new Intent(app, invite.class)).setup();
        run(500);
        // Two extra stop/start cycles must still leave the seed link shown.
        for (int i = 0; i < 2; i++) {
            screen.pause().stop().start().resume();
            run(500);
        }
        TextView link = screen.get().findViewById(R.id.sharelinkText);
        assertEquals("https://downloads.example/soffu.apk", link.getText().toString());

        // Once a link is shown, a change to the node while the screen runs is not applied.
        new Firebase(DOWNLOAD_LINK + "/link").setValue("https://downloads.example/new.apk");
        run(500);
        assertEquals("https://downloads.example/soffu.apk", link.getText().toString());
        // Writing to the path config node does not make the screen read the link again either.
        new Firebase("https://movies-db.example/path/driveImageShowOrNot").setValue("true");
        run(500);
        assertEquals("https://downloads.example/soffu.apk", link.getText().toString());

        // A fresh start reads the link again, so the changed value appears only now.
        screen.pause().stop().start().resume();
        run(500);
        assertEquals("https://downloads.example/new.apk", link.getText().toString());
    }

    @Test
    public void theApkIsSharedAsAContentUriTheChosenAppMayRead() {
        invite screen = start(invite.class, new Intent(app, invite.class));
        run(500);
        // Pressing shareApk makes the share button send the installed APK instead of the link
        // text.
        screen.findViewById(R.id.shareApk).performClick();
        screen.findViewById(R.id.shareButton).performClick();
        // The share is wrapped in a chooser, so the send intent sits in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri apk = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The APK goes out as a FileProvider content URI under the app's fileprovider authority
        // and its extracted_apk path, not as a file path.
        assertEquals("content://sytalio.apsolution.soffu.fileprovider/extracted_apk/soffu.apk", apk.toString());
        // Without the read-grant flag, the app picked in the chooser could not open the content
        // URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
