/*
 * Static helpers for screen metrics and dp conversion, number and string formatting, and masking
 * names and phone numbers. Others build a QR image, start a phone call, run short property
 * animations and resize list and grid views to fit their adapters. Two load images from a cache
 * directory whose path is kept in shared preferences. The fade methods rely on FadeInAnimListener
 * and FadeOutAnimListener to change visibility once the animation ends.
 */
package app.navigation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.qrcode.QrCodeEncoder;

import com.belrerel.store.common.util.PrefsManager;
import com.google.zxing.WriterException;

import java.io.File;

@SuppressLint("NewApi")
public class ViewUtils {
    /**
     * Returns 0 unless divisor parses to a positive float, and the quotient is truncated toward
     * zero: 10 and "4" give 2.5, returned as 2. A non-numeric divisor makes parseFloat throw
     * NumberFormatException.
     */
    public static int divideBy(int value, String divisor) {
        if (divisor != null && divisor.length() != 0 && !divisor.equals("0") && Float.parseFloat(divisor) > 0.0F) {
            return (int) (value / Float.parseFloat(divisor));
        }
        return 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float value) {
        // Adding 0.5 before the int cast rounds to nearest for positive sizes: density 2.0 and
        // 10.3 dp give 21.1, returned as 21.
        return (int) (context.getResources().getDisplayMetrics().density * value + 0.5F);
    }

    public static String toDiscountText(float discount, int round) {
        String lastDigit = "";
        // Keeps the hundredths above round. 3.85 with round 3 gives 85, returned as "85"; 3.05
        // gives 5, returned as "05". A negative difference returns "".
        int i = Math.round(100.0f * discount) - (round * 100);
        if (i >= 10) {
            return lastDigit + String.valueOf(i);
        } else if (i >= 0) {
            lastDigit += "0" + String.valueOf(i);
        }
        return lastDigit;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String sanitizeTitle(String title, int round) {
        String reg = "";
        // After trimming, removes line breaks, tabs and the characters / @ & % * ^ $ # ! ( ), then
        // cuts to at most round characters: "Hi (new)!" with 5 gives "Hi ne". title must be
        // non-null.
        String cleaned = title.trim().replaceAll(reg, "").replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").replaceAll("\\/", "").replaceAll("\\@", "").replaceAll("\\&", "").replaceAll("\\%", "").replaceAll("\\*", "").replaceAll("\\^", "").replaceAll("\\$", "").replaceAll("\\#", "").replaceAll("\\!", "").replaceAll("\\(", "").replaceAll("\\)", "");
        // A negative round makes substring throw.
        if (cleaned.length() >= round) {
            cleaned = cleaned.substring(0, round);
        }
        return cleaned;
    }

    public static void showQrCode(Context context, ImageView view, String text) {
        if (text == null || text.equals("")) {
            Toast.makeText(context, "Text can not be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The bitmap is requested at size 600; an encoding failure is printed and leaves the
            // view's image unchanged.
            view.setImageBitmap(QrCodeEncoder.createQrBitmap(text, 600));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public static void dialPhone(Context context, String phone) {
        if (phone == null || phone.equals("")) {
            return;
        }
        try {
            // Uses the direct call action rather than the dialer. Any failure to start the
            // activity, such as a missing permission, is printed and swallowed.
            context.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bounceScale(View view, float scale) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes animate together from scale back to 1 over 200 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[]{scale, 1f}), ObjectAnimator.ofFloat(view, "scaleY", new float[]{scale, 1f}));
        animatorSet.setDuration(200L).start();
    }

    public static void fadeOutView(View view, int value) {
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, "alpha", new float[]{1f, 0f})});
        // value is the duration in milliseconds; the listener then sets the view GONE when the
        // fade ends.
        animator.setDuration(1 * value).start();
        animator.addListener(new FadeOutAnimListener(view));
    }

