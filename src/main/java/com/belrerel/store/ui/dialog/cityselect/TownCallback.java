/*
 * An async task typed for a list of maps, which keeps the TownListLoader it belongs to.
 */
package com.belrerel.store.ui.dialog.cityselect;

import java.util.ArrayList;
import java.util.HashMap;

import app.json.BaseAsyncTask;

class TownCallback extends BaseAsyncTask<ArrayList<HashMap<String, Object>>> {

    final TownListLoader owner;

    TownCallback(TownListLoader l){
        owner = l;
    }
}
