/*
 * Stand-in for the app's servers (wpapi, bbs, app.bbs, account, video and download hosts), not part of
 * the app: a small HTTP server that answers the app's calls from state kept in memory, seeded from
 * data.json. The app reaches it through the JVM's http.proxyHost / http.proxyPort (useAsProxy), so it
 * receives absolute-URI requests and routes them by host, path and the api= / act= / _act= parameter.
 * Start alone: mvn -q compile exec:java -Dexec.mainClass=com.tortatix.stub.StubServer [-Dexec.args=PORT]
 */
package com.tortatix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Answers one call: a byte[] or String is sent as it is, a Reply as given, anything else as JSON. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A raw answer. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The state, seeded from data.json; handlers read and change it under the server's lock. */
    public final JsonObject db;
    /** login token -> uid */
    public final Map<String, String> tokens = new HashMap<>();
    /** uploaded files by path on the bbs host */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;

    public StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Apis.registerAll(this);
    }

    /** key: "host/path" or "host/path?api=name" (also act= and _act=). */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Points the JVM's plain-HTTP traffic (HttpURLConnection: Volley, the image loader) at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on 127.0.0.1:" + server.port() + " (use it as the HTTP proxy)");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            Call call = new Call(this, exchange);
            Handler handler = null;
            for (String name : new String[] {"api", "act", "_act"}) {
                if (handler == null && call.query.containsKey(name)) {
                    handler = routes.get(call.host + call.path + "?" + name + "=" + call.query.get(name));
                }
            }
            if (handler == null) {
                handler = routes.get(call.host + call.path);
            }
            if (handler == null && files.containsKey(call.path)) {
                answer = files.get(call.path);
            } else if (handler == null) {
                answer = new Reply(404, "text/plain", ("no route " + call.host + call.path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (this) {
                    answer = handler.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Reply reply;
        if (answer instanceof Reply) {
            reply = (Reply) answer;
        } else if (answer instanceof byte[]) {
            reply = new Reply(200, "application/octet-stream", (byte[]) answer);
        } else if (answer instanceof String) {
            reply = new Reply(200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
        } else {
            reply = new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The usual envelope: {"code":0,"msg":"","result":...}. */
    public static JsonObject ok(Object result) {
        return envelope(0, "", result);
    }

    public static JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static JsonObject envelope(int code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        return o;
    }

    /** The first object of the array whose field has this value, or null. */
    public static JsonObject byKey(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonArray array(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** One request: host, path, and its parameters from the query and the body. */
    public static final class Call {
        public final StubServer server;
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> params = new HashMap<>();
        /** multipart file parts by field name */
        public final Map<String, byte[]> uploads = new HashMap<>();

        Call(StubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            String h = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = uri.getRawPath();
            parse(uri.getRawQuery(), query);
            params.putAll(query);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                Multipart.parse(body, type, params, uploads);
            } else if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        private static void parse(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public String p(String name) {
            return params.get(name);
        }

        public int i(String name, int otherwise) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        /** The signed-in user's uid: the "token" parameter must be one issued at login for the "uid" sent. */
        public String uid() {
            String token = params.get("token");
            String uid = token == null ? null : server.tokens.get(token);
            return uid != null && uid.equals(params.get("uid")) ? uid : null;
        }
    }
}
