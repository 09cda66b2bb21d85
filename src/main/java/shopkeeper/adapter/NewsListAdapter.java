/*
 * Feeds a list of news items, each a DataMap read by key, and gives each row one of ten layouts.
 * getItemViewType turns an item's ntype into a layout index. getView inflates that layout once per
 * new view, keeps its child views in a ViewHolder stored as the view's tag, then fills them from
 * the item on every call. Tap handling lives in this package's listener classes, which read the
 * adapter's items and context at tap time. requestNewsDetail is the route for video rows and hands
 * the server reply to NewsDetailCallback. All image sizes derive from the row width given at
 * construction.
 */
package shopkeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store238.R;
import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store.common.util.SignUtil;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import image.ImageLoader;
import app.net.MapTask;
import app.navigation.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * getView inflates every layout with a null parent, which is what this lint suppression covers.
 */
@SuppressLint("InflateParams")
public class NewsListAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, not copied. The click listeners read it through this
     * package-private field when a tap happens, not when the row was bound.
     */
    ArrayList<DataMap<String, Object>> items;
    /**
     * Used for inflation here, and it is also the context from which the listeners and
     * NewsDetailCallback start activities.
     */
    Context context;
    /**
     * Must stay above the highest index getItemViewType returns (9), because the list keeps one
     * recycle pool per type index.
     */
    private final int viewTypeCount = 10;
    /**
     * These are layout indices. getItemViewType maps an ntype n in 2..10 to index n - 1, and
     * anything else to 0.
     */
    private final int viewType0 = 0;
    private final int viewType1 = 1;
    private final int viewType2 = 2;
    private final int viewType3 = 3;
    private final int viewType4 = 4;
    private final int viewType5 = 5;
    private final int viewType6 = 6;
    private final int viewType7 = 7;
    private final int viewType8 = 8;
    private final int viewType9 = 9;
    private LayoutInflater inflater = null;
    /**
     * Row width supplied by the caller. Every image size in getView is a fraction of it, computed
     * with integer division.
     */
    private int itemWidth = 0;

    public NewsListAdapter(Context context, ArrayList<DataMap<String, Object>> items, int itemWidth) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item across inserts or removals.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to index 0 for an empty list, a missing or empty ntype, or an ntype outside
        // 2..10 such as 0 or 1.
        int type = viewType0;
        if (null != items && 0 != items.size()) {

            if (items.get(position).get("ntype") != null && !items.get(position).get("ntype").equals("")) {

                // The value is parsed as a float and truncated, so "7.0" gives 7, and the chain
                // below then picks viewType6.
                int ntype = (int) Float.parseFloat(items.get(position).get("ntype").toString());

                if (ntype == 10) {
                    type = viewType9;
                } else if (ntype == 9) {
                    type = viewType8;
                } else if (ntype == 8) {
                    type = viewType7;
                } else if (ntype == 7) {
                    type = viewType6;
                } else if (ntype == 6) {
                    type = viewType5;
                } else if (ntype == 5) {
                    type = viewType4;
                } else if (ntype == 4) {
                    type = viewType3;
                } else if (ntype == 3) {
                    type = viewType2;
                } else if (ntype == 2) {
                    type = viewType1;
                }
            }
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Computed once and used both to choose the layout when inflating and to choose which
        // fields to bind, so both switches always agree for a given position.
        final int type = getItemViewType(position);

        // A recycled convertView comes from the pool for the same type index, so its tagged holder
        // already has the fields this type needs.
        if (convertView == null) {
            holder = new ViewHolder();

            switch (type) {
                case viewType0:
                    // Text-only row with title and time and no image.
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic, null);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.title = (TextView) convertView.findViewById(R.id.news_headlines);
                    holder.time = (TextView) convertView.findViewById(R.id.news_time);
                    break;
                case viewType1:
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic2, null);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.image = (ImageView) convertView.findViewById(R.id.news_image);

                    // Banner row with only an image, whose height is two fifths of the row width;
                    // for example, itemWidth 1000 gives 400.
                    ViewUtils.setLayoutHeight(holder.image, itemWidth * 2 / 5);

                    break;
                case viewType2: {

                    // Thumbnail row: the image is a quarter of the row wide and three quarters of
                    // that tall. itemWidth 1000 gives 250 by 187, with the .5 dropped by integer
                    // division.
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic7, null);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.image = (ImageView) convertView.findViewById(R.id.news_image);
                    holder.title = (TextView) convertView.findViewById(R.id.news_headlines);
                    holder.time = (TextView) convertView.findViewById(R.id.news_time);
                    // The cast requires news_image's parent in this layout to be a RelativeLayout.
                    RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams) holder.image
                            .getLayoutParams();
                    ll2.width = itemWidth / 4;
                    ll2.height = ll2.width * 3 / 4;
                    holder.image.setLayoutParams(ll2);

                }
                break;
                case viewType3:
                    // Large image with title and time, using the same two-fifths height as type 1.
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic4, null);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.title = (TextView) convertView.findViewById(R.id.news_headlines);
                    holder.time = (TextView) convertView.findViewById(R.id.news_time);
                    holder.image = (ImageView) convertView.findViewById(R.id.news_image);
                    ViewUtils.setLayoutHeight(holder.image, itemWidth * 2 / 5);
                    break;
                case viewType4:
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic5, null);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.title = (TextView) convertView.findViewById(R.id.news_headlines);
                    holder.time = (TextView) convertView.findViewById(R.id.news_time);
                    // Three-image row. The image container's height is a quarter of the row width,
                    // for example 250 when itemWidth is 1000.
                    holder.imageRow = (LinearLayout) convertView.findViewById(R.id.the_image_layout);
                    holder.image = (ImageView) convertView.findViewById(R.id.news_image);
                    holder.image2 = (ImageView) convertView.findViewById(R.id.news_image2);
                    holder.image3 = (ImageView) convertView.findViewById(R.id.news_image3);

                    ViewUtils.setLayoutHeight(holder.imageRow, itemWidth / 4);

                    break;
                // Types 5, 7 and 9 share this layout and differ only in whether the play icon
                // shows. Type 5 is the video row and shows it.
                case viewType5:
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic6, null);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.image = (ImageView) convertView.findViewById(R.id.news_image);
                    holder.playIcon = (ImageView) convertView.findViewById(R.id.the_play);
                    holder.title = (TextView) convertView.findViewById(R.id.news_headlines);
                    holder.time = (TextView) convertView.findViewById(R.id.news_time);

                    // Setting visibility at inflation is enough, because a recycled view of this
                    // type is only reused for the same type.
                    holder.playIcon.setVisibility(View.VISIBLE);

                    ViewUtils.setLayoutHeight(holder.image, itemWidth * 2 / 5);

                    break;
                case viewType6: {

                    // Same thumbnail sizing as type 2, but with a different layout file.
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic3, null);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.image = (ImageView) convertView.findViewById(R.id.news_image);
                    holder.title = (TextView) convertView.findViewById(R.id.news_headlines);
                    holder.time = (TextView) convertView.findViewById(R.id.news_time);
                    RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams) holder.image
                            .getLayoutParams();
                    ll2.width = itemWidth / 4;
                    ll2.height = ll2.width * 3 / 4;
                    holder.image.setLayoutParams(ll2);

                }
                break;
                case viewType7:
                    // Same layout as type 5 with the play icon hidden.
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic6, null);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.image = (ImageView) convertView.findViewById(R.id.news_image);
                    holder.playIcon = (ImageView) convertView.findViewById(R.id.the_play);
                    holder.title = (TextView) convertView.findViewById(R.id.news_headlines);
                    holder.time = (TextView) convertView.findViewById(R.id.news_time);

                    holder.playIcon.setVisibility(View.GONE);

                    ViewUtils.setLayoutHeight(holder.image, itemWidth * 2 / 5);

                    break;
                case viewType8:
                    // Two-article row. The root goes into layout2 rather than layout, and each of
                    // the two image blocks opens its own article.
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic9, null);
                    holder.layout2 = (LinearLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.news_image_layout);
                    holder.image = (ImageView) convertView.findViewById(R.id.news_image);
                    holder.title = (TextView) convertView.findViewById(R.id.news_headlines);
                    holder.time = (TextView) convertView.findViewById(R.id.news_time);
                    holder.imageLayout2 = (RelativeLayout) convertView.findViewById(R.id.news_image_layout2);
                    holder.image2 = (ImageView) convertView.findViewById(R.id.news_image2);
                    holder.title2 = (TextView) convertView.findViewById(R.id.news_headlines2);
                    holder.time2 = (TextView) convertView.findViewById(R.id.news_time2);

                    // Each image height is three quarters of half the row width; itemWidth 1000
                    // gives 500 * 3 / 4 = 375.
                    int width = itemWidth / 2;
                    ViewUtils.setLayoutHeight(holder.image, width * 3 / 4);
                    ViewUtils.setLayoutHeight(holder.image2, width * 3 / 4);

                    break;
                case viewType9:
                    // Same as type 7, with a shared layout and the play icon hidden. Taps on this
                    // row reach the picture-list screen through ItemClickListener.
                    convertView = inflater.inflate(R.layout.column_item_lay_newest_dynamic6, null);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.the_news_layout);
                    holder.image = (ImageView) convertView.findViewById(R.id.news_image);
                    holder.playIcon = (ImageView) convertView.findViewById(R.id.the_play);
                    holder.title = (TextView) convertView.findViewById(R.id.news_headlines);
                    holder.time = (TextView) convertView.findViewById(R.id.news_time);

                    holder.playIcon.setVisibility(View.GONE);

                    ViewUtils.setLayoutHeight(holder.image, itemWidth * 2 / 5);

                    break;
                default:
                    break;
            }
            // Tagging the holder lets the else branch skip the findViewById lookups when the view
            // is reused.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for fresh and recycled views alike. Each branch sets the text, time
        // visibility and image load for the views its layout shows, so a recycled row does not
        // keep an earlier item's values in them.
        if (null != items && 0 != items.size()) {

            switch (type) {
                case viewType0:

                    // A missing or empty title becomes empty text rather than being skipped, which
                    // clears text left over from a recycled row.
                    if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                        holder.title.setText(items.get(position).get("title").toString());
                    } else {
                        holder.title.setText("");
                    }

                    // The time view is shown only when addtime is present; the else branch hides
                    // it again for recycled rows.
                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DateUtils.
                                format(items.get(position).get("addtime").toString()));
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }

                    break;
                case viewType1:
                    // Type 1 binds only the image. An absent img is passed to the loader as an
                    // empty path, so the load call always runs.
                    String newsimg = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                        newsimg = items.get(position).get("img").toString();
                    }
                    ImageLoader.load(newsimg, holder.image, ScaleType.CENTER_CROP);
                    break;
                case viewType2:
                    if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                        holder.title.setText(items.get(position).get("title").toString());
                    } else {
                        holder.title.setText("");
                    }

                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DateUtils.
                                format(items.get(position).get("addtime").toString()));
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }

                    // Types 2, 3, 5, 6, 7 and 9 each bind title, time and one image in this same
                    // pattern.
                    String newsimg2 = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                        newsimg2 = items.get(position).get("img").toString();
                    }
                    ImageLoader.load(newsimg2, holder.image, ScaleType.CENTER_CROP);
                    break;
                case viewType3:
                    if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                        holder.title.setText(items.get(position).get("title").toString());
                    } else {
                        holder.title.setText("");
                    }

                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DateUtils.
                                format(items.get(position).get("addtime").toString()));
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }

                    String newsimg3 = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                        newsimg3 = items.get(position).get("img").toString();
                    }
                    ImageLoader.load(newsimg3, holder.image, ScaleType.CENTER_CROP);
                    break;
                case viewType4:
                    if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                        holder.title.setText(items.get(position).get("title").toString());
                    } else {
                        holder.title.setText("");
                    }

                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DateUtils.
                                format(items.get(position).get("addtime").toString()));
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }

                    // Each slot first gets an empty path. The img value split on ';' then fills
                    // the slots in order. With "a.jpg;b.jpg", the first two images get those paths
                    // and the third keeps the empty load. Parts after the third are ignored.
                    ImageLoader.load("", holder.image, ScaleType.CENTER_CROP);
                    ImageLoader.load("", holder.image2, ScaleType.CENTER_CROP);
                    ImageLoader.load("", holder.image3, ScaleType.CENTER_CROP);
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                        String[] slt = ViewUtils.splitSafe(items.get(position).get("img").toString(), ";");

                        if (slt != null && 0 != slt.length) {
                            for (int i = 0; i < slt.length; i++) {
                                if (i == 0) {
                                    ImageLoader.load(slt[i].toString(), holder.image, ScaleType.CENTER_CROP);
                                } else if (i == 1) {
                                    ImageLoader.load(slt[i].toString(), holder.image2, ScaleType.CENTER_CROP);
                                } else if (i == 2) {
                                    ImageLoader.load(slt[i].toString(), holder.image3, ScaleType.CENTER_CROP);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case viewType5:

                    if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                        holder.title.setText(items.get(position).get("title").toString());
                    } else {
                        holder.title.setText("");
                    }

                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DateUtils.
                                format(items.get(position).get("addtime").toString()));
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }

                    String newsimgi = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                        newsimgi = items.get(position).get("img").toString();
                    }
                    // Nothing is bound to playIcon here; its visibility was fixed when the view
                    // was inflated.
                    ImageLoader.load(newsimgi, holder.image, ScaleType.CENTER_CROP);
                    break;
                case viewType6:

                    if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                        holder.title.setText(items.get(position).get("title").toString());
                    } else {
                        holder.title.setText("");
                    }

                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DateUtils.
                                format(items.get(position).get("addtime").toString()));
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }

                    String newsimgii = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                        newsimgii = items.get(position).get("img").toString();
                    }
                    ImageLoader.load(newsimgii, holder.image, ScaleType.CENTER_CROP);
                    break;
                case viewType7: {

                    if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                        holder.title.setText(items.get(position).get("title").toString());
                    } else {
                        holder.title.setText("");
                    }

                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DateUtils.
                                format(items.get(position).get("addtime").toString()));
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }

                    String newsimgiii = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                        newsimgiii = items.get(position).get("img").toString();
                    }
                    ImageLoader.load(newsimgiii, holder.image, ScaleType.CENTER_CROP);

                }
                break;
                case viewType8:

                    if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                        holder.title.setText(items.get(position).get("title").toString());
                    } else {
                        holder.title.setText("");
                    }

                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DateUtils.
                                format(items.get(position).get("addtime").toString()));
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }

                    String newsimgiiii = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                        newsimgiiii = items.get(position).get("img").toString();
                    }
                    // The first block always shows this item's own image, and its title and time
                    // go to title and time.
                    ImageLoader.load(newsimgiiii, holder.image, ScaleType.CENTER_CROP);

                    // nid feeds the first block's listener and nid2 feeds the second. nid2 stays
                    // empty unless the next entry supplies one, and then the second block opens
                    // nid instead.
                    String nid = "";
                    String nid2 = "";
                    if (items.get(position).get("nid") != null && !items.get(position).get("nid").equals("")) {

                        nid = items.get(position).get("nid").toString();
                    }

                    // The next entry describes the second article shown in this row and is read as
                    // a DataMap.
                    if (items.get(position).get("next") != null && !items.get(position).get("next").equals("")) {
                        try {
                            // Unchecked cast. If the value is not a DataMap, the exception is
                            // caught below, the second block is not bound from it, and nid2 stays
                            // empty.
                            DataMap<String, Object> nextObj = (DataMap<String, Object>) items.get(position).get("next");

                            if (nextObj != null && 0 != nextObj.size()) {

                                if (nextObj.get("title") != null && !nextObj.get("title").equals("")) {
                                    holder.title2.setText(nextObj.get("title").toString());
                                } else {
                                    holder.title2.setText("");
                                }

                                if (nextObj.get("addtime") != null && !nextObj.get("addtime").equals("")) {

                                    holder.time2.setVisibility(View.VISIBLE);
                                    holder.time2.setText(DateUtils.
                                            format(nextObj.get("addtime").toString()));
                                } else {
                                    holder.time2.setVisibility(View.GONE);
                                }

                                String newsimgnext = "";
                                if (nextObj.get("img") != null && !nextObj.get("img").equals("")) {

                                    newsimgnext = nextObj.get("img").toString();
                                }
                                // The second block's image comes from the next entry, with an
                                // empty path when that entry has no img.
                                ImageLoader.load(newsimgnext, holder.image2, ScaleType.CENTER_CROP);

                                if (nextObj.get("nid") != null && !nextObj.get("nid").equals("")) {

                                    // nid2 is assigned last, so any failure above leaves it empty.
                                    nid2 = nextObj.get("nid").toString();
                                }
                            }

                        } catch (Exception e) {
                        }
                    } else {

                        //如果需要改变单击那一则的样式，需要调整此位置数据填充

                        if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                            // With no next entry, the second block repeats this item's own title,
                            // time and image, and its tap opens this item.
                            holder.title2.setText(items.get(position).get("title").toString());
                        } else {
                            holder.title2.setText("");
                        }

                        if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                            holder.time2.setVisibility(View.VISIBLE);
                            holder.time2.setText(DateUtils.
                                    format(items.get(position).get("addtime").toString()));
                        } else {
                            holder.time2.setVisibility(View.GONE);
                        }

                        String newsimgnext = "";
                        if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                            newsimgnext = items.get(position).get("img").toString();
                        }
                        ImageLoader.load(newsimgnext, holder.image2, ScaleType.CENTER_CROP);
                    }

                    // Listeners are attached on every bind with the fresh ids, replacing the ones
                    // from whatever item this view showed before.
                    holder.imageLayout.setOnClickListener(new OpenDetailClickListener(this, nid));

                    // The argument order is (next id, current id). OpenNextClickListener uses the
                    // second only when the first is empty.
                    holder.imageLayout2.setOnClickListener(new OpenNextClickListener(this, nid2, nid));

                    break;
                case viewType9:

                    if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
                        holder.title.setText(items.get(position).get("title").toString());
                    } else {
                        holder.title.setText("");
                    }

                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {

                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DateUtils.
                                format(items.get(position).get("addtime").toString()));
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }

                    String newsimgiiiii = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {

                        newsimgiiiii = items.get(position).get("img").toString();
                    }
                    ImageLoader.load(newsimgiiiii, holder.image, ScaleType.CENTER_CROP);
                    break;
                default:
                    break;
            }

            // Type 8 never sets holder.layout, because its root is in layout2, and it wires its
            // own listeners above, so it is skipped here.
            if (type != viewType8) {
                // A new listener on each bind captures the current position and type.
                holder.layout.setOnClickListener(new ItemClickListener(this, position, type));
            }
        }

        // The same view is returned whether it was inflated here or reused, now bound to this
        // position.
        return convertView;
    }

    /**
     * Asks the server for one article's details and hands the reply to NewsDetailCallback, which
     * either plays a video or opens the detail screen. ItemClickListener calls it for type 5 rows.
     */
    final void requestNewsDetail(Context context, String nid) {
        HashMap params = new HashMap<>();
        params.put("nid", nid);
        // Every request from here sends an empty token.
        params.put("token", "");
        // Common parameters are merged after nid and token, so any key they share would overwrite
        // those two. interface is put afterwards, so it always holds the news-info path.
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getNewsInfoPath);
        // Signing must follow the last put so that the signature covers every parameter.
        String sign = SignUtil.sign(params);
        MapTask task = new MapTask("", context, null, sign);
        // The callback gets the same task instance so that it can read resultCode and result from
        // it.
        task.execute(new NewsDetailCallback(this, task, context, nid));
    }

    /**
     * Cache of one row's child views. Each type sets only the fields its layout uses; the rest
     * stay null.
     */
    class ViewHolder {

        public RelativeLayout layout;
        public ImageView image;
        public ImageView image2;
        public ImageView image3;
        public LinearLayout imageRow;
        public LinearLayout layout2;
        public RelativeLayout imageLayout;
        public RelativeLayout imageLayout2;
        public TextView title;
        public TextView title2;
        public TextView time;
        public TextView time2;
        public ImageView playIcon;

    }

}
