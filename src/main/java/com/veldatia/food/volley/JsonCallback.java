package com.veldatia.food.volley;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldatia.food.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of one BooheeClient request, on the main thread. A 2xx JSON answer goes to ok; any
 * other answer goes through onErrorResponse to fail, with the server's "message" or a generic
 * network message. finish runs after either. By default ok and finish do nothing, and fail
 * shows the message as a toast while the context is alive.
 */
public class JsonCallback implements Response.Listener<String>, Response.ErrorListener {
    private static final String NETWORK_ERROR = "网络连接失败，请稍后再试";

    private final Context context;

    public JsonCallback(Context context) {
        this.context = context;
    }

    public void ok(JSONObject json) {
    }

    public void fail(String message) {
        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            LogUtils.showShortToast(message);
        }
    }

    public void finish() {
    }

    /**
     * A 2xx answer that is not a JSON object counts as a failure with the network message.
     */
    @Override
    public void onResponse(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            fail(NETWORK_ERROR);
            finish();
            return;
        }
        ok(json);
        finish();
    }

    /**
     * The hook for any non-2xx answer or network failure; error.networkResponse is null when no
     * answer arrived. Calls fail then finish.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        String message = null;
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            try {
                message = new JSONObject(new String(response.data, "UTF-8")).optString("message");
            } catch (Exception e) {
                // not a JSON answer: the network message is shown
            }
        }
        fail(TextUtils.isEmpty(message) ? NETWORK_ERROR : message);
        finish();
    }
}
