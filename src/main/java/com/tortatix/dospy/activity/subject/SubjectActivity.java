/*
 * Shows one forum's threads in four ViewPager pages, one per order code, with a page footer, a
 * sub-forum switcher and a popup menu for favouriting the forum and for night mode. onCreate
 * builds the views, the four SubjectListFragment pages and the menu, then highlights the selected
 * tab and checks the favourite state. All server answers come back through onRequestSuccess and
 * onRequestFailed and are chosen by their Parsing value. forumId is shared state: picking a
 * sub-forum changes it, rechecks the favourite and sends every page back to page 1.
 */
package com.tortatix.dospy.activity.subject;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.adapter.SubjectViewPagerAdapter;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.model.Forum;
import com.tortatix.dospy.model.isFavoriteBean;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.PageHelper;
import com.tortatix.dospy.view.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个版块的帖子 (收藏版块列表打开): 最后回复 / 最新发表 / 精华 / 置顶四页, 页码选择,
 * 子版块切换, 菜单里收藏版块与夜间模式
 */
public class SubjectActivity extends BaseActivity {

    Context context;
    AppPreferences settings;
    /**
     * The id is kept as text because it goes into request params as text; it is "0" until onCreate
     * reads the extra.
     */
    String forumId = "0";
    String forumTitle;
    /** 当前标签的排序: 0 最后回复, 1 最新发表, 2 精华, 3 置顶 */
    String order = "0";
    /**
     * This is the index of the highlighted tab, 0..3, equal to the pager position recorded by
     * selectPage.
     */
    int selectedTab;
    int currentPosition;
    /**
     * currentPage and totalPage mirror the footer text and are changed only through
     * updatePageInfo.
     */
    int currentPage = 1;
    int totalPage = 1;
    /**
     * This holds the last favourite state received, and only showFavorite writes it.
     */
    boolean isFavorite;

    ViewPager viewPager;
    TextView pageText;
    PageHelper pageHelper;
    ImageView favoriteButton;
    PopupWindow menuPopup;
    SwitchButton nightModeCheck;
    /** 菜单的看帖, 过滤, 只看楼主与回复模式开关: 本页不创建它们的视图 */
    SwitchButton seeCheck, filterCheck, onlyHostCheck, replyModeCheck;
    /**
     * This list holds the same four fragments as the pager adapter, in tab order, so index i is
     * tab i; showPageBar and refresh cast them back.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private TextView titleView;
    private TextView[] tabViews;
    private View subForumButton;
    /**
     * The list starts empty so showSubForums has something to pass before setSubForums runs.
     */
    private List<Forum> subForums = new ArrayList<Forum>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        settings = AppPreferences.getInstance(this);
        setContentView(R.layout.suject_list);
        // fid 可能以 int、Integer 或字符串放入
        forumId = String.valueOf(getIntent().getExtras().get("fid"));
        forumTitle = getIntent().getStringExtra("fname");

