/*
 * An async task typed for a list of maps, which keeps the DistrictListLoader it belongs to.
 */
package com.belrerel.store.ui.dialog.cityselect;

import java.util.ArrayList;
import java.util.HashMap;

import app.json.BaseAsyncTask;

class DistrictCallback extends BaseAsyncTask<ArrayList<HashMap<String, Object>>>{

    final DistrictListLoader owner;

    DistrictCallback(DistrictListLoader l){
        owner = l;
    }
}
