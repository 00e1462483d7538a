/*
 * Abstract base for the app's fragments that builds a title bar and a drop-down option popup,
 * issues network requests and turns their responses into success or failure hooks for subclasses.
 * onCreate takes the host activity, creates a progress dialog, lets the subclass build its title
 * through initTitleView and registers with EventBus until onDestroy. The title helpers inflate a
 * layout, wire its buttons and hand it to the host ActivityDospyBase. addRequest queues
 * GsonRequests tagged with the activity, so cancelRequest can drop them when the view is
 * destroyed. Responses come back through onSuccess or onFailed, which read the CommonDataBean code
 * to choose a hook.
 */
package com.tortatix.dospy.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.ThemeAware;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.server.net.ExtraResultCallback;
import com.tortatix.dospy.server.net.GsonRequest;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.server.net.ResultCallback;
import com.tortatix.dospy.ui.LoadingDialog;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.view.DospyDialog;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.ScreenUtils;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.ProgressDialog;
import de.greenrobot.event.EventBus;

import com.tortatix.tiger.sharewarpper.common.ShareLauncher.ShareLauncherBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Being its own ResultCallback and ExtraResultCallback lets a subclass pass this to addRequest, so
 * replies reach onSuccess or onFailed here and are routed onward by updateView or
 * updateOfflineView.
 */
public abstract class FragmentBase extends Fragment implements ThemeAware,ResultCallback,ExtraResultCallback{
	private static final String TAG = "FragmentBase";
	public DospyApplication mDospyApplication;
	public FragmentActivity mActivity;
	protected PopupWindow mPopupWindow;
	/**
	 * These four flags mirror stored preferences. The true default for isNoPictureSelected lasts
	 * only until initDropDownData reloads it with a stored default of false.
	 */
	protected boolean isNoPictureSelected = true;
	protected boolean isBigFontSelected = false;
	protected boolean isShareSelected = false;
	protected boolean isCollectionSelected = false;
	public ProgressDialog mProgressDialog;
	/**
	 * Read only by showAlertDialog when it builds the dialog, so a change affects the next alert,
	 * not one already showing.
	 */
	private boolean isAlertDialogCancelable = true;
	
	public boolean isAlertDialogCancelable() {
    	return isAlertDialogCancelable;
    }

	public void setAlertDialogCancelable(boolean isAlertDialogCancelable) {
    	this.isAlertDialogCancelable = isAlertDialogCancelable;
    }

	/**
	 * Kept so onPause can dismiss a visible alert.
	 */
	protected DospyDialog mAlertDialog;
	
