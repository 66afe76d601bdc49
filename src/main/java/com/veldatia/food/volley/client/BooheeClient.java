package com.veldatia.food.volley.client;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley client of one backend service ("food", "ifood" or "one"). Paths are relative to the
 * service host; every request carries the signed-in user's token in its Token header and its
 * JsonParams as a JSON body, and the answer goes to a JsonCallback on the main thread. All
 * clients share one RequestQueue.
 */
public class BooheeClient {
    private static final Map<String, BooheeClient> clients = new HashMap<>();
    private static RequestQueue queue;

    private final String service;

    private BooheeClient(String service) {
        this.service = service;
    }

    public static BooheeClient build(String service) {
        return getInstance(service);
    }

    public static BooheeClient getClient(String service) {
        return getInstance(service);
    }

    /**
     * One client per service name.
     */
    public static synchronized BooheeClient getInstance(String service) {
        BooheeClient client = clients.get(service);
        if (client == null) {
            client = new BooheeClient(service);
            clients.put(service, client);
        }
        return client;
    }

    /**
     * The base URL of a service, without a trailing slash: the "api_host_prefs" setting when it
     * is set, else http://{service}.example, with -qa or -rc after the service name in the QA
     * and RC environments.
     */
    public static String getHost(String service) {
        String apiHost = BlackTech.getApiHost();
        if (apiHost != null) {
            return apiHost;
        }
        String environment = BlackTech.getEnvironment();
        String suffix = "QA".equals(environment) ? "-qa" : "RC".equals(environment) ? "-rc" : "";
        return "http://" + service + suffix + ".example";
    }

    /**
     * The full URL of a path on this service.
     */
    public String buildUrl(String path) {
        return getHost(service) + path;
    }

    public void get(String path, JsonCallback callback, Context context) {
        send(Request.Method.GET, path, null, callback);
    }

    public void post(String path, JsonParams params, JsonCallback callback, Context context) {
        send(Request.Method.POST, path, params, callback);
    }

    public void put(String path, JsonParams params, JsonCallback callback, Context context) {
        send(Request.Method.PUT, path, params, callback);
    }

    /**
     * Volley's HurlStack sends no body with a DELETE, so only the URL and the headers (with the
     * token) reach the server.
     */
    public void delete(String path, JsonParams params, JsonCallback callback, Context context) {
        send(Request.Method.DELETE, path, params, callback);
    }

    /**
     * Queues the request; a null params sends no body, and signed out no Token header is sent.
     * The answer is handed to the callback as text, decoded with the charset the server names
     * (UTF-8 when it names none).
     */
    private void send(int method, String path, JsonParams params, JsonCallback callback) {
        String body = params == null ? null : params.toString();
        getQueue().add(new JsonRequest<String>(method, buildUrl(path), body, callback, callback) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = AccountUtils.getToken();
                if (!TextUtils.isEmpty(token)) {
                    headers.put("Token", token);
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String text = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        });
    }

    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(FoodApplication.getAppContext());
        }
        return queue;
    }
}
