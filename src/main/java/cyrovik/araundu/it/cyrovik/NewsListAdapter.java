/*
 * Supplies a ListView with RSS items, one row per item showing its title, publication date and
 * photo. getView inflates a row only when no recycled view is passed in. It caches the row's three
 * views in a Holder stored as the view's tag, then fills them from the item at that position.
 * Photos load through the shared ImageLoader, which NewsActivity initializes, and items without an
 * image URL get a placeholder.
 */
package cyrovik.araundu.it.cyrovik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cyrovik.araundu.it.cyrovik.rss.RssItem;

public class NewsListAdapter extends BaseAdapter {

    private final List<RssItem> items;
    private final Context context;
    private final LayoutInflater layoutInflater;

    public NewsListAdapter(Context context, List<RssItem> items) {
        this.context = context;
        // The list is kept as passed in; a null list yields zero rows through getCount.
        this.items = items;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        // A recycled view already carries its Holder, so the findViewById lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.news_list_item, parent, false);
            viewHolder = new Holder();
            viewHolder.tvTitle = convertView.findViewById(R.id.newsitem_tv_title);

            viewHolder.tvDate = convertView.findViewById(R.id.newsitem_tv_date);

            viewHolder.ivPhoto = convertView.findViewById(R.id.newsitem_iv_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        RssItem item = (RssItem) getItem(position);

        // Every field is set in both branches, so a recycled row never keeps the previous item's
        // title, date or image.
        if (item != null) {
            if (item.getTitle() != null) {
                viewHolder.tvTitle.setText(item.getTitle());
            }
            else {
                viewHolder.tvTitle.setText("");
            }

            if (item.getPubDate() != null) {
                // The date is shown as the toString text of whatever getPubDate returns.
                viewHolder.tvDate.setText(item.getPubDate().toString());
            }
            else {
                viewHolder.tvDate.setText("");
            }

            if (item.getImageUrl() != null) {
                // The image is loaded into ivPhoto by the ImageLoader rather than set here
                // directly.
                ImageLoader.getInstance().displayImage(item.getImageUrl(), viewHolder.ivPhoto);
            }
            else {
                viewHolder.ivPhoto.setImageResource(R.drawable.news_image_placeholder);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's title, date and photo views between getView calls.
     */
    private class Holder {
        public TextView tvTitle;
        public TextView tvDate;
        public ImageView ivPhoto;
    }
}
