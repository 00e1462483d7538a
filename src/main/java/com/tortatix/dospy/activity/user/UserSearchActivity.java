/*
 * Hosts the friend search. It wires the search box's text watcher and the cancel view, places a
 * UserSearchFragment into R.id.content and applies day or night colours. The fragment is kept in
 * the package-visible searchFragment field so other classes in this package can reach it. Colours
 * are reapplied on each MODE_CHANGE event.
 */
package com.tortatix.dospy.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.view.ClearEditText;

@LayoutId(layoutId = R.layout.search_user_activity_layout)
public class UserSearchActivity extends BaseActivity {

    @LayoutId(layoutId = R.id.main_layout)
    private LinearLayout mainLayout;

    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;

    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;

    @LayoutId(layoutId = R.id.key_text)
    private ClearEditText keyEditText;

    @LayoutId(layoutId = R.id.cancel)
    private View cancelView;

    UserSearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields must be injected before prepareData and updateThemeUI, which both use them.
        ViewInjector.injectActivity(this, this);
        prepareData();
        initFragment();
        updateThemeUI();
    }

    @Override
    public void prepareData() {
        keyEditText.addTextChangedListener(new SearchTextWatcher(this));
        cancelView.setOnClickListener(new UserSearchBackClickListener(this));
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Created by class name through Fragment.instantiate and swapped in for whatever
        // R.id.content holds. The commit runs asynchronously, so the fragment's views are not
        // ready yet when onCreate returns.
        searchFragment = (UserSearchFragment) Fragment.instantiate(this, UserSearchFragment.class.getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, searchFragment).commit();
    }

    @Override
    public void onActionEvent(ActionEvent event) {
        switch (event.getAction()) {
        case MODE_CHANGE:
            updateThemeUI();
            break;
        default:
            break;
        }
    }

    @Override
    public void updateThemeUI() {
        // Night mode uses the footer-bar and night main colours; day mode uses main_color for both
        // the title bar and the page.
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

}
