/*
 * Checks the network layer end to end against an HttpServer bound to a free loopback port. The
 * server records each request's method, URI, content type, Token header and body into volatile
 * fields. It answers with whatever status and answer the test set beforehand. setHost writes the
 * server's address into the api_host_prefs preference before each test. recorder turns the
 * JsonCallback ok, fail and finish calls into strings in events, and each test waits until
 * "finish" appears before asserting.
 */
package com.veldatia.food.volley;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.veldatia.food.AppTestBase;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.api.OneApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Api and OneApi calls as the screens make them, through BooheeClient and JsonCallback, against a
 * small server started here that records each request and gives the answer set for it.
 */
public class NetworkTest extends AppTestBase {
    private HttpServer http;
    /**
     * Written by the server's handler thread and read by the test thread; volatile makes the
     * latest request visible.
     */
    private volatile String method, uri, contentType, body, token;
    private volatile int status = 200;
    private volatile String answer = "{}";
    /**
     * Holds callbacks in arrival order, so a test can assert both which ones came and their
     * sequence.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startLocalServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" takes every path, so any URI the client builds reaches the recorder.
        http.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI().toString();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            token = exchange.getRequestHeaders().getFirst("Token");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the exact byte count of the UTF-8 answer. Multi-byte text such as
            // Chinese is longer in bytes than in characters.
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        http.start();
        setHost("http://127.0.0.1:" + http.getAddress().getPort());
    }

    @After
    public void stopLocalServer() {
        http.stop(0);
    }

    @Test
    public void requestCarriesPathMethodJsonBodyAndSavedToken() throws Exception {
        AccountUtils.saveToken("tok1");
        answer = "{\"id\":7}";
        Api.addPhotoComment("c9", "真好吃", app(), recorder());
        waitUntil(() -> events.contains("finish"));
        // The card id c9 becomes part of the path, and the saved token travels in the Token
        // header.
        assertEquals("POST /fb/v1/food_cards/c9/comments tok1", method + " " + uri + " " + token);
        assertEquals("application/json; charset=utf-8", contentType);
        assertEquals("真好吃", new JSONObject(body).getString("comment"));
        assertEquals(Arrays.asList("ok {\"id\":7}", "finish"), events);

        AccountUtils.logout();
        events.clear();
        OneApi.getProfile(app(), recorder());
        waitUntil(() -> events.contains("finish"));
        // After logout no Token header is sent, so getFirst returns null and the string reads
        // "null".
        assertEquals("GET /api/v1/profile null", method + " " + uri + " " + token);
    }

    @Test
    public void errorAnswerAndRefusedConnectionFailThenFinish() throws Exception {
        // A 422 with a JSON message must reach fail with that message text, followed by finish.
        status = 422;
        answer = "{\"message\":\"密码错误\"}";
        OneApi.signIn("demo", "wrong", app(), recorder());
        waitUntil(() -> events.contains("finish"));
        assertEquals("POST /api/v1/sessions", method + " " + uri);
        assertEquals(Arrays.asList("fail 密码错误", "finish"), events);

        int closedPort;
        // The socket is closed on leaving the block, so nothing listens on that port and the
        // connection is refused. The client then reports its fixed network-failure message.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        setHost("http://127.0.0.1:" + closedPort);
        events.clear();
        Api.getFeedCategories(app(), recorder());
        waitUntil(() -> events.contains("finish"));
        assertEquals(Arrays.asList("fail 网络连接失败，请稍后再试", "finish"), events);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void setHost(String host) {
        // commit writes synchronously, so the very next request already uses the new host.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("api_host_prefs", host).commit();
    }

    private JsonCallback recorder() {
        return new JsonCallback(app()) {
            @Override
            public void ok(JSONObject json) {
                events.add("ok " + json);
            }

            @Override
            public void fail(String message) {
                events.add("fail " + message);
            }

            @Override
            public void finish() {
                events.add("finish");
            }
        };
    }
}
