/*
 * Drives NewsActivity under Robolectric on the feed file stubs/feed.xml and reads its screen
 * through NewsStart. The tests check that a launch without a feed URL finishes at once and still
 * handles the settings menu, that the rows follow the feed, that a refresh replaces the rows and
 * that a failed refresh keeps them and adds the error alert. They also check that tapping a row
 * starts SingleNewsActivity with the item's link, including the fourth tap, whose test is named
 * for the interstitial. Croutons are cancelled after every test so that one test's alert cannot
 * appear in the next one's screen.
 */
package cyrovik.araundu.it.cyrovik;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * Resolved against the working directory, so the tests must run from the folder that holds
     * stubs/feed.xml.
     */
    private static final String FEED = Paths.get("stubs/feed.xml").toUri().toString();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void cancelCroutons() {
        Crouton.cancelAllCroutons();
    }

    @Test
    public void finishesWithoutUrlAndHasSettingsMenu() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);

        // No feed URL was passed, so the activity must already be finishing once setup returns.
        assertTrue(activity.isFinishing());
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void showsFeedRows() {
        String[] rows = NewsStart.screen(NewsStart.start(FEED)).split("\n");

        assertEquals(4, rows.length);
        // The date is built with Date.toString, as the row shows it, so the expected text matches
        // whatever time zone the JVM uses; 1797319800000 ms is 08:30 on 15 Dec 2026 at +0100.
        assertEquals("Nevicata in montagna, strade chiuse | " + new Date(1797319800000L)
                + " | http://localhost:8000/foto/1.jpg", rows[0]);
        // The last item has no date and no image, so its date column is empty and its icon shows
        // the placeholder drawable.
        assertEquals("Il sindaco inaugura la nuova biblioteca |  | placeholder", rows[3]);
    }

    @Test
    public void refreshShowsNewRowsAndKeepsThemOnFailure() throws Exception {
        File feed = folder.newFile();
        String xml = new String(Files.readAllBytes(Paths.get("stubs/feed.xml")));
        // A temporary copy of the feed lets the test rewrite it and later delete it between
        // refreshes.
        NewsActivity activity = NewsStart.start(Files.write(feed.toPath(), xml.getBytes()).toUri().toString());

        Files.write(feed.toPath(), xml.replace("Nevicata", "Grandinata").getBytes());
        activity.onRefresh();
        // Runs the work the refresh posted to the main thread, so its result reaches the list
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        String rows = NewsStart.screen(activity);
        assertTrue(rows.startsWith("Grandinata"));

        // With the file gone the next read fails, which drives the error path.
        assertTrue(feed.delete());
        activity.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // The rows from the previous load must stay, with the Crouton's error text added as the
        // last line.
        assertEquals(rows + "Impossibile caricare le notizie. Prova a ricaricare la lista\n",
                NewsStart.screen(activity));
    }

    /**
     * Launches a fresh activity on the fixture feed, clicks the row at position and returns the
     * intent that click started, after checking that it targets SingleNewsActivity.
     */
    private static Intent tap(int position) {
        NewsActivity activity = NewsStart.start(FEED);
        ((ListView) activity.findViewById(R.id.news_list)).performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleNewsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tapOpensItemInSingleNewsActivity() {
        Intent intent = tap(0);
        assertEquals("http://localhost:8000/notizie/1.html", intent.getStringExtra("url"));

        SingleNewsActivity single = Robolectric.buildActivity(SingleNewsActivity.class, intent).setup().get();
        // The WebView is the only child of the content frame, because SingleNewsActivity sets it
        // as its whole content view.
        WebView webView = (WebView) ((ViewGroup) single.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:8000/notizie/1.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void fourthTapGoesThroughInterstitial() {
        // With the stub ad closing as soon as it is shown, this tap must still deliver the fourth
        // item's link.
        assertEquals("http://localhost:8000/notizie/4.html", tap(3).getStringExtra("url"));
    }
}
