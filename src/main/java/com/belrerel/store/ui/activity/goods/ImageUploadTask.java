/*
 * Uploads the chosen comment photos to object storage one at a time and passes the outcome to
 * CommentSubmitHandler. Each photo gets a key built from the user id, token, current time and
 * index, is decoded and re-encoded, and is put into the bucket held in activity.userId, and its
 * stored path is added to activity.evaluationImages. When that list reaches the photo count,
 * message 1 goes to the handler to submit. If the list stays short, it is cleared and message 1
 * still goes, which the handler turns into a failure.
 */
package com.belrerel.store.ui.activity.goods;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import app.shop.AppState;
import app.shop.Constants;

/**
 * Uploads each selected photo through activity.ossClient, so that client must exist
 * before run().
 */
class ImageUploadTask implements Runnable {

    final CommentEditActivity activity;
    
    private final ArrayList images;

    ImageUploadTask(CommentEditActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void run() {

            activity.canSubmit = false;
            // With an empty list, both the loop and the check below do nothing, so no message is
            // sent and canSubmit stays false.
            for (int i = 0; i < images.size(); i++) {

                // Example: userId 42, token "t", clock 5000 and i = 0 give "42/t_5000_0". The
                // index keeps names distinct when two photos share a millisecond.
                String filename = Constants.userId + "/" + AppState.user.get("token") + "_" + System.currentTimeMillis() + "_" + i;
                String path = ((com.belrerel.store.sdk.photoselector.util.PhotoItem) images.get(i)).getPath();

                // The extension is matched only in all-lower or all-upper case, so "a.Jpg" counts
                // as unsupported.
                if (path.endsWith(".jpg") || path.endsWith(".JPG")) {
                    filename += ".jpg";
                } else if (path.endsWith(".png") || path.endsWith(".PNG")) {
                    filename += ".png";
                } else if (path.endsWith(".jpeg") || path.endsWith(".JPEG")) {
                    filename += ".jpeg";
                } else {
                    // Other extensions are skipped without being counted; the check after the
                    // loop then reports the send as failed.
                    continue;
                }
                // A photo with no path is skipped.
                if (((com.belrerel.store.sdk.photoselector.util.PhotoItem) images.get(i)).getPath() != null && !((com.belrerel.store.sdk.photoselector.util.PhotoItem) images.get(i)).getPath().equals("")) {

                    Bitmap bitmap = com.belrerel.store.common.util.BitmapLoader.loadBitmap(((com.belrerel.store.sdk.photoselector.util.PhotoItem) images.get(i)).getPath());
                    
                    if (bitmap != null) {
                        
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        
                        // Every photo is re-encoded as JPEG at quality 100 whatever its extension,
                        // so a key ending in .png still holds JPEG bytes.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        byte[] bytes = out.toByteArray();
                        

                        PutObjectRequest put = new PutObjectRequest(activity.userId, filename, bytes);
                        try {
                            activity.ossClient.putObject(put);
                            // The recorded path joins activity.goodsId, activity.userId and the
                            // key, which are the fields OssConfigCallback filled from the endpoint
                            // and bucket values.
                            String image = activity.goodsId + "/" + activity.userId + "/" + filename;
                            activity.evaluationImages.add(image);
                            // This is sent from inside the loop on the upload that makes the
                            // counts equal, for example the third of three. Earlier successes send
                            // nothing.
                            if (activity.evaluationImages.size() == images.size()) {
                                activity.morePictureSending = true;
                                Message msg = new Message();
                                msg.what = 1;
                                activity.commentSubmitHandler.sendMessage(msg);
                            }
                        } catch (ClientException e) {
                            e.printStackTrace();
                            // A failed put adds no path, so the count after the loop falls short.
                            activity.morePictureSending = false;
                        } catch (ServiceException e1) {
                            activity.morePictureSending = false;
                        }
                    }
                }

            }
            // A photo skipped or failed: the handler closes the dialog and shows send_fail.
            if (activity.evaluationImages.size() < images.size()) {
                // Paths already uploaded are dropped, for example 2 of 3, so no partial set
                // reaches submitComment.
                activity.evaluationImages.clear();
                activity.commentSubmitHandler.sendEmptyMessage(1);
            }

    }

}
