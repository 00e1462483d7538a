/*
 * Hosts the user search screen: it inflates a layout with a search box and title bar, binds views
 * through annotations, and embeds a UserSearchFragment in the content area. Setup runs in
 * onActivityCreated in a fixed order: views are injected, listeners attached, the child fragment
 * shown and the theme applied. Text changes go to SearchTextWatcher, the cancel button closes the
 * activity, and a MODE_CHANGE event reapplies the night or day colours.
 */
package com.tortatix.dospy.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.user.UserSearchFragment;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.view.ClearEditText;

public class FragmentUserSearch extends FragmentBase {
    /**
     * Child fragment that shows the results; it is replaced with a new instance each time
     * showSearchFragment runs.
     */
    UserSearchFragment searchFragment;

    @LayoutId(layoutId = R.id.key_text)
    private ClearEditText keyText;
    @LayoutId(layoutId = R.id.cancel)
    private View cancelButton;
    @LayoutId(layoutId = R.id.main_layout)
    private LinearLayout mainLayout;
    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_user_activity_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come before addListeners and updateThemeUI, because both dereference the
        // injected views.
        ViewInjector.injectView(this, getView());
        addListeners();
        showSearchFragment();
        updateThemeUI();
    }

    @Override
    protected void initTitleView() {

    }

    public void addListeners() {
        keyText.addTextChangedListener(new SearchTextWatcher(this));
        cancelButton.setOnClickListener(new UserSearchBackClickListener(this));
    }

    private void showSearchFragment(){
        // The new instance replaces whatever is in R.id.content, using the activity's support
        // fragment manager.
        searchFragment = (UserSearchFragment) Fragment.instantiate(mActivity,
                UserSearchFragment.class.getName());

        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.content, searchFragment).commit();
    }

    @Override
    public void updateThemeUI() {
        // Night mode uses the night footer colour for the title bar; day mode uses main_color for
        // both the title bar and the main layout.
        if (AppPreferences.getInstance(mActivity).isNightMode()) {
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
    public void onEventMainThread(ActionEvent actionEvent) {
        switch (actionEvent.getAction()) {
            // Only theme changes are handled here; every other action is ignored.
            case MODE_CHANGE:
                updateThemeUI();
                break;

            default:
                break;
        }

    }
}
