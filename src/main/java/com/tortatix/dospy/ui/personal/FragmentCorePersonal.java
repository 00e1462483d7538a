/*
 * Shows the logged-in user's profile (avatar, nickname and email) and lets the user replace the
 * avatar with a photo from the camera or the gallery. openCamera and openAlbum start the picker
 * with request codes 8 and 9. onActivityResult hides the chooser and, on success, handlePickResult
 * turns the result into a file path, shows the progress dialog and starts UploadAvatarTask. The
 * task uploads on a worker thread and, back on the main thread, stores the returned avatar on the
 * application's user and redraws the profile through refreshUserInfo. The camera's target file
 * survives recreation in the saved state under photo_file.
 */
package com.tortatix.dospy.ui.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.ImageUploadResponse;
import com.tortatix.dospy.server.net.JsonUtil;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.view.RoundImageView;
import com.tortatix.dospy.util.FileManager;
import com.tortatix.dospy.util.ImageOptions;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.StreamUtil;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人中心界面
 */
public class FragmentCorePersonal extends FragmentBase {

    public final String TAG = FragmentCorePersonal.class.toString();

    @LayoutId(layoutId = R.id.user_center_real_name_relativelayout)
    private RelativeLayout realNameLayout;

    @LayoutId(layoutId = R.id.user_center_real_name)
    private TextView realNameView;

    @LayoutId(layoutId = R.id.user_center_email_address_relativelayout)
    private RelativeLayout emailLayout;

    @LayoutId(layoutId = R.id.user_center_email_address_tv)
    private TextView emailView;

    @LayoutId(layoutId = R.id.user_icon)
    private RoundImageView userIcon;

    @LayoutId(layoutId = R.id.user_center_user_name_tv)
    private TextView userNameView;

    @LayoutId(layoutId = R.id.user_center_modify_password_relativelayout)
    private RelativeLayout modifyPasswordLayout;

    @LayoutId(layoutId = R.id.user_center_choose_from_photo_album)
    private ImageView chooseFromAlbumView;

    @LayoutId(layoutId = R.id.user_center_choose_from_take_photo)
    private ImageView takePhotoView;

    @LayoutId(layoutId = R.id.user_center_choose_photo_framelayout)
    RelativeLayout photoChooserLayout;

    @LayoutId(layoutId = R.id.change_password_divider_line)
    private RelativeLayout passwordDividerLine;

    @LayoutId(layoutId = R.id.user_icon_frame)
    private FrameLayout userIconFrame;

    /**
     * Attached to photoChooserLayout in initViews, which also makes that layout focusable so it
     * can receive key events.
     */
    private View.OnKeyListener keyListener = new PersonalBackKeyListener(this);

    /**
     * Set in onCreate from the application. It stays null when nobody is logged in, and initViews
     * then sends the user to login.
     */
    private DospyUser user;
    /**
     * Path of the image from the latest pick. It is reset at the start of each handlePickResult
     * and is null when no file could be found.
     */
    private String photoPath;
    /**
     * File the camera writes into. The fragment can be recreated while the camera app is in front,
     * so the path is saved in onSaveInstanceState and read back in onCreate before
     * onActivityResult needs it.
     */
    private File photoFile;

    @Override
    protected void initTitleView() {

        useCoreTitleViewBack(getResources().getString(R.string.core_profile), true, null, null);
        // The font label comes from the is_big_font_content preference, falling back to the
        // dospy_big_font string when unset.
        String textSize = PreferenceHelper.getInstance(mActivity).getString("is_big_font_content", getString(R.string.dospy_big_font));

        setDropDownTextViewAndListener(getString(R.string.no_picture), new PictureStateClickListener(this), textSize, new FontStateClickListener(this), null, null, null, null, null, null);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a user, only a toast is shown here, and user stays null.
        if (DospyApplication.getInstance().getUser() != null) {
            user = DospyApplication.getInstance().getUser();
        } else {
            ToastManager.getInstance(mActivity).show(getString(R.string.no_login));
        }
        // The key is written only when photoFile was set, so it may be missing.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            photoFile = new File(savedInstanceState.getString("photo_file"));
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_core_personal, container, false);
        // Must run before initViews, because the annotated fields are null until injected.
        ViewInjector.injectView(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // Reads the application's user directly. With none, it presses back, and the check below
        // also opens the login screen.
        refreshUserInfo();
        // The chooser starts hidden each time the view is created.
        photoChooserLayout.setVisibility(View.GONE);
        if (user == null) {
            ToastManager.getInstance(mActivity).show(getString(R.string.no_login));
            this.jumpToFragmentLogin();
        }
        userIconFrame.setOnClickListener(new ShowViewClickListener(this));
        realNameLayout.setOnClickListener(new NoOpClickListener(this));
        emailLayout.setOnClickListener(new NoOpSecondClickListener(this));
        modifyPasswordLayout.setOnClickListener(new ModifyPasswordClickListener(this));
        chooseFromAlbumView.setOnClickListener(new FragmentActionClickListener(this));
        takePhotoView.setOnClickListener(new RefreshClickListener(this));
        photoChooserLayout.setOnClickListener(new HideViewClickListener(this));
        photoChooserLayout.setFocusable(true);
        photoChooserLayout.setOnKeyListener(keyListener);

    }