	/**
	 * Replaced by each showConfirmDialog call; onPause does not dismiss it.
	 */
	protected DospyDialog mConfirmDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onAttach also sets this; it is set again so the dialog below gets a non-null context.
		mActivity = getActivity();
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Subclasses build their title here, before onCreateView has run, so title code can use
		// mActivity and mProgressDialog but not this fragment's own view.
		initTitleView();
		ShareSDK.initSDK(mActivity);
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive ActionEvents; it must stay paired with the
		// unregister in onDestroy, or the bus keeps a reference to a destroyed fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		((ActivityDospyBase) getActivity()).setShadowVisible(true);
	    // The default Fragment implementation returns null, so subclasses return their own view
	    // and call super only to show the shadow.
	    return super.onCreateView(inflater, container, savedInstanceState);
    }
	
	private TextView mDropDownTextView_1;
	private TextView mDropDownTextView_2;
	private TextView mDropDownTextView_3;
	private TextView mDropDownTextView_4;
	private ImageView mDropDownSelectedImageView_1;
	private ImageView mDropDownSelectedImageView_2;
	private ImageView mDropDownSelectedImageView_3;
	private ImageView mDropDownSelectedImageView_4;
	private RelativeLayout mDropDownView_1;
	private RelativeLayout mDropDownView_2;
	private RelativeLayout mDropDownView_3;
	private RelativeLayout mDropDownView_4;
	private View.OnClickListener mItemClickListener_1;
	private View.OnClickListener mItemClickListener_2;
	private View.OnClickListener mItemClickListener_3;
	private View.OnClickListener mItemClickListener_4;
	private String mItemContent_1;
	private String mItemContent_2;
	private String mItemContent_3;
	private String mItemContent_4;
	private View mTitleView;

	/**
	 * Receives this fragment; empty message 0 is sent from onResume and from the title helpers.
	 */
	private Handler mDropDownViewHandler = new FragmentInitHandler(this);
	private ImageView mDelete;
	private ImageView mEdit;


	protected abstract void initTitleView();
	
	 public void onResume() {
		// The message is only queued here and is handled after onResume returns.
		mDropDownViewHandler.sendEmptyMessage(0);
	    super.onResume();
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Cancels every request tagged with the host activity; any exception is printed and
			// swallowed so view teardown continues.
			cancelRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first four text and listener pairs are kept; the fifth pair is not read. The stored
	 * values reach the popup only when initDropDownData runs.
	 */
	protected void setDropDownTextViewAndListener(String itemContent_1,
	        OnClickListener itemClickListener_1, String itemContent_2,
	        OnClickListener itemClickListener_2, String itemContent_3,
	        OnClickListener itemClickListener_3, String itemContent_4,
	        OnClickListener itemClickListener_4, String itemContent_5,
	        OnClickListener itemClickListener_5) {
		mItemContent_1 = itemContent_1;
		mItemContent_2 = itemContent_2;
		mItemContent_3 = itemContent_3;
		mItemContent_4 = itemContent_4;
		mItemClickListener_1 = itemClickListener_1;
		mItemClickListener_2 = itemClickListener_2;
		mItemClickListener_3 = itemClickListener_3;
		mItemClickListener_4 = itemClickListener_4;
		
	}
	
	
	/**
	 * Must run before initDropDownData, showDropDownView or any change*State call, since they use
	 * mPopupWindow and the row views found here. The ColorDrawable background, together with
	 * setOutsideTouchable, lets a touch outside the popup close it.
	 */
	protected void initDropDownView() {
		View popupView =LayoutInflater.from(mActivity).inflate(R.layout.core_drop_down_view_layout, null);
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mDropDownTextView_1 = (TextView) popupView.findViewById(R.id.drop_down_view_textview_1);
		mDropDownTextView_2 = (TextView) popupView.findViewById(R.id.drop_down_view_textview_2);
		mDropDownTextView_3 = (TextView) popupView.findViewById(R.id.drop_down_view_textview_3);
		mDropDownTextView_4 = (TextView) popupView.findViewById(R.id.drop_down_view_textview_4);
		mDropDownSelectedImageView_1 = (ImageView) popupView.findViewById(R.id.drop_down_view_imageview_1);
		mDropDownSelectedImageView_2 = (ImageView) popupView.findViewById(R.id.drop_down_view_imageview_2);
		mDropDownSelectedImageView_3 = (ImageView) popupView.findViewById(R.id.drop_down_view_imageview_3);
		mDropDownSelectedImageView_4 = (ImageView) popupView.findViewById(R.id.drop_down_view_imageview_4);

		mDropDownView_1 = (RelativeLayout) popupView.findViewById(R.id.drop_down_view_relativelayout_1);
		mDropDownView_2 = (RelativeLayout) popupView.findViewById(R.id.drop_down_view_relativelayout_2);
		mDropDownView_3 = (RelativeLayout) popupView.findViewById(R.id.drop_down_view_relativelayout_3);
		mDropDownView_4 = (RelativeLayout) popupView.findViewById(R.id.drop_down_view_relativelayout_4);
		// The fifth row is a LinearLayout with its own listener instead of a stored text and
		// listener pair.
		LinearLayout mDropDownView_5 = (LinearLayout) popupView.findViewById(R.id.drop_down_view_linearlayout);
		mDropDownView_5.setOnClickListener(new DropDownClickListener(this));
	}

	/**
	 * A row whose text is empty is hidden; for example, a null mItemContent_3 makes row 3 GONE
	 * while rows with text show it. Each checkmark then follows its stored flag, with false when
	 * nothing is stored. Image 3 pairs with the collection flag and image 4 with the share flag.
	 */
	public void initDropDownData() {
		if(StringUtils.isEmpty(mItemContent_1)){
			mDropDownView_1.setVisibility(View.GONE);
		}else{
			mDropDownView_1.setVisibility(View.VISIBLE);
			mDropDownTextView_1.setText(mItemContent_1);
		}
		if(StringUtils.isEmpty(mItemContent_2)){
			mDropDownView_2.setVisibility(View.GONE);
		}else{
			mDropDownView_2.setVisibility(View.VISIBLE);
			mDropDownTextView_2.setText(mItemContent_2);
		}
		if(StringUtils.isEmpty(mItemContent_3)){
			mDropDownView_3.setVisibility(View.GONE);
		}else{
			mDropDownView_3.setVisibility(View.VISIBLE);
			mDropDownTextView_3.setText(mItemContent_3);
		}
		if(StringUtils.isEmpty(mItemContent_4)){
			mDropDownView_4.setVisibility(View.GONE);
		}else{
			mDropDownView_4.setVisibility(View.VISIBLE);
			mDropDownTextView_4.setText(mItemContent_4);
		}
		// Listeners are set even on hidden rows, so a row that becomes visible later already has
		// its stored listener.
		mDropDownView_1.setOnClickListener(mItemClickListener_1);
		mDropDownView_2.setOnClickListener(mItemClickListener_2);
		mDropDownView_3.setOnClickListener(mItemClickListener_3);
		mDropDownView_4.setOnClickListener(mItemClickListener_4);
		isNoPictureSelected = PreferenceHelper.getInstance(mActivity).getBoolean2(
		        "is_no_pic_selected", false);
		isBigFontSelected = PreferenceHelper.getInstance(mActivity).getBoolean2(
		        "is_big_font_selected", false);
		isShareSelected = PreferenceHelper.getInstance(mActivity).getBoolean2(
				"is_share_selected", false);
		isCollectionSelected = PreferenceHelper.getInstance(mActivity).getBoolean2(
				"is_collection_selected", false);
		mDropDownSelectedImageView_1.setVisibility(isNoPictureSelected ? View.VISIBLE
		        : View.GONE);
		mDropDownSelectedImageView_2.setVisibility(isBigFontSelected ? View.VISIBLE
		        : View.GONE);
		mDropDownSelectedImageView_3.setVisibility(isCollectionSelected ? View.VISIBLE
				        : View.GONE);
		mDropDownSelectedImageView_4.setVisibility(isShareSelected ? View.VISIBLE
				: View.GONE);
		Logger.debug(TAG, "\nisNoPictureSelected:" + isNoPictureSelected + "\n isBigFontSelected:"
		        + isBigFontSelected
		        + "\nisShareSelected:"
		        + isShareSelected
		        + "\nisCollectionSelected:"
		        + isCollectionSelected
		        );
	}
	
	/**
	 * The popup closes first. When offline only a toast appears and the flag is unchanged.
	 * Otherwise the checkmark flips, and the flag is read back from its new visibility: GONE
	 * becomes VISIBLE, so isNoPictureSelected becomes true and is saved under is_no_pic_selected.
	 */
	public void changePictureState() {
	    mPopupWindow.dismiss();
		if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
			ToastManager.getInstance(mActivity).show(getString(R.string.check_network));
		} else {
			mDropDownSelectedImageView_1
			        .setVisibility(mDropDownSelectedImageView_1.getVisibility() == View.GONE ? View.VISIBLE
			                : View.GONE);
			isNoPictureSelected = mDropDownSelectedImageView_1.getVisibility() == View.VISIBLE;
			PreferenceHelper.getInstance(mActivity).putBoolean("is_no_pic_selected",
			        isNoPictureSelected);
			Logger.debug(TAG, "\nisNoPictureSelected:" + isNoPictureSelected + "\n isBigFontSelected:"
		        + isBigFontSelected
		        + "\nisShareSelected:"
		        + isShareSelected
		        + "\nisCollectionSelected:"
		        + isCollectionSelected
		        );
		}
	}

	/**
	 * Same flow as changePictureState for checkmark 2, saving isBigFontSelected under
	 * is_big_font_selected.
	 */
	public void changeFontState() {
		mPopupWindow.dismiss();
		if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
			ToastManager.getInstance(mActivity).show(getString(R.string.check_network));
		} else {
			mDropDownSelectedImageView_2
			        .setVisibility(mDropDownSelectedImageView_2.getVisibility() == View.GONE ? View.VISIBLE
			                : View.GONE);
			isBigFontSelected = mDropDownSelectedImageView_2.getVisibility() == View.VISIBLE;
			PreferenceHelper.getInstance(mActivity).putBoolean("is_big_font_selected",
			        isBigFontSelected);
			Logger.debug(TAG, "\nisNoPictureSelected:" + isNoPictureSelected + "\n isBigFontSelected:"
			        + isBigFontSelected
			        + "\nisShareSelected:"
			        + isShareSelected
			        + "\nisCollectionSelected:"
			        + isCollectionSelected
			        );
		}
		}
	
	/**
	 * Same flow for checkmark 4, saving isShareSelected under is_share_selected.
	 */
	protected void changeShareState() {
		 mPopupWindow.dismiss();
			if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
				ToastManager.getInstance(mActivity).show(getString(R.string.check_network));
			} else {
				mDropDownSelectedImageView_4
						.setVisibility(mDropDownSelectedImageView_4.getVisibility() == View.GONE ? View.VISIBLE
								: View.GONE);
				isShareSelected = mDropDownSelectedImageView_4.getVisibility() == View.VISIBLE;
				PreferenceHelper.getInstance(mActivity).putBoolean("is_share_selected",
						isShareSelected);
				Logger.debug(TAG, "\nisNoPictureSelected:" + isNoPictureSelected + "\n isBigFontSelected:"
				        + isBigFontSelected
				        + "\nisShareSelected:"
				        + isShareSelected
				        + "\nisCollectionSelected:"
				        + isCollectionSelected
				        );
			}
	}	
	
	/**
	 * The checkmark follows the argument, but the field is reloaded from the
	 * is_collection_selected preference, which this method does not write. The two agree only if
	 * the caller has stored that preference before calling.
	 */
	protected void changeCollectionState(boolean isCollectionAdded) {
	    mPopupWindow.dismiss();
		if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
			ToastManager.getInstance(mActivity).show(getString(R.string.check_network));
		} else {
			mDropDownSelectedImageView_3.setVisibility(isCollectionAdded ? View.VISIBLE :View.GONE);
			isCollectionSelected = PreferenceHelper.getInstance(mActivity).getBoolean2(
			        "is_collection_selected", false);
			Logger.debug(TAG, "\nisNoPictureSelected:" + isNoPictureSelected + "\n isBigFontSelected:"
			        + isBigFontSelected
			        + "\nisShareSelected:"
			        + isShareSelected
			        + "\nisCollectionSelected:"
			        + isCollectionSelected
			        );
		}
	}

    /**
     * A null view is ignored and the current top view stays.
     */
    protected void useCoreTitleViewCustom(View topView) {
		if(null != topView){
			ActivityDospyBase mActivityDospy = (ActivityDospyBase)getActivity();
			mActivityDospy.setTopView(topView);
		}
	}
    
	/**
	 * 相对位置显示
	 */
	final void showDropDownView(View view) {
		// Toggles the popup: a second tap on the anchor closes it. With TOP and RIGHT gravity the
		// 30 px x offset is measured in from the right edge and the y offset is 75 dp converted to
		// pixels.
		if(mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}else{
			mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 30, ScreenUtils.dpToPx(mActivity, 75));
		}
	}
	
	protected void useCoreTitleViewMenuWithMore(String content){
		// Shows a title with the more button and no search, edit or delete buttons.
		useCoreTitleViewMenu(content, true, null, null);
	}
	
	protected void useCoreTitleViewMenu(String content, boolean ismMre, OnClickListener searchClickListener, OnClickListener delteClickListener){
		// This and useCoreTitleViewBack differ only in layout and in whether the left button gets
		// the menu or the back listener; the handler message is also sent again in
		// setTitleContentView.
		View topView = getActivity().getLayoutInflater().inflate(R.layout.layout_default_title_menu, null);
		topView.findViewById(R.id.core_titlebar_menu).setOnClickListener(mMenuClickListener);
		mDropDownViewHandler.sendEmptyMessage(0);
		setTitleContentView(content, ismMre, searchClickListener, delteClickListener, topView);
	}
	
	protected void useCoreTitleViewBack(String content, boolean ismMre, OnClickListener searchClickListener, OnClickListener delteClickListener){
		View topView = getActivity().getLayoutInflater().inflate(R.layout.layout_default_title_back, null);
		topView.findViewById(R.id.core_titlebar_back).setOnClickListener(mBackClickListener);
		mDropDownViewHandler.sendEmptyMessage(0);
		setTitleContentView(content, ismMre, searchClickListener, delteClickListener, topView);
	}

	private void setTitleContentView(String content, boolean isMore,
	        OnClickListener searchClickListener, OnClickListener delteClickListener,
	        View topView) {
		// Kept so updateTitleContent can change the text after the bar is built.
		mTitleView = topView;
		TextView titleTextView = (TextView) topView.findViewById(R.id.core_titlebar_content);
		titleTextView.setText(content);
		mDropDownViewHandler.sendEmptyMessage(0);
		setMoreButtonListener(isMore, topView);
		setSearchButtonListener(searchClickListener, topView);
		// These must be found before setOprateButtonListener, which uses them.
		mDelete = (ImageView) topView.findViewById(R.id.delete);
		mEdit = (ImageView) topView.findViewById(R.id.edit);
		setOprateButtonListener(delteClickListener);
		// The bar goes to the host activity only after all its buttons are wired.
		useCoreTitleViewCustom(topView);
    }
	
	protected void updateTitleContent(String content) {
		// Does nothing for empty text or before a title bar has been built.
		if(!TextUtils.isEmpty(content) && mTitleView != null){
		    TextView titleTextView = (TextView) mTitleView.findViewById(R.id.core_titlebar_content);
		    titleTextView.setText(content);
		}
    }
    
	private void setOprateButtonListener(OnClickListener clickListener) {
	    // A null listener hides both buttons. Otherwise both share one listener, which must tell
	    // them apart by view, and showEdit(true) leaves edit visible and delete hidden.
	    if (clickListener == null) {
	    	mDelete.setVisibility(View.GONE);
	    	mEdit.setVisibility(View.GONE);
	    } else {
	    	showEdit(true);
	    	mDelete.setOnClickListener(clickListener);
	    	mEdit.setOnClickListener(clickListener);
	    }
    }

	private void setSearchButtonListener(OnClickListener searchClickListener, View topView) {
	    // A null listener hides the search button, so it has no click handler.
	    if (searchClickListener == null) {
	        topView.findViewById(R.id.search).setVisibility(View.GONE);
	    } else {
	    	Button search = (Button) topView.findViewById(R.id.search);
	    	search.setVisibility(View.VISIBLE);
	        search.setOnClickListener(searchClickListener);
	    }
    }

	private void setMoreButtonListener(boolean isMore, View topView) {
		// Only when isMore is true does the more button get a listener; otherwise it is hidden.
		if(isMore){
			topView.findViewById(R.id.core_titlebar_more).setVisibility(View.VISIBLE);
			topView.findViewById(R.id.core_titlebar_more).setOnClickListener(new PopupToggleClickListener(this));
		}else{
			topView.findViewById(R.id.core_titlebar_more).setVisibility(View.GONE);
		}
	}
	
	protected void showCoreTop(boolean show){
		// The cast requires an ActivityDospyBase host. Visibility changes only when it differs
		// from the request, and the shadow is hidden in every case, even when the top layout is
		// null.
		FrameLayout mLayout = ((ActivityDospyBase)getActivity()).getTopLayout();
		if(show && (null != mLayout && mLayout.getVisibility() != View.VISIBLE)){
			mLayout.setVisibility(View.VISIBLE);
		}else if(!show && (null != mLayout && mLayout.getVisibility() == View.VISIBLE)){
			mLayout.setVisibility(View.GONE);
		}
		hideShadow();
	}

	public void hideShadow() {
	    ((ActivityDospyBase)mActivity).setShadowVisible(false);
    }
	
	public void showEdit(boolean isEdit){
		// Edit and delete are shown one at a time; this does nothing until a title bar has found
		// both views.
		if(null == mDelete || null == mEdit){
			return;
		}
		if(isEdit){
			mEdit.setVisibility(View.VISIBLE);
			mDelete.setVisibility(View.GONE);
		}else{
			mEdit.setVisibility(View.GONE);
			mDelete.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Safe to call before a title bar exists; both buttons end up hidden.
	 */
	protected void hideEditAndDel() {
		if(null == mDelete || null == mEdit){
			return;
		}
	    if (mDelete.getVisibility() == View.VISIBLE) {
	    	mDelete.setVisibility(View.GONE);
	    }
	    if (mEdit.getVisibility() == View.VISIBLE) {
	    	mEdit.setVisibility(View.GONE);
	    }
	}
	
	protected void jumpToClass(Class<?> clazz) {
		// Uses getActivity(), so it must be called while attached.
		Intent intent = new Intent();
		intent.setClass(getActivity(), clazz);
		startActivity(intent);
	}
	
    protected void cancelRequest(){
    	// Cancels by the activity tag that addRequest sets, so requests queued by other fragments
    	// on the same activity are cancelled too. Before attach it does nothing.
    	if (mActivity!=null) {
    		RequestManager.getInstance(mActivity).cancelAll(mActivity);
		}
	}
    
    protected void jumpToFragmentLogin(){
		// The flag is set to true before the login screen starts, so repeated calls, such as
		// several code 3 replies, open only one login screen until the flag is reset elsewhere.
		if(!mDospyApplication.isLoggedIn()){
			mDospyApplication.setLoggedIn(true);
			Logger.info("lw", "mDospyApplication.isAlreadyInlogin() " + mDospyApplication.isLoggedIn());
			Intent intent = ActivityDospyBase.createIntent(mActivity, FragmentCoreLogin.class);
	    	startActivity(intent);
		}
	}
    
	protected void addRequest(Parsing parseType, Map<String, String> paramsMap, TypeToken<?> typeToken, ResultCallback resultCallback,
	        boolean shouldCache, int requestLoad, boolean isForceSync) {

		// When offline, only a toast appears. No dialog is shown, nothing is queued and the
		// callback is never called.
		if (!NetworkUtil2.isNetworkConnected(mActivity)) { // 如果没有网络
			ToastManager.getInstance(mActivity).show(getString(R.string.check_network));
		} else {// 有网络
			// The loading dialog opens before queueing; onSuccess, onFailed and onPause close it.
			showLoadingDialog();
			GsonRequest<?> request = RequestManager.getInstance(getActivity()).newGetRequestWithType(
			        parseType, paramsMap, typeToken, resultCallback, requestLoad);
			request.setShouldCache(shouldCache);
			request.setForceSync(isForceSync);
	        // The activity tag is what cancelRequest later matches in cancelAll.
	        request.setTag(mActivity);
			RequestManager.getInstance(getActivity()).addRequest(request);

		}
	}
	

	protected void addRequest(Parsing parseType, Map<String, String> paramsMap, TypeToken<?> typeToken, ResultCallback resultCallback,
	        boolean shouldCache, int requestLoad) {
		// Defaults isForceSync to false.
		addRequest(parseType, paramsMap, typeToken, resultCallback, shouldCache, requestLoad, false);
	}

	public void addRequest(Parsing parseType, Map<String, String> paramsMap, TypeToken<?> typeToken, ResultCallback resultCallback) {
		 // Defaults to no caching and a requestLoad of 1.
		 addRequest(parseType, paramsMap, typeToken, resultCallback, false, 1);
	}
	
	protected void updateView(Parsing parse,Object o,String parames) {
		// Assumes every result is a CommonDataBean and throws ClassCastException otherwise. Null
		// gives a failure with unknown_error. Code 0 passes getResult to the success hook. Code 3
		// clears the stored uid to an empty string, drops the user, shows token_error and opens
		// login. Code 6 only shows the server message, so neither hook runs. Any other code is a
		// failure carrying the server message.
		CommonDataBean commonDataBean = (CommonDataBean)o;
		if(null == commonDataBean){
			updateViewForFailed(parse, getResources().getString(R.string.unknown_error));
		}else if(commonDataBean.getCode() == 0){
			updateViewForSuccess(parse, commonDataBean.getResult(),parames);
		}else if(commonDataBean.getCode() == 3 || commonDataBean.getCode() == 6){
			dismissLoadingDialog();
			if(commonDataBean.getCode() == 3){//取消登陆
				PreferenceHelper.getInstance(mActivity).putString("uid", "");
				mDospyApplication.setUser((DospyUser) null);
				ToastManager.getInstance(getActivity()).show(getActivity().getString(R.string.token_error));
				jumpToFragmentLogin();
			}else{
				ToastManager.getInstance(getActivity()).show(commonDataBean.getMsg());
			}
		}else{
			updateViewForFailed(parse, commonDataBean.getMsg());
		}
	}
	
	/**
	 * Override to use the result; calling super closes the loading dialog.
	 */
	protected void updateViewForSuccess(Parsing parse,Object o,String parames) {
		dismissLoadingDialog();
	}
	
	/**
	 * Override to show the error; calling super closes the loading dialog.
	 */
	protected void updateViewForFailed(Parsing parse,String error) {
		dismissLoadingDialog();
	}
	
	@Override
	public <T> void onSuccess(Parsing parse, T result, String parames) {
		// The dialog closes before dispatch, so subclass hooks run without a visible loader.
		dismissLoadingDialog();
		updateView(parse, result, parames);
	}
	
	@Override
	public <T> void onSuccess(Parsing parse, T result, String parames, Object extraData) {
		// Replies carrying extra data go to updateOfflineView instead of updateView.
		dismissLoadingDialog();
		updateOfflineView(parse, result, parames, extraData);
	}
	
	/**
	 * Unlike updateView, codes 3 and 6 both try to open login and show the server message; code 3
	 * also clears the stored uid and user.
	 */
	protected void updateOfflineView(Parsing parse,Object o,String parames,Object extraData) {
		dismissLoadingDialog();
		CommonDataBean commonDataBean = (CommonDataBean)o;
		if(null == commonDataBean){
			updateViewForFailed(parse, getResources().getString(R.string.unknown_error));
		}else if(commonDataBean.getCode() == 0){
			updateOffLineDateForSuccess(parse, commonDataBean.getResult(),parames,extraData);
		}else if(commonDataBean.getCode() == 3 || commonDataBean.getCode() == 6){
			if(commonDataBean.getCode() == 3){
				PreferenceHelper.getInstance(mActivity).putString("uid", "");
				mDospyApplication.setUser((DospyUser) null);
			}
			jumpToFragmentLogin();
			ToastManager.getInstance(getActivity()).show(commonDataBean.getMsg());
		}else{
			updateViewForFailed(parse, commonDataBean.getMsg());
		}
	}
	
	/**
	 * Override to use the result and its extra data; calling super closes the loading dialog.
	 */
	protected void updateOffLineDateForSuccess(Parsing parse,Object o,String parames,Object extraData) {
		dismissLoadingDialog();
	}

	@Override
	public void onFailed(Parsing parse, String errorMessage) {
		// Network or parse failures take the same hook as server-side failures.
		dismissLoadingDialog();
		updateViewForFailed(parse, errorMessage);
	}

	/**
	 * Holds the dialog from the latest showLoadingDialog call, which is the one
	 * dismissLoadingDialog closes.
	 */
	private Dialog mLoadingDilaog;

	private void showLoadingDialog() {
		mLoadingDilaog = LoadingDialog.getLoadingDialog(mActivity);

		try {
			// Not showing on a finishing activity avoids a window error; any other exception from
			// show is printed and ignored.
			if (!mLoadingDilaog.isShowing() && !mActivity.isFinishing()) {
				mLoadingDilaog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void dismissLoadingDialog(){
		// Safe before any request: a null or hidden dialog is left alone.
		if(mLoadingDilaog != null){
			if(mLoadingDilaog.isShowing()){
				mLoadingDilaog.dismiss();
			}
		}
	}
	
	/**
	 * Given to the menu button in useCoreTitleViewMenu.
	 */
	private View.OnClickListener mMenuClickListener = new MenuOpenClickListener(this);
	
	/**
	 * Given to the back button in useCoreTitleViewBack.
	 */
	private View.OnClickListener mBackClickListener = new PopupBackClickListener(this);


	/**
	 * EventBus calls this method name on the main thread for each posted ActionEvent; only
	 * MODE_CHANGE triggers updateThemeUI.
	 */
	public void onEventMainThread(ActionEvent event) {
		switch (event.getAction()) {
			case MODE_CHANGE: // 当夜间模式切换时
				updateThemeUI();
				break;
		default:
		    break;
		}
	}
	
	/**
	 * Empty here; subclasses override it to redraw on theme change. onNightThemeUI and
	 * onDayThemeUI are not called from this class.
	 */
	@Override
	public void updateThemeUI() {
		
	}

	/** 切换到夜间模式时的界面, 子类重写 */
	public void onNightThemeUI() {
	}

	/** 切换到日间模式时的界面, 子类重写 */
	public void onDayThemeUI() {
	}
	
	@Override
	public void onAttach(Activity activity) {
		// mDospyApplication is set only here, so updateView, updateOfflineView and
		// jumpToFragmentLogin need the fragment to be attached first.
		super.onAttach(activity);
		mActivity = getActivity();
		mDospyApplication = DospyApplication.getInstance();
	}
	
	
	protected int getResStyleId(String name){
		// getIdentifier returns 0 when no style of that name exists in the app package, and that 0
		// is passed on as the theme.
		return mActivity.getResources().getIdentifier(name, "style", mActivity.getPackageName());
	}
	
	public void showAlertDialog(String message, OnClickListener clickListener){
		// The cancelable flag is read now, so it must be set before this call to take effect.
		DospyDialog.Builder builder = new DospyDialog.Builder(mActivity, isAlertDialogCancelable);
		builder.setAlertMessage(message);
		builder.setTypeValue(DospyDialog.TypeValue.ALERT);
		builder.setPositiveButton(getString(R.string.ensure), clickListener);
		mAlertDialog = builder.create();
		mAlertDialog.show();
	}
	
	@Override
    public void onPause() {
		// Only the alert dialog and loading dialog close on pause; a confirm dialog stays open.
		super.onPause();
	    if(mAlertDialog != null && mAlertDialog.isShowing()){
	    	mAlertDialog.dismiss();
	    }
		dismissLoadingDialog();
    }
	
	public void showConfirmDialog(String message, OnClickListener clickListener){
		// Uses the style named Dialog, looked up at run time, instead of the cancelable flag used
		// by alerts.
		DospyDialog.Builder builder = new DospyDialog.Builder(mActivity, getResStyleId("Dialog"));
		builder.setAlertMessage(message);
		builder.setPositiveButton(getString(R.string.ensure), clickListener);
		builder.setNegativeButton(getString(R.string.cancel), new NoOpClickListener(this));
		mConfirmDialog = builder.create();
		mConfirmDialog.show();
	}
	
	public void showConfirmDialog(String message,String positive, OnClickListener positiveClickListener,String negative ,OnClickListener negativeClickListener){
		// Both button texts and listeners come from the caller.
		DospyDialog.Builder builder = new DospyDialog.Builder(mActivity, getResStyleId("Dialog"));
		builder.setAlertMessage(message);
		builder.setPositiveButton(positive, positiveClickListener);
		builder.setNegativeButton(negative, negativeClickListener);
		mConfirmDialog = builder.create();
		mConfirmDialog.show();
	}
	
	public String getAttachsString(Drafts drafts){
		List<JSONObject> jsonObjects   = null;
		Map<String, String> aidsMap = null;
		String attachString = null;
		// Returns null when there are no attachments, and a null drafts argument throws
		// NullPointerException. For two attachments with aids 12 and 15 the result is a JSON array
		// of two objects, each holding its own id and desc, in list order.
		if (drafts.getAttaches() != null
		        && drafts.getAttaches().size() != 0
		        && !drafts.getAttaches().isEmpty()) {
			jsonObjects = new ArrayList<JSONObject>();
			aidsMap = new HashMap<String, String>();
			for (Attach attach : drafts.getAttaches()) {
				aidsMap.put("id", attach.getAid());
				aidsMap.put("desc", attach.getDesc());
				jsonObjects.add(new JSONObject(aidsMap));
				// A fresh map for each attachment keeps each object's id and desc pair separate.
				aidsMap = new HashMap<String, String>();
			}
			JSONArray jsonArray = new JSONArray(jsonObjects);

			attachString = jsonArray.toString();
		}
		return attachString;
	}
	
	public void setUidToSpAfterLogin(String uid){
		// Stored under the same uid key that code 3 replies clear.
		PreferenceHelper.getInstance(mActivity).putString("uid", uid);
	}
	
	/**
	 * 分享
	 * @param context 上下文
	 * @param title 标题
	 * @param content 内容
	 * @param url 地址
	 * @param imgUrl 图片Url
	 */
	protected void showShareView(Context context, String title,String content,String url,String imgUrl){
		ArrayList<String> excludePlatformsList = new ArrayList<String>();
		// TencentWeibo is passed to the share launcher as the only excluded platform.
		excludePlatformsList.add("TencentWeibo");
		new ShareLauncherBuilder(context, url, imgUrl, content, title).setExcludedPlatforms(excludePlatformsList).build();
	}
	
	public DospyApplication getApplication(){
		return mDospyApplication;
	}
	
	
	public static final int VIEWFLIPPER_DATA = 0;
	public static final int VIEWFLIPPER_ERROR = 1;
	
	

}
