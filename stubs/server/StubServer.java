/*
 * Stand-in for the app's backend (its real server can't be had). Plain Java on com.sun.net.httpserver,
 * bound to 127.0.0.1 on a free port. It reads each request as the app sends it (one base URL, POST,
 * body encoded with com.torrevia.safe.CryptEngine, optionally behind a blackbox token of length "_pos",
 * optionally Base64 + gzip inside, "sign" over that body, the JSON command "cmd" of
 * HttpTagDispatch.HttpTag with "userid" and "token") and answers the envelope the app parses
 * (BaseHttpResponseData: code, msg, crypt, data). Every answer is computed by Backend from its own
 * state and from the data file stubs/server/data.json.
 *
 * Use: String base = StubServer.start(); then point the app's own server setting at it
 * (HttpReqFactory.setREAD_BASE_URL(base), or the "server_ip" preference that Application reads at
 * start); StubServer.backend() reads the state (SMS codes, users, orders) and marks a payment made;
 * StubServer.stop() at the end.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torrevia.safe.CryptEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class StubServer {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    private static HttpServer server;
    private static ExecutorService executor;
    private static Backend backend;

    private StubServer() {
    }

    /**
     * Starts the server on 127.0.0.1 on a free port (once; a second call returns the running one).
     *
     * @return the base URL, e.g. "http://127.0.0.1:40123/", to hand to HttpReqFactory.setREAD_BASE_URL
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                backend = new Backend(ServerData.load(getBaseUrl()));
                server.createContext("/", new Handler());
                server.createContext("/img/", new ImageHandler());
                server.createContext("/h5/", new PageHandler());
                server.createContext("/pay", new PageHandler());
                server.createContext("/download/", new FileHandler());
                server.createContext("/static/", new FileHandler());
                executor = Executors.newFixedThreadPool(4);
                server.setExecutor(executor);
                server.start();
            } catch (IOException e) {
                if (server != null) {
                    server.stop(0);
                }
                server = null;
                throw new IllegalStateException("stub server could not start", e);
            }
        }
        return getBaseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            backend = null;
        }
    }

    public static synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static synchronized String getBaseUrl() {
        return server == null ? null : "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * The running server's state (users, SMS codes, orders, ...), for a test to read or to mark a
     * payment as made.
     */
    public static synchronized Backend backend() {
        return backend;
    }

    static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                // An H5 page of the app's own domains, when they are pointed at this server.
                new PageHandler().handle(exchange);
                return;
            }
            String answer;
            try {
                answer = answer(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                answer = envelope(Backend.CODE_SYSTEM, "服务器繁忙，请稍后再试", null, false);
            }
            byte[] bytes = answer.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }

        private String answer(HttpExchange exchange) throws IOException {
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            String raw = new String(readAll(exchange.getRequestBody()), UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean crypt = contentType != null && contentType.startsWith("application/octet-stream");

            String body;
            if (crypt) {
                int pos = parseInt(params.get("_pos"), 0);
                if (pos > 0 && pos <= raw.length()) {
                    raw = raw.substring(pos);
                }
                body = CryptEngine.decode(null, raw);
                if (body == null) {
                    return envelope(Backend.CODE_BAD_REQUEST, "请求无法解析", null, false);
                }
                String sign = params.get("sign");
                if (sign == null || !sign.equals(CryptEngine.getSign(null, body))) {
                    return envelope(Backend.CODE_BAD_SIGN, "请求签名错误", null, false);
                }
            } else {
                body = raw;
            }
            JsonObject request = parseRequest(body);
            if (request == null) {
                return envelope(Backend.CODE_BAD_REQUEST, "请求无法解析", null, false);
            }
            if (!request.has("cmd") && params.containsKey("cmd")) {
                request.addProperty("cmd", params.get("cmd"));
            }
            Backend current = backend();
            if (current == null) {
                return envelope(Backend.CODE_SYSTEM, "服务器未启动", null, false);
            }
            Backend.Answer result = current.handle(request, params);
            return envelope(result.code, result.msg, result.data, crypt);
        }
    }

    /**
     * The pictures that the data file names: one small PNG of a colour taken from the name.
     */
    static final class ImageHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int rgb = exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x808080;
            byte[] png = Png.solid(8, 8, rgb);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            OutputStream out = exchange.getResponseBody();
            out.write(png);
            out.close();
        }
    }

    /**
     * The files Backend serves by GET: the installer of the latest version and the React Native
     * hot-fix files; 404 for any other path.
     */
    static final class FileHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Backend current = backend();
            byte[] bytes = current == null ? null : current.file(exchange.getRequestURI().getPath().substring(1));
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /**
     * The H5 pages that the data file names (product, protocol, FAQ) and the payment page, which
     * never takes a payment.
     */
    static final class PageHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String text = path.startsWith("/pay") ? "支付未完成" : "页面内容";
            byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text
                    + "</title></head><body><p>" + text + "</p></body></html>").getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /**
     * The body is JSON, or (when the app sent it without blackbox) Base64 of the gzip of the JSON, or
     * (the older request of REGISTER_DEVICE) Base64 of the JSON.
     */
    static JsonObject parseRequest(String body) {
        if (body == null) {
            return null;
        }
        String text = body.trim();
        if (!text.startsWith("{")) {
            byte[] decoded;
            try {
                decoded = java.util.Base64.getMimeDecoder().decode(text);
            } catch (Exception e) {
                return null;
            }
            try {
                text = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(decoded))), UTF_8).trim();
            } catch (IOException e) {
                // Base64 of the JSON itself, not gzipped.
                text = new String(decoded, UTF_8).trim();
            }
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * BaseHttpResponseData as the converters read it: data goes encoded as text with crypt "1" when the
     * request came encoded, else as plain JSON with crypt "0". No data means no data key.
     */
    static String envelope(String code, String msg, JsonElement data, boolean crypt) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg == null ? "" : msg);
        if (data != null && !data.isJsonNull()) {
            if (crypt) {
                out.addProperty("crypt", "1");
                out.addProperty("data", CryptEngine.encode(null, new Gson().toJson(data)));
            } else {
                out.addProperty("crypt", "0");
                out.add("data", data);
            }
        } else {
            out.addProperty("crypt", "0");
        }
        return out.toString();
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.length() == 0) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                params.put(key, value);
            }
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
