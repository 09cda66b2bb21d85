/*
 * An async task typed for a list of maps, which keeps the CityListLoader it belongs to.
 */
package com.belrerel.store.ui.dialog.cityselect;

import java.util.ArrayList;
import java.util.HashMap;

import app.json.BaseAsyncTask;

class CityCallback extends BaseAsyncTask<ArrayList<HashMap<String, Object>>> {

    final CityListLoader owner;

    CityCallback(CityListLoader l){
        owner = l;
    }
}
