/*
 * Defines the two tabs of the message list. The public tab is backed by PublicDialogFragment with
 * Parsing.SUBJECT_LIST, and the private tab by PrivateDialogFragment with Parsing.CATEGORY. Each
 * tab gets an empty parameter map, and the order of the adds sets the tab order.
 */
package com.tortatix.dospy.activity.user.message;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.activity.common.DefaultTabFragment;
import com.tortatix.dospy.server.net.Parsing;

import java.util.HashMap;

public class MessageListFragment extends DefaultTabFragment {

    @Override
    protected void initTabs() {
        tabs.add(buildPublicTab());
        tabs.add(buildPrivateTab());
    }

    private DefaultTabData buildPublicTab() {
        HashMap<String, String> params = new HashMap<>();
        return buildTab(getString(R.string.message_public),
                PublicDialogFragment.class.getName(),
                Parsing.SUBJECT_LIST, params);
    }

    private DefaultTabData buildPrivateTab() {
        HashMap<String, String> params = new HashMap<>();
        return buildTab(getString(R.string.message_private),
                PrivateDialogFragment.class.getName(),
                Parsing.CATEGORY, params);
    }

}
