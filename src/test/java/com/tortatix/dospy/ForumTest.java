/*
 * Robolectric tests for the forum tab: brand boards and their "more" screen, frequently used
 * boards, collected boards with paging and deletion, thread search with a page picker, and
 * favouring a board from its menu. The static helpers here (starting the app, logging in, finding
 * nested fragments, triggering a pull refresh, reading the server's favourite ids and the local
 * used-board table) are shared with `FavoriteTest`. The tests compare state in two places: the
 * stub server's JSON `db`, and the app's own `DBInstance` and preferences.
 */
package com.tortatix.dospy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.ui.bbs.FragmentCollectForum;
import com.tortatix.dospy.ui.bbs.FragmentFavoriteForum;
import com.tortatix.dospy.ui.bbs.vo.Thread;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonTab;
import com.tortatix.dospy.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The forum tab: boards by brand, frequently used, collected boards, thread search, favouring a board. */
public class ForumTest extends AppTestBase {

    static ActivityDospyCore start() throws Exception {
        return startApp();
    }

    /** The shown fragment of this type, looked for through the child fragments too. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Walks the fragments breadth-first, appending each fragment's child fragments to a
        // private copy as it goes. The first instance of the type in that order is returned, and
        // `AssertionError` is thrown if there is none.
        List<Fragment> list = new java.util.ArrayList<Fragment>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < list.size(); i++) {
            Fragment f = list.get(i);
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Null entries are skipped here; `isInstance` already returns false for them.
            if (f != null && f.getChildFragmentManager().getFragments() != null) {
                list.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Pulls the list down (false) or up (true). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshBase list, boolean up) throws Exception {
        // Reads the private `OnRefreshListener2` by reflection and calls it directly, which skips
        // the touch gesture. If that field is null, the call below throws `NullPointerException`.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(list);
        if (up) {
            // Pulling up is what loads the next page in these tests.
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
    }

    /** Logs in as liming through the left menu's login screen. */
    static void login(ActivityDospyCore core) throws Exception {
        // Must be called on the core screen. The login screen is the activity this click starts.
        core.findViewById(R.id.ib_login).performClick();
        Activity login = next(core);
        ((EditText) login.findViewById(R.id.et_username)).setText("liming");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        login.findViewById(R.id.login_button).performClick();
        // Login finishes asynchronously, so the test waits until the application holds a user.
        waitFor("login", () -> DospyApplication.getInstance().getUser() != null);
    }

    static ActivityDospyCore openForums(boolean loggedIn) throws Exception {
        ActivityDospyCore core = start();
        if (loggedIn) {
            login(core);
        }
        core.findViewById(R.id.core_bbs).performClick();
        // The board list loads asynchronously; the test waits for one of its group names to
        // appear.
        waitFor("the board list", () -> find(core, "手机与平板") != null);
        return core;
    }

    /** liming's favourite ids (field "fid" or "tid") of the server's list under key. */
    static List<String> favs(com.tortatix.stub.StubServer server, String key, String field) {
        // Keeps only entries whose uid, read as a string, is "1001". Ids come back as strings, so
        // `{uid:'1001',fid:41}` gives "41".
        List<String> ids = new java.util.ArrayList<String>();
        for (com.google.gson.JsonElement e : server.db.getAsJsonArray(key)) {
            if ("1001".equals(e.getAsJsonObject().get("uid").getAsString())) {
                ids.add(e.getAsJsonObject().get(field).getAsString());
            }
        }
        return ids;
    }

