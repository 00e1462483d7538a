/*
 * Application subclass that, when the process starts, stores itself as a static instance, sets up
 * image loading, toasts and the crash handler, and sends a quick-login request if the stored user
 * is logged in. It is its own callback for that request. onSuccess unwraps a CommonDataBean:
 * result code 0 counts as success, while a null body, any other code, or onFailed counts as
 * failure. A quick-login success copies the token and uid into the stored user, marks the store
 * logged in and posts a LOGIN event. A quick-login failure either retries, on API 21 only, or
 * clears the login and posts LOGOUT. The rest is in-memory session state exposed through getters
 * and setters.
 */
package com.tortatix.dospy;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.PerferenceConstant;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.GsonRequest;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.server.net.ResultCallback;
import com.tortatix.dospy.util.AnalyticsHelper;
import com.tortatix.dospy.util.CrashHandler;
import com.tortatix.dospy.util.ImageOptions;
import com.tortatix.dospy.util.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public final class DospyApplication extends Application
		implements PerferenceConstant, ResultCallback {

    /**
     * Assigned in onCreate, so getInstance returns null before then.
     */
    private static DospyApplication instance;
    /**
     * Process-wide guard, so image loader setup runs at most once per process.
     */
    private static boolean initialized = false;

    private String token;

    private String uid;

    private String sessionKey;

    private String deviceId;

    private int pendingCount;

    private DospyUser secondaryUser;
    private DospyUser user;
    private boolean loggedIn = false;
    /**
     * Retry budget for quick-login failures. It is shared by every attempt in this process and is
     * not restored on success.
     */
    private int retryCount = 5;
    private List<Attach> attachments;

    public static Long startTime;

    public static synchronized DospyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code reached from the following setup calls can already use
        // getInstance.
        instance = this;
        initImageLoader(getApplicationContext());
        ToastManager.getInstance(this);
        CrashHandler.getInstance().init(this);

        // The outcome arrives later in onSuccess or onFailed.
        if (UserStore.getInstance(getApplicationContext()).isLoggedIn())
            requestQuickLogin(this);
    }

    public static void initImageLoader(Context context) {
        if (initialized)
            return;
        // ImageOptions.init runs only when the loader is not yet initialized. The flag is set
        // either way, so later calls return at once.
        if (!ImageLoader.getInstance().isInited())
            ImageOptions.init(context);
        initialized = true;
    }

    @Override
    public <T> void onSuccess(Parsing parsing, T data, String tag) {
        // Any data that is not a CommonDataBean throws ClassCastException here.
        CommonDataBean<?> response = (CommonDataBean<?>) data;
        if (response == null) {
            // A null body is treated as a failure, using the localized unknown_error text as the
            // message.
            handleLoginFailure(parsing, getResources().getString(R.string.unknown_error));
        } else if (response.getCode() == 0) {
            handleLoginSuccess(parsing, response.getResult(), tag);
        } else {
            handleLoginFailure(parsing, response.getMsg());
        }
    }

    @Override
    public void onFailed(Parsing parsing, String failureMessage) {
        handleLoginFailure(parsing, failureMessage);
    }

    /**
     * Parsing values other than QUICK_LOGIN and LOG_OUT are ignored.
     */
    private void handleLoginSuccess(Parsing parsing, Object data, String tag) {
        switch (parsing) {
            case QUICK_LOGIN:
                User user = (User) data;
                // Only the token and uid are replaced, and the rest of the stored user is kept.
                // This requires the store to return a non-null user.
                User localUser = UserStore.getInstance(getApplicationContext()).getUser();
                localUser.setToken(user.getToken());
                localUser.setUid(user.getUid());
                UserStore.getInstance(getApplicationContext()).setUser(localUser);
                UserStore.getInstance(getApplicationContext()).setLoginState(true);
                // The event is posted after the store is updated, so subscribers that read the
                // store see the new login state.
                EventBus.getDefault().post(new ActionEvent<>(ActionType.LOGIN));
                break;
            case LOG_OUT:
                AnalyticsHelper.trackEvent(this, "logout");
                break;
        }
    }

    private void handleLoginFailure(Parsing parsing, String failureMessage) {
        switch (parsing) {
            case QUICK_LOGIN:
                // On API 21 a failure resends the request while the budget lasts. With the initial
                // 5, the sixth consecutive failure falls through to logout, and on any other API
                // level the first failure does.
                if (Build.VERSION.SDK_INT == 21 && retryCount > 0) {
                    retryCount--;
                    requestQuickLogin(this);
                } else {
                    // Login state is cleared and logout runs before LOGOUT is posted.
                    UserStore.getInstance(this).setLoginState(false);
                    UserStore.getInstance(this).logout();
                    EventBus.getDefault().post(new ActionEvent<>(ActionType.LOGOUT));
                }
                break;
        }
    }

    public void requestQuickLogin(ResultCallback callback) {
        // Params start empty and go through signParams before the request is built.
        HashMap<String, String> params = new HashMap<>();
        RequestManager.getInstance(this).signParams(params);
        GsonRequest request = RequestManager.getInstance(getApplicationContext())
                .newGetRequestWithType(Parsing.QUICK_LOGIN, params, new UserDataTypeToken(this), callback,
                        1);
        request.setShouldCache(false);
        request.setForceSync(false);
        // Queued; the result is delivered to the callback passed in, which is this application
        // when called from onCreate or a retry.
        RequestManager.getInstance(this).addRequest(request);
    }

    public DospyUser getUser() {
        return user;
    }

    public void setUser(DospyUser user) {
        this.user = user;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<Attach> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attach> attachments) {
        this.attachments = attachments;
    }

    public DospyUser getSecondaryUser() {
        return secondaryUser;
    }

    public void setSecondaryUser(DospyUser secondaryUser) {
        this.secondaryUser = secondaryUser;
    }

    /** 发帖页打开相册前记下的版块与上传凭证, 以及表情面板当前页 */
    private String fid;
    private String cdbAuth;
    private String swfAuthKey;
    private String typeId;
    private int currentEmotionPage;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setCdbAuth(String cdbAuth) {
        this.cdbAuth = cdbAuth;
    }

    public void setSwfAuthKey(String swfAuthKey) {
        this.swfAuthKey = swfAuthKey;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setCurrentEmotionPage(int currentEmotionPage) {
        this.currentEmotionPage = currentEmotionPage;
    }
}
