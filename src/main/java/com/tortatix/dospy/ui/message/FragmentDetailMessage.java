/*
 * Shows one message in detail, choosing the request from the launching intent's "type" extra: 0
 * loads a system message, 1 a private message, and 2 a notice by string id, or, when there is no
 * id, shows the passed "message" text directly. Replies come back through updateViewForSuccess. A
 * private message fills the name, subject and emotion-rendered body, then chains a user-info
 * request whose avatar URL is loaded into the round image view. Any failure shows the server info
 * as a toast and backs out. The title bar is rebuilt on each resume and offers delete only once a
 * private message id is known.
 */
package com.tortatix.dospy.ui.message;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.message.compose.EmotionSpanHelper;
import com.tortatix.dospy.ui.message.compose.RemoveSelectedMessagesTask;
import com.tortatix.dospy.ui.message.vo.PublicAndPrivateMessageDetailBean;
import com.tortatix.dospy.ui.message.vo.SystemNotice;
import com.tortatix.dospy.ui.view.RoundImageView;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentDetailMessage extends FragmentBase implements View.OnClickListener {
    private static final String TAG = "FragmentDetailMessage";
    private RoundImageView avatarView;
    private TextView titleView;// 标题
    private TextView userNameView;// 用户名
    private TextView contentView;// 内容
    private ImageView sendButton;// 发送按钮
    private LinearLayout userInfoLayout;// 用户信息容器
    /**
     * Stays -1 unless type 1 sets it. initTitleView checks it to decide whether the delete button
     * appears, and the MSG_DELETE branch sends it as the id to remove.
     */
    int messageId = -1; // 判断删除按钮是否可见

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        initViews(view);
        Bundle bundle = getActivity().getIntent().getExtras();
        Map<String, String> args = new HashMap<String, String>();
        // Views are initialised first so that each branch can set sendButton's visibility. A type
        // outside 0 to 2 keeps the default hidden button and sends no request.
        switch (bundle.getInt("type")) {// 通过类型判断信息来自哪里
            case 0: // 系统信息来自这里
                sendButton.setVisibility(View.INVISIBLE);
                args.put("did", bundle.getInt("id") + "");
                RequestManager.getInstance(getActivity()).signParams(args);
                addRequest(Parsing.SYSTEM_MSG_DETAIL, args, new DetailMessageTypeToken(this), this);// 添加访问
                break;
            case 1:// 私信来自这里
                sendButton.setVisibility(View.VISIBLE);
                args.put("did", bundle.getInt("id") + "");
                messageId = bundle.getInt("id");// 设置信息id
                // The private request also passes the id to signParams as an extra value, while
                // the system and notice requests sign only the map.
                RequestManager.getInstance(getActivity()).signParams(args, String.valueOf(bundle.getInt("id")));
                addRequest(Parsing.PRIVATE_MSG_DETAIL, args, new DetailMessageBeanTypeToken(this), this);
                break;
            case 2:
                sendButton.setVisibility(View.INVISIBLE);
                // Notices read the id as a string, while types 0 and 1 read it as an int.
                if (bundle.getString("id") != null) {
                    args.put("nid", bundle.getString("id"));
                    RequestManager.getInstance(getActivity()).signParams(args);
                    addRequest(Parsing.NOTICE_DETAIL, args, new SystemNoticeDetailTypeToken(this), this);
                } else {// 没有id时直接显示传入的消息
                    // View.GONE (8) is greater than View.VISIBLE (0), so this always evaluates to
                    // GONE and hides the user info row.
                    userInfoLayout.setVisibility(View.GONE>View.VISIBLE?View.GONE:View.VISIBLE);
                    contentView.setText(bundle.getString("message"));
                }
                break;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initTitleView();
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initViews(View view) {
        userInfoLayout = (LinearLayout) view.findViewById(R.id.layout_user_info);
        avatarView = (RoundImageView) view.findViewById(R.id.iv_avatar);// 头像
        // The avatar and user name start hidden and are shown only when a private message loads.
        avatarView.setVisibility(View.GONE);
        titleView = (TextView) view.findViewById(R.id.tv_message_title);// 标题
        titleView.setFocusable(true);// 设置为获取焦点状态
        titleView.requestFocus();
        userNameView = (TextView) view.findViewById(R.id.tv_message_user);// 用户
        userNameView.setVisibility(View.GONE);
        contentView = (TextView) view.findViewById(R.id.tv_message_content);// 内容
        sendButton = (ImageView) view.findViewById(R.id.iv_send_msg);// 发送按钮
        sendButton.setVisibility(View.INVISIBLE);// 默认为不显示
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void updateViewForSuccess(Parsing callingParsing, Object result, String info) {
        switch (callingParsing) {
            case SYSTEM_MSG_DETAIL:// 系统信息内容
                PublicAndPrivateMessageDetailBean systemBean = (PublicAndPrivateMessageDetailBean) result;
                titleView.setText(systemBean.getSubject());
                contentView.setText(systemBean.getMessage());
                break;
            case PRIVATE_MSG_DETAIL:// 私有信息内容
                PublicAndPrivateMessageDetailBean privateBean = (PublicAndPrivateMessageDetailBean) result;
                avatarView.setVisibility(View.VISIBLE);
                userNameView.setVisibility(View.VISIBLE);
                String userId;// 用户id
                // Picks the other party. If the sender's name matches the logged-in user's
                // nickname, the recipient's name and id are shown; otherwise the sender's are
                // shown. That id drives the avatar lookup below.
                if (privateBean.getFromName().equals(DospyApplication.getInstance().getUser().getNickname())) {// 判断发送人名称是否与用户名称一致
                    userNameView.setText(privateBean.getToName());
                    userId = String.valueOf(privateBean.getToUser());
                } else {
                    userNameView.setText(privateBean.getFromName());
                    userId = privateBean.getFromUser();
                }

                titleView.setText(privateBean.getSubject());// 标题名称
                contentView.setText(buildSpannable(privateBean.getMessage()));
                Map<String, String> getUserInfo = new HashMap<String, String>();// 获取用户信息
                getUserInfo.put("user_id", userId);
                RequestManager.getInstance(getActivity()).signParams(getUserInfo);
                // This second request is answered in the GET_USERINFO branch.
                addRequest(Parsing.GET_USERINFO, getUserInfo, new DospyUserDetailTypeToken(this), this);
                break;
            case MSG_DELETE:// 删除完信息
                List<String> msgId = new ArrayList<String>();
                msgId.add(messageId + "");
                // Wraps the single current id in a list because the removal task is executed with
                // a list of ids.
                new RemoveSelectedMessagesTask(new DetailMessageDialogCallback(this)).execute(msgId);
                break;
            case GET_USERINFO:
                DospyUser dospyUser = (DospyUser) result;
                String url = dospyUser.getAvatar();
                ImageLoader.getInstance().displayImage(url, avatarView);
                break;
            case NOTICE_DETAIL:
                SystemNotice systemNotice = (SystemNotice) result;
                userInfoLayout.setVisibility(View.GONE);
                contentView.setText(systemNotice.getMessage());
                Logger.info(TAG, "notice.getMessage() is " + systemNotice.getMessage());
                break;
        }
    }

    @Override
    protected void updateViewForFailed(Parsing callingParsing, String info) {
        super.updateViewForFailed(callingParsing, info);
        // Shows the server's info text and then leaves the screen, so a failed load does not leave
        // an empty detail view behind.
        ToastManager.getInstance(mActivity).show(info);// 显示加载message
        getActivity().onBackPressed();// 返回
    }

    /**
     * Runs from onResume, after onCreateView has set messageId, so the delete button matches the
     * message type. The back and delete handlers each receive this fragment.
     */
    @Override
    protected void initTitleView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_default_title_edit, null);
        view.findViewById(R.id.core_titlebar_back).setOnClickListener(new DetailMessageBackClickListener(this));
        view.findViewById(R.id.core_titlebar_content).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.core_titlebar_edit).setVisibility(View.GONE);

        if (messageId == -1) {
            view.findViewById(R.id.core_titlebar_delete).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.core_titlebar_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.core_titlebar_delete).setOnClickListener(new DeleteClickListener(this));
        }

        useCoreTitleViewCustom(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send_msg: // 发送消息
                // Reachable only for type 1, the only case that shows the send button. The name
                // and subject are read back from the views filled when the message loaded.
                Bundle bundle = new Bundle();
                bundle.putString("do_what", "reply");
                bundle.putString("username", userNameView.getText().toString());
                bundle.putString("title", titleView.getText().toString());
                startActivity(ActivityDospyBase.createIntent(getActivity(), FragmentMessageSend.class).putExtras(bundle));
                break;
        }
    }

    private SpannableString buildSpannable(String content) {
        // The lazy pattern matches each bracketed token on its own. For example, "hi[a][b]" yields
        // the tokens "a" and "b" rather than one match running from the first "[" to the last "]".
        return EmotionSpanHelper.buildEmotionText(mActivity, content, "\\[(.+?)\\]");
    }
}
