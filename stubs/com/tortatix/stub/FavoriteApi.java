/* Part of the stand-in server (see StubServer): favourite threads, boards and news. */
package com.tortatix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favourites in s.db, as ThreadApi keeps them: "forum_favs" [{uid, fid}] and "thread_favs"
 * [{uid, tid, ...}], oldest first. The board menu (forum_fav_add / _del), the thread menu
 * (ThreadApi's thread_fav_add / _del, check_favorite) and these lists share them. Favourite news
 * are "news_favs" [{uid, id}], seeded only.
 */
final class FavoriteApi {
    private static final String BBS = "bbs.portal.example/api/app/api.php?api=";
    private static final String WP = "wpapi.portal.example/api/app/api.php?api=";
    private static final String NEWS = "wpapi.portal.example/news/favorite/";
    /** items a page in the favourite lists */
    static final int PAGE = 5;

    private FavoriteApi() {
    }

    static void register(StubServer s) {
        s.route(BBS + "thread_fav_list", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            List<String> tids = ids(s, "thread_favs", "tid", uid);
            int page = page(c, tids.size());
            JsonArray list = new JsonArray();
            for (String tid : slice(tids, page)) {
                JsonObject t = StubServer.byKey(s.array("threads"), "tid", tid);
                if (t != null) {
                    JsonObject row = new JsonObject();
                    row.add("tid", t.get("tid"));
                    row.add("fid", t.get("fid"));
                    row.add("subject", t.get("subject"));
                    list.add(row);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("current_page", page);
            r.addProperty("total_page", pages(tids.size()));
            r.add("subject", list);
            return StubServer.ok(r);
        });
        s.route(WP + "category_fav_list", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            List<String> fids = ids(s, "forum_favs", "fid", uid);
            int page = page(c, fids.size());
            JsonArray list = new JsonArray();
            for (String fid : slice(fids, page)) {
                JsonObject b = ForumApi.board(s, fid);
                if (b != null) {
                    JsonObject row = new JsonObject();
                    row.add("fid", b.get("id"));
                    row.add("title", b.get("name"));
                    row.add("imagepath", b.get("icon"));
                    list.add(row);
                }
            }
            JsonObject r = new JsonObject();
            r.add("category_list", list);
            r.addProperty("current_page", String.valueOf(page));
            r.addProperty("total_page", String.valueOf(pages(fids.size())));
            return StubServer.ok(r);
        });
        s.route(WP + "category_fav_del", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            remove(s, "forum_favs", "fid", uid, c.p("fid"));
            return StubServer.ok(null);
        });
        s.route(WP + "category_fav_clear", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            remove(s, "forum_favs", "fid", uid, null);
            return StubServer.ok(null);
        });
        // Favourite news, newest first, from "startIndex" up to the index "chunkSize" (as news/list).
        s.route(NEWS + "list", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            List<String> ids = ids(s, "news_favs", "id", uid);
            int end = Math.min(ids.size(), c.i("chunkSize", ids.size()));
            JsonArray list = new JsonArray();
            for (String id : ids.subList(Math.min(end, Math.max(0, c.i("startIndex", 0))), end)) {
                JsonObject n = StubServer.byKey(s.array("news"), "id", id);
                if (n != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("newsId", id);
                    row.add("title", n.get("title"));
                    row.add("photoUrl", n.get("titlepic"));
                    list.add(row);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("totalCount", ids.size());
            r.add("newsList", list);
            return StubServer.ok(r);
        });
        s.route(NEWS + "delete", c -> {
            String uid = c.uid();
            if (uid == null) {
                return StubServer.fail(3, "登录已过期");
            }
            remove(s, "news_favs", "id", uid, c.p("newsId"));
            return StubServer.ok(null);
        });
    }

    /** The user's favourite ids (field "fid", "tid" or "id") of the list under key, newest first. */
    static List<String> ids(StubServer s, String key, String field, String uid) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : s.array(key)) {
            JsonObject f = e.getAsJsonObject();
            if (uid.equals(f.get("uid").getAsString())) {
                ids.add(0, f.get(field).getAsString());
            }
        }
        return ids;
    }

    /** Removes the user's favourites whose field is in the comma list ("12,34"); all of them for null. */
    static void remove(StubServer s, String key, String field, String uid, String ids) {
        List<String> gone = ids == null ? null : Arrays.asList(ids.split(","));
        JsonArray favs = s.array(key);
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject f = favs.get(i).getAsJsonObject();
            if (uid.equals(f.get("uid").getAsString()) && (gone == null || gone.contains(f.get(field).getAsString()))) {
                favs.remove(i);
            }
        }
    }

    static int pages(int size) {
        return Math.max(1, (size + PAGE - 1) / PAGE);
    }

    /** The page asked for, kept within 1..pages. */
    static int page(StubServer.Call c, int size) {
        return Math.max(1, Math.min(c.i("page", 1), pages(size)));
    }

    static List<String> slice(List<String> ids, int page) {
        return ids.subList(Math.min(ids.size(), (page - 1) * PAGE), Math.min(ids.size(), page * PAGE));
    }
}
