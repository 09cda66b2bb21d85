/*
 * Shows the QR code on BarCodeTestActivity once a MapTask request returns. On a successful result
 * with code 1000 and a non-empty map, it copies non-empty "downurl", "downimg" and "downmsg"
 * values into appName, customTitle and customText. Logged-in users whose reply also carries both
 * "invitationurl" and "invitation" get the invitation layout, with the invitation link in appName.
 * Both callbacks then render appName as a QR image, so a failure keeps the earlier value.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import com.belrerel.store238.R;
import app.shop.AppState;
import app.net.MapTask;
import callback.RequestCallback;
import app.navigation.ViewUtils;

class BarCodeTestCallback implements RequestCallback {
	final BarCodeTestActivity barCodeTestActivity;
	private final MapTask requestTask;

	BarCodeTestCallback(BarCodeTestActivity activity, MapTask mapTask) {
		this.barCodeTestActivity = activity;
		requestTask = mapTask;
	}

	@Override
	public void onSuccess() {
		// Any other result code, a null map or an empty map leaves appName, customTitle,
		// customText and all views untouched.
		if (requestTask.resultCode==1000 && requestTask.result != null && requestTask.result.size() != 0) {
			if (requestTask.result.get("downurl")!= null && !requestTask.result.get("downurl").equals("")) {
				barCodeTestActivity.appName = requestTask.result.get("downurl").toString();
			}
			// Each key is checked on its own, so a reply can update customTitle without customText
			// or the reverse, and missing keys keep the previous values.
			if (requestTask.result.get("downimg")!= null && !requestTask.result.get("downimg").equals("")) {
				barCodeTestActivity.customTitle = requestTask.result.get("downimg").toString();
			}
			if (requestTask.result.get("downmsg")!= null && !requestTask.result.get("downmsg").equals("")) {
				barCodeTestActivity.customText = requestTask.result.get("downmsg").toString();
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
				barCodeTestActivity.qrCodeText.setVisibility(View.VISIBLE);
				barCodeTestActivity.invitationCode.setVisibility(View.GONE);
				barCodeTestActivity.theExplain.setVisibility(View.GONE);
			}else if(invitationurl==null ||invitationurl.equals("") || invitation==null || invitation.equals("")){
				// Reached by a logged-in user when either invitation value is empty, which keeps
				// the plain layout.
				barCodeTestActivity.qrCodeText.setVisibility(View.VISIBLE);
				barCodeTestActivity.invitationCode.setVisibility(View.GONE);
				barCodeTestActivity.theExplain.setVisibility(View.GONE);
			}else{
				barCodeTestActivity.qrCodeText.setVisibility(View.GONE);
				barCodeTestActivity.invitationCode.setVisibility(View.VISIBLE);
				barCodeTestActivity.theExplain.setVisibility(View.VISIBLE);
				// The invitation link overrides any "downurl" value set above, so the QR code
				// encodes the invitation link.
				barCodeTestActivity.appName = invitationurl;
				barCodeTestActivity.invitationCode.setText(barCodeTestActivity.getResources().getString(R.string.the_invitation_code2)+invitation);
			}
		}
		
		// Runs whatever the result code was, so the QR image is redrawn from the current appName
		// every time.
		ViewUtils.showQrCode(barCodeTestActivity,barCodeTestActivity.qrImage,barCodeTestActivity.appName);
	}
	
	@Override
	public void onFailure(){
		ViewUtils.showQrCode(barCodeTestActivity,barCodeTestActivity.qrImage,barCodeTestActivity.appName);
	}
}
