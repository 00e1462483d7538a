/*
 * Hosts a friend-picker screen. Once the activity exists, it binds the annotated views, sets the
 * title and search icon, applies the theme, and places a FragmentUserSelect into the content
 * container with this fragment's friends list as its "friends" argument. Tapping search starts the
 * user-search screen for a result, and a successful result carrying a "dialog" extra is passed
 * straight back to this activity's caller before finishing. Back finishes immediately, and
 * MODE_CHANGE events re-skin the title bar, background and divider.
 */
package com.tortatix.dospy.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class FragmentCoreUserSelect extends FragmentBase implements View.OnClickListener {

    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;

    @LayoutId(layoutId = R.id.main_layout)
    private LinearLayout mainLayout;

    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;

    @LayoutId(layoutId = R.id.common_iv)
    private ImageView searchIcon;

    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView backButton = null;
    @LayoutId(layoutId = R.id.top_title)
    private TextView titleText = null;

    /**
     * Starts empty. The same list instance is handed to the child fragment as its arguments and is
     * returned by getFriends.
     */
    private ArrayList<User> friends = new ArrayList<User>(); //私信好友列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must run first, because the @LayoutId fields stay null until it fills them and
        // every following step touches them.
        ViewInjector.injectView(this, getView());

        initTitleBar();
        updateThemeUI();

        showSelectFragment();
        bindClickListeners();
    }

    @Override
    protected void initTitleView() {
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    public void initTitleBar() {
        titleText.setText(getResources().getString(R.string.select_friend));
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.drawable.search_logo);
    }

    private void showSelectFragment() {
        FragmentUserSelect fragmentUserSelect = (FragmentUserSelect) Fragment.instantiate(mActivity, FragmentUserSelect.class.getName());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("friends", friends);
        fragmentUserSelect.setArguments(bundle);

        // Uses replace rather than add, so a repeated call swaps out any fragment already in
        // R.id.content instead of stacking another on top.
        mActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragmentUserSelect)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_btn:
                mActivity.finish();
                break;
            case R.id.common_iv:
                Intent search = ActivityDospyBase.createIntent(mActivity, FragmentUserSearch.class);
                // Request code 3 is the one onActivityResult looks for.
                startActivityForResult(search, 3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        // Non-OK results, such as a cancelled search, are ignored and the screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The chosen dialog is re-wrapped under the same key in a new intent and
                    // returned as RESULT_OK, so the caller of this screen receives it as if it had
                    // been picked here.
                    Dialog dialog = (Dialog) data.getSerializableExtra("dialog");
                    intent = new Intent();
                    intent.putExtra("dialog", dialog);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
            }
        }
    }

    @Override
    public void updateThemeUI() {
        // Reads the stored night-mode preference on every call. In day mode, main_color is used
        // for both the title bar and the main layout.
        boolean isNightMode = AppPreferences.getInstance(mActivity).isNightMode();
        if (isNightMode) {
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
            case MODE_CHANGE:
                updateThemeUI();
                break;

        }
    }

    /**
     * Returns the field itself rather than a copy, so changes made by callers show up in this
     * fragment's list.
     */
    public List<User> getFriends() {
        return friends;
    }
}
