/* Part of the stand-in server (see StubServer): thread lists, thread pages, posting, uploads, video. */
package com.tortatix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ThreadApi {
    private static final String BBS = "bbs.portal.example/api/app/api.php?api=";
    private static final String WP = "wpapi.portal.example/api/app/api.php?api=";
    private static final int PAGE = 20;
    /** An 8x8 PNG, the seeded pictures of the first thread. */
    private static final String SEED_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4YWODFTEMLQkAZZlQAVIPr1MAAAAASUVORK5CYII=";

    private ThreadApi() {
    }

    static void register(StubServer s) {
        s.files.put("/attachments/seed1.png", Base64.getDecoder().decode(SEED_PNG));
        s.files.put("/attachments/seed2.png", Base64.getDecoder().decode(SEED_PNG));

        s.route(BBS + "thread_list", c -> {
            int fid = c.i("fid", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.array("threads")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("fid").getAsInt() == fid
                        && (!"1".equals(c.p("is_digest")) || t.get("digest").getAsInt() == 1)
                        && (!"1".equals(c.p("is_top")) || t.get("top").getAsInt() == 1)) {
                    list.add(t);
                }
            }
            boolean newest = "1".equals(c.p("order"));
            list.sort(Comparator.comparingLong((JsonObject t) -> newest ? first(t).get("postDate").getAsLong() : lastPost(t)).reversed());
            int total = Math.max(1, (list.size() + PAGE - 1) / PAGE);
            int page = Math.min(Math.max(1, c.i("page", 1)), total);
            JsonArray rows = new JsonArray();
            for (JsonObject t : list.subList((page - 1) * PAGE, Math.min(list.size(), page * PAGE))) {
                rows.add(row(s, t));
            }
            JsonObject r = new JsonObject();
            r.addProperty("total_page", String.valueOf(total));
            r.addProperty("current_page", String.valueOf(page));
            r.addProperty("fid", String.valueOf(fid));
            r.add("thread_list", rows);
            return StubServer.ok(r);
        });

        s.route(BBS + "thread_detail", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            JsonObject t = thread(s, c.p("tid"));
            if (t == null) {
                return StubServer.fail(1, "主题不存在");
            }
            t.addProperty("views", t.get("views").getAsInt() + 1);
            JsonArray all = t.getAsJsonArray("posts");
            List<JsonObject> posts = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                JsonObject p = all.get(i).getAsJsonObject();
                // author_id: a uid; the older thread screen sends "0" for all floors and "1" for the starter's
                String author = "1".equals(c.p("author_id")) ? first(t).get("uid").getAsString() : c.p("author_id");
                if (author == null || "0".equals(author) || author.equals(p.get("uid").getAsString())) {
                    JsonObject out = post(s, t, p);
                    out.addProperty("lou", i + 1);
                    posts.add(out);
                }
            }
            if ("1".equals(c.p("order"))) {
                Collections.reverse(posts);
            }
            int total = Math.max(1, (posts.size() + PAGE - 1) / PAGE);
            int page = c.i("page", 1);
            for (int i = 0; c.p("pid") != null && i < posts.size(); i++) {
                if (c.p("pid").equals(posts.get(i).get("pid").getAsString())) {
                    page = i / PAGE + 1;
                }
            }
            page = Math.min(Math.max(1, page), total);
            JsonArray rows = new JsonArray();
            posts.subList((page - 1) * PAGE, Math.min(posts.size(), page * PAGE)).forEach(rows::add);
            JsonObject board = board(s.db.get("forums"), t.get("fid").getAsInt());
            JsonObject r = new JsonObject();
            r.addProperty("views", t.get("views").getAsInt());
            r.addProperty("count", all.size() - 1);
            r.addProperty("isFavorite", favorite(s, uid, t) == null ? 0 : 1);
            r.addProperty("categoryName", board == null ? "" : board.get("name").getAsString());
            r.addProperty("iconUrl", board == null || !board.has("icon") ? "" : board.get("icon").getAsString());
            r.addProperty("threadName", t.get("subject").getAsString());
            r.addProperty("threadUrl", "http://bbs.portal.example/thread-" + t.get("tid").getAsString() + "-1-1.html");
            r.addProperty("totalPage", String.valueOf(total));
            r.addProperty("currentPage", String.valueOf(page));
            r.add("posts", rows);
            return StubServer.ok(r);
        });

        s.route(BBS + "check_favorite", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            boolean fav = false;
            if (c.p("tid") != null) {
                fav = favorite(s, uid, thread(s, c.p("tid"))) != null;
            } else {
                for (JsonElement e : s.array("forum_favs")) {
                    JsonObject f = e.getAsJsonObject();
                    fav |= uid.equals(f.get("uid").getAsString()) && f.get("fid").getAsString().equals(c.p("fid"));
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("is_favorite", fav ? "1" : "0");
            return StubServer.ok(r);
        });

        s.route(BBS + "thread_fav_add", c -> {
            String uid = c.uid();
            JsonObject t = thread(s, c.p("tid"));
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            if (t == null) {
                return StubServer.fail(1, "主题不存在");
            }
            if (favorite(s, uid, t) == null) {
                JsonObject f = row(s, t);
                f.addProperty("uid", uid);
                f.addProperty("favtime", System.currentTimeMillis() / 1000);
                s.array("thread_favs").add(f);
            }
            return StubServer.ok(null);
        });

        s.route(BBS + "thread_fav_del", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            List<String> tids = List.of(String.valueOf(c.p("tids")).split(","));
            JsonArray favs = s.array("thread_favs");
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject f = favs.get(i).getAsJsonObject();
                if (uid.equals(f.get("uid").getAsString()) && tids.contains(f.get("tid").getAsString())) {
                    favs.remove(i);
                }
            }
            return StubServer.ok(null);
        });

        s.route(WP + "new_thread", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            if (blank(c.p("title")) || blank(c.p("content")) || board(s.db.get("forums"), c.i("fid", 0)) == null) {
                return StubServer.fail(1, "标题、内容或版块有误");
            }
            JsonObject t = new JsonObject();
            long tid = 5000;
            for (JsonElement e : s.array("threads")) {
                tid = Math.max(tid, e.getAsJsonObject().get("tid").getAsLong());
            }
            t.addProperty("tid", tid + 1);
            t.addProperty("fid", c.i("fid", 0));
            t.addProperty("subject", c.p("title"));
            t.addProperty("digest", 0);
            t.addProperty("top", 0);
            t.addProperty("views", 0);
            t.add("posts", new JsonArray());
            t.getAsJsonArray("posts").add(newPost(s, uid, withAttach(s, c.p("content"), c.p("attach"))));
            s.array("threads").add(t);
            JsonObject r = new JsonObject();
            r.addProperty("tid", tid + 1);
            return StubServer.ok(r);
        });

        s.route(WP + "reply_thread", c -> {
            String uid = c.uid();
            JsonObject t = thread(s, c.p("tid"));
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            if (t == null || blank(c.p("content"))) {
                return StubServer.fail(1, "主题不存在或内容为空");
            }
            String content = withAttach(s, c.p("content"), c.p("attach"));
            JsonObject quoted = postOf(t, c.p("reply_pid"));
            if ("1".equals(c.p("is_quote")) && quoted != null) {
                JsonObject who = user(s, quoted.get("uid").getAsString());
                String text = quoted.get("content").getAsString().replaceAll("\\[(image|video)\\].*?\\[/\\1\\]", "");
                content = "引用 " + (who == null ? "" : who.get("userName").getAsString()) + ": "
                        + text.substring(0, Math.min(40, text.length())) + "\n" + content;
            }
            t.getAsJsonArray("posts").add(newPost(s, uid, content));
            return StubServer.ok(null);
        });

        s.route(WP + "reply_edit_context", c -> {
            JsonObject t = thread(s, c.p("tid"));
            JsonObject p = t == null ? null : postOf(t, c.p("pid"));
            if (c.uid() == null) {
                return StubServer.fail(3, "登录已过期");
            }
            if (p == null || !c.uid().equals(p.get("uid").getAsString())) {
                return StubServer.fail(1, "只能编辑自己的帖子");
            }
            return StubServer.ok(post(s, t, p));
        });

        s.route(WP + "reply_edit", c -> {
            JsonObject t = thread(s, c.p("tid"));
            JsonObject p = t == null ? null : postOf(t, c.p("pid"));
            if (c.uid() == null) {
                return StubServer.fail(3, "登录已过期");
            }
            if (p == null || !c.uid().equals(p.get("uid").getAsString()) || blank(c.p("content"))) {
                return StubServer.fail(1, "只能编辑自己的帖子, 内容不能为空");
            }
            p.addProperty("content", withAttach(s, c.p("content"), c.p("attach")));
            if (!blank(c.p("subject")) && p == t.getAsJsonArray("posts").get(0)) {
                t.addProperty("subject", c.p("subject"));
            }
            return StubServer.ok(null);
        });

        s.route(WP + "upload_image", c -> {
            byte[] file = c.uploads.get("Filedata");
            if (c.uid() == null) {
                return StubServer.fail(3, "登录已过期");
            }
            if (file == null || file.length == 0) {
                return StubServer.fail(1, "没有收到图片");
            }
            JsonArray list = s.array("attachments");
            String aid = String.valueOf(9001 + list.size());
            String path = "/attachments/" + aid + ".jpg";
            s.files.put(path, file);
            JsonObject a = new JsonObject();
            a.addProperty("aid", aid);
            a.addProperty("url", "http://bbs.portal.example" + path);
            a.addProperty("uid", c.uid());
            list.add(a);
            return StubServer.ok(a);
        });

        // The older board screen: a page of a board's threads with its sub-boards (HomeSubject, Subject rows).
        s.route(WP + "forum_list", c -> {
            int fid = c.i("fid", 0);
            JsonObject board = board(s.db.get("forums"), fid);
            if (board == null) {
                return StubServer.fail(1, "版块不存在");
            }
            String order = String.valueOf(c.p("order"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.array("threads")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("fid").getAsInt() == fid && (!"2".equals(order) || t.get("digest").getAsInt() == 1)
                        && (!"3".equals(order) || t.get("top").getAsInt() == 1)) {
                    list.add(t);
                }
            }
            list.sort(Comparator.comparingLong((JsonObject t) -> "1".equals(order) ? first(t).get("postDate").getAsLong() : lastPost(t)).reversed());
            int total = Math.max(1, (list.size() + PAGE - 1) / PAGE);
            int page = Math.min(Math.max(1, c.i("page", 1)), total);
            JsonArray rows = new JsonArray();
            for (JsonObject t : list.subList((page - 1) * PAGE, Math.min(list.size(), page * PAGE))) {
                JsonObject r = row(s, t);
                r.addProperty("tid", t.get("tid").getAsString());
                r.addProperty("fid", String.valueOf(fid));
                r.addProperty("author", r.get("author_name").getAsString());
                r.addProperty("author_id", first(t).get("uid").getAsString());
                r.addProperty("has_image", r.get("hasImage").getAsString());
                rows.add(r);
            }
            JsonObject r = new JsonObject();
            r.addProperty("fid", String.valueOf(fid));
            r.addProperty("forum_name", board.get("name").getAsString());
            r.addProperty("current_page", String.valueOf(page));
            r.addProperty("total_page", String.valueOf(total));
            r.add("sub_forum", new JsonArray());
            r.add("subject_list", rows);
            return StubServer.ok(r);
        });
        s.route(WP + "check_category_fav", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            boolean fav = false;
            for (JsonElement e : s.array("forum_favs")) {
                JsonObject f = e.getAsJsonObject();
                fav |= uid.equals(f.get("uid").getAsString()) && f.get("fid").getAsString().equals(c.p("fid"));
            }
            JsonObject r = new JsonObject();
            r.addProperty("is_favorite", fav ? "1" : "0");
            return StubServer.ok(r);
        });
        s.route(WP + "category_fav_add", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            if (board(s.db.get("forums"), c.i("fid", 0)) == null) {
                return StubServer.fail(1, "版块不存在");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid);
            f.addProperty("fid", c.i("fid", 0));
            s.array("forum_favs").add(f);
            return StubServer.ok(null);
        });
        // The older thread screen's favourite calls, by tid alone, on the same favourites.
        s.route(WP + "check_thread_fav", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            JsonObject r = new JsonObject();
            r.addProperty("is_favorite", favorite(s, uid, thread(s, c.p("tid"))) == null ? "0" : "1");
            return StubServer.ok(r);
        });
        s.route(WP + "thread_fav_add", c -> {
            String uid = c.uid();
            JsonObject t = thread(s, c.p("tid"));
            if (uid == null || t == null) {
                return uid == null ? StubServer.fail(3, "登录已过期") : StubServer.fail(1, "主题不存在");
            }
            if (favorite(s, uid, t) == null) {
                JsonObject f = row(s, t);
                f.addProperty("uid", uid);
                s.array("thread_favs").add(f);
            }
            return StubServer.ok(null);
        });
        s.route(WP + "thread_fav_del", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            JsonObject f = favorite(s, uid, thread(s, c.p("tid")));
            if (f != null) {
                s.array("thread_favs").remove(f);
            }
            return StubServer.ok(null);
        });

        s.route("vp.video.example/", c -> {
            String url = String.valueOf(c.p("url"));
            String play = "http://vp.video.example/play?src=" + URLEncoder.encode(url, StandardCharsets.UTF_8);
            JsonObject r = new JsonObject();
            r.addProperty("parsed", url.contains("ku6") || url.contains("youku") ? 1 : 0);
            r.addProperty("videoType", url.contains("ku6") ? "ku6" : url.contains("youku") ? "youku" : "other");
            r.addProperty("url", play);
            r.addProperty("iframe", "<iframe src=\"" + play + "\"></iframe>");
            r.addProperty("mobile", play);
            r.addProperty("html", url);
            return StubServer.ok(r);
        });
        s.route("vp.video.example/play", c -> "<html><head><title>视频</title></head><body><video src=\""
                + c.p("src") + "\" controls></video></body></html>");
    }

    /** A list row, in the shape of ui.bbs.vo.Thread (also kept as a favourite); last_post in ms, as the list shows it. */
    private static JsonObject row(StubServer s, JsonObject t) {
        JsonObject firstPost = first(t);
        JsonObject author = user(s, firstPost.get("uid").getAsString());
        boolean image = false;
        for (JsonElement p : t.getAsJsonArray("posts")) {
            image |= p.getAsJsonObject().get("content").getAsString().contains("[image]");
        }
        JsonObject r = new JsonObject();
        r.addProperty("tid", t.get("tid").getAsLong());
        r.addProperty("fid", t.get("fid").getAsInt());
        r.addProperty("subject", t.get("subject").getAsString());
        r.addProperty("author_name", author == null ? "" : author.get("userName").getAsString());
        r.addProperty("replies", String.valueOf(t.getAsJsonArray("posts").size() - 1));
        r.addProperty("views", t.get("views").getAsString());
        r.addProperty("last_post", String.valueOf(lastPost(t) * 1000));
        r.addProperty("hasImage", image ? 1 : 0);
        return r;
    }

    /** A floor, in the shape of model.Post. */
    private static JsonObject post(StubServer s, JsonObject t, JsonObject p) {
        JsonObject author = user(s, p.get("uid").getAsString());
        JsonObject u = new JsonObject();
        u.addProperty("uid", p.get("uid").getAsString());
        u.addProperty("userName", author == null ? "" : author.get("userName").getAsString());
        u.addProperty("avatar", author == null || !author.has("avatar") ? "" : author.get("avatar").getAsString());
        JsonObject r = new JsonObject();
        r.addProperty("pid", p.get("pid").getAsString());
        r.addProperty("tid", t.get("tid").getAsString());
        r.addProperty("lou", t.getAsJsonArray("posts").asList().indexOf(p) + 1);
        r.addProperty("content", p.get("content").getAsString());
        r.addProperty("postDate", p.get("postDate").getAsLong());
        r.addProperty("fromClient", p.get("fromClient").getAsString());
        r.add("user", u);
        return r;
    }

    private static JsonObject newPost(StubServer s, String uid, String content) {
        long pid = 60000;
        for (JsonElement e : s.array("threads")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("posts")) {
                pid = Math.max(pid, p.getAsJsonObject().get("pid").getAsLong());
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("pid", String.valueOf(pid + 1));
        p.addProperty("uid", uid);
        p.addProperty("postDate", System.currentTimeMillis() / 1000);
        p.addProperty("fromClient", "android");
        p.addProperty("content", content);
        return p;
    }

    /** Appends the uploaded pictures that the attach list names ([{"id":aid,"desc":..}]). */
    private static String withAttach(StubServer s, String content, String attach) {
        StringBuilder out = new StringBuilder(content);
        if (!blank(attach)) {
            for (JsonElement e : JsonParser.parseString(attach).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                for (JsonElement up : s.array("attachments")) {
                    if (up.getAsJsonObject().get("aid").getAsString().equals(a.get("id").getAsString())) {
                        out.append("[image]").append(up.getAsJsonObject().get("url").getAsString()).append("[/image]");
                        out.append(a.has("desc") && !a.get("desc").isJsonNull() ? a.get("desc").getAsString() : "");
                    }
                }
            }
        }
        return out.toString();
    }

    private static JsonObject favorite(StubServer s, String uid, JsonObject t) {
        for (JsonElement e : s.array("thread_favs")) {
            JsonObject f = e.getAsJsonObject();
            if (t != null && uid.equals(f.get("uid").getAsString()) && f.get("tid").getAsString().equals(t.get("tid").getAsString())) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject thread(StubServer s, String tid) {
        return StubServer.byKey(s.array("threads"), "tid", tid);
    }

    private static JsonObject postOf(JsonObject t, String pid) {
        return StubServer.byKey(t.getAsJsonArray("posts"), "pid", pid);
    }

    private static JsonObject user(StubServer s, String uid) {
        return StubServer.byKey(s.array("users"), "uid", uid);
    }

    /** The board with this id anywhere in the forums data (brands hold boards, boards sub-boards). */
    private static JsonObject board(JsonElement e, int fid) {
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject found = board(x, fid);
                if (found != null) {
                    return found;
                }
            }
        } else if (e != null && e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.has("name") && o.get("id").getAsString().equals(String.valueOf(fid))) {
                return o;
            }
            for (String key : o.keySet()) {
                JsonObject found = board(o.get(key), fid);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject first(JsonObject t) {
        return t.getAsJsonArray("posts").get(0).getAsJsonObject();
    }

    private static long lastPost(JsonObject t) {
        JsonArray posts = t.getAsJsonArray("posts");
        return posts.get(posts.size() - 1).getAsJsonObject().get("postDate").getAsLong();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
