package com.tortatix.dospy.ui.news;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.util.Logger;

class TopicNewsClickListener implements View.OnClickListener {
    final FragmentCoreNewsList list;

    TopicNewsClickListener(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityDospyBase.createIntent(list.mActivity, FragmentCoreNewsDetail.class);
        intent.putExtra("news_id", list.mTopicNewsList.get(list.mCurrentIndex % list.mTopicNewsList.size()).getId());
        Logger.debug(list.TAG, "mTopicNewsList：" + list.mTopicNewsList.get(list.mCurrentIndex % list.mTopicNewsList.size()).getId());
        list.getActivity().startActivity(intent);
    }
}
