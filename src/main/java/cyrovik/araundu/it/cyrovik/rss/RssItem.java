/*
 * Holds the four values RssReader extracts from one feed item, for the news list to read back;
 * each field is final and set once in the constructor, and there are no setters.
 */
package cyrovik.araundu.it.cyrovik.rss;

import java.util.Date;

/**
 * One item of an RSS feed. pubDate and imageUrl are null when the item has none.
 */
public class RssItem {

    private final String title;
    private final String link;
    /**
     * Null also when the text is present but not in the date form RssReader parses, such as ieri.
     */
    private final Date pubDate;
    private final String imageUrl;

    public RssItem(String title, String link, Date pubDate, String imageUrl) {
        this.title = title;
        this.link = link;
        this.pubDate = pubDate;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
