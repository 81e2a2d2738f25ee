/*
 * Opens detailActivity with extras built from a seeded allMovie row and checks its buttons against
 * the database. Play picks VideoPlayer, Youtube or DrivePlayer by the row's activity code. Save
 * and unsave edit the playlist under soffuPlaylist/<myRefer>, and like and unlike change counts
 * under LikeandView. Share builds a link, download hands off to InnerDownloadActivity and the
 * DownloadManager, and recommendations come from the catalogue that the main screen's refresh
 * caches. open starts the screen and runs a second of queued work, refer stores myRefer, and put
 * writes playlist-shaped entries.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.Download.InnerDownloadActivity;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.player.DrivePlayer;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.player.Youtube;

/** The movie detail screen: play, save, like, share, download and recommendations. */
public class MovieDetailTest extends AppTestBase {
    // allMovie keys of the seed
    private static final String MONSOON_CHASE = "0";   // Bollywood, Action, activity "1"
    private static final String LAUGH_LANE = "1";      // Bollywood, Comedy, activity "2"
    private static final String PAPER_ROBOTS = "2";    // Hollywood, Animated, activity "3"
    /**
     * Root of the seeded database. The playlist, the catalogue and the version nodes all sit under
     * it.
     */
    private static final String DB = "https://movies-db.example/";

