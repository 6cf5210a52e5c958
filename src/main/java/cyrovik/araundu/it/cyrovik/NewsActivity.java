/*
 * Shows the RSS feed whose URL arrives in the launching intent as a pull-to-refresh list, and
 * opens a tapped item's link in SingleNewsActivity. onCreate wires up the views, prepares an
 * interstitial ad and starts a DownloadRssFeedTask, and each swipe refresh starts another one. The
 * task reads the feed on a worker thread. On completion it either replaces the list's adapter or
 * shows an alert crouton. clickedItemPosition is shared by onItemClick and the ad listener, so the
 * row tapped before an ad opens once the ad is closed.
 */
package cyrovik.araundu.it.cyrovik;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

import cyrovik.araundu.it.cyrovik.rss.RssItem;
import cyrovik.araundu.it.cyrovik.rss.RssReader;

public class NewsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Key of the intent extra that carries the feed URL; onCreate reads it into mFeedURL.
     */
    public static final String EXTRA_URL = "feedurl";

    /**
     * Index of the last tapped row, written by onItemClick and read by onAdClosed; -1 until the
     * first tap.
     */
    private int clickedItemPosition = -1;

    private String mFeedURL;

    private SwipeRefreshLayout mSRLswiper;
    private ListView mLVNews;

    private NewsListAdapter adapter;

    private PublisherInterstitialAd mPublisherInterstitialAd;

    private static int interstitialCounter = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // NewsListAdapter shows the items' photos through it; it is set up once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }

        if (!getIntent().hasExtra(EXTRA_URL)) {
            finish();
        }

        // The URL is kept for doInBackground, which reads the feed again on every refresh.
        mFeedURL = getIntent().getStringExtra(EXTRA_URL);

        mSRLswiper = (SwipeRefreshLayout)findViewById(R.id.news_swipe_container);

        mLVNews = (ListView)findViewById(R.id.news_list);

        mSRLswiper.setOnRefreshListener(this);
        mSRLswiper.setColorSchemeResources(R.color.rosso, R.color.giallo,
                R.color.grigio, R.color.grigioscuro);

        mLVNews.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only allow pull-to-refresh when the list is scrolled to the top
                int topRowVerticalPosition =
                        (mLVNews == null || mLVNews.getChildCount() == 0) ?
                                0 : mLVNews.getChildAt(0).getTop();
                // The first child's top goes negative once it is partly scrolled off, so a top of
                // -20 disables the swipe and a top of 0 enables it; an empty list counts as 0 and
                // stays enabled.
                mSRLswiper.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        mLVNews.setOnItemClickListener(this);

        // Create the InterstitialAd and set the adUnitId.
        mPublisherInterstitialAd = new PublisherInterstitialAd(this);
        mPublisherInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_inter));
        // The first ad load starts right away, so an ad may already be loaded by the time the user
        // first taps a qualifying row.
        requestNewInterstitial();

        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is loaded before the item opens, so a later qualifying tap can show
                // an ad again.
                requestNewInterstitial();
                // onItemClick stores the position before calling show(), so this is the row that
                // triggered the ad.
                RssItem item = (RssItem) adapter.getItem(clickedItemPosition);

                Intent i = new Intent(NewsActivity.this,
                        SingleNewsActivity.class);
                i.putExtra("url", item.getLink());
                startActivity(i);
            }
        });

        new DownloadRssFeedTask().execute();
    }

    /**
     * Builds a request that marks the emulator and one listed device as test devices. It is called
     * at start and after each close, so every shown ad is followed by a fresh load.
     */
    private void requestNewInterstitial() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addTestDevice("F2E885BB980C60BC09969A64B637E108")
                .addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR).build();
        mPublisherInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops croutons still queued or on screen, such as the load-failure alert, when the
        // activity goes away.
        Crouton.cancelAllCroutons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored first because the ad path opens the item later, from onAdClosed.
        clickedItemPosition = position;

        // Every fourth item shows the interstitial first; the item opens when it is closed
        if (mPublisherInterstitialAd.isLoaded() && (clickedItemPosition + 1) % 4 == 0) {
            // Positions are zero-based, so taps on positions 3, 7 and 11 (the 4th, 8th and 12th
            // rows) qualify; if no ad is loaded yet, the item opens directly instead.
            mPublisherInterstitialAd.show();
        } else {
            RssItem item = (RssItem) adapter.getItem(clickedItemPosition);

            Intent i = new Intent(this,
                    SingleNewsActivity.class);
            // The item's link goes to SingleNewsActivity under the key "url".
            i.putExtra("url", item.getLink());
            startActivity(i);
        }

    }

    @Override
    public void onRefresh() {
        // Each swipe starts a new download; onPreExecute keeps the refresh indicator showing until
        // it finishes.
        new DownloadRssFeedTask().execute();
    }

    /**
     * A null list leaves the current adapter and rows untouched. A successful load builds a new
     * adapter, which replaces the whole list rather than merging items.
     */
    private void refreshRssFeed(List<RssItem> rssItemList) {
        if (rssItemList != null) {
            adapter = new NewsListAdapter(this, rssItemList);
            mLVNews.setAdapter(adapter);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and touch the views; doInBackground runs
     * on a worker thread and only does network reading.
     */
    private class DownloadRssFeedTask extends AsyncTask<Void, Void, List<RssItem>> {

        @Override
        protected void onPreExecute() {
            mSRLswiper.setRefreshing(true);
        }

        @Override protected List<RssItem> doInBackground(Void... voids) {
            List<RssItem> result = null;

            // Any exception from building the reader or reading items is logged and leaves the
            // result null, which onPostExecute treats as a failure.
            try {
                RssReader rssReader = new RssReader(mFeedURL);
                result = rssReader.getItems();
            }
            catch (Exception e) {
                Log.e("NewsActivity", e.getMessage(), e);
            }

            return result;
        }

        @Override protected void onPostExecute(List<RssItem> result) {
            // The indicator is cleared on success and on failure alike.
            mSRLswiper.setRefreshing(false);

            if (result != null) {
                refreshRssFeed(result);
            }
            else {
                // A null result keeps the old list on screen and shows an alert asking the user to
                // reload.
                Crouton.makeText(NewsActivity.this, "Impossibile caricare le notizie. Prova a ricaricare la lista",
                        Style.ALERT).show();
            }
        }
    }
}
