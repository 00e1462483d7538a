/*
 * Hosts a single page fragment per activity. createIntent packs a Fragment class into an Intent,
 * and onCreate inflates the shell layout, finds the frame views and hands that Intent to
 * handleIntent, which instantiates the class into the middle container through
 * showFragmentInternal. onCreate also enables push delivery, uploads the device token while none
 * is stored, and restores the signed-in user from the database when a uid is saved in preferences.
 * Back presses go first to the posting, photo, personal and message-sending pages so they can
 * intercept. Results from started activities are forwarded to whichever fragment is last in the
 * manager's fragment list, and registered Refreshable listeners are driven by notifyRefresh.
 */
package com.tortatix.dospy.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.refresh.Refreshable;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.server.net.GsonRequest;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.bbs.FragmentSearchThread;
import com.tortatix.dospy.ui.message.FragmentMessageSend;
import com.tortatix.dospy.ui.personal.FragmentCorePersonal;
import com.tortatix.dospy.ui.post.FragmentEmotionPage;
import com.tortatix.dospy.ui.post.FragmentPhoto;
import com.tortatix.dospy.ui.post.FragmentPhotoAlbum;
import com.tortatix.dospy.ui.post.FragmentPost;
import com.tortatix.dospy.ui.subject.FragmentSubjectDetail;
import com.tortatix.dospy.ui.subject.FragmentSubjectList;
import com.tortatix.dospy.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ActivityDospyCore extends this and uses bottomLayout right after super.onCreate, so initViews
 * has to run inside this onCreate.
 */
public class ActivityDospyBase extends FragmentActivity {
    protected FrameLayout topLayout;
    protected FrameLayout bottomLayout;

    /**
     * Reassigned by every showFragmentInternal call, so it only ever refers to the most recently
     * begun transaction.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Set from the launching Intent in handleIntent and compared by name in onBackPressed to
     * choose which page may intercept back; it is null when the Intent has no fragmentClazz extra,
     * and then no fragment is shown.
     */
    protected Class<? extends Fragment> currentFragmentClass;
    /**
     * Static and written only by createIntent, so it holds the class name from the most recent
     * createIntent call anywhere in the process, not necessarily this instance's fragment.
     * onActivityResult branches on it; onBackPressed uses this instance's fragment class instead.
     */
    private static String currentFragmentName;
    private FragmentManager fragmentManager;
    private List<Refreshable> refreshListeners;
    private View shadowView;

