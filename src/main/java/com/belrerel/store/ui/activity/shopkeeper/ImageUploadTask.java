/*
 * Uploads the chosen form photos to Alibaba Cloud OSS and reports back to the activity. Each photo
 * in the first list is re-encoded as JPEG and uploaded, and its public URL goes into
 * activity.uploadedLogoUrls. The second list is handled the same way and fills
 * uploadedBusinessUrls. After both loops a message with what = 1 goes to activity.handler.
 * canSubmit is set to false while the upload runs and is set back to true by
 * PerfectInfoSubmitCallback.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import app.shop.AppState;
import app.shop.Constants;
import com.belrerel.store.common.util.BitmapLoader;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Runnable that uploads images to OSS and notifies the handler on completion.
 */
class ImageUploadTask implements Runnable {
    final ShopkeeperPerfectInformationActivity activity;

    /**
     * Photos for the logo URL list; each element is cast to PhotoItem.
     */
    private final ArrayList pictures;
    /**
     * Photos for the business URL list; each element is cast to PhotoItem.
     */
    private final ArrayList extraPictures;

    ImageUploadTask(ShopkeeperPerfectInformationActivity activity, ArrayList pictures, ArrayList extraPictures) {
        this.activity = activity;
        this.pictures = pictures;
        this.extraPictures = extraPictures;
    }

    @Override
    public void run() {
        // Blocks another submit while this upload and the submit request that follows are in
        // progress.
        activity.canSubmit = false;
        // Set by any single failed upload in either loop and read only after both loops finish.
        boolean failed = false;
        for (int i = 0; i < pictures.size(); i++) {
            // The object key is userId/token_millis_index. For example, a user "u" with token "t"
            // at time T gets "u/t_T_0" for the first photo, and the extension is added next.
            String firstPicPath = Constants.userId + "/" + AppState.user.get("token") + "_" + System.currentTimeMillis() + "_" + i;
            String pic_path = ((PhotoItem) pictures.get(i)).getPath();
            // The suffix follows the source file's extension in either all-lower or all-upper
            // case. "a.PNG" gets ".png", while "a.gif" or "a.Jpg" is skipped with no upload and no
            // failure.
            if (pic_path.endsWith(".jpg") || pic_path.endsWith(".JPG")) {
                firstPicPath = firstPicPath + ".jpg";
            } else if (pic_path.endsWith(".png") || pic_path.endsWith(".PNG")) {
                firstPicPath = firstPicPath + ".png";
            } else if (pic_path.endsWith(".jpeg") || pic_path.endsWith(".JPEG")) {
                firstPicPath = firstPicPath + ".jpeg";
            } else {
                continue;
            }
            Bitmap bitmap;
            // Items without a path are never uploaded.
            if (((PhotoItem) pictures.get(i)).getPath() != null && !((PhotoItem) pictures.get(i)).getPath().equals("")) {
                // A file that can't be decoded gives a null bitmap and is skipped like a missing
                // path.
                bitmap = BitmapLoader.loadBitmap(((PhotoItem) pictures.get(i)).getPath());
            } else {
                bitmap = null;
            }
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 re-encodes the file at full JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] pic_bytes = baos.toByteArray();
                // headUrl is the bucket name and firstPicPath is the object key within it.
                PutObjectRequest put = new PutObjectRequest(activity.headUrl, firstPicPath, pic_bytes);
                try {
                    // putObject is the OSS client's synchronous call and blocks until the upload
                    // finishes, which is why the outcome is reported through the handler message.
                    PutObjectResult putResult = activity.ossClient.putObject(put);
                    // The public URL is cardFrontUrl/headUrl/key. Only successful uploads add an
                    // entry, so the list order follows the order of the photos that were uploaded.
                    String imgUrl = activity.cardFrontUrl + "/" + activity.headUrl + "/" + firstPicPath;
                    activity.uploadedLogoUrls.add(imgUrl);
                    Log.e("picpath--->>", activity.uploadedLogoUrls.toString());
                    Log.d("PutObject", "UploadSuccess");
                    Log.d("ETag", putResult.getETag());
                    Log.d("RequestId", putResult.getRequestId());
                } catch (ClientException e) {
                    // ClientException covers local or network problems and ServiceException covers
                    // errors returned by OSS. Both mark the run as failed, and the loop goes on
                    // with the next photo.
                    failed = true;
                    e.printStackTrace();
                } catch (ServiceException e) {
                    failed = true;
                    Log.e("RequestId", e.getRequestId());
                    Log.e("ErrorCode", e.getErrorCode());
                    Log.e("HostId", e.getHostId());
                    Log.e("RawMessage", e.getRawMessage());
                }
            }
        }
        for (int j = 0; j < extraPictures.size(); j++) {
            // j restarts at 0, so the keys here use the same index sequence as the first loop and
            // differ only in their timestamp.
            String firstPicPath = Constants.userId + "/" + AppState.user.get("token") + "_" + System.currentTimeMillis() + "_" + j;
            String pic_path = ((PhotoItem) extraPictures.get(j)).getPath();
            if (pic_path.endsWith(".jpg") || pic_path.endsWith(".JPG")) {
                firstPicPath = firstPicPath + ".jpg";
            } else if (pic_path.endsWith(".png") || pic_path.endsWith(".PNG")) {
                firstPicPath = firstPicPath + ".png";
            } else if (pic_path.endsWith(".jpeg") || pic_path.endsWith(".JPEG")) {
                firstPicPath = firstPicPath + ".jpeg";
            } else {
                continue;
            }
            Bitmap bitmap;
            if (((PhotoItem) extraPictures.get(j)).getPath() != null && !((PhotoItem) extraPictures.get(j)).getPath().equals("")) {
                bitmap = BitmapLoader.loadBitmap(((PhotoItem) extraPictures.get(j)).getPath());
            } else {
                bitmap = null;
            }
            // From here on it matches the first loop, except that URLs go to uploadedBusinessUrls.
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] pic_bytes = baos.toByteArray();
                PutObjectRequest put = new PutObjectRequest(activity.headUrl, firstPicPath, pic_bytes);
                try {
                    PutObjectResult putResult = activity.ossClient.putObject(put);
                    String imgUrl = activity.cardFrontUrl + "/" + activity.headUrl + "/" + firstPicPath;
                    activity.uploadedBusinessUrls.add(imgUrl);
                    Log.e("picpath--->>", activity.uploadedBusinessUrls.toString());
                    Log.d("PutObject", "UploadSuccess");
                    Log.d("ETag", putResult.getETag());
                    Log.d("RequestId", putResult.getRequestId());
                } catch (ClientException e) {
                    failed = true;
                    e.printStackTrace();
                } catch (ServiceException e) {
                    failed = true;
                    Log.e("RequestId", e.getRequestId());
                    Log.e("ErrorCode", e.getErrorCode());
                    Log.e("HostId", e.getHostId());
                    Log.e("RawMessage", e.getRawMessage());
                }
            }
        }
        // Sent even when every item was skipped or failed. One failed upload empties the URL lists,
        // and the receiver checks them.
        if (failed) {
            activity.uploadedLogoUrls.clear();
            activity.uploadedBusinessUrls.clear();
        }
        Message completeMessage = new Message();
        // what = 1 is the code this task's completion message carries to activity.handler.
        completeMessage.what = 1;
        activity.handler.sendMessage(completeMessage);
    }
}