    @Test
    public void playOpensThePlayerThatTheSourceCodeNames() {
        // "1": VideoPlayer; it reads its ad ids from the database, and as no ad fills, its
        // "Please Wait" ends without waiting for its timer
        click(open(MONSOON_CHASE), R.id.playLayout);
        VideoPlayer video = follow(VideoPlayer.class);
        assertEquals("https://videos.example/monsoon-chase.mp4", video.getIntent().getStringExtra("url"));
        run(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // "2": Youtube hands the link to a viewer
        click(open(LAUGH_LANE), R.id.playLayout);
        follow(Youtube.class);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://youtube.example/watch?v=laugh-lane", view.getDataString());

        // other codes: DrivePlayer, which opens the Drive link once no ad has shown
        click(open(PAPER_ROBOTS), R.id.playLayout);
        follow(DrivePlayer.class);
        // Thirteen seconds of run time let DrivePlayer's wait end before the viewer intent is
        // read.
        run(13000);
        view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://drive.example/file/paper-robots/view", view.getDataString());
    }

    @Test
    public void saveAddsTheTitleToThePlaylistAndUnsaveTakesItOut() {
        refer("1001");
        detailActivity detail = open(MONSOON_CHASE);
        // Starts unsaved: savegrey shows and saveblue is hidden.
        assertSaved(detail, false);

        click(detail, R.id.savegrey);
        run(500);
        // The seed playlist for 1001 already holds key 1, Wheat Fields. The new entry takes the
        // next integer key, 2, and leaves key 1 untouched.
        DataSnapshot saved = read(DB + "user/soffuPlaylist/1001/2");
        assertEquals("Monsoon Chase", saved.child("movieName").getValue());
        assertEquals("https://videos.example/monsoon-chase.mp4", saved.child("videoUrl").getValue());
        assertEquals("https://share.example/monsoon-chase.html", saved.child("htmlFile").getValue());
        assertEquals("Action", saved.child("catergory").getValue());
        assertEquals("1", saved.child("activity").getValue());
        assertEquals("Wheat Fields", read(DB + "user/soffuPlaylist/1001/1").child("movieName").getValue());
        assertSaved(detail, true);

        // coming back, the marker comes from the playlist; unsave removes only this title
        detail = open(MONSOON_CHASE);
        assertSaved(detail, true);
        click(detail, R.id.saveblue);
        run(500);
        assertFalse(read(DB + "user/soffuPlaylist/1001/2").exists());
        assertTrue(read(DB + "user/soffuPlaylist/1001/1").exists());
        assertSaved(detail, false);
    }

    @Test
    public void playlistKeysFollowIntegerOrderAndTheOldestGoesPastFifty() {
        refer("1001");
        // With keys 1 to 10, sorting as strings would put "9" last and the new key would be 10,
        // overwriting "Old 10". Sorting as integers gives 11, which is what is asserted.
        for (int k = 2; k <= 10; k++) {
            put(DB + "user/soffuPlaylist/1001/" + k, "Old " + k);
        }
        click(open(MONSOON_CHASE), R.id.savegrey);
        run(500);
        assertEquals("Old 10", read(DB + "user/soffuPlaylist/1001/10").child("movieName").getValue());
        assertEquals("Monsoon Chase", read(DB + "user/soffuPlaylist/1001/11").child("movieName").getValue());

        // Keys 1 through 51 make 51 entries. Saving Laugh Lane adds key 52 and drops key 1, the
        // oldest, so the count stays at 51.
        for (int k = 12; k <= 51; k++) {
            put(DB + "user/soffuPlaylist/1001/" + k, "Old " + k);
        }
        click(open(LAUGH_LANE), R.id.savegrey);
        run(500);
        DataSnapshot playlist = read(DB + "user/soffuPlaylist/1001");
        assertEquals(51, playlist.getChildrenCount());
        assertFalse(playlist.child("1").exists());
        assertEquals("Laugh Lane", playlist.child("52").child("movieName").getValue());
    }

    @Test
    public void savedMarkerReadsThePlaylistThatSaveWritesForAnyReferCode() {
        // Another refer's playlist already holds Monsoon Chase. The marker reads only USER1001's
        // playlist, so it starts unsaved, and the save lands at key 1 of that empty playlist.
        put(DB + "user/soffuPlaylist/PRI98036/1", "Monsoon Chase");
        refer("USER1001");
        assertSaved(open(MONSOON_CHASE), false);

        click(open(MONSOON_CHASE), R.id.savegrey);
        run(500);
        assertEquals("Monsoon Chase", read(DB + "user/soffuPlaylist/USER1001/1").child("movieName").getValue());
        assertSaved(open(MONSOON_CHASE), true);
    }

    @Test
    public void likeAndUnlikeAreCountedInTheLikeNode() {
        detailActivity detail = open(MONSOON_CHASE);
        click(detail, R.id.likegrey);
        run(500);
        // Row 0 of LikeandView is Monsoon Chase's, and a like takes its count from "0" to "1".
        assertEquals("1", read("https://likes-store.example/LikeandView/0/like").getValue().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.likeblue).getVisibility());

        click(detail, R.id.likeblue);
        run(500);
        assertEquals("0", read("https://likes-store.example/LikeandView/0/like").getValue().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.likegrey).getVisibility());
        // Row 1, Laugh Lane's, stays at "0", so unlike changed only the row for this title.
        assertEquals("0", read("https://likes-store.example/LikeandView/1/like").getValue().toString());
    }

    @Test
    public void unlikePassesOverALikeRowWithoutAName() {
        // Like row 0 loses its movieName. Unliking Laugh Lane must pass over that row and still
        // reset row 1 to "0".
        new Firebase("https://likes-store.example/LikeandView/0/movieName").removeValue();
        detailActivity detail = open(LAUGH_LANE);
        click(detail, R.id.likegrey);
        run(500);
        click(detail, R.id.likeblue);
        run(500);
        assertEquals("0", read("https://likes-store.example/LikeandView/1/like").getValue().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.likegrey).getVisibility());
    }

    @Test
    public void shareOpensTheChooserWithTheTitlesLink() {
        click(open(MONSOON_CHASE), R.id.shareButton);
        run(500);
        String text = sharedText();
        assertTrue(text, text.contains(
                "https://share-links.example/?link=https://share.example/monsoon-chase.html&apn=sytalio.apsolution.soffu"));
    }

    @Test
    public void downloadOpensTheDownloadScreenWhichStartsTheMovieDownload() {
        // Laugh Lane, activity "2", hides the download icon, while Monsoon Chase, activity "1",
        // shows it.
        assertEquals(View.GONE, open(LAUGH_LANE).findViewById(R.id.downloadIcon).getVisibility());

        detailActivity detail = open(MONSOON_CHASE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.downloadIcon).getVisibility());
        click(detail, R.id.downloadIcon);
        InnerDownloadActivity download = follow(InnerDownloadActivity.class);
        assertTrue(texts(download).contains("Monsoon Chase"));

        click(download, R.id.innerDownloadButton);
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals("https://videos.example/monsoon-chase.mp4", request.getUri().toString());
        // The destination file name is the title run through playerActivity.validMovieName, plus
        // ".mp4".
        assertEquals(playerActivity.validMovieName("Monsoon Chase") + ".mp4", request.getDestination().getLastPathSegment());
    }

    @Test
    public void recommendationsListTheSameCategoryAndDoNotRepeatOnRestart() {
        // the main screen's refresh caches the catalogue that recommendations come from
        click(start(playerActivity.class, new Intent(app, playerActivity.class)), R.id.refreshData);
        run(4000);
        assertNotNull(app.getSharedPreferences("AllValues", 0).getString("AllDataList", null));

        ActivityController<detailActivity> controller = Robolectric.buildActivity(detailActivity.class, intent(MONSOON_CHASE)).setup();
        run(1000);
        // Harbour King is the only seed title recommended for Monsoon Chase.
        assertEquals("[Harbour King]", recommended(controller.get()).toString());

        // Taking the screen through stop and restart must leave the list unchanged, with no
        // recommendations added twice.
        controller.pause().stop().restart().start().resume();
        run(1000);
        assertEquals("[Harbour King]", recommended(controller.get()).toString());
    }

    // --- helpers ---

    private detailActivity open(String key) {
        detailActivity detail = start(detailActivity.class, intent(key));
        run(1000);
        return detail;
    }

    /** The extras MoreListAdapter sends for a seed catalogue row. */
    private Intent intent(String key) {
        DataSnapshot row = read(DB + "all/allMovie/" + key);
        Intent intent = new Intent(app, detailActivity.class);
        intent.putExtra("url", (String) row.child("videoUrl").getValue());
        intent.putExtra("movieName", (String) row.child("movieName").getValue());
        intent.putExtra("imageHorizontalPoster", (String) row.child("ImageUrlHorizontal").getValue());
        intent.putExtra("imageVericalPoster", (String) row.child("ImageUrlVertical").getValue());
        intent.putExtra("driveImageHorizontalPoster", (String) row.child("driveImageUrlHorizontal").getValue());
        intent.putExtra("driveImageVerticalPoster", (String) row.child("driveImageUrlVertical").getValue());
        // Each key is the one detailActivity reads, spelled the same way.
        intent.putExtra("Catergory", (String) row.child("catergory").getValue());
        intent.putExtra("activity", (String) row.child("activity").getValue());
        intent.putExtra("shareUrl", (String) row.child("htmlFile").getValue());
        intent.putExtra("rating", (String) row.child("rating").getValue());
        intent.putExtra("industry", (String) row.child("Industry").getValue());
        // backFlag 0 is what a catalogue row sends, unlike the 3 that MoreActivity passes on.
        intent.putExtra("backFlag", 0);
        return intent;
    }

    private void refer(String refer) {
        // commit writes synchronously, so the screen opened next reads this refer.
        app.getSharedPreferences("AllValues", 0).edit().putString("myRefer", refer).commit();
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when the view has a click listener, so this also checks
        // that the button is wired up.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static void assertSaved(Activity detail, boolean saved) {
        // Exactly one of the two markers is visible: saveblue when saved, savegrey otherwise.
        assertEquals(saved ? View.VISIBLE : View.GONE, detail.findViewById(R.id.saveblue).getVisibility());
        assertEquals(saved ? View.GONE : View.VISIBLE, detail.findViewById(R.id.savegrey).getVisibility());
    }

    private static List<String> recommended(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Reads the adapter's productList directly, so the names come without laying out the list.
        for (justAddedMessages item : ((MoreListAdapter) list.getAdapter()).productList) {
            names.add(item.getMovieName());
        }
        return names;
    }

    /** A playlist-shaped entry with the given title. */
    private static void put(String url, String movieName) {
        // Only movieName differs between entries. Category, activity and video link are fixed,
        // since the tests check titles and keys alone.
        Map<String, String> entry = new HashMap<>();
        entry.put("movieName", movieName);
        entry.put("catergory", "Drama");
        entry.put("activity", "1");
        entry.put("videoUrl", "https://videos.example/old.mp4");
        new Firebase(url).setValue(entry);
    }
}
