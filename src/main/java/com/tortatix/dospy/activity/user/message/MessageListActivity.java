/*
 * Hosts the two-tab message list and the steps for writing a new private message. onCreate binds
 * the views, sets up the title bar with a back button and a send-message menu, puts
 * MessageListFragment into R.id.content and applies the theme. A result for request code 2 carries
 * a Dialog, which is opened in MessageDetailActivity under request code 4. A RESULT_OK for code 4
 * is posted on EventBus as MSG_SEND_SUCCESSFUL so list screens can reload.
 */
package com.tortatix.dospy.activity.user.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

@LayoutId(layoutId = R.layout.common_fragment_activity)
public class MessageListActivity extends BaseActivity {
    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBar;
    @LayoutId(layoutId = R.id.main_layout)
    private LinearLayout mainLayout;
    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView backButton;
    @LayoutId(layoutId = R.id.top_title)
    private TextView titleText;
    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;
    @LayoutId(layoutId = R.id.top_right_menu)
    private TextView menuButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjector.injectActivity(this, this);
        prepareData();
        addListFragment();
        updateThemeUI();
    }

    @Override
    public void prepareData() {
        titleText.setText(getString(R.string.user_center_message));
        backButton.setOnClickListener(new MessageListBackListener(this));
        menuButton.setText(getResources().getString(R.string.send_msg));
        menuButton.setOnClickListener(new SelectUserClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // No private_msg extra is added, so MessageDetailActivity keeps msgType 1 and
                    // treats the dialog's fromUser as the peer.
                    Dialog dialog = (Dialog) data.getSerializableExtra("dialog");
                    Intent intent = new Intent(this, MessageDetailActivity.class);
                    intent.putExtra("dialog", dialog);
                    startActivityForResult(intent, 4);
                    break;
                case 4:
                    // PrivateDialogFragment reacts to this event by calling loadData(1); the case
                    // then falls into default, which only breaks.
                    de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<>(ActionType.MSG_SEND_SUCCESSFUL));
                default:
                    break;
            }
        }
    }

    private void addListFragment() {
        // replace swaps out whatever fragment already sits in R.id.content, so calling this again
        // does not stack fragments.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, Fragment.instantiate(this,
                        MessageListFragment.class.getName())).commit();
    }

    @Override
    public void updateThemeUI() {
        if (AppPreferences.getInstance(this).isNightMode()) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));
            dividerLine.setBackgroundResource(R.drawable.divider_h_night);
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.main_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
            dividerLine.setBackgroundResource(R.drawable.divider_h);
        }
    }

    @Override
    public void onActionEvent(ActionEvent actionEvent) {
        switch (actionEvent.getAction()) {
            case MODE_CHANGE:
                updateThemeUI();
                break;
            // A cancelled login closes the screen.
            case LOGIN_CANCEL:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // UpdateUiRunnable runs on a new thread, which is started before super.onDestroy.
        new Thread(new UpdateUiRunnable(this)).start();
        super.onDestroy();
    }
}