        findViewById(R.id.forum_list_title_layout).setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(forumTitle);
        findViewById(R.id.return_btn).setOnClickListener(new BackClickListener2(this));
        // menuPopup is built by initMenu later in onCreate, before any click can reach this
        // listener.
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
            }
        });
        subForumButton = findViewById(R.id.show_sub_block_area);
        subForumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubForums(v);
            }
        });
        findViewById(R.id.post).setOnClickListener(new LoginCheckClickListener(this));

        // The views are kept in order 0..3 so that index i matches order code i and pager position
        // i.
        tabViews = new TextView[] {(TextView) findViewById(R.id.subject_last_post), (TextView) findViewById(R.id.subject_new_publish),
                (TextView) findViewById(R.id.subject_recommend), (TextView) findViewById(R.id.subject_topped)};
        tabViews[0].setOnClickListener(new TabZeroClickListener(this));
        tabViews[1].setOnClickListener(new TabOneClickListener(this));
        tabViews[2].setOnClickListener(new TabTwoClickListener(this));
        tabViews[3].setOnClickListener(new TabThreeClickListener(this));

        pageText = (TextView) findViewById(R.id.page_info);
        View footer = findViewById(R.id.footer_bar);
        footer.setOnClickListener(new PreviousPopupClickListener(this));
        pageHelper = new PageHelper(this, footer);
        pageHelper.setListener(new PageSelectedListener(this));

        ArrayList<SubjectListFragment> pages = new ArrayList<SubjectListFragment>();
        // Page i gets String.valueOf(i) as its last argument, the same code order takes when tab i
        // is selected.
        for (int i = 0; i < 4; i++) {
            pages.add(SubjectListFragment.newInstance(forumId, "1", 1, String.valueOf(i)));
        }
        fragments.addAll(pages);
        viewPager = (ViewPager) findViewById(R.id.list_page);
        // A limit of 3 keeps the three pages beside the shown one alive as well, so all four stay
        // built while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new SubjectViewPagerAdapter(getSupportFragmentManager(), pages));
        viewPager.setOnPageChangeListener(new SubjectPageChangeListener(this));

        // initMenu must run before checkFavorite, because the local branch of the check at once
        // sets favoriteButton's image.
        initMenu();
        refreshTabs();
        checkFavorite();
    }

    /** 菜单: 收藏本版与夜间模式 */
    private void initMenu() {
        View menu = LayoutInflater.from(this).inflate(R.layout.more_dialog_layout, null);
        favoriteButton = (ImageView) menu.findViewById(R.id.favorite);
        // The button starts with the unfavourited icon until the favourite check answers.
        favoriteButton.setImageResource(R.drawable.favor_icon);
        favoriteButton.setOnClickListener(new FavoriteClickListener2(this));
        nightModeCheck = (SwitchButton) menu.findViewById(R.id.night_mode_switchbt);
        nightModeCheck.setCheck(settings.isNightMode());
        nightModeCheck.setOnClickListener(new ModeChangeClickListener2(this));
        // 本页没有图片、字号与头像设置
        for (int id : new int[] {R.id.no_iamge_switchbt, R.id.no_img_tv, R.id.small_image_switchbt, R.id.small_img_tv,
                R.id.scale_size_switchbt, R.id.font_tv, R.id.avatar_set_switchbt, R.id.avatar_set_tv}) {
            menu.findViewById(id).setVisibility(View.GONE);
        }
        ((Button) menu.findViewById(R.id.cancel_btn)).setOnClickListener(new CloseMenuClickListener(this));
        menu.setOnClickListener(new CloseMenuListener(this));
        menu.findViewById(R.id.up_layout).setOnClickListener(new EmptyClickListener(this));
        // The popup fills the screen and is focusable; the background drawable lets it be
        // dismissed by touches outside it on platform versions that require one.
        menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /** 登录时问服务器, 否则看本地收藏 */
    private void checkFavorite() {
        // Only a logged-in user's state is asked from the server; otherwise the local database
        // answers at once.
        if (UserStore.getInstance(context).isLoggedIn()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fid", forumId);
            // The params are signed over the forum id after fid is put in, the same way as in
            // addFavorite and removeFavorite.
            RequestManager.getInstance(this).signParams(params, forumId);
            sendRequest(Parsing.FAVORITE_FORUM_CHECK, params, new FavoriteStatusTypeToken(this), this);
        } else {
            showFavorite(DBInstance.getInstance(this).isFavoritedForum(forumId));
        }
    }

    private void showFavorite(boolean favorite) {
        isFavorite = favorite;
        favoriteButton.setImageResource(favorite ? R.drawable.favered_icon : R.drawable.favor_icon);
        // The button is enabled again after every answer, here on success and in onRequestFailed
        // on failure.
        favoriteButton.setEnabled(true);
    }

    final void addFavorite() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fid", forumId);
        RequestManager.getInstance(this).signParams(params, forumId);
        sendRequest(Parsing.FAVORITE_FORUM_ADD, params, new HomeSubjectTypeToken(this), this);
    }

    final void removeFavorite() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fid", forumId);
        RequestManager.getInstance(this).signParams(params, forumId);
        sendRequest(Parsing.FAVORITE_FORUM_DELETE, params, new CommonDataTypeToken(this), this);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object result, String message) {
        switch (parsing) {
            case FAVORITE_FORUM_CHECK:
                // The server sends the flag as text, and any number above 0 counts as favourited:
                // "1" gives true, "0" gives false.
                showFavorite(Integer.valueOf(((isFavoriteBean) result).getIsFavorite()) > 0);
                break;
            case FAVORITE_FORUM_ADD:
                showFavorite(true);
                // The event tells subscribers elsewhere in the app that the favourite forum list
                // changed.
                EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_FAVORITE_FORUM));
                ToastManager.getInstance(this).show(getString(R.string.favorite_success));
                break;
            case FAVORITE_FORUM_DELETE:
                showFavorite(false);
                EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_FAVORITE_FORUM));
                ToastManager.getInstance(this).show(getString(R.string.delete_favorite));
                break;
            case POST_NEW:
                ToastManager.getInstance(this).show(getString(R.string.publishing_successful));
                // A new thread reloads all four pages from page 1 so it can appear in them.
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFailed(Parsing parsing, String message) {
        super.onRequestFailed(parsing, message);
        ToastManager.getInstance(this).show(message);
        // The button is enabled again whichever request failed, not only the favourite ones.
        favoriteButton.setEnabled(true);
    }

    /** 发帖页交回的草稿 (请求码 6) 作为本版新帖发出 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 with RESULT_OK is handled; other results only reach the base class.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            Drafts draft = (Drafts) data.getSerializableExtra("drafts");
            HashMap<String, String> params = new HashMap<String, String>();
            // The draft's own fid is sent, not forumId, so the thread goes to the forum the draft
            // names.
            params.put("fid", draft.getFid());
            params.put("title", draft.getTitle());
            params.put("content", draft.getContent());
            String attach = draftsToJson(draft);
            // The attach param is added only when draftsToJson gives non-empty text.
            if (!StringUtils.isEmpty(attach)) {
                params.put("attach", attach);
            }
            // The signature covers fid, title and content in that order; attach is not part of it.
            RequestManager.getInstance(this).signParams(params, draft.getFid(), draft.getTitle(), draft.getContent());
            sendRequest(Parsing.POST_NEW, params, new CommonDataTypeToken(this), this);
        }
    }

    /** 第 tab 页的页码显示在底栏 */
    final void showPageBar(int tab) {
        // The cast holds because onCreate fills fragments only with SubjectListFragment pages.
        SubjectListFragment page = (SubjectListFragment) fragments.get(tab);
        updatePageInfo(page.getTotalPage(), page.getCurrentPage());
    }

    /** 选中的标签高亮 */
    final void refreshTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            // The selected tab gets the selected colour and the tab background; every other tab is
            // set back to a transparent background.
            tabViews[i].setTextColor(getResources().getColor(i == selectedTab ? R.color.tab_text_selected : R.color.tab_text_unselected));
            if (i == selectedTab) {
                tabViews[i].setBackgroundResource(R.drawable.vpi__tab_selected);
            } else {
                tabViews[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    /** 翻到第 position 页: 排序与选中的标签随之改变 */
    final void selectPage(int position) {
        // The position is also the order code: position 2 gives order "2". Tabs are not repainted
        // here; updateViews does that.
        order = String.valueOf(position);
        selectedTab = position;
    }

    final void updateViews() {
        refreshTabs();
    }

    final void updatePageInfo(int total, int current) {
        totalPage = total;
        currentPage = current;
        pageText.setVisibility(View.VISIBLE);
        // For example, current 2 and total 5 show 2/5 followed by the page suffix, and the page
        // picker is capped at 5.
        pageText.setText(current + "/" + total + "页");
        pageHelper.setMaxPageNum(total);
    }

    /** 切换版块后四页都从第一页重新加载 */
    final void refresh() {
        // Every page is reset, not just the visible one, so all four show the current forumId from
        // page 1.
        for (Fragment fragment : fragments) {
            ((SubjectListFragment) fragment).refreshAdapter();
            ((SubjectListFragment) fragment).goToPage(1);
        }
    }

    private void showSubForums(View anchor) {
        new SubForumDropDown(this).show(anchor, subForums, new SubForumDropDown.OnForumSelectedListener() {
            @Override
            public void onForumSelected(String subforumId, String subforumName) {
                // forumId changes before checkFavorite and refresh run, so the favourite check
                // asks about the chosen sub-forum.
                forumId = subforumId;
                setForumTitle(subforumName);
                checkFavorite();
                refresh();
            }
        });
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumTitle(String title) {
        forumTitle = title;
        titleView.setText(title);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * This public entry lets pages update the footer; it simply forwards to updatePageInfo.
     */
    public void updatePageBar(int total, int current) {
        updatePageInfo(total, current);
    }

    /** 本版与其子版块; 有子版块时标题旁出现切换按钮 */
    public void setSubForums(List<Forum> forums) {
        subForums = forums;
        // The list includes this forum itself, so the switcher shows only when there are two or
        // more entries.
        subForumButton.setVisibility(forums.size() > 1 ? View.VISIBLE : View.GONE);
    }

    public void onSubjectListLoaded() {
        // The loading indicator is hidden when a page reports that its list has loaded.
        hideLoading();
    }
}
