/*
 * Base screen for activities without swipe-back, built on FragmentActivity. It has the same
 * request tracking, response sorting and event-bus wiring as the swipe-back base. The enqueue
 * helpers record each request in requests and queue it on RequestManager. Responses reaching
 * onSuccess or onFailed pass through handleResponse or handleResponseWithExtra to the overridable
 * hooks. It registers on EventBus in onCreate, unregisters in onDestroy, and cancels tracked
 * requests only in onDestroy. Its handleResponse also posts UPDATE_UI before opening login for
 * codes 3 and 6.
 */
package com.tortatix.dospy.activity.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.login.LoginActivity;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseNoSwipeBackActivity extends FragmentActivity implements ThemeAware,
    ResultCallback, ExtraResultCallback {

  /**
   * Loading-type codes; sendRequest passes TYPE_REFRESH.
   */
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_REFRESH = 1;
  public static final int TYPE_LOAD_MORE = 2;
  public static final int TYPE_ERROR = 3;

  public static final int TYPE_CANCEL = 5;


  public static final int TYPE_EMPTY = 4;

  /**
   * TYPE_RETRY has the value of TYPE_ERROR and TYPE_TIMEOUT that of TYPE_EMPTY, so int comparisons
   * treat each pair as one.
   */
  public static final int TYPE_RETRY = 3;
  public static final int TYPE_TIMEOUT = 4;

  /**
   * Millisecond delays of one and four seconds.
   */
  public static final int DELAY_SHORT_MS = 1000;
  public static final int DELAY_LONG_MS = 4000;

  private static final String LOG_TAG = "BaseNoSwipeBackActivity";

  /**
   * Created once in onCreate and shared by every show and hide call; settings applied to it
   * persist across calls.
   */
  protected ProgressDialog progressDialog;
  /**
   * True only between onResume and onPause.
   */
  private boolean resumed;

  public boolean loading = false;

  public int retryCount = 0;

  public Handler handler = new BaseNoSwipeBackActivityHandler(this);

  /**
   * Holds every request enqueued here until onDestroy cancels them; finished entries are not
   * removed.
   */
  protected List<GsonRequest<CommonDataBean>> requests = new ArrayList<GsonRequest<CommonDataBean>>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.on_process));
    progressDialog.setCanceledOnTouchOutside(false);

    // Paired with unregister in onDestroy; events such as LOGIN_CANCEL reach this screen only
    // while it is registered.
    EventBus.getDefault().register(this);
  }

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
    // Exceptions from these teardown steps are printed, and super.onDestroy runs after the try
    // once any caught exception is handled.
    try {
      cancelAllRequests();
      hideLoading();
      EventBus.getDefault().unregister(this);

    } catch (Exception e) {
      e.printStackTrace();
    }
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
   * Does nothing while the dialog is showing, so a new message is not applied then. The message
   * and touch-outside flag stay on the dialog for later showLoading calls.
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
   * Skips requests already cancelled; the list is not emptied.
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
   * Builds with newGetRequestWithType on the application context and sets caching from
   * bIsShowFailMsg and force-sync from isForceSync. It records the request and then queues it, so
   * the request is in the list by the time it is queued.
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
    RequestManager.getInstance(getApplicationContext()).addRequest(request);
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
   * Defaults: shouldCache false, TYPE_REFRESH loading, no force sync.
   */
  public void sendRequest(Parsing nParsingType, Map<String, String> params,
      TypeToken type, ResultCallback responseResult) {
    enqueueCachedRequest(nParsingType, params, type, responseResult, false,
        TYPE_REFRESH);
  }

  /**
   * Builds with newPostRequest on the activity context rather than the application context, and
   * attaches extra to the request.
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
   * Null gives an unknown_error failure, and code 0 passes getResult to onRequestSuccess. Codes 3
   * and 6 post UPDATE_UI, start login, then call onRequestFailed. Any other code reports getMsg.
   * Code 3 also clears the stored login and replaces the message with the token_error text.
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
      Logger.info("BaseNoSwipeBackActivity", "nParsingType:" + nParsingType);
      if (result.getCode() == 0) {
        onRequestSuccess(nParsingType, result.getResult(), mAttach);
      }
      else if (result.getCode() == 3 || result.getCode() == 6) {
        String strErrMsg = result.getMsg();
        // validate failed
        if (result.getCode() == 3) {
          UserStore.getInstance(this)
              .logout();
          UserStore.getInstance(this)
              .setLoginState(false);
          strErrMsg = getString(R.string.token_error);
        }
        // Unlike the swipe-back base, UPDATE_UI goes out before login opens. Example: code 6 with
        // message "m" posts UPDATE_UI, opens login, then reports "m".
        EventBus.getDefault().post(new ActionEvent<Object>(ActionType.UPDATE_UI));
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
   * Base hooks only log; subclasses override them.
   */
  protected void onRequestSuccess(Parsing nParsingType, Object resultData, String mAttach) {
    Logger.debug(LOG_TAG, "updateViewForSuccess()");
  }

  protected void onRequestFailed(Parsing nParsingType, String strMsg) {
    Logger.debug(LOG_TAG, "updateViewForFailed() [nParsingType][" + nParsingType + "]");
  }

  /**
   * Code 3 logs out. Codes 3 and 6 open login without posting UPDATE_UI. Failures lose extra.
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
        // Unlike handleResponse, code 3 keeps the server message here instead of the token_error
        // text.
        String strErrMsg = result.getMsg();
        if (result.getCode() == 3) {
          UserStore.getInstance(this)
              .logout();
          UserStore.getInstance(this)
              .setLoginState(false);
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
   * Reached only for code 0 responses from handleResponseWithExtra.
   */
  protected void onRequestSuccessWithExtra(Parsing nParsingType, Object resultData, String mAttach,
      Object extra) {

  }

  /**
   * Both onSuccess overloads only forward to the matching handler.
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
   * Transport failures skip code sorting.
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
   * MODE_CHANGE calls updateThemeUI, which is empty here; LOGIN_CANCEL finishes the activity, and
   * every registered instance receives that event.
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
   * Plain explicit intent from this activity, with no extras or flags.
   */
  protected void openActivity(Class<?> targetClazz) {
    Intent intent = new Intent();
    intent.setClass(this, targetClazz);
    startActivity(intent);
  }

  /**
   * Null when drafts has no attaches; otherwise a JSON array string with one object per attach
   * holding id from getAid and desc from getDesc. Example: three attaches yield a three-element
   * array. drafts must not be null.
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
}
