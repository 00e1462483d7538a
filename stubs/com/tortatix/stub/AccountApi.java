/* Part of the stand-in server (see StubServer): login, register, passwords, check-in, push token. */
package com.tortatix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AccountApi {
    private static final String WP = "wpapi.portal.example/api/app/api.php?api=";
    private static final String BBS = "bbs.portal.example/api/app/api.php?api=";
    private static final String ACCOUNT = "account.portal.example/app_api.php?_act=";
    /** The app encrypts passwords with AES (ECB, PKCS5) under the last 16 characters of one of these key strings. */
    private static final String[] KEYS = {"REPLACE_WITH_ENCRYPTION_KEY", "ENCRYPTION_KEY_PLACEHOLDER_VALUE"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(StubServer s) {
        s.route(ACCOUNT + "login", c -> {
            JsonObject u = find(s, "userName", c.p("username"));
            if (u == null) {
                u = find(s, "phone", c.p("username"));
            }
            if (u == null || !passwordMatches(c.p("password"), str(u, "password"))) {
                return StubServer.fail(1, "用户名或密码错误");
            }
            return StubServer.ok(userJson(u, issueToken(s, u)));
        });
        s.route(WP + "quick_login", c -> {
            JsonObject u = find(s, "uid", c.uid());
            return u == null ? StubServer.fail(3, "登录已过期") : StubServer.ok(userJson(u, issueToken(s, u)));
        });
        s.route(WP + "get_countries", c -> {
            JsonObject r = new JsonObject();
            r.add("country_list", s.array("countries"));
            return StubServer.ok(r);
        });
        s.route(WP + "veri_code", c -> {
            String phone = c.p("phone_num");
            JsonObject me = find(s, "uid", c.uid());
            if ((phone == null || phone.isEmpty()) && me != null) {
                phone = str(me, "phone");
            }
            if (phone == null || !phone.matches("\\d{5,15}")) {
                return StubServer.fail(1, "手机号码有误");
            }
            codes(s).addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return StubServer.ok(null);
        });
        s.route(ACCOUNT + "register", c -> {
            String nick = c.p("nick_name");
            String phone = c.p("phone_num");
            String pw = decrypt(c.p("password"), 0);
            if (!codeMatches(s, phone, c.p("veri_code"))) {
                return StubServer.fail(1, "验证码错误");
            }
            if (nick == null || nick.isEmpty() || pw == null || !pw.equals(decrypt(c.p("repassword"), 0))) {
                return StubServer.fail(1, "注册信息不完整");
            }
            if (find(s, "userName", nick) != null || find(s, "phone", phone) != null) {
                return StubServer.fail(1, "用户名或手机号已被注册");
            }
            JsonObject u = new JsonObject();
            int uid = 1000;
            for (JsonElement e : s.array("users")) {
                uid = Math.max(uid, Integer.parseInt(str(e.getAsJsonObject(), "uid")));
            }
            u.addProperty("uid", String.valueOf(uid + 1));
            u.addProperty("userName", nick);
            u.addProperty("password", pw);
            u.addProperty("phone", phone);
            u.addProperty("is_binding", "1");
            u.addProperty("email", "");
            u.addProperty("qq", "0");
            u.addProperty("avatar", "");
            s.array("users").add(u);
            codes(s).remove(phone);
            return StubServer.ok(null);
        });
        s.route(WP + "user_info", c -> {
            String id = c.p("user_id");
            JsonObject u = find(s, "uid", id == null || id.isEmpty() ? c.uid() : id);
            return u == null ? StubServer.fail(1, "用户不存在") : StubServer.ok(PeopleApi.withRelation(s, c.uid(), userJson(u, null)));
        });
        s.route(WP + "bind_phone", c -> {
            JsonObject me = find(s, "uid", c.uid());
            String phone = c.p("phone_num");
            if (me == null) {
                return StubServer.fail(3, "请先登录");
            }
            if (!codeMatches(s, phone, c.p("veri_code"))) {
                return StubServer.fail(1, "验证码错误");
            }
            JsonObject owner = find(s, "phone", phone);
            if (owner != null && owner != me) {
                return StubServer.fail(1, "该手机号已绑定其他账号");
            }
            me.addProperty("phone", phone);
            me.addProperty("is_binding", "1");
            codes(s).remove(phone);
            return StubServer.ok(null);
        });
        // Forgotten password: the account is looked up, its bound phone receives a code, the code sets a new password.
        s.route(WP + "veri_account", c -> {
            JsonObject u = find(s, "userName", c.p("username"));
            if (u == null) {
                return StubServer.fail(1, "用户不存在");
            }
            JsonObject r = new JsonObject();
            r.addProperty("uid", str(u, "uid"));
            r.addProperty("is_binding", str(u, "is_binding"));
            r.addProperty("phone", str(u, "phone"));
            r.addProperty("email", str(u, "email"));
            return StubServer.ok(r);
        });
        s.route(WP + "reset_password", c -> {
            String phone = c.p("phone_num");
            JsonObject u = find(s, "phone", phone);
            String pw = decrypt(c.p("password"), 0);
            if (u == null || !codeMatches(s, phone, c.p("veri_code"))) {
                return StubServer.fail(1, "验证码错误");
            }
            if (pw == null || pw.isEmpty() || !pw.equals(decrypt(c.p("repassword"), 0))) {
                return StubServer.fail(1, "两次输入的密码不一致");
            }
            u.addProperty("password", pw);
            codes(s).remove(phone);
            return StubServer.ok(null);
        });
        s.route(ACCOUNT + "changepwd", c -> {
            JsonObject me = find(s, "uid", c.uid());
            if (me == null) {
                return StubServer.fail(3, "请先登录");
            }
            if (!passwordMatches(c.p("oldpassword"), str(me, "password"))) {
                return StubServer.fail(1, "原密码错误");
            }
            String pw = decrypt(c.p("newpassword"), 1);
            if (pw == null || pw.isEmpty()) {
                return StubServer.fail(1, "新密码不能为空");
            }
            me.addProperty("password", pw);
            return StubServer.ok(null);
        });
        s.route(ACCOUNT + "changeEmail", c -> {
            JsonObject me = find(s, "uid", c.uid());
            if (me == null) {
                return StubServer.fail(3, "请先登录");
            }
            String email = c.p("email");
            if (email == null || !email.contains("@")) {
                return StubServer.fail(1, "邮箱格式不正确");
            }
            me.addProperty("email", email);
            return StubServer.ok(null);
        });
        // Favourites kept on the device while logged out, added to the account at login (FavoriteApi's lists).
        s.route(WP + "category_fav_add_batch", c -> addFavourites(s, c, "forum_favs", "fid", c.p("fids")));
        s.route(WP + "thread_fav_add_batch", c -> addFavourites(s, c, "thread_favs", "tid", c.p("tids")));
        s.route(BBS + "signlog", c -> {
            JsonObject me = find(s, "uid", c.uid());
            if (me == null) {
                return StubServer.fail(3, "请先登录");
            }
            JsonObject r = new JsonObject();
            r.addProperty("lastsigntime", me.has("lastsigntime") ? str(me, "lastsigntime") : "0");
            r.addProperty("signs", me.has("signs") ? str(me, "signs") : "0");
            return StubServer.ok(r);
        });
        s.route(BBS + "signadd", c -> {
            JsonObject me = find(s, "uid", c.uid());
            if (me == null) {
                return StubServer.fail(3, "请先登录");
            }
            long now = System.currentTimeMillis() / 1000;
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            if (me.has("lastsigntime")
                    && day.format(new Date(Long.parseLong(str(me, "lastsigntime")) * 1000)).equals(day.format(new Date(now * 1000)))) {
                return StubServer.fail(1, "今天已经签到过了");
            }
            me.addProperty("lastsigntime", String.valueOf(now));
            me.addProperty("signs", String.valueOf(Integer.parseInt(me.has("signs") ? str(me, "signs") : "0") + 1));
            return StubServer.ok(null);
        });
    }

    /** A user as both generations of the app read it: User (uid, userName, ...) and DospyUser (userId, nickname, ...). */
    static JsonObject userJson(JsonObject u, String token) {
        JsonObject r = u.deepCopy();
        r.remove("password");
        r.addProperty("userId", str(u, "uid"));
        r.addProperty("nickname", str(u, "userName"));
        r.addProperty("signTime", u.has("lastsigntime") ? str(u, "lastsigntime") : null);
        if (token != null) {
            r.addProperty("token", token);
        }
        return r;
    }

    private static JsonObject addFavourites(StubServer s, StubServer.Call c, String key, String field, String ids) {
        String uid = c.uid();
        if (uid == null) {
            return StubServer.fail(3, "请先登录");
        }
        if (ids == null || ids.isEmpty()) {
            return StubServer.fail(1, "没有要同步的收藏");
        }
        for (String id : ids.split(",")) {
            if (!FavoriteApi.ids(s, key, field, uid).contains(id)) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", uid);
                f.addProperty(field, id);
                s.array(key).add(f);
            }
        }
        return StubServer.ok(null);
    }

    static JsonObject find(StubServer s, String field, String value) {
        return value == null || value.isEmpty() ? null : StubServer.byKey(s.array("users"), field, value);
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** A new token for the user; earlier ones stay valid (the two generations of the app each keep their own). */
    private static String issueToken(StubServer s, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, str(u, "uid"));
        return token;
    }

    /** Codes sent by SMS, phone -> code, kept until used. */
    private static JsonObject codes(StubServer s) {
        if (!s.db.has("verify_codes")) {
            s.db.add("verify_codes", new JsonObject());
        }
        return s.db.getAsJsonObject("verify_codes");
    }

    private static boolean codeMatches(StubServer s, String phone, String code) {
        return phone != null && code != null && codes(s).has(phone) && codes(s).get(phone).getAsString().equals(code);
    }

    /** Either generation's key may have encrypted it. */
    private static boolean passwordMatches(String cipherText, String password) {
        return password.equals(decrypt(cipherText, 0)) || password.equals(decrypt(cipherText, 1));
    }

    /** The plain password under the app's key string number k (0: old screens, 1: new screens), or null. */
    static String decrypt(String cipherText, int k) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = KEYS[k].substring(KEYS[k].length() - 16).getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
