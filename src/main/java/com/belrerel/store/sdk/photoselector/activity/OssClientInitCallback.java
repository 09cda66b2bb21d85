/*
 * Receives the reply to an OSS configuration request. When the reply is complete, it copies the
 * endpoint, key pair and bucket into the activity and builds the OSSClient that the upload task
 * uses. The MapTask is read only when onSuccess fires. A failed request, or a reply that fails the
 * checks, leaves the activity's fields and client unchanged.
 */
package com.belrerel.store.sdk.photoselector.activity;

import app.net.MapTask;

import callback.RequestCallback;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

class OssClientInitCallback implements RequestCallback{

	private final MapTask	config;
	final SelectorActivity activity;
	
	OssClientInitCallback(SelectorActivity activity,MapTask config){
		this.activity = activity;
		this.config = config;
	}
	
	@Override
	public void onSuccess() {
		// The result code must be 1000 and all four keys must be present and non-empty; if any
		// check fails nothing is assigned, so SubmitClickListener finds the settings still missing
		// and calls loadOssConfig again.
		if (config.resultCode == 1000
				&& config.result != null
				&& config.result.size() != 0
				&& config.result.get("endpoint") != null
				&& !config.result.get("endpoint").equals("")
				&& config.result.get("accessKeyId") != null
				&& !config.result.get("accessKeyId").equals("")
				&& config.result.get("accessKeySecret") != null
				&& !config.result.get("accessKeySecret").equals("")
				&& config.result.get("bucket") != null
				&& !config.result.get("bucket").equals("")) {
			activity.endpoint = config.result.get("endpoint").toString();
			activity.accessKeyId = config.result.get("accessKeyId").toString();
			activity.accessKeySecret = config.result.get("accessKeySecret").toString();
			activity.bucketName = config.result.get("bucket").toString();
			// The credential provider is built from the fields just copied, so it always matches
			// the stored key pair.
			OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
					activity.accessKeyId, activity.accessKeySecret);

			ClientConfiguration conf = new ClientConfiguration();
			conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
			conf.setSocketTimeout(15 * 1000); // socket超时15秒
			conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
			conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
			OSSLog.enableLog();
			// The application context is used rather than the activity.
			activity.ossClient = new OSSClient(activity.getApplicationContext(),
					activity.endpoint, credentialProvider, conf);
		}
	}
	
	@Override
	public void onFailure() {
	}

}
