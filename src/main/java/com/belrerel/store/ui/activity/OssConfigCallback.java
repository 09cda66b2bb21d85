/*
 * Builds the picture screen's OSS upload client from a configuration reply. The code must be 1000
 * and endpoint, accessKeyId, accessKeySecret and bucket must all be non-empty; the values are then
 * copied into the activity and activity.ossClient is created. A missing field, another code or a
 * failed request leaves ossClient and the four activity fields unchanged.
 */
package com.belrerel.store.ui.activity;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import app.net.MapTask;
import callback.RequestCallback;

class OssConfigCallback implements RequestCallback {
    final ShearPicturesActivity activity;
    private final MapTask response;

    OssConfigCallback(ShearPicturesActivity activity, MapTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000 && response.result != null && response.result.size() != 0) {
            // All four values are required together; one empty field skips the whole setup rather
            // than building a client from partial settings.
            if (response.result.get("endpoint") != null && !response.result.get("endpoint").equals("")
                    && response.result.get("accessKeyId") != null && !response.result.get("accessKeyId").equals("")
                    && response.result.get("accessKeySecret") != null && !response.result.get("accessKeySecret").equals("")
                    && response.result.get("bucket") != null && !response.result.get("bucket").equals("")) {
                // The values land in fields with other names: endpoint in merchantId, accessKeyId
                // in merchantKey, accessKeySecret in merchantName, bucket in merchantCode. Readers
                // of those fields must use this mapping.
                activity.merchantId = response.result.get("endpoint").toString();
                activity.merchantKey = response.result.get("accessKeyId").toString();
                activity.merchantName = response.result.get("accessKeySecret").toString();
                activity.merchantCode = response.result.get("bucket").toString();

                // The key id and secret from the reply are handed to the provider as plain-text
                // credentials.
                OSSPlainTextAKSKCredentialProvider credentialProvider =
                        new OSSPlainTextAKSKCredentialProvider(activity.merchantKey, activity.merchantName);
                ClientConfiguration conf = new ClientConfiguration();
                // Both timeouts are in milliseconds, so 15 * 1000 gives 15 seconds each.
                conf.setConnectionTimeout(15 * 1000); // 连接超时
                conf.setSocketTimeout(15 * 1000); // socket超时
                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                conf.setMaxErrorRetry(2); // 失败后最大重试次数
                OSSLog.enableLog();
                activity.ossClient = new OSSClient(activity.getApplicationContext(), activity.merchantId, credentialProvider, conf);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
