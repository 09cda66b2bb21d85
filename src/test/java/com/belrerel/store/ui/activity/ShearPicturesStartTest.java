/*
 * Checks the two ways ShearPicturesActivity closes before any picture is shown. It first starts
 * PermissionsActivity for a result, and a denied answer finishes it. A granted answer makes it
 * start an ACTION_PICK request, and a cancelled pick also finishes it. Each result is delivered by
 * hand through Robolectric's shadow activity.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import api2.ApiUrls;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import support.ServedTest;

/** The avatar screen's ways out before a photo is shown: the permission request and a cancelled pick. */
@RunWith(RobolectricTestRunner.class)
public class ShearPicturesStartTest extends ServedTest {

	/**
	 * Sets the API base URL to ServedTest's server before the activity is built, so any request it
	 * makes at start goes there. The type extra is the only input the tests vary.
	 */
	private static ShearPicturesActivity open(String type) {
		ApiUrls.baseUrl = server.url();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShearPicturesActivity.class);
		intent.putExtra("type", type);
		return start(ShearPicturesActivity.class, intent);
	}

	@Test
	public void withoutThePermissionsTheyAreAskedForFirstAndARefusalCloses() {
		ShearPicturesActivity a = open("Camera");
		// getNextStartedActivityForResult removes and returns the oldest recorded request, so this
		// is the first thing the screen started.
		IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
		// receiveResult matches the intent against the recorded request and delivers the code to
		// onActivityResult, so the same intent object has to be passed back.
		shadowOf(a).receiveResult(ask.intent, PermissionsActivity.PERMISSIONS_DENIED, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aGrantedRequestOpensTheAlbumAndACancelledPickCloses() {
		ShearPicturesActivity a = open("Photo");
		IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(ask.intent, PermissionsActivity.PERMISSIONS_GRANTED, null);
		// This second request is queued only after the granted result. With type "Photo" it must
		// be an album pick, not a camera capture.
		IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}
}
