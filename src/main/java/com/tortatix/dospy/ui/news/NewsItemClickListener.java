package com.tortatix.dospy.ui.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.util.Logger;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentCoreNewsList list;

    NewsItemClickListener(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = ActivityDospyBase.createIntent(list.mActivity, FragmentCoreNewsDetail.class);
        intent.putExtra("news_id", list.mNewsList.get(position - 1 + list.mTopOffset).getId());
        intent.putExtra("news_photo_url", list.mNewsList.get(position - 1 + list.mTopOffset).getTitlePic());
        Logger.debug(list.TAG, "mNewsList：" + list.mNewsList.get(position - 1 + list.mTopOffset).getId());
        list.getActivity().startActivity(intent);
    }
}
