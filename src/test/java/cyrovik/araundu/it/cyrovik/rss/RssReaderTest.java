/*
 * Checks RssReader on small feeds that are written to temporary files and read through file URLs.
 * read wraps the given items in a minimal rss and channel envelope whose own title and link must
 * not turn up in the items. The tests cover CDATA, the choice of enclosure, an unreadable date,
 * missing fields and malformed XML.
 */
package cyrovik.araundu.it.cyrovik.rss;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RssReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private List<RssItem> read(String channel) throws Exception {
        File feed = folder.newFile();
        Files.write(feed.toPath(), ("<rss><channel><title>Canale</title><link>http://c/</link>" + channel
                + "</channel></rss>").getBytes());
        return new RssReader(feed.toURI().toString()).getItems();
    }

    @Test
    public void readsEachItemsFields() throws Exception {
        // The audio enclosure comes first, so getting the jpeg proves the type filter; the second
        // item has no link and no enclosure, and its date cannot be parsed.
        List<RssItem> items = read("<item><title><![CDATA[Prima & ultima]]></title><link>http://c/1</link>"
                + "<pubDate>Tue, 15 Dec 2026 08:30:00 +0100</pubDate><enclosure url=\"http://c/1.mp3\" type=\"audio/mpeg\"/>"
                + "<enclosure url=\"http://c/1.jpg\" type=\"image/jpeg\"/></item>"
                + "<item><title>Seconda</title><pubDate>ieri</pubDate></item>");

        assertEquals(2, items.size());
        RssItem first = items.get(0);
        assertEquals("Prima & ultima http://c/1 http://c/1.jpg", first.getTitle() + " " + first.getLink() + " " + first.getImageUrl());
        // 1797319800000 ms is 07:30 UTC on 15 Dec 2026, which is the +0100 time of the feed.
        assertEquals(new Date(1797319800000L), first.getPubDate());
        assertEquals("Seconda", items.get(1).getTitle());
        assertNull(items.get(1).getPubDate());
        assertNull(items.get(1).getImageUrl());
    }

    @Test(expected = SAXException.class)
    public void malformedDocumentThrows() throws Exception {
        // The title element is never closed, so the parser throws SAXException out of getItems.
        read("<item><title>Rotto</item>");
    }
}
