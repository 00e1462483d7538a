/*
 * Part of the stand-in server (see StubServer): public (system) messages, private messages and notices.
 * data.json "messages": {did, fromUser, fromName ("" for a system message), toUser ("" = everyone), toName,
 * subject, message, time (ms)}; "notices": {nid, message, dateline (ms), typeid}. Per user state is kept on
 * each item: "seenBy" (listed or opened: no longer new for CHECK_NEW), "readBy" (opened), "deletedBy".
 */
package com.tortatix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class MessageApi {
    private static final String BBS = "bbs.portal.example/api/app/api.php?api=";
    private static final String WP = "wpapi.portal.example/api/app/api.php?api=";
    private static final int PAGE_SIZE = 10;

    private MessageApi() {
    }

    static void register(StubServer s) {
        s.route(BBS + "check_new", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            JsonObject r = new JsonObject();
            r.addProperty("message_new", count(s.array("messages"), m -> visible(m, uid) && !has(m, "seenBy", uid)));
            r.addProperty("notice_new", count(s.array("notices"), n -> !has(n, "seenBy", uid)));
            return StubServer.ok(r);
        });
        s.route(BBS + "system_msg_list", c -> {
            String uid = c.uid();
            return uid == null ? StubServer.fail(3, "登录已过期")
                    : StubServer.ok(dialogPage(s, uid, c.i("page", 1), m -> isSystem(m)));
        });
        s.route(BBS + "msg_list", c -> {
            String uid = c.uid();
            return uid == null ? StubServer.fail(3, "登录已过期")
                    : StubServer.ok(dialogPage(s, uid, c.i("page", 1), m -> !isSystem(m)));
        });
        s.route(BBS + "system_msg_detail", c -> {
            String uid = c.uid();
            JsonObject m = StubServer.byKey(s.array("messages"), "did", c.p("did"));
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            if (m == null || !isSystem(m) || !visible(m, uid)) {
                return StubServer.fail(1, "消息不存在");
            }
            mark(m, "readBy", uid);
            mark(m, "seenBy", uid);
            // The older screen signs over the did and reads a list of messages; the newer one a single bean.
            if (md5(c.p("did") + c.p("t") + c.p("token")).equals(c.p("sign"))) {
                JsonArray list = new JsonArray();
                list.add(chatMessage(s, m));
                return StubServer.ok(list);
            }
            return StubServer.ok(detail(m));
        });
        s.route(BBS + "msg_detail", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            String peer = c.p("user_id");
            if (peer == null) {
                JsonObject m = StubServer.byKey(s.array("messages"), "did", c.p("did"));
                if (m == null || isSystem(m) || !visible(m, uid)) {
                    return StubServer.fail(1, "消息不存在");
                }
                if (uid.equals(str(m, "toUser"))) {
                    mark(m, "readBy", uid);
                    mark(m, "seenBy", uid);
                }
                return StubServer.ok(detail(m));
            }
            // The conversation with one user, newest page first, each page oldest first.
            List<JsonObject> talk = select(s.array("messages"), m -> !isSystem(m) && visible(m, uid)
                    && (peer.equals(str(m, "fromUser")) || peer.equals(str(m, "toUser"))));
            int total = Math.max(1, (talk.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            int page = Math.min(Math.max(1, c.i("page", 1)), total);
            List<JsonObject> shown = talk.subList((page - 1) * PAGE_SIZE, Math.min(talk.size(), page * PAGE_SIZE));
            JsonArray list = new JsonArray();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (uid.equals(str(shown.get(i), "toUser"))) {
                    mark(shown.get(i), "readBy", uid);
                    mark(shown.get(i), "seenBy", uid);
                }
                list.add(chatMessage(s, shown.get(i)));
            }
            JsonObject r = new JsonObject();
            r.add("message_list", list);
            r.addProperty("current_page", page);
            r.addProperty("total_page", total);
            return StubServer.ok(r);
        });
        s.route(BBS + "msg_send", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            JsonObject to = AccountApi.find(s, "userName", c.p("username"));
            if (to == null) {
                return StubServer.fail(1, "收信人不存在");
            }
            if (blank(c.p("subject")) || blank(c.p("content"))) {
                return StubServer.fail(1, "标题和内容不能为空");
            }
            send(s, uid, str(to, "uid"), c.p("subject"), c.p("content"));
            return StubServer.ok(null);
        });
        s.route(WP + "msg_reply", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            JsonObject to = AccountApi.find(s, "uid", c.p("user_id"));
            if (to == null || blank(c.p("content"))) {
                return StubServer.fail(1, to == null ? "收信人不存在" : "内容不能为空");
            }
            List<JsonObject> talk = select(s.array("messages"), m -> !isSystem(m) && visible(m, uid)
                    && (str(to, "uid").equals(str(m, "fromUser")) || str(to, "uid").equals(str(m, "toUser"))));
            String subject = talk.isEmpty() ? c.p("content") : "Re: " + str(talk.get(0), "subject").replaceFirst("^Re: ", "");
            send(s, uid, str(to, "uid"), subject, c.p("content"));
            return StubServer.ok(null);
        });
        s.route(BBS + "msg_delete", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            int deleted = 0;
            for (String id : String.valueOf(c.p("pmids")).split(",")) {
                JsonObject m = StubServer.byKey(s.array("messages"), "did", id.trim());
                if (m != null && !isSystem(m) && visible(m, uid)) {
                    mark(m, "deletedBy", uid);
                    deleted++;
                }
            }
            return deleted == 0 ? StubServer.fail(1, "没有可删除的消息") : StubServer.ok(null);
        });
        s.route(BBS + "notice_list", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            List<JsonObject> all = select(s.array("notices"), n -> true);
            all.sort(Comparator.comparingLong((JsonObject n) -> Long.parseLong(str(n, "dateline"))).reversed());
            int total = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            int page = Math.min(Math.max(1, c.i("page", 1)), total);
            JsonArray list = new JsonArray();
            for (JsonObject n : all.subList((page - 1) * PAGE_SIZE, Math.min(all.size(), page * PAGE_SIZE))) {
                list.add(notice(n, uid));
                mark(n, "seenBy", uid);
            }
            JsonObject r = new JsonObject();
            r.add("notice_list", list);
            r.addProperty("currentPage", String.valueOf(page));
            r.addProperty("totalPageNum", String.valueOf(total));
            return StubServer.ok(r);
        });
        s.route(BBS + "notice_detail", c -> {
            String uid = c.uid();
            JsonObject n = StubServer.byKey(s.array("notices"), "nid", c.p("nid"));
            if (uid == null || n == null) {
                return uid == null ? StubServer.fail(3, "登录已过期") : StubServer.fail(1, "公告不存在");
            }
            JsonObject r = notice(n, uid);
            mark(n, "seenBy", uid);
            return StubServer.ok(r);
        });
    }

    /** One page of the messages the filter keeps, newest first, as the app's DialogList. */
    private static JsonObject dialogPage(StubServer s, String uid, int page, Predicate<JsonObject> filter) {
        List<JsonObject> all = select(s.array("messages"), m -> filter.test(m) && visible(m, uid));
        int total = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.min(Math.max(1, page), total);
        JsonArray list = new JsonArray();
        for (JsonObject m : all.subList((page - 1) * PAGE_SIZE, Math.min(all.size(), page * PAGE_SIZE))) {
            JsonObject d = new JsonObject();
            for (String k : new String[] {"did", "fromUser", "fromName", "toUser", "toName", "subject", "time"}) {
                d.add(k, m.get(k));
            }
            d.addProperty("is_readed", has(m, "readBy", uid));
            list.add(d);
            mark(m, "seenBy", uid);
        }
        JsonObject r = new JsonObject();
        r.add("dialog_list", list);
        r.addProperty("current_page", String.valueOf(page));
        r.addProperty("total_page", String.valueOf(total));
        return r;
    }

    private static void send(StubServer s, String from, String to, String subject, String content) {
        int did = 0;
        for (JsonElement e : s.array("messages")) {
            did = Math.max(did, e.getAsJsonObject().get("did").getAsInt());
        }
        JsonObject m = new JsonObject();
        m.addProperty("did", did + 1);
        m.addProperty("fromUser", from);
        m.addProperty("fromName", str(AccountApi.find(s, "uid", from), "userName"));
        m.addProperty("toUser", to);
        m.addProperty("toName", str(AccountApi.find(s, "uid", to), "userName"));
        m.addProperty("subject", subject);
        m.addProperty("message", content);
        m.addProperty("time", String.valueOf(System.currentTimeMillis()));
        JsonArray seen = new JsonArray();
        seen.add(from);
        m.add("seenBy", seen);
        m.add("readBy", seen.deepCopy());
        s.array("messages").add(m);
    }

    private static JsonObject detail(JsonObject m) {
        JsonObject r = new JsonObject();
        for (String k : new String[] {"subject", "message", "fromName", "toName", "fromUser", "toUser"}) {
            r.add(k, m.get(k));
        }
        return r;
    }

    private static JsonObject chatMessage(StubServer s, JsonObject m) {
        JsonObject r = new JsonObject();
        r.add("fromUser", m.get("fromUser"));
        r.add("fromName", m.get("fromName"));
        r.add("time", m.get("time"));
        r.add("summary", m.get("message"));
        r.addProperty("avatar", str(AccountApi.find(s, "uid", str(m, "fromUser")), "avatar"));
        return r;
    }

    private static JsonObject notice(JsonObject n, String uid) {
        JsonObject r = new JsonObject();
        for (String k : new String[] {"nid", "message", "dateline", "typeid"}) {
            r.add(k, n.get(k));
        }
        r.addProperty("is_new", has(n, "seenBy", uid) ? 0 : 1);
        r.addProperty("uid", uid);
        return r;
    }

    private static boolean isSystem(JsonObject m) {
        return str(m, "fromName").isEmpty();
    }

    /** System messages to everyone or to uid; private ones that uid sent or received and has not deleted. */
    private static boolean visible(JsonObject m, String uid) {
        if (has(m, "deletedBy", uid)) {
            return false;
        }
        String to = str(m, "toUser");
        return isSystem(m) ? to.isEmpty() || to.equals(uid) : to.equals(uid) || str(m, "fromUser").equals(uid);
    }

    /** The items the filter keeps, newest first. */
    private static List<JsonObject> select(JsonArray items, Predicate<JsonObject> filter) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : items) {
            if (filter.test(e.getAsJsonObject())) {
                r.add(e.getAsJsonObject());
            }
        }
        r.sort(Comparator.comparingLong((JsonObject m) -> m.has("time") ? Long.parseLong(str(m, "time")) : 0).reversed());
        return r;
    }

    private static int count(JsonArray items, Predicate<JsonObject> filter) {
        return select(items, filter).size();
    }

    private static boolean has(JsonObject o, String list, String uid) {
        return o.has(list) && o.getAsJsonArray(list).contains(new com.google.gson.JsonPrimitive(uid));
    }

    private static void mark(JsonObject o, String list, String uid) {
        if (!o.has(list)) {
            o.add(list, new JsonArray());
        }
        if (!has(o, list, uid)) {
            o.getAsJsonArray(list).add(uid);
        }
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
