/*
 * Data holder for one page of a collected-forum listing: the current page, the total page count
 * and that page's CollectForum entries. The snake_case fields are package-private and read through
 * camel-case accessors. The list has a getter but no setter, so only the three-argument
 * constructor or same-package code sets it.
 */
package com.tortatix.dospy.ui.bbs.vo;

import java.util.List;

public class ForumList
{
    int current_page;
    int total_page;
    List<CollectForum> forum_list;


    public ForumList()
    {

    }

    public ForumList(int current_page, int total_page, List<CollectForum> forum_list)
    {
        this.current_page = current_page;
        this.total_page = total_page;
        this.forum_list = forum_list;
    }


    @Override
    public String toString()
    {
        return "ForumList{" +
                "current_page=" + current_page +
                ", total_page=" + total_page +
                ", forum_list=" + forum_list +
                '}';
    }

    public int getCurrentPage()
    {
        return current_page;
    }

    public void setCurrentPage(int current_page)
    {
        this.current_page = current_page;
    }

    public int getTotalPage()
    {
        return total_page;
    }

    public void setTotalPage(int total_page)
    {
        this.total_page = total_page;
    }

    public List<CollectForum> getForum_list()
    {
        return forum_list;
    }
}
