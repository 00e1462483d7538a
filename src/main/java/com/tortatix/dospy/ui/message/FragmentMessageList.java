/*
 * Builds the same three tabs as the core message screen, public, private and system in that order,
 * for a DefaultTabFragment host. Each tab pairs a string-resource label with its fragment class
 * name and an empty argument map. This class adds no page-selection or event handling of its own.
 */
package com.tortatix.dospy.ui.message;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.activity.common.DefaultTabFragment;

import java.util.HashMap;

public class FragmentMessageList extends DefaultTabFragment {

    @Override
    protected void initTabs() {
        tabs.add(createPublicTab());
        tabs.add(createPrivateTab());
        tabs.add(createSystemTab());
    }

    private DefaultTabData createPublicTab() {
        HashMap<String, String> args = new HashMap<String, String>();
        return buildTab(getString(R.string.message_public), FragmentPublicDialog.class.getName(), null, args);
    }

    private DefaultTabData createPrivateTab() {
        HashMap<String, String> args = new HashMap<String, String>();
        return buildTab(getString(R.string.message_private), FragmentPrivateDialog.class.getName(), null, args);
    }

    private DefaultTabData createSystemTab() {
        HashMap<String, String> args = new HashMap<String, String>();
        return buildTab(getString(R.string.message_system), FragmentSystemNotice.class.getName(), null, args);
    }
}