    /**
     * Reads the application's user on each call instead of the user field. A change made
     * elsewhere, such as the avatar set after an upload, therefore shows on the next call.
     */
    private void refreshUserInfo() {

        if (DospyApplication.getInstance().getUser() != null) {
            ImageLoader.getInstance().displayImage(DospyApplication.getInstance().getUser().getAvatar(), userIcon, ImageOptions.getAvatarOptions());
            userIcon.invalidate();
            realNameView.setText(DospyApplication.getInstance().getUser().getNickname());
            emailView.setText(DospyApplication.getInstance().getUser().getEmail());
            userNameView.setText(DospyApplication.getInstance().getUser().getNickname());

            //第三方登录时隐藏修改密码
            if (DospyApplication.getInstance().getUser().getIsThirdPartyLogin() == 1) {
                // INVISIBLE rather than GONE keeps the rows' space in the layout.
                modifyPasswordLayout.setVisibility(View.INVISIBLE);
                passwordDividerLine.setVisibility(View.INVISIBLE);
            } else {
                modifyPasswordLayout.setVisibility(View.VISIBLE);
                passwordDividerLine.setVisibility(View.VISIBLE);

            }


        } else {
            getActivity().onBackPressed();
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser closes for every result, cancelled ones included. Only RESULT_OK goes on to
        // the upload.
        photoChooserLayout.setVisibility(View.GONE);
        Logger.debug(TAG, "onActivityResult resultCode:" + resultCode);
        if (resultCode == mActivity.RESULT_OK) {

            handlePickResult(requestCode, data);
        }
    }

    private void handlePickResult(int requestCode, Intent data) {
        photoPath = "";
        // Shown before the upload starts and dismissed from onUploadResult, or below when no path
        // was found.
        mProgressDialog.setMessage("上传中...");
        mProgressDialog.show();
        // Codes 8 and 9 match those used by openCamera and openAlbum.
        switch (requestCode) {
            // 拍照
            case 8:
                // The camera wrote to photoFile, which was set in openCamera or restored in
                // onCreate.
                photoPath = photoFile.getAbsolutePath();
                break;
            // 相册
            case 9:
                Uri imageUri = data.getData();
                // Asks the content provider for the file path column of the picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = mActivity.getContentResolver().query(imageUri, filePathColumn, null, null, null);
                photoPath = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // getColumnIndex gives -1 when the column is absent, and moveToFirst fails on
                    // an empty cursor. In either case photoPath stays null.
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        photoPath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }

                // When no path came back, the image's bytes are copied into a new file in the
                // image directory, and that file is used instead.
                if (photoPath == null) {
                    photoPath = copyUriToFile(imageUri);
                }
                break;
        }
        Logger.debug(TAG, "mPhotoPath:" + photoPath);
        // Null only when both the lookup and the copy failed. The dialog shown above is dismissed
        // here, since no task will dismiss it.
        if (photoPath == null) {
            mProgressDialog.dismiss();
            ToastManager.getInstance(mActivity).show(getString(R.string.failed_to_upload_image));
            return;
        }
        // Kept in the field because the task's own methods check cancellation through uploadTask.
        uploadTask = new UploadAvatarTask(photoPath);
        // The empty array carries nothing; the task takes its path from the constructor.
        uploadTask.execute(new String[0]);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        try {
            // photoFile is set before launch so the result handler knows where the camera stored
            // the image.
            photoFile = new File(createPhotoPath());
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // ActivityNotFoundException comes when no app can handle the intent, and the user gets
            // a toast instead.
            startActivityForResult(getImageByCamera, 8);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance(mActivity).show(getString(R.string.failed_to_open_camera));
        }

    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        try {
            // Also replaces photoFile, though the album branch of handlePickResult does not read
            // it.
            photoFile = new File(createPhotoPath());
            Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
            getImage.addCategory(Intent.CATEGORY_OPENABLE);
            // Asks pickers for images already on the device.
            getImage.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            getImage.setType("image/*");
            startActivityForResult(getImage, 9);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance(mActivity).show(getString(R.string.failed_to_open_album));
        }

    }

