package com.tortatix.dospy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.core.ActivityDospyGuide;
import com.tortatix.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh stand-in server that the app reaches as its HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    /** Static singletons that a fresh process would not have: each test starts as a new process. */
    private static final String[][] SINGLETONS = {
        {"com.tortatix.dospy.server.net.RequestManager", "instance"},
        {"com.tortatix.dospy.server.UserStore", "instance"},
        {"com.tortatix.dospy.util.ImageLoaderManager", "instance"},
        {"com.tortatix.dospy.util.ToastManager", "instance"},
        {"com.tortatix.dospy.util.PreferenceHelper", "instance", "prefs"},
        {"com.tortatix.dospy.util.PreferenceHelper", "instance", "prefsEditor"},
        {"com.tortatix.dospy.util.PreferenceHelper", "headerInstance", "prefs"},
        {"com.tortatix.dospy.util.PreferenceHelper", "headerInstance", "prefsEditor"},
        {"com.tortatix.dospy.activity.common.AppPreferences", "instance"},
        {"com.tortatix.dospy.ui.LoadingDialog", "loadingDialog"},
        {"com.tortatix.dospy.db.DBInstance", "instance"},
        {"com.syvetro.net.NetworkUtil", "sInstance"},
        {"de.greenrobot.event.EventBus", "defaultInstance"},
    };

    private static void resetSingletons() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Class<?> type = Class.forName(singleton[0]);
            Object owner = null;
            if (singleton.length == 3) {
                java.lang.reflect.Field holder = type.getDeclaredField(singleton[1]);
                holder.setAccessible(true);
                owner = holder.get(null);
            }
            java.lang.reflect.Field field = type.getDeclaredField(singleton[singleton.length - 1]);
            field.setAccessible(true);
            field.set(owner, null);
        }
    }

    @Before
    public void startServer() throws Exception {
        resetSingletons();
        // as DospyApplication.onCreate does, on the main thread: toasts are then posted to it from any thread
        com.tortatix.dospy.util.ToastManager.getInstance(app());
        server = StubServer.start(0);
        server.useAsProxy();
    }

    @After
    public void stopServer() throws Exception {
        resetSingletons();
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        return launch(intent);
    }

    /** The launcher activity, then the main screen it jumps to after its delay. */
    protected static ActivityDospyCore startApp() throws ClassNotFoundException {
        ActivityDospyGuide guide = Robolectric.buildActivity(ActivityDospyGuide.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(guide);
    }

    /** Whether a shown TextView under the view has exactly this text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Lets frames, layouts and queued work run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The shown view with exactly this text under root, or null. */
    static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the text as a user would: its clickable ancestor, or its row of a list. */
    static void tap(View root, String text) {
        settle();
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The last toast's text, or null. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
