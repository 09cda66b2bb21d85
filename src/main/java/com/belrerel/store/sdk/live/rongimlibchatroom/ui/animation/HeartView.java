/*
 * An ImageView that shows a heart bitmap, tinted with a given color, drawn over a border bitmap.
 * The decoded heart and border bitmaps, and the Paint and Canvas used to compose them, are static
 * and so shared by all instances. setHeartResources drops a cached bitmap when its resource id
 * changes, and setColor builds a new composite on each call.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrerel.store238.R;

public class HeartView extends ImageView {
    /**
     * Decoded on first use and reused until setHeartResources is given a different resource.
     */
    private static Bitmap cachedHeart;
    private static Bitmap cachedBorder;
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private static final Canvas canvas = new Canvas();
    /**
     * Default resources, replaced through setHeartResources.
     */
    private int heartRes = R.mipmap.anim_heart;
    private int borderRes = R.mipmap.anim_heart_border;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null instead of throwing when the bitmap cannot be allocated.
     */
    private static Bitmap createBitmapSafe(int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap createTintedHeart(int color) {
        Bitmap tintedResult = null;
        if (cachedHeart == null) {
            cachedHeart = BitmapFactory.decodeResource(getResources(), heartRes);
        }

        if (cachedBorder == null) {
            cachedBorder = BitmapFactory.decodeResource(getResources(), borderRes);
        }

        Bitmap originalHeart = cachedHeart;
        Bitmap originalBorder = cachedBorder;

        // The output takes the border's size and the heart is centered inside it; e.g. a 100x100
        // border and an 80x80 heart give an offset of 10,10.
        Bitmap newBitmap = createBitmapSafe(originalBorder.getWidth(), originalBorder.getHeight());

        if (newBitmap != null) {
            // Draw the border, then the heart tinted with the given color centered on it
            canvas.setBitmap(newBitmap);
            canvas.drawBitmap(originalBorder, 0.0F, 0.0F, paint);
            // SRC_ATOP keeps the heart's alpha but replaces its color; the filter is cleared
            // afterwards because the Paint is shared.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(originalHeart, ((originalBorder.getWidth() - originalHeart.getWidth()) / 2F), ((originalBorder.getHeight() - originalHeart.getHeight()) / 2F), paint);
            paint.setColorFilter(null);
            // Detaches the shared canvas from the result bitmap.
            canvas.setBitmap(null);
            tintedResult = newBitmap;
        }
        // Null when allocation failed.
        return tintedResult;
    }

    public void setHeartResources(int color, int heartResRid, int borderResRid) {
        // A cache is cleared only when the id differs, so the next createTintedHeart decodes the
        // new resource.
        if (heartResRid != heartRes) {
            cachedHeart = null;
        }
        if (borderResRid != borderRes) {
            cachedBorder = null;
        }
        heartRes = heartResRid;
        borderRes = borderResRid;
        setColor(color);
    }

    public void setColor(int color) {
        Bitmap bitmap = createTintedHeart(color);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }
}
