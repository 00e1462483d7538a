/*
 * Holds the counts of new notices and new messages returned by the server, mapped by Gson from the
 * notice_new and message_new keys.
 */
package com.tortatix.dospy.ui.message.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 新通知数与新消息数
 * 
 *
 */
public class CheckNewMessageBean {
	@SerializedName("notice_new")
	int notice_new;
	@SerializedName("message_new")
	int message_new;
	public CheckNewMessageBean(int notice_new, int message_new) {
		super();
		this.notice_new = notice_new;
		this.message_new = message_new;
	}
	public int getNotice_new() {
		return notice_new;
	}
	public void setNotice_new(int notice_new) {
		this.notice_new = notice_new;
	}
	public int getMessage_new() {
		return message_new;
	}
	public void setMessage_new(int message_new) {
		this.message_new = message_new;
	}



	@Override
	public String toString() {
		// Prints message_new before notice_new, the reverse of field order: 3 notices and 5
		// messages print as CheckNewMessageBean{message_new=5, notice_new=3}.
		return "CheckNewMessageBean{" +
				"message_new=" + message_new +
				", notice_new=" + notice_new +
				'}';
	}
}
