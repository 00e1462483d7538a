/*
 * Robolectric tests that drive the user-related screens against the stub server inherited from
 * AppTestBase, mostly signed in as uid 1001 through ForumTest.login. Each test opens or follows
 * into an activity and waits with waitFor until asynchronous loads reach the list or views. It
 * then asserts on the screen and on the stub's JSON database (server.db) or its stored uploads
 * (server.files). rows and count reach the list inside the pull-to-refresh widget and its data
 * rows. takePhoto answers a camera request by writing bytes to the file the screen named.
 * MediaScanner is a content provider that one test registers under the authority "media".
 */
package com.tortatix.dospy;

import static com.tortatix.dospy.ForumTest.find;
import static com.tortatix.dospy.ForumTest.login;
import static com.tortatix.dospy.ForumTest.pull;
import static com.tortatix.dospy.ForumTest.start;
import static com.tortatix.dospy.ForumTest.tap;
import static com.tortatix.dospy.ForumTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.activity.user.FriendsList;
import com.tortatix.dospy.activity.user.FriendsRequestActivity;
import com.tortatix.dospy.activity.user.PersonalActivity;
import com.tortatix.dospy.activity.user.UserInfoActivity;
import com.tortatix.dospy.activity.user.password.PassWordActivity;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.Subject;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.TimeFormatUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** User pages, friends and friend requests, and one's own profile, signed in as liming (1001). */
public class PeopleTest extends AppTestBase {

