/*
 * Shows a cart summary as a bottom-sheet PopupWindow. The constructor inflates the sheet layout,
 * wires its click listeners, measures the content for placement and attaches the caller's product
 * adapter to the list. updateCart recomputes the item count and total from a SparseArray of
 * CartItem, switches between an empty and a filled look, and dismisses the popup when the array is
 * null or empty. The three show methods place the window relative to an anchor view, and two of
 * them use the size measured at construction.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

import app.cart.CartItem;
import app.navigation.ViewUtils;
import app.shop.AppState;
import app.shop.Constants;
import shopkeeper.adapter.BottomProductAdapter;

public class CartSheetPopup extends PopupWindow {
    private Context context;
    private View contentView;
    Handler handler;
    LinearLayout popLayout;
    private RelativeLayout clearLayout;
    private ListView productList;
    private RelativeLayout bottomBar;
    private TextView totalLabel;
    private TextView totalMoneyText;
    private TextView buyButton;
    private TextView countText;
    private ImageView cartIcon;
    private int popupWidth;
    private int popupHeight;
    /**
     * Rebuilt from zero on each updateCart call, so it holds the last total shown.
     */
    Double totalPrice = 0.0;

    /**
     * Order matters here. inflateViews must create contentView before configure measures it and
     * sets its touch listener, and productList exists only after inflation, so the adapter is
     * attached last.
     */
    public CartSheetPopup(Context context, int position, Handler handler, BottomProductAdapter adapter) {
        super(context);
        this.context = context;
        this.handler = handler;
        inflateViews(context);
        configure(position);
        productList.setAdapter(adapter);

    }

    private void configure(int position) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationWindow);
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        this.setOutsideTouchable(true);

        // measure(0, 0) passes UNSPECIFIED specs, so popupWidth and popupHeight are the content's
        // natural size. They are taken once, before the adapter is set, and updateCart does not
        // refresh them.
        this.contentView.measure(0, 0);
        popupHeight = this.contentView.getMeasuredHeight();
        popupWidth = this.contentView.getMeasuredWidth();

        contentView.setOnTouchListener(new OutsideTouchListener(this));
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.sugoo_bottom_sheet, null);
        popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);

        clearLayout = (RelativeLayout) contentView.findViewById(R.id.the_clear);
        productList = (ListView) contentView.findViewById(R.id.lv_product);
        bottomBar = (RelativeLayout) contentView.findViewById(R.id.rl_bottom);
        totalLabel = (TextView) contentView.findViewById(R.id.the_total);
        totalMoneyText = (TextView) contentView.findViewById(R.id.tv_totle_money);
        buyButton = (TextView) contentView.findViewById(R.id.the_buy);
        countText = (TextView) contentView.findViewById(R.id.bv_unm);
        cartIcon = (ImageView) contentView.findViewById(R.id.tv_car);

        // The 50dp bottom padding is converted to pixels for the screen density.
        productList.setPadding(0, 0, 0, ViewUtils.dpToPx(context, 50f));
        bottomBar.setOnClickListener(new CloseClickListener(this));
        clearLayout.setOnClickListener(new ShareClickListener(this));
        buyButton.setOnClickListener(new OrderClickListener(this, context));

        setContentView(contentView);
    }

    public void updateCart(SparseArray<CartItem> items) {
        // Null or empty input closes the sheet and leaves the labels as they were.
        if (items == null || items.size() == 0) {
            dismiss();
            return;
        }

        totalPrice = 0.0;
        // With more than four entries the list is fixed at 300dp; with four or fewer it wraps its
        // rows.
        if (items.size() > 4) {
            ViewUtils.setLayoutHeight(productList, ViewUtils.dpToPx(context, 300f));
        } else {
            ViewUtils.setLayoutHeight(productList, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int itemCount = 0;
        for (int i = 0; i < items.size(); i++) {

            CartItem cartItem = items.valueAt(i);
            itemCount = itemCount + cartItem.getQuantity();

            float itemDiscount = 0;
            // Null, empty or zero strings count as 0. Any other text goes to Float.parseFloat,
            // which throws NumberFormatException if the text is not a number.
            if (cartItem.getDiscountPrice() == null || cartItem.getDiscountPrice().equals("") || Float.parseFloat(cartItem.getDiscountPrice())==0) {
                itemDiscount = 0;
            } else {
                itemDiscount = Float.parseFloat(cartItem.getDiscountPrice());
            }

            float itemPrice = 0;
            if (cartItem.getPrice() == null || cartItem.getPrice().equals("") || Float.parseFloat(cartItem.getPrice())==0) {
                itemPrice = 0;
            } else {
                itemPrice = Float.parseFloat(cartItem.getPrice());
            }

            float singlePrice = 0;
            // A positive discount price wins over the base price. Example: quantity 2, price "10",
            // discount "8" adds 16; quantity 1, price "5", discount "" adds 5; the total is 21.
            if (itemDiscount > 0) {
                singlePrice = itemDiscount;
            } else {
                singlePrice = itemPrice;
            }

            totalPrice = totalPrice + cartItem.getQuantity() * singlePrice;
        }
        totalMoneyText.setText(context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(totalPrice));

        // itemCount sums quantities, so a non-empty array whose quantities are all zero still
        // shows the empty-cart state, with the total and buy button hidden.
        if (itemCount < 1) {
            countText.setVisibility(View.GONE);
            totalLabel.setTextColor(AppState.colorGrayDark);

            totalLabel.setText(context.getResources().getString(R.string.shoppingcart_isempty));
            totalMoneyText.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            cartIcon.setImageResource(R.drawable.ksgw_gwc);
        } else {
            countText.setVisibility(View.VISIBLE);
            totalLabel.setTextColor(AppState.colorRed);
            totalLabel.setText(context.getResources().getString(R.string.the_total));
            totalMoneyText.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
            cartIcon.setImageResource(R.drawable.ksgw_gwc2);
        }

        countText.setText(String.valueOf(itemCount));
    }

    public void showAboveView(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: an anchor at screen (200, 1000) with measured 600x400 content gives an origin
        // of (-100, 600), so the popup's bottom edge sits at the anchor's top.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight);
    }

    public void showAboveCentered(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // This centers the popup on the anchor: x = anchor x + anchor width / 2 − popupWidth / 2.
        // It also lifts the window an extra 50dp above the anchor's top.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight - ViewUtils.dpToPx(context, 50f));
    }

    public void showAtBottom(View anchor) {

        // The anchor only supplies the window token; the sheet is pinned to the screen bottom with
        // no offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

}
