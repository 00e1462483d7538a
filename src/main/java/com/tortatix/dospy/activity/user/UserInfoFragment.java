/*
 * Fetches the signed-in user's profile from the server, stores it locally and fills the injected
 * views with it. The avatar is changed through activity results. Request 8 copies a picked image
 * into a cache file, and requests 7 and 8 both open a system crop screen as request 9. The cropped
 * bitmap is written over photoFile and uploaded by UploadAvatarTask off the main thread. The
 * upload reply is parsed and passed to handleResponse tagged UPLOAD_AVATAR; onRequestSuccess
 * handles that type by loading the new URL into the icon and saving it on the stored user. The
 * user field set by the USER_INFO reply is read again when the verify-code request answers, and
 * day or night colours are reapplied on each MODE_CHANGE event.
 */
package com.tortatix.dospy.activity.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.syvetro.net.NetworkUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseFragment;
import com.tortatix.dospy.activity.subject.FullImageActivity;
import com.tortatix.dospy.activity.user.password.PassWordActivity;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.ImageUploadResponse;
import com.tortatix.dospy.model.Item;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.JsonUtil;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.Constants;
import com.tortatix.dospy.util.ImageLoaderManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: to display the user info.
 */
public class UserInfoFragment extends BaseFragment {

    /**
     * Root view; it anchors the popup in showPopup and gets the page background in updateThemeUI.
     */
    @LayoutId(layoutId = R.id.fragment_layout)
    private View fragmentLayout;

    @LayoutId(layoutId = R.id.user_avatar_layout)
    private RelativeLayout userAvatarLayout;
    
    /**
     * Shows the avatar; its tag holds the ImageLoader container from the last USER_INFO load that
     * had a URL.
     */
    @LayoutId(layoutId = R.id.user_icon)
    private ImageView userIcon;

    
    @LayoutId(layoutId = R.id.nick_name)
    private TextView nickName;
    
    @LayoutId(layoutId = R.id.sex)
    private TextView sex;
    @LayoutId(layoutId = R.id.source)
    private TextView source;
    @LayoutId(layoutId = R.id.group_lv)
    private TextView groupLevel;
    @LayoutId(layoutId = R.id.post_count)
    private TextView postCount;

    @LayoutId(layoutId = R.id.phone_number)
    private TextView phoneNumber;
    @LayoutId(layoutId = R.id.email)
    private TextView email;

    @LayoutId(layoutId = R.id.qq)
    private TextView qq;
    /**
     * Visible only while the phone is shown as not bound.
     */
    @LayoutId(layoutId = R.id.bind_arrow)
    private ImageView bindArrow;
    @LayoutId(layoutId = R.id.band_layout)
    RelativeLayout bandLayout;

    @LayoutId(layoutId = R.id.icon_frame)
    FrameLayout iconFrame;

    @LayoutId(layoutId = R.id.friend_infor_layout)
    private LinearLayout friendInfoLayout;
    @LayoutId(layoutId = R.id.bind_layout)
    private LinearLayout bindLayout;
    
    @LayoutId(layoutId = R.id.divider1)
    private ImageView divider1;
    @LayoutId(layoutId = R.id.divider2)
    private ImageView divider2;
    @LayoutId(layoutId = R.id.divider3)
    private ImageView divider3;
    @LayoutId(layoutId = R.id.divider4)
    private ImageView dividerFour;
    @LayoutId(layoutId = R.id.divider5)
    private ImageView dividerFive;
    @LayoutId(layoutId = R.id.divider6)
    private ImageView dividerSix;
    @LayoutId(layoutId = R.id.divider7)
    private ImageView dividerSeven;
    @LayoutId(layoutId = R.id.divider8)
    private ImageView dividerEight;

    @LayoutId(layoutId = R.id.phone_band)
    private TextView phoneBand;
    @LayoutId(layoutId = R.id.password_edit_layout)
    private RelativeLayout passwordEditLayout;
    
    private RelativeLayout fromPhotoLayout;
    private RelativeLayout fromAlbumLayout;
    /**
     * Built once in initIconDialog, so showPopup works only after onActivityCreated has run.
     */
    PopupWindow popupWindow;
    /**
     * Cache file that holds the picked image; the crop screen reads it and the cropped bitmap
     * overwrites it before upload. Case 8 of onActivityResult assigns it, and case 7 uses it as it
     * stands.
     */
    File photoFile;
    /**
     * Last user from a USER_INFO reply, null until one arrives; both VERIFY_CODE handlers read its
     * phone.
     */
    User user;

