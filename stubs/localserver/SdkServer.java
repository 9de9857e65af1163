/*
 * Stand-in for the SDK's own backend (config, sign-in, account, billing and report services) and for the
 * game-mix backend (fire-3sdk login check and order). These are sign-in and billing services of the maker,
 * not reachable here, so they are not rebuilt: this is a plain in-process HTTP server on 127.0.0.1, at the port that
 * the settings name (assets/sdkConfig.properties' sdkConfigUrl, assets/config.txt's disUrl and disUrl2),
 * that answers each path the code calls, computed from the request and its in-memory state (users per phone or
 * account, tokens, SMS codes, real-name data, devices, activation codes, orders, received reports, uploaded
 * voice messages, push alias bindings). Voice texts pass the text check unless empty.
 * Billing stays unpaid: nothing here confirms a payment (only test code, through the package's order map, marks one paid).
 * Request bodies and answer data are encrypted the way the code encrypts them, through SocketHelper.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritatix.sdk.SocketHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class SdkServer {

    /** A request the server recorded: its path and its decoded parameters. */
    public static class Report {
        public final String path;
        public final Map<String, Object> params;

        Report(String path, Map<String, Object> params) {
            this.path = path;
            this.params = params;
        }
    }

    private interface Route {
        String answer(Req r) throws Exception;
    }

    private static class Req {
        String path;
        Map<String, Object> p = new LinkedHashMap<>();
        String device = "";
        String deviceName = "";
        String remote = "";

        String s(String key) {
            Object v = p.get(key);
            if (v instanceof Double && ((Double) v) == Math.floor((Double) v)) {
                return String.valueOf(((Double) v).longValue());
            }
            return v == null ? "" : String.valueOf(v);
        }
    }

    private static class User {
        long uid;
        String username, phone = "", pwd = "", realName = "", idCard = "", sid, loginAccess = "", pwdCode = "";
        boolean activated, removalPending;
        long removalAsked;
        Map<String, String> links = new LinkedHashMap<>();
        Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    }

    static class Order {
        String no, money, product;
        boolean paid;
    }

    /** A self-signed certificate standing in for the package's OAID certificate. */
    private static final String OAID_CERT = "-----BEGIN CERTIFICATE-----" + "\n"
            + "MIIBgTCCASegAwIBAgIUOIBCSiCAs4Z7yfyG8mMP/2D+xPEwCgYIKoZIzj0EAwIw" + "\n"
            + "FTETMBEGA1UEAwwKY29tLmx0LnNkazAgFw0yNjEyMTgxMjE3MjhaGA8yMTI2MTEy" + "\n"
            + "NDEyMTcyOFowFTETMBEGA1UEAwwKY29tLmx0LnNkazBZMBMGByqGSM49AgEGCCqG" + "\n"
            + "SM49AwEHA0IABL+QfNt33tRfQp514lRpjB6VnCnjARsQ4BesNPhzU5QhFBHNXHE/" + "\n"
            + "YtvjddQsOIB2kADYcjPIl47w1DvxwWy4OqCjUzBRMB0GA1UdDgQWBBTlmazsFtGf" + "\n"
            + "b7y19IxpuNge73rcJTAfBgNVHSMEGDAWgBTlmazsFtGfb7y19IxpuNge73rcJTAP" + "\n"
            + "BgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIQDrBtA4LllPvZjY9DkA" + "\n"
            + "0Ku0lVvE6Hgu8TmEFiQmYWGevAIgKRvn4LD8U5Mm8CtaD23xHfsFP8FoARXet6ye" + "\n"
            + "DL7n0ZU=" + "\n"
            + "-----END CERTIFICATE-----" + "\n";

    /** The port that the settings name: http://127.0.0.1:18780/ */
    public static final int PORT = 18780;

    /** Days from the removal request until the account is gone. */
    private static final int REMOVAL_DAYS = 15;

    private static volatile SdkServer sInstance;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> sessionDevice = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> activationCodes = new HashSet<>();
    private final Set<String> qrCodes = new HashSet<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Report> reports = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> voices = new ConcurrentHashMap<>();
    private boolean realNameRequired, activationRequired;
    private long nextUid = 10001, nextOrder = 1;
    private HttpServer server;
    private String base;

    /** The running server, or a new one not yet started. */
    public static synchronized SdkServer getInstance() {
        if (sInstance == null) {
            sInstance = new SdkServer();
        }
        return sInstance;
    }

    /** Starts the server on 127.0.0.1:PORT and returns its base URL, {@code http://127.0.0.1:<port>/}. */
    public synchronized String start() throws java.io.IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            registerRoutes();
            sInstance = this;
        }
        return base;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public String getBaseUrl() {
        return base;
    }

    // ---- what tests may call ----

    /** The SMS code last "sent" to this phone and not yet used, or null. */
    public synchronized String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The uid the server gave the account (phone, username or sid), or 0. */
    public synchronized long uid(String account) {
        User u = find(account);
        return u == null ? 0 : u.uid;
    }

    /** Requests the server recorded whose path contains the given text. */
    public List<Report> reports(String pathPart) {
        List<Report> list = new ArrayList<>();
        for (Report r : reports) {
            if (r.path.contains(pathPart)) {
                list.add(r);
            }
        }
        return list;
    }

    public synchronized void setRealNameRequired(boolean required) {
        realNameRequired = required;
    }

    public synchronized void setActivationRequired(boolean required) {
        activationRequired = required;
    }

    /** Issues a one-time activation code (also printed, like the SMS codes). */
    public synchronized String issueActivationCode() {
        String code = "ACT" + digits(8);
        activationCodes.add(code);
        System.out.println("Activation code issued: " + code);
        return code;
    }

    /** Issues the code a PC's login page would show as a QR code; a signed-in player's scan and consent sign the PC in. */
    public synchronized String issueQrCode() {
        String code = "QR" + digits(8);
        qrCodes.add(code);
        return code;
    }

    /** Marks an account as pending removal (the removal request itself is a web page of the backend). */
    public synchronized boolean markForRemoval(String account) {
        User u = find(account);
        if (u != null) {
            u.removalPending = true;
            u.removalAsked = System.currentTimeMillis();
        }
        return u != null;
    }

    /** Signs every session of the account out, as when the account is kicked out; auto-login then fails. */
    public synchronized boolean kickOut(String account) {
        User u = find(account);
        sessions.values().removeIf(x -> x == u);
        return u != null;
    }

    // ---- routes ----

    private void registerRoutes() {
        // sign-in (loginUrl)
        routes.put("/sdk/v3-3/code_login.do", r -> phoneLogin(r, r.s("phone")));
        routes.put("/sdk/v3-3/code_login_v2.do", r -> phoneLogin(r, r.s("username")));
        routes.put("/sdk/v3-3/pwd_login.do", this::pwdLogin);
        routes.put("/sdk/v3-3/check_login.do", r -> {
            User u = auth(r);
            return u == null ? fail("10004", "登录状态已失效，请重新登录") : login(r, u);
        });
        routes.put("/sdk/v3-3/check_force.do", r -> {
            User u = byAccess(r);
            return u == null ? fail("10004", "验证已失效，请重新登录") : login(r, u);
        });
        routes.put("/sdk/v3-3/wx_login.do", r -> linkLogin(r, "wechat", r.s("code"), "17003", "微信未绑定账号"));
        routes.put("/sdk/v3-3/oppo_login_v2.do", r -> linkLogin(r, "oppo", r.s("ssoid"), "18001", "OPPO账号未绑定"));
        routes.put("/sdk/wx_bind.do", r -> linkBind(r, "wechat", r.s("unionId"), r.s("username")));
        routes.put("/sdk/taptap_bind.do", r -> linkBind(r, "taptap", r.s("unionId"), r.s("phone")));
        routes.put("/sdk/taptap_bind_v2.do", r -> linkBind(r, "taptap", r.s("unionId"), r.s("phone")));
        routes.put("/sdk/v3-3/oppo_bind.do", r -> linkBind(r, "oppo", r.s("ssoid"), r.s("phone")));
        routes.put("/sdk/v3-3/jg_click_login.do", r -> fail("10006", "无法校验运营商一键登录凭证，请使用短信登录"));
        routes.put("/sdk_v3/get_notice.do", r -> {
            record(r); // a test reads whether the notice was fetched or shown from the saved copy
            Map<String, Object> n = notice();
            return auth(r) == null ? fail("10004", "登录状态已失效，请重新登录") : n == null ? fail("1", "暂无公告") : ok(n);
        });
        routes.put("/api/qr_login/code_verify.do", r -> qrCodes.contains(r.s("code")) && auth(r) != null ? ok("") : fail("1", "二维码已失效"));
        routes.put("/api/qr_login/login.do", r -> qrCodes.remove(r.s("code")) && auth(r) != null ? ok("") : fail("1", "二维码已失效"));
        routes.put("/api/auth/show_auth_login", r -> ok(map("qualify", false)));
        // SMS codes (accountUrl, helpUrl)
        for (String path : Arrays.asList("/aes/message/send_phone_code", "/aes/message/send_bind_phone_login_code",
                "/aes/message/send_bind_phone_taptap", "/aes/message/send_bind_phone",
                "/aes/message/send_device_manage_code", "/sdk/accompany/phone_code.do")) {
            routes.put(path, this::sendCode);
        }
        // account (accountUrl, memberUrl)
        routes.put("/aes/force/verify_code", r -> force(r, u -> checkCode(r.s("phone"), r.s("code")) ? null : "20003"));
        routes.put("/aes/force/activate", r -> force(r, u -> activate(u, r.s("key"))));
        routes.put("/aes/force/bind_identity", r -> force(r, u -> bindIdentity(u, r.s("realName"), r.s("idCard"))));
        routes.put("/aes/force/cancel_destroy", r -> force(r, u -> {
            u.removalPending = false;
            return null;
        }));
        routes.put("/aes/force/add_guarder", r -> force(r, u -> checkCode(r.s("phone"), r.s("code")) ? null : "20003"));
        routes.put("/aes/user/set_pwd", this::setPwd);
        routes.put("/aes/user/modify_pwd", this::modifyPwd);
        routes.put("/sdk/v3/phone/get_bind_status", r -> withUser(r, u -> ok(map("isBind", !u.phone.isEmpty(), "phone", mask(u.phone)))));
        routes.put("/aes/phone/bind", this::bindPhone);
        routes.put("/aes/user/my_login_device", r -> withUser(r, u -> {
            List<Map<String, Object>> list = new ArrayList<>(u.devices.values());
            list.sort((x, y) -> Boolean.compare(!r.device.equals(x.get("deviceId")), !r.device.equals(y.get("deviceId")))); // the asking device first
            return ok(list);
        }));
        routes.put("/aes/user/my_device_del", this::deleteDevice);
        routes.put("/aes/user/my_account_bind", r -> withUser(r, u -> {
            List<Object> list = new ArrayList<>();
            for (String kind : Arrays.asList("wechat", "taptap", "oppo")) {
                String id = u.links.get(kind);
                list.add(map("bindType", kind, "bindStatus", id == null ? "0" : "1", "nikeName", id == null ? "" : id));
            }
            return ok(list);
        }));
        routes.put("/aes/user/activate", r -> withUser(r, u -> {
            String err = activate(u, r.s("key"));
            return err != null ? fail(err, "激活码无效或已使用") : ok(map("token", newSession(r, u)));
        }));
        routes.put("/aes/channel/bind_idcard_v2", this::channelBindIdentity);
        routes.put("/sdk/channel/bind_identity/v2", this::channelBindIdentity);
        // billing (payUrl, ltPayUrl, nodeUrl)
        for (String path : Arrays.asList("/sdk/pay!createOrder.action", "/sdk/pay!createAuthOrder.action",
                "/sdk/pay_order/android", "/sdk/pay_order/auth_android")) {
            routes.put(path, r -> createOrder(r, "0"));
        }
        routes.put("/sdk/pay/v3/create_order", r -> createOrder(r, "1"));
        routes.put("/sdk/pay/pre/createOrder", r -> createOrder(r, "1"));
        for (String path : Arrays.asList("/sdk/pay/v3/create_channel_order", "/pay_order/create_channel_order",
                "/sdk/pay!createChannelOrder.action")) {
            routes.put(path, r -> createOrder(r, "0"));
        }
        for (String path : Arrays.asList("/sdk/pay!getResult.action", "/sdk/order_result/query")) {
            routes.put(path, r -> {
                Order o = orders.get(r.s("pritatixNo"));
                return o == null ? fail("20031", "订单不存在") : o.paid ? ok(map("pritatixNo", o.no)) : fail("20030", "订单未支付");
            });
        }
        for (String path : Arrays.asList("/sdk/pay/v2/get_pay_result", "/sdk/pay/pre/getPayResult")) {
            routes.put(path, r -> {
                Order o = orders.get(r.s("pritatixNo"));
                return o == null ? fail("20017", "订单不存在") : o.paid ? json(map("status", "1", "message", "success")) : fail("20030", "订单未支付");
            });
        }
        routes.put("/sdk/pay_order/get_alipay_promo", r -> fail("20040", "暂无支付宝优惠"));
        routes.put("/sdk/get_config", r -> fail("1", "未配置" + r.s("type")));
        routes.put(".cert.pem", r -> OAID_CERT); // the OAID service certificate of the package (MdidSdk downloads it)
        routes.put("/pay/cashier", this::cashier);
        // the captcha page of the captcha plug: passing it answers the page's script object
        routes.put("/captchaVerify/dialogVerify", r -> "<html><body><button onclick=\"jsObject.onCaptchaResult('{&quot;code&quot;:0,&quot;message&quot;:&quot;ok&quot;}')\">"
                + "我不是机器人</button> <button onclick=\"jsObject.onCaptchaResult('{&quot;code&quot;:2,&quot;message&quot;:&quot;用户关闭&quot;}')\">关闭</button></body></html>");
        // game-mix backend
        routes.put("/fire-3sdk/api/account/login", this::mixLogin);
        routes.put("/fire-3sdk/payment/create/", this::mixOrder);
        routes.put("_Main.dis", r -> {
            System.out.println("game-mix address asked: " + r.path);
            return json(map("default", map("sdkUrl", base, "sdkUrl2", base)));
        });
        routes.put("/config/", this::config);
        // voice messages (safeUrl, skyeyeServiceUrl): the text check; the upload and the download are binary
        routes.put("/limit/sensitive/detection/text", r -> json(map("status", 0, "message", "success",
                "data", map("code", r.s("content").trim().isEmpty() ? 3 : 1))));
        server.createContext("/voice/", this::voice);
        // push alias (pushBindUrl): the device's push id bound to the user id, recorded
        routes.put("/push/bind_cid", r -> {
            if (r.s("sid").isEmpty() || r.s("cid").isEmpty()) {
                return fail("1", "sid/cid 为空");
            }
            record(r);
            System.out.println("push alias bound: " + r.s("sid") + " -> " + r.s("cid"));
            return json(map("status", "0", "message", "success"));
        });
        routes.put("/shushu/", r -> {
            record(r);
            return json(map("code", 0, "message", "", "data", new ArrayList<>()));
        });
    }

    private void handle(HttpExchange ex) {
        String answer;
        int code = 200;
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            parse(r, ex.getRequestURI().getRawQuery());
            parse(r, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String dev = ex.getRequestHeaders().getFirst("LT-DEVICE-ID");
            r.device = dev == null ? r.s("serial") : decrypt(dev);
            String name = ex.getRequestHeaders().getFirst("LT-DEVICE-TYPE");
            r.deviceName = name == null ? "Android" : URLDecoder.decode(name, "UTF-8");
            answer = route(r);
        } catch (Exception e) {
            code = 500;
            answer = "{\"status\":\"500\",\"message\":\"" + e + "\"}";
        }
        try {
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
            ex.close();
        }
    }

    /** POST voice/saveVoice keeps the file of the multipart upload and answers its own URL as oss; a GET of that URL returns it. */
    private void voice(HttpExchange ex) throws java.io.IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] out = voices.get(ex.getRequestURI().getPath());
        if (ex.getRequestURI().getPath().endsWith("/saveVoice")) {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String all = new String(body, StandardCharsets.ISO_8859_1), delimiter = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
            Map<String, Object> answer = map("status", 1, "message", "no file");
            for (int at = all.indexOf(delimiter.substring(2)), next, head; at >= 0; at = next + 2) {
                next = all.indexOf(delimiter, at);
                head = all.indexOf("\r\n\r\n", at);
                if (next < 0 || head < 0 || head > next) {
                    break;
                }
                String headers = all.substring(at, head);
                int f = headers.indexOf("filename=\"");
                if (f >= 0 && next > head + 4) {
                    String name = headers.substring(f + 10, headers.indexOf('"', f + 10));
                    String file = "voice/" + token() + name.replaceAll(".*?(\\.\\w+)?$", "$1"); // a name of its own, the extension kept
                    voices.put("/" + file, Arrays.copyOfRange(body, head + 4, next));
                    answer = map("status", 0, "message", "success", "data", map("oss", base + file));
                }
            }
            out = json(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) {
                os.write(out);
            }
        }
    }

    private synchronized String route(Req r) throws Exception {
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            boolean prefix = key.endsWith("/");
            if (prefix ? r.path.startsWith(key) : r.path.endsWith(key)) {
                return e.getValue().answer(r);
            }
        }
        // everything else the code posts is a report or log: record it so a test can read it
        record(r);
        return r.path.endsWith(".action") ? json(map("status", "success", "message", "recorded"))
                : json(map("status", "0", "code", 0, "message", "recorded"));
    }

    // ---- sign-in ----

    /** Login by SMS code; an unknown phone number registers a new account. */
    private String phoneLogin(Req r, String account) {
        User u = find(account);
        String phone = u == null || u.phone.isEmpty() ? account : u.phone;
        if (!checkCode(phone, r.s("code"))) {
            return fail("20003", "验证码错误或已过期");
        }
        return login(r, u == null ? register(phone, phone) : u);
    }

    private String pwdLogin(Req r) {
        User u = find(r.s("username"));
        String pwd = decryptPwd(r.s("password"));
        if (u == null || u.pwd.isEmpty() || !u.pwd.equals(pwd)) {
            return fail("10001", "账号或密码错误");
        }
        return login(r, u);
    }

    private String linkLogin(Req r, String kind, String id, String unbound, String msg) {
        for (User u : users.values()) {
            if (id.equals(u.links.get(kind))) {
                return login(r, u);
            }
        }
        return fail(unbound, msg, id); // the bind dialogs take the third-party id back as data
    }

    private String linkBind(Req r, String kind, String id, String account) {
        User u = find(account);
        String phone = u == null ? account : u.phone;
        if (id.isEmpty() || !checkCode(phone, r.s("code"))) {
            return fail("20003", "验证码错误或已过期");
        }
        if (u == null) {
            u = register(phone, phone);
        }
        u.links.put(kind, id);
        if ("taptap".equals(kind)) {
            return login(r, u);
        }
        u.loginAccess = token(); // wechat and oppo binds go on through check_force
        return ok(map("username", u.username, "sid", u.sid, "loginAccess", u.loginAccess));
    }

    /** Answers a login: a pending step first (removal, activation, real name), else a fresh token. */
    private String login(Req r, User u) {
        String status = u.removalPending ? "22002" : activationRequired && !u.activated ? "22004"
                : realNameRequired && u.idCard.isEmpty() ? "22001" : "0";
        Map<String, Object> data = userData(u);
        if (!"0".equals(status)) {
            u.loginAccess = token();
            data.put("loginAccess", u.loginAccess);
            data.put("userDestroyStatus", u.removalPending ? 1 : 0);
            data.put("destroyTip", u.removalPending ? "账号正在删除中，登录将可撤销删除" : "");
            long left = Math.max(0, u.removalAsked + REMOVAL_DAYS * 86400000L - System.currentTimeMillis()) / 3600000L;
            data.put("userDestroyRemainTime", u.removalPending ? left / 24 + "天" + left % 24 + "小时" : "");
            return fail(status, "22002".equals(status) ? "账号正在删除中" : "22004".equals(status) ? "请输入激活码" : "请完成实名认证", data);
        }
        data.put("token", newSession(r, u));
        u.pwdCode = digits(6);
        data.put("code", u.pwdCode);
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> n = notice();
        data.put("noticeId", n == null ? "" : n.get("noticeId"));
        return ok(data);
    }

    /** The current notice: the first of stubs/localserver/notices.json (noticeId, title, content, link), or null. */
    private Map<String, Object> notice() {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs", "localserver", "notices.json")), StandardCharsets.UTF_8);
            List<Map<String, Object>> list = gson.fromJson(text, List.class);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private Map<String, Object> userData(User u) {
        Map<String, Object> d = map("uid", u.uid, "userId", String.valueOf(u.uid), "sid", u.sid, "username", u.username,
                "phoneNum", mask(u.phone), "bind", u.phone.isEmpty() ? "0" : "1", "isSetPwd", u.pwd.isEmpty() ? 0 : 1,
                "realNameAuth", u.idCard.isEmpty() ? "0" : "1", "clientConfig", map("deviceMange", "1"));
        d.put("adult", u.idCard.isEmpty() ? "" : adult(u.idCard) ? "1" : "0");
        return d;
    }

    private String newSession(Req r, User u) {
        for (Map.Entry<String, String> e : new HashMap<>(sessionDevice).entrySet()) {
            if (sessions.get(e.getKey()) == u && e.getValue().equals(r.device)) {
                sessions.remove(e.getKey());
            }
        }
        String t = token();
        sessions.put(t, u);
        sessionDevice.put(t, r.device);
        u.devices.put(r.device, map("deviceId", r.device, "deviceName", r.deviceName, "location", r.remote,
                "loginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return t;
    }

    private User register(String username, String phone) {
        User u = new User();
        u.uid = nextUid++;
        u.username = username;
        u.phone = phone;
        u.sid = "sid" + u.uid + digits(6);
        users.put(username, u);
        return u;
    }

    private User find(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (account.equals(u.username) || account.equals(u.phone) || account.equals(u.sid) || account.equals(String.valueOf(u.uid))) {
                return u;
            }
        }
        return null;
    }

    /** The user of the token sent with the request, when the sid or username sent agrees. */
    private User auth(Req r) {
        User u = sessions.get(r.s("token"));
        String who = r.s("sid").isEmpty() ? r.s("username") : r.s("sid");
        return u != null && (who.isEmpty() || u == find(who)) ? u : null;
    }

    private User byAccess(Req r) {
        User u = find(r.s("sid").isEmpty() ? r.s("username") : r.s("sid"));
        return u != null && !u.loginAccess.isEmpty() && u.loginAccess.equals(r.s("loginAccess")) ? u : null;
    }

    private String withUser(Req r, java.util.function.Function<User, String> f) {
        User u = auth(r);
        if (u == null && r.s("token").isEmpty() && !r.s("key").isEmpty()) {
            u = find(r.s("sid")); // activation is sent with the sid alone
        }
        return u == null ? fail("10004", "登录状态已失效，请重新登录") : f.apply(u);
    }

    private String force(Req r, java.util.function.Function<User, String> step) {
        User u = byAccess(r);
        if (u == null) {
            return fail("10004", "验证已失效，请重新登录");
        }
        String err = step.apply(u);
        return err == null ? ok(map("username", u.username, "sid", u.sid, "loginAccess", u.loginAccess)) : fail(err, message(err));
    }

    private String activate(User u, String key) {
        if (!activationCodes.remove(key)) {
            return "20005";
        }
        u.activated = true;
        return null;
    }

    private String bindIdentity(User u, String name, String idCard) {
        if (name.trim().length() < 2 || !validIdCard(idCard)) {
            return "20004";
        }
        u.realName = name.trim();
        u.idCard = idCard.toUpperCase();
        return null;
    }

    private String channelBindIdentity(Req r) {
        return withUser(r, u -> {
            String err = bindIdentity(u, r.s("realName"), r.s("idCard"));
            return err == null ? ok(map("realNameAuth", "1", "adult", adult(u.idCard) ? "1" : "0")) : fail(err, message(err));
        });
    }

    // ---- account ----

    private String sendCode(Req r) {
        String phone = r.s("phone");
        if (phone.isEmpty()) {
            User u = find(r.s("username"));
            phone = u != null ? u.phone : r.s("username").matches("1\\d{10}") ? r.s("username") : "";
        }
        if (!phone.matches("\\+?\\d{5,15}")) {
            return fail("20002", "账号未绑定手机号");
        }
        String code = digits(6);
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return ok(map("sendPhone", mask(phone), "moPhone", "", "code", "", "timeout", 60));
    }

    private boolean checkCode(String phone, String code) {
        boolean okCode = !code.isEmpty() && code.equals(smsCodes.get(phone));
        if (okCode) {
            smsCodes.remove(phone);
        }
        return okCode;
    }

    private String setPwd(Req r) {
        User u = sessions.get(r.s("token"));
        if (u == null || !u.username.equals(r.s("username")) || u.pwdCode.isEmpty() || !u.pwdCode.equals(r.s("code"))) {
            return fail("10004", "登录状态已失效，请重新登录");
        }
        return storePwd(u, r.s("password"));
    }

    private String modifyPwd(Req r) {
        User u = find(r.s("username"));
        if (u == null || !u.phone.equals(r.s("phone"))) {
            return fail("20006", "手机号与账号不匹配");
        }
        return checkCode(r.s("phone"), r.s("code")) ? storePwd(u, r.s("password")) : fail("20003", "验证码错误或已过期");
    }

    private String storePwd(User u, String encrypted) {
        String pwd = decryptPwd(encrypted);
        if (pwd.length() < 6) {
            return fail("20007", "密码至少6位");
        }
        u.pwd = pwd;
        return ok(map("username", u.username));
    }

    private String bindPhone(Req r) {
        return withUser(r, u -> {
            String phone = r.s("phone");
            User other = find(phone);
            if (other != null && other != u) {
                return fail("20010", "该手机号已绑定其他账号");
            }
            if (!checkCode(phone, r.s("code"))) {
                return fail("20003", "验证码错误或已过期");
            }
            u.phone = phone;
            return ok(map("phone", mask(phone)));
        });
    }

    private String deleteDevice(Req r) {
        return withUser(r, u -> {
            String target = r.s("targetDeviceId");
            if (!u.devices.containsKey(target)) {
                return fail("20008", "设备不存在");
            }
            if (r.s("code").isEmpty()) {
                return fail("20020", "请先验证绑定的手机号");
            }
            if (!checkCode(u.phone, r.s("code"))) {
                return fail("20003", "验证码错误或已过期");
            }
            u.devices.remove(target);
            for (Map.Entry<String, String> e : new HashMap<>(sessionDevice).entrySet()) {
                if (sessions.get(e.getKey()) == u && e.getValue().equals(target)) {
                    sessions.remove(e.getKey());
                }
            }
            return ok(map("deviceId", target));
        });
    }

    // ---- billing ----

    private String createOrder(Req r, String okStatus) {
        record(r); // a test reads what the SDK ordered
        String money = r.s("money").isEmpty() ? r.s("amount") : r.s("money");
        if (!money.matches("\\d+(\\.\\d+)?") || Double.parseDouble(money) <= 0) {
            return fail("20001", "充值金额错误");
        }
        Order o = newOrder("P", money, r.s("productName"));
        String page = base + "pay/cashier?no=" + o.no;
        Map<String, Object> data = map("pritatixNo", o.no, "payNo", o.no, "mweb_url", page, "code_url", page, "qrCode", page,
                "orderInfo", "out_trade_no=" + o.no + "&total_amount=" + money + "&subject=" + o.product,
                "sdkParam", gson.toJson(map("pritatixNo", o.no, "money", money, "productName", o.product)));
        return json(map("status", okStatus, "message", "success", "data", encrypt(gson.toJson(data))));
    }

    private Order newOrder(String prefix, String money, String product) {
        Order o = new Order();
        o.no = prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        o.money = money;
        o.product = product;
        orders.put(o.no, o);
        return o;
    }

    private String cashier(Req r) {
        Order o = orders.get(r.s("no"));
        return "<html><body><h3>" + (o == null ? "订单不存在" : "订单 " + o.no + "<br>金额 " + o.money + "<br>" + o.product
                + "<br>" + (o.paid ? "已支付" : "未支付（此测试服务不收款）")) + "</h3></body></html>";
    }

    // ---- game-mix backend ----

    private String mixLogin(Req r) {
        Map<String, Object> data;
        try {
            data = gson.fromJson(URLDecoder.decode(r.s("data"), "UTF-8"), Map.class);
        } catch (Exception e) {
            data = null;
        }
        if (data != null && data.get("openId") != null) {
            // a channel SDK's sign-in (XianFeng): its own server is not here, so a token it issued is taken as given
            String openId = String.valueOf(data.get("openId"));
            return openId.isEmpty() || String.valueOf(data.get("token")).isEmpty() ? json(map("code", 1001, "msg", "token invalid"))
                    : json(map("code", 0, "uin", r.s("appId") + "_" + openId, "token", token()));
        }
        User u = data == null ? null : sessions.get(String.valueOf(data.get("token")));
        if (u == null || u != find(String.valueOf(data.get("userId")))) {
            return json(map("code", 1001, "msg", "token invalid"));
        }
        return json(map("code", 0, "uin", r.s("appId") + "_" + u.uid, "token", token()));
    }

    private String mixOrder(Req r) {
        String money = r.s("money");
        if (r.s("uid").isEmpty() || !money.matches("\\d+(\\.\\d+)?") || Double.parseDouble(money) <= 0) {
            return json(map("code", 1002, "msg", "invalid order"));
        }
        Order o = newOrder("M", money, r.s("cpExt"));
        return json(map("code", 0, "orderId", o.no));
    }

    // ---- config ----

    /** GET config/<game>/<channelNo>_..._config.json: the SdkConfig with every URL pointing here, encrypted and signed. */
    private String config(Req r) throws Exception {
        String[] parts = r.path.split("/");
        String game = parts.length > 2 ? parts[2] : "";
        String root = base.substring(0, base.length() - 1);
        Map<String, Object> c = new LinkedHashMap<>();
        for (String f : Arrays.asList("loginUrl", "loginChannelUrl", "payUrl", "ltPayUrl", "backupLtPayUrl", "vipUrl", "sdkLogUrl",
                "backupLoginUrl1", "backupLoginUrl2", "backupPayUrl1", "backupPayUrl2", "surveyUrl", "accountUrl", "memberUrl",
                "kernelUrl", "logmonitorUrl", "adsUrl", "logUrl", "helpUrl", "skyeyeUrl", "skyeyeServiceUrl", "bbsUrl", "nodeUrl", "safeUrl")) {
            c.put(f, root);
        }
        String domains = gson.toJson(Collections.singletonList(root));
        c.put("backupDomains", map("openSwitch", "0", "loginBackupDomains", domains, "payBackupDomains", domains,
                "memberBackupDomains", domains, "ltPayBackupDomains", domains));
        c.put("paySandbox", "1");
        c.put("checkSim", "0");
        c.put("recordBattery", "0");
        c.put("urlApis", Collections.singletonList(map("name", "showAuthLogin", "value", root + "/api/auth/show_auth_login")));
        c.put("plugs", Arrays.asList(map("name", "shushu", "value", gson.toJson(map("sdkReportUrl", base + "shushu/sdk",
                "gameReportUrl", base + "shushu/game", "sdkAppId", "sdk_" + game, "gameAppId", game))),
                map("name", "GME", "value", gson.toJson(map("appId", "140000001", "key", "local-gme-key"))),
                map("name", "yidunrisk", "value", gson.toJson(map("yidunRiskProductId", "local-risk", "yidunRiskBusinessId", "local-risk-biz",
                        "yidunDeviceBusinessId", "local-device-biz"))),
                map("name", "LTPush", "value", gson.toJson(map("pushBindUrl", base + "push/bind_cid"))),
                map("name", "QrCodeLogin", "value", gson.toJson(map("qrLoginSwitch", "1"))),
                map("name", "captcha", "value", gson.toJson(map("captchaSwitch", "1", "captchaUrl", base + "captchaVerify/dialogVerify"))),
                map("name", "LTRisk", "value", gson.toJson(map("reportApkInfoTimeAfterLoginLeft", "5", "reportApkInfoTimeAfterLoginRight", "5"))),
                map("name", "feedbackweb", "value", gson.toJson(map("switch", "1", "inside", "1", "webUrl", base + "feedback")))));
        String sdkConfig = SocketHelper.encryptText(gson.toJson(c)); // read back by DesUtil.decryptConfig
        return json(map("token", md5(sdkConfig + SocketHelper.G1()), "SdkConfig", sdkConfig));
    }

    // ---- helpers ----

    private void record(Req r) {
        reports.add(new Report(r.path, r.p));
    }

    /** Parses a body or query: JSON, a body encrypted by AesUtil.encrypt (JSON inside), or form fields. */
    private void parse(Req r, String s) {
        if (s == null || (s = s.trim()).isEmpty()) {
            return;
        }
        if (!s.startsWith("{") && s.matches("[A-Za-z0-9+/=\\s]+")) {
            String plain = decrypt(s);
            if (plain.trim().startsWith("{")) {
                s = plain.trim();
            }
        }
        if (s.startsWith("{")) {
            try {
                Map<String, Object> m = gson.fromJson(s, Map.class);
                if (m != null) {
                    r.p.putAll(m);
                }
                return;
            } catch (Exception ignored) {
                // not JSON after all: read it as form fields
            }
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (Exception ignored) {
                    // keep the raw value
                }
                r.p.put(pair.substring(0, eq), value);
            }
        }
    }

    private String decrypt(String s) {
        try {
            String plain = SocketHelper.D(s);
            return plain == null ? "" : plain;
        } catch (Throwable t) {
            return "";
        }
    }

    private String encrypt(String s) {
        try {
            return SocketHelper.C(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decryptPwd(String s) {
        try {
            String plain = SocketHelper.decryptText(s);
            return plain == null ? "" : plain;
        } catch (Throwable t) {
            return "";
        }
    }

    private String ok(Object data) {
        return json(map("status", "0", "message", "success", "data", encrypt(gson.toJson(data))));
    }

    private String fail(String status, String message) {
        return json(map("status", status, "message", message));
    }

    private String fail(String status, String message, Object data) {
        return json(map("status", status, "message", message, "data", encrypt(data instanceof String ? (String) data : gson.toJson(data))));
    }

    private static String message(String code) {
        switch (code) {
            case "20003": return "验证码错误或已过期";
            case "20004": return "姓名或身份证号码不正确";
            case "20005": return "激活码无效或已使用";
            default: return "操作失败";
        }
    }

    private String json(Object o) {
        return gson.toJson(o);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static String mask(String phone) {
        return phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
    }

    /** An 18-digit resident id: a real date of birth and the check digit. */
    private static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            f.parse(id.substring(6, 14));
        } catch (Exception e) {
            return false;
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean adult(String idCard) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -18);
        return idCard.substring(6, 14).compareTo(new SimpleDateFormat("yyyyMMdd").format(c.getTime())) <= 0;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