    static boolean used(int fid) {
        // Does a linear scan of the app's local favourite-forum table. The tests use that table as
        // the record of frequently used boards.
        for (com.tortatix.dospy.ui.bbs.vo.Forum f : DBInstance.getInstance(app()).getAllFavoriteForum()) {
            if (f.getId() == fid) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void brandShowsThreeBoardsAndMoreOpensAllOfThem() throws Exception {
        ActivityDospyCore core = openForums(false);
        tap(core, "星辰");
        assertNotNull(find(core, "星辰手机综合"));
        assertNotNull(find(core, "星辰刷机"));
        // A brand shows only its first boards inline; the remaining ones appear only on the "more"
        // screen.
        assertNull(find(core, "星辰配件"));
        tap(core, "更多");
        Activity more = next(core);
        assertNotNull(find(more, "星辰配件"));
        tap(more, "星辰二手");
        Intent board = shadowOf(more).getNextStartedActivity();
        assertEquals(15, board.getIntExtra("fid", 0));
        assertEquals("星辰二手", board.getStringExtra("fname"));
        // The preference list is updated at once, but the database row may come later, so that
        // check waits.
        assertTrue(AppPreferences.getInstance(app()).getUsedForums().contains("15"));
        waitFor("saved as used", () -> used(15));
    }

    @Test
    public void brandWithFewBoardsOpensTheTappedOne() throws Exception {
        ActivityDospyCore core = openForums(false);
        // This brand has few boards, so tapping one opens it directly instead of going through a
        // "more" screen.
        tap(core, "蓝海");
        tap(core, "蓝海手表");
        Intent board = shadowOf(core).getNextStartedActivity();
        assertEquals(22, board.getIntExtra("fid", 0));
        assertEquals("蓝海手表", board.getStringExtra("fname"));
    }

    @Test
    public void tappedBoardsShowUnderFrequentlyUsed() throws Exception {
        ActivityDospyCore core = openForums(false);
        tap(core, "综合");
        tap(core, "灌水区");
        assertEquals(31, shadowOf(core).getNextStartedActivity().getIntExtra("fid", 0));
        tap(core, "站务");
        // Both taps queued intents and database writes. The test waits for both writes before
        // switching tabs.
        waitFor("both saved", () -> used(31) && used(32));
        tap(core, app().getString(R.string.bbs_common_used_partition));
        View used = fragment(core, FragmentFavoriteForum.class).getView();
        assertNotNull(find(used, "站务"));
        // Clears the queued intent from the second tap, so the next check reads only the intent
        // from the frequently used tab.
        shadowOf(core).clearNextStartedActivities();
        tap(used, "灌水区");
        assertEquals("灌水区", shadowOf(core).getNextStartedActivity().getStringExtra("fname"));
    }

    @Test
    public void collectedBoardsPageAndDelete() throws Exception {
        ActivityDospyCore core = openForums(true);
        tap(core, app().getString(R.string.bbs_collect_partition));
        FragmentCollectForum collected = fragment(core, FragmentCollectForum.class);
        // Loads 5 collected boards on page one and 6 after a pull-up, so the server holds 6
        // favourites.
        waitFor("page 1", () -> collected.collectAdapter.getCount() == 5);
        pull((PullToRefreshBase) collected.getView().findViewById(R.id.mlistview), true);
        waitFor("page 2 added", () -> collected.collectAdapter.getCount() == 6);
        core.findViewById(R.id.edit).performClick();
        core.findViewById(R.id.delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.ensure));
        assertEquals(app().getString(R.string.toast_select_none), toast());
        // Confirming a delete with nothing checked must show the toast and leave the server at 6.
        assertEquals(6, favs(server, "forum_favs", "fid").size());
        ListView rows = ((PullToRefreshListView) collected.getView().findViewById(R.id.mlistview)).getRefreshableView();
        rows.getChildAt(1).findViewById(R.id.select).performClick();
        rows.getChildAt(2).findViewById(R.id.select).performClick();
        core.findViewById(R.id.delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.ensure));
        // Two checked rows are deleted, bringing both the adapter and the server down from 6 to 4.
        waitFor("two deleted", () -> collected.collectAdapter.getCount() == 4);
        assertEquals(4, favs(server, "forum_favs", "fid").size());
    }

