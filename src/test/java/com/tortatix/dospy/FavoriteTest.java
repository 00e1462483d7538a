/*
 * Robolectric tests for the favourites centre, which the test opens from the left menu after
 * logging in. The centre has tabs for favourite threads, favourite boards, favourite news and a
 * favourite-board list. Each test seeds or reads the stub server's JSON arrays (`threads`, `news`,
 * `forums` and the `*_favs` lists). It drives the UI by clicks, dialog taps and direct calls to
 * the refresh listener. It then waits until both the visible rows and the server's favourites
 * reach the expected state. The helpers `start`, `login`, `fragment`, `pull`, `find`, `tap` and
 * `toast` come from `ForumTest` or `AppTestBase`.
 */
package com.tortatix.dospy;

import static com.tortatix.dospy.ForumTest.find;
import static com.tortatix.dospy.ForumTest.fragment;
import static com.tortatix.dospy.ForumTest.login;
import static com.tortatix.dospy.ForumTest.start;
import static com.tortatix.dospy.ForumTest.tap;
import static com.tortatix.dospy.ForumTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.ui.favorite.FragmentCollectNews;
import com.tortatix.dospy.ui.favorite.FragmentCollectSubject;
import com.tortatix.dospy.ui.favorite.FragmentCollectThread;
import com.tortatix.dospy.ui.favorite.FragmentMyFavoriteForum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The favourites centre from the left menu: favourite threads, favourite boards, the favourite-board list. */
public class FavoriteTest extends AppTestBase {

    /**
     * Logging in must come before the collection click, and the returned activity is the one that
     * click started. It is not driven by a controller, so tests that need pause and resume build
     * their own instead.
     */
    private FragmentActivity openFavourites() throws Exception {
        ActivityDospyCore core = start();
        login(core);
        core.findViewById(R.id.collection_title).performClick();
        return (FragmentActivity) next(core);
    }

    /**
     * Picks the id field from the key. For example, "forum_favs" reads "fid" and "thread_favs"
     * reads "tid". Any other key also gets "tid", so the news tests call `ForumTest.favs` directly
     * with "id".
     */
    private java.util.List<String> favs(String key) {
        return ForumTest.favs(server, key, key.startsWith("forum") ? "fid" : "tid");
    }

    /**
     * Finds the tab's fragment and returns the inner `ListView` of its `mlistview` pull-to-refresh
     * wrapper. Header and footer views are part of its count.
     */
    private static ListView rows(FragmentActivity a, Class<? extends android.support.v4.app.Fragment> tab) {
        return ((PullToRefreshListView) fragment(a, tab).getView().findViewById(R.id.mlistview)).getRefreshableView();
    }

    @Test
    public void favouriteThreadsListAndDelete() throws Exception {
        FragmentActivity favourites = openFavourites();
        ListView rows = rows(favourites, FragmentCollectThread.class);
        // Row counts subtract the header and footer views, so 3 means three favourite threads are
        // loaded.
        waitFor("three threads", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
        favourites.findViewById(R.id.edit).performClick();
        // Deleting with nothing checked and confirming must only show the "select none" toast.
        favourites.findViewById(R.id.delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.ensure));
        assertEquals(app().getString(R.string.toast_select_none), toast());
        // Checks the row at visible child index 1, then deletes it with a second confirmed dialog.
        rows.getChildAt(1).findViewById(R.id.select).performClick();
        favourites.findViewById(R.id.delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.ensure));
        // The server list must drop from 3 to 2 entries before the list is checked for two rows.
        waitFor("one deleted", () -> favs("thread_favs").size() == 2);
        waitFor("two left", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        tap(rows, "求推荐一款千元机");
        Intent thread = shadowOf(favourites).getNextStartedActivity();
        // A surviving row opens the thread screen with the `Thread` parcel under "subject", and
        // that parcel carries tid 5003.
        assertEquals(5003, ((com.tortatix.dospy.ui.bbs.vo.Thread) thread.getParcelableExtra("subject")).getTid());
    }

