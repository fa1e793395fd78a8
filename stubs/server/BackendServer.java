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
 * The account endpoints keep users (passwords as the MD5 hex the app sends), captchas (a token's
 * code, drawn as a picture) and mailed codes; no mail is sent: {@link #mailbox} keeps each code and
 * GET /standin/mail?to=address shows it to a run. The health module's calls go to {@link HealthApi}.
 *
 * Run alone: java -cp ... server.BackendServer [port]
 */
public class BackendServer extends NanoHTTPD {

    private final JsonObject data;
    private final Map<String, Boolean> sessions = new HashMap<>();
    private final Map<String, String> openIds = new HashMap<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> mailCodes = new HashMap<>();
    /** The last code mailed to each address. */
    public final Map<String, String> mailbox = new HashMap<>();
    private final java.util.Random random = new java.security.SecureRandom();
    private String lastCaptcha;
    /** The health module's calls, under any context path. */
    public final HealthApi health;

    public BackendServer(int port) throws IOException {
        super("127.0.0.1", port);
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        health = new HealthApi(data);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getListeningPort() + "/zhgh");
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException | ResponseException e) {
            return json("0", e.getMessage(), null);
        }
        for (Map.Entry<String, java.util.List<String>> p : session.getParameters().entrySet()) {
            params.put(p.getKey(), p.getValue().isEmpty() ? "" : p.getValue().get(0));
        }
        String uri = session.getUri();
        String path = uri.indexOf('/', 1) > 0 ? uri.substring(uri.indexOf('/', 1)) : uri;
        String token = session.getHeaders().get("ttsxyhcs");
        try {
            Response answer = health.answer(path, params, files,
                    "http://" + session.getHeaders().get("host") + uri.substring(0, uri.length() - path.length() + 1));
            if (answer != null) {
                return answer;
            }
        } catch (IOException | RuntimeException e) {
            return json("0", String.valueOf(e.getMessage()), null);
        }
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
                if (params.containsKey("userName")) {
                    Map<String, String> user = users.get(params.get("userName"));
                    if (user == null || !user.get("password").equals(params.get("password"))) {
                        return json("0", "用户名或密码错误", null);
                    }
                    String userToken = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(userToken, false);
                    Response reply = json("200", "登录成功", user);
                    reply.addHeader("ttsxyhcs", userToken);
                    return reply;
                }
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
            case "/user/getToken":
                String captchaToken = UUID.randomUUID().toString().replace("-", "");
                lastCaptcha = String.format("%04d", random.nextInt(10000));
                captchas.put(captchaToken, lastCaptcha);
                return json("200", "", captchaToken);
            case "/checkcode/getCheckCode":
                String shown = captchas.get(params.get("token"));
                if (shown == null) break;
                byte[] png = Captcha.png(shown);
                return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
            case "/user/insertReg":
                if (!captchaMatches(session)) return json("0", "验证码错误", null);
                if (isEmpty(params.get("userName")) || isEmpty(params.get("password"))) return json("0", "参数错误", null);
                if (users.containsKey(params.get("userName"))) return json("0", "用户名已存在", null);
                Map<String, String> user = new LinkedHashMap<>();
                user.put("id", String.valueOf(users.size() + 1));
                user.put("userName", params.get("userName"));
                user.put("userRealName", params.get("userRealName"));
                user.put("email", params.get("email"));
                user.put("password", params.get("password"));
                users.put(user.get("userName"), user);
                return json("1", "注册成功", null);
            case "/user/getName":
                if (!captchaMatches(session)) return json("0", "验证码错误", null);
                Map<String, String> named = users.get(params.get("name"));
                return named == null ? json("0", "用户不存在", null) : json("200", "", named);
            case "/user/findPwdToEmail":
                Map<String, String> owner = users.get(params.get("userName"));
                if (owner == null || !owner.get("email").equals(params.get("email"))) return json("0", "邮箱与账号不符", null);
                String mailCode = String.format("%06d", random.nextInt(1000000));
                mailCodes.put(owner.get("id"), mailCode);
                mailbox.put(owner.get("email"), mailCode);
                return json("200", "验证码已发送", null);
            case "/user/emailCodeVerify":
                String expected = mailCodes.get(params.get("userId"));
                return expected != null && expected.equals(params.get("authCode")) ? json("200", "", null)
                        : json("0", "验证码错误", null);
            case "/user/updatePwd":
                for (Map<String, String> u : users.values()) {
                    if (u.get("id").equals(params.get("userId")) && !isEmpty(params.get("newPwd"))) {
                        u.put("password", params.get("newPwd"));
                        mailCodes.remove(u.get("id"));
                        return json("200", "修改成功", null);
                    }
                }
                return json("0", "用户不存在", null);
            case "/standin/mail":
                return json("200", "", mailbox.get(params.get("to")));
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

    /** The code typed for the captcha (header "code") must be the one drawn for its token; it is used once. */
    private boolean captchaMatches(IHTTPSession session) {
        String expected = captchas.remove(String.valueOf(session.getHeaders().get("ttsx_auth_token")));
        lastCaptcha = null;
        return expected != null && expected.equals(session.getHeaders().get("code"));
    }

    /** The code drawn for the captcha given out last and not yet tried, as a person reads it off the picture. */
    public synchronized String lastCaptchaCode() {
        return lastCaptcha;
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

    static boolean isEmpty(String s) {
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
