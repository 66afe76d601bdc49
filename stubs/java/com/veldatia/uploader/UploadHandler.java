/*
 * Stand-in for the maker's upload library (com.veldatia.uploader, Qiniu cloud storage), which is not
 * part of the sources: the handler told the outcome of QiniuUploader.upload.
 */
package com.veldatia.uploader;

import java.util.List;

/**
 * Called on the main thread: onSuccess with one model per file, in order, or onError with a
 * message; then onFinish.
 */
public interface UploadHandler {

    void onSuccess(List<QiniuModel> models);

    void onError(String message);

    void onFinish();
}
