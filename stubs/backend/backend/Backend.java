// Stands in for the SDK's backend: an HTTPS server on 127.0.0.1:443 answering for
// api.sdkhost.example, api.sdk-host.example, api.gamesdk.example and api.sdkvendor.example.
// It keeps accounts, mails and SMS codes, orders, roles and activations in memory and reads its
// operator settings from stubs/backend/operator.json. Tests use the static methods below.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** A player's account. */
    public static final class Account {
        /** accesstoken: the one the latest login gave; every token given stays valid. */
        public String openid, username, email, password, phone, accountType, accesstoken;
        public String realName, identityNo;
        public boolean guest;
        /** Set until a reply has carried is_newuser "1". */
        public boolean newUser = true;
        /** Bound third-party ids: third_type -> third_openid. */
        public final Map<String, String> thirds = new LinkedHashMap<>();
        public final List<Role> roles = new ArrayList<>();
        /** Creation time (ms); a test may move it back to make a later login a next-day one. */
        public long created = System.currentTimeMillis();
        public long onlineSeconds, lastBeat;
        final Set<String> tokens = new HashSet<>();
    }

    /** A role the game reported for an account. */
    public static final class Role {
        public String serverId, serverName, roleId, roleName, level, vipLevel, remainder;
        public int logins;
    }

    /** An order: status MADE, then PAID once googleNotify or the web pay page confirms it. */
    public static final class Order {
        public static final int MADE = 1, PAID = 2;
        public String outTradeNo, openid, productId, amount, serverId, roleId;
        public int status = MADE;
        /** "google" for third/pay orders, "web" for h5pay orders. */
        public String channel;
        public String isFirstTrade = "0";
        public int loginGameDay;
        /** Paid on the web pay page. */
        public boolean paidOnWeb;
        /** The SDK has seen it paid (query_order or the web-order report). */
        public boolean reported;
        /** What the pay-success notify carried (purchase token, order data...). */
        public Map<String, String> purchase;
    }

    /** A mail or SMS the backend "sent": kind activate / reset / bind (a link) or sms (a code). */
    public static final class Mail {
        public final String kind, to, text, link, code, openid;
        /** The link was opened (mails) or the code was entered (sms). */
        public boolean used;
        /** Register, reset or bind consumed it. */
        public boolean spent;

        Mail(String kind, String to, String text, String link, String code, String openid) {
            this.kind = kind;
            this.to = to;
            this.text = text;
            this.link = link;
            this.code = code;
            this.openid = openid;
        }
    }

    /** A device activation (device/activate or third/activate). */
    public static final class Activation {
        public final String deviceId, channel;
        public final Map<String, String> params;

        Activation(String deviceId, String channel, Map<String, String> params) {
            this.deviceId = deviceId;
            this.channel = channel;
            this.params = params;
        }
    }

    /** A refusal: a non-zero errcode and a message the player can read. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final String STORE_PASSWORD = "changeit";
    static final Object LOCK = new Object();
    static JSONObject settings;
    static final List<Account> accounts = new ArrayList<>();
    static final Map<String, String> reserved = new HashMap<>();   // anonymous_account: name -> password
    static final List<Mail> outbox = new ArrayList<>();
    static final List<Order> orders = new ArrayList<>();
    static final List<Activation> activations = new ArrayList<>();
    private static HttpsServer server;
    private static ExecutorService executor;

    private Backend() {
    }

    /** Starts the server (once; a second call does nothing). */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        synchronized (LOCK) {
            if (settings == null) settings = loadSettings();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend-key.p12"))) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = Integer.getInteger("backend.port", 443);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", Backend::serve);
        s.start();
        server = s;
        System.out.println("backend: listening on 127.0.0.1:" + port);
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** Forgets every account, mail, order and activation and reloads the settings file. */
    public static void reset() throws IOException {
        synchronized (LOCK) {
            accounts.clear();
            reserved.clear();
            outbox.clear();
            orders.clear();
            activations.clear();
            settings = loadSettings();
        }
    }

    /** The operator settings, live: a test may change them for its own run (reset() reloads the file). */
    public static JSONObject settings() throws IOException {
        synchronized (LOCK) {
            if (settings == null) settings = loadSettings();
            return settings;
        }
    }

    public static List<Mail> outbox() {
        synchronized (LOCK) {
            return new ArrayList<>(outbox);
        }
    }

    /** Opens a mailed link as the player's browser would; false when no mail holds it. */
    public static boolean openLink(String link) {
        synchronized (LOCK) {
            for (Mail m : outbox) {
                if (link.equals(m.link)) {
                    m.used = true;
                    return true;
                }
            }
            return false;
        }
    }

    /** The account with this username, email, phone or openid, or null. */
    public static Account account(String key) {
        synchronized (LOCK) {
            for (Account a : accounts) {
                if (key.equals(a.username) || key.equalsIgnoreCase(a.email)
                        || key.equals(a.phone) || key.equals(a.openid)) {
                    return a;
                }
            }
            return null;
        }
    }

    public static Order order(String outTradeNo) {
        synchronized (LOCK) {
            for (Order o : orders) {
                if (o.outTradeNo.equals(outTradeNo)) return o;
            }
            return null;
        }
    }

    public static List<Activation> activations() {
        synchronized (LOCK) {
            return new ArrayList<>(activations);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    private static JSONObject loadSettings() throws IOException {
        String path = System.getProperty("backend.settings", "stubs/backend/operator.json");
        return JSON.parseObject(Files.readString(Paths.get(path)), Feature.OrderedField);
    }

    // ---- HTTP ----

    /** What an endpoint answers: a JSON envelope, or a page / plain text. */
    static final class Reply {
        final String type, body;

        Reply(String type, String body) {
            this.type = type;
            this.body = body;
        }
    }

    static Reply ok(String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", 0);
        o.put("msg", msg);
        if (data != null) o.put("data", data);
        return new Reply("application/json", o.toJSONString());
    }

    static Reply error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", code);
        o.put("msg", msg);
        return new Reply("application/json", o.toJSONString());
    }

    static Reply text(String s) {
        return new Reply("text/plain", s);
    }

    static Reply page(String title, String bodyHtml) {
        return new Reply("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + bodyHtml + "</body></html>");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            synchronized (LOCK) {
                reply = Endpoints.handle(path, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "Server error, please try again later");
        }
        int status = reply == null ? 404 : 200;
        if (reply == null) reply = error(404, "Not found: " + path);
        System.out.println("backend: " + ex.getRequestMethod() + " " + hostOf(ex) + path + " -> "
                + (reply.type.equals("application/json") ? reply.body.substring(0, Math.min(reply.body.length(), 40)) : reply.type));
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null ? "" : host;
    }

    /** k=v&k2=v2 (URL-encoded), from a query string or a POST body. */
    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
