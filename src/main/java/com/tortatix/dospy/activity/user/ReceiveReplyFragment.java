/*
 * List fragment built on CommonListFragment, overriding its page-loading, adapter-creating and
 * item-click hooks, with a replyList of Subject items held for the list's contents.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tortatix.dospy.activity.common.CommonListFragment;
import com.tortatix.dospy.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ReceiveReplyFragment
 * @Description: 回复主题
 * 
 */
public class ReceiveReplyFragment extends CommonListFragment {

	/**
	 * Protected, so subclasses can fill or read the same list.
	 */
	protected List<Subject> replyList = new ArrayList<Subject>();

	@Override
	protected void loadData(int page) {

	}

	@Override
	protected BaseAdapter createAdapter() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
