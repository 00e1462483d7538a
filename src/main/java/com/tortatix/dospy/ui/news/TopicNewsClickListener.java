/*
 * Opens the news detail screen for the slideshow topic currently shown, passing its id under
 * "news_id".
 */
package com.tortatix.dospy.ui.news;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.util.Logger;

class TopicNewsClickListener implements View.OnClickListener {
    final FragmentCoreNewsList fragment;

    TopicNewsClickListener(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityDospyBase.createIntent(fragment.mActivity, FragmentCoreNewsDetail.class);
        // mCurrentIndex is a virtual page, so it is reduced modulo the topic count; with 4 topics,
        // page 2001 maps to item 1.
        intent.putExtra("news_id", fragment.mTopicNewsList.get(fragment.mCurrentIndex % fragment.mTopicNewsList.size()).getId());
        Logger.debug(fragment.TAG, "mTopicNewsList：" + fragment.mTopicNewsList.get(fragment.mCurrentIndex % fragment.mTopicNewsList.size()).getId());
        fragment.getActivity().startActivity(intent);
    }
}
