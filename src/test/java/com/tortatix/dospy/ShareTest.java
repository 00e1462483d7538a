/*
 * Robolectric tests of the share sheet, the share wrapper's screen, WXEntryActivity, push
 * registration and UmengPushIntentService. labels walks an open sheet's view tree and collects the
 * platform labels (id app_name) in tree order. platforms prints those labels as a list for
 * comparison, and tap clicks the item that holds a label. install registers a package with the
 * shadow package manager, so the share code finds that client installed. push feeds a message body
 * straight to the push service and returns every notification shown so far.
 */
package com.tortatix.dospy;

import static com.tortatix.dospy.ForumTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.core.UmengPushIntentService;
import com.tortatix.dospy.ui.message.FragmentDetailMessage;
import com.tortatix.dospy.ui.news.FragmentCoreNewsDetail;
import com.tortatix.dospy.ui.subject.FragmentSubjectDetail;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Share sheet, the share wrapper's screen, WeChat entry, push registration and push notifications. */
public class ShareTest extends AppTestBase {

    /** The platform labels of an open share sheet, in order. */
    private static List<TextView> labels(View v, List<TextView> into) {
        // Depth-first in child index order, so the result follows the sheet's layout order.
        if (v instanceof TextView && v.getId() == R.id.app_name) {
            into.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                labels(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private static String platforms(Activity sheet) {
        List<String> shown = new ArrayList<String>();
        for (TextView t : labels(sheet.getWindow().getDecorView(), new ArrayList<TextView>())) {
            shown.add(t.getText().toString());
        }
        // List.toString gives the "[a, b, c]" form the tests compare against.
        return shown.toString();
    }

    static void tap(Activity sheet, String label) {
        for (TextView t : labels(sheet.getWindow().getDecorView(), new ArrayList<TextView>())) {
            if (t.getText().toString().equals(label)) {
                ((View) t.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no platform " + label);
    }

    private static boolean toasted(String text) {
        // A null latest toast means none has been shown yet, so a wait on this keeps polling.
        return ShadowToast.getLatestToast() != null && text.equals(toast());
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void threadPageShareControlOpensSheet() throws Exception {
        ActivityDospyCore core = launch(new Intent(app(), ActivityDospyCore.class));
        login(core);
        // A thread with tid 5001 in forum 11 is opened straight in the thread detail fragment, and
        // the tid builds the shared URL.
        com.tortatix.dospy.ui.bbs.vo.Thread thread = new com.tortatix.dospy.ui.bbs.vo.Thread();
        thread.setTid(5001);
        thread.setFid(11);
        Activity page = launch(ActivityDospyBase.createIntent(core, FragmentSubjectDetail.class).putExtra("subject", thread));
        waitFor("the thread", () -> shows(page, "1/1页"));
        settle(); // the drop-down is built again from the loaded thread before the menu opens
        page.findViewById(R.id.core_titlebar_more).performClick();
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "分享");
        Activity sheet = next(page);
        // The thread page's sheet lists five platforms in this order.
        assertEquals("[新浪微博, QQ空间, 微信, 微信朋友圈, QQ]", platforms(sheet));

        tap(sheet, "QQ空间"); // no client and no account: the sign-in is left, the share cancelled
        waitFor("cancel toast", () -> toasted("分享已取消"));
        assertTrue(sheet.isFinishing());

        install("com.sina.weibo");
        // The popup may still be open after the first sheet closed; it is opened again only when
        // it is not.
        if (!shadowOf(app()).getLatestPopupWindow().isShowing()) {
            page.findViewById(R.id.core_titlebar_more).performClick();
        }
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "分享");
        Activity again = next(page);
        tap(again, "新浪微博");
        waitFor("done toast", () -> toasted("分享成功"));
        // The share goes to the installed package as an intent. Its text is the prefix and thread
        // title, then "---- " and the thread URL, and the URL also rides in its own extra.
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        String url = "http://bbs.portal.example/thread-5001-1-1.html";
        assertEquals("#游戏分享#新机上手: 屏幕与续航---- " + url, sent.getStringExtra("text"));
        assertEquals(url, sent.getStringExtra("url"));
    }

    @Test
    public void wrapperButtonOpensSheetAndSharesToWechat() throws Exception {
        Activity main = launch(new Intent().setClassName(app(), "com.tortatix.sharewrapper.MainActivity"));
        main.findViewById(R.id.test).performClick();
        Activity sheet = next(main);
        // The wrapper's sheet lists four platforms, one fewer than the thread page's.
        assertEquals("[新浪微博, 微信, 微信朋友圈, QQ]", platforms(sheet));

        tap(sheet, "微信"); // no WeChat on this device: the sheet says so and stays
        waitFor("failure toast", () -> toasted("未安装微信客户端"));
        assertFalse(sheet.isFinishing());

        install("com.tencent.mm");
        tap(sheet, "微信朋友圈");
        waitFor("done toast", () -> toasted("分享成功"));
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("这是测试哦", sent.getStringExtra("text"));
        assertEquals(4, sent.getIntExtra("shareType", 0)); // a web page: link and picture
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void wechatRequestsRelaunchOrToast() throws Exception {
        // Command type 4 with ext info shows that info as a toast and finishes the entry screen;
        // command type 3 starts the guide screen instead.
        Intent show = new Intent(app(), WXEntryActivity.class).putExtra("_wxapi_command_type", 4)
                .putExtra("_wxobject_type", 7).putExtra("_wxappextendobject_extInfo", "来自微信的消息");
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, show).setup().get();
        waitFor("toast", () -> toasted("来自微信的消息"));
        assertTrue(entry.isFinishing());

        Intent get = new Intent(app(), WXEntryActivity.class).putExtra("_wxapi_command_type", 3);
        entry = Robolectric.buildActivity(WXEntryActivity.class, get).setup().get();
        assertEquals("com.tortatix.dospy.core.ActivityDospyGuide",
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startRegistersThePushToken() throws Exception {
        launch(new Intent(app(), ActivityDospyCore.class));
        // Starting the core screen alone registers the device with the stub.
        waitFor("device registered", () -> server.array("push_devices").size() == 1);
        JsonObject device = server.array("push_devices").get(0).getAsJsonObject();
        String token = PreferenceHelper.getInstance(app()).getString("device_token");
        // The saved token is 44 characters long and matches the stored device, which has news
        // pushes on.
        assertEquals(44, token.length());
        assertEquals(token, device.get("deviceToken").getAsString());
        assertEquals(1, device.get("news").getAsInt());
    }

    private static List<Notification> push(String ticker, String custom) throws InterruptedException {
        // The ticker also serves as the title, and custom carries the comma-separated fields the
        // service routes on.
        String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"ticker\":\"" + ticker
                + "\",\"title\":\"" + ticker + "\",\"text\":\"有新的" + ticker + "\",\"custom\":\"" + custom + "\"}}";
        long second = System.currentTimeMillis() / 1000;
        Robolectric.buildIntentService(UmengPushIntentService.class, new Intent().putExtra("body", body))
                .create().handleIntent();
        // Waits for the wall-clock second to change, so the next push gets a new id and does not
        // replace this notification.
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(20); // a notification's id is its second
        }
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushesForThisUserBecomeNotifications() throws Exception {
        login(launch(new Intent(app(), ActivityDospyCore.class)));
        assertEquals(0, push("私信", "type=msgList,msgid=13,userid=1002").size()); // another user's: not shown
        assertEquals(0, push("通知", "type=poll,pollid=2,userid=1001").size()); // a type the app does not know
        push("新闻", "type=news,newsid=301");
        push("私信", "type=msgList,msgid=12,userid=1001");
        List<Notification> shown = push("帖子", "type=bbsThread,tid=5001,fid=11");
        // Only three of the five pushes became notifications.
        assertEquals(3, shown.size());
        // Each notification is keyed by the fragment class its tap would open, taken from the
        // saved content intent.
        java.util.Map<Object, Intent> taps = new java.util.HashMap<Object, Intent>();
        for (Notification n : shown) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            taps.put(tap.getSerializableExtra("fragmentClazz"), tap);
        }
        assertEquals("301", taps.get(FragmentCoreNewsDetail.class).getStringExtra("news_id"));
        Intent message = taps.get(FragmentDetailMessage.class);
        // The message notification opens type 1 with id 12, taken from msgid in its custom field.
        assertEquals(1, message.getIntExtra("type", 0));
        assertEquals(12, message.getIntExtra("id", 0));
        Intent thread = taps.get(FragmentSubjectDetail.class);
        assertEquals(5001, ((com.tortatix.dospy.ui.bbs.vo.Thread) thread.getParcelableExtra("subject")).getTid());
    }
}
