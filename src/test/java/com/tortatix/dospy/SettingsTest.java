/*
 * Robolectric tests of the settings screen and of the in-app upgrade, run against the stub server
 * from AppTestBase. openSettings clicks the settings entry, takes the next activity and settles,
 * and pref reads a stored flag. Server failures come from replacing a route with server.route. The
 * upgrade tests drive UpgradeController directly. Robolectric only records the services the app
 * starts, so runService hands each recorded intent to one UpgradeService kept in the service
 * field; the flow moves between the controller's dialogs and that service.
 */
package com.tortatix.dospy;

import static com.tortatix.dospy.NewsTest.answer;
import static com.tortatix.dospy.NewsTest.find;
import static com.tortatix.dospy.NewsTest.settle;
import static com.tortatix.dospy.NewsTest.tap;
import static com.tortatix.dospy.NewsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortatix.dospy.server.upgrade.UpgradeController;
import com.tortatix.dospy.server.upgrade.UpgradeService;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.view.SwitchButton;
import com.tortatix.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Settings from the left menu: picture and font, cache, update check, about, exit, push rules; the in-app upgrade. */
public class SettingsTest extends AppTestBase {

    /**
     * Settling lets work posted to the main looper while the screen opens finish before callers
     * read its views.
     */
    static Activity openSettings(Activity core) throws Exception {
        core.findViewById(R.id.setting_title).performClick();
        Activity settings = next(core);
        settle();
        return settings;
    }

    /**
     * A missing key reads as false, the same as a stored false.
     */
    static boolean pref(String key) {
        return PreferenceHelper.getInstance(app()).getBoolean2(key, false);
    }

    @Test
    public void fontAndPictureSettingsAreStoredAndArticlesFollow() throws Exception {
        Activity core = NewsTest.startWithNews();
        Activity settings = openSettings(core);
        SwitchButton font = (SwitchButton) settings.findViewById(R.id.settings_bold_font_switch_button);
        // One click turns the switch on and saves is_big_font_selected in the same step.
        font.performClick();
        assertTrue(font.getCheck() && pref("is_big_font_selected"));
        NewsTest.menu(settings, R.string.no_picture);
        assertTrue(pref("is_no_pic_selected"));
        tap(core, "星辰新机发布: 六寸屏与双摄");
        Activity detail = next(core);
        waitFor("the article", () -> NewsTest.page(detail).contains("星辰今天发布了新机."));
        // The article HTML then carries a 20px font and no img tags, so the detail page reads both
        // stored flags.
        assertTrue(NewsTest.page(detail).contains("font-size: 20px") && !NewsTest.page(detail).contains("<img"));
    }