    @Test
    public void favouriteThreadsStartAgainFromPageOneOnReturn() throws Exception {
        // Adds three copies of thread 3 with tids 5101 to 5103 and favourites them for uid 1001,
        // so the list spans more than one page.
        for (int tid = 5101; tid <= 5103; tid++) {
            JsonObject thread = server.array("threads").get(3).getAsJsonObject().deepCopy();
            thread.addProperty("tid", tid);
            thread.addProperty("subject", "收藏" + tid);
            server.array("threads").add(thread);
            server.array("thread_favs").add(com.google.gson.JsonParser.parseString("{uid:'1001',tid:" + tid + "}"));
        }
        ActivityDospyCore core = start();
        login(core);
        core.findViewById(R.id.collection_title).performClick();
        // The started intent is built into a controller instead of using `next`, so the screen can
        // be paused and resumed later.
        ActivityController<ActivityDospyBase> favourites = Robolectric.buildActivity(ActivityDospyBase.class, shadowOf(core).getNextStartedActivity()).setup();
        ListView rows = rows(favourites.get(), FragmentCollectThread.class);
        // The first page shows 5 rows, and pulling up adds the sixth.
        waitFor("page 1", () -> ThreadTest.count(rows) == 5);
        ForumTest.pull((PullToRefreshBase) fragment(favourites.get(), FragmentCollectThread.class).getView().findViewById(R.id.mlistview), true);
        waitFor("page 2 added", () -> ThreadTest.count(rows) == 6);
        // Opening a thread before pause and resume mimics leaving the screen and coming back.
        tap(rows, "新机上手: 屏幕与续航");
        favourites.pause().resume();
        // After resuming, the list must be back to page one: 5 rows, including the newest copy
        // "收藏5103".
        waitFor("page 1 again", () -> ThreadTest.count(rows) == 5 && find(rows, "收藏5103") != null);
    }

    @Test
    public void favouriteBoardsTabOpensABoard() throws Exception {
        FragmentActivity favourites = openFavourites();
        tap(favourites, app().getString(R.string.bbs_collection_partition));
        android.view.View boards = fragment(favourites, FragmentCollectSubject.class).getView();
        // The boards tab loads asynchronously, so the test waits for both boards before tapping.
        waitFor("the boards", () -> find(boards, "灌水区") != null && find(boards, "星辰刷机") != null);
        tap(boards, "灌水区");
        // Tapping that board must start the board screen with fid 31.
        assertEquals(31, shadowOf(favourites).getNextStartedActivity().getIntExtra("fid", 0));
    }

    @Test
    public void favouriteNewsTabListsDeletesAndOpensNews() throws Exception {
        FragmentActivity favourites = openFavourites();
        tap(favourites, app().getString(R.string.core_news));
        ListView rows = rows(favourites, FragmentCollectNews.class);
        waitFor("three news", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
        assertNotNull(find(rows, "星辰新机发布: 六寸屏与双摄"));
        favourites.findViewById(R.id.edit).performClick();
        // Lets the edit-mode change reach the rows before a row's select box is clicked.
        settle();
        rows.getChildAt(1).findViewById(R.id.select).performClick();
        favourites.findViewById(R.id.delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.ensure));
        // The news ids are read with field "id"; the check requires that exactly the entry "304"
        // is removed.
        waitFor("deleted", () -> ForumTest.favs(server, "news_favs", "id").size() == 2);
        assertFalse(ForumTest.favs(server, "news_favs", "id").contains("304"));
        waitFor("row gone", () -> find(rows, "平板市场第三季度报告") == null);
        tap(rows, "系统更新推送: 修复耗电问题");
        // News is opened by string id under "news_id", not by a parcel.
        assertEquals("303", shadowOf(favourites).getNextStartedActivity().getStringExtra("news_id"));
    }