    @Test
    public void collectedBoardsSelectAllThenUncheckKeepsTheUncheckedBoard() throws Exception {
        ActivityDospyCore core = openForums(true);
        tap(core, app().getString(R.string.bbs_collect_partition));
        FragmentCollectForum collected = fragment(core, FragmentCollectForum.class);
        waitFor("page 1", () -> collected.collectAdapter.getCount() == 5);
        core.findViewById(R.id.edit).performClick();
        ((android.widget.CheckBox) collected.getView().findViewById(R.id.choose_all_cb)).setChecked(true);
        settle();
        ListView rows = ((PullToRefreshListView) collected.getView().findViewById(R.id.mlistview)).getRefreshableView();
        // Unchecks one row, so confirming deletes 4 of the 6. That leaves 1 row in the adapter and
        // 2 on the server, and the adapter's remaining board must be one of them.
        rows.getChildAt(1).findViewById(R.id.select).performClick();
        core.findViewById(R.id.delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.ensure));
        waitFor("four deleted", () -> collected.collectAdapter.getCount() == 1);
        assertEquals(2, favs(server, "forum_favs", "fid").size());
        assertTrue(favs(server, "forum_favs", "fid").contains(String.valueOf(collected.collectAdapter.getForum(0).getId())));
    }

    @Test
    public void collectedBoardsStartAgainFromPageOneOnReturn() throws Exception {
        // Builds the core activity through a controller instead of `start` so that it can be
        // paused and resumed.
        ActivityController<ActivityDospyCore> controller = Robolectric.buildActivity(ActivityDospyCore.class).setup();
        ActivityDospyCore core = controller.get();
        login(core);
        core.findViewById(R.id.core_bbs).performClick();
        tap(core, app().getString(R.string.bbs_collect_partition));
        FragmentCollectForum collected = fragment(core, FragmentCollectForum.class);
        waitFor("page 1", () -> collected.collectAdapter.getCount() == 5);
        pull((PullToRefreshBase) collected.getView().findViewById(R.id.mlistview), true);
        waitFor("page 2 added", () -> collected.collectAdapter.getCount() == 6);
        tap(collected.getView(), "星辰手机综合");
        // After resuming, the list must reset to page one. A second pull-up must then load page
        // two again rather than a later page.
        controller.pause().resume();
        waitFor("page 1 again", () -> collected.collectAdapter.getCount() == 5 && find(collected.getView(), "灌水区") != null);
        pull((PullToRefreshBase) collected.getView().findViewById(R.id.mlistview), true);
        waitFor("page 2 added again", () -> collected.collectAdapter.getCount() == 6);
    }

    @Test
    public void boardTabsKeepTheirSwipeAfterTheFavouritesCentre() throws Exception {
        ActivityController<ActivityDospyCore> controller = Robolectric.buildActivity(ActivityDospyCore.class).setup();
        ActivityDospyCore core = controller.get();
        login(core);
        core.findViewById(R.id.core_bbs).performClick();
        core.findViewById(R.id.collection_title).performClick();
        // Replays the lifecycle order of opening the favourites centre and returning: pause the
        // core, set up and pause the favourites screen, resume the core, then stop and destroy the
        // favourites screen.
        controller.pause();
        ActivityController<ActivityDospyBase> favourites = Robolectric.buildActivity(ActivityDospyBase.class, shadowOf(core).getNextStartedActivity()).setup();
        favourites.pause();
        controller.resume();
        favourites.stop().destroy();
        tap(core, app().getString(R.string.bbs_common_used_partition));
        Rect pager = new Rect();
        core.findViewById(R.id.view_pager).getGlobalVisibleRect(pager);
        // Drags from near the pager's left edge to near its right edge along its bottom. The drag
        // must not open the side menu.
        core.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pager.left + 10, pager.bottom - 10, 0));
        core.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pager.right - 10, pager.bottom - 10, 0));
        assertFalse(core.getResideMenu().isOpened());
        // The static pager held by `FragmentCommonTab` must still be the core screen's pager after
        // the favourites screen is destroyed.
        assertSame(core.findViewById(R.id.view_pager), FragmentCommonTab.getViewPager());
    }

    @Test
    public void searchThreadsAndPickAPage() throws Exception {
        ActivityDospyCore core = openForums(true);
        core.findViewById(R.id.search).performClick();
        Activity search = next(core);
        // Searching with an empty key must only show the hint toast.
        search.findViewById(R.id.search_icon).performClick();
        settle();
        assertEquals(app().getString(R.string.search_hint_text), toast());
        ((EditText) search.findViewById(R.id.key_text)).setText("机");
        search.findViewById(R.id.search_icon).performClick();
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.mlistview)).getRefreshableView();
        waitFor("two results", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        assertEquals("1/1页", ((TextView) search.findViewById(R.id.page_info)).getText().toString());
        // The result time is expected in the app's own format for this fixed timestamp.
        assertNotNull(find(search, com.tortatix.dospy.util.TimeFormatUtil.formatTime(1700002600000L)));
        search.findViewById(R.id.footer_bar).performClick();
        // The footer bar opens a popup listing pages; picking page one reloads the results.
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "第1页");
        waitFor("page 1 again", () -> find(search, "求推荐一款千元机") != null);
        tap(search, "求推荐一款千元机");
        Thread thread = shadowOf(search).getNextStartedActivity().getParcelableExtra("subject");
        assertEquals(5003, thread.getTid());
    }

    @Test
    public void favourABoardFromItsMenu() throws Exception {
        ActivityDospyCore core = openForums(true);
        tap(core, "综合");
        tap(core, "站务");
        Activity board = next(core);
        // The title bar's "more" button opens a popup whose collection item favours the board.
        board.findViewById(R.id.core_titlebar_more).performClick();
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), app().getString(R.string.dospy_collection));
        // Favouring is asynchronous; the test waits for the stored flag before checking that the
        // server's list holds fid 32.
        waitFor("favoured", () -> PreferenceHelper.getInstance(app()).getBoolean2("is_collection_selected", false));
        assertTrue(favs(server, "forum_favs", "fid").contains("32"));
        assertEquals(app().getString(R.string.favorite_success), toast());
    }
}
