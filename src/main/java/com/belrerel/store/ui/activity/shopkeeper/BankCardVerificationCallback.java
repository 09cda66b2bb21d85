/*
 * Turns the response of a bank card verification request into the next step. On code 1000 with a
 * non-empty result map, it reads mobile, verifystatus, verifymsg and cardid as strings, each
 * defaulting to empty. With verifystatus "0" and a card id, it opens
 * SMSVerificationBankCardActivity with the mobile and cardid extras and closes this screen;
 * otherwise it toasts verifymsg. Codes 203, 204 and 205 each toast their own string resource, and
 * any other code or a failed request toasts the generic validation failure.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;
import android.widget.Toast;

import app.net.MapTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class BankCardVerificationCallback implements RequestCallback {
	final VerificationBankCardActivity activity;
	private final MapTask response;

	BankCardVerificationCallback(VerificationBankCardActivity activity,
			MapTask response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (this.response.resultCode == 1000 && this.response.result != null
				&& this.response.result.size() != 0) {
			// All four fields follow one pattern: a null or empty-string value keeps "", and any
			// other value goes through toString, so a number 5 becomes "5".
			String mobile = "";
			if (this.response.result.get("mobile") != null
					&& !this.response.result.get("mobile").equals("")) {

				mobile = this.response.result.get("mobile").toString();

			}

			String verifystatus = "";
			if (this.response.result.get("verifystatus") != null
					&& !this.response.result.get("verifystatus").equals("")) {

				verifystatus = this.response.result.get("verifystatus")
						.toString();

			}
			String verifymsg = "";
			if (this.response.result.get("verifymsg") != null
					&& !this.response.result.get("verifymsg").equals("")) {

				verifymsg = this.response.result.get("verifymsg")
						.toString();

			}
			String cardid = "";
			if (this.response.result.get("cardid") != null
					&& !this.response.result.get("cardid").equals("")) {

				cardid = this.response.result.get("cardid").toString();

			}
			// Both conditions must hold. For example, verifystatus "0" with no cardid falls
			// through to the toast, which then shows verifymsg, possibly as an empty text.
			if (verifystatus.equals("0") && !cardid.equals("")) {
				Intent intent = new Intent(activity,
						SMSVerificationBankCardActivity.class);
				intent.putExtra("mobile", mobile);
				intent.putExtra("cardid", cardid);
				this.activity.startActivity(intent);

				// Finishing after startActivity takes this screen off the back stack, so Back from
				// the SMS step does not return to it.
				this.activity.finish();
			} else
				Toast.makeText(this.activity, verifymsg, Toast.LENGTH_SHORT)
						.show();
		} else if (this.response.resultCode == 203) {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.incorrect_bankcard),
					Toast.LENGTH_SHORT).show();
		} else if (this.response.resultCode == 204) {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.realname_have_character),
					Toast.LENGTH_SHORT).show();
		} else if (this.response.resultCode == 205) {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.incorrect_idcard),
					Toast.LENGTH_SHORT).show();
		}

		else {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.validation_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(
				this.activity,
				this.activity.getResources().getString(
						R.string.validation_failed), Toast.LENGTH_SHORT)
				.show();
	}
}
