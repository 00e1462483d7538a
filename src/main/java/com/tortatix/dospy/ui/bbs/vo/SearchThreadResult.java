package com.tortatix.dospy.ui.bbs.vo;

import java.util.List;

/**
 * One page of search results. The page numbers arrive as numeric strings.
 */
public class SearchThreadResult
{
    private String totalPage;
    private String currentPage;
    private List<Thread> threadList;

    public String getTotalPage()
    {
        return totalPage;
    }

    public String getCurrentPage()
    {
        return currentPage;
    }

    public List<Thread> getThreadList()
    {
        return threadList;
    }
}