    @Test
    public void cleanCacheAfterConfirming() throws Exception {
        // A 4096-byte file in the cache directory makes the shown size fall in kilobytes.
        File cached = new File(app().getCacheDir(), "image-1.cache");
        new FileOutputStream(cached).write(new byte[4096]);
        Activity settings = openSettings(NewsTest.startWithNews());
        TextView size = (TextView) settings.findViewById(R.id.settings_cache_size_textview);
        assertTrue(size.getText().toString().endsWith("KB"));
        tap(settings, app().getString(R.string.setting_clean_cache));
        // Each clean asks for confirmation first: cancel leaves the file, and ensure deletes it
        // and resets the label to "0B".
        answer(app().getString(R.string.cancel));
        assertTrue(cached.exists());
        tap(settings, app().getString(R.string.setting_clean_cache));
        answer(app().getString(R.string.ensure));
        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void checkForUpdateSaysLatestOrOffersTheDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JsonObject info = server.db.getAsJsonObject("update").getAsJsonObject("info");
        // A server version of 1.0.0 counts as not newer, so the check ends in
        // latest_version_toast; 1.0.1 is offered with its description.
        info.addProperty("version", "1.0.0");
        Activity settings = openSettings(NewsTest.startWithNews());
        tap(settings, app().getString(R.string.setting_check_update));
        // Each update check first shows a confirmation, answered here with ensure.
        answer(app().getString(R.string.ensure));
        waitFor("latest", () -> app().getString(R.string.latest_version_toast).equals(toast()));
        info.addProperty("version", "1.0.1");
        tap(settings, app().getString(R.string.setting_check_update));
        answer(app().getString(R.string.ensure));
        waitFor("the offer", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.get("description").getAsString()) != null);
        answer(app().getString(R.string.ensure));
        waitFor("the download page", () -> shadowOf(settings).peekNextStartedActivity() != null);
        // Accepting the offer starts an activity on the update's url.
        assertEquals(info.get("url").getAsString(), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutAndExit() throws Exception {
        Activity core = NewsTest.startWithNews();
        // Signs in through the login screen by typing the credentials, so exiting has a user to
        // clear.
        core.findViewById(R.id.ib_login).performClick();
        Activity login = next(core);
        ((EditText) login.findViewById(R.id.et_username)).setText("liming");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        login.findViewById(R.id.login_button).performClick();
        waitFor("login", () -> DospyApplication.getInstance().getUser() != null);
        Activity settings = openSettings(core);
        tap(settings, app().getString(R.string.setting_about_dospy));
        assertNotNull(find(next(settings), app().getString(R.string.about)));
        // Exit needs confirming. It then clears the in-memory user, stores uid as "", toasts
        // logout_success and finishes the settings screen.
        tap(settings, app().getString(R.string.setting_exit_dospy));
        answer(app().getString(R.string.ensure));
        assertNull(DospyApplication.getInstance().getUser());
        assertEquals("", PreferenceHelper.getInstance(app()).getString("uid"));
        assertEquals(app().getString(R.string.logout_success), toast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pushRulesKeptOnSuccessRevertedOnFailure() throws Exception {
        Activity settings = openSettings(NewsTest.startWithNews());
        // The token is read before any change, to match against what the stub stores.
        String device = PreferenceHelper.getInstance(app()).getString("device_token");
        tap(settings, app().getString(R.string.setting_push_rule));
        Activity rules = next(settings);
        SwitchButton news = (SwitchButton) rules.findViewById(R.id.settings_system_message_switch_button);
        SwitchButton forum = (SwitchButton) rules.findViewById(R.id.settings_forum_message_switch_button);
        assertTrue(news.getCheck() && forum.getCheck());
        news.performClick();
        // Waiting for the key to exist as well as be false keeps the check from passing early,
        // since pref reads a missing key as false too.
        waitFor("news push off", () -> !pref("is_news_push") && PreferenceHelper.getInstance(app()).contains("is_news_push"));
        assertFalse(news.getCheck());
        // The stub records the uploaded rules as the first entry of push_devices, with news now 0.
        JsonObject stored = server.array("push_devices").get(0).getAsJsonObject();
        assertEquals(device, stored.get("deviceToken").getAsString());
        assertEquals(0, stored.get("news").getAsInt());
        // From here the upload route answers HTTP 503 with an empty body. The forum switch must
        // then show the failure toast and snap back on, and the stub's bbs stays 1.
        server.route("wpapi.portal.example/common/uploadDeviceAnd", c -> new StubServer.Reply(503, "text/plain", new byte[0]));
        forum.performClick();
        waitFor("the failure", () -> app().getString(R.string.setting_push_rule_failed).equals(toast()));
        assertTrue(forum.getCheck() && pref("is_bbs_push"));
        assertEquals(1, stored.get("bbs").getAsInt());
    }

    @Test
    public void pushRuleRefusedByTheServerRevertsTheSwitch() throws Exception {
        Activity settings = openSettings(NewsTest.startWithNews());
        tap(settings, app().getString(R.string.setting_push_rule));
        SwitchButton news = (SwitchButton) next(settings).findViewById(R.id.settings_system_message_switch_button);
        // This failure is an error reply from StubServer.fail rather than an HTTP error; the
        // switch and preference must still return to on.
        server.route("wpapi.portal.example/common/uploadDeviceAnd", c -> StubServer.fail(1, "refused"));
        news.performClick();
        waitFor("the failure", () -> app().getString(R.string.setting_push_rule_failed).equals(toast()));
        assertTrue(news.getCheck() && pref("is_news_push"));
    }

    /**
     * One service per test: runService creates it on the first delivery and sends later intents to
     * the same instance; setting it to null forces a fresh one.
     */
    private UpgradeService service;

    /** Delivers the intent the app sent to its service, as the system would (created on the first). */
    void runService() {
        // Idling the main looper lets startService calls posted there be recorded before the next
        // one is taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app()).getNextStartedService();
        assertNotNull("no service started", intent);
        if (service == null) {
            service = Robolectric.buildService(UpgradeService.class, intent).create().get();
        }
        // Every delivery uses start id 1 and flags 0.
        service.onStartCommand(intent, 0, 1);
    }

    @Test
    public void upgradeForcedForABadVersionDownloadsTheApk() throws Exception {
        Activity core = startApp();
        // A one-element array lets the lambda record that the abort callback ran.
        boolean[] aborted = {false};
        UpgradeController upgrade = new UpgradeController(core, () -> aborted[0] = true);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the check toasts net_disconnect and starts no service; the
        // network is put back right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        upgrade.checkForUpdate(true);
        settle();
        assertEquals(app().getString(R.string.net_disconnect), toast());
        assertNull(shadowOf(app()).getNextStartedService());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Sets badVersion to "0,1" in the stub config; the offer that follows must be a dialog
        // that cannot be cancelled.
        server.db.getAsJsonObject("update").getAsJsonObject("config").addProperty("badVersion", "0,1");
        upgrade.checkForUpdate(true);
        runService();
        waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.upgrade_button_upgrade)) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(offer).isCancelable());
        ((AlertDialog) offer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts the service again, this time to download.
        runService();
        waitFor("the installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must be the stub's whole apk of 150000 bytes, and the abort callback
        // must have run.
        assertEquals(150000, new File(install.getData().getPath()).length());
        assertTrue(aborted[0]);
    }

    @Test
    public void savedUpgradeDownloadsInAFreshServiceAndOpensTheInstaller() throws Exception {
        Activity core = startApp();
        new UpgradeController(core, null).checkForUpdate(true);
        runService();
        waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.upgrade_button_upgrade)) != null);
        // A new controller must see the offer saved by the first check, and downloadSavedUpgrade
        // must start the download.
        UpgradeController later = new UpgradeController(core, null);
        assertTrue(later.hasNewVersion());
        later.downloadSavedUpgrade();
        // Clearing the field makes runService create a new service, so the download must not rely
        // on state held by the first one.
        service = null;
        runService();
        waitFor("the installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(150000, new File(install.getData().getPath()).length());
    }

