/*
 * Main screen, built on ActivityDospyBase, that adds a bottom tab bar, a ResideMenu side drawer
 * and a daily sign-in button. Each drawer entry opens a new ActivityDospyBase page through
 * createIntent; profile, favorites and messages send signed-out users to the login page instead.
 * onResume reads the application's user to switch the drawer between signed-in and signed-out
 * layouts. For a signed-in user it also loads the sign status and checks for new messages, and
 * callback classes built with this activity receive the responses. Back first closes an open menu,
 * and otherwise needs two presses with no touch in between to leave.
 */
package com.tortatix.dospy.core;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.special.ResideMenu.ResideMenu;
import com.umeng.analytics.MobclickAgent;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.server.net.GsonRequest;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.LoadingDialog;
import com.tortatix.dospy.ui.favorite.FragmentMyFavorite;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.message.FragmentCoreMessage;
import com.tortatix.dospy.ui.personal.FragmentCorePersonal;
import com.tortatix.dospy.ui.register.FragmentCoreRegister;
import com.tortatix.dospy.ui.setting.FragmentCoreSettings;
import com.tortatix.dospy.ui.view.RoundImageView;
import com.tortatix.dospy.util.ImageOptions;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class ActivityDospyCore extends ActivityDospyBase implements View.OnClickListener {
    private ResideMenu resideMenu;

    //侧边栏的控件
    private ImageButton loginButton;
    private ImageButton registerButton;
    private LinearLayout loginLayout;
    private LinearLayout unloginLayout;

    private RoundImageView avatarView;
    private TextView usernameView;
    private TextView profileTitle;
    private TextView collectionTitle;
    private LinearLayout messageTitle;
    private TextView settingTitle;
    /**
     * Once loadSignStatus finds a stored sign time, exactly one of these is visible; only
     * unSignButton has a click listener, and it starts sign().
     */
    ImageButton unSignButton, signedButton;
    /**
     * Re-read from the application on every onResume; loadSignStatus and sign() take the user id
     * and token from it.
     */
    DospyUser currentUser;
    ImageView newMsgIcon;


    private LinearLayout bottomContainer;

    private RadioGroup bottomRadioGroup;

    private Dialog signDialog;

    class SignLog {
        @SerializedName("lastsigntime")
        private String lastSignTime;
        @SerializedName("signs")
        private String signs;

        public String getLastSignTime() {
            return lastSignTime;
        }

        public void setLastSignTime(String lastSignTime) {
            this.lastSignTime = lastSignTime;
        }

        public String getSigns() {
            return signs;
        }

        public void setSigns(String signs) {
            this.signs = signs;
        }

        @Override
        public String toString() {
            return "SignLogBean{" +
                    "mLastSignTime='" + lastSignTime + '\'' +
                    ", mSigns='" + signs + '\'' +
                    '}';
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates the layout and finds bottomLayout, which initBottomViews needs.
        // initBottomTabs runs last because it uses bottomRadioGroup found by initBottomViews.
        super.onCreate(savedInstanceState);

        initBottomViews();
        initResideMenu();
        initBottomTabs();
    }

    /**
     * 初始化界面
     */
    private void initBottomViews() {
        // Only this subclass makes the bottom frame visible; the base activity leaves it as the
        // layout defines it.
        bottomLayout.setVisibility(View.VISIBLE);
        bottomRadioGroup = (RadioGroup) findViewById(R.id.core_bottom_radiogroup);
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_layout);
    }

    /**
     * 初始化侧边菜单
     */
    private void initResideMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.setBackgroundResource(R.drawable.core_bg);
        // Attaches the menu to this activity and disables swiping for the right-hand menu, so only
        // the left menu added below opens by swipe. While the menu is open, the content is scaled
        // by 0.6.
        resideMenu.attachToActivity(this);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setScaleValue(0.6f);

        // Inflated with resideMenu as the parent for layout params only, then handed to addLayout
        // as the left menu's content.
        View left_layout = LayoutInflater.from(this).inflate(R.layout.layout_left_menu, resideMenu, false);
        resideMenu.addLayout(left_layout);
        avatarView = (RoundImageView) left_layout.findViewById(R.id.iv_headimage);
        unloginLayout = (LinearLayout) left_layout.findViewById(R.id.layout_unlogin);
        loginLayout = (LinearLayout) left_layout.findViewById(R.id.layout_login);
        loginButton = (ImageButton) left_layout.findViewById(R.id.ib_login);
        registerButton = (ImageButton) left_layout.findViewById(R.id.ib_register);
        profileTitle = (TextView) left_layout.findViewById(R.id.profile_title);
        collectionTitle = (TextView) left_layout.findViewById(R.id.collection_title);
        messageTitle = (LinearLayout) left_layout.findViewById(R.id.message_title);
        newMsgIcon = (ImageView) left_layout.findViewById(R.id.iv_has_new_msg);
        settingTitle = (TextView) left_layout.findViewById(R.id.setting_title);
        usernameView = (TextView) left_layout.findViewById(R.id.tv_username);
        unSignButton = (ImageButton) left_layout.findViewById(R.id.ib_un_sign);
        signedButton = (ImageButton) left_layout.findViewById(R.id.ib_signed);

        // signedButton gets no listener, so tapping it after signing in does nothing here.
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        profileTitle.setOnClickListener(this);
        collectionTitle.setOnClickListener(this);
        messageTitle.setOnClickListener(this);
        settingTitle.setOnClickListener(this);
        unSignButton.setOnClickListener(this);


    }


    /**
     * 初始化底部选项栏
     */
    private void initBottomTabs() {
        bottomRadioGroup.setOnCheckedChangeListener(new CoreTabCheckListener(this));
        // Selecting the news tab at start-up notifies the CoreTabCheckListener set on the line
        // above.
        bottomRadioGroup.check(R.id.core_news);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the drawer fields. Login, register and settings
        // open regardless of login state, while profile, favorites and messages need a signed-in
        // application user; without one, the login page opens with a no-login toast.
        if (view == loginButton) {
            Intent intent = ActivityDospyBase.createIntent(this, FragmentCoreLogin.class);
            startActivity(intent);

        } else if (view == registerButton) {
            Intent intent = ActivityDospyBase.createIntent(this, FragmentCoreRegister.class);
            startActivity(intent);
        } else if (view == profileTitle) {
            if (DospyApplication.getInstance().getUser() != null) {
                Intent intent = ActivityDospyBase.createIntent(this, FragmentCorePersonal.class);
                startActivity(intent);
            } else {
                Intent loginIntent = ActivityDospyBase.createIntent(this, FragmentCoreLogin.class);
                startActivity(loginIntent);
                ToastManager.getInstance(this).show(getString(R.string.no_login));
            }
        } else if (view == collectionTitle) {
            if (DospyApplication.getInstance().getUser() != null) {
                Intent intent = ActivityDospyBase.createIntent(this, FragmentMyFavorite.class);
                startActivity(intent);
            } else {
                Intent loginIntent = ActivityDospyBase.createIntent(this, FragmentCoreLogin.class);
                startActivity(loginIntent);
                ToastManager.getInstance(this).show(getString(R.string.no_login));
            }

        } else if (view == messageTitle) {
            if (DospyApplication.getInstance().getUser() != null) {
                // Hides the new-message indicator as the message list opens; onResume hides it too
                // whenever no user is signed in.
                newMsgIcon.setVisibility(View.INVISIBLE);
                Intent intent = ActivityDospyBase.createIntent(this, FragmentCoreMessage.class);
                startActivity(intent);
            } else {
                Intent loginIntent = ActivityDospyBase.createIntent(this, FragmentCoreLogin.class);
                startActivity(loginIntent);
                ToastManager.getInstance(this).show(getString(R.string.no_login));
            }
        } else if (view == settingTitle) {
            Intent intent = ActivityDospyBase.createIntent(this, FragmentCoreSettings.class);
            startActivity(intent);
        } else if (view == unSignButton) {
            // The sign button sits in loginLayout, which onResume shows only when currentUser is
            // non-null, and sign() reads that user's id and token.
            sign();

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch resets the double-back flag, so the two exit presses must come without a touch
        // between them. Every event goes to resideMenu, whose result is returned without calling
        // super.
        needFinish = false;
        return resideMenu.dispatchTouchEvent(ev);
    }

    public ResideMenu getResideMenu() {

        return resideMenu;
    }

    private boolean needFinish;

    /**
     * 返回时的处理
     */
    @Override
    public void onBackPressed() {
        // An open menu is closed first. Otherwise the first press shows a toast, reports to
        // MobclickAgent.onKillProcess and sets needFinish. The next press goes to the base
        // onBackPressed, which finishes unless this activity's fragment class is one of the pages
        // that intercept back.
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            if (!needFinish) {
                ToastUtils.showLong(this, "再按一次，退出程序");
                MobclickAgent.onKillProcess(this);
                needFinish = true;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so login or logout done in pages launched from here shows in
        // the drawer on return.
        currentUser = DospyApplication.getInstance().getUser();
        if (currentUser != null) {
            loadSignStatus();
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            String username = currentUser.getNickname();
            String imgUrl = currentUser.getAvatar();
            usernameView.setText(username);
            ImageLoader.getInstance().displayImage(imgUrl, avatarView, ImageOptions.getAvatarOptions());
            checkNewMessages();
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // Loading an empty address clears the avatar view through the image loader, using the
            // same avatar options.
            ImageLoader.getInstance().displayImage("", avatarView, ImageOptions.getAvatarOptions());
            newMsgIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载签到状态
     */
    private void loadSignStatus() {
        // Button visibility depends only on the locally stored sign time, and an empty sign time
        // leaves both buttons as they are. The SIGN_LOG request below is sent on every call either
        // way, and CoreSignCallback receives its result.
        if (currentUser != null) {
            String signTime = currentUser.getSignTime();
            if (!StringUtils.isEmpty(signTime)) {
                // Current time in whole seconds as a string, matching the seconds-based stored
                // time that isSameDay multiplies by 1000.
                boolean isSameDay = isSameDay(signTime, "" + System.currentTimeMillis() / 1000);
                if (isSameDay) {
                    signedButton.setVisibility(View.VISIBLE);
                    unSignButton.setVisibility(View.GONE);
                } else {
                    signedButton.setVisibility(View.GONE);
                    unSignButton.setVisibility(View.VISIBLE);
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // currentUser is used here outside the null check, so callers must make sure it is set;
        // onResume calls this only when it is non-null.
        RequestManager.getInstance(this).signAppParams(params, currentUser.getUserId(), currentUser.getToken(), "android");
        GsonRequest request = RequestManager.getInstance(this).newGetRequestWithType(Parsing.SIGN_LOG, params, new CoreSignTypeToken(this), new CoreSignCallback(this), 1);
        request.setShouldCache(false);
        request.setForceSync(false);
        RequestManager.getInstance(this).addRequest(request);
    }

    /**
     * check new messages
     */
    private void checkNewMessages() {
        HashMap<String, String> params = new HashMap<>();
        RequestManager.getInstance(this).signParams(params);
        // Signed with signParams and no explicit user id or token, unlike the sign requests;
        // CoreMessageCallback handles the response.
        GsonRequest request = RequestManager.getInstance(this).newGetRequestWithType(Parsing.CHECK_NEW, params, new CoreMessageTypeToken(this), new CoreMessageCallback(this), 1);
        request.setShouldCache(false);
        request.setForceSync(false);
        RequestManager.getInstance(this).addRequest(request);
    }

    /**
     * 显示签到的动画
     */
    private void showSignDialog() {
        // Each call gets a new dialog into signDialog. It is shown only while the activity is not
        // finishing, and any exception from show is printed instead of propagating.
        signDialog = LoadingDialog.getLoadingDialog(this);
        try {
            if (signDialog != null && !signDialog.isShowing() && !ActivityDospyCore.this.isFinishing()) {
                signDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消显示的动画
     */
    final void dismissSignDialog() {
        // Package-private; does nothing when no dialog has been created or it is already hidden.
        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
        }
    }

    /**
     * 签到
     */
    private void sign() {
        // The dialog is shown before the SIGN request is queued; CoreSignInCallback receives the
        // result.
        showSignDialog();

        HashMap<String, String> params = new HashMap<>();
        RequestManager.getInstance(this).signAppParams(params, currentUser.getUserId(), currentUser.getToken(), "android");
        GsonRequest request = RequestManager.getInstance(this).newGetRequestWithType(Parsing.SIGN, params, new CoreCommonTypeToken(this), new CoreSignInCallback(this), 1);
        request.setShouldCache(false);
        request.setForceSync(false);
        RequestManager.getInstance(this).addRequest(request);
    }


    /**
     * 两个时间戳是否再一天内
     *
     * @param lastSignTime 用户最近一次签到的时间戳
     * @param newSignTime  当前签到时间的时间戳
     * @return 是否在同一天
     */
    Boolean isSameDay(String lastSignTime, String newSignTime) {

        // Both arguments are Unix seconds as decimal strings read with Integer.parseInt, so
        // non-numeric text or values above 2147483647 throw NumberFormatException. Each is
        // multiplied by 1000L in long arithmetic and formatted as yyyy-MM-dd in the default time
        // zone. In UTC, for example, 86399 and 86400 give 1970-01-01 and 1970-01-02, so they are
        // not the same day.
        Boolean result;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String lastSignDateString = sdf.format(new Date(Integer.parseInt(lastSignTime) * 1000L));

        String newSignDateString = sdf.format(new Date(Integer.parseInt(newSignTime) * 1000L));

        result = lastSignDateString.equals(newSignDateString) ? true : false;

        return result;
    }

}
