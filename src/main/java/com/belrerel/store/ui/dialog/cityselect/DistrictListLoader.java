package com.belrerel.store.ui.dialog.cityselect;

import android.content.Context;

import com.belrerel.store.common.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads assets/city/district.json once and gives the district rows listed under a code.
 */
class DistrictListLoader {

    private final ArrayList<HashMap<String, Object>> rows;

    DistrictListLoader(Context context) {
        rows = SignUtil.fromJson(CityDataProvider.readAsset(context, "city/district.json"), new DistrictCallback(this));
    }

    ArrayList<CityItem> load(String childCode) {
        return CityDataProvider.children(rows, childCode);
    }
}
