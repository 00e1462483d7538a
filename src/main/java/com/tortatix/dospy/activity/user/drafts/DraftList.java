/*
 * Activity that lists locally stored drafts and resends a draft after it has been edited.
 * loadDrafts rereads the drafts and their attachments from the database into the drafts list. The
 * adapter and the item listeners index into that same list, and the view flips between the list
 * and a no-records page. When the composer returns RESULT_OK for request 6, the returned draft is
 * saved and routed by action type to a signed new-post, reply, quote or edit request. The draft is
 * kept in currentDraft so the success callback can delete it and the failure callback can store it
 * again.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.AnalyticsHelper;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(layoutId = R.layout.activity_drafts)
public class DraftList extends BaseActivity implements View.OnClickListener {

    @LayoutId(layoutId = R.id.main_layout)
    private RelativeLayout mainLayout;
    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView goBackButton;
    @LayoutId(layoutId = R.id.top_title)
    private TextView titleView;
    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;
    @LayoutId(layoutId = R.id.top_right_menu)
    private TextView rightMenuButton;
    @LayoutId(layoutId = R.id.drafts_list)
    private PullToRefreshListView draftsListView;
    @LayoutId(layoutId = R.id.viewFlipper)
    private ViewFlipper viewFlipper;
    @LayoutId(layoutId = R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @LayoutId(layoutId = R.id.tv_error_detail)
    private TextView errorDetailView;

    private DraftAdapter adapter;

    /**
     * Shared with the adapter and with the item listeners, which index into it. It is cleared and
     * refilled in place rather than replaced, so all of those references stay valid.
     */
    List<Drafts> drafts = new ArrayList<Drafts>();
    private ListView listView;

    private int lastPosition;
    private int pendingIndex;

    /**
     * The draft being sent. It is set from the composer result, and the request callbacks read it
     * to delete or re-save it.
     */
    private Drafts currentDraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initViews and bindListeners, because every view field they use
        // is filled by ViewInjector from its LayoutId.
        ViewInjector.injectActivity(this, this);
        initViews();
        bindListeners();
        loadDrafts();
        updateThemeUI();
    }

    /**
     * Rereads all drafts, then fetches each draft's attachments by draft id and appends them to
     * its attachment list. With zero drafts it shows flipper child 1 with the no-records text.
     * Otherwise it shows child 0 and refreshes the adapter. The swipe spinner is stopped only in
     * the non-empty branch.
     */
    final void loadDrafts() {
        // Clearing in place keeps the adapter and listeners pointing at the same list object.
        drafts.clear();
        drafts.addAll(DBInstance.getInstance(this).getDraftList());
        for (Drafts draft : drafts) {
            draft.getAttaches().addAll(DBInstance.getInstance(this).getAttaches(draft.getDraftId()));
        }
        if (drafts.size() == 0) {
            viewFlipper.setDisplayedChild(1);
            errorDetailView.setVisibility(View.VISIBLE);
            errorDetailView.setText(getString(R.string.draft_no_any_record));
        } else {
            viewFlipper.setDisplayedChild(0);
            refreshAdapter();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void bindListeners() {
        goBackButton.setOnClickListener(this);
        rightMenuButton.setOnClickListener(this);
        swipeRefreshLayout.setColorScheme(R.color.loading_color_1, R.color.loading_color_2,
                R.color.loading_color_3, R.color.loading_color_4);
        listView = draftsListView.getRefreshableView();
        swipeRefreshLayout.setOnRefreshListener(new DraftListRefreshListener(this));
        // This turns pull mode off, overriding the BOTH mode that initViews set, because
        // bindListeners runs after it; refreshing goes through the swipe layout instead.
        draftsListView.setMode(PullToRefreshBase.Mode.DISABLED);
        draftsListView.setOnRefreshListener(new DraftPullRefreshListener(this));
        draftsListView.setOnScrollListener(new DraftListScrollListener(this));
        listView.setOnItemClickListener(new DraftItemClickListener(this));
        listView.setOnItemLongClickListener(new DraftItemLongClickListener(this));

    }

    private void initViews() {
        titleView.setText(getResources().getString(R.string.drafts_title));
        rightMenuButton.setText(getResources().getString(R.string.clear));
        // This listener is replaced when bindListeners registers the activity itself for this
        // button; both paths end in finish.
        goBackButton.setOnClickListener(new DraftBackClickListener(this));
        listView = draftsListView.getRefreshableView();
        draftsListView.setMode(PullToRefreshBase.Mode.BOTH);
    }


    private void refreshAdapter() {
        // The adapter is created once, on the first non-empty load, and wraps the drafts list
        // itself, so later loads only need notifyDataSetChanged.
        if (null == adapter) {
            adapter = new DraftAdapter(this, drafts);
            draftsListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_btn:
                finish();
                break;
            case R.id.top_right_menu:
                // Clear does nothing when the list is empty, so no confirmation dialog appears.
                if (drafts.size() > 0) {
                    confirmClearDrafts();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every return, whatever the request or result code, so the list matches the
        // database.
        loadDrafts();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6:
                    // The composer returns the edited draft under the same "drafts" extra it was
                    // opened with.
                    currentDraft = (Drafts) data.getSerializableExtra("drafts");
                    if (currentDraft != null) {
                        // The draft is saved before sending, so it stays stored if the request
                        // fails; a successful send deletes it later by draft id.
                        DBInstance.getInstance(this).addDrafts(currentDraft);
                    }
                    loadDrafts();
                    if (currentDraft != null) {
                        dispatchDraftSend();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Routes by action type; a type outside these four sends no request and leaves the draft
     * stored.
     */
    private void dispatchDraftSend() {
        if (currentDraft.getActionType().equals("post_new")) {
            sendNewPost();
        } else if (currentDraft.getActionType().equals("post_reply")) {
            sendReply();
        } else if (currentDraft.getActionType().equals("post_edit")) {
            sendEdit();
        } else if (currentDraft.getActionType().equals("post_quote")) {
            sendQuote();
        }
    }


    private void sendNewPost() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fid", currentDraft.getFid());
        params.put("title", currentDraft.getTitle());
        params.put("content", currentDraft.getContent());
        // The attach parameter is added only when the attachment JSON is non-empty.
        String attachJson = draftsToJson(currentDraft);
        if (!StringUtils.isEmpty(attachJson)) {
            params.put("attach", attachJson);
        }
        // signParams takes the values to sign as a separate, ordered array: fid, title and content
        // for a new post.
        RequestManager.getInstance(this).signParams(params,new String[]{currentDraft.getFid(),currentDraft.getTitle(),currentDraft.getContent()});
        sendRequest(Parsing.POST_NEW, params, new PostNewResponseToken(this), this);

    }


    private void sendReply() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", String.valueOf(currentDraft.getTid()));
        params.put("content", currentDraft.getContent());
        String attachJson = draftsToJson(currentDraft);
        if (!StringUtils.isEmpty(attachJson)) {
            params.put("attach", attachJson);
        }
        // A reply signs only tid and then content; the attachment JSON is not part of the signed
        // values.
        RequestManager.getInstance(this).signParams(params,new String[]{String.valueOf(currentDraft.getTid()),currentDraft.getContent()});
        sendRequest(Parsing.POST_REPLY, params, new PostReplyResponseToken(this), this);

    }


    private void sendQuote() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", String.valueOf(currentDraft.getTid()));
        params.put("content", currentDraft.getContent());
        String attachJson = draftsToJson(currentDraft);
        if (!StringUtils.isEmpty(attachJson)) {
            params.put("attach", attachJson);
        }
        // A quote uses the reply endpoint, with reply_pid and is_quote set to "1". Because the
        // endpoint is POST_REPLY, onRequestSuccess tracks it as reply_post.
        params.put("reply_pid", currentDraft.getReply_pid());
        params.put("is_quote", "1");
        RequestManager.getInstance(this).signParams(params,new String[]{String.valueOf(currentDraft.getTid()),currentDraft.getContent()});
        sendRequest(Parsing.POST_REPLY, params, new PostQuoteResponseToken(this), this);

    }


    private void sendEdit() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", String.valueOf(currentDraft.getTid()));
        params.put("pid", String.valueOf(currentDraft.getPid()));
        params.put("content", currentDraft.getContent());
        // The subject is sent only when the draft's title is non-empty; the signed values never
        // include it.
        if (!StringUtils.isEmpty(currentDraft.getTitle())) {
            params.put("subject", currentDraft.getTitle());
        }
        String attachJson = draftsToJson(currentDraft);
        if (!StringUtils.isEmpty(attachJson)) {
            params.put("attach", attachJson);
        }
        RequestManager.getInstance(this).signParams(params,new String[]{String.valueOf(currentDraft.getTid()),String.valueOf(currentDraft.getPid()),currentDraft.getContent()});
        sendRequest(Parsing.POST_EDIT, params, new PostEditResponseToken(this), this);

    }


    /**
     * Shows a confirmation dialog for one draft. Confirming deletes that draft by id and reloads
     * the list; cancelling only dismisses the dialog.
     */
    void confirmDeleteDraft(final Drafts drafts) {
        CustomDialog.Builder builder = new CustomDialog.Builder(DraftList.this).setTitle(getString(R.string.draft_not_save))
                .setMessage(getString(R.string.draft_item_delete))
                .setPositiveButton(getString(R.string.draft_not_save), new DeleteDraftConfirmListener(this, drafts))
                .setNegativeButton(getString(R.string.cancel), new DraftDialogDismissListener(this));
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a confirmation dialog for clearing all drafts. Confirming clears the database and
     * reloads; cancelling only dismisses the dialog.
     */
    private void confirmClearDrafts() {
        CustomDialog.Builder builder = new CustomDialog.Builder(DraftList.this).setTitle(getString(R.string.clear))
                .setMessage(getString(R.string.draft_clear_tip))
                .setPositiveButton(getString(R.string.clear), new ClearDraftsConfirmListener(this))
                .setNegativeButton(getString(R.string.cancel), new ClearDraftsCancelListener(this));
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object result, String tips) {
        // Every successful send, of any type, shows the same toast, deletes the draft and reloads
        // the list; only the analytics event differs.
        super.onRequestSuccess(parsing, result, tips);
        ToastManager.getInstance(this).show(getString(R.string.message_send_success));
        switch (parsing) {
            case POST_NEW:
                AnalyticsHelper.trackEvent(this, "new_thread");
                break;
            case POST_REPLY:
                AnalyticsHelper.trackEvent(this, "reply_post");
                break;
            case POST_EDIT:
                AnalyticsHelper.trackEvent(this, "edit_post");
                break;
            default:
                break;
        }
        // Deletes whichever draft currentDraft holds when the response arrives.
        DBInstance.getInstance(this).deleteDraftByDraftId(currentDraft.getDraftId());
        loadDrafts();
    }

    @Override
    protected void onRequestFailed(Parsing parsing, String errorText) {
        super.onRequestFailed(parsing, errorText);
        ToastManager.getInstance(this).show(errorText + getResources().getString(R.string.failed_to_new_post));
        // Stores the draft again so the failed send remains available locally; the list is not
        // reloaded here.
        DBInstance.getInstance(this).addDrafts(currentDraft);
    }


    private void applyNightTheme() {
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
        dividerLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
        mainLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));
    }

    private void applyDayTheme() {
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
        dividerLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
        // In day mode the main background uses the same color as the title bar.
        mainLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
    }

    @Override
    public void updateThemeUI() {
        if (AppPreferences.getInstance(this).isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    @Override
    public void onActionEvent(ActionEvent event) {
        // Actions other than MODE_CHANGE are ignored.
        switch (event.getAction()) {
            case MODE_CHANGE:
                updateThemeUI();
                break;
        }
    }

}
