/*
 * Lets the user compose a new thread, a reply, a quote or an edit, but does not send it itself.
 * onActivityCreated fills the action fields from a draft or from intent extras, decides whether a
 * title is shown, and pre-fills the text. Photos come back through dealWithPicture, are uploaded
 * on a worker thread, and finishUpload appends them to mNewAddedAttachs. That list is the one
 * state shared by the photo strip, the back check and send, and send copies it into the returned
 * draft.
 */
package com.tortatix.dospy.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.model.ImageUploadResponse;
import com.tortatix.dospy.model.Item;
import com.tortatix.dospy.model.Post;
import com.tortatix.dospy.server.net.JsonUtil;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.post.listener.IEmotionClickListener;
import com.tortatix.dospy.ui.post.listener.OnFileUploaded;
import com.tortatix.dospy.ui.post.utils.PostHelper;
import com.tortatix.dospy.util.CryptoUtils;
import com.tortatix.dospy.util.EmotionMap;
import com.tortatix.dospy.util.ImageUtil;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖、回复、引用与编辑: action 为 post_new (附 fid, category_name) 或 post_reply / post_quote /
 * post_edit (附 post, reply_pid); 从草稿箱重发时附 drafts. 图片选好即上传, 发送时把填好的草稿以
 * RESULT_OK 和 "drafts" 交回打开本页的界面, 由它发出请求, 失败时存进草稿箱.
 */
public class FragmentPost extends FragmentBase implements IEmotionClickListener, OnFileUploaded {

    private View mView;
    private TextView mBackContentView;
    private TextView mSendBtn;
    EditText mTitleView;
    EditText mContentView;
    private PostHelper mHelper;

    private String mAction;
    private String mFid;
    private String mCategoryName;
    private Post mPost;
    private String mReplyPid;
    /**
     * Set only when a saved draft is reopened; send then fills and returns this same object
     * instead of a new one.
     */
    private Drafts mDraft;
    /** 本次编辑中上传成功的图片 */
    private List<Attach> mNewAddedAttachs = new ArrayList<Attach>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound here because onActivityCreated, which runs after this, reads and
        // fills them.
        mView = inflater.inflate(R.layout.fragment_post, container, false);
        mBackContentView = (TextView) mView.findViewById(R.id.core_titlebar_backcontent);
        mSendBtn = (TextView) mView.findViewById(R.id.top_right_menu);
        mTitleView = (EditText) mView.findViewById(R.id.post_subject);
        mContentView = (EditText) mView.findViewById(R.id.post_content);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = mActivity.getIntent();
        // A draft takes precedence: when one is present, action, fid, category and reply pid come
        // from it and the matching intent extras are ignored. mPost is read from the intent in
        // both cases.
        mDraft = (Drafts) intent.getSerializableExtra("drafts");
        mPost = (Post) intent.getSerializableExtra("post");
        if (mDraft != null) {
            mAction = mDraft.getActionType();
            mFid = mDraft.getFid();
            mCategoryName = mDraft.getCategoryName();
            mReplyPid = mDraft.getReply_pid();
            // The draft's images count as already uploaded, so they appear in the strip and are
            // sent again without re-uploading.
            mNewAddedAttachs.addAll(mDraft.getAttaches());
        } else {
            mAction = intent.getStringExtra("action");
            mFid = intent.getStringExtra("fid");
            mCategoryName = intent.getStringExtra("category_name");
            mReplyPid = intent.getStringExtra("reply_pid");
        }
        // The helper is built only after the fields are read, because it needs the views and this
        // fragment.
        mHelper = new PostHelper(this, mTitleView, mContentView, (ViewGroup) mView.findViewById(R.id.layout_parent), mView);

