/*
 * Robolectric tests of the main screen's news tab against the stub server: paging, top stories,
 * the empty and retry views, an article page with its menu, link and alert handling, and the
 * update check. Static helpers read the list's rows past its header views, trigger the pull
 * listener directly, open title-bar menu entries through the latest popup window, and read the
 * HTML last loaded into the article WebView. Each test changes server.db or a route before or
 * during the run and then waits for the screen to match.
 */
package com.tortatix.dospy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** The news tab: list, top stories, pages, an article, and the update check after the first load. */
public class NewsTest extends AppTestBase {

    /**
     * Taps the button with this text in the most recently shown dialog.
     */
    static void answer(String button) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    static PullToRefreshListView list(Activity a) {
        return (PullToRefreshListView) a.findViewById(R.id.core_news_listview);
    }

    /** Rows of news now listed (header views aside). */
    static int rows(Activity a) {
        ListView l = list(a).getRefreshableView();
        // The list's adapter wraps the news adapter because the list has header views, so the
        // count is taken from the wrapped adapter; no adapter yet means 0 rows.
        return l.getAdapter() == null ? 0 : ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Pulls the list up (next page) or down (previous page). */
    static void pull(PullToRefreshListView list, boolean up) throws Exception {
        // The private OnRefreshListener2 is read by reflection and called directly, so no touch
        // gesture is needed; up loads the next page and down the previous one.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (up) {
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
    }

    static Activity startWithNews() throws Exception {
        Activity core = startApp();
        // More than one row means the news list, not just a single entry, has arrived.
        waitFor("the news", () -> rows(core) > 1);
        settle();
        return core;
    }

    static String page(Activity detail) {
        WebView web = (WebView) detail.findViewById(R.id.news_detail_webview);
        // An empty string stands for a page that has not loaded yet, so contains checks simply
        // fail until it has.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Taps an entry of the title bar's menu. */
    static void menu(Activity a, int entry) {
        a.findViewById(R.id.core_titlebar_more).performClick();
        // The menu opens as a popup window; the latest one is taken from the application's shadow,
        // and its entry is found by its text.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        tap(popup.getContentView(), app().getString(entry));
    }

    @Test
    public void listTopStoriesAndPages() throws Exception {
        JsonArray news = server.db.getAsJsonArray("news");
        for (int i = 0; i < 8; i++) {
            // Eight copies of news item 3, with ids 400 to 407 and times before the fixtures, give
            // twelve stories: ten on page 1 and two on page 2.
            JsonObject old = news.get(3).getAsJsonObject().deepCopy();
            old.addProperty("id", 400 + i);
            old.addProperty("title", "旧闻 " + i);
            // The time falls as i rises, so 旧闻 7 is the oldest story and ends up on page 2.
            old.addProperty("newstime", 1600000000000L - i);
            news.add(old);
        }
        Activity core = startWithNews();
        assertEquals(10, rows(core));
        assertNotNull(find(core, "星辰新机发布: 六寸屏与双摄"));
        assertNotNull(find(core, "新的系统更新修复了待机耗电."));
        // Two indicator dots, one for each top story.
        assertEquals(2, ((LinearLayout) core.findViewById(R.id.viewPager_indicater_linearlayout)).getChildCount());
        TextView topTitle = (TextView) core.findViewById(R.id.topic_news_item_textview);
        // Six idle seconds let the top stories turn, and either title is accepted so the test does
        // not depend on how many turns happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(topTitle.getText().toString().matches("星辰新机发布.*|蓝海手表评测.*"));
        pull(list(core), true);
        waitFor("page 2", () -> rows(core) == 2);
        settle();
        assertNotNull(find(core, "旧闻 7"));
        pull(list(core), false);
        waitFor("page 1 again", () -> rows(core) == 10);
    }

    @Test
    public void noNewsShowsTheEmptyView() throws Exception {
        server.db.add("news", new JsonArray());
        Activity core = startApp();
        View empty = core.findViewById(R.id.news_list_error_iv);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(core));
        // A null answer from the list route must also leave the empty view showing after a reload.
        server.route("wpapi.portal.example/news/list", c -> StubServer.ok(null));
        // Choosing the no-picture entry reloads the list.
        menu(core, R.string.no_picture);
        settle();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void topStoriesStopTurningWhenTheScreenCloses() throws Exception {
        ActivityController<ActivityDospyCore> core = Robolectric.buildActivity(ActivityDospyCore.class).setup();
        waitFor("the news", () -> rows(core.get()) > 1);
        ViewPager pager = (ViewPager) core.get().findViewById(R.id.viewPager);
        // The pager's page is read after destroy; eleven idle seconds later it must not have
        // moved.
        core.pause().stop().destroy();
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void failedLoadShowsRetryViewThatReloads() throws Exception {
        Activity core = startWithNews();
        JsonArray news = server.db.getAsJsonArray("news");
        // A bare string in place of the news array makes the next load fail, which must show the
        // retry view and hide the list.
        server.db.add("news", new JsonPrimitive("out of order"));
        menu(core, R.string.no_picture);
        View retry = core.findViewById(R.id.news_list_error_iv);
        waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(core).getVisibility());
        // The no-picture choice is stored in preferences even though the load failed.
        assertTrue(PreferenceHelper.getInstance(core).getBoolean2("is_no_pic_selected", false));
        server.db.add("news", news);
        retry.performClick();
        // Restoring the original array and tapping retry brings back its four stories.
        waitFor("the list again", () -> list(core).getVisibility() == View.VISIBLE && rows(core) == 4);
    }

    @Test
    public void articleFromRowAndTopStoryWithMenus() throws Exception {
        Activity core = startWithNews();
        tap(core, "蓝海手表评测: 续航一周");
        Activity detail = next(core);
        waitFor("the article", () -> page(detail).contains("蓝海手表续航一周."));
        assertTrue(page(detail).contains("<h1>蓝海手表评测: 续航一周</h1>") && page(detail).contains("评测室"));
        // The first view of the article has no images; choosing no-picture twice below ends with
        // the picture in the page.
        assertFalse(page(detail).contains("<img"));
        menu(detail, R.string.dospy_big_font);
        waitFor("big font", () -> page(detail).contains("font-size: 20px"));
        menu(detail, R.string.no_picture);
        menu(detail, R.string.no_picture);
        waitFor("pictures", () -> page(detail).contains("<img src=\"http://wpapi.portal.example/uploads/news302-1.png\">"));
        WebView web = (WebView) detail.findViewById(R.id.news_detail_webview);
        // An outside link must not load in the WebView; the screen instead starts an activity
        // whose data is that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example.com/xingchen");
        assertEquals("http://shop.example.com/xingchen", shadowOf(detail).getNextStartedActivity().getDataString());
        boolean[] answered = new boolean[1];
        // the WebView's JsResult takes a hidden callback type: built by reflection
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        // The proxy records any call on the receiver, so answered shows that the client ended the
        // JsResult once it showed its dialog.
        Object onAnswer = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (p, m, a) -> answered[0] = true);
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", "hi", (android.webkit.JsResult) android.webkit.JsResult.class.getConstructor(receiver).newInstance(onAnswer));
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && answered[0]);
        // Page 0 of the top-stories pager may hold either story, so both news ids are accepted.
        View top = ((android.support.v4.view.ViewPager) core.findViewById(R.id.viewPager)).getChildAt(0);
        top.performClick();
        assertTrue(shadowOf(core).getNextStartedActivity().getStringExtra("news_id").matches("301|302"));
    }

    @Test
    public void forcedUpdateAfterFirstLoad() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The fixture's update info is given forceupdate "0" before the first load, and the update
        // dialog that follows must not be cancelable.
        server.db.getAsJsonObject("update").getAsJsonObject("info").addProperty("forceupdate", "0");
        Activity core = startWithNews();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.0.1: 新闻支持大字体, 修复若干问题") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        tap(dialog.getWindow().getDecorView(), app().getString(R.string.ensure));
        // Confirming must close the main screen and open the update APK's URL in a view intent.
        waitFor("the download page", () -> core.isFinishing());
        Intent browser = shadowOf(core).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://downloads.example/tmp/app_update/app/dospy-1.0.1.apk", browser.getDataString());
    }
}
