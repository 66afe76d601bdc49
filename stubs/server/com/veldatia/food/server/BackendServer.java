/*
 * The backend replacement for the app's services that can't be had: the "food", "ifood" and "one"
 * services, the upload host (com.veldatia.uploader) and sign-in, as one small HTTP server on the
 * JDK's com.sun.net.httpserver. It works from its seed file (stubs/server/seed.json) and from what
 * the app sends; tests and the start point the app's "api_host_prefs" setting at url().
 */
package com.veldatia.food.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Starts on a free port of 127.0.0.1. Each request is answered by the first service that knows
 * its path (FoodService: foods, diet records, drafts; FeedService: feeds, articles, food cards,
 * notifications; OneService: sign-in, profile, shop), or here for /upload and /images/. Answers are
 * JSON objects; a refused request answers its status with {"message"}. Requests are handled one
 * at a time.
 */
public class BackendServer {
    private final HttpServer http;
    private final Store store;
    private final Service[] services;
    private final Map<String, byte[]> generatedImages = new HashMap<>();

    /**
     * A refused request: its HTTP status and the message the app shows.
     */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * An HTML page as an answer.
     */
    static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    /**
     * The paths of one service: the answer (JsonObject, Html or image bytes), or null when the
     * path is not one of its own.
     */
    interface Service {
        Object handle(Req r);
    }

    private BackendServer(Store store) throws IOException {
        this.store = store;
        services = new Service[]{new FoodService(store), new FeedService(store), new OneService(store)};
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server with a fresh state from stubs/server/seed.json (relative to the working
     * directory, the project root).
     */
    public static BackendServer start() throws IOException {
        return new BackendServer(new Store(Paths.get("stubs/server/seed.json")));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object answer = route(new Req(exchange, store));
            if (answer instanceof Html) {
                type = "text/html; charset=utf-8";
                out = ((Html) answer).text.getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = out.length > 1 && out[0] == (byte) 0x89 && out[1] == 'P' ? "image/png" : "image/jpeg";
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail fail) {
            status = fail.status;
            out = Store.obj("message", fail.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = Store.obj("message", "服务器出错了").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object route(Req r) {
        if (r.is("POST", "/upload")) {
            return upload(r);
        }
        if (r.is("GET", "/images/*")) {
            byte[] uploaded = store.uploads.get(r.args[0]);
            return uploaded != null ? uploaded : generatedImages.computeIfAbsent(r.args[0], BackendServer::png);
        }
        for (Service service : services) {
            Object answer = service.handle(r);
            if (answer != null) {
                return answer;
            }
        }
        throw new Fail(404, "没有找到");
    }

    /**
     * The uploader's POST /upload?prefix=: the body is the file; it is kept under a new key,
     * served at /images/<key>, and its SHA-1 is the hash.
     */
    private JsonObject upload(Req r) {
        if (r.raw.length == 0) {
            throw new Fail(400, "文件为空");
        }
        boolean png = r.raw.length > 1 && r.raw[0] == (byte) 0x89 && r.raw[1] == 'P';
        String key = (r.q("prefix") != null ? r.q("prefix") : "file") + "_" + store.newId() + (png ? ".png" : ".jpg");
        store.uploads.put(key, r.raw);
        StringBuilder hash = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-1").digest(r.raw)) {
                hash.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return Store.obj("key", key, "hash", hash.toString());
    }

    /**
     * A small one-colour PNG whose colour comes from the image's name.
     */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
