package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the app's own backend, which can't be had here. It serves every endpoint the app
 * calls under one context path (e.g. /zhgh) on 127.0.0.1 and keeps its state: sessions and their
 * bound devices, WeChat open ids, and the agreement and release data of backend.json. The sign-in
 * endpoints are a sign-in service whose RSA-encrypted "param" only the real service can read, so a
 * sign-in with a param succeeds plainly with a token made here; the new key and user id, which the
 * real service encrypts with the key inside param, are left empty.
 *
 * Run alone: java -cp ... server.BackendServer [port]
 */
public class BackendServer extends NanoHTTPD {

    private final JsonObject data;
    private final Map<String, Boolean> sessions = new HashMap<>();
    private final Map<String, String> openIds = new HashMap<>();

    public BackendServer(int port) throws IOException {
        super("127.0.0.1", port);
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getListeningPort() + "/zhgh");
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> params = new HashMap<>();
        try {
            session.parseBody(new HashMap<>());
        } catch (IOException | ResponseException e) {
            return json("0", e.getMessage(), null);
        }
        for (Map.Entry<String, java.util.List<String>> p : session.getParameters().entrySet()) {
            params.put(p.getKey(), p.getValue().isEmpty() ? "" : p.getValue().get(0));
        }
        String uri = session.getUri();
        String path = uri.indexOf('/', 1) > 0 ? uri.substring(uri.indexOf('/', 1)) : uri;
        String token = session.getHeaders().get("ttsxyhcs");
        switch (path) {
            case "/API-B-APP-WIS/app/hyPrivacyPersonality/getApp":
                return json("200", "", data.get("agreement"));
            case "/API-B-APP-WIS/app/sysAppVersion/getLasted":
                JsonObject latest = data.getAsJsonObject("latest");
                if (newer(latest.get("version").getAsString(), params.get("version"))) {
                    return json("200", "", latest);
                }
                return json("200", "已是最新版本", null);
            case "/API-B-APP-WIS/app/appLogin":
            case "/API-B-APP-WIS/app/appLoginByPhoneNumber":
            case "/API-B-APP-WIS/app/appAutoLogin":
                if (isEmpty(params.get("param"))) return json("0", "参数错误", null);
                String newToken = UUID.randomUUID().toString().replace("-", "");
                sessions.put(newToken, false);
                Map<String, Object> login = new LinkedHashMap<>();
                login.put("ttsxyhcs", newToken);
                login.put("isBind", 0);
                login.put("NEWKEY", "");
                login.put("userId", "");
                return json("200", "登录成功", login);
            case "/API-B-APP-WIS/app/bindDevice":
                if (token == null || !sessions.containsKey(token)) return json("401", "登录失效", null);
                if (isEmpty(session.getHeaders().get("ttsxsjzc")) || isEmpty(session.getHeaders().get("ttsxbwqm"))) {
                    return json("0", "签名错误", null);
                }
                sessions.put(token, true);
                return json("200", "绑定成功", null);
            case "/API-B-APP-WIS/wx/oauth2":
                String code = params.get("code");
                if (isEmpty(code)) return json("0", "code为空", null);
                if (!openIds.containsKey(code)) openIds.put(code, "o" + UUID.randomUUID().toString().replace("-", ""));
                return json("200", "", openIds.get(code));
        }
        if (path.startsWith("/API-RESOURCE/resource/download/")) {
            JsonObject latest = data.getAsJsonObject("latest");
            if (path.endsWith("/" + latest.get("appAttachId").getAsString())) {
                byte[] bytes = ("release " + latest.get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.android.package-archive",
                        new ByteArrayInputStream(bytes), bytes.length);
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found: " + path);
    }

    /** Whether release a is later than b, comparing dot-separated numbers. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Response json(String code, String msg, Object body) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", body);
        return newFixedLengthResponse(Response.Status.OK, "application/json", new Gson().toJson(reply));
    }
}
