/*
 * Hosts a forum board's thread list as four sorted tabs in a ViewPager, with a footer for jumping
 * between pages and buttons for posting and marking the board a favorite. onCreate reads the board
 * id, title, page and order from the host activity's intent. onActivityCreated then injects the
 * views and builds the footer, the tab bar and the pager, in that order. Each tab is a
 * FragmentSubjectList whose index in mFragmentList equals its tab and page index. Tab clicks,
 * swipes, page picks and handler messages all update the shared page state and the "current/max"
 * label. Favorite and new-thread requests report back through updateViewForSuccess and
 * updateViewForFailed.
 */
package com.tortatix.dospy.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvetro.net.NetworkUtil;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.subject.SubForumDropDown;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.model.HomeSubject;
import com.tortatix.dospy.model.isFavoriteBean;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.bbs.FragmentSearchThread;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.post.FragmentPost;
import com.tortatix.dospy.ui.subject.adapter.SubjectViewPagerAdapter;
import com.tortatix.dospy.util.AnalyticsHelper;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.UiUtils;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.view.PageHelper;
import com.tortatix.dospy.view.PageHelper.IPageSelectedListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentCoreSubject extends FragmentBase {
    private static final String TAG = "FragmentCoreSubject";

    String mCategoryName;

    /**
     * Static, so it is shared by every instance of this class; setMaxPage and SubjectHandler write
     * it, and the footer popup reads it, where 0 means no page count is known yet.
     */
    protected static int mMaxPage;

    /**
     * A 1-based page number, kept in step with the label and handed to PageHelper.showPopup as the
     * starting page.
     */
    protected int mCurrentPage = 1;

    SubForumDropDown mSubDropDown;

    TextView mTitle;

    Context mContext;

    private SubjectViewPagerAdapter mAdapter;

    private AppPreferences mPhone = null;

    /**
     * Static and shared across instances; it is set from the favorite add, delete and check
     * responses, or from the local database when nobody is logged in, and it decides whether the
     * menu entry adds or removes the favorite.
     */
    static boolean mIsFavorite;

    /**
     * The board id as a string; initIntent falls back to the int extra, so a missing id becomes
     * "0".
     */
    String mFid = "0";

    /**
     * The page read from the intent; it is only forwarded to FragmentPost as the "page" extra.
     */
    int mPage = 1;

    /**
     * Holds the draft most recently sent as a new thread, so a failed POST_NEW can store it in the
     * database.
     */
    private Drafts mDraft;

    private FragmentSubjectList mLastFragment;

    private FragmentSubjectList mNewFragment;

    private FragmentSubjectList mFavFragment;

    private FragmentSubjectList mTopFragment;

    private String mPostTitle;

    /**
     * initIntent always resets this to "1"; the "contain_sub" extra written by newIntent is never
     * read back.
     */
    private String mContainSub = "1";

    /**
     * Holds "0" to "3", matching the selected tab index; each tab click sets it.
     */
    String mOrder = "0";

    /**
     * The add order in initViewPager fixes the mapping: index 0 is last post, 1 is new publish, 2
     * is recommended and 3 is topped, the same indexes selectTab and mCurrentTab use.
     */
    ArrayList<FragmentSubjectList> mFragmentList = new ArrayList<FragmentSubjectList>();

    /**
     * This and the following annotated fields are filled by ViewInjector in onActivityCreated, so
     * they are null until then.
     */
    @LayoutId(layoutId = R.id.return_btn)
    TextView mReturnBtn;

    @LayoutId(layoutId = R.id.post)
    ImageView mPost;

    @LayoutId(layoutId = R.id.footer_bar)
    RelativeLayout mFooterBar;

    @LayoutId(layoutId = R.id.page_info)
    TextView mPageInfor;

    @LayoutId(layoutId = R.id.show_sub_block_area)
    protected ImageView mPopUpView;
    @LayoutId(layoutId = R.id.list_page)
    protected ViewPager mViewPager;
    @LayoutId(layoutId = R.id.subject_recommend)
    protected TextView mRecommendPost;
    @LayoutId(layoutId = R.id.subject_last_post)
    protected TextView mLastPost;
    @LayoutId(layoutId = R.id.subject_new_publish)
    protected TextView mNewPost;
    @LayoutId(layoutId = R.id.subject_topped)
    protected TextView mTopPost;
    @LayoutId(layoutId = R.id.divider_line)
    protected ImageView mDividerLine;
    @LayoutId(layoutId = R.id.layout_parent)
    protected View mLayoutParent;
    /**
     * Replaced by a new instance on every initFooter call.
     */
    PageHelper mPageHelper;
    /**
     * Index into mFragmentList of the visible tab; the page picker uses it to choose which list
     * gets reset.
     */
    int mCurrentTab = 0;

    private SubjectHandler mSubjectHandler;

    /**
     * Every value goes in as a String extra; initIntent also accepts int extras for "fid" and
     * "page", so callers may use either form.
     */
    public static Intent newIntent(Context context, String fid, String title, String page,
            String containSub, String order) {
        Intent intent = ActivityDospyBase.createIntent(context, FragmentCoreSubject.class);
        intent.putExtra("fid", fid);
        intent.putExtra("title", title);
        intent.putExtra("page", page);
        intent.putExtra("contain_sub", containSub);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so mFid, mPostTitle and mContainSub are set by the time
        // initViewPager passes them to the list fragments.
        initIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.suject_list, container, false);
        // mActivity comes from FragmentBase; mContext is a second reference to it, used for toasts
        // and the database.
        mContext = mActivity;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the init calls below, because all of them touch injected views.
        ViewInjector.injectHierarchy(this, getView(), true);
        // initFooter must come before initViewPager, since the pager's onPageSelected calls
        // setMaxPage, which uses the mPageHelper that initFooter creates.
        initFooter();
        initTabBar();
        initViewPager();
        updateThemeUI();
        mPhone = AppPreferences.getInstance(mContext);

        hideShadow();
    }

    private void initIntent() {
        // A string "fid" is used when it is non-empty; otherwise an int extra of 12 becomes "12",
        // and with neither extra present the id becomes "0".
        mFid = mActivity.getIntent().getStringExtra("fid");

        if (TextUtils.isEmpty(mFid)) {
            mFid = "" + mActivity.getIntent().getIntExtra("fid", 0);
        }

        // The "fname" extra wins; "title" is only the fallback.
        mPostTitle = mActivity.getIntent().getStringExtra("fname");

        if (TextUtils.isEmpty(mPostTitle)) {
            mPostTitle = mActivity.getIntent().getStringExtra("title");
        }
        // Read as a String extra first; when it is empty the int extra is used, defaulting to 1.
        String page = mActivity.getIntent().getStringExtra("page");
        // For example, a string extra "3" gives 3. A non-numeric string makes Integer.parseInt
        // throw a NumberFormatException.
        mPage = TextUtils.isEmpty(page) ? mActivity.getIntent().getIntExtra("page", 1)
                : Integer.parseInt(page);
        mContainSub = "1";

        mOrder = mActivity.getIntent().getStringExtra("order");

        if (StringUtils.isEmpty(mOrder)) {
            mOrder = String.valueOf(0);// 默认最新
        }
    }

    private void initTabBar() {

        // Gives the first tab its selected look at startup, before any click listener is attached.
        selectTab(0);

        // Each of the four tab listeners follows the same steps with its own index. When the pager
        // is not already on that item, setCurrentItem also fires onPageSelected, which repeats the
        // styling and footer steps and refreshes the list.
        mLastPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrder = String.valueOf(0);
                selectTab(0);
                mViewPager.setCurrentItem(0);
                mCurrentTab = 0;
                initFooter();
            }
        });

        mNewPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrder = String.valueOf(1);
                selectTab(1);
                mViewPager.setCurrentItem(1);
                mCurrentTab = 1;
                initFooter();
            }
        });

        mRecommendPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrder = String.valueOf(2);
                selectTab(2);
                mViewPager.setCurrentItem(2);
                mCurrentTab = 2;
                initFooter();
            }
        });

        mTopPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrder = String.valueOf(3);
                selectTab(3);
                mViewPager.setCurrentItem(3);
                mCurrentTab = 3;
                initFooter();
            }
        });

    }

    /**
     * Marks tab i as selected with the selected text color and the vpi__tab_selected background,
     * and gives the other three the unselected color and a transparent background. The index
     * follows mFragmentList: 0 is last post, 1 is new publish, 2 is recommended, 3 is topped. Any
     * other value changes nothing.
     */
    final void selectTab(int i) {
        switch (i) {
            case 0:
                mRecommendPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mRecommendPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTopPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mTopPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                mLastPost.setTextColor(getResources().getColor(R.color.tab_text_selected));
                mLastPost.setBackgroundResource(R.drawable.vpi__tab_selected);
                mNewPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mNewPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 1:
                mRecommendPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mRecommendPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTopPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mTopPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                mLastPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mLastPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                mNewPost.setTextColor(getResources().getColor(R.color.tab_text_selected));
                mNewPost.setBackgroundResource(R.drawable.vpi__tab_selected);
                break;
            case 2:
                mRecommendPost.setTextColor(getResources().getColor(R.color.tab_text_selected));
                mRecommendPost.setBackgroundResource(R.drawable.vpi__tab_selected);
                mTopPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mTopPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                mLastPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mLastPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                mNewPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mNewPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 3:
                mRecommendPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mRecommendPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTopPost.setTextColor(getResources().getColor(R.color.tab_text_selected));
                mTopPost.setBackgroundResource(R.drawable.vpi__tab_selected);
                mLastPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mLastPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                mNewPost.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                mNewPost.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题栏为 板块名称
     *
     * @param categoryName 板块名称
     */
    public void setTitle(String categoryName) {
        // The stored name is later sent as the "category_name" extra when a new thread is started
        // from the footer.
        mTitle.setText(categoryName);
        this.mCategoryName = categoryName;
    }

    /**
     * Called at setup and again on every tab change. Each call rebinds the post button and creates
     * a new PageHelper over the footer bar, so only the newest helper carries the page listener.
     */
    final void initFooter() {

        mPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick filters out rapid repeat taps, so one quick double tap opens only
                // one screen.
                if (!UiUtils.isFastClick()) {

                    // With no user in DospyApplication, the tap shows a toast and opens the login
                    // screen instead of the editor.
                    if (DospyApplication.getInstance().getUser() == null) {

                        ToastManager.getInstance(mContext).show(
                                getString(R.string.after_login_to_publish));

                        Intent intent = ActivityDospyBase.createIntent(mActivity,
                                FragmentCoreLogin.class);
                        startActivity(intent);
                    } else {

                        Intent intent = ActivityDospyBase.createIntent(mActivity,
                                FragmentPost.class);
                        intent.putExtra("action", "post_new");
                        intent.putExtra("fid", mFid);
                        intent.putExtra("page", mPage);
                        intent.putExtra("category_name", mCategoryName);
                        // Request code 6 is matched in onActivityResult, which sends the returned
                        // draft.
                        startActivityForResult(intent, 6);
                    }
                }
            }
        });

        mPageHelper = new PageHelper(mActivity, mFooterBar);

        mFooterBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.getInstance(mActivity).isNetworkOK()) {
                    ToastManager.getInstance(mActivity).show(
                            getResources().getString(R.string.net_disconnect));
                } else {
                    // The popup opens only after a page count has arrived through setMaxPage or
                    // SubjectHandler; before that, a tap with the network up does nothing.
                    if (mMaxPage != 0) {
                        mPageHelper.setMaxPageNum(mMaxPage);
                        mPageHelper.showPopup(mCurrentPage);
                    }
                }
            }
        });
        mPageHelper.setListener(new IPageSelectedListener() {
            @Override
            public void onPageSelected(int currentPage) {
                // PageHelper reports a 0-based index; picking index 4 with mMaxPage 12 shows page
                // 5, sets the label to 5/12 plus the suffix, reloads the current tab at page 5 and
                // stores 5 in mCurrentPage.
                ToastManager.getInstance(mContext).show("第" + (currentPage + 1) + "页");
                if (mPageInfor.getVisibility() != View.VISIBLE) {
                    mPageInfor.setVisibility(View.VISIBLE);
                }
                if (mPageInfor != null) {
                    if (mPageInfor.getVisibility() != View.VISIBLE) {
                        mPageInfor.setVisibility(View.VISIBLE);
                    }
                }
                mPageInfor.setText((currentPage + 1) + "/" + mMaxPage + "页");
                // Only the visible tab's list is reloaded; the other tabs keep their own pages.
                mFragmentList.get(mCurrentTab).resetRefresh(currentPage + 1);
                mCurrentPage = currentPage + 1;
            }
        });
    }

    /**
     * Both arguments are already 1-based; setMaxPage(10, 2) gives the label 2/10 plus the suffix.
     * The helper ends up with maxPage as its page count either way, because the last setMaxPageNum
     * call always uses it.
     */
    public void setMaxPage(int maxPage, int currentPage) {
        mMaxPage = maxPage;
        mCurrentPage = currentPage;
        if (mPageInfor.getVisibility() != View.VISIBLE) {
            mPageInfor.setVisibility(View.VISIBLE);
        }
        if (mPageInfor != null) {
            if (mPageInfor.getVisibility() != View.VISIBLE) {
                mPageInfor.setVisibility(View.VISIBLE);
            }
        }
        mPageInfor.setText(currentPage + "/" + maxPage + "页");
        if (mMaxPage <= 0) {
            mPageHelper.setMaxPageNum(0);
        }
        mPageHelper.setMaxPageNum(maxPage);
    }

    public String getFid() {
        return mFid;
    }

    public void setFid(String Fid) {
        this.mFid = Fid;
    }

    private void initViewPager() {
        // Created first because the same handler goes into every list fragment, and page-label
        // updates from those lists come back through it.
        mSubjectHandler = new SubjectHandler(this);

        // A single shared listener; list item taps need nothing extra here.
        OnClickListener onDospyClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 列表项点击无额外处理
            }
        };

        ActivityDospyBase baseActivity = (ActivityDospyBase) mActivity;

        // Each list gets the same board id, title and containSub, plus its tab index both as an
        // int type and as a string; the values 0 to 3 must match the tab indexes used in
        // selectTab.
        mLastFragment = FragmentSubjectList.newInstance(mPostTitle, mFid, mContainSub, 0,
                String.valueOf(0), mSubjectHandler, onDospyClickListener, baseActivity);
        Logger.info(TAG, mLastFragment.hashCode() + "-----------0");

        mNewFragment = FragmentSubjectList.newInstance(mPostTitle, mFid, mContainSub, 1,
                String.valueOf(1), mSubjectHandler, onDospyClickListener, baseActivity);
        Logger.info(TAG, mNewFragment.hashCode() + "-----------1");

        mFavFragment = FragmentSubjectList.newInstance(mPostTitle, mFid, mContainSub, 2,
                String.valueOf(2), mSubjectHandler, onDospyClickListener, baseActivity);
        Logger.info(TAG, mFavFragment.hashCode() + "-----------2");

        mTopFragment = FragmentSubjectList.newInstance(mPostTitle, mFid, mContainSub, 3,
                String.valueOf(3), mSubjectHandler, onDospyClickListener, baseActivity);
        Logger.info(TAG, mTopFragment.hashCode() + "-----------3");

        mFragmentList.add(mLastFragment);
        mFragmentList.add(mNewFragment);
        mFragmentList.add(mFavFragment);
        mFragmentList.add(mTopFragment);

        // The lists are managed by the activity's support FragmentManager, not by this fragment's
        // child manager.
        mAdapter = new SubjectViewPagerAdapter(mActivity.getSupportFragmentManager(), mFragmentList);

        // Keeps one page on each side of the visible tab alive, so a neighboring tab may already
        // exist before it is selected.
        mViewPager.setOffscreenPageLimit(1);

        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Fired for swipes and for setCurrentItem from tab clicks. It syncs the tab styling
            // and mCurrentTab, rebuilds the footer, copies the selected list's own max and current
            // page into the label and the shared mMaxPage, and then asks that list to reload.
            @Override
            public void onPageSelected(int i) {
                Logger.info("TAG", "i-----" + i);

                // 刷新相应的Tab背景
                selectTab(i);
                mCurrentTab = i;

                // 刷新相应的Fooder内容
                initFooter();

                setMaxPage(mFragmentList.get(i).getmMaxPage(), mFragmentList.get(i).getmCurrentPage());

                // 刷新相应的内容
                initViewPagerData(i);
            }
        });

    }

    /**
     * The checks turn an index outside the list, or an empty slot, into a no-op instead of an
     * exception. The list gets its type again before refreshData runs.
     */
    final void initViewPagerData(int i) {
        if (mFragmentList != null && mFragmentList.size() > i && mFragmentList.get(i) != null) {
            mFragmentList.get(i).setType(i);
            mFragmentList.get(i).refreshData();
        }
    }

    /**
     * A static class holding only a weak reference, so messages still queued on it do not keep a
     * destroyed fragment alive. Only message code 20 is handled.
     */
    public static class SubjectHandler extends Handler {
        private WeakReference<FragmentCoreSubject> mReference;

        public SubjectHandler(FragmentCoreSubject dospySubjectList) {
            mReference = new WeakReference<FragmentCoreSubject>(dospySubjectList);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:
                    // 刷新头部的页码记录
                    // 1、更新上一次的页码记录，更新相应对象的值

                    String page = msg.obj.toString();
                    // When the fragment has been collected, the message is dropped without
                    // updating anything.
                    FragmentCoreSubject fragment = mReference != null ? mReference.get() : null;
                    if (fragment != null) {
                        if (fragment.getmPageInfor() != null) {
                            if (fragment.getmPageInfor().getVisibility() != View.VISIBLE) {
                                fragment.getmPageInfor().setVisibility(View.VISIBLE);
                            }
                        }
                        // The last character is dropped and the rest is split on "/": text 3/12
                        // plus one trailing character gives ["3", "12"]. A page count of 12 is
                        // then stored and the label shows 3/12 plus the suffix. Text without a "/"
                        // makes ele[1] throw, and non-numeric parts make parseInt throw.
                        String[] ele = page.substring(0, page.length() - 1).split("/");
                        // Writes the static page count the footer popup reads; mCurrentPage is not
                        // changed by this message.
                        mMaxPage = Integer.parseInt(ele[1]);
                        fragment.getmPageInfor().setText(ele[0] + "/" + ele[1] + "页");
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object data, String objId) {

        switch (parsing) {
            case FORUM_FAV_ADD:
                AnalyticsHelper.trackEvent(mActivity, "favorite_category");

                mIsFavorite = true;
                // The event bus tells other screens that subscribe to UPDATE_FAVORITE_FORUM that
                // the favorite list changed.
                EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_FAVORITE_FORUM));
                ToastManager.getInstance(mActivity).show(getString(R.string.favorite_success));

                // Stores the add outcome under "is_collection_selected"; delete sets it back to false.
                PreferenceHelper.getInstance(mActivity).putBoolean("is_collection_selected", true);

                changeCollectionState(mIsFavorite);
                break;
            case FORUM_FAV_DEL:
                mIsFavorite = false;
                EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_FAVORITE_FORUM));
                ToastManager.getInstance(mActivity).show(getString(R.string.delete_favorite));

                PreferenceHelper.getInstance(mActivity).putBoolean("is_collection_selected", false);

                changeCollectionState(mIsFavorite);
                break;
            case CHECK_FAVORITE:
                // getIsFavorite is read as a number, and any value above 0 counts as a favorite;
                // for example "1" gives true and "0" gives false. A non-numeric value makes
                // Integer.valueOf throw.
                if (Integer.valueOf(((isFavoriteBean) data).getIsFavorite()) > 0) {
                    mIsFavorite = true;
                } else {
                    mIsFavorite = false;
                }

                changeCollectionState(mIsFavorite);
                break;
            case POST_NEW:
                AnalyticsHelper.trackEvent(mActivity, "new_thread");
                ToastManager.getInstance(mActivity).show(
                        getResources().getString(R.string.publishing_successful));
                ((ActivityDospyBase) mActivity).notifyRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateViewForFailed(Parsing parsing, String reason) {
        // A failed new thread shows the reason and keeps the text as a draft in the database;
        // every other failure only shows the reason. The base class handling runs in both cases.
        switch (parsing) {
            case POST_NEW:
                ToastManager.getInstance(mActivity).show(
                        reason + getResources().getString(R.string.failed_to_new_post));
                DBInstance.getInstance(mContext).addDrafts(mDraft);
                break;
            default:
                ToastManager.getInstance(mActivity).show(reason);
                break;
        }
        super.updateViewForFailed(parsing, reason);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 returns the new thread from FragmentPost as a draft; a failed send keeps it.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // Stored in the field so updateViewForFailed can save this same draft if the send
            // fails.
            mDraft = (Drafts) data.getSerializableExtra("drafts");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fid", mDraft.getFid());
            params.put("title", mDraft.getTitle());
            params.put("content", mDraft.getContent());
            String attach = getAttachsString(mDraft);
            // The "attach" entry is sent only when the attachment string is non-empty.
            if (!StringUtils.isEmpty(attach)) {
                params.put("attach", attach);
            }
            // The signature covers the board id, title and content of the draft, the same values
            // put into params above.
            RequestManager.getInstance(mActivity).signParams(params, mDraft.getFid(), mDraft.getTitle(), mDraft.getContent());
            addRequest(Parsing.POST_NEW, params, new TypeToken<CommonDataBean>() {
            }, this);
        }
    }

    /**
     * Sends the board id under "fid" but signs with mFid rather than the argument; the only
     * callers pass mFid, so the two agree.
     */
    final void addForumFavorite(String fid) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("fid", fid);
        RequestManager.getInstance(mActivity).signParams(params, new String[] {
            mFid
        });

        addRequest(Parsing.FORUM_FAV_ADD, params,
                new TypeToken<CommonDataBean<HomeSubject>>() {
                }, this);
    }

    final void deleteForumFavorite(String fid) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // The delete request uses the key "fids", unlike the "fid" key used by the add and check
        // requests.
        params.put("fids", fid);

        RequestManager.getInstance(mActivity).signParams(params, new String[] {
            mFid
        });

        addRequest(Parsing.FORUM_FAV_DEL, params,
                new TypeToken<CommonDataBean<HomeSubject>>() {
                }, this);
    }

    /**
     * Logged-in users get a server check whose CHECK_FAVORITE response updates the state later;
     * the changeCollectionState call below first shows the value already held. Guests get the
     * answer straight from the local favorites table in the database.
     */
    public void checkFavorite() {
        initDropDownView();
        if (UserStore.getInstance(mActivity).isLoggedIn()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fid", mFid);

            RequestManager.getInstance(mActivity).signParams(params, new String[] {
                mFid
            });

            addRequest(Parsing.CHECK_FAVORITE, params,
                    new TypeToken<CommonDataBean<isFavoriteBean>>() {
                    }, this);
        } else {
            // 判断是不是普通收藏吧
            if (DBInstance.getInstance(mActivity).isFavoritedForum(mFid)) {
                mIsFavorite = true;
            } else {
                mIsFavorite = false;
            }
        }
        changeCollectionState(mIsFavorite);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the favorite state is fetched again after the user comes back
        // from the login screen or another screen.
        checkFavorite();
    }

    @Override
    protected void initTitleView() {
        // Reads the title the same way initIntent does, "fname" first and then "title".
        mPostTitle = mActivity.getIntent().getStringExtra("fname");
        if (TextUtils.isEmpty(mPostTitle)) {
            mPostTitle = mActivity.getIntent().getStringExtra("title");
        }
        useCoreTitleViewBack(mPostTitle, true, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title bar's action button opens thread search limited to this board's fid.
                Intent intent = ActivityDospyBase.createIntent(mActivity,
                        FragmentSearchThread.class);
                intent.putExtra("fid", getFid());
                startActivity(intent);
            }
        }, null);

        // The drop-down gets three entries, for no pictures, big font and favorite; the four
        // trailing nulls leave the remaining slots empty.
        setDropDownTextViewAndListener(getString(R.string.no_picture),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changePictureState();

                    }
                },
                getString(R.string.dospy_big_font),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeFontState();
                    }
                },
                getString(R.string.dospy_collection),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guests get a system toast and the login screen. Logged-in users toggle
                        // the favorite: a delete request when the board is already a favorite, an
                        // add request otherwise.
                        if (!UserStore.getInstance(mActivity).isLoggedIn()) {
                            ToastManager.getInstance(mActivity.getApplicationContext())
                                    .showSystem(getString(R.string.after_login_to_collect), true);

                            Intent intent = ActivityDospyBase.createIntent(mActivity,
                                    FragmentCoreLogin.class);
                            startActivity(intent);
                        } else {
                            if (mIsFavorite) {
                                deleteForumFavorite(mFid);
                            } else {
                                addForumFavorite(mFid);
                            }

                        }

                    }
                },
                null,
                null,
                null,
                null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ActivityDospyBase) mActivity).clearRefreshListeners();
    }

    /**
     * Used by SubjectHandler, which reaches the label through its weak reference.
     */
    public TextView getmPageInfor() {
        return mPageInfor;
    }

}
