/*
 * Binds video records into list rows in one of two forms; each record is a DataMap with "src",
 * "title", "des", "vid" and "link". With layoutType 78 each row holds two tiles showing a
 * thumbnail, title and description, and tapping a tile opens VideoDetailActivity through a
 * VideoClickListener. Any other layoutType gives one KSYunMediaPlayer per row, sized to 16:9 from
 * itemWidth and set up with a link. "link" may hold several addresses separated by ";", and both
 * forms use only the first.
 */
package shopkeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store238.R;

import java.util.ArrayList;

import app.data.DataMap;
import app.navigation.ViewUtils;
import image.ImageLoader;

@SuppressLint("InflateParams")
public class VideoListAdapter extends BaseAdapter {
    private ArrayList<DataMap<String, Object>> items;
    /**
     * Width used to size the player at 16:9 in integer math: 1080 gives a height of 607.
     */
    private int itemWidth;
    private LayoutInflater inflater = null;
    Context context;
    /**
     * 78 selects the two-tile form; any other value selects the single player form.
     */
    private int layoutType;

    public VideoListAdapter(Context context, ArrayList<DataMap<String, Object>> items, int itemWidth, int layoutType){
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.layoutType = layoutType;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Fills one tile from items[index], where index is an item index, not a row position. Missing
     * or empty src, title, vid, link and des become "".
     */
    public void bindItem(int index, RelativeLayout itemLayout, ImageView imageView, TextView titleView, TextView contentView){

        if(items != null && items.size() != 0) {
            String imageUrl = "";
            if(items.get(index).get("src") != null && !items.get(index).get("src").equals("")){
                imageUrl = items.get(index).get("src").toString();
            }
            // ImageLoader.load runs even with an empty URL when src is missing.
            ImageLoader.load(imageUrl, imageView, ImageView.ScaleType.CENTER_CROP);

            String titleStr = "";
            if(items.get(index).get("title") != null && !items.get(index).get("title").equals("")){
                titleStr = items.get(index).get("title").toString();
            }
            titleView.setText(titleStr);

            if(items.get(index).get("des") != null && !items.get(index).get("des").equals("")) {
                contentView.setText(items.get(index).get("des").toString());
            } else {
                contentView.setText("");
            }

            String vid = "";
            if(items.get(index).get("vid") != null && !items.get(index).get("vid").equals("")){
                vid = items.get(index).get("vid").toString();
            }
            String link = "";
            if(items.get(index).get("link") != null && !items.get(index).get("link").equals("")){
                link = items.get(index).get("link").toString();
            }
            // Splitting on ";" lets one record carry several links; VideoClickListener plays only
            // the first and does nothing when none remain.
            String[] linkArr = ViewUtils.splitSafe(link, ";");

            // A new listener is set on every bind so it carries this item's first link, title and
            // vid.
            itemLayout.setOnClickListener(new VideoClickListener(this, linkArr, titleStr, vid));
        }
    }

    @Override
    public int getCount() {
        if(items != null){
            // Two-tile rows need ceiling(size / 2) rows, so 7 videos give 4 rows. A null list
            // gives 0.
            if(layoutType == 78) {
                if(items.size() % 2 == 0) {
                    return items.size() / 2;
                } else {
                    return items.size() / 2 + 1;
                }
            }
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup list) {
        VideoViewHolder holder;
        if(view == null){
            holder = new VideoViewHolder();
            // The layout is chosen once per inflated view; layoutType has no setter, so recycled
            // views match.
            if(layoutType == 78){
                view = inflater.inflate(R.layout.column_item_lay_video_play_22, null);
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.video_item_layout);
                holder.thumbImage = (ImageView) view.findViewById(R.id.thumb_image);
                holder.titleView = (TextView) view.findViewById(R.id.the_title);
                holder.contentView = (TextView) view.findViewById(R.id.the_content);

                holder.itemLayout2 = (RelativeLayout) view.findViewById(R.id.video_item_layout_2);
                holder.thumbImage2 = (ImageView) view.findViewById(R.id.thumb_image_2);
                holder.titleView2 = (TextView) view.findViewById(R.id.the_title_2);
                holder.contentView2 = (TextView) view.findViewById(R.id.the_content_2);
            }else {
                view = inflater.inflate(R.layout.column_item_lay_video_play_2, null);
                holder.player = (KSYunMediaPlayer) view.findViewById(R.id.videoplayer);
                RelativeLayout.LayoutParams para;
                para = (RelativeLayout.LayoutParams) holder.player.getLayoutParams();
                // The height is set only at inflation, so recycled rows keep the height from the
                // itemWidth given at construction.
                para.height = itemWidth * 9 / 16;
                holder.player.setLayoutParams(para);
            }
            view.setTag(holder);
        }else {
            holder = (VideoViewHolder) view.getTag();
        }

        // No views are reset here because bindItem always rewrites the title and description text.
        if(layoutType == 78){
            for (int i = 0; i < 2; i++) {
                // Row p covers items 2p and 2p+1: with 7 videos, row 3 binds item 6 and hides the
                // right slot.
                int index = position*2 + i;

                if (i == 0) {
                    // Each slot is hidden before the bounds check and shown again only if it
                    // binds.
                    holder.itemLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.itemLayout2.setVisibility(View.INVISIBLE);
                }

                // The first index past the end hides the right slot and ends the loop.
                if (index > items.size() - 1) {
                    holder.itemLayout2.setVisibility(View.INVISIBLE);
                    break;
                }

                if (i == 0) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    bindItem(index, holder.itemLayout, holder.thumbImage, holder.titleView, holder.contentView);
                } else {
                    holder.itemLayout2.setVisibility(View.VISIBLE);
                    bindItem(index, holder.itemLayout2, holder.thumbImage2, holder.titleView2, holder.contentView2);
                }
            }
        }else {

            // Single form: position is the item index, and missing or empty fields default to ""
            // as in bindItem.
            if (items != null && items.size() != 0) {

                String vid = "";
                if (items.get(position).get("vid") != null && !items.get(position).get("vid").equals("")) {
                    vid = items.get(position).get("vid").toString();
                }

                String titleStr = "";
                if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                    titleStr = items.get(position).get("title").toString();
                }

                String link = "";
                if (items.get(position).get("link") != null && !items.get(position).get("link").equals("")) {
                    link = items.get(position).get("link").toString();
                }

                String[] linkArr = ViewUtils.splitSafe(link, ";");

                String imageUrl = "";
                if (items.get(position).get("src") != null && !items.get(position).get("src").equals("")) {
                    imageUrl = items.get(position).get("src").toString();
                }

                // The player gets the first link on bind only when at least one link exists. The thumbnail loads
                // into the player's own thumbImage.
                if (linkArr != null && linkArr.length != 0) {
                    holder.player.setUp(linkArr[0], titleStr, true, vid);
                    ImageLoader.load(imageUrl,
                            holder.player.thumbImage, ImageView.ScaleType.CENTER_CROP);
                }

            }
        }
        return view;
    }

    /**
     * player is set only in the single form; the tile fields are set only in the two-tile form.
     */
    class VideoViewHolder{
        public KSYunMediaPlayer player;
        public RelativeLayout itemLayout;
        public ImageView thumbImage;
        public TextView titleView;
        public TextView contentView;

        public RelativeLayout itemLayout2;
        public ImageView thumbImage2;
        public TextView titleView2;
        public TextView contentView2;
    }

}
