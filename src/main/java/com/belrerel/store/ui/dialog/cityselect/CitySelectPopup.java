/*
 * A PopupWindow lets the user pick a province, then a city, then a district, from one shared
 * ListView with three tab labels above it. The constructor inflates the layout and copies any
 * default city. It then calls initData, which wires the listeners and starts the province load
 * through a CityDataProvider that reports back to a CitySelectHandler. Afterwards currentLevel and
 * selectedCity are the shared state: CityItemClickListener and the tab listener change them, and
 * CityAdapter reads them to mark the chosen row. The caller only hears from the popup through
 * callbackHandler: message 1 carries the finished City, and message 2 means the popup was closed
 * without a pick.
 */
package com.belrerel.store.ui.dialog.cityselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.navigation.ViewUtils;

import app.shop.AppState;

import com.belrerel.store238.R;

import java.util.ArrayList;

public class CitySelectPopup extends PopupWindow{

    /**
     * Several fields are package-private so that the listener classes in this package can read and
     * change them directly.
     */
    Context context;

    View contentView;
    Handler callbackHandler;
    private ImageView closeButton;
    private RelativeLayout provinceLayout;
    RelativeLayout cityLayout, districtLayout;
    TextView provinceText, cityText, districtText;
    private TextView provinceLine, cityLine, districtLine;
    private ListView listView;

    /**
     * highlightLevel switches on the literals 0, 1 and 2, so these constants must keep their
     * values.
     */
    static int LEVEL_PROVINCE = 0;
    static int LEVEL_CITY = 1;
    static int LEVEL_DISTRICT = 2;
    /**
     * Starts at province level, and every new popup begins there even when a default city is
     * given.
     */
    int currentLevel = LEVEL_PROVINCE;

    // 当前选中城市
    City selectedCity;

    /**
     * A single adapter serves all three levels, and its rows are marked according to currentLevel.
     */
    CityAdapter adapter;
    /**
     * CityItemClickListener indexes this list by row position.
     */
    ArrayList<CityItem> cityList;
    CityDataProvider loader;

    /**
     * handler for loader callback
     */
    Handler handler = new CitySelectHandler(this);

    /**
     * This is built during field initialisation, before the constructor body runs, but it only
     * reads popup fields when a row is tapped.
     */
    AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(this);


    /**
     * The views must be found before initData runs, because initData sets listeners and text on
     * them.
     */
    public CitySelectPopup(final Activity context, Handler callbackHandler, City defaultCity) {
        super(context);

        this.context = context;
        this.callbackHandler = callbackHandler;

        LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, because the popup window itself becomes its
        // container through setContentView.
        contentView = lInflater.inflate(R.layout.address_selection_layout, null);

        closeButton = contentView.findViewById(R.id.close_btn);
        provinceLayout = contentView.findViewById(R.id.the_province_lay);
        cityLayout = contentView.findViewById(R.id.the_city_lay);
        districtLayout = contentView.findViewById(R.id.the_district_lay);
        provinceText = contentView.findViewById(R.id.the_province);
        cityText = contentView.findViewById(R.id.the_city);
        districtText = contentView.findViewById(R.id.the_district);
        provinceLine = contentView.findViewById(R.id.the_province_line);
        cityLine = contentView.findViewById(R.id.the_city_line);
        districtLine = contentView.findViewById(R.id.the_district_line);
        listView = contentView.findViewById(R.id.list_view);
        // A copy of the caller's city, so a pick that is not finished leaves the caller's own
        // object as it was.
        if (defaultCity != null) {
            Parcel parcel = Parcel.obtain();
            defaultCity.writeToParcel(parcel, 0);
            // The read position is rewound to 0 so that createFromParcel reads the fields just
            // written, from the start.
            parcel.setDataPosition(0);
            selectedCity = City.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }

        // This comes after the copy, because initData fills the labels from selectedCity, or
        // creates an empty City when none was given.
        initData();

        // set layout content
        this.setContentView(contentView);
        // The popup spans the full width and is only as tall as its content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets the window take key events and react to touches
        // outside its bounds.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.AnimationWindow);
        // The colour is in ARGB form: 0x30 alpha over black gives a faint translucent dimming.
        this.setBackgroundDrawable(new ColorDrawable(0x30000000));

        // Touches on the content view above the panel are treated as a close.
        contentView.setOnTouchListener(new PopupTouchListener(this, callbackHandler));
    }

