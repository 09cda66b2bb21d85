package com.belrerel.store.sdk.cameratake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.belrerel.store238.R;

/**
 * Asks for runtime permissions and answers the activity that started it: PERMISSIONS_GRANTED
 * when every permission was granted, PERMISSIONS_DENIED otherwise.
 */
public class PermissionsActivity extends Activity {

	public static final int PERMISSIONS_GRANTED = 0;
	public static final int PERMISSIONS_DENIED = 1;

	private static final String EXTRA_PERMISSIONS = "permissions";
	private static final int PERMISSION_REQUEST_CODE = 0;

	private CameraHelper helper;
	private boolean asked;

	/**
	 * Starts the screen; the answer comes to the activity's onActivityResult under requestCode.
	 */
	public static void startForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameratake_activity_permissions);
		helper = new CameraHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asked once; the answer then arrives in onRequestPermissionsResult.
		if (!asked) {
			asked = true;
			String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
			if (helper.lacksPermissions(permissions)) {
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
			} else {
				answer(PERMISSIONS_GRANTED);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			answer(grantResults.length > 0 && !helper.lacksPermissions(permissions)
					? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
		}
	}

	private void answer(int resultCode) {
		setResult(resultCode);
		finish();
	}
}
