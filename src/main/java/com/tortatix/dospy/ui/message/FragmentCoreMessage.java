/*
 * Builds the three-tab message screen. addTabs registers public, private and system tabs in that
 * order, each pairing a label with a fragment class and an empty argument map through buildTab.
 * Selecting a page toggles the compose control through onTabSelected, turning it on only for the
 * private tab. Event-bus actions either reapply the theme or close the host activity when login is
 * cancelled.
 */
package com.tortatix.dospy.ui.message;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.ui.common.fragment.FragmentDefaultTab;

import java.util.HashMap;

public final class FragmentCoreMessage extends FragmentDefaultTab {
    public static FragmentCoreMessage newInstance() {
        return new FragmentCoreMessage();
    }

    /**
     * The order here fixes the page indices that onPageSelected switches on: 0 is public, 1 is
     * private and 2 is system.
     */
    @Override
    protected void addTabs() {// 添加几个选项卡
        tabs.add(createPublicTab());
        tabs.add(createPrivateTab());
        tabs.add(createSystemTab());
    }

    private DefaultTabData createPublicTab() {// 公共内容
        HashMap<String, String> args = new HashMap<String, String>();
        return buildTab(getString(R.string.message_public), FragmentPublicDialog.class.getName(), null, args);
    }

    private DefaultTabData createPrivateTab() {// 私有内容
        HashMap<String, String> args = new HashMap<String, String>();
        return buildTab(getString(R.string.message_private), FragmentPrivateDialog.class.getName(), null, args);
    }

    private DefaultTabData createSystemTab() {// 系统信息
        HashMap<String, String> args = new HashMap<String, String>();
        return buildTab(getString(R.string.message_system), FragmentSystemNotice.class.getName(), null, args);
    }

    @Override
    protected void initTitleView() {
        useCoreTitleViewMenuWithMore(getResources().getString(R.string.bbs_name));
    }

    @Override
    public void onEventMainThread(ActionEvent actionEvent) {

        // MODE_CHANGE re-skins the screen for day or night. LOGIN_CANCEL finishes the hosting
        // activity, so the screen closes when the user backs out of login.
        switch (actionEvent.getAction()) {
            case MODE_CHANGE:
                updateThemeUI();
                break;
            case LOGIN_CANCEL:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        switch (position) {
            case 0: {
                onTabSelected(false);
                break;
            }
            // Index 1 is the private tab. The compose button gets a new NewMessageClickListener
            // each time this page is selected.
            case 1: {
                onTabSelected(true);
                composeButton.setOnClickListener(new NewMessageClickListener(this));
                break;
            }
            case 2: {
                onTabSelected(false);
                break;
            }

        }
    }

    @Override
    protected void onTabSelected(boolean show) {
        super.onTabSelected(show);
    }
}
