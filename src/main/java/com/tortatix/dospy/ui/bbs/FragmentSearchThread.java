/*
 * Runs a thread search screen for logged-in users, optionally limited to one board. A keyword from
 * the title bar passes through doSearch to requestSearch, which builds the paging parameters, has
 * RequestManager sign them with the keyword and boardId, and queues the request.
 * updateViewForSuccess then copies the page numbers and threads from the SearchThreadResult, and
 * refreshes the pull mode, list, scroll position and page footer in that order. keyword,
 * currentPage, totalPage, boardId and scrollTarget are package-visible state, shared with the
 * small listener classes that handle paging, the range popup and navigation.
 */
package com.tortatix.dospy.ui.bbs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.bbs.vo.SearchThreadResult;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.subject.adapter.ThreadListAdapter;
import com.tortatix.dospy.util.ScreenUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.PageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentSearchThread extends FragmentBase {

    private PullToRefreshListView pullToRefreshList;
    TextView pageInfoView;
    /**
     * Last accepted search term; paging listeners reuse it, so it has to stay set after doSearch.
     */
    String keyword = "";
    /**
     * Board id read from the fragment arguments; it decides whether the range popup is built at
     * all.
     */
    String fid = "";
    /**
     * Scope sent with every request: empty for all boards, otherwise equal to fid.
     */
    String boardId = "";
    /**
     * Built only when fid is non-empty, so it stays null for a search across all boards.
     */
    PopupWindow searchRangePopup;
    private ImageView noRecordView;
    private ListView listView;
    /**
     * One-based page numbers, overwritten from each successful response.
     */
    int currentPage = 1;
    int totalPage = 1;
    /**
     * Scroll request for the next result: 1 jumps to the first row, 0 to the last row, and any
     * other value, such as the starting -1, leaves the position alone.
     */
    int scrollTarget = -1;
    TextView boardView;
    private ImageView expandSymbol;
    private RelativeLayout footerBar;
    PageHelper pageHelper;
    /**
     * One list instance reused across responses and handed to the adapter, so clearing and
     * refilling it updates what the adapter shows.
     */
    private List<com.tortatix.dospy.ui.bbs.vo.Thread> threadList;

    ThreadListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //若非登录状态则恢复到登录界面
        if (DospyApplication.getInstance().getUser() == null) {
            // With no logged-in user, a toast is shown, the login screen is started and this
            // activity is finished, all before super.onCreate runs.
            ToastManager.getInstance(mActivity.getApplicationContext()).showSystem(getString(R.string.after_login_to_search), true);
            startActivity(ActivityDospyBase.createIntent(mActivity, FragmentCoreLogin.class));
            mActivity.finish();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleView() {
        View titleView = getActivity().getLayoutInflater().inflate(
                R.layout.layout_default_title_search, null);
        final EditText keyText = (EditText) titleView.findViewById(R.id.key_text);
        boardView = (TextView) titleView.findViewById(R.id.board);
        expandSymbol = (ImageView) titleView.findViewById(R.id.expand_symbol);
        // The search icon and the keyboard action both call doSearch with the same EditText, so
        // both go through the same validation.
        titleView.findViewById(R.id.search_icon).setOnClickListener(new SearchButtonClickListener(this, keyText));
        keyText.setOnEditorActionListener(new SearchEditorActionListener(this, keyText));

        // 选择搜索范围
        RelativeLayout rangeContainer = (RelativeLayout) titleView.findViewById(R.id.search_range);
        // A tap on the range area only opens the popup when a board id exists;
        // SearchRangeClickListener checks fid.
        rangeContainer.setOnClickListener(new SearchRangeClickListener(this));
        Button backButton = ((Button) titleView.findViewById(R.id.core_titlebar_back));

        backButton.setOnClickListener(new BackClickListener(this));
        // Hands the inflated layout to the base class as the custom title bar.
        useCoreTitleViewCustom(titleView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on initTitleView having already found boardView and expandSymbol, because it
        // writes to both.
        applyBoardScope();

        // Must run after applyBoardScope, since fid is only read from the arguments there.
        if (!TextUtils.isEmpty(fid))
            initSearchRangePopup();
    }

    /**
     * 初始化搜索的范围（全局或者当前帖子所处的版面）
     */
    private void applyBoardScope() {
        // 搜索的版面ID
        if (getArguments() != null)
            fid = getArguments().getString("fid");

        // getString can yield null for a missing key; TextUtils.isEmpty treats null like an empty
        // string, so both cases fall back to searching all boards and hide the expand arrow.
        if (TextUtils.isEmpty(fid)) {
            boardId = "";
            expandSymbol.setVisibility(View.GONE);
            boardView.setText(getString(R.string.search_all_board));
        } else {
            boardId = fid;
            boardView.setText(getString(R.string.search_this_board));
        }
    }

    private void initSearchRangePopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View popupView = layoutInflater.inflate(R.layout.search_drop_down_view_layout, null);
        // Wrap-content popup; the final false leaves it unfocused, and it is made focusable on the
        // next lines.
        searchRangePopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        searchRangePopup.setOutsideTouchable(true);
        searchRangePopup.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        searchRangePopup.setBackgroundDrawable(new ColorDrawable());
        LinearLayout dropDownView = (LinearLayout) popupView.findViewById(R.id.drop_down_view_linearlayout);
        // A tap anywhere on the drop-down body toggles the popup again through
        // PopupToggleListener.
        dropDownView.setOnClickListener(new PopupToggleListener(this));
        RelativeLayout allBoardsRow = (RelativeLayout) popupView.findViewById(R.id.drop_down_view_relativelayout_1);
        RelativeLayout thisBoardRow = (RelativeLayout) popupView.findViewById(R.id.drop_down_view_relativelayout_2);

        // The first row gets ClearSearchListener and the second gets ThisBoardSearchListener.
        allBoardsRow.setOnClickListener(new ClearSearchListener(this));
        thisBoardRow.setOnClickListener(new ThisBoardSearchListener(this));
    }

    void toggleSearchRange(View dropDownButton) {
        // Called only while fid is non-empty, which is the only case in which the popup exists.
        if (searchRangePopup.isShowing()) {
            searchRangePopup.dismiss();
        } else {
            // Anchored at the top-left of the window, 30 px from the left and 75 dp converted to
            // pixels from the top.
            searchRangePopup.showAtLocation(dropDownButton, Gravity.TOP | Gravity.LEFT, 30, ScreenUtils.dpToPx(mActivity, 75));
        }
    }

    /**
     * 搜索论坛
     */
    void doSearch(EditText textField) {
        // Surrounding spaces are dropped, so "  abc " is searched as "abc" and an input of only
        // spaces counts as empty.
        String content = textField.getText().toString().trim();

        // Empty input shows the hint toast; an input of exactly "0" or "<" shows an error toast,
        // and no request is made in either case.
        if (TextUtils.isEmpty(content))
            ToastManager.getInstance(mActivity).show(getString(R.string.search_hint_text));
        else if (content.equals("0") || content.equals("<"))
            ToastManager.getInstance(mActivity).show(getString(R.string.search_error_input));
        else {
            // A new keyword always starts again from page 1 with order 0, and is stored for later
            // page changes.
            currentPage = 1;
            keyword = content;
            requestSearch(String.valueOf(currentPage), 0, content);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View aboutView = inflater.inflate(R.layout.fragment_search_post, container, false);

        // initViews has to run first, because initPageHelper needs footerBar.
        initViews(aboutView);
        initPageHelper();

        // 阴影
        ((ActivityDospyBase) getActivity()).setShadowVisible(false);

        return aboutView;
    }

    /**
     * 初始化视图
     *
     * @param root fragment的根容器
     */
    private void initViews(View root) {
        pullToRefreshList = (PullToRefreshListView) root.findViewById(R.id.mlistview);
        noRecordView = (ImageView) root.findViewById(R.id.no_record);

        listView = pullToRefreshList.getRefreshableView();
        footerBar = (RelativeLayout) root.findViewById(R.id.footer_bar);
        pageInfoView = (TextView) root.findViewById(R.id.page_info);

        // noRecordView appears whenever the adapter is empty, for example after a response with no
        // threads.
        listView.setEmptyView(noRecordView);
        listView.setOnItemClickListener(new SubjectItemClickListener(this));

        // Pulling stays off until the first result sets the mode in updatePullMode.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshList.setOnRefreshListener(new PageRefreshListener(this));
    }

    private void initPageHelper() {
        // The page helper is attached to the footer bar; a click on the bar opens its popup, and a
        // chosen page comes back through PageSelectedListener.
        pageHelper = new PageHelper(mActivity, footerBar);
        footerBar.setOnClickListener(new PageInfoClickListener(this));
        pageHelper.setListener(new PageSelectedListener(this));
    }

    final void requestSearch(String page, int order, String keyword) {
        // Returns without a request while no keyword is known, for example when a page is picked
        // before any search.
        if (TextUtils.isEmpty(keyword))
            return;

        HashMap<String, String> params = new HashMap<>();
        // Only orders 0 and 1 add an order parameter; any other value sends none.
        if (order == 0) {
            params.put("order", "0");
        } else if (order == 1) {
            params.put("order", "1");
        }
        params.put("page", page);
        // Pages always hold 20 threads.
        params.put("count", "20");

        // The map is passed to RequestManager together with the keyword and boardId before it is
        // queued.
        RequestManager.getInstance(mActivity).signSearchParams(params, keyword, boardId);
        // Tagged Parsing.SEARCH_CATEGORY, the same tag that updateViewForSuccess checks before it
        // reads the result.
        addRequest(Parsing.SEARCH_CATEGORY, params, new SearchThreadResultToken(this), FragmentSearchThread.this);
    }

    @Override
    protected void updateViewForSuccess(final Parsing parsing, Object result, String cookieValue) {
        super.updateViewForSuccess(parsing, result, cookieValue);
        // Stops any running pull indicator before the result is checked, so it also stops for
        // other request tags.
        pullToRefreshList.onRefreshComplete();
        if (parsing == Parsing.SEARCH_CATEGORY) {
            SearchThreadResult data = (SearchThreadResult) result;
            // For example, a response with total 3 and current 2 sets totalPage 3 and currentPage
            // 2; the footer then reads 2/3页 and pulling is enabled from both ends.
            totalPage = Integer.valueOf(data.getTotalPage());
            currentPage = Integer.valueOf(data.getCurrentPage());
            updatePullMode();
            // The list is refilled before the adapter is notified, and the scroll comes after
            // that, so adapter.getCount reflects the new page.
            updateThreadList(data);
            updateAdapter();
            scrollByDirection();
            updatePageInfo();
        }
    }

    private void updatePullMode() {
        // Zero or one page turns pulling off; page 1 of several allows pulling from the end only,
        // and any later page allows both directions, including the last page, e.g. 3 of 3.
        if (totalPage == 0 || totalPage == 1) {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (totalPage > 1 && currentPage == 1) {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else if (currentPage > 1) {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    private void updateThreadList(SearchThreadResult data) {
        List<com.tortatix.dospy.ui.bbs.vo.Thread> threads = data.getThreadList();
        // The existing list is cleared rather than replaced, so an adapter that already holds it
        // sees the new threads.
        if (threadList == null) {
            threadList = new ArrayList<com.tortatix.dospy.ui.bbs.vo.Thread>();
        } else {
            threadList.clear();
        }
        // A null thread list leaves the list empty, which brings up the empty view.
        if (threads != null) {
            threadList.addAll(threads);
        }
    }

    private void scrollByDirection() {
        // 1 selects row 0; 0 selects the last row, adapter.getCount() - 1.
        if (1 == scrollTarget) {
            listView.setSelection(0);
        } else if (scrollTarget == 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private void updatePageInfo() {
        // Zero pages hides both the footer and the page label; otherwise both are shown with text
        // such as 2/3页.
        if (totalPage == 0) {
            footerBar.setVisibility(View.GONE);
            pageInfoView.setVisibility(View.GONE);
        } else {
            footerBar.setVisibility(View.VISIBLE);
            pageInfoView.setVisibility(View.VISIBLE);
            pageInfoView.setText(currentPage + "/" + totalPage + "页");
        }
    }

    private void updateAdapter() {
        // On the first result the adapter is created around threadList and attached; later results
        // only notify it, and both paths pass the current list.
        if (adapter == null) {
            adapter = new ThreadListAdapter(mActivity, threadList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged(threadList);
        } else {
            adapter.notifyDataSetChanged(threadList);
        }
    }

    @Override
    protected void updateViewForFailed(Parsing parsing, final String error) {
        super.updateViewForFailed(parsing, error);
        // Resets the pull indicator so that a failed page load does not leave it spinning.
        pullToRefreshList.onRefreshComplete();

        ToastManager.getInstance(mDospyApplication).showSystem(error, true);
    }

    @Override
    public void onFailed(Parsing parsing, String apiName) {
        super.onFailed(parsing, apiName);

        // The apiName argument is what is shown as the toast text.
        ToastManager.getInstance(mActivity.getApplicationContext()).showSystem(apiName, true);
    }


}
