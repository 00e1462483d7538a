/*
 * Composer flows, run through the real activities against the stub server. Boards and threads are
 * opened through a helper ThreadTest instance that shares this test's server. Each composer, album
 * or editor screen is started for a result: the test launches it, records its request code in a
 * one-element int array, and later hands the result back to the opener by hand. Outcomes are
 * checked in two places: the rows and web page shown, and the thread JSON the server stores, where
 * a new thread gets tid 5005.
 */
package com.tortatix.dospy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.activity.subject.SubjectActivity;
import com.tortatix.dospy.activity.user.drafts.DraftList;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.ui.favorite.FragmentMyFavoriteForum;
import com.tortatix.dospy.ui.subject.FragmentSubjectDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/** The composer: new thread, reply, quote, edit, emotions, pictures and uploads; the drafts list. */
public class ComposeTest extends AppTestBase {
    /**
     * The bytes written into every picture file. They are compared back at the end to show that
     * sending leaves the local file unchanged.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4YWODFTEMLQkAZZlQAVIPr1MAAAAASUVORK5CYII=");

    /**
     * Used only for its helpers, not run as a test, so JUnit never sets its server field.
     */
    private final ThreadTest threads = new ThreadTest();

    ThreadTest threads() {
        threads.server = server;
        return threads;
    }

    void signIn() {
        threads().signIn();
    }

    /** Taps a button that ignores a second tap within half a second (UiUtils.isFastClick). */
    static void tapGuarded(View button) throws Exception {
        // Real sleep 50 ms longer than the half-second window. Any previous tap therefore lies
        // outside it.
        java.lang.Thread.sleep(550);
        button.performClick();
    }

    /**
     * Taps reply on the thread screen and opens the composer that the tap started, storing its
     * request code in opened.
     */
    static Activity reply(Activity detail, int[] opened) throws Exception {
        tapGuarded(detail.findViewById(R.id.reply_post));
        return composer(detail, opened);
    }

    /** Fills the composer, sends, and hands its result back to the screen that opened it. */
    static void send(Activity from, int[] opened, Activity composer, String title, String content) {
        // A null title leaves the subject field as it is, which is how replies are sent.
        if (title != null) {
            ((EditText) composer.findViewById(R.id.post_subject)).setText(title);
        }
        ((EditText) composer.findViewById(R.id.post_content)).setText(content);
        // The send button must finish the composer at once, as asserted next. The thread check
        // afterwards happens in the calling test.
        composer.findViewById(R.id.top_right_menu).performClick();
        assertTrue(composer.isFinishing());
        back(from, opened, composer);
    }

