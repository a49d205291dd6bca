// Stands in for the SDK's backend: what each endpoint answers, computed from the request and the
// in-memory state kept in Backend. Every path is served on all four host names.
package backend;

import static backend.Backend.accounts;
import static backend.Backend.esc;
import static backend.Backend.error;
import static backend.Backend.ok;
import static backend.Backend.orders;
import static backend.Backend.outbox;
import static backend.Backend.page;
import static backend.Backend.reserved;
import static backend.Backend.settings;
import static backend.Backend.text;

import backend.Backend.Account;
import backend.Backend.Mail;
import backend.Backend.Order;
import backend.Backend.Refusal;
import backend.Backend.Reply;
import backend.Backend.Role;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

final class Endpoints {

    /** Where the pages and mail links the backend hands out live. */
    private static final String SITE = "https://api.sdkvendor.example";
    /** Links the SDK's web views take as commands (BPActivity, RoundWebView). */
    private static final String SCHEME = "kwsdk://";
    private static final String PAID = SCHEME + "close_window_pay_success";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextOpenid = 100001;
    private static int nextOrder = 1;

    private interface Endpoint {
        Reply handle(Map<String, String> p) throws Refusal;
    }

    private static final Map<String, Endpoint> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/v1/device/activate", Endpoints::activate);
        ROUTES.put("/v1/third/activate", Endpoints::activate);
        ROUTES.put("/v1/device/query_channel", p -> ok("", obj("channel", channel(p), "h5base", settings.getString("h5base"))));
        ROUTES.put("/v1/app/config", p -> ok("", settings.getJSONObject("config")));
        ROUTES.put("/v1/app/upgrade", p -> ok("", settings.getJSONObject("upgrade")));
        ROUTES.put("/v1/user/anonymous_account", Endpoints::anonymousAccount);
        ROUTES.put("/v1/user/register", Endpoints::register);
        ROUTES.put("/v1/user/login", Endpoints::login);
        ROUTES.put("/v1/user/send_verifycode", Endpoints::sendVerifyCode);
        ROUTES.put("/v1/user/phone_register", Endpoints::phoneRegister);
        ROUTES.put("/v1/user/forgot_modifypwd", Endpoints::forgotModifyPwd);
        ROUTES.put("/v1/user/identity", Endpoints::identity);
        ROUTES.put("/v1/user/bind_phone", Endpoints::bindPhone);
        ROUTES.put("/v1/user/activate/email", Endpoints::activateEmail);
        ROUTES.put("/v1/user/register/email", Endpoints::registerEmail);
        ROUTES.put("/v1/user/login/email", Endpoints::loginEmail);
        ROUTES.put("/v1/usercenter/send_reset_email", Endpoints::sendResetEmail);
        ROUTES.put("/v1/usercenter/check_reset_link", p -> {
            openedMail("reset", need(p, "email", "Please enter your email"), null);
            return ok("The link has been verified, please set a new password", null);
        });
        ROUTES.put("/v1/usercenter/reset_password_byemail", Endpoints::resetPasswordByEmail);
        ROUTES.put("/v1/usercenter/send_bind_email", Endpoints::sendBindEmail);
        ROUTES.put("/v1/usercenter/bind_email_v2", Endpoints::bindEmail);
        ROUTES.put("/v1/usercenter/modify_password_v2", Endpoints::modifyPassword);
        ROUTES.put("/v1/third/login", Endpoints::thirdLogin);
        ROUTES.put("/v1/third/bind", Endpoints::thirdBind);
        ROUTES.put("/v1/third/pay", p -> {
            Account a = user(p);
            need(p, "product_id", "Missing product id");
            return ok("Order created", obj("out_trade_no", newOrder(a, p, "google").outTradeNo));
        });
        ROUTES.put("/v1/h5pay/make_order", p -> ok("Order created", obj("out_trade_no", newOrder(user(p), p, "web").outTradeNo)));
        ROUTES.put("/v1/h5pay/query_order", Endpoints::queryOrder);
        ROUTES.put("/v1/third/googleNotify", Endpoints::googleNotify);
        ROUTES.put("/v1/user/create_role", p -> role(p, false));
        ROUTES.put("/v1/user/role_login", p -> role(p, true));
        ROUTES.put("/v1/user/role_upgrade", p -> role(p, false));
        ROUTES.put("/v1/repay/config", p -> {
            user(p);
            return ok("", settings.getJSONObject("repay"));
        });
        // the URLs the config hands out
        ROUTES.put("/v1/user/heartbeat", Endpoints::heartbeat);
        ROUTES.put("/v1/web_order/query", Endpoints::queryWebOrder);
        ROUTES.put("/v1/web_order/report", p -> {
            Order o = ownOrder(user(p), need(p, "out_trade_no", "Missing order number"));
            o.reported = true;
            return ok("Reported", null);
        });
        ROUTES.put("/web/agreement", p -> text(settings.getString("agreement_text")));
        ROUTES.put("/web/service", Endpoints::servicePage);
        ROUTES.put("/web/pay", Endpoints::payPage);
        ROUTES.put("/web/pay/confirm", Endpoints::payConfirm);
        ROUTES.put("/web/topup", Endpoints::topUpPage);
        ROUTES.put("/mail/outbox", Endpoints::outboxPage);
        ROUTES.put("/mail/open", p -> Backend.openLink(SITE + "/mail/open?token=" + p.get("token"))
                ? page("Confirmed", "<p>Thank you, your email is confirmed. You can go back to the game now.</p>")
                : page("Invalid link", "<p>This link is not valid.</p>"));
    }

    private Endpoints() {
    }

    /** The reply for a path, or null when no endpoint has it. */
    static Reply handle(String path, Map<String, String> p) {
        Endpoint e = ROUTES.get(path);
        if (e == null) return null;
        try {
            return e.handle(p);
        } catch (Refusal r) {
            if (path.startsWith("/web/")) return page("Sorry", "<p>" + esc(r.getMessage()) + "</p>");
            return error(r.code, r.getMessage());
        }
    }

    // ---- device ----

    private static Reply activate(Map<String, String> p) {
        String device = deviceId(p);
        String channel = channel(p);
        Backend.activations.add(new Backend.Activation(device, channel, p));
        return ok("Activated", obj("device_id", device, "channel", channel));
    }

    // ---- name + password accounts ----

    /** A fresh name and password, kept for the register or login that follows. */
    private static Reply anonymousAccount(Map<String, String> p) {
        String prefix = settings.getJSONObject("config").getString("randname_prefix");
        if (prefix == null || prefix.isEmpty()) prefix = "g";
        String name;
        do {
            name = prefix + (10000000 + RANDOM.nextInt(90000000));
        } while (byName(name) != null || reserved.containsKey(name));
        String password = randomString(8);
        reserved.put(name, password);
        return ok("", obj("username", name, "password", password));
    }

    private static Reply register(Map<String, String> p) throws Refusal {
        String name = need(p, "username", "Please enter a username");
        String password = need(p, "password", "Please enter a password");
        String offered = reserved.get(name);
        if (byName(name) != null || (offered != null && !offered.equals(password))) {
            throw new Refusal(1002, "This username is already taken");
        }
        boolean guest = reserved.remove(name) != null;
        return loginReply(newAccount(name, password, guest ? "guest" : "account", guest), p, "Registration successful");
    }

    private static Reply login(Map<String, String> p) throws Refusal {
        String name = need(p, "username", "Please enter a username");
        String password = need(p, "password", "Please enter a password");
        Account a = byName(name);
        if (a == null && reserved.containsKey(name)) {
            // an anonymous account logs in for the first time
            if (!reserved.get(name).equals(password)) throw new Refusal(1004, "Incorrect password");
            reserved.remove(name);
            a = newAccount(name, password, "guest", true);
        }
        if (a == null) throw new Refusal(1003, "This account does not exist");
        if (!a.password.equals(password)) throw new Refusal(1004, "Incorrect password");
        return loginReply(a, p, "Login successful");
    }

    // ---- phone ----

    private static Reply sendVerifyCode(Map<String, String> p) throws Refusal {
        String phone = phone(p);
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        outbox.add(new Mail("sms", phone, "Your verification code is " + code, null, code, null));
        System.out.println("backend: sms to " + phone + ": code " + code);
        return ok("A verification code has been sent to " + phone, null);
    }

    private static Reply phoneRegister(Map<String, String> p) throws Refusal {
        String phone = phone(p);
        String password = need(p, "password", "Please enter a password");
        if (byPhone(phone) != null) throw new Refusal(1002, "This phone number is already registered");
        spendCode(phone, p);
        Account a = newAccount(phone, password, "account", false);
        a.phone = phone;
        return loginReply(a, p, "Registration successful");
    }

    private static Reply forgotModifyPwd(Map<String, String> p) throws Refusal {
        String phone = phone(p);
        String password = need(p, "newpwd", "Please enter a new password");
        Account a = byPhone(phone);
        if (a == null) throw new Refusal(1003, "No account uses this phone number");
        spendCode(phone, p);
        a.password = password;
        return ok("Your password has been changed", null);
    }

    private static Reply bindPhone(Map<String, String> p) throws Refusal {
        Account a = user(p);
        String phone = phone(p);
        Account owner = byPhone(phone);
        if (owner != null && owner != a) throw new Refusal(1002, "This phone number is used by another account");
        spendCode(phone, p);
        a.phone = phone;
        return ok("Your phone number has been bound", null);
    }

    private static Reply identity(Map<String, String> p) throws Refusal {
        Account a = user(p);
        String name = need(p, "real_name", "Please enter your real name");
        String no = need(p, "identity_no", "Please enter your ID number");
        if (!no.matches("\\d{17}[\\dXx]|\\d{15}")) throw new Refusal(1001, "Please enter a valid ID number");
        a.realName = name;
        a.identityNo = no;
        return ok("Your identity has been verified", null);
    }

    // ---- email accounts ----

    private static Reply activateEmail(Map<String, String> p) throws Refusal {
        String email = email(p, "email");
        if (byEmail(email) != null) throw new Refusal(1002, "This email is already registered");
        sendMail("activate", email, null, "Open this link to activate your account");
        return ok("An activation email has been sent to " + email, null);
    }

    private static Reply registerEmail(Map<String, String> p) throws Refusal {
        String email = email(p, "email");
        String password = need(p, "password", "Please enter a password");
        if (byEmail(email) != null) throw new Refusal(1002, "This email is already registered");
        Mail m = openedMail("activate", email, null);
        m.spent = true;
        Account a = newAccount(email, password, "email", false);
        a.email = email;
        return loginReply(a, p, "Registration successful");
    }

    private static Reply loginEmail(Map<String, String> p) throws Refusal {
        String email = email(p, "email");
        String password = need(p, "password", "Please enter a password");
        Account a = byEmail(email);
        if (a == null) throw new Refusal(1003, "This email is not registered");
        if (!a.password.equals(password)) throw new Refusal(1004, "Incorrect password");
        return loginReply(a, p, "Login successful");
    }

    private static Reply sendResetEmail(Map<String, String> p) throws Refusal {
        String email = email(p, "email");
        if (byEmail(email) == null) throw new Refusal(1003, "This email is not registered");
        sendMail("reset", email, null, "Open this link to reset your password");
        return ok("A password reset email has been sent to " + email, null);
    }

    private static Reply resetPasswordByEmail(Map<String, String> p) throws Refusal {
        String email = email(p, "email");
        String password = need(p, "new_password", "Please enter a new password");
        Account a = byEmail(email);
        if (a == null) throw new Refusal(1003, "This email is not registered");
        openedMail("reset", email, null).spent = true;
        a.password = password;
        return ok("Your password has been reset", null);
    }

    private static Reply sendBindEmail(Map<String, String> p) throws Refusal {
        Account a = user(p);
        String email = email(p, "email");
        need(p, "new_password", "Please enter a password");
        if (a.email != null) throw new Refusal(1002, "This account already has an email");
        if (byEmail(email) != null) throw new Refusal(1002, "This email is used by another account");
        sendMail("bind", email, a.openid, "Open this link to bind this email to your account");
        return ok("A confirmation email has been sent to " + email, null);
    }

    private static Reply bindEmail(Map<String, String> p) throws Refusal {
        Account a = user(p);
        String email = email(p, "email");
        String password = need(p, "new_password", "Please enter a password");
        if (byEmail(email) != null) throw new Refusal(1002, "This email is used by another account");
        openedMail("bind", email, a.openid).spent = true;
        a.email = email;
        a.password = password;
        if (a.guest) {
            a.guest = false;
            a.accountType = "email";
        }
        return ok("Your email has been bound", null);
    }

    private static Reply modifyPassword(Map<String, String> p) throws Refusal {
        Account a = user(p);
        if (!a.password.equals(p(p, "old_password"))) throw new Refusal(1004, "The old password is incorrect");
        a.password = need(p, "new_password", "Please enter a new password");
        return ok("Your password has been changed, please log in again", null);
    }

    // ---- third-party accounts (third_type, third_openid, third_token) ----

    private static Reply thirdLogin(Map<String, String> p) throws Refusal {
        String type = need(p, "third_type", "Missing sign-in type");
        String id = need(p, "third_openid", "Missing sign-in account");
        need(p, "third_token", "The sign-in has no token, please sign in again");
        Account a = byThird(type, id);
        if (a == null) {
            a = newAccount(type + "_" + id, "", type, false);
            a.thirds.put(type, id);
        }
        return loginReply(a, p, "Login successful");
    }

    private static Reply thirdBind(Map<String, String> p) throws Refusal {
        Account a = user(p);
        String type = need(p, "third_type", "Missing sign-in type");
        String id = need(p, "third_openid", "Missing sign-in account");
        need(p, "third_token", "The sign-in has no token, please sign in again");
        if (byThird(type, id) != null) throw new Refusal(1002, "This " + type + " account is already linked to another player");
        if (a.thirds.containsKey(type)) throw new Refusal(1002, "This player already has a " + type + " account linked");
        a.thirds.put(type, id);
        a.guest = false;
        a.accountType = type;
        return ok("Account linked", obj("openid", a.openid, "third_type", type));
    }

    // ---- orders ----

    private static Order newOrder(Account a, Map<String, String> p, String channel) {
        Order o = new Order();
        o.outTradeNo = "T" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%05d", nextOrder++);
        o.openid = a.openid;
        o.productId = p(p, "product_id");
        o.amount = p(p, "amount");
        o.serverId = p(p, "server_id");
        o.roleId = p(p, "role_id");
        o.channel = channel;
        orders.add(o);
        return o;
    }

    private static void markPaid(Order o, boolean onWeb) {
        boolean first = true;
        for (Order other : orders) {
            if (other != o && other.openid.equals(o.openid) && other.status == Order.PAID) first = false;
        }
        o.isFirstTrade = first ? "1" : "0";
        Account a = Backend.account(o.openid);
        o.loginGameDay = a == null ? 0 : days(a.created);
        o.paidOnWeb = onWeb;
        o.status = Order.PAID;
    }

    private static Reply queryOrder(Map<String, String> p) throws Refusal {
        Order o = Backend.order(need(p, "out_trade_no", "Missing order number"));
        if (o == null) throw new Refusal(1007, "Order not found");
        if (o.status == Order.PAID) o.reported = true;
        JSONObject d = obj("out_trade_no", o.outTradeNo, "status", o.status, "product_id", o.productId,
                "amount", o.amount, "appfly_report_amount", cents(o.amount), "is_first_trade", o.isFirstTrade);
        d.put("login_game_day", o.loginGameDay);
        return ok(o.status == Order.PAID ? "Paid" : "Not paid yet", d);
    }

    /**
     * The pay-success notify: "success" once the order is known and paid. A Google order becomes paid
     * here when a purchase token comes with it; a web order only on the pay page.
     */
    private static Reply googleNotify(Map<String, String> p) {
        Order o = Backend.order(p(p, "out_trade_no"));
        String product = p(p, "product_id");
        if (o == null || (!product.isEmpty() && !product.equals(o.productId))) return text("fail");
        if (o.status != Order.PAID) {
            if (!o.channel.equals("google") || p(p, "purchase_token").isEmpty()) return text("fail");
            o.purchase = new HashMap<>(p);
            markPaid(o, false);
        }
        return text("success");
    }

    private static Reply queryWebOrder(Map<String, String> p) throws Refusal {
        Account a = user(p);
        for (Order o : orders) {
            if (o.openid.equals(a.openid) && o.paidOnWeb && o.status == Order.PAID && !o.reported) {
                return ok("", obj("out_trade_no", o.outTradeNo, "product_id", o.productId, "amount", cents(o.amount),
                        "is_first", o.isFirstTrade));
            }
        }
        return ok("No new web order", null);
    }

    private static Reply payPage(Map<String, String> p) throws Refusal {
        Order o = Backend.order(need(p, "out_trade_no", "Missing order number"));
        if (o == null) throw new Refusal(1007, "Order not found");
        String about = "<p>Order " + esc(o.outTradeNo) + "</p><p>Product: " + esc(o.productId) + "</p><p>Amount: "
                + esc(o.amount) + "</p>";
        if (o.status == Order.PAID) return page("Payment", about + "<p>This order is paid.</p>" + link(PAID, "Back to the game"));
        return page("Payment", about + "<p><a href=\"" + SITE + "/web/pay/confirm?out_trade_no=" + esc(o.outTradeNo)
                + "\">Pay now</a></p>" + link(SCHEME + "close_window_pay_cancel", "Cancel"));
    }

    private static Reply payConfirm(Map<String, String> p) throws Refusal {
        Order o = Backend.order(need(p, "out_trade_no", "Missing order number"));
        if (o == null) throw new Refusal(1007, "Order not found");
        if (o.status != Order.PAID) markPaid(o, true);
        return page("Payment complete", "<p>Order " + esc(o.outTradeNo) + " is paid.</p>" + link(PAID, "Back to the game"));
    }

    /** The SDK reports purchases to AppsFlyer / Firebase in cents: "0.99" gives "99". */
    private static String cents(String amount) {
        try {
            return new BigDecimal(amount).movePointRight(2).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    private static Order ownOrder(Account a, String outTradeNo) throws Refusal {
        Order o = Backend.order(outTradeNo);
        if (o == null || !o.openid.equals(a.openid)) throw new Refusal(1007, "Order not found");
        return o;
    }

    // ---- roles and heartbeat ----

    private static Reply role(Map<String, String> p, boolean login) throws Refusal {
        Account a = user(p);
        String serverId = need(p, "server_id", "Missing server id");
        String roleId = need(p, "role_id", "Missing role id");
        Role r = null;
        for (Role each : a.roles) {
            if (each.serverId.equals(serverId) && each.roleId.equals(roleId)) r = each;
        }
        if (r == null) {
            r = new Role();
            r.serverId = serverId;
            r.roleId = roleId;
            a.roles.add(r);
        }
        r.serverName = p(p, "server_name");
        r.roleName = p(p, "role_name");
        r.level = p(p, "role_level");
        r.vipLevel = p(p, "vip_level");
        r.remainder = p(p, "remainder");
        if (login) r.logins++;
        return ok("", obj("server_id", serverId, "role_id", roleId, "role_level", r.level));
    }

    /** Counts the player's time online; past the operator's limit an unverified player is told to stop. */
    private static Reply heartbeat(Map<String, String> p) throws Refusal {
        Account a = user(p);
        long now = System.currentTimeMillis();
        int interval = settings.getJSONObject("config").getIntValue("status_interval");
        if (a.lastBeat > 0 && now - a.lastBeat <= 2000L * interval + 5000) a.onlineSeconds += (now - a.lastBeat) / 1000;
        a.lastBeat = now;
        JSONObject rule = settings.getJSONObject("anti_addiction");
        int limit = rule == null ? 0 : rule.getIntValue("limit_minutes");
        boolean stop = limit > 0 && a.identityNo == null && a.onlineSeconds >= limit * 60L;
        return ok("", obj("alert_text", stop ? rule.getString("alert_text") : "", "is_quit", stop ? 1 : 0,
                "hour", String.format(Locale.ROOT, "%.1f", a.onlineSeconds / 3600.0)));
    }

    // ---- pages ----

    /** Also opened before a login (no token): then it only asks for the player ID. */
    private static Reply servicePage(Map<String, String> p) {
        Account a;
        try {
            a = user(p);
        } catch (Refusal notLoggedIn) {
            return page("Customer service", "<p>Please tell us your player ID when you write to us.</p>");
        }
        StringBuilder roles = new StringBuilder();
        for (Role r : a.roles) {
            roles.append("<li>").append(esc(r.roleName)).append(" (server ").append(esc(r.serverName))
                    .append(", level ").append(esc(r.level)).append(")</li>");
        }
        return page("Customer service", "<p>Player ID: " + esc(a.openid) + "</p><ul>" + roles
                + "</ul><p>Tell us this player ID when you write to us.</p>");
    }

    /** The operator's top-up offers for the player's last-seen role, each a Google pay through the SDK. */
    private static Reply topUpPage(Map<String, String> p) throws Refusal {
        Account a = user(p);
        Role r = a.roles.isEmpty() ? null : a.roles.get(a.roles.size() - 1);
        StringBuilder list = new StringBuilder();
        for (Object each : settings.getJSONObject("repay").getJSONArray("products")) {
            JSONObject offer = (JSONObject) each;
            StringBuilder pay = new StringBuilder(SCHEME + "google_pay?product_id=" + enc(offer.getString("product_id"))
                    + "&amount=" + enc(offer.getString("amount")));
            if (r != null) {
                pay.append("&serverid=").append(enc(r.serverId)).append("&servername=").append(enc(r.serverName))
                        .append("&roleid=").append(enc(r.roleId)).append("&rolename=").append(enc(r.roleName))
                        .append("&rolelevel=").append(enc(r.level)).append("&viplevel=").append(enc(r.vipLevel))
                        .append("&remainder=").append(enc(r.remainder));
            }
            list.append("<li>").append(link(pay.toString(), offer.getString("name") + " " + offer.getString("amount"))).append("</li>");
        }
        int paid = 0;
        for (Order o : orders) {
            if (o.openid.equals(a.openid) && o.status == Order.PAID) paid++;
        }
        return page("Top-up", "<p>Player ID: " + esc(a.openid) + (r == null ? "" : ", role " + esc(r.roleName))
                + ", paid orders: " + paid + "</p><ul>" + list + "</ul>" + link(SCHEME + "switch_account", "Switch account")
                + link(SCHEME + "close_window", "Close"));
    }

    /** The player's mailbox and phone: what was sent (to one address with ?to=). */
    private static Reply outboxPage(Map<String, String> p) {
        String to = p(p, "to");
        StringBuilder list = new StringBuilder();
        for (Mail m : outbox) {
            if (!to.isEmpty() && !m.to.equalsIgnoreCase(to)) continue;
            list.append("<li>").append(esc(m.kind)).append(" to ").append(esc(m.to)).append(": ")
                    .append(esc(m.text))
                    .append(m.link == null ? "" : ": <a href=\"" + esc(m.link) + "\">" + esc(m.link) + "</a>")
                    .append(m.used ? " (used)" : "").append("</li>");
        }
        return page("Outbox", "<ul>" + list + "</ul>");
    }

    // ---- helpers ----

    private static String link(String href, String label) {
        return "<p><a href=\"" + esc(href) + "\">" + esc(label) + "</a></p>";
    }

    private static String enc(String s) {
        return URLEncoder.encode(Objects.toString(s, ""), StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static Reply loginReply(Account a, Map<String, String> p, String msg) {
        JSONObject login = settings.getJSONObject("login");
        a.accesstoken = randomString(32);
        a.tokens.add(a.accesstoken);
        String times = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject bindEmail = login.getJSONObject("bind_email_config");
        JSONObject bec = obj("need_bind", bindEmail != null && bindEmail.getIntValue("need_bind") == 1 && a.email == null ? 1 : 0,
                "default_email", bindEmail == null ? "" : Objects.toString(bindEmail.getString("default_email"), ""));
        JSONObject u = obj("openid", a.openid, "username", a.username, "accesstoken", a.accesstoken,
                "account_type", a.accountType, "is_newuser", a.newUser ? "1" : "0", "login_day_interval", days(a.created));
        u.put("times", times);
        u.put("sign", md5("openid=" + a.openid + "&timestamp=" + times + "&key=" + settings.getString("app_key")));
        u.put("phone", Objects.toString(a.phone, ""));
        u.put("bind_email_config", bec);
        a.newUser = false;
        JSONObject d = obj("userentity", u, "device_id", deviceId(p),
                "need_identity", "1".equals(login.getString("need_identity")) && a.identityNo == null ? "1" : "0",
                "force_identity", Objects.toString(login.getString("force_identity"), "0"),
                "identity_status", a.identityNo == null ? "0" : "1");
        d.put("needbind", "1".equals(login.getString("needbind")) && a.phone == null ? "1" : "0");
        if (login.get("center") != null) d.put("center", login.get("center"));
        if (login.get("notification") != null) d.put("notification", login.get("notification"));
        return ok(msg, d);
    }

    private static Account newAccount(String username, String password, String type, boolean guest) {
        Account a = new Account();
        a.openid = String.valueOf(nextOpenid++);
        a.username = username;
        a.password = password;
        a.accountType = type;
        a.guest = guest;
        accounts.add(a);
        return a;
    }

    private static Account user(Map<String, String> p) throws Refusal {
        String token = p(p, "accesstoken");
        for (Account a : accounts) {
            if (a.tokens.contains(token)) return a;
        }
        throw new Refusal(1005, "Your login has expired, please log in again");
    }

    private static Account byName(String name) {
        for (Account a : accounts) {
            if (name.equals(a.username) || name.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    private static Account byEmail(String email) {
        for (Account a : accounts) {
            if (email.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account a : accounts) {
            if (phone.equals(a.phone) || phone.equals(a.username)) return a;
        }
        return null;
    }

    private static Account byThird(String type, String id) {
        for (Account a : accounts) {
            if (id.equals(a.thirds.get(type))) return a;
        }
        return null;
    }

    private static void sendMail(String kind, String to, String openid, String what) {
        String link = SITE + "/mail/open?token=" + randomString(24);
        outbox.add(new Mail(kind, to, what, link, null, openid));
        System.out.println("backend: mail to " + to + ": " + what + ": " + link);
    }

    /** The latest mail of this kind to this address, once its link was opened and not yet spent. */
    private static Mail openedMail(String kind, String to, String openid) throws Refusal {
        Mail m = null;
        for (Mail each : outbox) {
            if (each.kind.equals(kind) && each.to.equalsIgnoreCase(to) && Objects.equals(openid, each.openid)) m = each;
        }
        if (m == null || m.spent) throw new Refusal(1006, "No valid email was sent to " + to + ", please send a new one");
        if (!m.used) throw new Refusal(1006, "Please open the link in the email sent to " + to + " first");
        return m;
    }

    /** Checks the SMS code last sent to this phone and uses it up. */
    private static void spendCode(String phone, Map<String, String> p) throws Refusal {
        String code = need(p, "verify_code", "Please enter the verification code");
        Mail m = null;
        for (Mail each : outbox) {
            if (each.kind.equals("sms") && each.to.equals(phone)) m = each;
        }
        if (m == null || m.spent || !m.code.equals(code)) throw new Refusal(1006, "The verification code is wrong or has expired");
        m.used = true;
        m.spent = true;
    }

    private static String phone(Map<String, String> p) throws Refusal {
        String phone = need(p, "phone", "Please enter your phone number");
        if (!phone.matches("\\+?\\d{5,15}")) throw new Refusal(1001, "Please enter a valid phone number");
        return phone;
    }

    private static String email(Map<String, String> p, String key) throws Refusal {
        String email = need(p, key, "Please enter your email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(1001, "Please enter a valid email address");
        return email;
    }

    private static String deviceId(Map<String, String> p) {
        String id = p(p, "device_id");
        return id.isEmpty() ? "d" + randomString(16) : id;
    }

    private static String channel(Map<String, String> p) {
        String channel = p(p, "channel");
        return channel.isEmpty() ? settings.getString("channel") : channel;
    }

    /** Whole days from the account's creation to today (0 on the day it was made). */
    private static int days(long created) {
        ZoneId zone = ZoneId.systemDefault();
        return (int) ChronoUnit.DAYS.between(Instant.ofEpochMilli(created).atZone(zone).toLocalDate(), LocalDate.now(zone));
    }

    private static String p(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String need(Map<String, String> p, String key, String msg) throws Refusal {
        String v = p(p, key);
        if (v.isEmpty()) throw new Refusal(1001, msg);
        return v;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String randomString(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
