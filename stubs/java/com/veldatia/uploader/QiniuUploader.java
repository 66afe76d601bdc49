/*
 * Stand-in for the maker's upload library (com.veldatia.uploader, Qiniu cloud storage), which is not
 * part of the sources: the uploader, which posts the files to the upload host.
 */
package com.veldatia.uploader;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * On a background thread, posts each file as the raw request body to
 * <host>/upload?prefix=<prefix> and reads {"key", "hash"} from the answer. The host is the
 * "api_host_prefs" setting (default SharedPreferences) when set, else the one given to
 * QiniuConfig.setHost.
 */
public class QiniuUploader {

    public static void upload(final QiniuConfig.Prefix prefix, final UploadHandler handler,
            final String... paths) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final List<QiniuModel> models = new ArrayList<>();
                String error = null;
                try {
                    String host = PreferenceManager.getDefaultSharedPreferences(
                            ActivityThread.currentApplication()).getString("api_host_prefs", null);
                    if (TextUtils.isEmpty(host)) {
                        host = QiniuConfig.host;
                    }
                    for (String path : paths) {
                        models.add(post(host + "/upload?prefix=" + prefix.name(), new File(path)));
                    }
                } catch (Exception e) {
                    error = "上传失败：" + e.getMessage();
                }
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            handler.onSuccess(models);
                        } else {
                            handler.onError(message);
                        }
                        handler.onFinish();
                    }
                });
            }
        }.start();
    }

    private static QiniuModel post(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = connection.getOutputStream()) {
                copy(in, out);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, body);
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            QiniuModel model = new QiniuModel();
            model.key = json.getString("key");
            model.hash = json.getString("hash");
            return model;
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
