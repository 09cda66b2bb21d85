/*
 * Uploads each selected photo to OSS and records the address of every photo that uploads
 * successfully in the activity's uploadedPaths. Each photo is decoded and recompressed as JPEG at
 * quality 100. Each putObject call blocks until it returns. Once the loop ends, a message with
 * code 1 is sent to the activity's uploadHandler whatever the outcomes, so the result is handled
 * there.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belrerel.store.common.util.BitmapLoader;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;

import app.shop.Constants;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

class UploadImagesTask implements Runnable{

	final SelectorActivity activity;
	private final ArrayList images;
	
	UploadImagesTask(SelectorActivity activity,ArrayList images){
		this.activity = activity;
		this.images = images;
	}
	
	@Override
	public void run() {

		// Stops SubmitClickListener from submitting again; UploadDoneHandler sets it back when a
		// photo failed.
		activity.uploadEnabled = false;
		for (int i = 0; i < images.size(); i++) {
			// The object key has the form userId/filePrefix_millis_index plus the extension added
			// below; the index keeps keys distinct when two photos are handled in the same
			// millisecond.
			String filename = Constants.userId + "/" + activity.filePrefix + "_"
					+ System.currentTimeMillis() + "_" + i;

			String path = ((PhotoItem) images.get(i)).getPath();

			if ((path.endsWith(".jpg")) || (path.endsWith(".JPG"))) {
				filename += ".jpg";
			} else if ((path.endsWith(".png")) || (path.endsWith(".PNG"))) {
				filename += ".png";
			} else if ((path.endsWith(".jpeg")) || (path.endsWith(".JPEG"))) {
				filename += ".jpeg";
			} else {
				// A path with any other extension is skipped, so it is neither uploaded nor
				// recorded.
				continue;
			}

			// object是待上传到OSS的文件
			if ((((PhotoItem) images.get(i)).getPath() != null)
					&& (!((PhotoItem) images.get(i)).getPath().equals(""))) {
				Bitmap image = BitmapLoader.loadBitmap(((PhotoItem) images
						.get(i)).getPath());
				// A photo that BitmapLoader cannot decode is skipped without any message.
				if (image != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] buffer = baos.toByteArray();

					// 待上传的文件的全名
					PutObjectRequest put = new PutObjectRequest(
							activity.bucketName,
							filename, buffer);
					// 此为同步方式上传
					try {
						PutObjectResult putResult = activity.ossClient
								.putObject(put);
						// The address endpoint/bucket/key is added only after putObject returns,
						// so a failed upload adds nothing to uploadedPaths.
						String picpath = activity.endpoint + "/" + activity.bucketName
								+ "/" + filename;
						activity.uploadedPaths.add(picpath);
						Log.e("picpath--->>", activity.uploadedPaths.toString());
						Log.d("PutObject", "UploadSuccess");
						Log.d("ETag", putResult.getETag());
						Log.d("RequestId", putResult.getRequestId());
					} catch (ClientException e) {
						// Client and service errors are only logged, and the loop goes on with the
						// next photo.
						e.printStackTrace();
					} catch (ServiceException e) {
						// 服务异常
						Log.e("RequestId", e.getRequestId());
						Log.e("ErrorCode", e.getErrorCode());
						Log.e("HostId", e.getHostId());
						Log.e("RawMessage", e.getRawMessage());
					}
				}
			}
		}
		// One code-1 message is sent per run, even when no photo was uploaded.
		Message msg = new Message();
		msg.what = 1;
		activity.uploadHandler.sendMessage(msg);
	
	}
}
