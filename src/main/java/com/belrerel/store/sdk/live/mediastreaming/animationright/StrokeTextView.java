/*
 * A TextView that draws its text twice to get an outline: first in the stroke colour with a 5 px
 * stroke, then in the text colour on top. The colour is switched by writing TextView's private
 * current-colour field through reflection and by setting the paint colour directly.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrerel.store238.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {
    int strokeColor;
    int textColor;
    /**
     * Always true here; there is no setter, so every draw is outlined.
     */
    private boolean strokeEnabled = true;
    TextPaint paint;
    public StrokeTextView(Context context, int strokeColor, int textColor) {
        super(context);
        paint = this.getPaint();
        this.textColor = textColor;
        this.strokeColor = strokeColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = this.getPaint();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Styleable entries are read by position, with 1 as the text colour and 0 as the stroke
        // colour, and each defaults to 0xffffff.
        textColor = a.getColor(1, 0xffffff);
        strokeColor = a.getColor(0, 0xffffff);
        a.recycle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr, int strokeColor, int textColor) {
        super(context, attrs, defStyleAttr);
        paint = this.getPaint();
        this.textColor = textColor;
        this.strokeColor = strokeColor;
    }

    private void setTextColorUseReflection(int color) {
        Field textColor;
        try {
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this,color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The paint colour is set after the try, so it runs whether or not the field write
        // succeeded.
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            paint.setStrokeWidth(5);

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);
            setTextColorUseReflection(textColor);
            // The stroke width is reset to 0 before the second pass, so the text colour fills the
            // glyphs inside the wider outline drawn first.
            paint.setStrokeWidth(0);

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        super.onDraw(canvas);
    }
}
