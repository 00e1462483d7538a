/*
 * Shows the paged chat history with one counterpart and lets the user reply. Once the activity
 * exists, it injects views, reads the "dialog" and "private_msg" extras, and sets up the title,
 * adapter, theme, emotion panel and list before requesting the current page. Each
 * PRIVATE_MSG_DETAIL reply is placed in front of the messages already held, and the list then
 * scrolls to its last row. A successful reply or send shows a toast, returns RESULT_OK and closes.
 * mType decides which side of the dialog is the peer for both loading and sending.
 */
package com.tortatix.dospy.ui.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.user.message.EmotionPanel;
import com.tortatix.dospy.activity.user.message.MessageChatAdapter;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.Message;
import com.tortatix.dospy.model.MessageDetailData;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.post.listener.IEmotionClickListener;
import com.tortatix.dospy.util.EmotionMap;
import com.tortatix.dospy.util.ImageUtil;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

/**
 * Desc   : 聊天记录
 */
public class FragmentMessageDetail extends FragmentBase implements View.OnClickListener,IEmotionClickListener {

    // 传递过来的对话信息基类
    private Dialog mDialogInfo;

    @LayoutId(layoutId = R.id.iv_album)
    private ImageView mAlbum;
    @LayoutId(layoutId = R.id.divider_line)
    private ImageView mDivider;
    @LayoutId(layoutId = R.id.post_footer_bottom)
    private RelativeLayout mFooterLayout;
    EmotionPanel mHelper;
    @LayoutId(layoutId = R.id.main_layout)
    private RelativeLayout mLayoutParent;
    // 输入消息内容
    @LayoutId(layoutId = R.id.post_content)
    private EditText mMessageContent;
    private ListView mListView;
    @LayoutId(layoutId = R.id.iv_photo)
    private ImageView mPhoto;
    // 发送
    @LayoutId(layoutId = R.id.msg_send)
    TextView mSend;

    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout mTitleBar;
    @LayoutId(layoutId = R.id.viewFlipper)
    private ViewFlipper mViewFlipper = null;
    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView mReturn = null;
    @LayoutId(layoutId = R.id.top_title)
    private TextView mTitle = null;
    @LayoutId(layoutId = R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout = null;
    @LayoutId(layoutId = R.id.dialogue_list)
    PullToRefreshListView mRefreshListView = null;

    private MessageChatAdapter mAdapter = null;
    /**
     * The adapter keeps this exact list instance, so the list is refilled in place and never
     * reassigned.
     */
    private List<Message> mMessageList = new ArrayList<Message>();

    /**
     * Page state from the last successful load. mCurrentPage is sent with each request, and
     * mTotalPage is copied from each reply as well.
     */
    int mCurrentPage = 1;
    int mTotalPage = 1;

    /**
     * A value of 0 makes the dialog's toUser the peer. Any other value, including the default 1
     * used when the extra is absent, makes fromUser the peer.
     */
    private int mType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.msg_detail_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        ViewInjector.injectView(this, getView());

        // Pull gestures stay off. getData only switches the spinner on, and a successful load
        // disables the layout again.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setColorScheme(R.color.loading_color_1, R.color.loading_color_2, R.color.loading_color_3, R.color.loading_color_4);

        // The "dialog" extra is read here, and every later peer and title lookup depends on it.
        mDialogInfo = (Dialog) getActivity().getIntent().getExtras().getSerializable("dialog");

        mType = getActivity().getIntent().getIntExtra("private_msg", 1);

        initHeader();

        setViewAction();

        setAdapter();

        updateThemeUI();

        // Built only after injection, since it needs the input field and the parent layout.
        mHelper = new EmotionPanel(mActivity,mMessageContent,mLayoutParent);
        mRefreshListView.setOnScrollListener(new MessageListScrollListener(this));
        // The pull-to-refresh list's own pull mode is disabled, and only its inner ListView is
        // used for display and item clicks.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        mListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
        mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        mListView.setOnItemClickListener(new MessageDetailItemClickListener(this));

        getData();

        mMessageContent.setVisibility(View.VISIBLE);
        mPhoto.setVisibility(View.GONE);
        mAlbum.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(new MessageDetailRefreshListener(this));
    }

    @Override
    protected void initTitleView() {

    }

    private void setViewAction() {

        mReturn.setOnClickListener(this);
        mMessageContent.addTextChangedListener(new MessageContentTextWatcher(this));
    }

    final void getData() {

        // The spinner starts before the request and is stopped by either the success or the
        // failure handler.
        mSwipeRefreshLayout.setRefreshing(true);

        Map<String, String> args = new HashMap<String, String>();
        if (mType == 0) {
            args.put("user_id", mDialogInfo.getToUser());
            // The peer id goes into the map and is also passed to signParams as an extra value.
            RequestManager.getInstance(mActivity).signParams(args, mDialogInfo.getToUser());
        } else {
            args.put("user_id", mDialogInfo.getFromUser());
            RequestManager.getInstance(mActivity).signParams(args, mDialogInfo.getFromUser());
        }
        args.put("page", String.valueOf(mCurrentPage));
        addRequest(Parsing.PRIVATE_MSG_DETAIL, args, new MessageDetailDataTypeToken(this), this);
    }

