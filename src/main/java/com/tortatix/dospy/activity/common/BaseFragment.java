/*
 * Fragment counterpart of the base activities: it tracks the requests it enqueues and sorts server
 * responses by result code into overridable hooks. It also listens on EventBus for action events.
 * Registration happens in onActivityCreated, and request cancellation and unregistration happen in
 * onDestroyView, so both are tied to the fragment's view. Code 3 and 6 responses are handled here
 * with a toast and the login screen rather than being passed to onRequestFailed. The helpers use
 * getActivity(), so they need the fragment to be attached.
 */
package com.tortatix.dospy.activity.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.login.LoginActivity;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.ExtraResultCallback;
import com.tortatix.dospy.server.net.GsonRequest;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.server.net.ResultCallback;
import com.tortatix.dospy.util.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment implements ThemeAware,
    ResultCallback, ExtraResultCallback {

  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_REFRESH = 1;

  private static final String LOG_TAG = "BaseFragment";

  protected ProgressDialog progressDialog;

  public boolean loaded = false;

  protected List<GsonRequest<CommonDataBean>> requests = new ArrayList<GsonRequest<CommonDataBean>>();

  /**
   * Returns the field itself, not a copy, so callers act on the live tracked list.
   */
  public List<GsonRequest<CommonDataBean>> getRequests() {
    return requests;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Exceptions from register are printed instead of thrown, so a failed registration does not
    // stop the fragment.
    try {
      EventBus.getDefault().register(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    try {
      // Cancels every tracked request and unregisters when the view goes away; onActivityCreated
      // registers again if the view is rebuilt.
      cancelAllRequests();
      EventBus.getDefault().unregister(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void openActivity(Class<?> targetClazz) {
    Intent loginIntent = new Intent();
    loginIntent.setClass(getActivity(), targetClazz);
    startActivity(loginIntent);
  }

  /**
   * Cancels each tracked request without checking isCanceled first.
   */
  protected void cancelAllRequests() {
    for (GsonRequest<CommonDataBean> request : requests) {
      request.cancel();
    }
  }

  protected void cancelRequestsByUrl(String requestUrl) {
    for (GsonRequest<CommonDataBean> request : requests) {
      if (request.getUrl().equals(requestUrl)) {
        request.cancel();
      }
    }
  }

  /**
   * Gets RequestManager from getActivity(), which must be non-null. It then builds with
   * newGetRequestWithType, applies the cache and force-sync flags, records the request and queues
   * it.
   */
  protected void enqueueRequest(Parsing nParsingType, Map<String, String> params,
      TypeToken type, ResultCallback responseResult,
      boolean bIsShowFailMsg, int nShowLoadingType, boolean isForceSync) {
    GsonRequest request = RequestManager
        .getInstance(getActivity()).newGetRequestWithType(nParsingType, params, type,
            responseResult, nShowLoadingType);
    request.setShouldCache(bIsShowFailMsg);
    request.setForceSync(isForceSync);
    requests.add(request);
    RequestManager.getInstance(getActivity()).addRequest(request);
  }

  /**
   * Same flow as enqueueRequest, but built with newPostRequest and carrying extra.
   */
  protected void enqueueRequestWithExtra(Parsing nParsingType, Map<String, String> params,
      TypeToken type, ExtraResultCallback responseResult,
      boolean bIsShowFailMsg, int nShowLoadingType, boolean isForceSync, Object extra) {
    GsonRequest request = RequestManager
        .getInstance(getActivity()).newPostRequest(nParsingType, params, type, responseResult,
            nShowLoadingType, extra);
    request.setShouldCache(bIsShowFailMsg);
    request.setForceSync(isForceSync);
    requests.add(request);
    RequestManager.getInstance(getActivity()).addRequest(request);
  }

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
    enqueueCachedRequest(nParsingType, params, type, responseResult,
        false, TYPE_REFRESH);
  }

  /**
   * Null reports unknown_error through onRequestFailed, and code 0 passes getResult to
   * onRequestSuccess. Codes 3 and 6 are handled here with a toast, an UPDATE_UI post and the login
   * screen, and onRequestFailed is not called for them. Other codes report getMsg.
   */
  protected void handleResponse(Parsing nParsingType, Object resultHandler, String mAttach) {
    String strMsg;
    CommonDataBean result = (CommonDataBean) resultHandler;
    if (result == null) {
      strMsg = getResources().getString(R.string.unknown_error);
      onRequestFailed(nParsingType, strMsg);
    }
    else {
      if (result.getCode() == 0) {
        onRequestSuccess(nParsingType, result.getResult(), mAttach);
      }
      else if (result.getCode() == 3 || result.getCode() == 6) {
        // validate failed
        if (result.getCode() == 3) {
          // Code 3 clears the stored login and shows the token_error text; code 6 shows the server
          // message. Example: code 6 with message "m" toasts "m", posts UPDATE_UI and opens login.
          UserStore.getInstance(getActivity())
              .logout();
          UserStore.getInstance(getActivity())
              .setLoginState(false);
          ToastManager.getInstance(getActivity()).show(getActivity().getString(R.string.token_error));
        }
        else {
          ToastManager.getInstance(getActivity()).show(result.getMsg());
        }
        // Subscribers receive UPDATE_UI before the login screen is started.
        EventBus.getDefault().post(new ActionEvent<Object>(ActionType.UPDATE_UI));
        openActivity(LoginActivity.class);
      }
      else {
        onRequestFailed(
            nParsingType,
            result.getMsg());
      }
    }
  }

  /**
   * Empty hooks for subclasses.
   */
  protected void onRequestSuccess(Parsing nParsingType, Object resultData, String mAttach) {

  }

  protected void onRequestFailed(Parsing nParsingType, String strMsg) {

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
   * Code 3 logs out. Codes 3 and 6 toast the server message and open login without posting
   * UPDATE_UI.
   */
  protected void handleResponseWithExtra(Parsing nParsingType, Object resultHandler,
      String mAttach, Object extra) {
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
        if (result.getCode() == 3) {
          UserStore.getInstance(getActivity())
              .logout();
          UserStore.getInstance(getActivity())
              .setLoginState(false);
        }
        ToastManager.getInstance(getActivity()).show(result.getMsg());
        openActivity(LoginActivity.class);
      }
      else {
        onRequestFailed(
            nParsingType,
            result.getMsg());
      }
    }
  }

  protected void onRequestSuccessWithExtra(Parsing nParsingType, Object resultData, String mAttach,
      Object extra) {

  }

  /**
   * Transport failures bypass code sorting.
   */
  @Override
  public void onFailed(Parsing parsing, String strMsg) {
    onRequestFailed(parsing, strMsg);
  }

  /**
   * The event bus delivers by the onEvent prefix; the screens handle events in onActionEvent.
   */
  public void onEventMainThread(ActionEvent action) {
    onActionEvent(action);
  }

  /**
   * Only MODE_CHANGE is acted on; LOGIN_CANCEL and all other actions are ignored here, unlike in
   * the activity bases.
   */
  public void onActionEvent(ActionEvent action) {
    switch (action.getAction()) {
      case MODE_CHANGE: {
        updateThemeUI();
      }
        break;
      default:
        break;
    }
  }

  @Override
  public void updateThemeUI() {

  }
}
