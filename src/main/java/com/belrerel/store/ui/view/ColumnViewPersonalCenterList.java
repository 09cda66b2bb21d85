/*
 * Shows a personal-center column with a single entry, either distribution management or store
 * franchise, chosen by the user's "ctype". The constructor inflates a container and prepares the
 * franchise layout without attaching it. bindData picks a layout from next.mid, fills the title
 * for mid 85, and attaches the column only when next.centerList has items; it then calls
 * updateView and wires the listeners. updateView and openFranchisePage both branch on the token
 * and ctype in AppState.user, and any tap sends logged-out users to LoginActivity.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.distribution.DistributionManagementActivity;
import com.belrerel.store.ui.activity.distribution.FranchiseManagementActivity;
import com.belrerel.store.ui.activity.distribution.TermsConditionsActivity;
import com.belrerel.store238.R;

import java.util.ArrayList;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.AppState;

/**
 * 个人中心分销管理
 */

@SuppressLint({"NewApi", "InflateParams"})
public class ColumnViewPersonalCenterList extends LinearLayout {

    private Context context;
    private View contentView;

    // Reset to null at the start of a bind with non-empty data, then set from "next" when that
    // entry is present.
    private DataMap<String, Object> nextData = null;

    private LinearLayout styleLayout;

    private RelativeLayout titleLayout;
    private TextView titleText;
    private LinearLayout itemLayout;
    private LinearLayout distributionLayout;
    private LinearLayout franchiseLayout;
    private TextView distributionText;
    private TextView franchiseText;
    private TextView lineText;

    // Cleared on every bindData call like nextData, so a call without "centerList" shows no list.
    private ArrayList<DataMap<String, Object>> centerList = null;// 分销管理

    public ColumnViewPersonalCenterList(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ColumnViewPersonalCenterList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ColumnViewPersonalCenterList(Context context, AttributeSet attrs, int defStyle) {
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
        // Id 1, the distribution entry, opens DistributionManagementActivity through the login
        // gate. Id 2, the franchise entry, goes to openFranchisePage. Both use a light 0.97
        // bounce.
        switch (viewId) {

            case 1:

                ViewUtils.bounceScale(target, 0.97f);

                openActivity(DistributionManagementActivity.class);

                break;

            case 2:

                ViewUtils.bounceScale(target, 0.97f);

                openFranchisePage();
                break;

        }
    }

    private void initView(Context context) {
        // 给自己(LinearLayout)添加内容
        // 导入布局
        LayoutInflater.from(context).inflate(R.layout.column_layout, this);
        styleLayout = (LinearLayout) findViewById(R.id.view_style_layout);
        styleLayout.setVisibility(View.VISIBLE);
        styleLayout.removeAllViews();
        initItemView(context, 43); // shown once a bind with next.mid adds it; updateView needs its views before
    }

    /**
     * 初始化栏目UI
     *
     * @param context
     * @param type
     */
    private void initItemView(Context context, int type) {

        // Only type 85 inflates the layout with a title, and only then are titleLayout and
        // titleText assigned. For other types those fields keep values from an earlier 85
        // inflation or stay null, so bindData touches them only in its 85 branch.
        if (type == 85) {
            // 分销管理
            contentView = LayoutInflater.from(context).inflate(R.layout.column_item_lay_personal_center_list_drp, null);

            // 获取控件
            titleLayout = (RelativeLayout) contentView.findViewById(R.id.columnview_title);
            titleText = (TextView) contentView.findViewById(R.id.title);

        } else {
            // 店铺合伙
            contentView = LayoutInflater.from(context).inflate(R.layout.column_item_lay_personal_center_list, null);
        }
        // 获取控件

        itemLayout = (LinearLayout) contentView.findViewById(R.id.item_lay);
        // Looked up for every type, so both layouts must contain these ids; updateView and
        // bindData use them without null checks.
        distributionLayout = (LinearLayout) contentView.findViewById(R.id.personal_distribution_lay);
        franchiseLayout = (LinearLayout) contentView.findViewById(R.id.store_franchise_lay);
        distributionText = (TextView) contentView.findViewById(R.id.personal_distribution);
        franchiseText = (TextView) contentView.findViewById(R.id.store_franchise);
        lineText = (TextView) contentView.findViewById(R.id.line);
    }

    // Shows exactly one entry. The distribution entry appears only for ctype "3". In every other
    // case the franchise entry appears, labelled management_store_franchise for ctype "4" and
    // store_franchise otherwise.
    public void updateView() {
        // 刷新信息
        if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("") || AppState.user.get("ctype") == null || AppState.user.get("ctype").length() == 0) {

            // This branch also covers a user who has a token but a missing or empty ctype.
            distributionLayout.setVisibility(View.GONE);
            franchiseLayout.setVisibility(View.VISIBLE);
            franchiseText.setText(getResources().getString(R.string.store_franchise));

        } else {

            if (AppState.user.get("ctype").equals("4")) {

                distributionLayout.setVisibility(View.GONE);
                franchiseLayout.setVisibility(View.VISIBLE);

                // 店铺合伙
                franchiseText.setText(getResources().getString(R.string.management_store_franchise));

            } else {

                if (AppState.user.get("ctype").equals("3")) {
                    distributionLayout.setVisibility(View.VISIBLE);
                    franchiseLayout.setVisibility(View.GONE);

                } else {
                    distributionLayout.setVisibility(View.GONE);
                    franchiseLayout.setVisibility(View.VISIBLE);
                    franchiseText.setText(getResources().getString(R.string.store_franchise));
                }
            }
        }
    }

