/*
 * End-to-end account flows, run under Robolectric against the stub server of AppTestBase. Each
 * test drives real activities by typing into fields and clicking views, then lets the main looper
 * run. It then checks three places: toasts, the app's in-memory user and preferences, and the JSON
 * records in server.db (users, verify_codes, forum_favs). The tests expect the accounts liming
 * (uid 1001) and wangfang (uid 1002) to be on the server already. Screens started by another
 * screen are opened by hand with next or launch, and any result is handed back explicitly.
 */
package com.tortatix.dospy;

import static com.tortatix.dospy.ForumTest.login;
import static com.tortatix.dospy.ForumTest.settle;
import static com.tortatix.dospy.ForumTest.start;
import static com.tortatix.dospy.ForumTest.tap;
import static com.tortatix.dospy.ForumTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortatix.dospy.activity.user.UserInfoActivity;
import com.tortatix.dospy.activity.user.login.LoginActivity;
import com.tortatix.dospy.activity.user.login.RegisterActivity;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.FavoriteForum;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.view.CustomDialog;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Logging in, registering, binding a phone, passwords, email, quick login and exit, daily check-in. */
public class AccountTest extends AppTestBase {

    /**
     * setText fills the field directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * After the click, the main looper runs for half a second, so UI work the click posts has
     * happened before the next step.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static String s(int id) {
        return app().getString(id);
    }

    private static void logIn(Activity login, String name, String password) {
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, password);
        click(login, R.id.login_button);
    }

    /**
     * Linear scan of the server's users array by exact userName. It returns null when no user
     * matches, so a chained get on the result throws NullPointerException.
     */
    private JsonObject user(String name) {
        for (JsonElement e : server.db.getAsJsonArray("users")) {
            if (name.equals(e.getAsJsonObject().get("userName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The code the server texted to the phone. */
    private String code(String phone) {
        // The code is stored by a request answered on another thread, so this polls. The
        // verify_codes object may not exist before the first request, which is why the outer has
        // check comes first.
        waitFor("a code for " + phone, () -> server.db.has("verify_codes") && server.db.getAsJsonObject("verify_codes").has(phone));
        return server.db.getAsJsonObject("verify_codes").get(phone).getAsString();
    }

    /** Picks the country in the wheel, enters the phone, and asks for a code. */
    private String sendCode(Activity a, int country, String phone) {
        // The country selector gets its click listener only once the countries are there; a click
        // before that would open nothing.
        waitFor("the countries", () -> a.findViewById(R.id.select_country).hasOnClickListeners());
        click(a, R.id.select_country);
        // The popup's wheel holds one row per country inside its first child, so the country index
        // picks a row. Index 1 yields "+852" in the registration test.
        ViewGroup wheel = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.country_list);
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(country).performClick();
        type(a, R.id.phone_number, phone);
        click(a, R.id.next_bt);
        return code(phone);
    }

    @Test
    public void logInFromTheMenuShowsTheServersMessageForAWrongPassword() throws Exception {
        // A wrong password must leave no user in the app and show the server's own message. The
        // right one finishes the login screen and stores uid 1002.
        ActivityDospyCore core = start();
        click(core, R.id.ib_login);
        Activity login = next(core);
        logIn(login, "liming", "wrong");
        waitFor("the server's message", () -> "用户名或密码错误".equals(toast()));
        assertNull(DospyApplication.getInstance().getUser());
        logIn(login, "wangfang", "secret88");
        waitFor("logged in", login::isFinishing);
        assertEquals("1002", PreferenceHelper.getInstance(app()).getString("uid"));
        assertEquals("wangfang", UserStore.getInstance(app()).getUser().getUserName());
        // A fresh main screen must read the stored login and show the name in its login area.
        ActivityDospyCore again = start();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_login).getVisibility());
        assertEquals("wangfang", ((TextView) again.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void oldLoginScreenSyncsLocalFavouritesToTheAccount() throws Exception {
        // A favourite board saved only locally before login. After the sync dialog is confirmed,
        // the server's forum_favs is expected to hold it with uid and fid both as strings.
        FavoriteForum board = new FavoriteForum();
        board.setFid(22);
        DBInstance.getInstance(app()).addFavoriteForum(board);
        Activity login = launch(new Intent(app(), LoginActivity.class));
        logIn(login, "liming", "pass1234");
        waitFor("the sync question", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s(R.string.ensure));
        waitFor("synced", login::isFinishing);
        assertTrue(server.db.getAsJsonArray("forum_favs").toString().contains("{\"uid\":\"1001\",\"fid\":\"22\"}"));
        assertEquals("liming", DospyApplication.getInstance().getUser().getNickname());
    }

    @Test
    public void registerFromTheMenuWithACodeSentToThePhone() throws Exception {
        ActivityDospyCore core = start();
        click(core, R.id.ib_register);
        Activity host = next(core);
        // The menu opens a host screen that starts registration for a result. The test opens that
        // intent itself and later hands the result back with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity register = launch(started.intent);
        String code = sendCode(register, 1, "13900000003");
        assertEquals("+852", ((RegisterActivity) register).getVerifyCode());
        waitFor("the register form", () -> register.findViewById(R.id.register_bt) != null);
        type(register, R.id.verify_et, code);
        type(register, R.id.nick_name_et, "xiaoyu");
        type(register, R.id.password_et, "zl123456");
        // The two passwords differ on purpose, so the first register attempt must stop with the
        // check_password_error toast.
        type(register, R.id.re_password_et, "zl654321");
        // Opening the agreement text must not uncheck the agreement box, which is asserted right
        // after.
        click(register, R.id.protocol_text);
        assertTrue(((TextView) next(register).findViewById(R.id.protocol_text)).getText().toString().startsWith("用户协议"));
        assertTrue(((CheckBox) register.findViewById(R.id.check_box)).isChecked());
        click(register, R.id.register_bt);
        assertEquals(s(R.string.check_password_error), toast());
        type(register, R.id.re_password_et, "zl123456");
        click(register, R.id.register_bt);
        waitFor("registered and logged in", register::isFinishing);
        assertEquals("13900000003", user("xiaoyu").get("phone").getAsString());
        // Only the result code is passed back, with null data. The host is expected to pick the
        // user up and finish.
        shadowOf(host).receiveResult(started.intent, shadowOf(register).getResultCode(), null);
        assertEquals("xiaoyu", DospyApplication.getInstance().getUser().getNickname());
        assertTrue(host.isFinishing());
    }

    @Test
    public void theCodeCanBeAskedForAgainAfterLeavingTheRegisterForm() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, RegisterActivity.newIntent(app(), 0)).setup();
        RegisterActivity register = controller.get();
        sendCode(register, 0, "13900000004");
        waitFor("the register form", () -> register.findViewById(R.id.register_bt) != null);
        controller.pause().stop().restart().resume();
        // Twenty-five seconds of main-looper time pass after the screen was stopped and restarted.
        // The get-code button must then be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(register.findViewById(R.id.get_verify_code).isEnabled());
    }

    @Test
    public void bindAPhoneFromTheUserInfoScreen() throws Exception {
        ActivityDospyCore core = start();
        click(core, R.id.ib_login);
        logIn(next(core), "wangfang", "secret88");
        // Waits for the app's user rather than for the login screen to finish.
        waitFor("logged in", () -> DospyApplication.getInstance().getUser() != null);
        Activity info = launch(new Intent(app(), UserInfoActivity.class));
        // The profile loads asynchronously; the phone field shows the no_bind text until then, so
        // this waits for it.
        waitFor("the profile", () -> s(R.string.no_bind).equals(((TextView) info.findViewById(R.id.phone_band)).getText().toString()));
        click(info, R.id.band_layout);
        Activity bind = next(info);
        String code = sendCode(bind, 0, "13700000002");
        waitFor("the bind form", () -> bind.findViewById(R.id.bind_bt) != null);
        // Binding with an empty code field must be refused with the empty_verify_code toast,
        // before any code is typed.
        click(bind, R.id.bind_bt);
        assertEquals(s(R.string.empty_verify_code), toast());
        type(bind, R.id.verify_et, code);
        click(bind, R.id.bind_bt);
        waitFor("bound", bind::isFinishing);
        assertEquals("13700000002", user("wangfang").get("phone").getAsString());
        // A successful bind stores the phone and sets is_binding to the string "1" on the server's
        // user record.
        assertEquals("1", user("wangfang").get("is_binding").getAsString());
    }

    @Test
    public void recoverAForgottenPasswordWithAnSmsCode() throws Exception {
        ActivityDospyCore core = start();
        click(core, R.id.ib_login);
        Activity login = next(core);
        click(login, R.id.tv_forget_password);
        Activity recover = next(login);
        // Recovery is by user name; the code goes to the phone on file for liming, which is the
        // number read back below.
        type(recover, R.id.back_password_et, "liming");
        click(recover, R.id.find_password_button);
        waitFor("the reset form", () -> recover.findViewById(R.id.edit_password_bt) != null);
        click(recover, R.id.get_verify_code);
        type(recover, R.id.verify_et, code("13800000001"));
        type(recover, R.id.password_et, "newpass99");
        type(recover, R.id.re_password_et, "newpass99");
        click(recover, R.id.edit_password_bt);
        waitFor("reset", recover::isFinishing);
        // The login screen never finished, so it is reused. The old password must now be refused
        // with the server's message.
        logIn(login, "liming", "pass1234");
        waitFor("the old one refused", () -> "用户名或密码错误".equals(toast()));
        logIn(login, "liming", "newpass99");
        waitFor("logged in with the new one", login::isFinishing);
        assertEquals("liming", DospyApplication.getInstance().getUser().getNickname());
    }

    @Test
    public void changeThePasswordAndTheEmailFromTheProfile() throws Exception {
        ActivityDospyCore core = start();
        login(core);
        click(core, R.id.profile_title);
        Activity profile = next(core);
        click(profile, R.id.user_center_modify_password_relativelayout);
        Activity password = next(profile);
        type(password, R.id.modify_password_old_edittext, "pass1234");
        type(password, R.id.modify_password_new_edittext, "abc12345");
        // The confirmation differs by one character from the new password, which must give the
        // password_error toast and leave the screen open.
        type(password, R.id.modify_password_confirm_edittext, "abc12346");
        click(password, R.id.modify_password_finish_button);
        assertEquals(s(R.string.password_error), toast());
        type(password, R.id.modify_password_confirm_edittext, "abc12345");
        click(password, R.id.modify_password_finish_button);
        waitFor("changed", password::isFinishing);
        assertEquals("abc12345", user("liming").get("password").getAsString());
        click(profile, R.id.user_center_email_address_relativelayout);
        Activity email = next(profile);
        type(email, R.id.modify_email_address_edittext, "li@new");
        click(email, R.id.modify_email_address_finish_button);
        assertEquals(s(R.string.email_error), toast());
        type(email, R.id.modify_email_address_edittext, "li@new.example");
        click(email, R.id.modify_email_address_finish_button);
        // The server record updates first; the app's user object is checked separately because it
        // may update later.
        waitFor("the new email", () -> "li@new.example".equals(user("liming").get("email").getAsString()));
        waitFor("kept in the app", () -> "li@new.example".equals(DospyApplication.getInstance().getUser().getEmail()));
    }

    /** Collects the login events the app posts. */
    public static class Events {
        final List<ActionType> seen = new ArrayList<ActionType>();

        /**
         * greenrobot EventBus finds subscriber methods by the name onEvent on registration, so the
         * name and public access are required.
         */
        public void onEvent(ActionEvent event) {
            seen.add(event.getAction());
        }
    }

    @Test
    public void quickLoginAtStartThenExitFromSettings() throws Exception {
        ActivityDospyCore core = start();
        login(core);
        String token = UserStore.getInstance(app()).getUser().getToken();
        Events events = new Events();
        EventBus.getDefault().register(events);
        // the process starts again with the stored user
        DospyApplication.getInstance().setUser(null);
        DospyApplication.getInstance().onCreate();
        waitFor("the quick login", () -> events.seen.contains(ActionType.LOGIN));
        String fresh = UserStore.getInstance(app()).getUser().getToken();
        // The quick login must issue a new token. The server maps that token to uid 1001.
        assertNotEquals(token, fresh);
        assertEquals("1001", server.tokens.get(fresh));
        // Unregisters before the exit steps, so later events do not reach this collector.
        EventBus.getDefault().unregister(events);
        ActivityDospyCore again = start();
        click(again, R.id.setting_title);
        Activity settings = next(again);
        click(settings, R.id.settings_exit_dospy_relative_layout);
        // Exit is confirmed through the dialog's ensure text. After that, the user, the stored uid
        // (now the empty string) and UserStore's login state must all be cleared.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s(R.string.ensure));
        assertNull(DospyApplication.getInstance().getUser());
        assertEquals("", PreferenceHelper.getInstance(app()).getString("uid"));
        assertFalse(UserStore.getInstance(app()).isLoggedIn());
    }

    @Test
    public void dailyCheckInFromTheMenu() throws Exception {
        // Logs in on one main screen, then checks the sign state on a second, freshly started one.
        login(start());
        ActivityDospyCore core = start();
        waitFor("not signed yet", () -> core.findViewById(R.id.ib_un_sign).getVisibility() == View.VISIBLE);
        click(core, R.id.ib_un_sign);
        waitFor("signed", () -> core.findViewById(R.id.ib_signed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, core.findViewById(R.id.ib_un_sign).getVisibility());
        // One check-in makes the server's signs count the string "1".
        assertEquals("1", user("liming").get("signs").getAsString());
        ActivityDospyCore later = start();
        // A third main screen must still show the signed state. The server's lastsigntime must
        // equal the sign time the app holds for the user.
        waitFor("still signed today", () -> later.findViewById(R.id.ib_signed).getVisibility() == View.VISIBLE
                && user("liming").get("lastsigntime").getAsString().equals(DospyApplication.getInstance().getUser().getSignTime()));
    }
}