    @Test
    public void favouriteNewsPagesOnPastThirtyEntries() throws Exception {
        // Adds 30 favourite news items (ids 401 to 430) to the 3 already on the server, for 33 in
        // all.
        for (int id = 401; id <= 430; id++) {
            JsonObject news = server.array("news").get(0).getAsJsonObject().deepCopy();
            news.addProperty("id", id);
            news.addProperty("title", "收藏" + id);
            server.array("news").add(news);
            server.array("news_favs").add(com.google.gson.JsonParser.parseString("{uid:'1001',id:" + id + "}"));
        }
        FragmentActivity favourites = openFavourites();
        tap(favourites, app().getString(R.string.core_news));
        ListView rows = rows(favourites, FragmentCollectNews.class);
        PullToRefreshBase list = (PullToRefreshBase) fragment(favourites, FragmentCollectNews.class).getView().findViewById(R.id.mlistview);
        // Traces 10, 20 and 30 rows, pulling up after each. A page size of 10 leaves 3 for a
        // fourth page.
        for (int shown = 10; shown < 40; shown += 10) {
            // The lambda needs an effectively final copy of the loop counter.
            final int page = shown;
            waitFor(page + " news", () -> ThreadTest.count(rows) == page);
            ForumTest.pull(list, true);
        }
        waitFor("all 33 news", () -> ThreadTest.count(rows) == 33);
    }

    @Test
    public void favouriteBoardListDeletesALongPressedRow() throws Exception {
        FragmentActivity favourites = openFavourites();
        tap(favourites, app().getString(R.string.activity_name));
        ListView rows = rows(favourites, FragmentMyFavoriteForum.class);
        // The board list shows 5 rows per page.
        waitFor("page 1", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 5);
        // Calls the long-click listener directly on child 1 at position 1, which opens the confirm
        // dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.ensure));
        // The server drops from 6 to 5 entries, and fid 31 must be the one removed.
        waitFor("deleted", () -> favs("forum_favs").size() == 5);
        assertFalse(favs("forum_favs").contains("31"));
        waitFor("row gone", () -> find(rows, "灌水区") == null);
        assertNotNull(find(rows, "星辰二手"));
    }

    @Test
    public void favouriteBoardListGoesBackOnePageWhenTheLastPageEmpties() throws Exception {
        // Adds boards 41 to 45 under forum group 1 and favourites them. That makes 11 favourites,
        // which split into pages of 5, 5 and 1.
        for (int fid = 41; fid <= 45; fid++) {
            server.array("forums").get(1).getAsJsonObject().getAsJsonArray("subforum")
                    .add(com.google.gson.JsonParser.parseString("{id:" + fid + ",name:'版块" + fid + "',icon:'',color:'',desc:''}"));
            server.array("forum_favs").add(com.google.gson.JsonParser.parseString("{uid:'1001',fid:" + fid + "}"));
        }
        FragmentActivity favourites = openFavourites();
        tap(favourites, app().getString(R.string.activity_name));
        ListView rows = rows(favourites, FragmentMyFavoriteForum.class);
        PullToRefreshBase list = (PullToRefreshBase) fragment(favourites, FragmentMyFavoriteForum.class).getView().findViewById(R.id.mlistview);
        waitFor("page 1", () -> find(rows, "版块45") != null);
        ForumTest.pull(list, true);
        waitFor("page 2", () -> find(rows, "灌水区") != null);
        ForumTest.pull(list, true);
        // Page three holds only one row, so deleting it leaves that page empty.
        waitFor("page 3", () -> ThreadTest.count(rows) == 1 && find(rows, "星辰手机综合") != null);
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.ensure));
        // The removed row is expected to be fid 11.
        waitFor("deleted", () -> !favs("forum_favs").contains("11"));
        // With page three empty, the list must fall back to showing page two's 5 rows rather than
        // an empty list.
        waitFor("page 2 again", () -> ThreadTest.count(rows) == 5 && find(rows, "灌水区") != null);
    }
}