    /**
     * 用于向用户提示当前级别
     * @param level PROVINCE/CITY/DISTRICT
     */
    final void highlightLevel(int level){
        // All three tabs are reset first so that only one is marked, and a level outside 0 to 2
        // leaves all of them grey.
        provinceText.setTextColor(AppState.colorGrayMid);
        cityText.setTextColor(AppState.colorGrayMid);
        districtText.setTextColor(AppState.colorGrayMid);
        provinceLine.setVisibility(View.INVISIBLE);
        cityLine.setVisibility(View.INVISIBLE);
        districtLine.setVisibility(View.INVISIBLE);

        switch(level){
            case 0:
                provinceText.setTextColor(AppState.colorRed);
                provinceLine.setVisibility(View.VISIBLE);
                break;

            case 1:
                cityText.setTextColor(AppState.colorRed);
                cityLine.setVisibility(View.VISIBLE);
                break;

            case 2:
                districtText.setTextColor(AppState.colorRed);
                districtLine.setVisibility(View.VISIBLE);
                break;

            default:
                // do nothing
                break;
        }
    }


    /**
     * 初始化方法
     * 1. 设置好每个视图的监听器
     * 2. 初始化显示的数据
     * 3. 加载省份列表
     */
    private void initData(){

        // 设置监听器
        closeButton.setOnClickListener(new LevelClickListener(0));
        // The listener codes are shifted by one from the LEVEL constants: 0 is close, and 1, 2 and
        // 3 are the province, city and district tabs.
        provinceLayout.setOnClickListener(new LevelClickListener(1));
        cityLayout.setOnClickListener(new LevelClickListener(2));
        districtLayout.setOnClickListener(new LevelClickListener(3));

        // 初始化状态，只显示省份，市区隐藏
        provinceLayout.setVisibility(View.VISIBLE);
        // The lower tabs stay hidden until a pick at the level above reveals them.
        cityLayout.setVisibility(View.INVISIBLE);
        districtLayout.setVisibility(View.INVISIBLE);

        // level默认显示PROVINCE
        highlightLevel(currentLevel);

        // 初始化城市实体
        // 如果没有传认历史选中城市信息的话
        if(selectedCity == null){
            // Empty names give later checks and labels a non-null value to work with.
            selectedCity = new City();
            selectedCity.setProvinceName("");
            selectedCity.setCityName("");
            selectedCity.setDistrictName("");
        }else{
            // 如果是历史选择城市信息的话，初始化视图数据为历史城市信息
            if(selectedCity.getProvinceName() != null && !selectedCity.getProvinceName().equals("")){
                // Only a non-empty saved name replaces the label; otherwise the layout's own text
                // stays.
                provinceText.setText(selectedCity.getProvinceName());
            }
            if(selectedCity.getCityName() != null && !selectedCity.getCityName().equals("")){
                cityText.setText(selectedCity.getCityName());
            }
            if(selectedCity.getDistrictName() != null && !selectedCity.getDistrictName().equals("")){
                districtText.setText(selectedCity.getDistrictName());
            }
        }

        // 初始化城市列表
        cityList = new ArrayList<>();

        // 初始化适配器
        adapter = new CityAdapter(context);

        // Results from the loader are delivered to the CitySelectHandler field, not to the
        // caller's handler.
        loader = new CityDataProvider(context, handler);

        // 开始加载省份列表
        loader.loadProvinces();

        // 关联监听器及适配器
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

    }


    /**
     * 关闭按钮及省、市、区标签的点击监听器
     */
    private class LevelClickListener implements View.OnClickListener{

        /**
         * This default is always replaced by the constructor argument.
         */
        private int level = 100;

        public LevelClickListener(int level){
            this.level = level;
        }

