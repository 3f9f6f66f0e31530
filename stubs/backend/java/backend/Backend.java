// Stand-in for the app's backend server, which can't be had here: a small HTTP server on loopback that speaks the app's contract.
package backend;

import backend.Api.Reply;
import backend.Store.Refused;
import backend.Store.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend stand-in. The contract (from the app's HttpManager, TimeRequest and AesCrypto):
 * <ul>
 * <li>Public GETs carry getencrypt_key = Base64(AES(marker)); without one that decrypts to the
 * marker they answer status 0. GET /api/index/time answers the server time as data.</li>
 * <li>JSON POSTs send {"time","sign","data"}, data = Base64(AES/ECB/PKCS5 of the params' JSON);
 * form POSTs send the params plus time and sign. sign = md5(sortParams(params) + time +
 * md5(sign key)), lower case. A wrong sign or data that does not decrypt answers status 0.</li>
 * <li>/api/uc/* needs "token" to name a session, else status 10000.</li>
 * <li>Every reply is {status, info, data}; status 1 is ok.</li>
 * </ul>
 * It also serves /static/img/NAME.png (a solid-colour PNG), /static/app/app-client-release.apk and
 * /article/ID.html (the pages the replies link to).
 */
public class Backend {
    static final Charset UTF8 = StandardCharsets.UTF_8;
    static final String AES_KEY = "PLACEHOLDER_KEY0";
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private final String marker;
    private final Store store;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new HashMap<>();
    private final byte[] apk;
    private HttpServer server;
    private ExecutorService executor;

    /** marker: the text the encrypted getencrypt_key must decrypt to (the app's getencrypt_value). */
    public Backend(String marker) {
        this.marker = marker;
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/seed.json is not on the class path");
            }
            store = new Store(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api = new Api(store, this);
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 4096) {
            sb.append("Stand-in update file served by the backend stand-in; it is not an Android package.\n");
        }
        apk = sb.toString().getBytes(UTF8);
    }

    /** Listens on 127.0.0.1:port; 0 picks a free port. */
    public void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", "server error".getBytes(UTF8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The last SMS code the stand-in gateway sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    /** Creates a user as /api/sign/reg does (no SMS code, no referrer) and returns its login token. */
    public String register(String phone, String password) {
        synchronized (store) {
            return store.register(phone, password, null);
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) {
        Backend backend = new Backend("getencrypt_value");
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + backend.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            Reply reply = api(ex, path);
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> "
                    + (reply == null ? "404" : reply.status + " " + reply.info));
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes(UTF8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF8));
            }
        } else if (path.startsWith("/static/img/") && path.endsWith(".png")) {
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> image");
            send(ex, 200, "image/png", image(path.substring("/static/img/".length(), path.length() - 4)));
        } else if (path.equals("/static/app/app-client-release.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.startsWith("/article/") && path.endsWith(".html")) {
            JsonObject page;
            synchronized (store) {
                page = store.article(path.substring("/article/".length(), path.length() - 5));
            }
            if (page == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such page".getBytes(UTF8));
            } else {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.str(page, "title")
                        + "</title></head><body><h3>" + Store.str(page, "title") + "</h3><p>" + Store.str(page, "content")
                        + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF8));
            }
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
        }
    }

    /** Checks the request against the contract and runs the endpoint; null for an unknown one. */
    private Reply api(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        Object result;
        synchronized (store) {
            try {
                if (method.equals("GET")) {
                    Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
                    if (!markerOk(query.get("getencrypt_key"))) {
                        return new Reply(0, "getencrypt_key缺失或无效", null);
                    }
                    result = api.get(path, query, baseUrl());
                } else if (method.equals("POST")) {
                    String body = new String(readAll(ex.getRequestBody()), UTF8);
                    String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                    Map<String, String> params;
                    String time;
                    String sign;
                    if (contentType != null && contentType.startsWith("application/json")) {
                        JsonObject json;
                        try {
                            json = new JsonParser().parse(body).getAsJsonObject();
                        } catch (RuntimeException e) {
                            return new Reply(0, "请求格式不正确", null);
                        }
                        time = Store.str(json, "time");
                        sign = Store.str(json, "sign");
                        params = decryptParams(Store.str(json, "data"));
                        if (params == null) {
                            return new Reply(0, "数据解密失败", null);
                        }
                    } else {
                        params = parseForm(body);
                        time = params.remove("time");
                        sign = params.remove("sign");
                    }
                    if (time == null || !sign(params, time).equals(sign)) {
                        return new Reply(0, "签名错误", null);
                    }
                    if (path.startsWith("/api/sign/")) {
                        result = api.sign(path, params);
                    } else if (path.startsWith("/api/uc/")) {
                        User u = store.session(params.get("token"));
                        if (u == null) {
                            return new Reply(10000, "登录已失效，请重新登录", null);
                        }
                        result = api.user(path, params, u, baseUrl());
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
            } catch (Refused e) {
                return new Reply(0, e.getMessage(), null);
            }
        }
        if (result == null) {
            return null;
        }
        return result instanceof Reply ? (Reply) result : new Reply(1, "操作成功", result);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    // ------------------------------------------------------------------ crypto

    /**
     * The time request puts the Base64 into the url without encoding it, so a '+' arrives as a
     * space after decoding; Base64 has no spaces, so they are turned back.
     */
    private boolean markerOk(String value) {
        return value != null && marker.equals(decrypt(value.replace(' ', '+')));
    }

    /** AES/ECB/PKCS5Padding with the app's key, of Base64 text (line breaks allowed); null if it fails. */
    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(UTF8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), UTF8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    /** The params of a JSON POST's data, or null when it does not decrypt to a JSON object. */
    private static Map<String, String> decryptParams(String data) {
        String json = decrypt(data);
        if (json == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return params;
    }

    /** The app's rule: md5(k=v&k=v in key order + time + md5(sign key)), lower-case hex. */
    static String sign(Map<String, String> params, String time) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5((sb + time + md5(SIGN_KEY.getBytes(UTF8))).getBytes(UTF8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String apkMd5() {
        return md5(apk);
    }

    // ------------------------------------------------------------------ files

    /** A 160x80 PNG of one colour taken from the name. */
    private byte[] image(String name) throws IOException {
        synchronized (images) {
            byte[] png = images.get(name);
            if (png == null) {
                int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
                ByteArrayOutputStream rows = new ByteArrayOutputStream();
                for (int y = 0; y < 80; y++) {
                    rows.write(0);
                    for (int x = 0; x < 160; x++) {
                        rows.write(rgb >> 16 & 0xff);
                        rows.write(rgb >> 8 & 0xff);
                        rows.write(rgb & 0xff);
                    }
                }
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
                deflater.write(rows.toByteArray());
                deflater.close();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DataOutputStream data = new DataOutputStream(out);
                data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                chunk(data, "IHDR", ByteBuffer.allocate(13).putInt(160).putInt(80).put(new byte[]{8, 2, 0, 0, 0}).array());
                chunk(data, "IDAT", zipped.toByteArray());
                chunk(data, "IEND", new byte[0]);
                png = out.toByteArray();
                images.put(name, png);
            }
            return png;
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
