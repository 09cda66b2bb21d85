package com.belrerel.store.ui.dialog.cityselect;

import android.content.Context;

import com.belrerel.store.common.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads assets/city/town.json once and gives the town rows listed under a code.
 */
class TownListLoader {

    private final ArrayList<HashMap<String, Object>> rows;

    TownListLoader(Context context) {
        rows = SignUtil.fromJson(CityDataProvider.readAsset(context, "city/town.json"), new TownCallback(this));
    }

    ArrayList<CityItem> load(String childCode) {
        return CityDataProvider.children(rows, childCode);
    }
}
