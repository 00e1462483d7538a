/*
 * Drives the edit and delete buttons of the collect fragment by view id: edit enters edit mode and
 * selects everything, and delete opens a confirmation dialog whose confirm and cancel buttons get
 * CollectDeleteClickListener and CollectCancelClickListener, both built around this listener.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.bbs.adapter.CollectForumAdapter;

import java.util.ArrayList;

class CollectEditClickListener implements View.OnClickListener {

    final FragmentCollectForum fragment;

    CollectEditClickListener(FragmentCollectForum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit) {
            // 进入编辑模式
            fragment.showEdit(false);

            // 初始化选择全部的控件
            if (fragment.collectAdapter == null) {
                // An empty adapter is created when none exists, so that selectAll and
                // initChooseAll below always have an adapter to act on.
                fragment.collectAdapter = new CollectForumAdapter(new ArrayList<>(),
                        fragment.mActivity);
            }

            fragment.selectAll(true);
            fragment.initChooseAll();
        } else if (view.getId() == R.id.delete) {
            // 删除
            fragment.showConfirmDialog(fragment.getString(R.string.delete_tip),
                    fragment.getString(R.string.ensure), new CollectDeleteClickListener(this), fragment.getString(R.string.cancel), new CollectCancelClickListener(this));
        }
    }
}