    /** Hands a finished screen's result to the one that started it (by request code: every screen is one activity class). */
    static void back(Activity from, int[] opened, Activity done) {
        // opened[0] is the request code that composer() recorded. Each nested screen keeps its own
        // array, so results go back to the right opener.
        shadowOf(from).callOnActivityResult(opened[0], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Opens the screen that `from` started for a result, keeping its request code. */
    static Activity composer(Activity from, int[] opened) throws Exception {
        // Taking the entry removes it, so each call opens the next screen started for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        opened[0] = started.requestCode;
        return launch(started.intent);
    }

    /**
     * Finds a thread by tid in the server's threads array and returns its JSON text for substring
     * checks. It gives "" when absent, so contains is false instead of a NullPointerException.
     */
    static String thread(ComposeTest t, long tid) {
        for (JsonElement e : t.server.array("threads")) {
            if (e.getAsJsonObject().get("tid").getAsLong() == tid) {
                return e.toString();
            }
        }
        return "";
    }

    @Test
    public void newThreadFromTheBoardShowsInItsList() throws Exception {
        // Board 12 starts with one thread row; after sending there must be two, the new one with
        // tid 5005.
        signIn();
        ActivityDospyBase board = ThreadTest.openBoard(12, "星辰平板");
        waitFor("the board", () -> ThreadTest.count(ThreadTest.rows(board, 1)) == 1);
        tapGuarded(board.findViewById(R.id.post));
        int[] opened = new int[1];
        Activity composer = composer(board, opened);
        // Sending with an empty title must be refused with the title_can_not_empty toast before
        // the real send below.
        composer.findViewById(R.id.top_right_menu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.title_can_not_empty), ShadowToast.getTextOfLatestToast());
        send(board, opened, composer, "平板支架推荐", "求一款能调角度的支架");
        waitFor("the new thread", () -> ThreadTest.count(ThreadTest.rows(board, 1)) == 2
                && shows(ThreadTest.rows(board, 1), "平板支架推荐"));
        assertTrue(thread(this, 5005).contains("求一款能调角度的支架"));
    }

    @Test
    public void newThreadFromTheOlderBoardScreenShowsInItsList() throws Exception {
        // The older board screen is reached through favourites. Its board "灌水区" must store the new
        // thread with fid 31.
        ActivityDospyCore core = ForumTest.start();
        ForumTest.login(core);
        core.findViewById(R.id.collection_title).performClick();
        ActivityDospyBase favourites = next(core);
        tap(favourites, app().getString(R.string.activity_name));
        View boards = ForumTest.fragment(favourites, FragmentMyFavoriteForum.class).getView();
        waitFor("the boards", () -> find(boards, "灌水区") != null);
        tap(boards, "灌水区");
        SubjectActivity board = next(favourites);
        board.findViewById(R.id.post).performClick();
        int[] opened = new int[1];
        Activity composer = composer(board, opened);
        send(board, opened, composer, "周末去哪玩", "有推荐的地方吗");
        waitFor("the new thread", () -> shows(ThreadTest.rows(board, 0), "周末去哪玩"));
        assertTrue(thread(this, 5005).contains("\"fid\":31"));
    }

    @Test
    public void replyQuoteAndEditFromTheThread() throws Exception {
        ActivityDospyBase detail = threads().openThread(11, "星辰手机综合", 1, "看看上面那台");
        int[] opened = new int[1];
        Activity composer = reply(detail, opened);
        send(detail, opened, composer, null, "同问, 预算差不多");
        waitFor("the reply", () -> ThreadTest.page(detail).contains("同问, 预算差不多"));

        // The page's JavaScript bridge is registered under "a9vgObj". Calling its methods directly
        // acts as a tap inside the web page. doQuoteReply(0) quotes wangfang's floor, giving "引用
        // wangfang: ..." followed by a newline and the reply.
        FragmentSubjectDetail.WebAppInterface page = (FragmentSubjectDetail.WebAppInterface) shadowOf(ThreadTest.web(detail)).getJavascriptInterface("a9vgObj");
        page.doQuoteReply(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        composer = composer(detail, opened);
        send(detail, opened, composer, null, "同意楼主");
        waitFor("the quote", () -> ThreadTest.page(detail).contains("引用 wangfang: 预算一千五, 主要看视频.\n同意楼主"));

        // The editor opens only after an activity is started for a result, so the test waits for a
        // request code other than -1.
        page.doEdit(1);
        waitFor("the edit context", () -> shadowOf(detail).peekNextStartedActivityForResult().requestCode != -1);
        Activity editor = composer(detail, opened);
        // The editor must be prefilled with the floor's current text.
        assertEquals("看看上面那台.", ((EditText) editor.findViewById(R.id.post_content)).getText().toString());
        send(detail, opened, editor, null, "看看上面那台, 已降价.");
        waitFor("the edited floor", () -> ThreadTest.page(detail).contains("看看上面那台, 已降价."));
    }

    @Test
    public void quoteInNewestFirstOrderQuotesTheTappedFloor() throws Exception {
        ActivityDospyBase detail = threads().openThread(11, "星辰手机综合", 1, "看看上面那台");
        // In newest-first order the floors swap places on the page. Index 0 must still quote
        // wangfang's floor, the same one as in normal order.
        ThreadTest.follow(detail, FragmentSubjectDetail.INVERTED_ORDER);
        waitFor("newest first", () -> ThreadTest.page(detail).indexOf("看看上面那台") < ThreadTest.page(detail).indexOf("预算一千五"));
        FragmentSubjectDetail.WebAppInterface page = (FragmentSubjectDetail.WebAppInterface) shadowOf(ThreadTest.web(detail)).getJavascriptInterface("a9vgObj");
        page.doQuoteReply(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] opened = new int[1];
        Activity composer = composer(detail, opened);
        send(detail, opened, composer, null, "同意楼主");
        waitFor("the quote", () -> ThreadTest.page(detail).contains("引用 wangfang: 预算一千五, 主要看视频.\n同意楼主"));
    }

    @Test
    public void replyAfterTheThreadFailedToLoadOpensNothing() throws Exception {
        signIn();
        ActivityDospyBase board = ThreadTest.openBoard(11, "星辰手机综合");
        waitFor("the threads", () -> ThreadTest.count(ThreadTest.rows(board, 0)) > 0);
        ThreadTest.tapRow(ThreadTest.rows(board, 0), 1);
        // JsonObject.add replaces the existing threads member with an empty array, so loading the
        // thread fails with "主题不存在".
        server.db.add("threads", new com.google.gson.JsonArray());
        ActivityDospyBase detail = next(board);
        waitFor("the failure", () -> "主题不存在".equals(ShadowToast.getTextOfLatestToast()));
        tapGuarded(detail.findViewById(R.id.reply_post));
        // After the failed load, the reply button must start no activity at all.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void emotionsGoInAtTheCursor() throws Exception {
        ActivityDospyBase detail = threads().openThread(11, "星辰手机综合", 1, "看看上面那台");
        Activity composer = reply(detail, new int[1]);
        EditText content = (EditText) composer.findViewById(R.id.post_content);
        content.setText("好看");
        // The cursor sits between the two characters. Picking item 1 of the first grid inserts
        // "[s:2]" there, giving "好[s:2]看".
        content.setSelection(1);
        composer.findViewById(R.id.iv_emotion).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, composer.findViewById(R.id.layout_emotion).getVisibility());
        ViewPager pager = (ViewPager) composer.findViewById(R.id.viewpager_emotion);
        // Two pages of emotions, with 15 cells on the first page.
        assertEquals(2, pager.getAdapter().getCount());
        GridView first = (GridView) ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertEquals(15, first.getAdapter().getCount());
        first.performItemClick(first.getAdapter().getView(1, null, first), 1, 1);
        assertEquals("好[s:2]看", content.getText().toString());
    }

    /** The media store's pictures: two in one album. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 2; i++) {
                // Each row's path points at p1.png or p2.png in the app's external files
                // directory, which the test writes before querying.
                File file = new File(getContext().getExternalFilesDir(null), "p" + i + ".png");
                cursor.addRow(new Object[] {file.getName(), 0, 0, String.valueOf(i), "7", "相机", file.getPath(), String.valueOf(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Overwrites the file with the picture bytes, creating parent directories first.
     */
    static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
    }

