/*
 * Shows the personal-center header: an avatar, the nickname or stored phone account, and a role
 * badge, with taps routed to account or distribution pages. The constructor inflates the layout
 * and looks up the views. setPosition paints the header background, calls refreshView to fill it
 * from AppState.user and the stored "userGroup" preference, and then attaches the click listeners.
 * The same login test on the token in AppState.user decides what refreshView shows and whether a
 * tap in openActivity or openDistributionPage goes to LoginActivity. Both the badge and the
 * distribution destination are chosen from Constants.userId and the user's "ctype".
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.AccountManagementActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.distribution.DistributionManagementActivity;
import com.belrerel.store.ui.activity.distribution.FranchiseManagementActivity;
import com.belrerel.store.ui.activity.distribution.TermsConditionsActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperBindingProductActivity;
import com.belrerel.store238.R;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.AppState;
import app.shop.Constants;
import com.belrerel.store.common.util.PrefsManager;
import image.ImageLoader;

/**
 * 个人中心布局，店铺合伙
 */

@SuppressLint("NewApi")
public class ColumnViewPersonalCenter extends LinearLayout {

    private Context context;

    /**
     * Set from the "next" entry in setPosition and never reset, so a later bind without "next"
     * keeps the earlier value.
     */
    private DataMap<String, Object> nextData = null;

    private RelativeLayout headLayout;
    private RoundImageView headImage;

    private LinearLayout accountLayout;
    private TextView accountNumText;
    private TextView joinallText;

    /**
     * Reloaded from preferences on each refreshView. Only the value "2" shows a badge based on
     * ctype, unless Constants.userId is 160.
     */
    private String userGroup = "";

    public ColumnViewPersonalCenter(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ColumnViewPersonalCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ColumnViewPersonalCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * 处理被点击的UI元素
     *
     * @param viewId
     */
    private void handleClick(int viewId, View target) {

        // Ids 1 to 3 (account text, account layout and head image) all open
        // AccountManagementActivity through the login gate; the head image uses a milder 0.95
        // bounce. Id 4, the badge, goes to openDistributionPage.
        switch (viewId) {

            case 1:
                ViewUtils.bounceScale(target, 0.9f);

                openActivity(AccountManagementActivity.class);

                break;

            case 2:
                ViewUtils.bounceScale(target, 0.9f);

                openActivity(AccountManagementActivity.class);
                break;

            case 3:
                ViewUtils.bounceScale(target, 0.95f);

                // 个人中心
                openActivity(AccountManagementActivity.class);
                break;

            case 4:
                ViewUtils.bounceScale(target, 0.9f);

                openDistributionPage();

                break;
        }
    }

    private void initView(Context context) {
        // 给自己(LinearLayout)添加内容
        // 导入布局
        LayoutInflater.from(context).inflate(R.layout.column_lay_personal_center, this);

        // 获取控件
        headLayout = (RelativeLayout) findViewById(R.id.mycenter_head);
        headImage = (RoundImageView) findViewById(R.id.mycenter_head_image);
        accountNumText = (TextView) findViewById(R.id.mycenter_head_account_num);
        joinallText = (TextView) findViewById(R.id.the_joinally);
        accountLayout = (LinearLayout) findViewById(R.id.the_account);
    }

    public void refreshView() {

        // Read on every call, so a changed group takes effect at the next refresh.
        userGroup = PrefsManager.getInstance().getPreferences().getString("userGroup", "");

        // Logged out: the badge and account row are hidden, and the default avatar and
        // login/register prompt are shown. This undoes what an earlier logged-in refresh set.
        if (AppState.user == null || AppState.user.size() == 0 || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("") || AppState.user.get("token").length() == 0) {

            joinallText.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);

            // 头像
            headImage.setImageDrawable(getResources().getDrawable(R.drawable.grzx_tx));
            // 用户名
            accountNumText.setText(getResources().getString(R.string.the_login_register));

        } else {
            accountLayout.setVisibility(View.VISIBLE);

            String accountStr = PrefsManager.getInstance().getPreferences().getString("phone_account", "");

            // Example: with no "nick", the header shows the stored "phone_account", or an empty
            // string if none was saved.
            String nickNameStr = accountStr;

            // 昵称
            if (AppState.user.get("nick") == null || AppState.user.get("nick").equals("") || AppState.user.get("nick").length() == 0) {

            } else {
                nickNameStr = AppState.user.get("nick");
            }

            accountNumText.setText(nickNameStr);

            // 头像
            if (AppState.user.get("clogo") == null || AppState.user.get("clogo").equals("") || AppState.user.get("clogo").length() == 0) {

            } else {
                // Loaded only when "clogo" is non-empty. Otherwise the avatar keeps whatever
                // drawable it already has, such as the default set while logged out.
                ImageLoader.load(AppState.user.get("clogo"), headImage, ImageView.ScaleType.CENTER_CROP);
            }

            joinallText.setVisibility(View.VISIBLE);

            // A Constants.userId of 160 shows the merchant-management badge for every logged-in
            // user, without checking userGroup or ctype.
            if (Constants.userId == 160) {
                joinallText.setBackgroundResource(R.drawable.wd_jmd2x);
                joinallText.setText(getResources().getString(R.string.merchant_management));
            } else {
                // For userGroup "2", ctype "4" shows the franchise-store badge and "3" the
                // shop-assistant badge; a missing, empty or other ctype shows the consumer badge.
                // Any other group hides the badge.
                if (userGroup != null && userGroup.equals("2")) {
                    joinallText.setVisibility(View.VISIBLE);

                    if (AppState.user.get("ctype") == null || AppState.user.get("ctype").length() == 0) {

                        joinallText.setBackgroundResource(R.drawable.wd_ptyh2x);
                        joinallText.setText(getResources().getString(R.string.domestic_consumer));

                    } else {

                        if (AppState.user.get("ctype").equals("4")) {
                            joinallText.setBackgroundResource(R.drawable.wd_jmd2x);
                            joinallText.setText(getResources().getString(R.string.franchise_store));

                        } else {

                            if (AppState.user.get("ctype").equals("3")) {
                                joinallText.setBackgroundResource(R.drawable.wd_dy2x);
                                joinallText.setText(getResources().getString(R.string.shop_assistant));

                            } else {
                                joinallText.setBackgroundResource(R.drawable.wd_ptyh2x);
                                joinallText.setText(getResources().getString(R.string.domestic_consumer));
                            }
                        }
                    }

                } else {
                    joinallText.setVisibility(View.GONE);
                }
            }
        }
    }