    public static void setLayoutSize(View view, int height, int width) {
        // Does nothing unless the view's layout params are MarginLayoutParams; height comes before
        // width in the arguments.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).height = height;
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).width = width;
            view.requestLayout();
        }
    }

    public static void setMargins2(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Only the first item of each row is measured, so each row is taken to be as tall as its first
     * item. numColumns must be at least 1.
     */
    public static void setGridViewHeight(GridView gridView, int numColumns) {
        if (gridView != null) {
            ListAdapter listAdapter = gridView.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;
                int i = 0;
                while (i < listAdapter.getCount()) {
                    View item = listAdapter.getView(i, null, gridView);
                    // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural
                    // height.
                    item.measure(0, 0);
                    totalHeight += item.getMeasuredHeight();
                    i += numColumns;
                }
                ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                int lastRow = 0;
                // The row count is the item count divided by numColumns, rounded up. For example,
                // 7 items in 3 columns measure items 0, 3 and 6 and give 3 rows with 2 spacings.
                if (listAdapter.getCount() % numColumns == 0) {
                    lastRow = listAdapter.getCount() / numColumns;
                } else {
                    lastRow = (listAdapter.getCount() / numColumns) + 1;
                }
                // The horizontal spacing value is used as the gap between rows.
                int totalDividerHeight = gridView.getHorizontalSpacing() * (lastRow - 1);
                layoutParams.height = totalHeight + totalDividerHeight;
                gridView.setLayoutParams(layoutParams);
            }
        }
    }

    public static void setListViewHeight(ListView listView) {
        if (listView != null) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    View listItem = listAdapter.getView(i, null, listView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                // Adds one divider per gap: three 50 px items with a 2 px divider give 154.
                layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                listView.setLayoutParams(layoutParams);
            }
        }
    }

    public static void setCompoundDrawable(TextView textView, Context context, int drawableRes, Bitmap bitmap) {
        Drawable drawable = null;
        // A null bitmap falls back to the drawable resource.
        if (bitmap != null && !bitmap.equals("")) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = context.getResources().getDrawable(drawableRes);
        }
        // Bounds must be set, because setCompoundDrawables uses the drawable's existing bounds;
        // the drawable goes on the left.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setTextSafe(TextView textView, String text) {
        // A null text is shown as an empty string.
        if (text != null) {
            textView.setText(text);
        } else {
            textView.setText(nullToEmpty(text));
        }
    }

    public static boolean loadCachedBackground(View view, String url, Context context) {
        // The cache directory comes from the "filePath" preference, and url is used as the file
        // name inside it.
        String filePath = PrefsManager.getInstance().getPreferences().getString("filePath", "");
        // The result is inverted: true means nothing was set, and false means the cached bitmap
        // became the background.
        boolean failed = true;
        if (url != null && !url.equals("") && filePath != null && !filePath.equals("")) {
            File file = new File(filePath, url);
            if (file != null && file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
                if (view != null && bitmap != null) {
                    view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
                    failed = false;
                }
            }
        }
        return failed;
    }

    public static boolean loadCachedImage(ImageView imageView, String url, ImageView.ScaleType scaleType, Context context) {
        // Same lookup as loadCachedBackground; returns false only after the decoded bitmap and
        // scaleType were applied.
        boolean failed = true;
        String filePath = PrefsManager.getInstance().getPreferences().getString("filePath", "");
        if (url != null && !url.equals("") && filePath != null && !filePath.equals("")) {
            File file = new File(filePath, url);
            if (file != null && file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
                if (imageView != null && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(scaleType);
                    failed = false;
                }
            }
        }
        return failed;
    }

    public static String[] splitSafe(String text, String delimiter) {
        String[] strings = null;
        try {
            if (text != null && !text.equals("") && delimiter != null && !delimiter.equals("")) {
                // Returns null for null or empty input, or when split throws. delimiter is a
                // regular expression, so "|" or "." need escaping.
                strings = text.split(delimiter);
            }
        } catch (Exception e) {
        }
        return strings;
    }

    public static float dpToPxFloat(Context context, float dp) {
        // Unlike dpToPx, the result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String maskPhone(String phone) {
        String result = phone;
        // Values longer than 7 characters keep the first 3 and the last 4: "12345678901" becomes
        // "123****8901". Shorter, empty or null input is returned unchanged.
        if (phone != null && !phone.equals("") && phone.length() > 7) {
            String imsi = phone.substring(0, 3);
            String last4Num = phone.substring(phone.length() - 4, phone.length());
            result = imsi + "****" + last4Num;
        }
        return result;
    }

    public static void fadeInView(View view, int value) {
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f})});
        // value is the duration in milliseconds; the view becomes VISIBLE only when the fade ends,
        // through FadeInAnimListener.
        animator.setDuration(1 * value).start();
        animator.addListener(new FadeInAnimListener(view));
    }

    public static String maskName(String name) {
        String data = name;
        if (data != null && !data.equals("")) {
            // Names of two or more characters keep the first and last: "Alice" gives "A***e". A
            // single character gets "***" appended, and null or empty input is returned as is.
            if (data.length() >= 2) {
                data = data.charAt(0) + "***" + data.charAt(data.length() - 1);
            } else {
                data = data + "***";
            }
        }
        return data;
    }

    public static void setLayoutHeight(View view, int height) {
        // Changes only the height, and only for MarginLayoutParams; other params are left alone.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).height = height;
            view.requestLayout();
        }
    }
}