    /**
     * 绑定数据源
     *
     * @param data
     * @param position 父级请空位置（位置0的时候设置间隔为0）
     */

    public void bindData(DataMap<String, Object> data, int position) {
        // Cleared first. The column is added back only when mid is present and centerList has
        // items, so any other input leaves it empty.
        styleLayout.removeAllViews();

        if (data == null || data.size() == 0) {

        } else {

            // These resets happen only for non-empty data; a null or empty map leaves both fields
            // as the previous bind set them.
            nextData = null;
            centerList = null;
            if (data.get("next") == null || data.get("next").equals("")) {

            } else {
                nextData = (DataMap<String, Object>) data.get("next");
            }

            String titleStr = "";

            if (data.get("mname") == null || data.get("mname").equals("")) {

            } else {
                // Example: mname "Shop" gives the title "Shop". A missing or empty mname falls
                // back to the the_drp string, and the title is used only for mid 85.
                titleStr = data.get("mname").toString();
            }

            if (nextData == null || nextData.size() == 0) {

            } else {

                // centerList is cast to ArrayList, so a value of another type, other than null or
                // "", throws ClassCastException.
                if (nextData.get("centerList") == null || nextData.get("centerList").equals("")) {

                } else {
                    // 栏目资源信息
                    centerList = (ArrayList<DataMap<String, Object>>) nextData.get("centerList");
                }

                if (nextData.get("mid") == null || nextData.get("mid").equals("")) {

                } else {
                    // Same float-then-truncate parse as the other columns: "85.0" gives 85, and
                    // non-numeric input throws NumberFormatException.
                    int mid = (int) Float.parseFloat(nextData.get("mid").toString());

                    if (mid == 85) {
                        // 分销管理列表栏目
                        initItemView(context, 85);

                        // 标题
                        titleLayout.setVisibility(View.VISIBLE);
                        // Only the 85 layout has a title, so these views are set only in this
                        // branch.
                        titleLayout.setBackgroundColor(AppState.colorWhite);

                        if (titleStr != null && !titleStr.equals("")) {
                            titleText.setText(titleStr);
                        } else {
                            titleText.setText(getResources().getString(R.string.the_drp));
                        }
                    } else {
                        // 店铺合伙
                        initItemView(context, 43);
                    }

                    // 栏目
                    itemLayout.setVisibility(View.GONE);
                    // Stays hidden unless the list check below passes; with an empty list the
                    // layout is never attached.
                    itemLayout.setBackgroundColor(AppState.colorWhite);

                    // The items are never read individually; being non-empty only decides whether
                    // the column appears.
                    if (centerList == null || centerList.size() == 0 || centerList.equals("")) {

                    } else {

                        // Unlike the order column, only position 0 drops the gap, so position 1
                        // already gets the 8dp top margin.
                        if (position == 0) {
                            ViewUtils.setMargins2(styleLayout, 0, 0, 0, 0);
                        } else {
                            ViewUtils.setMargins2(styleLayout, 0, ViewUtils.dpToPx(context, 8.0f), 0, 0);
                        }

                        styleLayout.addView(contentView);
                        itemLayout.setVisibility(View.VISIBLE);

                        // Called after attaching, so the visible entry matches the current login
                        // and ctype; listeners are set only on this path.
                        updateView();

                        // 分销管理
                        distributionLayout.setOnClickListener(new PersonalCenterListClickListener(1, distributionLayout));

                        // 店铺合伙协议
                        franchiseLayout.setOnClickListener(new PersonalCenterListClickListener(2, franchiseLayout));
                    }
                }
            }
        }

        invalidate();
    }

    // ----------------------------------------------------

    public void openActivity(Class cls) {

        // Without a token it opens LoginActivity in place of cls.
        if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        }
    }

    public void openFranchisePage() {

        if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

        } else {

            // ctype "4" opens franchise management. A missing, empty or other ctype opens the
            // terms page, including "3", whose users see only the distribution entry.
            if (AppState.user.get("ctype") == null || AppState.user.get("ctype").length() == 0) {

                Intent intent = new Intent(context, TermsConditionsActivity.class);
                context.startActivity(intent);

            } else {

                if (AppState.user.get("ctype").equals("4")) {

                    Intent intent = new Intent(context, FranchiseManagementActivity.class);
                    context.startActivity(intent);

                } else {

                    Intent intent = new Intent(context, TermsConditionsActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    // ----------------------------------------------------

    class PersonalCenterListClickListener implements OnClickListener {

        /**
         * Always overwritten by the constructor.
         */
        private int viewId = 10000;
        private View target;

        public PersonalCenterListClickListener(int viewId, View target) {

            this.viewId = viewId;
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            handleClick(viewId, target);
        }
    }

}
