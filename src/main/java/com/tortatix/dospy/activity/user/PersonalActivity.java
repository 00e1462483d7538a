/*
 * Shows one user's profile and that user's posts, with friend actions, in a pull-to-refresh list
 * whose header holds the profile views. onCreate reads the user id from the intent, builds the
 * header and adapter, then requests the profile. A successful profile response fills the header
 * and triggers the post request. Post responses replace the contents of the shared subjects list
 * and update the page counters. Both request kinds, and the friend add/delete requests, come back
 * through onRequestSuccess and onRequestFailed, which switch on the request code. Day or night
 * colors are applied at creation and again on each MODE_CHANGE event.
 */
package com.tortatix.dospy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.plus.TransitionImageListener;
import com.syvetro.net.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.activity.subject.FullImageActivity;
import com.tortatix.dospy.activity.subject.SubjectDetailActivity;
import com.tortatix.dospy.activity.subject.SubjectListAdapter;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.Subject;
import com.tortatix.dospy.model.SubjectListBean;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.ImageLoaderManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人空间
 */
@LayoutId(layoutId = R.layout.personal_layout)
public class PersonalActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	/**
	 * Pull-to-refresh wrapper; its inner ListView (listView) holds headerView as a non-selectable
	 * first row, followed by one row per subject.
	 */
	@LayoutId(layoutId = R.id.mlistview)
	private PullToRefreshListView postListView;

	// 关闭
	@LayoutId(layoutId = R.id.go_back_btn)
	private TextView backButton;

	// 标题文字
	@LayoutId(layoutId = R.id.top_title)
	private TextView titleText;

	// 头像
	@LayoutId(layoutId = R.id.user_icon)
	private ImageView userIcon;

	// 加好友布局
	@LayoutId(layoutId = R.id.add_friend)
	private RelativeLayout addFriendLayout;

	// 申请中布局
	@LayoutId(layoutId = R.id.request_sending)
	private RelativeLayout requestSendingLayout;

	// 删除好友布局
	@LayoutId(layoutId = R.id.delete_friend)
	private RelativeLayout deleteFriendLayout;

	// 发消息布局
	@LayoutId(layoutId = R.id.send_message)
	private RelativeLayout sendMessageLayout;

	// 用户名、等级布局
	@LayoutId(layoutId = R.id.user_name)
	private TextView userNameText;

	/**
	 * Shows the user's group; made visible in showUserInfo only when the group string is
	 * non-empty.
	 */
	@LayoutId(layoutId = R.id.user_lv)
	private TextView userLevelText;

	/**
	 * Shows the user's points value.
	 */
	@LayoutId(layoutId = R.id.source)
	private TextView sourceText;

	@LayoutId(layoutId = R.id.sex)
	private TextView sexText;

	/**
	 * Shows the group string again, alongside userLevelText.
	 */
	@LayoutId(layoutId = R.id.group_lv)
	private TextView groupLevelText;

	@LayoutId(layoutId = R.id.post_count)
	private TextView postCountText;

	@LayoutId(layoutId = R.id.post_title)
	private TextView postTitleText;

	@LayoutId(layoutId = R.id.post_title_layout)
	private RelativeLayout postTitleLayout;

	@LayoutId(layoutId = R.id.divider1)
	private ImageView firstDivider;

	@LayoutId(layoutId = R.id.divider2)
	private ImageView secondDivider;

	@LayoutId(layoutId = R.id.divider3)
	private ImageView thirdDivider;

	@LayoutId(layoutId = R.id.icon_frame)
	private FrameLayout iconFrame;

	/**
	 * Child 0 is shown once a non-empty post page arrives, and child 1 when the post-list request
	 * fails.
	 */
	@LayoutId(layoutId = R.id.viewFlipper)
	ViewFlipper viewFlipper;

	// 文字主题布局
	@LayoutId(layoutId = R.id.title_bar_layout)
	private RelativeLayout titleBarLayout;

	/**
	 * Not injected: set only in initHeaderView from the header layout, so it stays null until that
	 * method runs.
	 */
	private LinearLayout userInfoLayout;

	private RelativeLayout avatarLayout;

	@LayoutId(layoutId = R.id.main_layout)
	private LinearLayout mainLayout;

	private View headerView;

	private ListView listView;

	private SubjectListAdapter subjectAdapter;

	/**
	 * Backing list shared with subjectAdapter; each non-empty page response clears it and refills
	 * it, so only the latest page is shown.
	 */
	private List<Subject> subjects = new ArrayList<Subject>();

	/**
	 * Starts at 0, so the first post request asks for page 0; after each response it is clamped so
	 * it never exceeds totalPage.
	 */
	int currentPage;

	private int totalPage;

	/**
	 * Read from the "user_id" extra in onCreate and sent with every profile and post request.
	 */
	private String userId;

	@LayoutId(layoutId = R.id.swipe_refresh)
	SwipeRefreshLayout swipeRefresh;

	/**
	 * 启动Activity必须使用的Intent
	 */
	public static Intent getStartIntent(Context context, String userId)
	{
		// The "user_id" key must match the one onCreate reads; a missing extra leaves userId null.
		Intent intent = new Intent(context, PersonalActivity.class);
		intent.putExtra("user_id", userId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection must run first, because every later step uses the injected views.
		ViewInjector.injectActivity(this, this);
		userId = getIntent().getStringExtra("user_id");
		// Must come before bindListeners and updateThemeUI: it reassigns the profile view fields
		// to views inside the inflated header and sets avatarLayout and userInfoLayout, which are
		// not injected. Listeners or colors applied earlier would hit the wrong views or null.
		initHeaderView();
		// The response arrives later through onRequestSuccess with the USER_INFO code.
		loadUserInfo();
		bindListeners();
		updateThemeUI();
	}

	private void bindListeners()
	{
		swipeRefresh.setColorScheme(R.color.loading_color_1, R.color.loading_color_2, R.color.loading_color_3, R.color.loading_color_4);
		swipeRefresh.setOnRefreshListener(new PersonalRefreshListener(this));

		// 删除好友
		deleteFriendLayout.setOnClickListener(new PersonalDeleteFriendClickListener(this));

		// 发消息
		sendMessageLayout.setOnClickListener(new PersonalMessageClickListener(this));

		// 加好友
		addFriendLayout.setEnabled(false);
		// Add-friend stays disabled until the USER_INFO response re-enables it, so it cannot be
		// tapped before the relation is known.
		addFriendLayout.setOnClickListener(new PersonalAddFriendClickListener(this));

		// 关闭
		backButton.setOnClickListener(new PersonalCloseClickListener(this));
		postListView.setOnRefreshListener(new PersonalPullListener(this));
		postListView.setOnScrollListener(new PersonalScrollListener(this));
	}

	/**
	 * 个人资料
	 */
	private void showUserInfo(User userInfo)
	{
		// Picks the title strings from the sex field: empty or equal to the "secret" string gives
		// the "it" pair, the male string gives "he", and any other value gives "she".
		if (!TextUtils.isEmpty(userInfo.getSex()) && !getString(R.string.secret).equals(userInfo.getSex()))
		{
			if (userInfo.getSex().equals(getString(R.string.male)))
			{

				titleText.setText(getString(R.string.he_home_page));
				postTitleText.setText(getString(R.string.he_post_title));

			}
			else
			{
				titleText.setText(getString(R.string.she_home_page));
				postTitleText.setText(getString(R.string.she_post_title));
			}
		}
		else
		{
			titleText.setText(getString(R.string.it_home_page));
			postTitleText.setText(getString(R.string.it_post_title));
		}
		userNameText.setText(userInfo.getUserName());
		userLevelText.setText(userInfo.getGroup());
		if (!TextUtils.isEmpty(userInfo.getGroup()))
		{
			userLevelText.setVisibility(View.VISIBLE);
		}
		sexText.setText(userInfo.getSex());
		groupLevelText.setText(userInfo.getGroup());
		sourceText.setText(userInfo.getPoints());
		postCountText.setText(userInfo.getPosts());

		// Relation 0 shows delete and message and hides add; 1 shows add and hides delete and
		// message; any other value shows the request-sending row and hides add, leaving delete and
		// message as they were.
		if (0 == userInfo.getRelation())
		{
			// 已添加
			deleteFriendLayout.setVisibility(View.VISIBLE);
			sendMessageLayout.setVisibility(View.VISIBLE);
			addFriendLayout.setVisibility(View.GONE);

		}
		else if (1 == userInfo.getRelation())
		{
			// 未添加
			addFriendLayout.setVisibility(View.VISIBLE);
			deleteFriendLayout.setVisibility(View.GONE);
			sendMessageLayout.setVisibility(View.GONE);
		}
		else
		{
			// 申请中
			requestSendingLayout.setVisibility(View.VISIBLE);
			addFriendLayout.setVisibility(View.GONE);
		}
		// The big default avatar is passed for both drawable arguments while the image at the
		// avatar URL loads.
		ImageLoaderManager.getInstance(this).getImageLoader()
				.get(userInfo.getAvatar(), TransitionImageListener.obtain(userIcon, R.drawable.default_avatar_big, R.drawable.default_avatar_big));
	}

	private void initHeaderView()
	{
		listView = postListView.getRefreshableView();
		// BOTH enables pulling from both the top and the bottom of the list.
		postListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Inflated with a null parent, so the header may come back without list layout params; the
		// following lines supply MATCH_PARENT by WRAP_CONTENT ones.
		headerView = LayoutInflater.from(this).inflate(R.layout.personal_title_layout, null);
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
		if (params == null)
		{
			params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		}
		headerView.setLayoutParams(params);

		userInfoLayout = (LinearLayout) headerView.findViewById(R.id.user_infor_layout);
		avatarLayout = (RelativeLayout) headerView.findViewById(R.id.avatar_layout);

		// These profile views live in the header layout, not the activity layout, so they are
		// looked up from headerView and replace the injected values.
		userIcon = (ImageView) headerView.findViewById(R.id.user_icon);
		addFriendLayout = (RelativeLayout) headerView.findViewById(R.id.add_friend);
		requestSendingLayout = (RelativeLayout) headerView.findViewById(R.id.request_sending);
		deleteFriendLayout = (RelativeLayout) headerView.findViewById(R.id.delete_friend);
		sendMessageLayout = (RelativeLayout) headerView.findViewById(R.id.send_message);
		userNameText = (TextView) headerView.findViewById(R.id.user_name);
		userLevelText = (TextView) headerView.findViewById(R.id.user_lv);
		sourceText = (TextView) headerView.findViewById(R.id.source);
		sexText = (TextView) headerView.findViewById(R.id.sex);
		groupLevelText = (TextView) headerView.findViewById(R.id.group_lv);
		postCountText = (TextView) headerView.findViewById(R.id.post_count);
		postTitleText = (TextView) headerView.findViewById(R.id.post_title);
		postTitleLayout = (RelativeLayout) headerView.findViewById(R.id.post_title_layout);
		firstDivider = (ImageView) headerView.findViewById(R.id.divider1);
		secondDivider = (ImageView) headerView.findViewById(R.id.divider2);
		thirdDivider = (ImageView) headerView.findViewById(R.id.divider3);
		iconFrame = (FrameLayout) headerView.findViewById(R.id.icon_frame);
		// The false flag makes the header unselectable, and it takes list position 0, which is why
		// onItemClick subtracts one.
		listView.addHeaderView(headerView, null, false);
		initAdapter();
	}

	/**
	 * Runs right after the header is added (a list with no adapter shows no header), so the header
	 * is always added before setAdapter.
	 */
	private void initAdapter()
	{
		// The adapter holds the same subjects list, so later clear/addAll plus
		// notifyDataSetChanged update it without creating a new adapter.
		subjectAdapter = new SubjectListAdapter(this, subjects);
		listView.setAdapter(subjectAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 查看个人头像(大图)
	 */
	final void showAvatarFullImage()
	{
		// Checks connectivity before opening the viewer; offline, it only shows a toast.
		if (!NetworkUtil.getInstance(PersonalActivity.this).isNetworkOK())
		{
			ToastManager.getInstance(PersonalActivity.this).show(getString(R.string.net_disconnect));
			return;
		}
		// user is set before the avatar click listener is attached (USER_INFO branch), so it is
		// non-null here.
		if (StringUtils.isEmpty(user.getAvatar()))
		{
			ToastManager.getInstance(PersonalActivity.this).show(getString(R.string.no_icon));
			return;
		}
		// The full-image screen gets a one-element list containing only the avatar URL.
		List<String> listImages = new ArrayList<String>();
		listImages.add(user.getAvatar());
		startActivity(FullImageActivity.getStartIntent(PersonalActivity.this, user.getAvatar(), listImages));
	}

	/**
	 * 加载下一页
	 */
	final void loadNextPage()
	{
		// For example, currentPage 2 requests page 3; the response replaces the shown posts rather
		// than appending to them.
		loadPostList(currentPage + 1);
	}

	/**
	 * 获取此用户主题贴列表
	 */
	final void loadPostList(int page)
	{
		// The spinner is cleared again in onRequestSuccess or onRequestFailed.
		swipeRefresh.setRefreshing(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("page", String.valueOf(page));
		// The map is signed after both parameters are added, so the signing step covers user_id
		// and page.
		RequestManager.getInstance(this).signParams(params);
		sendRequest(Parsing.MY_POST_LIST, params, new PersonalSubjectListToken(this), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Subtracts one because the header occupies position 0: tapping the first post gives
		// position 1, which maps to subjects.get(0).
		Subject item = subjects.get(position - 1);
		Intent intent = new Intent(this, SubjectDetailActivity.class);
		intent.putExtra("subject", item);
		startActivity(intent);
	}

	private void loadUserInfo()
	{
		// Same flow as loadPostList, but for the profile; the response code is USER_INFO.
		swipeRefresh.setRefreshing(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		RequestManager.getInstance(this).signParams(params);
		sendRequest(Parsing.USER_INFO, params, new PersonalUserToken(this), this);
	}

	/**
	 * Null until the first USER_INFO response.
	 */
	User user;

	@Override
	protected void onRequestSuccess(Parsing requestCode, Object result, String message)
	{
		// Both refresh indicators are stopped for every request code, whichever control started
		// the request.
		swipeRefresh.setRefreshing(false);
		postListView.onRefreshComplete();
		switch (requestCode)
		{
		case MY_POST_LIST:
			SubjectListBean postListBean = (SubjectListBean) result;
			List<Subject> data = postListBean.getSubjectList();
			currentPage = postListBean.getCurrentPage();
			totalPage = postListBean.getTotalPage();

			// Clamps a page beyond the end: if the server reports current 5 and total 3,
			// currentPage becomes 3.
			if (currentPage > totalPage)
			{
				currentPage = totalPage;
			}
			// An empty or null page leaves the current posts on screen and only shows the "no
			// more" toast.
			if (data != null && data.size() > 0)
			{
				if (subjects != null)
				{
					subjects.clear();
				}
				subjects.addAll(data);
				if (subjectAdapter == null)
				{
					initAdapter();
				}
				else
				{
					subjectAdapter.notifyDataSetChanged();
				}
				viewFlipper.setDisplayedChild(0);
			}
			else
			{
				ToastManager.getInstance(this).show(getString(R.string.no_more));
			}
			break;
		case USER_INFO:
			user = (User) result;
			showUserInfo(user);
			userIcon.setOnClickListener(new PersonalActionClickListener(this));
			// Posts are requested only after the profile arrives; on a reload this requests the
			// current page again.
			loadPostList(currentPage);
			addFriendLayout.setEnabled(true);
			break;
		case ADD_FRIEND:
			// Reloads the profile so the relation buttons reflect the new friend state; that
			// reload also re-requests the posts.
			loadUserInfo();
			break;

		case DELETE_FRIEND:
			loadUserInfo();
			// Besides refreshing the profile, removes the local friend record and posts
			// REFRESH_FRIEND_LIST so other screens reload their friend lists.
			DBInstance.getInstance(this).deleteFriendById(userId);
			de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<>(ActionType.REFRESH_FRIEND_LIST));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRequestFailed(Parsing requestCode, String message)
	{
		swipeRefresh.setRefreshing(false);
		postListView.onRefreshComplete();
		// Shows the server message for every failed request; only MY_POST_LIST also switches the
		// flipper.
		ToastManager.getInstance(this).show(message);
		switch (requestCode)
		{
		case MY_POST_LIST:
			viewFlipper.setDisplayedChild(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy()
	{
		// Posts REFRESH_FRIEND_LIST on every close, whether or not the friend state changed.
		de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<>(ActionType.REFRESH_FRIEND_LIST));
		super.onDestroy();
	}

	/**
	 * Night colors for the title bar, main background, header panels, dividers, level badge, name
	 * text and avatar frame; applyDayTheme sets the same views to their day values.
	 */
	private void applyNightTheme()
	{
		titleBarLayout.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
		mainLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));

		avatarLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
		userInfoLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
		deleteFriendLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
		sendMessageLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
		addFriendLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
		requestSendingLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
		postTitleLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));

		firstDivider.setBackgroundResource(R.drawable.divider_h_night);
		secondDivider.setBackgroundResource(R.drawable.divider_h_night);
		thirdDivider.setBackgroundResource(R.drawable.divider_h_night);

		userLevelText.setBackgroundResource(R.drawable.group_lv_gb_night);
		userNameText.setTextColor(getResources().getColor(R.color.night_size_color));
		iconFrame.setBackgroundResource(R.drawable.headbox_night);
	}

	private void applyDayTheme()
	{
		titleBarLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
		mainLayout.setBackgroundColor(getResources().getColor(R.color.main_color));

		avatarLayout.setBackgroundColor(getResources().getColor(R.color.white));
		userInfoLayout.setBackgroundColor(getResources().getColor(R.color.white));
		deleteFriendLayout.setBackgroundColor(getResources().getColor(R.color.white));
		sendMessageLayout.setBackgroundColor(getResources().getColor(R.color.white));
		addFriendLayout.setBackgroundColor(getResources().getColor(R.color.white));
		requestSendingLayout.setBackgroundColor(getResources().getColor(R.color.white));
		postTitleLayout.setBackgroundColor(getResources().getColor(R.color.white));

		firstDivider.setBackgroundResource(R.drawable.divider_h);
		secondDivider.setBackgroundResource(R.drawable.divider_h);
		thirdDivider.setBackgroundResource(R.drawable.divider_h);

		userLevelText.setBackgroundResource(R.drawable.group_lv_gb);
		userNameText.setTextColor(getResources().getColor(R.color.size_color));
		iconFrame.setBackgroundResource(R.drawable.headbox);
	}

	@Override
	public void updateThemeUI()
	{
		if (AppPreferences.getInstance(this).isNightMode())
		{
			applyNightTheme();
		}
		else
		{
			applyDayTheme();
		}
		// Redraws the list rows after a theme switch.
		if (subjectAdapter != null)
		{
			subjectAdapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onActionEvent(ActionEvent event)
	{
		// Only MODE_CHANGE is handled; it reapplies the theme.
		switch (event.getAction())
		{
		case MODE_CHANGE:
			updateThemeUI();
			break;
		default:
			break;
		}
	}

	public static final int TAB_POSTS = 0;
	public static final int TAB_PROFILE = 1;
}
