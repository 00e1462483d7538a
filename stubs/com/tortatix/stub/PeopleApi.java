/* Part of the stand-in server (see StubServer): user pages, friends, avatars. */
package com.tortatix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PeopleApi {
    private static final String WP = "wpapi.portal.example/api/app/api.php?api=";
    private static final String BBS = "bbs.portal.example/api/app/api.php?api=";
    private static final int PAGE_SIZE = 10;

    private PeopleApi() {
    }

    static void register(StubServer s) {
        // GET_USERINFO (new screens); USER_INFO is AccountApi's user_info, which adds relation() too.
        s.route(BBS + "userinfo", c -> {
            JsonObject u = AccountApi.find(s, "uid", c.p("user_id"));
            if (u == null) {
                return StubServer.fail(1, "用户不存在");
            }
            return StubServer.ok(withRelation(s, c.uid(), AccountApi.userJson(u, null)));
        });
        // A user's threads: those of the threads part whose first post is theirs, newest first.
        s.route(WP + "post_list", c -> {
            JsonObject u = AccountApi.find(s, "uid", c.p("user_id"));
            if (u == null) {
                return StubServer.fail(1, "用户不存在");
            }
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.array("threads")) {
                JsonObject t = e.getAsJsonObject();
                JsonArray posts = t.getAsJsonArray("posts");
                if (posts != null && posts.size() > 0 && c.p("user_id").equals(posts.get(0).getAsJsonObject().get("uid").getAsString())) {
                    mine.add(subject(s, t, u));
                }
            }
            java.util.List<JsonElement> sorted = mine.asList();
            sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("post_date").getAsLong(), a.getAsJsonObject().get("post_date").getAsLong()));
            JsonObject r = page(mine, Math.max(1, c.i("page", 1)));
            r.add("subject_list", r.remove("list"));
            return StubServer.ok(r);
        });
        s.route(WP + "friends", c -> {
            String me = c.uid();
            return me == null ? StubServer.fail(3, "请先登录") : StubServer.ok(userPage(s, list(s, "friends", me), c.i("page", 1)));
        });
        s.route(WP + "friends_request", c -> {
            String me = c.uid();
            return me == null ? StubServer.fail(3, "请先登录") : StubServer.ok(userPage(s, list(s, "friend_requests", me), c.i("page", 1)));
        });
        s.route(WP + "friend_add", c -> {
            String me = c.uid();
            String other = c.p("user_id");
            if (me == null) {
                return StubServer.fail(3, "请先登录");
            }
            if (AccountApi.find(s, "uid", other) == null || me.equals(other)) {
                return StubServer.fail(1, "不能添加该用户");
            }
            if (relation(s, me, other) == 0) {
                return StubServer.fail(1, "你们已经是好友了");
            }
            if (!list(s, "friend_requests", other).contains(new JsonPrimitive(me))) {
                list(s, "friend_requests", other).add(me);
            }
            return StubServer.ok(null);
        });
        s.route(WP + "friend_delete", c -> {
            String me = c.uid();
            String other = c.p("user_id");
            if (me == null) {
                return StubServer.fail(3, "请先登录");
            }
            if (!list(s, "friends", me).remove(new JsonPrimitive(other))) {
                return StubServer.fail(1, "对方不是你的好友");
            }
            list(s, "friends", other).remove(new JsonPrimitive(me));
            return StubServer.ok(null);
        });
        // is_agree "1" ignores the request; any other value makes the two users friends.
        s.route(WP + "friend_agree", c -> {
            String me = c.uid();
            String other = c.p("user_id");
            if (me == null) {
                return StubServer.fail(3, "请先登录");
            }
            if (!list(s, "friend_requests", me).remove(new JsonPrimitive(other))) {
                return StubServer.fail(1, "没有该好友请求");
            }
            if (!"1".equals(c.p("is_agree"))) {
                list(s, "friends", me).add(other);
                list(s, "friends", other).add(me);
                list(s, "friend_requests", other).remove(new JsonPrimitive(me));
            }
            JsonObject r = new JsonObject();
            r.addProperty("uid", other);
            return StubServer.ok(r);
        });
        // The picture is kept and served back from the bbs host; its URL becomes the user's avatar.
        s.route(BBS + "upload_avatar", c -> {
            JsonObject me = AccountApi.find(s, "uid", c.uid());
            byte[] picture = c.uploads.get("Filedata");
            if (me == null) {
                return StubServer.fail(3, "请先登录");
            }
            if (picture == null || picture.length == 0) {
                return StubServer.fail(1, "没有收到图片");
            }
            String path = "/avatar/" + c.uid() + "_" + s.files.size() + ".jpg";
            s.files.put(path, picture);
            me.addProperty("avatar", "http://bbs.portal.example" + path);
            return StubServer.ok(me.get("avatar").getAsString());
        });
    }

    /** The user as the signed-in viewer sees them: with the relation PersonalActivity shows. */
    static JsonObject withRelation(StubServer s, String me, JsonObject user) {
        user.addProperty("relation", relation(s, me, user.get("uid").getAsString()));
        return user;
    }

    /** 0 friends, 2 a request pending between the two, 1 otherwise (also when nobody is signed in). */
    static int relation(StubServer s, String me, String other) {
        if (me == null || other == null) {
            return 1;
        }
        if (list(s, "friends", me).contains(new JsonPrimitive(other))) {
            return 0;
        }
        JsonPrimitive a = new JsonPrimitive(me);
        JsonPrimitive b = new JsonPrimitive(other);
        return list(s, "friend_requests", other).contains(a) || list(s, "friend_requests", me).contains(b) ? 2 : 1;
    }

    /** The uids kept for a user under name ("friends", or "friend_requests": requests the user received). */
    private static JsonArray list(StubServer s, String name, String uid) {
        if (!s.db.has(name)) {
            s.db.add(name, new JsonObject());
        }
        JsonObject all = s.db.getAsJsonObject(name);
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    /** One page of users as the app's UserListBean reads it; no user_list at all when there is nobody. */
    private static JsonObject userPage(StubServer s, JsonArray uids, int page) {
        JsonArray users = new JsonArray();
        for (JsonElement id : uids) {
            JsonObject u = AccountApi.find(s, "uid", id.getAsString());
            if (u != null) {
                users.add(AccountApi.userJson(u, null));
            }
        }
        JsonObject r = page(users, Math.max(1, page));
        JsonElement list = r.remove("list");
        r.add("user_list", users.size() == 0 ? JsonNull.INSTANCE : list);
        r.addProperty("current_page", r.remove("current_page").getAsString());
        r.addProperty("total_page", r.remove("total_page").getAsString());
        return r;
    }

    private static JsonObject page(JsonArray all, int page) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("current_page", page);
        r.addProperty("total_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return r;
    }

    /** A thread as the app's Subject reads it. */
    private static JsonObject subject(StubServer s, JsonObject t, JsonObject author) {
        JsonArray posts = t.getAsJsonArray("posts");
        JsonObject last = posts.get(posts.size() - 1).getAsJsonObject();
        JsonObject lastAuthor = AccountApi.find(s, "uid", last.get("uid").getAsString());
        JsonObject r = new JsonObject();
        r.addProperty("tid", t.get("tid").getAsString());
        r.addProperty("fid", t.get("fid").getAsString());
        r.addProperty("subject", t.get("subject").getAsString());
        r.addProperty("replies", String.valueOf(posts.size() - 1));
        r.addProperty("views", t.get("views").getAsString());
        r.addProperty("author_id", author.get("uid").getAsString());
        r.addProperty("author", author.get("userName").getAsString());
        r.addProperty("post_date", posts.get(0).getAsJsonObject().get("postDate").getAsString());
        r.addProperty("last_post", String.valueOf(last.get("postDate").getAsLong() * 1000));
        r.addProperty("last_poster", lastAuthor == null ? "" : lastAuthor.get("userName").getAsString());
        return r;
    }
}
