/*
 * Screen for writing a message: either a new one with recipient and subject fields, or a reply
 * whose recipient and title come from the launching intent. onCreateView binds the views.
 * onActivityCreated then configures them, builds the MessageSendPanel helper and attaches the
 * listeners. Emotion picks go into the content field, as text or as an image span at the cursor. A
 * MSG_SEND success closes the activity with a toast, and a failure shows the request's error text.
 */
package com.tortatix.dospy.ui.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.ui.message.compose.MessageSendPanel;
import com.tortatix.dospy.ui.post.listener.IEmotionClickListener;
import com.tortatix.dospy.util.EmotionMap;
import com.tortatix.dospy.util.ImageUtil;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

import java.io.IOException;
import java.io.InputStream;

public class FragmentMessageSend extends FragmentBase implements IEmotionClickListener {

    private LinearLayout mContentLayout;
    private RelativeLayout mTitleBar;
    private Button mBack;

    private TextView mBackContentView;
    private TextView mPostTitleView;
    private TextView mSendBtn;

    EditText mUserView;
    EditText mTitleView;
    EditText mContentView;
    /**
     * Filled from the intent only in reply mode; for a new message both stay empty strings.
     */
    String mToUser = "";
    /**
     * Read from the do_what extra in initView; the value "reply" selects reply mode, and any other
     * value shows the new-message form.
     */
    String mDoWhat = "";
    String mTitle = "";

    /**
     * Created in initView, so it stays null until onActivityCreated has run; showEmotion,
     * removeFromUploadedList, checkBeforeBack and onPause all call through it.
     */
    private MessageSendPanel mHelper;
    private LinearLayout mLayoutParent;
    private ViewGroup mLayoutBottom;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_send_message, container, false);
        mLayoutParent = (LinearLayout) mView.findViewById(R.id.layout_parent);
        mContentLayout = (LinearLayout) mView.findViewById(R.id.content_layout);
        mTitleBar = (RelativeLayout) mView.findViewById(R.id.title_bar_layout);
        mBack = (Button) mView.findViewById(R.id.go_back_btn);
        mBackContentView = (TextView) mView.findViewById(R.id.core_titlebar_backcontent);
        mPostTitleView = (TextView) mView.findViewById(R.id.top_title);
        mUserView = (EditText) mView.findViewById(R.id.post_user);
        mTitleView = (EditText) mView.findViewById(R.id.post_subject);
        mContentView = (EditText) mView.findViewById(R.id.post_content);

        // The title bar's right-hand menu view serves as the send button.
        mSendBtn = (TextView) mView.findViewById(R.id.top_right_menu);
        mLayoutBottom = (ViewGroup) mView.findViewById(R.id.layout_bottom);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because it creates mHelper, which the panel-related methods need.
        initView();
        initListener();
        // ADJUST_RESIZE resizes the layout when the soft keyboard opens, instead of letting the
        // keyboard cover it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView() {

        mSendBtn.setText(getString(R.string.send));
        // The centre title is hidden; the label for each mode is set on mBackContentView below.
        mPostTitleView.setVisibility(View.INVISIBLE);

        mHelper = new MessageSendPanel(this, mContentView, mTitleView,
                mLayoutParent, mView);

        // The intent must carry extras with a do_what string; if that string is absent, equals is
        // called on null and throws.
        mDoWhat = getActivity().getIntent().getExtras().getString("do_what");
        if (mDoWhat.equals("reply")) {

            mToUser = getActivity().getIntent().getStringExtra("username");
            mTitle = getActivity().getIntent().getStringExtra("title");
            // The recipient and subject come from the intent here, so their fields are hidden and
            // stay empty.
            mUserView.setVisibility(View.GONE);
            mTitleView.setVisibility(View.GONE);
            mBackContentView.setText(getString(R.string.post_reply));
        } else {
            mUserView.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
            mBackContentView.setText(getString(R.string.send_message));
        }
    }

    public void showEmotion(boolean show) {
        mHelper.setEmotionPanelVisible(show);
    }

    public void removeFromUploadedList(int imageId) {
        mHelper.removeAttachment(imageId);
    }


    private void initListener() {
        mBack.setOnClickListener(new SendBackClickListener(this));
        mSendBtn.setOnClickListener(new SendClickListener(this));
        // Only the subject field gets a text watcher.
        mTitleView.addTextChangedListener(new TitleTextWatcher(this));
    }

    @Override
    protected void initTitleView() {
        showCoreTop(false);
    }

    @Override
    public void onEmotionClick(int type, String assetPath, String key) {
        SpannableString spanEmotion;
        // Type 4 emotions are inserted as the text EmotionMap returns for the key, with no image.
        if (type == 4) {
            spanEmotion = new SpannableString(EmotionMap.getType4Emotion(key));
        } else {
            // The key itself becomes the text, and an image span covers all of it, so the content
            // keeps the key while showing the picture; a five-character key gets a span from 0 to
            // 5.
            spanEmotion = new SpannableString(key);
            Drawable d = null;
            try {
                InputStream open = mActivity.getAssets().open(assetPath);
                Bitmap bitmap = BitmapFactory.decodeStream(open);
                Bitmap newbmp = ImageUtil.scaleBitmap(bitmap, 55);
                // Only newbmp is drawn, so the decoded bitmap is recycled right after scaling.
                bitmap.recycle();
                d = new BitmapDrawable(newbmp);
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            assert d != null;
            // Fixed 100 by 100 pixel bounds make every emotion image show at that size, whatever
            // size the scaled bitmap has.
            d.setBounds(0, 0, 100, 100);
            spanEmotion.setSpan(
                    new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0,
                    key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Inserts at the cursor only while the content field has focus; otherwise nothing is
        // inserted and a toast is shown.
        if (mContentView.isFocused()) {
            mContentView.getText().insert(
                    mContentView.getSelectionStart(), spanEmotion);
        } else {
            ToastManager.getInstance(this.mActivity.getApplicationContext()).show(
                    getString(R.string.no_emotion));
        }
    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object result, String params) {
        super.updateViewForSuccess(parsing, result, params);
        // Only MSG_SEND is handled; other parsing types fall through after the base handler.
        switch (parsing) {
            case MSG_SEND:
                ToastManager.getInstance(mActivity).show(getString(R.string.message_send_success));
                getActivity().finish();
                break;
        }
    }

    @Override
    protected void updateViewForFailed(Parsing parsing, String error) {
        super.updateViewForFailed(parsing, error);
        switch (parsing) {
            case MSG_SEND:
                ToastManager.getInstance(mActivity).show(error);
                break;
        }
    }

    /**
     * Decides what leaving does. An open emotion panel is closed first and the screen stays. If
     * recipient, subject and content are all empty, the activity finishes. Otherwise a
     * confirmation dialog is shown, and SendCancelClickListener handles the answer.
     */
    public void checkBeforeBack() {

        if (mHelper.isEmotionPanelVisible()) {
            mHelper.showEmotionPanel(false);
        } else if (StringUtils.isEmpty(mUserView.getText().toString()) &&
                StringUtils.isEmpty(mTitleView.getText().toString()) &&
                StringUtils.isEmpty(mContentView.getText().toString())) {

            mActivity.finish();

        } else {
            showConfirmDialog(getString(R.string.exit_edit_new_message), new SendCancelClickListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open emotion panel whenever the fragment pauses.
        if (mHelper.isEmotionPanelVisible()) {
            mHelper.showEmotionPanel(false);

        }
    }

}
