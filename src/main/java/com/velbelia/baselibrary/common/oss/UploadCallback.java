package com.velbelia.baselibrary.common.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.List;

/**
 * Result of OssUploader.uploadFiles; both methods are called off the main thread.
 */
public interface UploadCallback {

    /**
     * Public URLs of the uploaded files, in the order of the paths.
     */
    void onUploadSuccess(List<String> urls);

    void onUploadFailed(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