    private int pageState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_dospy);
        // fragmentManager must exist before handleIntent, because handleIntent ends in
        // showFragmentInternal, which begins its transaction on it.
        initFragmentManager();
        initViews();
        handleIntent(getIntent());
        initPush();
        // An empty or missing uid, or a uid with no stored DospyUser, leaves the application's
        // user as it was.
        String uid = PreferenceHelper.getInstance(this).getString("uid");
        if(!TextUtils.isEmpty(uid)){
            DospyUser dospyUser = DBInstance.getInstance(this).getDospyUser(uid);
            if(dospyUser != null){
                DospyApplication.getInstance().setUser(dospyUser);
            }
        }
    }

    /**
     * 获取fragmentManager
     */
    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
        // Runs any transactions still queued on the manager, so the next transaction starts from a
        // settled state.
        fragmentManager.executePendingTransactions();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        topLayout = (FrameLayout) findViewById(R.id.core_top);
        shadowView = findViewById(R.id.core_shadow);
        bottomLayout = (FrameLayout) findViewById(R.id.core_bottom);
    }

    /**
     * 处理Intent
     */
    protected void handleIntent(Intent intent) {
        // Unchecked cast of the Serializable extra written by createIntent under the same key.
        currentFragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        Bundle bundle = new Bundle();
        // The fid extra is forwarded only to FragmentSearchThread and only when it is non-empty;
        // every other page receives an empty Bundle as its arguments.
        if (currentFragmentClass == FragmentSearchThread.class && !TextUtils.isEmpty(intent.getStringExtra("fid"))) {
            bundle.putString("fid", intent.getStringExtra("fid"));
        }



        showFragment(currentFragmentClass, bundle);
    }

    /**
     * 初始化PUSH
     */
    private void initPush() {
        // Push is enabled on every onCreate, but the upload below runs only while no device_token
        // is stored; if the registrar returns an empty id, nothing is stored and the next onCreate
        // tries again.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
        String deviceToken = PreferenceHelper.getInstance(this).getString("device_token");
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = UmengRegistrar.getRegistrationId(this);
            if (!TextUtils.isEmpty(deviceToken)) {
                // The token is saved before the request is queued, so later launches skip the
                // upload whatever the request's outcome.
                PreferenceHelper.getInstance(this).putString("device_token", deviceToken);
                Map<String, String> params = new HashMap<>();
                params.put("deviceToken", deviceToken);
                // The same params map is passed to signPushParams and then used to build the GET
                // request for PUSH_DEVICE_TOEKN.
                RequestManager.getInstance(this).signPushParams(params, deviceToken);
                GsonRequest request = RequestManager.getInstance(this).newGetRequestWithType(Parsing.PUSH_DEVICE_TOEKN, params, new ActivityDospyBaseCommonDataToken(this), new BaseResponseCallback(this), 0);
                request.setShouldCache(false);
                request.setForceSync(false);
                RequestManager.getInstance(this).addRequest(request);
            }
        }
    }

    /**
     * 创建Intent
     */
    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentCls) {
        Intent intent = new Intent(context, ActivityDospyBase.class);
        // The class object itself is stored as a Serializable extra, and handleIntent reads it
        // back with getSerializableExtra.
        intent.putExtra("fragmentClazz", fragmentCls);
        currentFragmentName = fragmentCls.getName();
        return intent;
    }

    /**
     * 设置顶部栏
     */
    protected void setTopView(View view) {
        // A null view, or a call made before initViews has found topLayout, leaves the top bar
        // unchanged; otherwise the bar's content is swapped for the single given view.
        if (topLayout != null && view != null) {
            topLayout.removeAllViews();
            topLayout.addView(view);
        }
    }

    /**
     * 设置阴影
     */
    public void setShadowVisible(boolean visibility) {
        if (shadowView != null) {
            shadowView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示Fragment
     */
    protected final void showFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        // R.id.core_middle is the container that every page shown through handleIntent goes into.
        showFragmentAt(clazz, R.id.core_middle, bundle);
    }

    /**
     * 显示Fragment
     */
    protected final void showFragmentAt(Class<? extends Fragment> clazz, int resId, Bundle bundle) {
        showFragmentInternal(clazz, resId, bundle, false);
    }

    /**
     * 显示Fragment
     */
    private void showFragmentInternal(Class<? extends Fragment> clazz, int resId,
                                      Bundle bundle, boolean replaceMode) {
        if (clazz != null) {
            // A new transaction is begun on each call because a committed transaction cannot be
            // reused. The fragment gets the bundle as its arguments, replaces whatever was in
            // resId and is tagged with its class name.
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = Fragment.instantiate(getApplicationContext(), clazz.getCanonicalName(), bundle);
            fragmentTransaction.replace(resId, fragment, fragment.getClass().getName());
            // The only caller, showFragmentAt, passes false, so back-stack entries are named after
            // the fragment class; true would push an unnamed entry.
            if (replaceMode) {
                fragmentTransaction.addToBackStack(null);
            } else {
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
            }
            fragmentTransaction.commit();
            // commit only schedules the transaction; executing it at once attaches the fragment
            // before this returns, so getFragments in onBackPressed and onActivityResult already
            // sees it.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * 返回处理，发帖和发消息页面先交由对应的Fragment处理
     */
    @Override
    public void onBackPressed() {
        // Posting and photo pages search the whole fragment list for a FragmentPost, the personal
        // page checks only the last entry, and message sending searches the whole list. When a
        // matching fragment is found it handles back alone and the activity stays open; otherwise
        // the activity finishes.
        String currentFragmentName = currentFragmentClass != null ? currentFragmentClass.getName() : null;
        if (TextUtils.equals(currentFragmentName, FragmentPost.class.getName()) || TextUtils.equals(currentFragmentName, FragmentPhoto.class.getName())) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() >= 1) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof FragmentPost) {
                        ((FragmentPost) fragment).checkBeforeBack();
                        return;
                    }
                }
            }
        } else if (TextUtils.equals(currentFragmentName, FragmentCorePersonal.class.getName())) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() >= 1) {
                Fragment fragment = fragments.get(fragments.size() - 1);
                if (fragment instanceof FragmentCorePersonal) {
                    ((FragmentCorePersonal) fragment).handleBack();
                    return;
                }
            }
        } else if (TextUtils.equals(currentFragmentName, FragmentMessageSend.class.getName())) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() >= 1) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof FragmentMessageSend) {
                        ((FragmentMessageSend) fragment).checkBeforeBack();
                        return;
                    }
                }
            }
        }
        finish();
        // Called right after finish so the slide-right pair animates this exit.
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below to bracket the analytics session for
        // this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 处理页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches treat the last entry of getFragments as the top fragment. Here, request 8
        // with RESULT_OK and any other RESULT_OK go to dealWithPicture on a top FragmentPost.
        // Request 7 with RESULT_OK goes to a top FragmentPost, or to the first list entry when a
        // FragmentEmotionPage is on top. Result code 6 refreshes a top FragmentSubjectDetail, and
        // any other result calls notifyRefresh when a FragmentSubjectList is on top.
        if (TextUtils.equals(currentFragmentName, FragmentPost.class.getName())) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() >= 1) {
                Fragment fragment = fragments.get(fragments.size() - 1);
                if (resultCode == RESULT_OK && requestCode == 8) {
                    if (fragment instanceof FragmentPost) {
                        ((FragmentPost) fragment).dealWithPicture(requestCode, resultCode, data);
                    }
                } else if (resultCode == RESULT_OK && requestCode == 7) {
                    // With the emotion page on top, the first fragment in the list is treated as
                    // the FragmentPost underneath it.
                    if (fragment instanceof FragmentEmotionPage) {
                        ((FragmentPost) fragments.get(0)).dealWithPicture(requestCode, resultCode, data);
                    } else if (fragment instanceof FragmentPost) {
                        ((FragmentPost) fragment).dealWithPicture(requestCode, resultCode, data);
                    }
                } else if (resultCode == 6) {
                    if (fragment instanceof FragmentSubjectDetail) {
                        ((FragmentSubjectDetail) fragment).refreshNowData();
                    }
                } else if (resultCode == RESULT_OK) {
                    if (fragment instanceof FragmentPost) {
                        ((FragmentPost) fragment).dealWithPicture(requestCode, resultCode, data);
                    }
                } else {
                    if (fragment instanceof FragmentSubjectList) {
                        notifyRefresh();
                    }
                }
            }
        } else {
            // Result code 8 is checked first. A top FragmentPhotoAlbum passes data up with
            // setResult(8) and finishes this activity, and a top FragmentPost gets
            // replyUsePicture. A top FragmentEmotionPage forwards the data as RESULT_OK to
            // whichever fragment findVisibleFragment returns, if that is a FragmentPost.
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() >= 1) {
                Fragment fragment = fragments.get(fragments.size() - 1);
                if (resultCode == 8) {
                    if (fragment instanceof FragmentPhotoAlbum) {
                        setResult(8, data);
                        finish();
                    } else if (fragment instanceof FragmentPost) {    //如果栈顶是Post页面,则走Post的流程
                        ((FragmentPost) fragment).replyUsePicture(data);
                    } else {
                        if (fragment instanceof FragmentEmotionPage) {
                            Fragment visibleFragment = findVisibleFragment();
                            if (visibleFragment != null && visibleFragment instanceof FragmentPost) {
                                ((FragmentPost) visibleFragment).dealWithPicture(requestCode, RESULT_OK, data);
                            }
                        }
                    }
                }
                else if (resultCode == 6) {
                    if (fragment instanceof FragmentSubjectDetail) {
                        ((FragmentSubjectDetail) fragment).refreshNowData();
                    }
                } else if (fragment instanceof FragmentPost && data != null) {
                    ((FragmentPost) fragment).dealWithPicture(requestCode, RESULT_OK, data);
                } else if (fragment instanceof FragmentPost && data == null && requestCode == 7) {  //如果栈顶是Post页面,则走Post的流程
                    ((FragmentPost) fragment).dealWithPicture(requestCode, resultCode, data);
                }
                else {
                    // Leftover results with an emotion page on top go to the first list entry when
                    // it is a FragmentPost.
                    if (fragment instanceof FragmentEmotionPage) {
                        Fragment fragmentPost = fragments.get(0);
                        if (fragmentPost instanceof FragmentPost) {
                            ((FragmentPost) fragmentPost).dealWithPicture(requestCode, resultCode, data);
                        }
                    }
                }
            }
        }
    }

    /**
     * 找到当前显示的Fragment
     */
    public Fragment findVisibleFragment() {
        // Returns the first non-null fragment, in manager order, whose isVisible is true, or null
        // when none is.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * 添加刷新监听器
     */
    public void addRefreshListener(Refreshable listener) {
        // Created on first use; duplicates are kept, so adding the same listener twice makes it
        // refresh twice per notifyRefresh.
        if (refreshListeners == null) {
            refreshListeners = new ArrayList<>();
        }
        refreshListeners.add(listener);
    }

    /**
     * 通知刷新页面
     * 通知监听器进行刷新
     */
    public void notifyRefresh() {
        // Does nothing when no list was ever created or after clearRefreshListeners; otherwise
        // listeners refresh in the order they were added.
        if (refreshListeners == null || refreshListeners.size() == 0)
            return;
        for (Refreshable listener : refreshListeners) {
            listener.refreshData();
        }
    }

    /**
     * 设置页面状态
     */
    public void setPageState(int state) {
        pageState = state;
    }

    /**
     * 清除页面刷新的监听器
     */
    public void clearRefreshListeners() {
        // Drops the whole list, and the next addRefreshListener starts a new one.
        refreshListeners = null;
    }

    public FrameLayout getTopLayout() {
        return topLayout;
    }
}
