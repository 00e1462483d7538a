/*
 * Drives the forum screens against the server's seeded data: a board's tabs, opening a thread,
 * paging and filtering its posts, favouring it, the picture viewer, video and link taps, and the
 * older board and thread activities with offline reading. The static helpers reach into each
 * screen's views. rows finds a tab's list in the pager, page reads the HTML last loaded into the
 * thread's web view, and follow feeds a link to the page's WebViewClient so the app's own link
 * schemes run. Most tests go through openThread, which signs in first.
 */
package com.tortatix.dospy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.subject.SubjectActivity;
import com.tortatix.dospy.activity.subject.SubjectDetailActivity;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.Subject;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.subject.FragmentCoreSubject;
import com.tortatix.dospy.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A board's threads, a thread's pages, favouring, pictures, video and links, and the older thread screens. */
public class ThreadTest extends AppTestBase {

    /** Keeps liming (1001) signed in, as the app does after LOGIN. */
    void signIn() {
        // The same uid 1001 and token t1001 go to the server's token map, the user database, the
        // uid preference and the UserStore with its login flag, so the server and the client-side
        // stores agree on who is signed in.
        server.tokens.put("t1001", "1001");
        DospyUser me = new DospyUser();
        me.setUserId("1001");
        me.setNickname("liming");
        me.setToken("t1001");
        DBInstance.getInstance(app()).addDospyUser(me);
        PreferenceHelper.getInstance(app()).putString("uid", "1001");
        com.tortatix.dospy.model.User user = new com.tortatix.dospy.model.User();
        user.setUid("1001");
        user.setToken("t1001");
        com.tortatix.dospy.server.UserStore.getInstance(app()).setUser(user);
        com.tortatix.dospy.server.UserStore.getInstance(app()).setLoginState(true);
    }

    /** The next test's application starts before the base class resets the stores: leave none signed in. */
    /** The board as the forum tab opens it. */
    static ActivityDospyBase openBoard(int fid, String name) throws Exception {
        // The board is hosted by the generic base activity, which createIntent tells which
        // fragment to show; fid and fname go along as extras.
        Intent intent = ActivityDospyBase.createIntent(app(), FragmentCoreSubject.class);
        intent.putExtra("fid", fid);
        intent.putExtra("fname", name);
        return launch(intent);
    }

