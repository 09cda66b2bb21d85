/*
 * Uploads the join form's photos to object storage one image at a time, then signals the
 * activity's handler with message 1. It walks three lists in turn, and each successful upload
 * appends a download URL to a matching list: photoList to photoPaths, albumList to businessPaths,
 * galleryList to doorPaths. It reads ossClient, doorPhotoUrl (sent as the bucket) and licenseUrl
 * (the endpoint) from the activity, so OssConfigCallback must have filled them before this runs.
 */
package com.belrerel.store.ui.activity.distribution;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belrerel.store.common.util.BitmapLoader;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;

import app.shop.AppState;
import app.shop.Constants;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

class ImageUploadTask implements Runnable {
    /**
     * Each entry of the three lists is cast to PhotoItem, so any other element type throws
     * ClassCastException.
     */
    private final ArrayList photoList;
    private final ArrayList albumList;
    private final ArrayList galleryList;
    
    final ApplyJoinActivity activity;
    
    ImageUploadTask(ApplyJoinActivity activity, ArrayList photoList, ArrayList albumList, ArrayList galleryList) {
        this.activity = activity;
        this.photoList = photoList;
        this.albumList = albumList;
        this.galleryList = galleryList;
    }
    
    @Override
    public void run() {
        // Cleared before any upload starts; SubmitJoinCallback sets it back to true when the
        // submit request ends.
        activity.canSubmit = false;
        // Set by any upload error in any of the three loops; a skipped file does not set it.
        boolean failed = false;
        for (int i = 0; i < photoList.size(); i++) {
            // The key is userId/token_millis_index plus an extension, e.g.
            // "<userId>/<token>_<millis>_0.jpg"; the index restarts at 0 in each loop.
            String objectKey = Constants.userId + "/" + AppState.user.get("token") + "_" + System.currentTimeMillis() + "_" + i;
            String picture = ((PhotoItem) photoList.get(i)).getPath();
            // Only jpg, png and jpeg in all-lower or all-upper case are kept: "a.PNG" gets ".png",
            // while "a.Jpg" or "a.gif" is skipped without failing the batch.
            if (picture.endsWith(".jpg") || picture.endsWith(".JPG")) {
                objectKey += ".jpg";
            } else if (picture.endsWith(".png") || picture.endsWith(".PNG")) {
                objectKey += ".png";
            } else if (picture.endsWith(".jpeg") || picture.endsWith(".JPEG")) {
                objectKey += ".jpeg";
            } else {
                continue;
            }
            if (((PhotoItem) photoList.get(i)).getPath() == null || ((PhotoItem) photoList.get(i)).getPath().equals("")) {
                continue;
            }
            // A null bitmap also skips the file without setting the failure flag.
            Bitmap bitmap = BitmapLoader.loadBitmap(((PhotoItem) photoList.get(i)).getPath());
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Every image is re-encoded as JPEG at quality 100 whatever its source format;
                // only the key's extension follows the file name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                final byte[] data = stream.toByteArray();
                PutObjectRequest put = new PutObjectRequest(activity.doorPhotoUrl, objectKey, data);
                
                try {
                    // putObject blocks until the upload finishes, so the images go out one after
                    // another.
                    PutObjectResult putResult = activity.ossClient.putObject(put);
                    // The public URL is endpoint/bucket/key, built from the same values the
                    // request used.
                    String downloadUrl = activity.licenseUrl + "/" + activity.doorPhotoUrl + "/" + objectKey;
                    activity.photoPaths.add(downloadUrl);
                    android.util.Log.e("picpath--->>", activity.photoPaths.toString());
                    
                    Log.d("PutObject", "UploadSuccess");
                    Log.d("ETag", putResult.getETag());
                    Log.d("RequestId", putResult.getRequestId());
                    
                } catch (ClientException e) {
                    // The loop carries on after an error, so later images are still uploaded; the
                    // flag decides the outcome at the end.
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
        // Same steps as the first loop, for albumList, adding URLs to businessPaths.
        for (int i = 0; i < albumList.size(); i++) {
            String objectKey = Constants.userId + "/" + AppState.user.get("token") + "_" + System.currentTimeMillis() + "_" + i;
            String picture = ((PhotoItem) albumList.get(i)).getPath();
            if (picture.endsWith(".jpg") || picture.endsWith(".JPG")) {
                objectKey += ".jpg";
            } else if (picture.endsWith(".png") || picture.endsWith(".PNG")) {
                objectKey += ".png";
            } else if (picture.endsWith(".jpeg") || picture.endsWith(".JPEG")) {
                objectKey += ".jpeg";
            } else {
                continue;
            }
            if (((PhotoItem) albumList.get(i)).getPath() == null || ((PhotoItem) albumList.get(i)).getPath().equals("")) {
                continue;
            }
            Bitmap bitmap = BitmapLoader.loadBitmap(((PhotoItem) albumList.get(i)).getPath());
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                final byte[] data = stream.toByteArray();
                PutObjectRequest put = new PutObjectRequest(activity.doorPhotoUrl, objectKey, data);
                
                try {
                    PutObjectResult putResult = activity.ossClient.putObject(put);
                    String downloadUrl = activity.licenseUrl + "/" + activity.doorPhotoUrl + "/" + objectKey;
                    activity.businessPaths.add(downloadUrl);
                    android.util.Log.e("picpath--->>", activity.businessPaths.toString());
                    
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
        // Same steps again for galleryList, adding URLs to doorPaths; the bucket is doorPhotoUrl
        // for all three lists.
        for (int i = 0; i < galleryList.size(); i++) {
            String objectKey = Constants.userId + "/" + AppState.user.get("token") + "_" + System.currentTimeMillis() + "_" + i;
            String picture = ((PhotoItem) galleryList.get(i)).getPath();
            if (picture.endsWith(".jpg") || picture.endsWith(".JPG")) {
                objectKey += ".jpg";
            } else if (picture.endsWith(".png") || picture.endsWith(".PNG")) {
                objectKey += ".png";
            } else if (picture.endsWith(".jpeg") || picture.endsWith(".JPEG")) {
                objectKey += ".jpeg";
            } else {
                continue;
            }
            if (((PhotoItem) galleryList.get(i)).getPath() == null || ((PhotoItem) galleryList.get(i)).getPath().equals("")) {
                continue;
            }
            Bitmap bitmap = BitmapLoader.loadBitmap(((PhotoItem) galleryList.get(i)).getPath());
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                final byte[] data = stream.toByteArray();
                PutObjectRequest put = new PutObjectRequest(activity.doorPhotoUrl, objectKey, data);
                
                try {
                    PutObjectResult putResult = activity.ossClient.putObject(put);
                    String downloadUrl = activity.licenseUrl + "/" + activity.doorPhotoUrl + "/" + objectKey;
                    activity.doorPaths.add(downloadUrl);
                    android.util.Log.e("picpath--->>", activity.doorPaths.toString());
                    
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
        // One failed upload fails the send: with the lists emptied, the handler reports it.
        if (failed) {
            activity.photoPaths.clear();
            activity.businessPaths.clear();
            activity.doorPaths.clear();
        }
        // Message 1 is sent whether or not an upload failed, and also when every file was skipped
        // and the lists stay empty.
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