        mSendBtn.setText(getString(R.string.send));
        mView.findViewById(R.id.go_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBeforeBack();
            }
        });
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        // 只有新帖和编辑一楼时填写标题
        boolean withTitle = "post_new".equals(mAction)
                || "post_edit".equals(mAction) && (mDraft != null ? !StringUtils.isEmpty(mDraft.getTitle()) : mPost != null && mPost.getLou() == 1);
        // Worked cases: post_new always shows the title. post_edit from a draft shows it only if
        // the draft's title is not empty. post_edit without a draft shows it only for floor 1, so
        // floor 3 hides it. The visibility decides later whether send requires a title and whether
        // it keeps one.
        mTitleView.setVisibility(withTitle ? View.VISIBLE : View.GONE);
        if ("post_new".equals(mAction)) {
            mBackContentView.setText(getString(R.string.post_new));
        } else if ("post_edit".equals(mAction)) {
            mBackContentView.setText(getString(R.string.post_edit));
        } else {
            // Every other action, including post_reply and post_quote, uses the reply heading.
            mBackContentView.setText(getString(R.string.post_reply));
        }

        // Pre-fill order is draft first, then the post being edited. A quote leaves the content
        // empty and only sets a hint, so quoting floor 3 shows the reply label, then "3楼" and the
        // author name.
        if (mDraft != null) {
            mTitleView.setText(mDraft.getTitle());
            mContentView.setText(mDraft.getContent());
        } else if ("post_edit".equals(mAction) && mPost != null) {
            mTitleView.setText(mPost.getTitle());
            mContentView.setText(mPost.getContent());
        } else if ("post_quote".equals(mAction) && mPost != null && mPost.getUser() != null) {
            mContentView.setHint(getString(R.string.reply) + " " + mPost.getLou() + "楼 " + mPost.getUser().getUserName());
        }
        if (mNewAddedAttachs.size() > 0) {
            // A copy is passed, so the helper's list and mNewAddedAttachs are separate objects.
            mHelper.addPhotoFile(new ArrayList<Attach>(mNewAddedAttachs));
        }
        // Adjust-resize makes the window shrink above the soft keyboard instead of the keyboard
        // covering the input fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initTitleView() {
        showCoreTop(false);
    }

    /**
     * 标题 (需要时) 与内容都不能为空; 通过后把草稿交回上一页
     */
    final void send() {
        String title = mTitleView.getText().toString();
        String content = mContentView.getText().toString();
        // The title is checked only while it is visible, so a hidden title field never blocks
        // sending.
        if (mTitleView.getVisibility() == View.VISIBLE && StringUtils.isEmpty(title)) {
            ToastManager.getInstance(mActivity).show(getString(R.string.title_can_not_empty));
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastManager.getInstance(mActivity).show(getString(R.string.content_can_not_empty));
            return;
        }
        // Reusing the opened draft means any field not set below keeps its stored value.
        Drafts draft = mDraft != null ? mDraft : new Drafts();
        draft.setActionType(mAction);
        draft.setFid(mFid);
        draft.setCategoryName(mCategoryName);
        draft.setReply_pid(mReplyPid);
        // tid and pid are taken only when a post was passed in. For a new thread they stay unset,
        // or keep the draft's values.
        if (mPost != null) {
            draft.setTid(mPost.getTid());
            draft.setPid(mPost.getPid());
        }
        // A hidden title is saved as an empty string even if the field holds text, for example
        // text loaded from a draft.
        draft.setTitle(mTitleView.getVisibility() == View.VISIBLE ? title : "");
        draft.setContent(content);
        draft.getAttaches().clear();
        draft.getAttaches().addAll(mNewAddedAttachs);

        Intent data = new Intent();
        data.putExtra("drafts", draft);
        // The result is set before finish so the calling screen receives the draft and sends it.
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    /**
     * 返回键: 先收起表情面板; 什么都没写就直接离开, 否则确认后放弃
     */
    public void checkBeforeBack() {
        // When the emotion panel is open, the first back press only closes the panel.
        if (mHelper.getLayoutEmotionVisible()) {
            mHelper.showEmotionLayout(false);
        } else if (StringUtils.isEmpty(mTitleView.getText().toString())
                && StringUtils.isEmpty(mContentView.getText().toString()) && mNewAddedAttachs.isEmpty()) {
            mActivity.finish();
        } else {
            // Any text in either field or any uploaded image asks for confirmation. Confirming
            // dismisses the dialog and then closes the screen.
            showConfirmDialog(getString(R.string.activity_post_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDialog.dismiss();
                    mActivity.finish();
                }
            });
        }
    }

    @Override
    public void onEmotionClick(int type, String assetPath, String key) {
        SpannableString spanEmotion;
        // 文字表情直接插入文字, 图片表情插入编号并以图片显示
        if (type == 4) {
            spanEmotion = new SpannableString(EmotionMap.getType4Emotion(key));
        } else {
            // For image emotions the key itself is inserted, and an ImageSpan draws the picture
            // over it, so the submitted text contains the key.
            spanEmotion = new SpannableString(key);
            try {
                InputStream open = mActivity.getAssets().open(assetPath);
                Bitmap bitmap = BitmapFactory.decodeStream(open);
                open.close();
                Drawable d = new BitmapDrawable(getResources(), ImageUtil.scaleBitmap(bitmap, 55));
                // The drawable is drawn at fixed 60 by 60 px bounds, whatever size the scaled
                // bitmap has.
                d.setBounds(0, 0, 60, 60);
                spanEmotion.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                // If the asset cannot be read, the span is left without an image and the plain key
                // text is still inserted.
                e.printStackTrace();
            }
        }
        // getSelectionStart can return -1 when there is no cursor; it is clamped to 0 so the
        // emotion goes at the start.
        int start = Math.max(0, mContentView.getSelectionStart());
        mContentView.getText().insert(start, spanEmotion);
    }

    /**
     * 拍照 (7) 或相册 (8) 返回: 整理图片后逐张上传
     */
    public void dealWithPicture(int requestCode, int resultCode, Intent data) {
        // These resets run before the result check, so a cancelled camera or album also restores
        // the input.
        mHelper.setIsPhotoing(false);
        mHelper.restoreInput();
        // Result code 8 is accepted besides RESULT_OK because replyUsePicture passes it for album
        // picks.
        if (resultCode != Activity.RESULT_OK && resultCode != 8) {
            return;
        }
        List<String> paths = new ArrayList<String>();
        // The camera returns one file held by the helper and is used only if it exists; album
        // picks return one Item per chosen photo.
        if (requestCode == 7) {
            if (mHelper.getPhotoAbsoluteFile() != null && mHelper.getPhotoAbsoluteFile().exists()) {
                paths.add(mHelper.modifyImage(7, null));
            }
        } else if (data != null && data.getParcelableArrayListExtra("fileNames") != null) {
            ArrayList<Item> items = data.getParcelableArrayListExtra("fileNames");
            for (Item item : items) {
                paths.add(mHelper.modifyImage(8, Uri.fromFile(new File(item.getPhotoPath()))));
            }
        }
        // Null entries are removed; if none remain, the bad-image toast is shown and nothing is
        // uploaded.
        paths.removeAll(java.util.Collections.singleton((String) null));
        if (paths.isEmpty()) {
            ToastManager.getInstance(mActivity).show(getString(R.string.bad_image));
        } else {
            upload(paths);
        }
    }

    /** 相册选图经 ActivityDospyBase 的结果码 8 交回 */
    public void replyUsePicture(Intent data) {
        // Code 8 is passed as both request and result code, so the album branch runs and the
        // result check passes.
        dealWithPicture(8, 8, data);
    }

    /**
     * 在后台线程上传, 全部完成后回到主线程交给 finishUpload
     */
    private void upload(final List<String> paths) {
        // The network calls run off the main thread; the paths of one batch are uploaded one after
        // another on a single worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Attach> done = new ArrayList<Attach>();
                for (String path : paths) {
                    ImageUploadResponse response = RequestManager.getInstance(mActivity).uploadImage(path, Parsing.UPLOAD_IMAGE);
                    // An empty response gives a null bean, which counts as a failed upload.
                    CommonDataBean<Attach> bean = StringUtils.isEmpty(response.response) ? null
                            : JsonUtil.fromJson(response.response, new TypeToken<CommonDataBean<Attach>>() {
                            });
                    // An image is kept only when the code is 0 and a result exists. Its local path
                    // is stored on it so the thumbnail can be decoded from disk.
                    if (bean != null && bean.getCode() == 0 && bean.getResult() != null) {
                        bean.getResult().setImagePath(path);
                        done.add(bean.getResult());
                    }
                }
                // Example: with 3 paths and 2 accepted, failed is 1, so the failure toast is shown
                // even though the 2 images are still added.
                final int failed = paths.size() - done.size();
                // finishUpload updates views, so it is posted back to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishUpload(done);
                        ToastManager.getInstance(mActivity).show(getString(failed == 0 ? R.string.up_load_success : R.string.failed_to_upload_image));
                    }
                });
            }
        }).start();
    }

    @Override
    public int finishUpload(List<Attach> attachList) {
        // The new images are appended after any existing ones. The returned value is the total
        // count, not the number just added.
        mNewAddedAttachs.addAll(attachList);
        if (!attachList.isEmpty()) {
            mHelper.addPhotoFile(attachList);
        }
        return mNewAddedAttachs.size();
    }

    /** 附件列表里删掉一张 */
    public void removeAttach(int position) {
        // The position indexes both this list and the helper's photo strip, which hold the images
        // in the same order; removing from only one would misalign them.
        mNewAddedAttachs.remove(position);
        mHelper.removePhotoFile(position);
    }

    public String getFid() {
        return mFid;
    }

    /** 上传凭证: 当前用户的 token */
    public String getCdbAuth() {
        DospyUser user = mDospyApplication.getUser();
        // With no logged-in user this returns an empty string.
        return user == null ? "" : user.getToken();
    }

    /** 上传校验串: uid 与 token 的 md5 */
    public String getSwfAuthKey() {
        DospyUser user = mDospyApplication.getUser();
        // The user id and token are concatenated before hashing, so id 12 and token ab hash the
        // string "12ab". With no user this returns an empty string.
        return user == null ? "" : CryptoUtils.md5(user.getUserId() + user.getToken());
    }

    /** 主题分类, 客户端不选分类 */
    public String getTypeId() {
        // This always returns "0".
        return "0";
    }

    public List<Attach> getNewAddedAttachs() {
        // This returns the live list, so changes by the caller affect what send returns.
        return mNewAddedAttachs;
    }
}