    /**
     * Each pager child is matched against the view of the fragment the adapter gives for the tab
     * index, instead of trusting the child order. The list itself sits inside the PullToRefresh
     * wrapper. A tab whose view is not among the children fails the test.
     */
    static ListView rows(Activity board, int tab) {
        ViewPager pager = (ViewPager) board.findViewById(R.id.list_page);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getAdapter() != null && ((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab)).getView() == pager.getChildAt(i)) {
                return ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.mlistview)).getRefreshableView();
            }
        }
        throw new AssertionError("tab " + tab + " not built");
    }

    static int count(ListView list) {
        // Counts only data rows: with one pull header and one footer, a getCount of 5 leaves 3
        // threads.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the row (1-based below the pull header). */
    static void tapRow(ListView list, int row) {
        // The row number is used as child index, position and id alike, so row 1 is the first
        // thread while the header is child 0 and the list is at the top.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    static WebView web(Activity detail) {
        ViewFlipper flipper = (ViewFlipper) detail.findViewById(R.id.data_area);
        return ((PullToRefreshWebView) flipper.getCurrentView()).getRefreshableView();
    }

    static String page(Activity detail) {
        WebView web = web(detail);
        // Returns an empty string until the page has loaded data, so contains checks stay false
        // while waiting.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Follows a link of the page, as a tap on it would. */
    static void follow(Activity detail, String url) {
        shadowOf(web(detail)).getWebViewClient().shouldOverrideUrlLoading(web(detail), url);
    }

    /** Opens the thread in row `row` of the board's first tab, signed in. */
    ActivityDospyBase openThread(int fid, String name, int row, String shows) throws Exception {
        signIn();
        ActivityDospyBase board = openBoard(fid, name);
        waitFor("the threads", () -> count(rows(board, 0)) > 0);
        tapRow(rows(board, 0), row);
        ActivityDospyBase detail = next(board);
        waitFor("the posts", () -> page(detail).contains(shows));
        return detail;
    }

    @Test
    public void boardTabsListThreadsAndATapNeedsLogin() throws Exception {
        ActivityDospyBase board = openBoard(11, "星辰手机综合");
        waitFor("three threads", () -> count(rows(board, 0)) == 3);
        assertTrue(shows(board, "新机上手: 屏幕与续航"));
        board.findViewById(R.id.subject_recommend).performClick();
        // The recommend button switches to tab 2, which lists only the digest thread. The topped
        // button below switches to tab 3, which holds only the top thread.
        waitFor("the digest", () -> count(rows(board, 2)) == 1 && shows(rows(board, 2), "新机上手: 屏幕与续航"));
        board.findViewById(R.id.subject_topped).performClick();
        waitFor("the top thread", () -> count(rows(board, 3)) == 1 && shows(rows(board, 3), "版规与置顶说明"));
        // Nobody is signed in here, so the tap opens the login fragment instead of the thread.
        // Thread 5002 is still recorded as clicked.
        tapRow(rows(board, 3), 1);
        assertEquals(FragmentCoreLogin.class, shadowOf(board).getNextStartedActivity().getSerializableExtra("fragmentClazz"));
        assertTrue(AppPreferences.getInstance(app()).containsClickSubject("5002"));
    }

    @Test
    public void threadPagesOrderAndOnlyAuthor() throws Exception {
        // Adds 21 posts by user 1001 to the third thread, numbered as floors 3 to 23 with rising
        // dates. The thread then spans two pages: floor 20 is on page 1 and floor 23 only on page
        // 2.
        JsonObject thread = server.array("threads").get(2).getAsJsonObject();
        for (int i = 0; i < 21; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("pid", String.valueOf(61000 + i));
            post.addProperty("uid", "1001");
            post.addProperty("postDate", 1700003000 + i);
            post.addProperty("fromClient", "android");
            post.addProperty("content", "第" + (i + 3) + "楼的内容");
            thread.getAsJsonArray("posts").add(post);
        }
        ActivityDospyBase detail = openThread(11, "星辰手机综合", 1, "第20楼的内容");
        assertEquals("1/2页", ((TextView) detail.findViewById(R.id.page_info)).getText().toString());
        detail.findViewById(R.id.page_info).performClick();
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        waitFor("page 2", () -> page(detail).contains("第23楼的内容") && !page(detail).contains("第20楼的内容"));
        follow(detail, "inverted-order://[inverted-order]:/");
        // After inverting, floor 23 must appear before floor 22. The indexOf > 0 check also makes
        // sure floor 23 is present at all.
        waitFor("newest first", () -> page(detail).indexOf("第23楼的内容") > 0 && page(detail).indexOf("第23楼的内容") < page(detail).indexOf("第22楼的内容"));
        follow(detail, "onlyauthor://[only_author]:/");
        waitFor("only the starter's floor", () -> page(detail).contains("预算一千五") && !page(detail).contains("看看上面那台") && !page(detail).contains("第23楼的内容"));
        // Set before following alldata; the rebuilt page must then use the 19px font.
        PreferenceHelper.getInstance(app()).putBoolean("is_big_font_selected", true);
        follow(detail, "alldata://[all_data]:/");
        waitFor("all floors, big font", () -> page(detail).contains("font-size: 19px"));
    }

    @Test
    public void favourAThreadFromItsMenu() throws Exception {
        ActivityDospyBase detail = openThread(12, "星辰平板", 1, "键程偏短");
        // The seeded data has this thread favoured already, with three favourites on the server.
        // The third menu entry toggles it, dropping the count to 2 and then raising it back to 3.
        waitFor("checked, favoured already", () -> menuMark(detail));
        detail.findViewById(R.id.core_titlebar_more).performClick();
        assertTrue(shows(shadowOf(app()).getLatestPopupWindow().getContentView(), "收藏"));
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.drop_down_view_relativelayout_3).performClick();
        waitFor("removed", () -> server.array("thread_favs").size() == 2 && !menuMark(detail));
        assertEquals(app().getString(R.string.delete_favorite), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.core_titlebar_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.drop_down_view_relativelayout_3).performClick();
        waitFor("added again", () -> server.array("thread_favs").size() == 3 && menuMark(detail));
        assertEquals(app().getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
    }

    static boolean menuMark(ActivityDospyBase detail) {
        // Reads the fragment's private mPopupWindow by reflection. Before the menu is first built
        // it is null, which counts as no mark; otherwise the mark is the third entry's image being
        // visible.
        android.widget.PopupWindow menu = (android.widget.PopupWindow) field(detail.findVisibleFragment(), "mPopupWindow");
        return menu != null && menu.getContentView().findViewById(R.id.drop_down_view_imageview_3).getVisibility() == View.VISIBLE;
    }

    @Test
    public void othersAvatarsStayHiddenWhenTurnedOff() throws Exception {
        // Gives user 1002 an avatar URL and then turns avatars off, so the thread's page must not
        // reference that URL.
        com.tortatix.stub.StubServer.byKey(server.array("users"), "uid", "1002").addProperty("avatar", "http://bbs.portal.example/avatar/1002.jpg");
        AppPreferences.getInstance(app()).setAvatarOn(false);
        ActivityDospyBase detail = openThread(11, "星辰手机综合", 1, "预算一千五");
        assertFalse(page(detail).contains("avatar/1002.jpg"));
    }

    @Test
    public void fullSizePicturesPageAndSave() throws Exception {
        ActivityDospyBase detail = openThread(11, "星辰手机综合", 2, "上手一周");
        // The image link carries a picture index and a URL; for this link the viewer is expected
        // to show 2/2.
        follow(detail, "image://[image]0,http://bbs.portal.example/attachments/seed2.png");
        Activity full = next(detail);
        assertEquals("2/2", ((TextView) full.findViewById(R.id.page_info)).getText().toString());
        waitFor("the picture", () -> full.findViewById(R.id.download_photo).getVisibility() == View.VISIBLE);
        full.findViewById(R.id.download_photo).performClick();
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.photo_album_succeed_to_save), ShadowToast.getTextOfLatestToast());
        // Saving must leave exactly one file in the dospy folder under the public Pictures
        // directory. listFiles returns null if that folder was never created, which fails the test
        // here.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dospy").listFiles();
        assertEquals(1, saved.length);
        ((ViewPager) full.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals("1/2", ((TextView) full.findViewById(R.id.page_info)).getText().toString());
    }

    @Test
    public void videoAfterConfirmAndLinksOpenTheWebPage() throws Exception {
        ActivityDospyBase detail = openThread(11, "星辰手机综合", 2, "上手一周");
        assertTrue(page(detail).contains("video://[video]http://v.ku6.example/show/abc.html"));
        follow(detail, "video://[video]http://v.ku6.example/show/abc.html");
        // A video link first asks for confirmation, so nothing is started until the positive
        // button is clicked.
        assertFalse(shadowOf(detail).getNextStartedActivity() != null);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the activity started by the confirmation is
        // recorded before next reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity video = next(detail);
        waitFor("the player", () -> String.valueOf(shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadedUrl())
                .startsWith("http://vp.video.example/play?src="));
        follow(detail, "url://[url]http://news.portal.example/review/1.html");
        Activity link = next(detail);
        assertEquals("http://news.portal.example/review/1.html", shadowOf((WebView) link.findViewById(R.id.webView)).getLastLoadedUrl());
        // A user link starts a screen with the id as its user_id extra.
        follow(detail, "userid://[user_id]:/1002");
        assertEquals("1002", shadowOf(detail).getNextStartedActivity().getStringExtra("user_id"));
        assertTrue(page(detail).contains("seed1.png"));
        PreferenceHelper.getInstance(app()).putBoolean("is_no_pic_selected", true);
        // With no-pictures on, re-order rebuilds the page, which must keep the text but drop
        // seed1.png.
        follow(detail, "re-order://[re-order]:/");
        waitFor("no pictures", () -> page(detail).contains("上手一周") && !page(detail).contains("seed1.png"));
    }

    @Test
    public void olderBoardAndThreadScreensAndOfflineReading() throws Exception {
        signIn();
        Intent intent = new Intent(app(), SubjectActivity.class);
        intent.putExtra("fid", Integer.valueOf(11));
        intent.putExtra("fname", "星辰手机综合");
        SubjectActivity board = launch(intent);
        waitFor("three threads", () -> count(rows(board, 0)) == 3);
        assertEquals("1/1页", ((TextView) board.findViewById(R.id.page_info)).getText().toString());
        tapRow(rows(board, 0), 2);
        SubjectDetailActivity detail = next(board);
        waitFor("the posts", () -> page(detail).contains("上手一周"));
        Subject subject = (Subject) detail.getIntent().getSerializableExtra("subject");
        // Gson parses leniently, so unquoted names and single-quoted strings are accepted.
        // postString itself holds the posts as a JSON string.
        DBInstance.getInstance(app()).addOfflineBean(new com.google.gson.Gson().fromJson(
                "{tid:'5001',date:'2023-11-15',threadName:'离线的帖子',postString:'[{pid:\"1\",lou:1,content:\"离线内容\",user:{uid:\"1002\"}}]'}",
                com.tortatix.dospy.model.ThreadDetailDataBean.class));
        Intent offline = new Intent(app(), SubjectDetailActivity.class);
        offline.putExtra("subject", subject);
        offline.putExtra("is_offline", true);
        // The same subject, reopened with is_offline, must show the saved post's content.
        SubjectDetailActivity saved = launch(offline);
        assertTrue(page(saved).contains("离线内容"));
    }

    @Test
    public void olderBoardPullThatFailsStopsRefreshing() throws Exception {
        Intent intent = new Intent(app(), SubjectActivity.class);
        intent.putExtra("fid", Integer.valueOf(11));
        intent.putExtra("fname", "星辰手机综合");
        SubjectActivity board = launch(intent);
        waitFor("three threads", () -> count(rows(board, 0)) == 3);
        // From here on the board's list request answers 503 with an empty body. The toasts are
        // reset so that only the failure's toast counts.
        server.route("wpapi.portal.example/api/app/api.php?api=forum_list", c -> new com.tortatix.stub.StubServer.Reply(503, "text/plain", new byte[0]));
        ShadowToast.reset();
        PullToRefreshListView list = (PullToRefreshListView) rows(board, 0).getParent().getParent();
        // a released pull: the list shows it refreshes and asks its listener
        list.setRefreshing(false);
        ForumTest.pull(list, false);
        waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
        // The failed request must still end the refreshing state.
        assertFalse(list.isRefreshing());
    }

    static Object field(Object owner, String name) {
        // Searches the runtime class and then each superclass for the declared field, so private
        // fields inherited from a base class are found. The first match wins, and a missing field
        // fails the test.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
