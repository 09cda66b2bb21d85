package com.belrerel.store.ui.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.shop.AppState;
import app.shop.Constants;

import java.io.ByteArrayOutputStream;

/**
 * Uploads the clipped avatar to the OSS bucket as a JPEG. On success statusText holds its
 * address (endpoint/bucket/key), on failure it is left empty; either way message 1 goes to the
 * activity's handler, which tells the server or reports the failure.
 */
class UploadBitmapTask implements Runnable {

	final ShearPicturesActivity activity;
	private final Bitmap bitmap;

	UploadBitmapTask(ShearPicturesActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.canSave = false;
		activity.statusText = "";
		String objectKey = Constants.userId + "/" + AppState.user.get("token") + "_" + System.currentTimeMillis() + ".jpg";
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		PutObjectRequest put = new PutObjectRequest(activity.merchantCode, objectKey, stream.toByteArray());
		try {
			activity.ossClient.putObject(put);
			activity.statusText = activity.merchantId + "/" + activity.merchantCode + "/" + objectKey;
		} catch (ClientException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
