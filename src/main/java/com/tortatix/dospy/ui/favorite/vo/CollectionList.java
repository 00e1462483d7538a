/*
 * Holds one page of favourite threads; the fields use snake_case while the getters use camelCase,
 * and getSubJect returns the page's thread list.
 */
package com.tortatix.dospy.ui.favorite.vo;

import java.util.List;

/**
 * One page of favourite threads.
 */
public class CollectionList
{
    private int current_page;
    private int total_page;
    private List<CollectionThread> subject;

    public int getCurrentPage()
    {
        return current_page;
    }

    public int getTotalPage()
    {
        return total_page;
    }

    public List<CollectionThread> getSubJect()
    {
        return subject;
    }
}