    /**
     * Passes the adapter's own view for the cell, and uses the position as the id as well.
     */
    static void tapItem(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void picturesFromTheAlbumAndTheCameraAreUploadedAndSent() throws Exception {
        signIn();
        write(new File(app().getExternalFilesDir(null), "p1.png"));
        write(new File(app().getExternalFilesDir(null), "p2.png"));
        // Registered under "media", the MediaStore authority, so the app's album queries reach the
        // Pictures provider.
        Robolectric.setupContentProvider(Pictures.class, "media");
        ActivityDospyBase board = ThreadTest.openBoard(12, "星辰平板");
        tapGuarded(board.findViewById(R.id.post));
        int[] opened = new int[1];
        Activity composer = composer(board, opened);

        composer.findViewById(R.id.iv_album).performClick();
        int[] albumCode = new int[1];
        Activity album = composer(composer, albumCode);
        tapItem((GridView) album.findViewById(R.id.album_gridview), 0);
        int[] photoCode = new int[1];
        Activity photos = composer(album, photoCode);
        GridView grid = (GridView) photos.findViewById(R.id.photo_gridview);
        tapItem(grid, 0);
        tapItem(grid, 1);
        photos.findViewById(R.id.send_image).performClick();
        // Results go back innermost first: photos to album, then album to composer, each with its
        // own request code.
        back(album, photoCode, photos);
        back(composer, albumCode, album);
        ListView attached = (ListView) composer.findViewById(R.id.publish_post_listview);
        waitFor("two uploads", () -> attached.getAdapter().getCount() == 2);

        composer.findViewById(R.id.iv_photo).performClick();
        // The camera is never started. The test writes a picture at the EXTRA_OUTPUT path and
        // reports RESULT_OK with null data.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(composer).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        waitFor("three uploads", () -> attached.getAdapter().getCount() == 3);

        send(board, opened, composer, "三张图", "相册两张, 拍照一张");
        // A split length of 4 means three occurrences of the attachment link marker, each followed
        // by more text; split drops trailing empty strings.
        waitFor("the thread with its pictures", () -> thread(this, 5005).split("\\[image\\]http://bbs.portal.example/attachments/900").length == 4);
        assertEquals(3, server.array("attachments").size());
        // The local album file must still hold exactly the original bytes after upload.
        org.junit.Assert.assertArrayEquals(PNG, java.nio.file.Files.readAllBytes(new File(app().getExternalFilesDir(null), "p1.png").toPath()));
    }

    @Test
    public void backAfterLeavingTheAlbumStillAsksBeforeDroppingTheText() throws Exception {
        signIn();
        Robolectric.setupContentProvider(Pictures.class, "media");
        ActivityDospyBase board = ThreadTest.openBoard(12, "星辰平板");
        tapGuarded(board.findViewById(R.id.post));
        Activity composer = composer(board, new int[1]);
        ((EditText) composer.findViewById(R.id.post_content)).setText("还没写完");
        composer.findViewById(R.id.iv_album).performClick();
        int[] albumCode = new int[1];
        Activity album = composer(composer, albumCode);
        // The album is left with back and its result handed over. Back on the composer, with
        // unsent text, must then still show the activity_post_cancel question instead of
        // finishing.
        album.onBackPressed();
        back(composer, albumCode, album);
        composer.onBackPressed();
        assertFalse(composer.isFinishing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.activity_post_cancel)));
    }

    @Test
    public void failedRepliesBecomeDraftsToResendDeleteAndClear() throws Exception {
        ActivityDospyBase detail = threads().openThread(11, "星辰手机综合", 1, "看看上面那台");
        // The third stored thread is taken off the server, so each reply below fails and is saved
        // as a draft. It is put back before the resend.
        JsonElement thread = server.array("threads").remove(2);
        int[] opened = new int[1];
        for (String text : new String[] {"第一条", "第二条", "第三条"}) {
            Activity composer = reply(detail, opened);
            send(detail, opened, composer, null, text);
            // The draft count must reach 1, 2 and 3 in turn, as countOf maps each text.
            waitFor("saved as a draft", () -> DBInstance.getInstance(app()).getDraftListSize() == countOf(text));
        }
        server.array("threads").add(thread);

        DraftList drafts = launch(new Intent(app(), DraftList.class));
        // Rows are read from the pull-to-refresh list's inner ListView. The tests find the first
        // draft at child and position 1, with the newest draft, "第三条", first.
        ListView rows = ((PullToRefreshListView) drafts.findViewById(R.id.drafts_list)).getRefreshableView();
        assertEquals(3, ThreadTest.count(rows));
        assertTrue(shows(rows.getChildAt(1), "第三条"));
        ThreadTest.tapRow(rows, 1);
        Activity composer = composer(drafts, opened);
        assertEquals("第三条", ((EditText) composer.findViewById(R.id.post_content)).getText().toString());
        // Resending the draft must reach thread 5003 and remove that draft, leaving "第二条" and
        // "第一条".
        send(drafts, opened, composer, null, "第三条, 重发");
        waitFor("sent and gone", () -> thread(this, 5003).contains("第三条, 重发") && ThreadTest.count(rows) == 2);

        // Long-clicking position 1 and confirming deletes "第二条", so only "第一条" is left.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("one left", () -> ThreadTest.count(rows) == 1 && shows(rows.getChildAt(1), "第一条"));
        // The top-right button clears every draft after confirmation; the screen then shows
        // draft_no_any_record and the database holds none.
        drafts.findViewById(R.id.top_right_menu).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("none left", () -> shows(drafts, app().getString(R.string.draft_no_any_record)));
        assertEquals(0, DBInstance.getInstance(app()).getDraftListSize());
    }

    /**
     * Expected draft count after each failed send in the loop's order. Any other text maps to 3.
     */
    private static int countOf(String text) {
        return "第一条".equals(text) ? 1 : "第二条".equals(text) ? 2 : 3;
    }
}