    public void initHeader() {

        // Titles the screen with the other party: when the logged-in uid is the sender, the
        // recipient's name is shown; otherwise the sender's.
        String uid = UserStore.getInstance(mActivity).getUser().getUid();
        if (uid.equals(mDialogInfo.getFromUser())) {
            mTitle.setText(mDialogInfo.getToName());
        } else {
            mTitle.setText(mDialogInfo.getFromName());
        }

        mSend.setVisibility(View.VISIBLE);
        mSend.setOnClickListener(this);
    }

    @Override
    protected void updateViewForSuccess(Parsing callingParsing, Object result, String info) {

        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
        switch (callingParsing) {
            case PRIVATE_MSG_DETAIL:
                MessageDetailData data = (MessageDetailData) result;
                List<Message> messageList = data.getMessageList();
                // Prepends the returned page to the messages already held and mutates the returned
                // list in the process. For example, held [c, d] plus returned [a, b] gives [a, b,
                // c, d], so each newly loaded page lands above the messages already shown.
                messageList.addAll(mMessageList);
                mMessageList.clear();
                mMessageList.addAll(messageList);

                mCurrentPage = data.getCurrentPage();
                mTotalPage = data.getTotalPage();
                setAdapter();

                // Jumps to the last row after each load.
                mListView.setSelection(mAdapter.getCount() - 1);
                break;
            // Both reply success and send success hand RESULT_OK back to the caller and close this
            // screen.
            case MSG_REPLY:
            case MSG_SEND:
                ToastManager.getInstance(mActivity).show(getString(R.string.message_send_success));
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
                break;
        }

        super.updateViewForSuccess(callingParsing, result, info);
    }

    private void setAdapter() {
        // The adapter is created once, on the first call, and later calls only notify it. This is
        // why mMessageList must be updated in place.
        if (mAdapter == null) {
            mAdapter = new MessageChatAdapter(mActivity,mMessageList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateViewForFailed(Parsing callingParsing, String info) {
        mSwipeRefreshLayout.setRefreshing(false);
        ToastManager.getInstance(mActivity).show(info);
        super.updateViewForFailed(callingParsing, info);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.go_back_btn:
                mActivity.finish();
                break;
            case R.id.msg_send:
                // Uses the same peer rule as getData. The typed text is sent as content and is
                // also passed to signParams along with the peer id.
                String peer = mType == 0 ? mDialogInfo.getToUser() : mDialogInfo.getFromUser();
                String content = mMessageContent.getText().toString();
                Map<String, String> args = new HashMap<String, String>();
                args.put("user_id", peer);
                args.put("content", content);
                RequestManager.getInstance(mActivity).signParams(args, peer, content);
                addRequest(Parsing.MSG_REPLY, args, new MessageDetailDataTypeToken(this), this);
                break;
        }

    }

    @Override
    public void onEmotionClick(int type, String value, String text) {
        SpannableString spannableString;
        // Type 4 inserts the text mapped by EmotionMap as plain characters. Other types load the
        // image found at the asset path given in value.
        if (type == 4) {
            spannableString = new SpannableString(EmotionMap.getType4Emotion(text));
        } else {
            spannableString = new SpannableString(text);
            Drawable emot = null;
            try {
                InputStream in = mActivity.getAssets().open(value);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Scales the decoded bitmap to 55 and recycles the original, since only the scaled
                // copy is kept in the drawable.
                Bitmap scaled = ImageUtil.scaleBitmap(bitmap, 55);
                bitmap.recycle();
                emot = new BitmapDrawable(scaled);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            assert emot != null;
            // Draws the icon as a 25 dp square regardless of the scaled bitmap's size.
            emot.setBounds(0, 0, Utils.dipToPx(mActivity, 25),
                    Utils.dipToPx(mActivity, 25));
            ImageSpan span = new ImageSpan(emot, ImageSpan.ALIGN_BOTTOM);
            // The span covers the whole text, so the token is shown as the image while its
            // characters stay in the field and go out with the content on send.
            spannableString.setSpan(span, 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // Inserts at the cursor position, not at the end of the input.
        mMessageContent.getText().insert(mMessageContent.getSelectionStart(), spannableString);
    }

    private void setNightSkin() {
        mTitleBar.setBackgroundColor(getResources()
                .getColor(R.color.night_footer_bar_color));
        mLayoutParent.setBackgroundColor(getResources().getColor(
                R.color.night_main_bg));
        mDivider.setBackgroundResource(R.drawable.divider_h_night);
        mFooterLayout.setBackgroundColor(getResources().getColor(
                R.color.night_item_bg_color));
        mMessageContent.setTextColor(getResources().getColor(
                R.color.night_size_color));
    }

    private void setDaySkin() {
        mLayoutParent.setBackgroundColor(getResources().getColor(
                R.color.main_color));
        mTitleBar.setBackgroundColor(getResources().getColor(
                R.color.main_color));
        mDivider.setBackgroundResource(R.drawable.divider_h);
        mFooterLayout.setBackgroundColor(getResources().getColor(
                R.color.white));
        mMessageContent.setTextColor(getResources().getColor(
                R.color.size_color));
    }

    @Override
    public void updateThemeUI() {

        boolean isNightMode = AppPreferences.getInstance(mActivity).isNightMode();
        if (isNightMode) {
            setNightSkin();
        } else {
            setDaySkin();
        }
    }

    @Override
    public void onEventMainThread(ActionEvent actionEvent) {

        switch (actionEvent.getAction()) {
            case MODE_CHANGE:
                updateThemeUI();
                // Rows are redrawn too, in addition to the fixed views re-skinned above.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

}
