/*
 * Shows the QR code on BarCodeActivity once a MapTask request returns. On a successful result with
 * code 1000 and a non-empty map, it copies a non-empty "downurl" into the activity's appName.
 * Logged-in users whose reply also carries both "invitationurl" and "invitation" get the
 * invitation layout, with the invitation link in appName. Both callbacks then render appName as a
 * QR image, so a failed request still shows whatever appName held before.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import com.belrerel.store238.R;
import app.shop.AppState;
import app.net.MapTask;
import callback.RequestCallback;
import app.navigation.ViewUtils;

class BarCodeCallback implements RequestCallback {
	final BarCodeActivity barCodeActivity;
	private final MapTask requestTask;

	BarCodeCallback(BarCodeActivity activity, MapTask mapTask) {
		this.barCodeActivity = activity;
		requestTask = mapTask;
	}

	@Override
	public void onSuccess() {
		// Any other result code, a null map or an empty map skips every view change and leaves
		// appName as it was.
		if (requestTask.resultCode==1000 && requestTask.result != null && requestTask.result.size() != 0) {
			if (requestTask.result.get("downurl")!= null && !requestTask.result.get("downurl").equals("")) {
				barCodeActivity.appName = requestTask.result.get("downurl").toString();
			}
			String invitationurl ="";
			String invitation = "";
			if (requestTask.result.get("invitationurl")!= null && !requestTask.result.get("invitationurl").equals("")) {
				invitationurl = requestTask.result.get("invitationurl").toString();
			} 
			if (requestTask.result.get("invitation")!= null && !requestTask.result.get("invitation").equals("")) {
				invitation = requestTask.result.get("invitation").toString();
			}
			
			/**判断是否已登录**/
			if (AppState.user == null || AppState.user.equals("")
					|| !(AppState.user.get("token") != null && !AppState.user.get("token").equals(""))) {
				/**未登录**/
				barCodeActivity.qrCodeText.setVisibility(View.VISIBLE);
				barCodeActivity.invitationCode.setVisibility(View.GONE);
				barCodeActivity.theExplain.setVisibility(View.GONE);
			}else if(invitationurl==null ||invitationurl.equals("") || invitation==null || invitation.equals("")){
				// A logged-in user gets the plain layout when either invitation value is missing,
				// so the invitation views only appear when both are present.
				barCodeActivity.qrCodeText.setVisibility(View.VISIBLE);
				barCodeActivity.invitationCode.setVisibility(View.GONE);
				barCodeActivity.theExplain.setVisibility(View.GONE);
			}else{
				barCodeActivity.qrCodeText.setVisibility(View.GONE);
				barCodeActivity.invitationCode.setVisibility(View.VISIBLE);
				barCodeActivity.theExplain.setVisibility(View.VISIBLE);
				// The invitation link replaces the download link here, so the QR code encodes the
				// invitation link instead.
				barCodeActivity.appName = invitationurl;
				barCodeActivity.invitationCode.setText(barCodeActivity.getResources().getString(R.string.the_invitation_code2)+invitation);
			}
		}
		
		// Runs after every path through onSuccess, including a non-1000 code, so the QR image
		// always matches the current appName.
		ViewUtils.showQrCode(barCodeActivity,barCodeActivity.qrImage,barCodeActivity.appName);
	}
	
	@Override
	public void onFailure(){
		ViewUtils.showQrCode(barCodeActivity,barCodeActivity.qrImage,barCodeActivity.appName);
	}
}
