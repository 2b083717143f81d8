/*
 * Stand-in for the app's backend (the real server can't be had here): a small in-memory HTTP server
 * on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. It checks the sign of every POST by the
 * app's rule, keeps a session per cookie and answers in the app's JSON envelope. The operations of
 * each area are registered by AccountOps, HomeOps, CertOps, LoanOps and HostOps.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import unnamed.SignUtil;

public final class BackendServer {

    private static final String COOKIE = "SID";

    public final State state = new State();
    private final Map<String, Operation> operations = new HashMap<>();
    private final Map<String, Operation> pages = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    private BackendServer() {
    }

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        new AccountOps(s);
        new HomeOps(s);
        new CertOps(s);
        new LoanOps(s);
        new HostOps(s);
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::serve);
        s.http.start();
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        start(Integer.getInteger("server.port", 18080));
        Thread.currentThread().join();
    }

    /** Registers a signed POST operation. */
    public void on(String path, Operation op) {
        operations.put(path, op);
    }

    /** Registers a GET page (H5 pages, images). */
    public void page(String path, Operation op) {
        pages.put(path, op);
    }

    String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        System.out.println(ex.getRequestMethod() + " " + path);
        Session session = session(ex.getRequestHeaders().getFirst("Cookie"));
        Object result;
        try {
            Operation op = (post ? operations : pages).get(path);
            if (op == null) {
                throw new ApiError("404", "接口不存在");
            }
            Map<String, String> params = post ? signedParams(ex) : form(ex.getRequestURI().getRawQuery());
            result = op.handle(new Call(this, session, params));
        } catch (ApiError e) {
            result = e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = new ApiError("500", "服务器错误：" + e);
        }
        byte[] out;
        String type = "application/json;charset=utf-8";
        if (result instanceof Reply && ((Reply) result).bytes != null) {
            out = ((Reply) result).bytes;
            type = ((Reply) result).contentType;
        } else {
            out = envelope(result).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session.id + "; Path=/");
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject envelope(Object result) {
        JsonObject head = new JsonObject();
        JsonObject body = new JsonObject();
        if (result instanceof ApiError) {
            head.addProperty("code", ((ApiError) result).code);
            head.addProperty("msg", ((ApiError) result).getMessage());
            body.addProperty("errMsg", ((ApiError) result).getMessage());
        } else {
            head.addProperty("code", "200");
            head.addProperty("msg", "success");
            if (result instanceof Reply) {
                body = gson.toJsonTree(((Reply) result).body).getAsJsonObject();
            } else if (result != null) {
                body.add("data", gson.toJsonTree(result));
            }
            if (!body.has("errMsg")) {
                JsonObject withMsg = new JsonObject();
                withMsg.addProperty("errMsg", "");
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    withMsg.add(e.getKey(), e.getValue());
                }
                body = withMsg;
            }
        }
        JsonObject envelope = new JsonObject();
        envelope.add("head", head);
        envelope.add("body", body);
        return envelope;
    }

    /** The app stores the whole last Set-Cookie header and sends it back as its Cookie header. */
    private Session session(String cookie) {
        Session s = null;
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                pair = pair.trim();
                if (pair.startsWith(COOKIE + "=")) {
                    s = sessions.get(pair.substring(COOKIE.length() + 1));
                }
            }
        }
        if (s == null) {
            s = new Session(UUID.randomUUID().toString());
            sessions.put(s.id, s);
        }
        return s;
    }

    /** The app posts URL-encoded forms and multipart forms; a form body is URL-decoded, as a server does. */
    private Map<String, String> signedParams(HttpExchange ex) throws IOException, ApiError {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = type.startsWith("multipart/")
                ? multipart(text, type.substring(type.indexOf("boundary=") + 9)) : form(text);
        if (signed(params)) {
            return params;
        }
        throw new ApiError("403", "签名错误");
    }

    /** Takes sign out and checks sign == md5(query of the rest + encryptString(deviceIdentify)), as RequestSender signs. */
    private static boolean signed(Map<String, String> params) {
        String sign = params.remove("sign");
        String device = params.get("deviceIdentify");
        if (sign == null || device == null) {
            return false;
        }
        String query = SignUtil.buildQueryString(new HashMap<>(params));
        String key = SignUtil.encryptString(device);
        return sign.equals(SignUtil.md5(query, key));
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text == null) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static Map<String, String> multipart(String text, String boundary) {
        Map<String, String> params = new HashMap<>();
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head > 0 && name > 0 && name < head && part.endsWith("\r\n")) {
                params.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
