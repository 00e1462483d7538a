/*
 * Orders Forum objects by favorite time, newest first: compare casts both arguments to Forum and
 * returns the second one's time minus the first one's.
 */
package com.tortatix.dospy.ui.bbs;

import com.tortatix.dospy.ui.bbs.vo.Forum;

import java.util.Comparator;

/**
 * 排序比较器.以收藏时间为比较值.
 */
class ForumFavoriteTimeComparator implements Comparator {
    final FragmentFavoriteForum fragment;

    ForumFavoriteTimeComparator(FragmentFavoriteForum fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFavoriteTime((Forum) o1, (Forum) o2);
    }

    public int compareFavoriteTime(Forum left, Forum another) {
        // For example, a left time of 5 and an another time of 9 give 4, a positive result, so the
        // forum with time 9 sorts first.
        return another.getFavoriteTime() - left.getFavoriteTime();
    }
}
