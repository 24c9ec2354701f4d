package com.velbelia.baselibrary.common.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.velbelia.baselibrary.R;
import com.velbelia.baselibrary.common.ActivityStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Uploads local files to object storage. The endpoint and bucket are the string resources
 * oss_endpoint and oss_bucket; objects go to &lt;endpoint&gt;/&lt;bucket&gt;/&lt;key&gt; (the endpoint's path
 * is kept), which is also their public address, so BASE_URL + key is the URL of an upload.
 */
public class OssUploader {

    /**
     * Public URL prefix of uploaded objects, set by init().
     */
    public static String BASE_URL;

    private static final String ACCESS_KEY_ID = "dev-access-key-id";
    private static final String ACCESS_KEY_SECRET = "dev-access-key-secret";

    private OSS oss;
    private String bucket;

    /**
     * Builds the client from the resources; returns this.
     */
    public OssUploader init() {
        Context context = ActivityStack.getContext();
        String endpoint = context.getString(R.string.oss_endpoint);
        bucket = context.getString(R.string.oss_bucket);
        BASE_URL = endpoint + "/" + bucket + "/";
        ClientConfiguration conf = new ClientConfiguration();
        conf.setCustomPathPrefixEnable(true);
        OSSCredentialProvider credentials = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        oss = new OSSClient(context, endpoint, credentials, conf);
        return this;
    }

    public OssUploader getUploader() {
        return init();
    }

    /**
     * Puts the file under a new random key that keeps the file's extension; the callback gets
     * the request (its object key) off the main thread.
     */
    public void upload(String localPath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        PutObjectRequest request = new PutObjectRequest(bucket, newObjectKey(localPath), localPath);
        oss.asyncPutObject(request, callback);
    }

    /**
     * Uploads paths[startIndex..] one after another. The first failure stops the run and is
     * reported; when all are stored the callback gets their URLs.
     */
    public void uploadFiles(final List<String> paths, final int startIndex, final UploadCallback callback) {
        uploadNext(paths, startIndex, new ArrayList<String>(), callback);
    }

    private void uploadNext(final List<String> paths, final int index, final List<String> urls, final UploadCallback callback) {
        if (index >= paths.size()) {
            callback.onUploadSuccess(urls);
            return;
        }
        upload(paths.get(index), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                urls.add(BASE_URL + request.getObjectKey());
                uploadNext(paths, index + 1, urls, callback);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callback.onUploadFailed(request, clientException, serviceException);
            }
        });
    }

    private static String newObjectKey(String localPath) {
        int dot = localPath.lastIndexOf('.');
        String extension = dot > localPath.lastIndexOf('/') && dot >= 0 ? localPath.substring(dot) : "";
        return "images/" + UUID.randomUUID().toString().replace("-", "") + extension;
    }
}