    // ----------------------------------------------------

    public void openActivity(Class cls) {

        // Login gate shared by all the account taps. Without a token it opens LoginActivity
        // instead of cls.
        if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        }
    }

    /**
     * 打开分销管理页
     */

    public void openDistributionPage() {

        if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

        } else {

            // Chooses the destination with the same tests as the badge but without the userGroup
            // check. userId 160 goes to the shopkeeper page, ctype "4" to franchise management and
            // "3" to distribution management; a missing or other ctype goes to the terms page.
            // Example: a user outside group "2" with ctype "3" has a hidden badge, yet a call here
            // would still open distribution management.
            if (Constants.userId == 160) {
                //商户成员的处理

                Intent intent = new Intent(context, ShopkeeperBindingProductActivity.class);
                context.startActivity(intent);

            } else {

                if (AppState.user.get("ctype") == null || AppState.user.get("ctype").length() == 0) {

                    Intent intent = new Intent(context, TermsConditionsActivity.class);
                    context.startActivity(intent);

                } else {

                    if (AppState.user.get("ctype").equals("4")) {

                        Intent intent = new Intent(context, FranchiseManagementActivity.class);
                        context.startActivity(intent);

                    } else if (AppState.user.get("ctype").equals("3")) {

                        Intent intent = new Intent(context, DistributionManagementActivity.class);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, TermsConditionsActivity.class);
                        context.startActivity(intent);
                    }

                }
            }
        }
    }

    /**
     * 绑定数据源
     *
     * @param data
     */

    public void setPosition(DataMap<String, Object> data) {

        // Painted on every bind before the data checks, so even a null or empty map gives the red
        // header.
        headLayout.setBackgroundColor(AppState.colorRed);

        if (data == null || data.size() == 0) {

        } else {

            if (data.get("next") == null || data.get("next").equals("")) {

            } else {
                nextData = (DataMap<String, Object>) data.get("next");
            }

            if (nextData == null || nextData.size() == 0) {

            } else {

                if (nextData.get("mid") == null || nextData.get("mid").equals("")) {

                } else {
                    // Uses the same float-then-truncate parse as the other columns, so a
                    // non-numeric mid throws NumberFormatException here.
                    int mid = (int) Float.parseFloat(nextData.get("mid").toString());

                }
            }
        }

        // Runs in every case, so the header shows the current login state even when data is null
        // or empty.
        refreshView();

        // Each bind replaces the previous listeners; the ids match the cases in handleClick.
        accountNumText.setOnClickListener(new PersonalCenterClickListener(1, accountNumText));
        accountLayout.setOnClickListener(new PersonalCenterClickListener(2, accountLayout));
        headImage.setOnClickListener(new PersonalCenterClickListener(3, headImage));
        joinallText.setOnClickListener(new PersonalCenterClickListener(4, joinallText));

        invalidate();
    }

    // ----------------------------------------------------

    class PersonalCenterClickListener implements OnClickListener {

        /**
         * The default is always overwritten by the constructor.
         */
        private int viewId = 10000;
        private View target;

        public PersonalCenterClickListener(int viewId, View target) {

            this.viewId = viewId;
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            handleClick(viewId, target);
        }
    }

}
