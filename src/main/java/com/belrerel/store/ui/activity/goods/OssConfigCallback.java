/*
 * Builds the storage client from the server's upload settings. A 1000 reply with non-empty
 * endpoint, accessKeyId, accessKeySecret and bucket values stores them on the activity and creates
 * an OSSClient from them. When the request was made with type 2, it then goes on to
 * activity.submit(). Any other reply, or a failure, leaves the activity's fields as they were.
 */
package com.belrerel.store.ui.activity.goods;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import callback.RequestCallback;
import app.net.MapTask;

class OssConfigCallback implements RequestCallback {

    final CommentEditActivity activity;
    private final MapTask result;
    private final int requestType;

    OssConfigCallback(CommentEditActivity activity, MapTask result, int requestType) {
        this.activity = activity;
        this.result = result;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess() {
        if (result.resultCode == 1000 && result.result != null && result.result.size() != 0) {
            // All four values must be present and non-empty. One missing value skips the whole
            // setup, not just that field.
            if (result.result.get("endpoint") != null && !result.result.get("endpoint").equals("") && result.result.get("accessKeyId") != null && !result.result.get("accessKeyId").equals("") && result.result.get("accessKeySecret") != null && !result.result.get("accessKeySecret").equals("") && result.result.get("bucket") != null && !result.result.get("bucket").equals("")) {
                // The values go into fields named goodsId, shopId, orderId and userId.
                // ImageUploadTask later reads goodsId and userId when it stores and records each
                // photo.
                activity.goodsId = result.result.get("endpoint").toString();
                activity.shopId = result.result.get("accessKeyId").toString();
                activity.orderId = result.result.get("accessKeySecret").toString();
                activity.userId = result.result.get("bucket").toString();
                OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(activity.shopId, activity.orderId);
                ClientConfiguration conf = new ClientConfiguration();
                // Connection and socket timeouts of 15 000 ms, up to 5 requests in flight and 2
                // retries on error apply to every call through this client.
                conf.setConnectionTimeout(15 * 1000);
                conf.setSocketTimeout(15 * 1000);
                conf.setMaxConcurrentRequest(5);
                conf.setMaxErrorRetry(2);
                OSSLog.enableLog();
                activity.ossClient = new OSSClient(activity.getApplicationContext(), activity.goodsId, credentialProvider, conf);
                // Only request type 2 goes on to submit(). Any other type stops once the client is
                // built.
                if (requestType == 2) {
                    activity.submit();
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }

}
