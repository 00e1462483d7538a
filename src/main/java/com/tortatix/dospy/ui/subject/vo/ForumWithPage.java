/*
 * Holds one page of a forum's thread list. Page numbers and fid are strings, so callers must parse
 * them before using them as numbers.
 */
package com.tortatix.dospy.ui.subject.vo;

import com.tortatix.dospy.ui.bbs.vo.Thread;

import java.util.List;

/**
 * 版块帖子列表的一页; 页码与 fid 以数字字符串返回
 */
public class ForumWithPage {
    private String total_page;
    private String current_page;
    private String fid;
    private List<Thread> thread_list;

    public String getTotal_page() {
        return total_page;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getFid() {
        return fid;
    }

    public List<Thread> getThread_list() {
        return thread_list;
    }
}
