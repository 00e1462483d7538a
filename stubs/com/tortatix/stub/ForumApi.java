/* Part of the stand-in server (see StubServer): boards, collected boards, search. */
package com.tortatix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class ForumApi {
    private static final String BBS = "bbs.portal.example/api/app/api.php?api=";

    private ForumApi() {
    }

    static void register(StubServer s) {
        // groups of brands (each with its boards) or of boards, as data.json holds them
        s.route(BBS + "forum_list", c -> StubServer.ok(s.array("forums")));
        s.route(BBS + "forum_fav_add", c -> {
            String uid = c.uid();
            JsonObject board = board(s, c.p("fid"));
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            } else if (board == null) {
                return StubServer.fail(1, "版块不存在");
            }
            FavoriteApi.remove(s, "forum_favs", "fid", uid, c.p("fid"));
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid);
            f.add("fid", board.get("id"));
            s.array("forum_favs").add(f);
            return StubServer.ok(null);
        });
        s.route(BBS + "forum_fav_del", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            FavoriteApi.remove(s, "forum_favs", "fid", uid, String.valueOf(c.p("fids")));
            return StubServer.ok(null);
        });
        s.route(BBS + "forum_fav_list", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            List<String> fids = FavoriteApi.ids(s, "forum_favs", "fid", uid);
            int page = FavoriteApi.page(c, fids.size());
            JsonArray list = new JsonArray();
            for (String fid : FavoriteApi.slice(fids, page)) {
                JsonObject b = board(s, fid);
                if (b != null) {
                    list.add(b);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("current_page", page);
            r.addProperty("total_page", FavoriteApi.pages(fids.size()));
            r.add("forum_list", list);
            return StubServer.ok(r);
        });
        s.route(BBS + "search", c -> {
            String keyword = c.p("keyword") == null ? "" : c.p("keyword").trim();
            String fid = c.p("fid") == null ? "" : c.p("fid");
            if (keyword.isEmpty()) {
                return StubServer.fail(6, "请输入搜索关键字");
            }
            JsonArray found = new JsonArray();
            for (JsonElement e : s.array("threads")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("subject").getAsString().contains(keyword)
                        && (fid.isEmpty() || fid.equals(t.get("fid").getAsString()))) {
                    found.add(thread(s, t));
                }
            }
            int count = Math.max(1, c.i("count", 20));
            int total = (found.size() + count - 1) / count;
            int page = Math.max(1, Math.min(c.i("page", 1), Math.max(total, 1)));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * count; i < Math.min(found.size(), page * count); i++) {
                list.add(found.get(i));
            }
            JsonObject r = new JsonObject();
            r.addProperty("totalPage", String.valueOf(total));
            r.addProperty("currentPage", String.valueOf(page));
            r.add("threadList", list);
            return StubServer.ok(r);
        });
    }

    /** The board with this id (as a string), from any group or brand, or null. */
    static JsonObject board(StubServer s, String fid) {
        for (JsonElement g : s.array("forums")) {
            JsonArray boards = new JsonArray();
            JsonObject group = g.getAsJsonObject();
            if (group.has("subforum")) {
                boards.addAll(group.getAsJsonArray("subforum"));
            }
            if (group.has("brand")) {
                for (JsonElement b : group.getAsJsonArray("brand")) {
                    boards.addAll(b.getAsJsonObject().getAsJsonArray("subforum"));
                }
            }
            for (JsonElement b : boards) {
                if (b.getAsJsonObject().get("id").getAsString().equals(fid)) {
                    return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A thread row as lists show it: author, replies, views, last post time, whether it has images. */
    static JsonObject thread(StubServer s, JsonObject t) {
        JsonArray posts = t.getAsJsonArray("posts");
        JsonObject first = posts.get(0).getAsJsonObject();
        JsonObject author = AccountApi.find(s, "uid", first.get("uid").getAsString());
        boolean image = false;
        for (JsonElement p : posts) {
            image |= p.getAsJsonObject().get("content").getAsString().contains("[image]");
        }
        JsonObject r = new JsonObject();
        r.add("tid", t.get("tid"));
        r.add("fid", t.get("fid"));
        r.add("subject", t.get("subject"));
        r.addProperty("author_name", author == null ? "" : author.get("userName").getAsString());
        r.addProperty("replies", String.valueOf(posts.size() - 1));
        r.addProperty("views", t.get("views").getAsString());
        r.addProperty("last_post", String.valueOf(posts.get(posts.size() - 1).getAsJsonObject().get("postDate").getAsLong() * 1000));
        r.addProperty("hasImage", image ? 1 : 0);
        return r;
    }
}