        @Override
        public void onClick(View v) {

            switch(level){

                // 关闭窗口
                case 0:

                    // Message 2 is sent before dismiss, so the caller learns of the cancel even
                    // though the popup goes away.
                    ViewUtils.bounceScale(v, 0.75f);

                    Message m1 = new Message();
                    m1.what = 2;
                    callbackHandler.sendMessage(m1);
                    dismiss();
                    break;

                // 点击省份按钮，加载省份列表
                case 1:
                    // Returning to the province tab keeps the current selection, so the province
                    // already chosen is still marked in the reloaded list.
                    currentLevel = LEVEL_PROVINCE;
                    loader.loadProvinces();

                    highlightLevel(currentLevel);
                    break;

                // 点击城市按钮，加载当前省的城市列表
                case 2:
                    // The city tab opens only after a province has a code. Otherwise the level
                    // stays at province and only a toast is shown, with no reload.
                    if(selectedCity.getProvinceCode() != null && !selectedCity.getProvinceCode().equals("")){
                        currentLevel = LEVEL_CITY;
                        loader.loadCities(selectedCity.getProvinceSubCode());

                        highlightLevel(currentLevel);
                    }else{
                        currentLevel = LEVEL_PROVINCE;
                        Toast.makeText(context, "您还没有选择省份", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // 点击城区按钮，加载当前城市的城区列表
                case 3:
                    if(selectedCity.getProvinceCode() != null && !selectedCity.getProvinceCode().equals("")){
                        // Each missing level falls back to the nearest level that has a choice and
                        // reloads that list. For example, with a province picked but no city code,
                        // the cities of that province are shown.
                        if(selectedCity.getCityCode() != null && !selectedCity.getCityCode().equals("")){
                            currentLevel = LEVEL_DISTRICT;
                            loader.loadDistricts(selectedCity.getCitySubCode());

                            highlightLevel(currentLevel);
                        }else{
                            Toast.makeText(context, "您还没有选择城市", Toast.LENGTH_SHORT).show();
                            currentLevel = LEVEL_CITY;
                            loader.loadCities(selectedCity.getProvinceSubCode());
                        }
                    }else{
                        Toast.makeText(context, "您还没有选择省份", Toast.LENGTH_SHORT).show();
                        currentLevel = LEVEL_PROVINCE;
                        loader.loadProvinces();
                    }
                    break;

                default:
                    // do nothing
                    break;
            }

        }
    }

    /**
     * 列表适配器类
     * 用于将城市信息显示在每一个列表项中，同时控制Level被选中时的UI状态
     */
    class CityAdapter extends ArrayAdapter<CityItem>{

        LayoutInflater inflater;

        public CityAdapter(Context context) {
            // The resource id is 0 because getView inflates its own row layout and never uses the
            // ArrayAdapter default.
            super(context, 0);

            inflater = LayoutInflater.from(context);

        }

        public void refresh(){
            // Only a redraw is triggered; the rows themselves are replaced elsewhere.
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Recycled rows reuse the holder stored in their tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.address_selection_city_item, null);
                holder.itemView = convertView.findViewById(R.id.city_item);
                holder.nameText = convertView.findViewById(R.id.tv_city);
                holder.checkImage = convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The mark is cleared on every bind, because a recycled row may still show the check
            // from the item it held before.
            holder.checkImage.setVisibility(View.GONE);
            holder.nameText.setTextColor(AppState.colorGrayMid);

            holder.nameText.setText(getItem(position).getName());

            // 看当前列表项是否被选中，选中的话，显示逻辑有区别
            boolean isChecked = false;

            // A row is checked when its id equals the code of the current level. For example, at
            // city level a row whose id equals selectedCity.getCityCode() gets the check image and
            // red text. getId() must not be null, since equals is called on it.
            if(selectedCity != null){

                if(currentLevel == LEVEL_PROVINCE){
                    if(getItem(position).getId().equals(selectedCity.getProvinceCode())){
                        isChecked = true;
                    }
                }else if(currentLevel == LEVEL_CITY){
                    if(getItem(position).getId().equals(selectedCity.getCityCode())){
                        isChecked = true;
                    }
                }else if(currentLevel == LEVEL_DISTRICT){
                    if(getItem(position).getId().equals(selectedCity.getDistrictCode())){
                        isChecked = true;
                    }
                }

            }

            // 显示当前Level的被选中的城市
            if(isChecked){
                holder.checkImage.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(AppState.colorRed);
            }

            return convertView;
        }

        /**
         * The holder caches a row's child views and is stored in the row's tag.
         */
        class ViewHolder {
            public View itemView;
            public TextView nameText;
            public ImageView checkImage;
        }
    }

}