    /**
     * Every list screen here keeps its list under R.id.mlistview as a PullToRefreshListView; the
     * real ListView, with its header and footer views, is the refreshable view inside it.
     */
    private static ListView rows(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.mlistview)).getRefreshableView();
    }

    /**
     * Counts data rows only. For example, one header, two items and one loading footer give
     * getCount 4, so this returns 4 - 1 - 1 = 2.
     */
    private static int count(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Reads the string from the app's resources, so assertions compare against the same text the
     * screens show.
     */
    private static String s(int id) {
        return app().getString(id);
    }

    /** The device's media scanner, which a camera request with a file to fill asks first. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Ignores method and extras and always returns a Bundle whose EXTRA_STREAM is a file Uri
         * for the path argument, so the caller gets a file Uri back for whatever path it passed
         * in.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * Returning true marks the provider as loaded, so the resolver will route calls to it.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * The other provider operations do nothing: query, getType and insert give null, and
         * delete and update report 0 rows, so only call() has behaviour.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Answers the camera the screen started: the picture lands where the screen asked for it. */
    private static void takePhoto(Activity a, byte[] picture) throws Exception {
        // Consumes the next activity started for a result, so any later check sees the request
        // after it; it must be an image-capture request.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Only the path of EXTRA_OUTPUT is used, so the screen must pass a Uri whose path is a
        // local file.
        File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The requested file may sit in a directory that does not exist yet; writing would fail
        // without it.
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), picture);
        // The result carries no data Intent, as a camera does when it fills EXTRA_OUTPUT, so the
        // screen has to read the picture from the file it asked for.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void threadPosterOpensTheirPageThatListsThreadsThenDeletesAndAddsTheFriend() throws Exception {
        ActivityDospyCore core = ForumTest.openForums(true);
        // Adds an avatar URL to the second entry of the stub's users array before the pages load.
        server.array("users").get(1).getAsJsonObject().addProperty("avatar", "http://bbs.portal.example/avatar/w.jpg");
        tap(core, "星辰");
        tap(core, "星辰手机综合");
        Activity board = next(core);
        waitFor("the threads", () -> find(ThreadTest.rows(board, 0), "求推荐一款千元机") != null);
        tap(ThreadTest.rows(board, 0), "求推荐一款千元机");
        Activity thread = next(board);
        String poster = "<a class=\"poster\" href=\"userid://[user_id]:/1002\"><span class=\"name\">wangfang</span>";
        waitFor("wangfang's name links to her page", () -> ThreadTest.page(thread).contains(poster));
        ThreadTest.follow(thread, "userid://[user_id]:/1002");
        PersonalActivity page = next(thread);
        ListView rows = rows(page);
        // Both conditions are needed: two data rows, and the header name already filled in.
        waitFor("wangfang's two threads", () -> count(rows) == 2
                && "wangfang".equals(((TextView) page.findViewById(R.id.user_name)).getText().toString()));
        // The first data row sits just after the headers, so position getHeaderViewsCount() holds
        // it.
        assertEquals("求推荐一款千元机", ((Subject) rows.getItemAtPosition(rows.getHeaderViewsCount())).getSubject());
        // Scrolling to the first row and settling makes it laid out, so its time text can be
        // found. The time is formatted here with TimeFormatUtil exactly as the screen formats it.
        rows.setSelection(rows.getHeaderViewsCount());
        settle();
        assertNotNull(find(page, TimeFormatUtil.formatTime(1700002600000L)));
        assertNotNull(find(page, s(R.string.it_home_page)));
        // Pulling up (true) asks for page two; the stub has none, so the screen toasts no_more and
        // keeps its two rows.
        pull((PullToRefreshListView) page.findViewById(R.id.mlistview), true);
        waitFor("no page two", () -> ShadowToast.getLatestToast() != null && s(R.string.no_more).equals(toast()));
        assertEquals(2, count(rows));
        page.findViewById(R.id.user_icon).performClick();
        // Tapping the avatar opens the full-image screen, named here by class name.
        assertEquals("com.tortatix.dospy.activity.subject.FullImageActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        tap(page, s(R.string.send_message));
        // Send-message starts a screen whose Dialog extra names 1002 as its other user.
        assertEquals("1002", ((Dialog) shadowOf(page).getNextStartedActivity().getSerializableExtra("dialog")).getFromUser());
        // Deleting the friend flips the button to add_friend and removes 1001 from the stub's
        // friends array for 1002.
        tap(page, s(R.string.delete_friends));
        waitFor("no longer friends", () -> find(page, s(R.string.add_friend)) != null);
        assertFalse(server.db.getAsJsonObject("friends").getAsJsonArray("1002").contains(new JsonPrimitive("1001")));
        // Adding again sends a request instead of befriending directly: the label becomes
        // request_sending and 1001 appears in 1002's friend_requests.
        tap(page, s(R.string.add_friend));
        waitFor("the request sent", () -> find(page, s(R.string.request_sending)) != null);
        assertTrue(server.db.getAsJsonObject("friend_requests").getAsJsonArray("1002").contains(new JsonPrimitive("1001")));
    }

    @Test
    public void friendsListIsKeptAndOpensAFriendsPage() throws Exception {
        login(start());
        FriendsList list = launch(new Intent(app(), FriendsList.class));
        // The new-friend badge shows because the stub holds pending requests for 1001; all three
        // conditions must hold at once.
        waitFor("two friends and the request badge", () -> count(rows(list)) == 2 && find(list, "zhaolei") != null
                && list.findViewById(R.id.new_friend_sign).getVisibility() == View.VISIBLE);
        // The loaded friends are also stored in the local database under the uid.
        assertEquals(2, DBInstance.getInstance(app()).getFriendListByUID("1001").size());
        tap(list, "zhaolei");
        PersonalActivity page = next(list);
        waitFor("zhaolei's page", () -> find(page, s(R.string.he_home_page)) != null && find(page, "版主") != null);
        // The list screen is still open under the page, and the delete must reach it: its rows
        // drop from 2 to 1 without the list being reopened.
        tap(page, s(R.string.delete_friends));
        waitFor("zhaolei gone from the list", () -> count(rows(list)) == 1 && find(list, "zhaolei") == null);
    }

    @Test
    public void acceptingARequestRemovesItsRowAndRefreshesFriends() throws Exception {
        login(start());
        FriendsList list = launch(new Intent(app(), FriendsList.class));
        waitFor("two friends", () -> count(rows(list)) == 2);
        // The click only records the started intent; the test launches it itself and keeps it to
        // answer later with receiveResult.
        list.findViewById(R.id.friend_request).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        Activity requests = launch(opened);
        waitFor("two requests", () -> count(rows(requests)) == 2 && find(requests, "chenjing") != null);
        View row = find(requests, "chenjing");
        // Climbs from the name text up through its parents until one holds the agree button, which
        // is the row that belongs to this name.
        while (row.findViewById(R.id.agree) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.agree).performClick();
        waitFor("the row gone", () -> count(rows(requests)) == 1 && find(requests, "chenjing") == null);
        assertEquals(s(R.string.add_friend_success), toast());
        // The requests screen reports RESULT_OK after an accept; handing that result back to the
        // list, as the system would, makes it reload to three friends.
        assertEquals(Activity.RESULT_OK, shadowOf(requests).getResultCode());
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor("three friends", () -> count(rows(list)) == 3 && find(list, "chenjing") != null);
    }

    @Test
    public void pullingUpTheRequestsShowsTheSecondPage() throws Exception {
        login(start());
        // Adds ten users copied from the fifth stub user, with uids 2000 to 2009 and names user0
        // to user9, each as a request to 1001. With the stub's two own requests that makes 12: a
        // first page of 10 and a second page of 2 holding user9.
        for (int i = 0; i < 10; i++) {
            JsonObject u = server.array("users").get(4).getAsJsonObject().deepCopy();
            u.addProperty("uid", String.valueOf(2000 + i));
            u.addProperty("userName", "user" + i);
            server.array("users").add(u);
            server.db.getAsJsonObject("friend_requests").getAsJsonArray("1001").add(String.valueOf(2000 + i));
        }
        Activity requests = launch(new Intent(app(), FriendsRequestActivity.class));
        waitFor("the first ten requests", () -> count(rows(requests)) == 10 && find(requests, "chenjing") != null);
        pull((PullToRefreshListView) requests.findViewById(R.id.mlistview), true);
        waitFor("the last two requests", () -> count(rows(requests)) == 2 && find(requests, "user9") != null);
    }

    @Test
    public void newProfileShowsUserAndUploadsACameraAvatar() throws Exception {
        // The camera flow asks this provider first, so it must be registered before the profile
        // opens.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        ActivityDospyCore core = start();
        login(core);
        core.findViewById(R.id.profile_title).performClick();
        Activity profile = next(core);
        assertEquals("liming", ((TextView) profile.findViewById(R.id.user_center_user_name_tv)).getText().toString());
        assertEquals("liming@mail.example", ((TextView) profile.findViewById(R.id.user_center_email_address_tv)).getText().toString());
        // The second item of the title-bar drop-down switches on the big-font preference.
        profile.findViewById(R.id.core_titlebar_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.drop_down_view_relativelayout_2).performClick();
        assertTrue(PreferenceHelper.getInstance(app()).getBoolean2("is_big_font_selected", false));
        // The chooser is looked up before it is shown, so its visibility can be checked after the
        // cancel.
        View chooser = profile.findViewById(R.id.user_center_choose_photo_framelayout);
        profile.findViewById(R.id.user_icon_frame).performClick();
        profile.findViewById(R.id.user_center_choose_from_take_photo).performClick();
        // A cancelled camera result must hide the photo chooser again.
        ShadowActivity.IntentForResult cancelled = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, chooser.getVisibility());
        profile.findViewById(R.id.user_icon_frame).performClick();
        profile.findViewById(R.id.user_center_choose_from_take_photo).performClick();
        // The uploaded file must keep exactly these four bytes.
        takePhoto(profile, new byte[] {(byte) 0xFF, (byte) 0xD8, 7, 7});
        // The stub names an uploaded avatar /avatar/1001_… under its host, and the app stores the
        // returned URL on its user.
        waitFor("the new avatar", () -> DospyApplication.getInstance().getUser().getAvatar().startsWith("http://bbs.portal.example/avatar/1001_"));
        // Dropping the host gives the key under which the stub saved the upload; a length of 4
        // shows the picture went up unchanged.
        String path = DospyApplication.getInstance().getUser().getAvatar().substring("http://bbs.portal.example".length());
        assertEquals(4, server.files.get(path).length);
        assertEquals(s(R.string.up_load_success), toast());
    }

    @Test
    public void newProfileUploadsAnAlbumPictureThatHasNoFilePath() throws Exception {
        ActivityDospyCore core = start();
        login(core);
        core.findViewById(R.id.profile_title).performClick();
        Activity profile = next(core);
        profile.findViewById(R.id.user_icon_frame).performClick();
        profile.findViewById(R.id.user_center_choose_from_photo_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        // This content Uri has no file behind it, so the screen can only read the picture through
        // the resolver stream registered on the next line; its three bytes must reach the server.
        Uri picked = Uri.parse("content://com.example.gallery/pictures/1");
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {(byte) 0xFF, (byte) 0xD8, 9}));
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor("the new avatar", () -> DospyApplication.getInstance().getUser().getAvatar().startsWith("http://bbs.portal.example/avatar/1001_"));
        String path = DospyApplication.getInstance().getUser().getAvatar().substring("http://bbs.portal.example".length());
        assertEquals(3, server.files.get(path).length);
    }

    @Test
    public void oldProfileShowsUserAndUploadsACroppedAvatar() throws Exception {
        login(start());
        Activity info = launch(new Intent(app(), UserInfoActivity.class));
        waitFor("liming's profile", () -> "liming".equals(((TextView) info.findViewById(R.id.nick_name)).getText().toString()));
        assertEquals(s(R.string.has_bind), ((TextView) info.findViewById(R.id.phone_band)).getText().toString());
        ResolveInfo crop = new ResolveInfo();
        crop.activityInfo = new ActivityInfo();
        crop.activityInfo.packageName = "com.example.gallery";
        crop.activityInfo.name = "com.example.gallery.Crop";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
        info.findViewById(R.id.user_avatar_layout).performClick();
        // The from_photo item starts the camera; takePhoto asserts the capture action.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.from_photo).performClick();
        takePhoto(info, new byte[] {1, 2, 3});
        ShadowActivity.IntentForResult cropping = shadowOf(info).getNextStartedActivityForResult();
        // The crop request asks for 200-pixel output, and the answer is a 200 by 200 bitmap in the
        // "data" extra.
        assertEquals(200, cropping.intent.getIntExtra("outputX", 0));
        shadowOf(info).receiveResult(cropping.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // String.valueOf turns a still-null avatar into "null", so the wait keeps polling instead
        // of throwing.
        waitFor("the new avatar", () -> String.valueOf(UserStore.getInstance(app()).getUser().getAvatar()).startsWith("http://bbs.portal.example/avatar/1001_"));
        assertTrue(server.files.get(UserStore.getInstance(app()).getUser().getAvatar().substring(25)).length > 0);
        // The password row first asks the server to send a code, which shows verify_send_success,
        // and then opens PassWordActivity.
        info.findViewById(R.id.password_edit_layout).performClick();
        waitFor("the code sent", () -> s(R.string.verify_send_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PassWordActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