    @Test
    public void upgradeIsOfferedWhenNoVersionIsMarkedBad() throws Exception {
        // An empty badVersion list must still lead to the offer.
        server.db.getAsJsonObject("update").getAsJsonObject("config").addProperty("badVersion", "");
        new UpgradeController(startApp(), null).checkForUpdate(true);
        runService();
        waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.upgrade_button_upgrade)) != null);
    }

    @Test
    public void upgradeIsOfferedWhenTheApkSizeCannotBeHad() throws Exception {
        // Port 1 on localhost gives no apk size, and the offer must appear anyway.
        server.db.getAsJsonObject("update").getAsJsonObject("config").addProperty("apkUrl", "http://localhost:1/dospy-1.0.1.apk");
        new UpgradeController(startApp(), null).checkForUpdate(true);
        runService();
        waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.upgrade_button_upgrade)) != null);
    }

    @Test
    public void upgradeChecksAgainAfterTheApkOpensInABrowser() throws Exception {
        // Registers a handler for viewing the apk URL, so accepting opens that URL in an activity
        // instead of downloading.
        String apk = server.db.getAsJsonObject("update").getAsJsonObject("config").get("apkUrl").getAsString();
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(apk)), new ResolveInfo());
        UpgradeController upgrade = new UpgradeController(startApp(), null);
        upgrade.checkForUpdate(true);
        runService();
        waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.upgrade_button_upgrade)) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the browser", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(apk, shadowOf(app()).getNextStartedActivity().getDataString());
        // After the browser route the next check must start the service again.
        upgrade.checkForUpdate(true);
        assertNotNull(shadowOf(app()).getNextStartedService());
    }
}
