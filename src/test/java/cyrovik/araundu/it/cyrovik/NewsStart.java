/*
 * Serves the tests and manual runs: start launches NewsActivity for a feed URL, with AsyncTask
 * work run inline on the calling thread, and screen turns the list and any Crouton alert into
 * plain text. Tests call start and then screen on the activity it returns. The start test method
 * reads the feedurl system property and prints that text.
 */
package cyrovik.araundu.it.cyrovik;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cyrovik.araundu.it.cyrovik.rss.RssItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: mvn -q test -Dtest=NewsStart -Dfeedurl=URL
 * launches NewsActivity on the feed at URL and prints what its screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsStart {

    /** Launches NewsActivity on url; its feed tasks run on this thread. */
    static NewsActivity start(String url) {
        // Routes every AsyncTask through Runnable::run so the feed is fetched on this thread; it
        // has to come before buildActivity for the load that setup starts to use it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
                intent.putExtra(NewsActivity.EXTRA_URL, url)).setup().get();
        // Drains the work queued on the main thread, such as posted task results, so the adapter
        // holds the rows before start returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A line per row, "title | date | photo" (its URL, or the placeholder), then the alert. */
    static String screen(NewsActivity activity) {
        StringBuilder out = new StringBuilder();
        ListView list = (ListView) activity.findViewById(R.id.news_list);
        ListAdapter adapter = list.getAdapter();
        View row = null; // reused from row to row, as when the list scrolls
        // A null adapter, as before any successful load, gives no rows at all.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing the previous row back makes the adapter recycle it, so any stale text or
            // image left on a reused view would show up in the output.
            row = adapter.getView(i, row, list);
            ImageView photo = row.findViewById(R.id.newsitem_iv_icon);
            // A drawable on the icon counts as the placeholder; an empty icon prints the item's
            // image URL instead.
            out.append(((TextView) row.findViewById(R.id.newsitem_tv_title)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.newsitem_tv_date)).getText()).append(" | ")
                    .append(photo.getDrawable() != null ? "placeholder" : ((RssItem) adapter.getItem(i)).getImageUrl())
                    .append('\n');
        }
        TextView alert = (TextView) activity.findViewById(257); // Crouton's text
        // Null when no Crouton is showing, in which case only the rows are returned.
        return alert == null ? out.toString() : out.append(alert.getText()).append('\n').toString();
    }

    @Test
    public void start() {
        // Without -Dfeedurl, start receives a null URL.
        System.out.print(screen(start(System.getProperty("feedurl"))));
    }
}
