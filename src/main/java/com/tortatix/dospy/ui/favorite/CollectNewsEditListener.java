package com.tortatix.dospy.ui.favorite;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

/**
 * The title's edit and delete buttons of FragmentCollectNews. Edit turns select mode on; delete
 * asks first, and cancelling leaves select mode.
 */
class CollectNewsEditListener implements View.OnClickListener {
    final FragmentCollectNews news;

    CollectNewsEditListener(FragmentCollectNews news) {
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit) {
            news.showEdit(false);
            news.adapter.setSelectMode(true);
            news.setChooseAllVisible(true);
            news.initChooseAll();
        } else if (v.getId() == R.id.delete) {
            news.showConfirmDialog(news.getString(R.string.delete_tip), news.getString(R.string.ensure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (news.adapter.getSelectedThreads().isEmpty()) {
                        ToastManager.getInstance(news.getActivity()).show(news.getString(R.string.toast_select_none));
                    } else {
                        news.showEdit(true);
                        news.deleteSelected();
                    }
                }
            }, news.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    news.enterEditMode();
                }
            });
        }
    }
}
