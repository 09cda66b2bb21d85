/*
 * Handles the response to a branch list request. On a successful, non-empty result it refills the
 * activity's branchList with the entries that have both lat and lon, then draws them as markers.
 * In every other case, failure included, it hides the activity's viewpager layout.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import callback.RequestCallback;
import app.data.DataMap;
import app.net.ListTask;

class SearchResultCallback implements RequestCallback {
    final BaiduMapsActivity activity;
    private final ListTask response;

    SearchResultCallback(BaiduMapsActivity activity, ListTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // Only result code 1000 with at least one result counts as success here. Any other code, a
        // null list or an empty list hides the viewpager.
        if(response.resultCode == 1000 && response.results!=null && response.results.size()!=0){
            if(activity.branchList!=null){
                // removeAll with the list itself empties it in place. The activity and its
                // listeners keep indexing into the same list object.
                activity.branchList.removeAll(activity.branchList);
            }
            for(int i=0;i<response.results.size();i++){
                // Entries without both coordinates are dropped. Indexes in branchList can
                // therefore differ from indexes in response.results.
                if(response.results.get(i).get("lat")!=null && !response.results.get(i).get("lat").equals("") &&
                        response.results.get(i).get("lon")!=null && !response.results.get(i).get("lon").equals("") ){
                    activity.branchList.add((DataMap<String, Object>) response.results.get(i));
                }
            }

            if(activity.branchList!=null && activity.branchList.size()!=0){
                activity.addBranchMarkers(activity.branchList);
            }else{
                activity.viewpagerLayout.setVisibility(View.GONE);
            }
        }else{
            activity.viewpagerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure() {
        activity.viewpagerLayout.setVisibility(View.GONE);
    }
}
