/*
 * An async task typed for a string map, which keeps its CityDataProvider.
 */
package com.belrerel.store.ui.dialog.cityselect;

import java.util.HashMap;

import app.json.BaseAsyncTask;

class ProvinceCallback extends BaseAsyncTask<HashMap<String, String>>{

    final CityDataProvider loader;

    ProvinceCallback(CityDataProvider p){
        loader = p;
    }
}
