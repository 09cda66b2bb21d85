package com.belrerel.store.ui.dialog.cityselect;

import android.content.Context;

import com.belrerel.store.common.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads assets/city/city.json once and gives the city rows listed under a code.
 */
class CityListLoader {

    private final ArrayList<HashMap<String, Object>> rows;

    CityListLoader(Context context) {
        rows = SignUtil.fromJson(CityDataProvider.readAsset(context, "city/city.json"), new CityCallback(this));
    }

    ArrayList<CityItem> load(String childCode) {
        return CityDataProvider.children(rows, childCode);
    }
}
