/*
 * Robolectric tests of the message centre opened from the main screen's left menu, and of the
 * older message screens, run against the stub server that AppTestBase provides. startSignedIn,
 * openCentre, tab and open drive the app to a given screen. message and messagesTo read server.db
 * directly to check what the app sent, so assertions check the server's state, not only what the
 * screen shows. tenOlderOfEach adds fixtures before the app starts so the lists have a second
 * page. The centre's tabs share a view pager reached through the static
 * FragmentCommonTab.getViewPager(), so switching tabs goes through that shared state.
 */
package com.tortatix.dospy;

import static com.tortatix.dospy.ForumTest.find;
import static com.tortatix.dospy.ForumTest.login;
import static com.tortatix.dospy.ForumTest.tap;
import static com.tortatix.dospy.ForumTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.activity.user.PersonalActivity;
import com.tortatix.dospy.activity.user.UserSearchActivity;
import com.tortatix.dospy.activity.user.UserSelectActivity;
import com.tortatix.dospy.activity.user.message.MessageDetailActivity;
import com.tortatix.dospy.activity.user.message.MessageListActivity;
import com.tortatix.dospy.activity.user.message.PrivateDialogFragment;
import com.tortatix.dospy.activity.user.message.PublicDialogFragment;
import com.tortatix.dospy.activity.user.message.SystemDetailActivity;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonTab;
import com.tortatix.dospy.ui.message.FragmentCoreMessage;
import com.tortatix.dospy.ui.message.FragmentMessageDetail;
import com.tortatix.dospy.ui.message.FragmentPrivateDialog;
import com.tortatix.dospy.ui.message.FragmentPublicDialog;
import com.tortatix.dospy.ui.message.FragmentSystemNotice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The message centre, from the left menu of the main screen, signed in as liming (1001). */
public class MessageTest extends AppTestBase {

