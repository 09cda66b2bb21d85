/*
 * Closes the city popup when a finger lifts above the top edge of the pop_layout panel. It sends
 * message 2 to the caller's handler first and then dismisses. Every touch is reported as consumed.
 */
package com.belrerel.store.ui.dialog.cityselect;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.belrerel.store238.R;

/**
 * popup touch listener to handle the click. listen the click of context window
 */
class PopupTouchListener implements View.OnTouchListener{

    final CitySelectPopup popup;

    /**
     * callback handler
     */
    private final Handler handler;

    PopupTouchListener(final CitySelectPopup p, Handler handler){
        popup = p;

        this.handler = handler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {//点击区域不在窗体内关闭窗体

                Message m1 = new Message();
                m1.what = 2;
                this.handler.sendMessage(m1);

                popup.dismiss();
            }
        }
        // Returning true consumes every touch, including those inside the panel that are not
        // otherwise handled.
        return true;
    }
}