    /**
     * Latest upload task; the task checks this field's cancel state, so it is assigned before
     * execute is called.
     */
    private UploadAvatarTask uploadTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are not injected here; that waits for onActivityCreated, once getView() returns
        // this layout.
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to come first, because the reply handlers, the listeners and updateThemeUI
        // all write to the injected fields.
        ViewInjector.injectView(this, getView());
        initData();
        initListeners();
        updateThemeUI();
    }

    private void initListeners() {
        userAvatarLayout.setOnClickListener(new UserInfoFragmentRefreshListener(this));
        initIconDialog();
    }

    private void initData() {
        loadUserInfo();
    }

    /**
     * Load the user info .
     */
    private void loadUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // The request is keyed by the uid of the locally stored user, so UserStore must already
        // hold a signed-in user.
        params.put("user_id", UserStore.getInstance(getActivity()).getUser().getUid());
        RequestManager.getInstance(getActivity()).signParams(params);
        sendRequest(Parsing.USER_INFO, params, new UserInfoUserToken(this), this);
    }

    /**
     * Request for the verify code.
     */
    public void requestVerifyCode() {
        // Only the map passed through signParams is sent. The success and failure handlers both
        // read user.getPhone(), so a USER_INFO reply must have set user first.
        HashMap<String, String> params = new HashMap<String, String>();
        RequestManager.getInstance(getActivity()).signParams(params);
        this.sendRequest(Parsing.VERIFY_CODE, params, new UserInfoDataToken(this), this);
    }

    @Override
    protected void onRequestSuccess(Parsing type, Object result, String serverDate) {
        switch (type) {
        case USER_INFO:
            user = (User) result;
            if (user != null) {
                // The fetched user replaces the stored one, so the stored token is copied onto it
                // first to keep it after the save.
                user.setToken(UserStore.getInstance(getActivity()).getUser().getToken());
                UserStore.getInstance(getActivity()).setUser(user); // Save the
                                                                    // user
                                                                    // info to
                                                                    // local.
                if (!StringUtils.isEmpty(user.getAvatar())) {
                    // The load starts only for a non-empty URL. Only in that case is the container
                    // kept as the icon's tag and a tap listener attached.
                    ImageLoader.ImageContainer container = ImageLoaderManager.getInstance(getActivity()).getImageLoader()
                            .get(user.getAvatar(), ImageLoaderManager.avatarListener(userIcon));
                    userIcon.setTag(container);
                    userIcon.setOnClickListener(new UserInfoRefreshClickListener(this));
                }
                nickName.setText(user.getUserName());
                sex.setText(user.getSex());
                groupLevel.setText(user.getGroup());
                // The points value is shown in the view named source.
                source.setText(user.getPoints());
                postCount.setText(user.getPosts());

                // Email counts as bound for any non-empty value.
                if (TextUtils.isEmpty(user.getEmail())) {
                    email.setText(getString(R.string.no_bind));
                } else {
                    email.setText(getString(R.string.has_bind));
                }

                // QQ counts as bound only when it is non-empty and not "0": "" and "0" show not
                // bound, "12345" shows bound.
                if (!TextUtils.isEmpty(user.getQq())) {
                    if ("0".equals(user.getQq())) {
                        qq.setText(getString(R.string.no_bind));
                    } else {
                        qq.setText(getString(R.string.has_bind));
                    }
                } else {
                    qq.setText(getString(R.string.no_bind));
                }

                // Only the exact string "0" means not bound. Any other value, null included, is
                // shown as bound. The arrow is shown only when not bound.
                if ("0".equals(user.getIs_binding())) {
                    phoneBand.setText(getString(R.string.no_bind));
                    bindArrow.setVisibility(View.VISIBLE);
                } else {
                    phoneBand.setText(getString(R.string.has_bind));
                    bindArrow.setVisibility(View.GONE);
                }
                // setOnClickListener replaces any earlier listener, so a BIND_SUCCESS reload
                // rewires both rows without stacking listeners.
                passwordEditLayout.setOnClickListener(new BindPhoneClickListener(this));
                bandLayout.setOnClickListener(new BindingDisableClickListener(this));
            }
            break;
        // The avatar URL is both shown and saved as the stored user's avatar. The local user shadows
        // the field and is the stored one, not the last fetched one.
        case UPLOAD_AVATAR: {
            // The result is cast to String, so whatever arrives for UPLOAD_AVATAR must be the URL
            // text itself.
            String iconUrl = (String) result;
            ImageLoaderManager.getInstance(getActivity()).getImageLoader()
                    .get(iconUrl, ImageLoaderManager.avatarListener(userIcon));
            User user = UserStore.getInstance(getActivity()).getUser();
            user.setAvatar(iconUrl);
            UserStore.getInstance(getActivity()).setUser(user);
            break;
        }
        case VERIFY_CODE:
            ToastManager.getInstance(getActivity()).show(getString(R.string.verify_send_success));
            // Opens the password screen with the fetched user's phone and a fixed 0 argument.
            startActivity(PassWordActivity.newIntent(getActivity(), user.getPhone(), 0));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onRequestFailed(Parsing type, String errorMsg) {
        // Every failure is shown as a toast. A failed VERIFY_CODE still opens the password screen,
        // as success does, but without the success toast.
        ToastManager.getInstance(getActivity()).show(errorMsg);
        switch (type) {
        case VERIFY_CODE:
            startActivity(PassWordActivity.newIntent(getActivity(), user.getPhone(), 0));
            break;
        default:
            break;
        }
    }

    /**
     * 上传用户头像--异步
     */
    public class UploadAvatarTask extends AsyncTask<String, Void, ImageUploadResponse> {

        /**
         * Path of the cropped cache file to send; the varargs passed to execute are ignored.
         */
        private String imagePath;

        public UploadAvatarTask(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ImageUploadResponse doInBackground(String... args) {
            // Checks the outer uploadTask field, which onActivityResult sets to this task just
            // before execute.
            if (uploadTask.isCancelled()) {
                return null;
            }
            // Blocking upload on the worker thread; the reply text and server date come back
            // together in the ImageUploadResponse.
            return RequestManager.getInstance(getActivity()).uploadImage(imagePath, Parsing.UPLOAD_AVATAR);
        }

        @Override
        protected void onPostExecute(ImageUploadResponse response) {
            if (!uploadTask.isCancelled()) {
                // An empty reply text leaves nothing to parse, so only a failure toast is shown.
                if (TextUtils.isEmpty(response.response)) {
                    ToastManager.getInstance(getActivity()).show(
                            getResources().getString(R.string.failed_to_upload_image));
                } else {
                    // Otherwise the JSON is parsed into a CommonDataBean and passed on as
                    // UPLOAD_AVATAR, with the server date turned into text.
                    CommonDataBean bean = JsonUtil.fromJson(
                            response.response, new UserInfoImageUploadToken(this));
                    UserInfoFragment.this.handleResponse(Parsing.UPLOAD_AVATAR, bean, String.valueOf(response.serverDate));
                }
                super.onPostExecute(response);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK, such as a cancelled picker or crop, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 7 goes straight to cropping photoFile as it already stands.
                case 7:
                    startCrop();
                    break;
                case 8:
                    // Request 8 takes only the first picked item and copies it into a new cache
                    // file, so the crop works on the copy.
                    ArrayList<Item> photoItems = intent.getParcelableArrayListExtra("fileNames");
                    photoFile = new File(createPhotoPath());
                    copyFile(photoFile.getAbsolutePath(), photoItems.get(0).getPhotoPath());
                    startCrop();
                    break;
                case 9:
                    // Request 9 is the crop started by startCrop; without a network the cropped
                    // image is neither saved nor uploaded.
                    if (intent != null)
                        if (!NetworkUtil.getInstance(getActivity()).isNetworkOK()) {
                            ToastManager.getInstance(getActivity()).show(getResources().getString(R.string.net_disconnect));
                            return;
                        } else {
                            // The cropped bitmap must be written over photoFile before the task
                            // starts, because the task uploads from that file's path.
                            handleCropResult(intent);
                            uploadTask = new UploadAvatarTask(photoFile.getAbsolutePath());
                            uploadTask.execute(new String[] {});
                        }
                    break;
            }
        }
    }
    
    
    /**
     * Arguments go destination first, then source, and the copy runs in 1024-byte chunks. A
     * missing source returns before the destination is created; other I/O errors are printed and
     * dropped, which can leave a partial file.
     */
    public void copyFile(String newPath, String oldPath) {
        FileInputStream in;
        try {
            in = new FileInputStream(oldPath);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(newPath));
            byte[] bt = new byte[1024];
            int count;
            while ((count = in.read(bt)) != -1) {
                out.write(bt, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
    
    /**
     * Shows the full-screen popup at the bottom of the root view.
     */
    final void showPopup() {
        popupWindow.showAtLocation(fragmentLayout, Gravity.BOTTOM, 0, 0);
    }

    private void initIconDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.icon_edit_dialog_layout, null);
        fromPhotoLayout = (RelativeLayout) view.findViewById(R.id.from_photo);
        fromPhotoLayout.setOnClickListener(new FromPhotoClickListener(this));
        
        LinearLayout photoLayout = (LinearLayout) view.findViewById(R.id.pic_photo_layout);
        ImageView divider=(ImageView)view.findViewById(R.id.divider);
        
        fromAlbumLayout = (RelativeLayout) view.findViewById(R.id.from_album);
        fromAlbumLayout.setOnClickListener(new UserInfoNoOpClickListener(this));
        Button cancelBtn = (Button)view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new DismissDialogClickListener(this));

		// Night or day backgrounds are chosen once, when the popup is built; updateThemeUI does
		// not restyle these views.
		if (AppPreferences.getInstance(getActivity()).isNightMode()) {
			photoLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.complete_bg_night));
			cancelBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.complete_bg_night));
			divider.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.divider_h_night));
		}else{
			photoLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.complete_bg));
			cancelBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.complete_bg));
			divider.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.divider_h));
		}
        
        
        
        // Full-screen and focusable (the last argument), so while shown the popup takes touch and
        // key input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

    }

    /**
     * Names the file by whole seconds since the epoch, so 12345678 ms gives "12345.jpg" under
     * CACHE_PATH_PREFIX. Two calls within the same second return the same path.
     */
    final String createPhotoPath() {
        long dateTaken = System.currentTimeMillis();
        String filename = dateTaken / 1000 + ".jpg";
        return Constants.CACHE_PATH_PREFIX + filename;
    }
    
    @Override
    public void onActionEvent(ActionEvent event) {
        // BIND_SUCCESS reloads the profile so the bound labels refresh; MODE_CHANGE only recolours
        // the page.
        switch (event.getAction()) {
        case BIND_SUCCESS:
            loadUserInfo();
            break;
        case MODE_CHANGE:
            updateThemeUI();
            break;
        default:
            break;
        }
    }
    
    private void startCrop() {
        // Implicit crop action with an image type, first used only to find activities that handle
        // it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        // With no handler the method returns silently, and no request 9 result ever arrives.
        if (size == 0) {
            return;
        }
        intent.setData(Uri.fromFile(photoFile));
        // Asks for a 200x200 square crop returned as a bitmap in the result extras, which
        // handleCropResult reads under "data".
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        Intent i = new Intent(intent);
        // The first matching activity is targeted explicitly on a copy of the intent.
        ResolveInfo res = list.get(0);
        i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
        startActivityForResult(i, 9);
    }
    
    private void handleCropResult(Intent intent) {
        Bundle extras = intent.getExtras();
        Bitmap photo = null;
        // A result without extras is skipped, and photoFile keeps its previous content.
        if (extras != null) {
            photo = extras.getParcelable("data");
            // 将文件覆盖 这里是本地储存之前的图像文件的
            if (photoFile.exists()) {
                // The old file is deleted and recreated empty before the bitmap is written to the
                // same path.
                photoFile.delete();
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            saveBitmap(photo, photoFile.getAbsolutePath());
        }
    }
    
    /**
     * Writes the bitmap as JPEG at quality 100. It returns true only when compress, flush and
     * close all finish without an exception, and handleCropResult ignores the returned value.
     */
    private boolean saveBitmap(Bitmap bm, String path) {
        boolean flag = false;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            bm.compress(format, quality, stream);
            stream.flush();
            stream.close();
            flag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return flag;
    }

    final void showFullAvatar() {
        // Needs a network and a non-empty stored avatar URL; if either is missing, a toast is
        // shown and the method returns.
        if (!NetworkUtil.getInstance(getActivity()).isNetworkOK()) {
            ToastManager.getInstance(getActivity()).show(getString(R.string.net_disconnect));
            return;
        } else if (StringUtils.isEmpty(UserStore.getInstance(getActivity()).getUser().getAvatar())) {

            ToastManager.getInstance(getActivity()).show(getString(R.string.no_icon));
            return;
        }
        // The viewer gets the avatar URL both as the image to open and as the only entry of the
        // list.
        List<String> list = new ArrayList<String>();
        list.add(UserStore.getInstance(getActivity()).getUser().getAvatar());
        startActivity(FullImageActivity.getStartIntent(getActivity(), UserStore.getInstance(getActivity()).getUser().getAvatar(),
                list));
    }

    @Override
	public void updateThemeUI() {
		// Runs at creation and on each MODE_CHANGE. Night mode switches both sections, the page,
		// all eight dividers and the avatar frame to their night resources.
		if (AppPreferences.getInstance(getActivity()).isNightMode()) {
            bindLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
            friendInfoLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
            fragmentLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));
            divider1.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            divider2.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            divider3.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            dividerFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            dividerFive.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            dividerSix.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            dividerSeven.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            dividerEight.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            iconFrame.setBackgroundResource(R.drawable.headbox_night);
        } else {
            bindLayout.setBackgroundColor(getResources().getColor(R.color.white));
            friendInfoLayout.setBackgroundColor(getResources().getColor(R.color.white));
            fragmentLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
            divider1.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            divider2.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            divider3.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            dividerFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            dividerFive.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            dividerSix.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            dividerSeven.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            dividerEight.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            iconFrame.setBackgroundResource(R.drawable.headbox);
        }
    }

}