    /**
     * Names the file after the current time in whole seconds, so 12345678 ms gives 12345.jpg. Two
     * calls in the same second give the same path.
     */
    private String createPhotoPath() {
        String fileName = System.currentTimeMillis() / 1000 + ".jpg";
        return FileManager.getImageDir(mActivity) + fileName;
    }


    /**
     * Returns null when the copy throws.
     */
    private String copyUriToFile(Uri uri) {
        String filePath = null;
        InputStream in = null;
        FileOutputStream out = null;
        // Both streams are closed in finally on success and failure alike, each through
        // closeQuietly, which skips a null stream.
        try {
            filePath = createPhotoPath();
            File file = new File(filePath);

            in = getActivity().getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            StreamUtil.copy(in, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            filePath = null;
        } catch (IOException e) {
            e.printStackTrace();
            filePath = null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return filePath;

    }

    /**
     * Swallows close errors so they cannot replace the result the caller already has.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private UploadAvatarTask uploadTask = null;


    /**
     * Raw AsyncTask: doInBackground runs uploadAvatar on a worker thread, and onPostExecute hands
     * its response to onUploadResult on the main thread.
     */
    public class UploadAvatarTask extends AsyncTask {

        private String imagePath;

        public UploadAvatarTask(String imagePath) {
            super();
            this.imagePath = imagePath;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because execute was given a String[]; the values themselves are not
            // used.
            return uploadAvatar((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            ImageUploadResponse response = (ImageUploadResponse) result;
            onUploadResult(response);
        }

        protected void onUploadResult(ImageUploadResponse response) {
            if (!uploadTask.isCancelled()) {
                // An empty or null body means there is no usable reply, so a failure toast is
                // shown instead of parsing.
                if (!TextUtils.isEmpty(response.response)) {
                    // The parsed result string becomes the user's avatar, which refreshUserInfo
                    // below then loads into the icon.
                    CommonDataBean<String> responseJson = JsonUtil.fromJson(response.response, new CommonStringDataToken(this));
                    if (DospyApplication.getInstance().getUser() != null) {
                        DospyApplication.getInstance().getUser().setAvatar(responseJson.getResult());
                    }

                    Logger.debug(TAG, "responseJson getResult:" + responseJson.getResult() + " getCode:" + responseJson.getCode() + " getMsg:" + responseJson.getMsg());
                    updateView(Parsing.UPLOAD_AVATAR, responseJson, String.valueOf(response.serverDate));
                    refreshUserInfo();

                } else {
                    ToastManager.getInstance(getActivity()).show(getResources().getString(R.string.failed_to_upload_image));
                    Logger.debug(TAG, "response.response:" + response.response);
                }
                // Reached after both branches, but skipped when the task was cancelled.
                mProgressDialog.dismiss();
                super.onPostExecute(response);
            }

        }

        protected ImageUploadResponse uploadAvatar(String... params) {
            ImageUploadResponse response = null;

            // A cancelled task skips the network call and returns null.
            if (uploadTask.isCancelled()) {
                return response;
            }
            // Uses the application's user at upload time.
            return RequestManager.getInstance(getActivity()).uploadAvatar(imagePath, Parsing.UPLOAD_AVATAR, DospyApplication.getInstance().getUser());

        }

    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object result, String serverDate) {

        // Only UPLOAD_AVATAR is handled; other parsings do nothing here.
        switch (parsing) {
            case UPLOAD_AVATAR:
                ToastManager.getInstance(mActivity).show(getString(R.string.up_load_success));
                Logger.debug(TAG, "serverDate:" + serverDate);
                break;
        }

    }

    @Override
    protected void updateViewForFailed(Parsing parsing, String message) {
        showUploadError(parsing, message);
    }

    private void showUploadError(Parsing parsing, String message) {

        switch (parsing) {
            case UPLOAD_AVATAR:
                ToastManager.getInstance(mActivity).show(message);
                break;
        }

    }


    /**
     * With the chooser open, back only closes it; otherwise the hosting activity finishes.
     */
    public void handleBack() {
        if (photoChooserLayout.getVisibility() == View.VISIBLE) {
            photoChooserLayout.setVisibility(View.GONE);
        } else {
            mActivity.finish();
        }
    }
}
