/*
 * Handles a tap on a list row in the city picker by working directly on the CitySelectPopup's
 * package-level fields. The branch taken depends on popup.currentLevel. At province or city level
 * the tapped item is written into popup.selectedCity and the codes below it are cleared. The
 * labels and tabs are then reset, the level moves one step down and the loader is asked for the
 * next list. At district level the completed City is sent to the caller's handler as message 1 and
 * the popup closes.
 */
package com.belrerel.store.ui.dialog.cityselect;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.navigation.ViewUtils;

import com.belrerel.store238.R;

/**
 * ItemClickListener 类负责定义ListView每一行点击的监听器
 */
class CityItemClickListener implements AdapterView.OnItemClickListener{

    final CitySelectPopup popup;

    CityItemClickListener(CitySelectPopup p){
        popup = p;
    }

    /**
     * The position is used as an index into popup.cityList, so that list must hold the same rows,
     * in the same order, as the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 按钮点击效果
        ViewUtils.bounceScale(view, 0.9f);

        // 点击了省份按钮
        if(popup.currentLevel == CitySelectPopup.LEVEL_PROVINCE){

            String name = popup.cityList.get(position).getName();

            // 将被选中的城市保存在selectedCity中
            popup.selectedCity.setProvinceName(name);
            // The id is overwritten at every level, so after a full pick it holds the district
            // item's id.
            popup.selectedCity.setId(popup.cityList.get(position).getId());
            popup.selectedCity.setProvinceCode(popup.cityList.get(position).getId());
            // The child code is what loadCities receives below, so it selects which cities are
            // fetched for this province.
            popup.selectedCity.setProvinceSubCode(popup.cityList.get(position).getChildCode());
            // Clearing the lower codes stops the adapter from marking rows from an earlier pick,
            // and it makes the district tab refuse to open until a city is chosen again.
            popup.selectedCity.setCityCode("");
            popup.selectedCity.setDistrictCode("");

            // 更新控件
            popup.provinceText.setText(popup.cityList.get(position).getName());
            // Both lower labels go back to the "please select" text, because a new province makes
            // any earlier city or district meaningless.
            popup.cityText.setText(popup.context.getResources().getString(R.string.please_select));
            popup.districtText.setText(popup.context.getResources().getString(R.string.please_select));

            // 更新适配器
            popup.adapter.refresh();

            // 当前级别切换到市级别
            popup.currentLevel = CitySelectPopup.LEVEL_CITY;
            // The city tab becomes reachable, while the district tab stays hidden until a city is
            // picked.
            popup.cityLayout.setVisibility(View.VISIBLE);
            popup.districtLayout.setVisibility(View.INVISIBLE);

            // 更新当前级别的UI显示
            popup.highlightLevel(popup.currentLevel);

            // 开始加载市级别的城市列表
            popup.loader.loadCities(popup.selectedCity.getProvinceSubCode());

        }else if(popup.currentLevel == CitySelectPopup.LEVEL_CITY){

            String name = popup.cityList.get(position).getName();

            // 将被选中的城市保存在selectedCity中
            popup.selectedCity.setCityName(name);
            popup.selectedCity.setId(popup.cityList.get(position).getId());
            // The city code is what the adapter compares item ids against at city level, and what
            // the district tab checks before it opens.
            popup.selectedCity.setCityCode(popup.cityList.get(position).getId());
            popup.selectedCity.setCitySubCode(popup.cityList.get(position).getChildCode());
            // Only the district code is reset here, because the province choice is still valid.
            popup.selectedCity.setDistrictCode("");

            // 更新控件
            popup.cityText.setText(popup.cityList.get(position).getName());
            popup.districtText.setText(popup.context.getResources().getString(R.string.please_select));

            // 更新适配器
            popup.adapter.refresh();

            // 当前级别切换到县级别
            popup.currentLevel = CitySelectPopup.LEVEL_DISTRICT;
            // The district tab is shown once a city exists to list districts for.
            popup.districtLayout.setVisibility(View.VISIBLE);

            // 更新当前级别的UI显示
            popup.highlightLevel(popup.currentLevel);

            // 开始加载县级别的列表
            popup.loader.loadDistricts(popup.selectedCity.getCitySubCode());

        }else if(popup.currentLevel == CitySelectPopup.LEVEL_DISTRICT){

            String name = popup.cityList.get(position).getName();

            // 将被选中的城市保存在selectedCity中
            popup.selectedCity.setDistrictName(name);
            popup.selectedCity.setId(popup.cityList.get(position).getId());
            // The district code drives the check mark when this list is redrawn.
            popup.selectedCity.setDistrictCode(popup.cityList.get(position).getId());
            popup.selectedCity.setDistrictSubCode(popup.cityList.get(position).getChildCode());

            // 更新控件
            popup.districtText.setText(popup.cityList.get(position).getName());

            // 更新适配器
            popup.adapter.refresh();

            // 保持在县级别
            popup.currentLevel = CitySelectPopup.LEVEL_DISTRICT;

            // The level does not change here, so the popup simply stays on districts until it
            // closes.
            popup.districtLayout.setVisibility(View.VISIBLE);

            // 更新当前级别的UI显示
            popup.highlightLevel(popup.currentLevel);

            // Message 1 is the success signal; the close button and outside taps send message 2
            // instead.
            Message m1 = new Message();
            Bundle b = new Bundle();
            // The caller reads the result from the Bundle under the key "city", as a Parcelable
            // City.
            b.putParcelable("city", popup.selectedCity);

            m1.setData(b);
            m1.what = 1;
            popup.callbackHandler.sendMessage(m1);

            // 关闭弹出窗口
            popup.dismiss();

        }
    }
}
