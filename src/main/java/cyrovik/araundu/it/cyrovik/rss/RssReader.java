/*
 * Turns each item element of the downloaded document into an RssItem, in document order. getItems
 * reads the whole feed into a DOM and closes the stream before it walks the items. For each item
 * it takes the title, link and pubDate text and the first image enclosure. A missing child
 * element, an unreadable date or the lack of an image gives a null field rather than an error, so
 * one sparse item never stops the rest of the feed.
 */
package cyrovik.araundu.it.cyrovik.rss;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the items of the RSS 2.0 feed at a URL. getItems throws when the feed cannot be read or
 * is not well-formed XML.
 */
public class RssReader {

    private final String url;

    public RssReader(String url) {
        this.url = url;
    }

    public List<RssItem> getItems() throws Exception {
        NodeList nodes;
        // The stream is closed as soon as parsing ends, and the NodeList of items is read from the
        // DOM already in memory.
        try (InputStream in = new URL(url).openStream()) {
            nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("item");
        }

        List<RssItem> items = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);

            String imageUrl = null;
            NodeList enclosures = item.getElementsByTagName("enclosure");
            // Stops at the first enclosure whose type starts with image/, so an earlier audio
            // enclosure is passed over and any later images are ignored.
            for (int j = 0; j < enclosures.getLength() && imageUrl == null; j++) {
                Element enclosure = (Element) enclosures.item(j);
                if (enclosure.getAttribute("type").startsWith("image/")) {
                    imageUrl = enclosure.getAttribute("url");
                }
            }

            items.add(new RssItem(text(item, "title"), text(item, "link"),
                    parseDate(text(item, "pubDate")), imageUrl));
        }
        return items;
    }

    private static String text(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        // getElementsByTagName searches all descendants, so the first matching element anywhere
        // under the item wins; trim drops surrounding whitespace, including any inside a CDATA
        // section.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }

    private static Date parseDate(String pubDate) {
        if (pubDate == null) {
            return null;
        }
        try {
            // Locale.US keeps day and month names English whatever the device locale; Tue, 15 Dec
            // 2026 08:30:00 +0100 is 07:30 UTC and parses to 1797319800000 ms.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate);
        } catch (ParseException e) {
            // A bad date costs only this field, never the item or the feed.
            return null;
        }
    }
}
