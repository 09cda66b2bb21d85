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
		// Message 1 ticks once a second and blocks sending. Starting from 60, it counts down to 0
		// and then sends message 2, which resets the count to 60 and allows sending again. Ticks
		// stop being scheduled once the activity is destroyed.
		switch(msg.what) {
			case 1 :
				if(activity.countdownSeconds > 0){
					activity.canSendSms = false;
					activity.countdownSeconds--;
					activity.smsVerificationButton.setText(String.format(activity.getResources().getString(R.string.re_acquisition2), activity.countdownSeconds));
					if(!activity.destroyed){
						activity.countdownHandler.sendEmptyMessageDelayed(1, 1000);
					}
				}else{
					activity.countdownHandler.sendEmptyMessage(2);
				}	
				break;
			case 2 :
				activity.smsVerificationButton.setText(activity.getResources().getString(R.string.re_acquisition3));
				activity.canSendSms = true;
				activity.countdownSeconds = 60;
				break;
		}
	}
}
