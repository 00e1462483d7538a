/*
 * Gson-mapped detail of a public message or private message. Each field is bound to its JSON key
 * by @SerializedName and is read-only through getters; sender and receiver have both a display
 * name and a user field.
 */
package com.tortatix.dospy.ui.message.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 公共消息或私信的详情: 标题, 内容, 以及私信的收发双方
 */
public class PublicAndPrivateMessageDetailBean implements Serializable {
	/**
	 * The JSON keys match the field names exactly, so renaming a field in Java does not change
	 * which key it reads.
	 */
	@SerializedName("subject")
	String subject;
	@SerializedName("message")
	String message;
	@SerializedName("fromName")
	String fromName;
	@SerializedName("toName")
	String toName;
	@SerializedName("fromUser")
	String fromUser;
	@SerializedName("toUser")
	String toUser;

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	public String getFromName() {
		return fromName;
	}

	public String getToName() {
		return toName;
	}

	public String getFromUser() {
		return fromUser;
	}

	public String getToUser() {
		return toUser;
	}
}
