/*
 * Gson model for one page of a conversation's messages.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 与一个用户的聊天记录中的一页, 按时间先后排列
 */
public class MessageDetailData implements Serializable {

    @SerializedName("message_list")
    List<Message> messageList;

    /**
     * Page numbers arrive as ints here, unlike the string pages in DialogList.
     */
    @SerializedName("current_page")
    int currentPage;

    @SerializedName("total_page")
    int totalPage;

    public List<Message> getMessageList() {
        return messageList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
