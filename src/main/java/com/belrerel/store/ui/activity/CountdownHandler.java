/*
 * Drives the SMS resend countdown on ChangePassWordActivity through two message codes. Message 1
 * blocks sending, lowers cout by one and relabels the button, then posts itself again after one
 * second. Message 2 restores the button text, allows sending and resets cout to 60.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store238.R;

class CountdownHandler extends Handler{
	final ChangePassWordActivity activity;

	CountdownHandler(ChangePassWordActivity changePassWordActivity){
		activity = changePassWordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 1 :
				if(activity.cout > 0){
					activity.canSendSms = false;
					activity.cout--;
					activity.sms_verification_btn.setText(String.format(activity.getResources().getString(R.string.re_acquisition2), activity.cout));
					if(!activity.quit){
						// Once the activity's quit flag is set, no tick is scheduled, so the
						// countdown stops without reaching message 2.
						activity.handler.sendEmptyMessageDelayed(1, 1000);
					}
				}else{
					// When cout reaches 0, the tick hands over to message 2 instead of counting
					// below zero.
					activity.handler.sendEmptyMessage(2);
				}	
				break;
			case 2 :
				activity.sms_verification_btn.setText(activity.getResources().getString(R.string.re_acquisition3));
				activity.canSendSms = true;
				activity.cout = 60;
				break;
		}
	}
}
