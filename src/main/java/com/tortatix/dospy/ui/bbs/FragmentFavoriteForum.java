/*
 * Tab of recently used boards, read from the local database rather than the server. Each time the
 * tab becomes visible, its title menu is set and the boards are reloaded and sorted with
 * ForumFavoriteTimeComparator. The adapter is created on the first load and given each new list
 * after that. The list shows an image instead of rows when it is empty.
 */
package com.tortatix.dospy.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.ui.bbs.adapter.SubforumAdapter;
import com.tortatix.dospy.ui.bbs.vo.Forum;

import java.util.Collections;
import java.util.List;

public class FragmentFavoriteForum extends FragmentBase {
    private ListView listView;
    private ImageView emptyView;
    private SubforumAdapter adapter;
    /**
     * Replaced on every load with a fresh list from the database.
     */
    List<Forum> favoriteForums;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloading on every visibility change picks up boards used on other screens since the
        // last view.
        if (isVisibleToUser) {
            setupTitleMenu();
            loadFavorites();
        }
    }

    @Override
    protected void initTitleView() {
    }

    private void setupTitleMenu() {
        useCoreTitleViewMenu(getResources().getString(R.string.bbs_name), false, new FavoriteForumSearchClickListener(this), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is attached by the fragment machinery.
        View contentView = inflater.inflate(R.layout.fragment_favorite_forum, null, false);
        initViews(contentView);
        return contentView;
    }

    protected void initViews(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.listview);
        emptyView = (ImageView) contentView.findViewById(R.id.no_record);
        // The list shows this image in place of rows whenever the adapter has no items.
        listView.setEmptyView(emptyView);
    }

    private void loadFavorites() {
        favoriteForums = DBInstance.getInstance(mActivity).getAllFavoriteForum();
        Collections.sort(favoriteForums, new ForumFavoriteTimeComparator(this));
        // The first load builds the adapter without icons; later loads only swap its data.
        if (adapter == null) {
            adapter = new SubforumAdapter(favoriteForums, mActivity);
            adapter.setShowIcons(false);
            listView.setAdapter(adapter);
        } else {
            adapter.setForums(favoriteForums);
        }
        // Set again on each load, replacing the previous click listener.
        listView.setOnItemClickListener(new FavoriteForumItemClickListener(this));
    }
}