    /** The lists' database tasks answer before the stand-in server, as a device's own database does before the network. */
    @Before
    public void databaseBeforeNetwork() {
        // Runnable::run makes each AsyncTask run its background work on the calling thread at
        // execute time, with no pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The main screen, signed in as liming through the login screen and back from it. */
    private static ActivityController<ActivityDospyCore> startSignedIn() throws Exception {
        // setup() takes the main screen through create, start and resume while no one is signed in
        // yet.
        ActivityController<ActivityDospyCore> core = Robolectric.buildActivity(ActivityDospyCore.class).setup();
        login(core.get());
        // Pausing and resuming runs the main screen's resume path again, now with a user signed
        // in.
        return core.pause().resume();
    }

    /** The message entry of the left menu: the message centre with its three lists loaded. */
    private ActivityDospyBase openCentre(ActivityDospyCore core) throws Exception {
        core.findViewById(R.id.message_title).performClick();
        ActivityDospyBase centre = next(core);
        // Only the notice and public lists are waited for; tests that use the private list wait
        // for its three rows themselves.
        waitFor("the three lists", () -> tab(centre, FragmentSystemNotice.class).adapter.getCount() == 2
                && tab(centre, FragmentPublicDialog.class).adapter.getCount() == 2);
        return centre;
    }

    @SuppressWarnings("unchecked")
    private static <T extends FragmentCommonList> T tab(ActivityDospyBase centre, Class<T> type) {
        // The centre holds FragmentCoreMessage under its class name as the tag, and the tabs are
        // that fragment's children, so they are searched there rather than in the activity's
        // manager.
        Fragment core = centre.getSupportFragmentManager().findFragmentByTag(FragmentCoreMessage.class.getName());
        for (Fragment f : core.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        // Failing with the tab's name makes a missing tab show up as a clear test failure instead
        // of a null dereference later.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Taps row i (0-based) of a tab's list; the list's first row is its pull header. */
    private static ActivityDospyBase open(ActivityDospyBase centre, FragmentCommonList tab, int i) throws Exception {
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.mlistview)).getRefreshableView();
        // Position i + 1 skips the pull header, so open(centre, list, 0) taps the first message;
        // the view is null and the id is 0 because the item listener is expected to use only the
        // position.
        list.performItemClick(null, i + 1, 0);
        return next(centre);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject message(int did) {
        // Scans the stub database's messages in order and returns the first one with this did.
        for (JsonElement e : server.db.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("did").getAsInt() == did) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no message " + did);
    }

    /**
     * Counts messages by recipient uid and subject, so a test can check that exactly one message
     * was sent and not a duplicate; 1002 is wangfang in these fixtures.
     */
    private int messagesTo(String uid, String subject) {
        int n = 0;
        for (JsonElement e : server.db.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("toUser").getAsString().equals(uid)
                    && e.getAsJsonObject().get("subject").getAsString().equals(subject)) {
                n++;
            }
        }
        return n;
    }

    /** Ten older public messages, private messages from wangfang and notices: a second page on each list. */
    private void tenOlderOfEach() {
        // Each pass copies message 1 (public) and message 4 (private) with did 100 * did + i and
        // an older time; for i = 3 that gives did 103 with subject 旧通知3 and did 403 with subject
        // 旧私信3.
        for (int i = 0; i < 10; i++) {
            for (int did : new int[] {1, 4}) {
                JsonObject m = message(did).deepCopy();
                m.addProperty("did", 100 * did + i);
                m.addProperty("subject", (did == 1 ? "旧通知" : "旧私信") + i);
                m.addProperty("time", String.valueOf(1600000000000L + i));
                server.db.getAsJsonArray("messages").add(m);
            }
            // Notice copies get nid 100 + i and an older dateline, so with the fixture's two
            // notices there are twelve: a full first page of ten and a second page of two.
            JsonObject n = server.db.getAsJsonArray("notices").get(0).getAsJsonObject().deepCopy();
            n.addProperty("nid", 100 + i);
            n.addProperty("message", "旧公告" + i);
            n.addProperty("dateline", String.valueOf(1600000000000L + i));
            server.db.getAsJsonArray("notices").add(n);
        }
    }

    @Test
    public void unreadDotShowsUntilTheMessagesAreSeen() throws Exception {
        ActivityController<ActivityDospyCore> core = startSignedIn();
        View dot = core.get().findViewById(R.id.iv_has_new_msg);
        // The dot has to appear after signing in, before the centre is opened.
        waitFor("the unread dot", () -> dot.getVisibility() == View.VISIBLE);
        ActivityDospyBase centre = openCentre(core.get());
        centre.finish();
        // Resuming the main screen after the centre closes starts the unread check again.
        core.pause().resume();
        // The check's answer changes nothing the test can wait on, so the test waits out 1.5 s of
        // wall-clock time before reading the dot.
        long answered = System.currentTimeMillis() + 1500;
        waitFor("the check on return", () -> System.currentTimeMillis() > answered);
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void publicMessageOpens() throws Exception {
        ActivityDospyBase centre = openCentre(startSignedIn().get());
        FragmentPublicDialog list = tab(centre, FragmentPublicDialog.class);
        // Item 0 of the adapter is 欢迎加入论坛, so row 1 opened below is the second message, 论坛维护通知.
        assertEquals("欢迎加入论坛", ((Dialog) list.adapter.getItem(0)).getSubject());
        ActivityDospyBase detail = open(centre, list, 1);
        waitFor("the message", () -> text(detail, R.id.tv_message_title).equals("论坛维护通知"));
        assertTrue(text(detail, R.id.tv_message_content).startsWith("本周六凌晨"));
    }

    @Test
    public void noticeOpens() throws Exception {
        ActivityDospyBase centre = openCentre(startSignedIn().get());
        ActivityDospyBase detail = open(centre, tab(centre, FragmentSystemNotice.class), 0);
        assertEquals("签到活动：连续签到七天送积分。", text(detail, R.id.tv_message_content));
        // A notice has no sender, so its detail screen hides the user block.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_user_info).getVisibility());
    }

    @Test
    public void privateMessageOpensIsRepliedToAndDeleted() throws Exception {
        ActivityDospyBase centre = openCentre(startSignedIn().get());
        FragmentPrivateDialog list = tab(centre, FragmentPrivateDialog.class);
        // Three rows here: openCentre waited only for the other two lists.
        waitFor("the private list", () -> list.adapter.getCount() == 3);
        ActivityDospyBase detail = open(centre, list, 0);
        waitFor("the message", () -> text(detail, R.id.tv_message_user).equals("wangfang"));
        assertEquals("新手机", text(detail, R.id.tv_message_title));
        detail.findViewById(R.id.iv_send_msg).performClick();
        // The reply screen keeps the subject unchanged, so the count below looks for 新手机 itself,
        // unlike the conversation screen's "Re: " reply.
        ActivityDospyBase reply = next(detail);
        ((EditText) reply.findViewById(R.id.post_content)).setText("挺好用的");
        reply.findViewById(R.id.top_right_menu).performClick();
        waitFor("the reply sent", reply::isFinishing);
        assertEquals(1, messagesTo("1002", "新手机"));
        detail.findViewById(R.id.core_titlebar_delete).performClick();
        // Deleting asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor("the delete", detail::isFinishing);
        // The stub server marks a deleted message with deletedBy instead of removing it, so the
        // test checks for that property.
        assertTrue(message(4).has("deletedBy"));
    }

    @Test
    public void privateListDeletesTheSelectedMessages() throws Exception {
        ActivityDospyBase centre = openCentre(startSignedIn().get());
        FragmentPrivateDialog list = tab(centre, FragmentPrivateDialog.class);
        waitFor("the private list", () -> list.adapter.getCount() == 3);
        // Page 1 of the shared pager switches the private list to the received messages, which the
        // local database answers, so the count drops from three to two.
        FragmentCommonTab.getViewPager().setCurrentItem(1);
        waitFor("the two received, kept in the database", () -> list.adapter.getCount() == 2);
        centre.findViewById(R.id.edit).performClick();
        ((CheckBox) list.getView().findViewById(R.id.choose_all_cb)).setChecked(true);
        centre.findViewById(R.id.delete).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除选中的内容吗?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor("the list emptied", () -> list.adapter.getCount() == 0);
        // Messages 3 and 4 are the received ones and are deleted; message 5 is outside the shown
        // rows and must stay.
        assertTrue(message(3).has("deletedBy") && message(4).has("deletedBy") && !message(5).has("deletedBy"));
    }

    @Test
    public void centreListsPageForward() throws Exception {
        // The extra fixtures are added before the app starts, so the first load already sees
        // twelve entries per list.
        tenOlderOfEach();
        ActivityDospyCore core = startSignedIn().get();
        // openCentre is not used because its wait for two rows per list would never hold with
        // twelve entries.
        core.findViewById(R.id.message_title).performClick();
        ActivityDospyBase centre = next(core);
        for (Class<? extends FragmentCommonList> type : java.util.Arrays.asList(FragmentSystemNotice.class, FragmentPublicDialog.class)) {
            FragmentCommonList tab = tab(centre, type);
            waitFor("page 1", () -> tab.adapter.getCount() == 10);
            ForumTest.pull((PullToRefreshListView) tab.getView().findViewById(R.id.mlistview), true);
            // Pulling up loads page 2 in place of page 1, so the adapter then holds just the two
            // oldest entries.
            waitFor("page 2", () -> tab.adapter.getCount() == 2);
        }
    }

    /** Waits for the three messages with wangfang on a conversation screen, then replies there. */
    private void replyToWangfang(Activity chat) throws Exception {
        ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.dialogue_list)).getRefreshableView();
        // Header and footer views are subtracted so only message rows are counted.
        waitFor("the conversation", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
        assertEquals("wangfang", text(chat, R.id.top_title));
        ((EditText) chat.findViewById(R.id.post_content)).setText("周六见");
        chat.findViewById(R.id.msg_send).performClick();
        waitFor("the reply sent", chat::isFinishing);
        // Replies from a conversation screen get the subject "Re: " plus the original subject, and
        // there must be exactly one of them.
        assertEquals(1, messagesTo("1002", "Re: 新手机"));
    }

    @Test
    public void conversationScreenSendsAReply() throws Exception {
        login(ForumTest.start());
        // The JSON uses unquoted names and single quotes, which Gson's fromJson accepts; did 4 is
        // wangfang's message in the stub database.
        Dialog dialog = new com.google.gson.Gson().fromJson("{did:4,fromUser:'1002',fromName:'wangfang',toUser:'1001',toName:'liming',subject:'新手机'}", Dialog.class);
        ActivityDospyBase chat = launch(ActivityDospyBase.createIntent(app(), FragmentMessageDetail.class).putExtra("dialog", dialog));
        replyToWangfang(chat);
    }

    @Test
    public void sendNewMessageAfterAMissingRecipient() throws Exception {
        ActivityDospyBase centre = openCentre(startSignedIn().get());
        FragmentCommonTab.getViewPager().setCurrentItem(1);
        centre.findViewById(R.id.send_new_message).performClick();
        ActivityDospyBase send = next(centre);
        ((EditText) send.findViewById(R.id.post_subject)).setText("借书");
        ((EditText) send.findViewById(R.id.post_content)).setText("那本书看完了吗？");
        send.findViewById(R.id.top_right_menu).performClick();
        // Sending with no recipient must show this string's toast and leave the screen open.
        waitFor("the missing recipient told", () -> app().getString(R.string.name_can_not_empty).equals(toast()));
        ((EditText) send.findViewById(R.id.post_user)).setText("wangfang");
        // The content field takes focus first so that the chosen emotion is inserted there and not
        // into another field.
        send.findViewById(R.id.post_content).requestFocus();
        send.findViewById(R.id.iv_emotion).performClick();
        ViewGroup pager = (ViewGroup) send.findViewById(R.id.viewpager_emotion);
        waitFor("the emotions", () -> pager.getChildCount() > 0);
        ((GridView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).performItemClick(null, 0, 0);
        send.findViewById(R.id.top_right_menu).performClick();
        waitFor("the message sent", send::isFinishing);
        assertEquals(1, messagesTo("1002", "借书"));
        // The stored content must begin with the emotion's code [s:1] followed by the typed text.
        assertTrue(server.db.getAsJsonArray("messages").toString().contains("[s:1]那本书看完了吗？"));
    }

    @Test
    public void olderConversationScreenFromAUserPageSendsAReply() throws Exception {
        login(ForumTest.start());
        // wangfang's user page (uid 1002) leads to the older conversation screen, and the reply
        // steps are shared with the test above.
        PersonalActivity page = launch(PersonalActivity.getStartIntent(app(), "1002"));
        waitFor("wangfang's page", () -> find(page, app().getString(R.string.send_message)) != null);
        tap(page, app().getString(R.string.send_message));
        MessageDetailActivity chat = next(page);
        replyToWangfang(chat);
    }

    @Test
    public void olderMessageListShowsPublicAndPrivateTabs() throws Exception {
        login(ForumTest.start());
        MessageListActivity messages = launch(new Intent(app(), MessageListActivity.class));
        waitFor("both tabs listed", () -> find(ForumTest.fragment(messages, PublicDialogFragment.class).getView(), "论坛维护通知") != null
                && find(ForumTest.fragment(messages, PrivateDialogFragment.class).getView(), "新手机") != null);
        assertTrue(shows(messages, app().getString(R.string.message_public)) && shows(messages, app().getString(R.string.message_private)));
    }

    @Test
    public void olderMessageListsPageForward() throws Exception {
        tenOlderOfEach();
        login(ForumTest.start());
        MessageListActivity messages = launch(new Intent(app(), MessageListActivity.class));
        View shownPublic = ForumTest.fragment(messages, PublicDialogFragment.class).getView();
        View shownPrivate = ForumTest.fragment(messages, PrivateDialogFragment.class).getView();
        waitFor("both first pages", () -> find(shownPublic, "论坛维护通知") != null && find(shownPrivate, "新手机") != null);
        ForumTest.pull((PullToRefreshListView) shownPublic.findViewById(R.id.mlistview), true);
        ForumTest.pull((PullToRefreshListView) shownPrivate.findViewById(R.id.mlistview), true);
        waitFor("both second pages", () -> find(shownPublic, "旧通知0") != null && find(shownPrivate, "旧私信0") != null);
    }

    @Test
    public void olderPrivateListIsAskedForOnceWhenShown() throws Exception {
        login(ForumTest.start());
        int[] asked = new int[1];
        // Replacing the route counts every private-list request and answers with an empty list.
        server.route("bbs.portal.example/api/app/api.php?api=msg_list", c -> {
            asked[0]++;
            return com.tortatix.stub.StubServer.ok(com.google.gson.JsonParser.parseString("{dialog_list:[],current_page:'1',total_page:'1'}"));
        });
        MessageListActivity messages = launch(new Intent(app(), MessageListActivity.class));
        waitFor("the private tab answered", () -> find(ForumTest.fragment(messages, PrivateDialogFragment.class).getView(),
                app().getString(R.string.no_private_message_tip)) != null);
        // settle lets any later request arrive before the count is checked, so a second fetch of
        // the shown tab would fail the test.
        settle();
        assertEquals(1, asked[0]);
    }

    @Test
    public void olderNoticeDetailShowsItsPicture() throws Exception {
        login(ForumTest.start());
        MessageListActivity messages = launch(new Intent(app(), MessageListActivity.class));
        waitFor("the notices", () -> find(ForumTest.fragment(messages, PublicDialogFragment.class).getView(), "欢迎加入论坛") != null);
        tap(ForumTest.fragment(messages, PublicDialogFragment.class).getView(), "欢迎加入论坛");
        SystemDetailActivity detail = next(messages);
        android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.webView);
        waitFor("the notice", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The notice's picture must appear in the loaded HTML as an absolute URL on the forum
        // host.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src='http://bbs.portal.example/static/rules.png'"));
    }

    @Test
    public void olderRecipientPickerSearchesFriendsAndReturnsThePick() throws Exception {
        login(ForumTest.start());
        MessageListActivity messages = launch(new Intent(app(), MessageListActivity.class));
        messages.findViewById(R.id.top_right_menu).performClick();
        // The top-right button starts the recipient picker for a result; the test launches that
        // intent itself.
        ShadowActivity.IntentForResult picking = shadowOf(messages).getNextStartedActivityForResult();
        UserSelectActivity picker = launch(picking.intent);
        waitFor("liming's friends", () -> find(picker, "wangfang") != null && find(picker, "zhaolei") != null);
        picker.findViewById(R.id.common_iv).performClick();
        ShadowActivity.IntentForResult searching = shadowOf(picker).getNextStartedActivityForResult();
        UserSearchActivity search = launch(searching.intent);
        ((EditText) search.findViewById(R.id.key_text)).setText("zhao");
        settle();
        assertNull(find(search, "wangfang"));
        tap(search, "zhaolei");
        // Results are passed back by hand in reverse order: search to picker, then picker to
        // message list.
        shadowOf(picker).receiveResult(searching.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(messages).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent chat = shadowOf(messages).getNextStartedActivity();
        // The message list then starts a conversation whose Dialog has the picked user, zhaolei
        // (1003), as fromUser.
        assertEquals("1003", ((Dialog) chat.getSerializableExtra("dialog")).getFromUser());
    }
}
