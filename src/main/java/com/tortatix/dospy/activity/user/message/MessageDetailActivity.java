/*
 * Shows one private conversation and sends replies to the other party. onCreate reads the Dialog
 * and the private_msg flag from the intent, binds the views and calls loadMessages. The
 * PRIVATE_MSG_DETAIL answer comes back in onRequestSuccess and is merged into messageList, the
 * list the chat adapter was built over. Send builds a MSG_REPLY request, and when it succeeds the
 * activity finishes with RESULT_OK. msgType decides whether the dialog's toUser or fromUser is the
 * peer, for both loading and sending. Emotion picks arrive through onResult and are inserted at
 * the cursor.
 */
package com.tortatix.dospy.activity.user.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.callback.ResultListener;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.Message;
import com.tortatix.dospy.model.MessageDetailData;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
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

@LayoutId(layoutId = R.layout.msg_detail_activity)
public class MessageDetailActivity extends BaseActivity
        implements View.OnClickListener, ResultListener{
    @LayoutId(layoutId = R.id.main_layout)
    private RelativeLayout mainLayout;
    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    @LayoutId(layoutId = R.id.post_footer_bottom)
    private RelativeLayout footerLayout;
    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;

    /**
     * Conversation passed in as the serializable "dialog" extra; it is read in onCreate before
     * prepareData, which needs it for the title.
     */
    private Dialog dialog;
    private ListView listView;
    EmotionPanel inputHelper;

    @LayoutId(layoutId = R.id.post_content)
    private EditText inputEdit;
    @LayoutId(layoutId = R.id.msg_send)
    TextView sendButton;
    @LayoutId(layoutId = R.id.iv_album)
    private ImageView albumButton;
    @LayoutId(layoutId = R.id.iv_photo)
    private ImageView photoButton;

    @LayoutId(layoutId = R.id.viewFlipper)
    private ViewFlipper viewFlipper = null;
    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView backButton = null;
    @LayoutId(layoutId = R.id.top_title)
    private TextView titleText = null;
    @LayoutId(layoutId = R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout = null;
    @LayoutId(layoutId = R.id.dialogue_list)
    PullToRefreshListView pullListView = null;

    /**
     * Created once by refreshAdapter over messageList, so merges into that list appear after
     * notifyDataSetChanged.
     */
    private MessageChatAdapter adapter = null;
    private List<Message> messageList = new ArrayList<>();
    /**
     * currentPage is sent as the page parameter of loadMessages and is overwritten by the page
     * number the server returns; totalPage holds the server's page count.
     */
    int currentPage = 1;
    int totalPage = 1;
    /**
     * 0 表示：对话数据的 toUser 是对方的 UID
     * 1 表示：对话数据的 fromUser 是对方的 UID
     */
    private int msgType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views annotated with LayoutId are bound here, and every field access below relies on
        // this running first.
        ViewInjector.injectActivity(this, this);
        // Swipe refresh starts disabled, and onRequestSuccess disables it again after every
        // answer.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorScheme(R.color.loading_color_1,
                R.color.loading_color_2, R.color.loading_color_3,
                R.color.loading_color_4);

        // getExtras() must be non-null and hold a Dialog under "dialog". private_msg defaults to 1
        // when absent, as happens when MessageListActivity opens this screen.
        dialog = (Dialog) getIntent().getExtras().getSerializable("dialog");
        msgType = getIntent().getIntExtra("private_msg", 1);
        prepareData();
        bindListeners();
        // Creates the adapter before listView.setAdapter below uses it.
        refreshAdapter();
        updateThemeUI();
        inputHelper = new EmotionPanel(this, inputEdit, mainLayout);
        pullListView.setOnScrollListener(new MessageDetailScrollListener(this));
        // The list view's own pull modes are turned off; refreshing goes through refreshLayout and
        // its MessageDetailRefreshListener instead.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setSelector(getResources().getDrawable(R.drawable.list_selector));
        listView.setCacheColorHint(getResources().getColor(
                R.color.transparent));
        listView.setOnItemClickListener(new MessageDetailItemClickListener(this));
        // The first request asks for page 1, the initial currentPage.
        loadMessages();
        inputEdit.setVisibility(View.VISIBLE);
        photoButton.setVisibility(View.GONE);
        albumButton.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(new MessageDetailRefreshListener(this));
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(new MessageTextWatcher(this));
    }

    /**
     * Requests one page of the conversation. The peer id goes into the user_id parameter and is
     * also passed to signParams, and page is added after signing. Example: msgType 0 with toUser
     * "42" sends user_id "42", with signParams given {"42"}.
     */
    final void loadMessages() {
        // The spinner stays on until onRequestSuccess or onRequestFailed turns it off.
        refreshLayout.setRefreshing(true);
        Map<String, String> paramsMap = new HashMap<>();
        if (msgType == 0) {
            paramsMap.put("user_id", dialog.getToUser());
            RequestManager.getInstance(this).signParams(paramsMap,
                    new String[]{dialog.getToUser()});
        } else {
            paramsMap.put("user_id", dialog.getFromUser());
            RequestManager.getInstance(this).signParams(paramsMap,
                    new String[]{dialog.getFromUser()});
        }
        paramsMap.put("page", String.valueOf(currentPage));
        sendRequest(Parsing.PRIVATE_MSG_DETAIL, paramsMap, new MessageDetailTypeToken(this), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void prepareData() {
        // The title shows the other party: the recipient's name if the current user sent the
        // dialog, otherwise the sender's. This needs a logged-in user from UserStore.
        if (UserStore.getInstance(this).getUser().getUid().equals(dialog.getFromUser())) {
            titleText.setText(dialog.getToName());
        } else {
            titleText.setText(dialog.getFromName());
        }
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void onRequestSuccess(Parsing type, Object result, String errorInfo) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        switch (type) {
            // Both send kinds close the screen with RESULT_OK; MessageListActivity turns that
            // result for request code 4 into a MSG_SEND_SUCCESSFUL event.
            case MSG_SEND:
            case MSG_REPLY:
                ToastManager.getInstance(this).show(getString(R.string.message_send_success));
                setResult(RESULT_OK);
                finish();
                break;
            case PRIVATE_MSG_DETAIL:
                // Merge: the fetched page goes first and the messages already shown follow it.
                // Example: showing [m3, m4] and fetching [m1, m2] gives [m1, m2, m3, m4].
                MessageDetailData messageDetailData = (MessageDetailData) result;
                List<Message> messages = messageDetailData.getMessageList();
                messages.addAll(messageList);
                messageList.clear();
                messageList.addAll(messages);
                // Page numbers are taken from the server's answer, not from the request.
                currentPage = messageDetailData.getCurrentPage();
                totalPage = messageDetailData.getTotalPage();
                refreshAdapter();
                // After the merge the list jumps to its last row.
                listView.setSelection(adapter.getCount() - 1);
                break;
            default:
                break;
        }
        super.onRequestSuccess(type, result, errorInfo);
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MessageChatAdapter(this, messageList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRequestFailed(Parsing type, String errorInfo) {
        // Only the spinner is stopped; unlike on success, refreshLayout's enabled state is left as
        // it was.
        refreshLayout.setRefreshing(false);
        ToastManager.getInstance(this).show(errorInfo);
        super.onRequestFailed(type, errorInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_btn:
                finish();
                break;
            case R.id.msg_send:
                // Uses the same peer rule as loadMessages: msgType 0 targets toUser, any other
                // value targets fromUser.
                String peer = msgType == 0 ? dialog.getToUser() : dialog.getFromUser();
                String content = inputEdit.getText().toString();
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", peer);
                paramsMap.put("content", content);
                // signParams gets the peer id and the text, and the answer arrives as MSG_REPLY in
                // onRequestSuccess.
                RequestManager.getInstance(this).signParams(paramsMap, peer, content);
                sendRequest(Parsing.MSG_REPLY, paramsMap, new MessageDetailTypeToken(this), this);
                break;
        }
    }

    @Override
    public void onResult(int resultCode, String path, String result) {
        SpannableString ss = null;
        if (resultCode == 4) {
            ss = new SpannableString(EmotionMap.getType4Emotion(result));
        } else {
            ss = new SpannableString(result);
            Drawable d = null;
            try {
                InputStream is = getAssets().open(path);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                Bitmap scaled = ImageUtil.scaleBitmap(bitmap, 55);
                bitmap.recycle();
                d = new BitmapDrawable(scaled);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            assert d != null;
            d.setBounds(0, 0, Utils.dipToPx(this, 25),
                    Utils.dipToPx(this, 25));
            ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0,
                    result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // insert adds at the selection start and does not replace any selected text.
        inputEdit.getText().insert(inputEdit.getSelectionStart(), ss);
    }

    private void applyNightTheme() {
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
        mainLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));
        dividerLine.setBackgroundResource(R.drawable.divider_h_night);
        footerLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
        inputEdit.setTextColor(getResources().getColor(R.color.night_size_color));
    }

    private void applyDayTheme() {
        mainLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
        dividerLine.setBackgroundResource(R.drawable.divider_h);
        footerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        inputEdit.setTextColor(getResources().getColor(R.color.size_color));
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
    public void onActionEvent(ActionEvent actionEvent) {
        switch (actionEvent.getAction()) {
            case MODE_CHANGE:
                updateThemeUI();
                // The list is notified too, so its rows are redrawn after the theme switch.
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
