/*
 * Opens a live room or a recorded broadcast from one row of the room list. Each listener is bound
 * to one adapter and one row index when it is created. On a click it reads that row's map from the
 * adapter's items, so the index must still be valid when the click happens. Adapter type "1" hands
 * the row to the screen's checkPlayback, and any other type builds the launch intent directly.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.shop.AppState;

import com.belrerel.store.sdk.live.mediastreaming.playback.PLVideoTextureActivity;
import com.belrerel.store.ui.activity.LoginActivity;

class LiveItemClickListener implements View.OnClickListener{

    /**
     * Row index into adapter.items, fixed when the listener is created.
     */
    private final int position;
    final LiveStreamingActivity.LiveRoomAdapter adapter;

    LiveItemClickListener(final LiveStreamingActivity.LiveRoomAdapter liveroomadapter, int i)
    {
        this.adapter = liveroomadapter;
        this.position = i;
    }

    @Override
    public void onClick(View v){
        ViewUtils.bounceScale(v,0.98f);
        // Without a non-empty login token in AppState.user, every click opens
        // LoginActivity instead of a room.
        if(AppState.user != null
                && !AppState.user.equals("") && AppState.user.get("token") != null && !(AppState.user.get("token").equals(""))){
            // Type "1" is the playback path, and every other type value takes the live path below.
            if(adapter.type.equals("1")){
                // 回播划进入播放间
                if(adapter.items != null && adapter.items.size() != 0 &&
                        adapter.items.get(position).get("cid") != null && !(adapter.items.get(position).get("cid").equals(""))){

                    // Missing or empty user and clogo values become empty strings, so
                    // checkPlayback gets non-null text; a row without a cid does nothing on click.
                    String user = "";
                    if(adapter.items.get(position).get("user") != null && !(adapter.items.get(position).get("user").equals("")))
                        user = adapter.items.get(position).get("user").toString();

                    String clogo = "";
                    if(adapter.items.get(position).get("clogo") != null && !(adapter.items.get(position).get("clogo").equals("")))
                        clogo = adapter.items.get(position).get("clogo").toString();

                    adapter.activity.checkPlayback(adapter.context,adapter.items.get(position).get("cid").toString(),user,clogo,adapter.type);
                }
            }else{
                // 直播划进入播放间
                if (adapter.items != null
                        && adapter.items.size() != 0
                        && adapter.items.get(position).get("liveurl") != null && !(adapter.items.get(position).get("liveurl").equals(""))
                        && adapter.items.get(position).get("tid") != null && !(adapter.items.get(position).get("tid").equals(""))
                        && adapter.items.get(position).get("cid") != null && !(adapter.items.get(position).get("cid").equals(""))) {
                    // Reached only when liveurl, tid and cid are all present and non-empty; a row
                    // missing any one of them does nothing on click.
                    Intent intent = new Intent();
                    intent.setClass(adapter.context, PLVideoTextureActivity.class);
                    intent.putExtra("liveurl", adapter.items.get(position).get("liveurl").toString());
                    intent.putExtra("cid", adapter.items.get(position).get("cid").toString());
                    intent.putExtra("tid", adapter.items.get(position).get("tid").toString());
                    // The row's name field is sent under the extra key "user", and clogo below
                    // under "logo", with empty strings when they are missing.
                    if(adapter.items.get(position).get("name") != null && !(adapter.items.get(position).get("name").equals("")))
                        intent.putExtra("user", adapter.items.get(position).get("name").toString());
                    else
                        intent.putExtra("user", "");

                    if(adapter.items.get(position).get("clogo") != null && !(adapter.items.get(position).get("clogo").equals("")))
                        intent.putExtra("logo", adapter.items.get(position).get("clogo").toString());
                    else
                        intent.putExtra("logo", "");

                    // The player receives the same type string that chose this branch.
                    intent.putExtra("type", adapter.type);
                    adapter.activity.startActivity(intent);
                }
            }

        }else{
            // Logged-out path: only the login screen is opened, and no room data is passed to it.
            Intent intent = new Intent(adapter.context, LoginActivity.class);
            adapter.activity.startActivity(intent);
        }
    }
}
