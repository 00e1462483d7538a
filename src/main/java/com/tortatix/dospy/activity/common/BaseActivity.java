/*
 * Base screen for activities with a shared progress dialog, request tracking and event-bus wiring.
 * Subclasses enqueue requests through the enqueue helpers. Each helper records the request in
 * requests and queues it on RequestManager with the caller's callback. Because the activity
 * implements both result callbacks, responses passed to it go through onSuccess or onFailed. From
 * there handleResponse or handleResponseWithExtra sorts them by server code into the overridable
 * hooks. The activity registers on the default EventBus in onCreate and unregisters in onDestroy.
 * It cancels tracked requests in both onStop and onDestroy.
 */
package com.tortatix.dospy.activity.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.login.LoginActivity;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.ExtraResultCallback;
import com.tortatix.dospy.server.net.GsonRequest;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.server.net.ResultCallback;
import com.tortatix.dospy.util.AnalyticsHelper;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.view.swipebacklayout.app.SwipeBackActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends SwipeBackActivity implements ThemeAware,
    ResultCallback, ExtraResultCallback {

  /**
   * Loading-type codes; sendRequest passes the literal 1, the value of TYPE_REFRESH.
   */
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_REFRESH = 1;
  public static final int TYPE_LOAD_MORE = 2;
  public static final int TYPE_ERROR = 3;

  public static final int TYPE_CANCEL = 5;


  public static final int TYPE_EMPTY = 4;

  /**
   * TYPE_RETRY equals TYPE_ERROR (3) and TYPE_TIMEOUT equals TYPE_EMPTY (4), so code that compares
   * these ints cannot tell those pairs apart.
   */
  public static final int TYPE_RETRY = 3;
  public static final int TYPE_TIMEOUT = 4;

  /**
   * Delays in milliseconds: 1000 is one second, 4000 is four seconds.
   */
  public static final int DELAY_SHORT_MS = 1000;
  public static final int DELAY_LONG_MS = 4000;

  private static final String LOG_TAG = "BaseActivity";

  /**
   * One dialog per activity, created in onCreate and reused by every show and hide call, so a
   * message or cancel setting applied to it carries over to later calls.
   */
  protected ProgressDialog progressDialog;
  /**
   * True between onResume and onPause.
   */
  private boolean resumed;

  public boolean loading = false;

  public int retryCount = 0;

  public Handler handler = new BaseActivityHandler(this);

  /**
   * Every request enqueued through this class is added here so cancelAllRequests and
   * cancelRequestsByUrl can reach it; entries are not removed when a request finishes.
   */
  protected List<GsonRequest<CommonDataBean>> requests = new ArrayList<GsonRequest<CommonDataBean>>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Sets the slide animations used for the transition into this screen.
    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.on_process));
    progressDialog.setCanceledOnTouchOutside(false);
    // Must be matched by the unregister in onDestroy; events such as MODE_CHANGE and LOGIN_CANCEL
    // reach this screen only while it is registered.
    EventBus.getDefault().register(this);
  }

  /**
   * Empty hook for subclasses to override.
   */
  public void prepareData() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsHelper.trackResume(this);
    resumed = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    AnalyticsHelper.trackPause(this);
    resumed = false;
  }

  @Override
  protected void onDestroy() {
    try {
      // Cancels pending requests and dismisses the dialog first; any exception is printed.
      // Unregister sits after the try, so it still runs if either step throws.
      cancelAllRequests();
      hideLoading();
    } catch (Exception e) {
      e.printStackTrace();
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  public void showLoading() {
    if (progressDialog != null && !progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  public void showLoadingMessage(String message) {
    showLoadingMessageCancelable(message, false);
  }

  /**
   * Acts only while the dialog is hidden, so a call while it is showing leaves the old message on
   * screen. The message and touch-outside flag stay on the shared dialog, so a later showLoading
   * shows the last message set here rather than the on_process text.
   */
  public void showLoadingMessageCancelable(String message, boolean cancelable) {
    if (progressDialog != null && !progressDialog.isShowing()) {
      progressDialog.setMessage(message);
      progressDialog.setCanceledOnTouchOutside(cancelable);
      progressDialog.show();
    }
  }

  public void hideLoading() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * Skips requests already cancelled; the list itself is left unchanged.
   */
  protected void cancelAllRequests() {
    for (GsonRequest<CommonDataBean> request : requests) {
      if (!request.isCanceled()) {
        Logger.info("TAG", "cancelRequest");
        request.cancel();
      }
    }
  }

  /**
   * Cancels each tracked request whose URL string equals requestUrl exactly.
   */
  protected void cancelRequestsByUrl(String requestUrl) {
    for (GsonRequest<CommonDataBean> request : requests) {
      if (request.getUrl().equals(requestUrl)) {
        if (!request.isCanceled()) {
          request.cancel();
        }
      }
    }
  }

  /**
   * Builds the request with newGetRequestWithType on the application context and applies the cache
   * and force-sync flags. It records the request in requests, then queues it. bIsShowFailMsg is
   * the value passed to setShouldCache.
   */
  protected void enqueueRequest(Parsing nParsingType, Map<String, String> params,
      TypeToken type, ResultCallback responseResult,
      boolean bIsShowFailMsg, int nShowLoadingType, boolean isForceSync) {
    GsonRequest request = RequestManager.getInstance(getApplicationContext())
        .newGetRequestWithType(nParsingType, params, type, responseResult,
            nShowLoadingType);
    request.setShouldCache(bIsShowFailMsg);
    request.setForceSync(isForceSync);
    requests.add(request);
    RequestManager.getInstance(getApplicationContext())
        .addRequest(request);
  }

  /**
   * Same as enqueueRequest with isForceSync fixed to false.
   */
  protected void enqueueCachedRequest(Parsing nParsingType, Map<String, String> params,
      TypeToken type, ResultCallback responseResult,
      boolean bIsShowFailMsg, int nShowLoadingType) {
    enqueueRequest(nParsingType, params, type, responseResult,
        bIsShowFailMsg, nShowLoadingType, false);
  }

  /**
   * Shortest entry point: shouldCache false, loading type 1, no force sync.
   */
  public void sendRequest(Parsing nParsingType, Map<String, String> params,
      TypeToken type, ResultCallback responseResult) {
    enqueueCachedRequest(nParsingType, params, type, responseResult,
        false, 1);
  }

  /**
   * Uses newPostRequest and the activity context, not the application context, and carries extra
   * into the request.
   */
  protected void enqueueRequestWithExtra(Parsing nParsingType, Map<String, String> params,
      TypeToken type, ExtraResultCallback responseResult,
      boolean bIsShowFailMsg, int nShowLoadingType, boolean isForceSync, Object extra) {
    GsonRequest request = RequestManager.getInstance(this)
        .newPostRequest(nParsingType, params, type, responseResult,
            nShowLoadingType, extra);
    request.setShouldCache(bIsShowFailMsg);
    request.setForceSync(isForceSync);
    requests.add(request);
    RequestManager.getInstance(this).addRequest(request);
  }

  /**
   * Sorts by CommonDataBean code. Null reports the unknown_error text through onRequestFailed, and
   * 0 passes getResult to onRequestSuccess. Codes 3 and 6 start LoginActivity and then report
   * failure. Any other code reports getMsg. The cast throws ClassCastException if resultHandler is
   * not a CommonDataBean.
   */
  protected void handleResponse(Parsing nParsingType, Object resultHandler, String mAttach) {
    Logger.debug(LOG_TAG, "updateView() [nParsingType][" + nParsingType + "]");
    String strMsg;
    CommonDataBean result = (CommonDataBean) resultHandler;
    if (result == null) {
      strMsg = getResources().getString(R.string.unknown_error);
      onRequestFailed(nParsingType, strMsg);
    }
    else {
      Logger.info("BaseActivity", "nParsingType:" + nParsingType);
      if (result.getCode() == 0) {
        onRequestSuccess(nParsingType, result.getResult(), mAttach);
      }
      else if (result.getCode() == 3 || result.getCode() == 6) {
        // Example: code 6 with message "m" opens login and calls onRequestFailed with "m"; code 3
        // also clears the stored login and reports the token_error text instead.
        String strErrMsg = result.getMsg();
        // validate failed
        if (result.getCode() == 3) {
          UserStore.getInstance(this)
              .logout();
          UserStore.getInstance(this)
              .setLoginState(false);
          strErrMsg = getString(R.string.token_error);
        }
        // Login is started before onRequestFailed runs, so subclass failure handling happens after
        // the login screen has been requested.
        openActivity(LoginActivity.class);
        onRequestFailed(nParsingType, strErrMsg);
      }
      else {
        onRequestFailed(
            nParsingType,
            result.getMsg());
      }
    }
  }

  /**
   * Base versions only log; subclasses override them, and resultData here is the bean's getResult
   * value.
   */
  protected void onRequestSuccess(Parsing nParsingType, Object resultData, String mAttach) {
    Logger.debug(LOG_TAG, "updateViewForSuccess()");
  }

  protected void onRequestFailed(Parsing nParsingType, String strMsg) {
    Logger.debug(LOG_TAG, "updateViewForFailed() [nParsingType][" + nParsingType + "]");
  }

  /**
   * Same code mapping as handleResponse, including the logout and message swap for code 3.
   * Failures go to onRequestFailed, so extra does not reach subclasses on failure.
   */
  protected void handleResponseWithExtra(Parsing nParsingType, Object resultHandler, String mAttach,
      Object extra) {
    String strMsg;
    CommonDataBean result = (CommonDataBean) resultHandler;
    if (result == null) {
      strMsg = getResources().getString(R.string.unknown_error);
      onRequestFailed(nParsingType, strMsg);
    }
    else {
      if (result.getCode() == 0) {
        onRequestSuccessWithExtra(nParsingType, result.getResult(), mAttach, extra);
      }
      else if (result.getCode() == 3 || result.getCode() == 6) {
        String strErrMsg = result.getMsg();
        if (result.getCode() == 3) {
          UserStore.getInstance(this)
              .logout();
          UserStore.getInstance(this)
              .setLoginState(false);
          strErrMsg = getString(R.string.token_error);
        }
        openActivity(LoginActivity.class);
        onRequestFailed(nParsingType, strErrMsg);
      }
      else {
        onRequestFailed(
            nParsingType,
            result.getMsg());
      }
    }
  }

  /**
   * Empty; reached only for code 0 from handleResponseWithExtra.
   */
  protected void onRequestSuccessWithExtra(Parsing nParsingType, Object resultData, String mAttach,
      Object extra) {

  }

  /**
   * Both onSuccess overloads only forward to the matching handler, so overriding a handler changes
   * what every response delivered to this activity does.
   */
  @Override
  public <T> void onSuccess(Parsing parsing, T resultData, String mattach) {
    handleResponse(parsing, resultData, mattach);
  }

  @Override
  public <T> void onSuccess(Parsing parsing, T resultData, String mattach, Object extra) {
    handleResponseWithExtra(parsing, resultData, mattach, extra);
  }

  /**
   * Transport failures skip code sorting and go straight to onRequestFailed.
   */
  @Override
  public void onFailed(Parsing parsing, String strMsg) {
    onRequestFailed(parsing, strMsg);
  }

  @Override
  public void updateThemeUI() {

  }

  /**
   * The event bus delivers by the onEvent prefix; the screens handle events in onActionEvent.
   */
  public void onEventMainThread(ActionEvent action) {
    onActionEvent(action);
  }

  /**
   * MODE_CHANGE reruns updateThemeUI, which is empty here. LOGIN_CANCEL finishes this activity.
   * Since EventBus delivers a post to every registered subscriber, each open instance finishes.
   * Other actions are ignored.
   */
  public void onActionEvent(ActionEvent action) {
    switch (action.getAction()) {
      case MODE_CHANGE: {
        updateThemeUI();
      }
        break;
      case LOGIN_CANCEL: {
        finish();
      }
        break;
      default:
        break;
    }
  }

  /**
   * Starts the target with a plain explicit intent carrying no extras or flags.
   */
  public void openActivity(Class<?> targetClazz) {
    Intent loginIntent = new Intent();
    loginIntent.setClass(this, targetClazz);
    startActivity(loginIntent);
  }

  /**
   * Returns null when drafts has no attaches; otherwise a JSON array string with one object per
   * attach, holding id from getAid and desc from getDesc. Example: two attaches give a two-element
   * array. Key order inside each object is not fixed, and drafts must not be null.
   */
  public String draftsToJson(Drafts drafts) {
    String attaches = null;
    if (drafts.getAttaches() != null && drafts.getAttaches()
        .size() != 0 && !drafts.getAttaches()
        .isEmpty()) {
      List<JSONObject> jsons = new ArrayList<JSONObject>();
      for (Attach att : drafts.getAttaches()) {
        Map<String, Object> tmp = new HashMap<String, Object>();
        tmp.put("id", att.getAid());
        tmp.put("desc", att.getDesc());
        jsons.add(new JSONObject(tmp));
      }
      JSONArray array = new JSONArray(jsons);
      attaches = array.toString();
    }
    return attaches;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Requests still pending when the screen stops are cancelled here as well as in onDestroy, and
    // nothing in this class reissues them on restart.
    cancelAllRequests();
  }
}
