/*
 * Tab holding every board group. loadData signs the session into the parameters and requests
 * FORUM_LIST. On success the save task is cancelled, the boards replace the contents of
 * forumBrandResults, and the base class redraws from that list. Each time the tab becomes visible,
 * its title bar is set to the forum name with a search action.
 */
package com.tortatix.dospy.ui.bbs;

import android.os.Bundle;

import com.tortatix.dospy.R;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.bbs.vo.ForumBrandResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAllForum extends AbsFragmentForum {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The title bar is shared by the tabs, so each tab sets its own menu when it becomes
        // visible.
        if (isVisibleToUser) {
            showTitleMenu();
        }
    }

    @Override
    protected void initTitleView() {
    }

    private void showTitleMenu() {
        useCoreTitleViewMenu(getResources().getString(R.string.bbs_name), false, new AllForumSearchClickListener(this), null);
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        RequestManager.getInstance(mActivity).signSessionParams(params);
        addRequest(Parsing.FORUM_LIST, params, new ForumBrandResultToken(this), this, true, 1);
    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object result, String tag) {
        super.updateViewForSuccess(parsing, result, tag);
        switch (parsing) {
            case FORUM_LIST:
                // A save task started by an earlier tap is cancelled before the list it came from
                // is replaced.
                if (forumTask != null) {
                    forumTask.cancel(true);
                }
                forumBrandResults.clear();
                forumBrandResults.addAll((List<ForumBrandResult>) result);
                // This second pass hands the adapter forumBrandResults itself, the list
                // openSubforum indexes, so taps map to the rows shown.
                super.updateViewForSuccess(parsing, forumBrandResults, tag);
                break;
            default:
        }
    }

    @Override
    protected void updateViewForFailed(Parsing parsing, String error) {
        switch (parsing) {
            // Only a CATEGORY failure while no boards are held shows the error page. The base
            // class still closes the spinner and shows the message.
            case CATEGORY:
                if (forumBrandResults.isEmpty()) {
                    showErrorView();
                }
                break;
        }
        super.updateViewForFailed(parsing, error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }
}
