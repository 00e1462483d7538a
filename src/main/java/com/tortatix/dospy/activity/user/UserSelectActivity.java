/*
 * Screen for picking a friend, hosting UserSelectFragment in the content area and a search icon in
 * the title bar. Both paths end the same way: the fragment, or a RESULT_OK return from the search
 * screen, produces a Dialog that is handed to this activity's caller under the "dialog" extra with
 * RESULT_OK. The users list is owned here and lent to the fragment through getUsers. Colours
 * follow the night-mode preference and are re-applied when a MODE_CHANGE event arrives.
 */
package com.tortatix.dospy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择好友
 */
@LayoutId(layoutId = R.layout.common_fragment_activity)
public class UserSelectActivity extends BaseActivity implements View.OnClickListener {

    /** 头部返回 */
    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView goBackButton = null;
    /** 头部title */
    @LayoutId(layoutId = R.id.top_title)
    private TextView topTitle = null;
    /** 头部内容 */
    @LayoutId(layoutId = R.id.common_iv)
    private ImageView commonIcon = null;
    /* 主界面 */
    @LayoutId(layoutId = R.id.main_layout)
    private LinearLayout mainLayout;
    /* 头部 */
    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    /** 头部下面的分割线 */
    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;

    /**
     * Created once and handed to the fragment's adapter, so the fragment fills this same list
     * instance.
     */
    private List<User> users = new ArrayList<User>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before prepareData and the other setup, since the annotated view fields stay
        // null until they are injected.
        ViewInjector.injectActivity(this, this);
        prepareData();

        showUserFragment();
        bindClickListeners();
        updateThemeUI();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        goBackButton.setOnClickListener(this);
        commonIcon.setOnClickListener(this);
    }

    @Override
    public void prepareData() {
        topTitle.setText(getResources().getString(R.string.select_friend));
        commonIcon.setVisibility(View.VISIBLE);
        commonIcon.setImageResource(R.drawable.search_logo);
    }

    /**
     * 显示好友Fragment
     */
    private void showUserFragment() {
        // replace() drops any fragment already in R.id.content, so recreating the screen still
        // shows a single list.
        UserSelectFragment fragment = (UserSelectFragment) Fragment.instantiate(this, UserSelectFragment.class.getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_btn:
                finish();
                break;
            case R.id.common_iv:
                Intent intent = new Intent(this, UserSearchActivity.class);
                // Request code 3 is matched in onActivityResult to pass the search choice through.
                startActivityForResult(intent, 3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving this screen open for another pick.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3:
                // The search screen's Dialog is forwarded unchanged under the same "dialog" key,
                // then this screen closes so the caller receives it.
                Dialog dialog = (Dialog) data.getSerializableExtra("dialog");
                Intent intent = new Intent();
                intent.putExtra("dialog", dialog);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public void updateThemeUI() {
        // Day mode uses main_color for both the title bar and the body; night mode uses a separate
        // colour for each.
        if (AppPreferences.getInstance(this).isNightMode()) {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));
            dividerLine.setBackgroundResource(R.drawable.divider_h_night);
        } else {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
            dividerLine.setBackgroundResource(R.drawable.divider_h);
        }
    }
    @Override
    public void onActionEvent(ActionEvent actionEvent) {
        // Only MODE_CHANGE is handled; it re-applies the theme colours without recreating any
        // views.
        switch (actionEvent.getAction()) {
            case MODE_CHANGE:
                updateThemeUI();
                break;
            default:
                break;
        }
    }

}
