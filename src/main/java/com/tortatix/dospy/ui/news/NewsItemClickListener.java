/*
 * Opens the news detail screen for a tapped list row, passing the item's id under "news_id" and
 * its title picture under "news_photo_url".
 */
package com.tortatix.dospy.ui.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.util.Logger;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentCoreNewsList fragment;

    NewsItemClickListener(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = ActivityDospyBase.createIntent(fragment.mActivity, FragmentCoreNewsDetail.class);
        // The row position maps to mNewsList as position - 1 + mTopOffset. With the slideshow
        // header attached, mTopOffset is -1, so position 3 gives index 1; without it, position 3
        // gives index 2.
        intent.putExtra("news_id", fragment.mNewsList.get(position - 1 + fragment.mTopOffset).getId());
        intent.putExtra("news_photo_url", fragment.mNewsList.get(position - 1 + fragment.mTopOffset).getTitlePic());
        Logger.debug(fragment.TAG, "mNewsList：" + fragment.mNewsList.get(position - 1 + fragment.mTopOffset).getId());
        fragment.getActivity().startActivity(intent);
    }
}
