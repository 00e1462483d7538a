/* Part of the stand-in server (see StubServer): news list and article, update info. */
package com.tortatix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NewsApi {
    private static final String WP = "wpapi.portal.example/";
    private static final String[] SUMMARY_KEYS = {"id", "classid", "title", "titlepic", "topImageUrl", "writer", "befrom", "newstime", "commentNumber"};
    private static final String[] DETAIL_KEYS = {"id", "classid", "title", "writer", "befrom", "newstext", "newstime", "keyid"};

    private NewsApi() {
    }

    static void register(StubServer s) {
        // One page of news, newest first: the app sends the first index and, as "chunkSize", the index
        // after the last one (startIndex + 10). The top stories come with every page.
        s.route(WP + "news/list", c -> {
            List<JsonObject> all = newestFirst(s);
            int start = Math.max(0, c.i("startIndex", 0));
            int end = Math.min(all.size(), c.i("chunkSize", start + 10));
            JsonArray top = new JsonArray();
            JsonArray page = new JsonArray();
            for (JsonObject n : all) {
                if (n.has("top") && n.get("top").getAsBoolean()) {
                    top.add(summary(n));
                }
            }
            for (int i = start; i < end; i++) {
                page.add(summary(all.get(i)));
            }
            JsonObject r = new JsonObject();
            r.add("top", top);
            r.add("news", page);
            r.addProperty("currentIndex", start);
            r.addProperty("nextIndex", Math.max(start, end));
            return StubServer.ok(r);
        });
        s.route(WP + "news/detail", c -> {
            for (JsonObject n : newestFirst(s)) {
                if (n.get("id").getAsString().equals(c.p("id"))) {
                    JsonObject r = copy(n, DETAIL_KEYS);
                    r.addProperty("url", "http://" + WP + "news/" + n.get("id").getAsString() + ".html");
                    r.addProperty("truetime", n.get("newstime").getAsLong());
                    return StubServer.ok(r);
                }
            }
            return StubServer.fail(1, "新闻不存在");
        });
        // Update info read after the first news load (version, url, description, forceupdate "0" = forced).
        s.route("download.news-app.example/client/app_android_update.html", c -> updateInfo(s));
    }

    static JsonObject updateInfo(StubServer s) {
        JsonObject r = new JsonObject();
        r.add("result", s.db.getAsJsonObject("update").getAsJsonObject("info").deepCopy());
        return r;
    }

    private static List<JsonObject> newestFirst(StubServer s) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.array("news")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(b.get("newstime").getAsLong(), a.get("newstime").getAsLong()));
        return all;
    }

    /** A list row: the summary goes out as "newstext". */
    private static JsonObject summary(JsonObject n) {
        JsonObject r = copy(n, SUMMARY_KEYS);
        r.add("newstext", n.get("summary"));
        return r;
    }

    private static JsonObject copy(JsonObject n, String[] keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (n.has(k)) {
                r.add(k, n.get(k));
            }
        }
        return r;
    }
}
