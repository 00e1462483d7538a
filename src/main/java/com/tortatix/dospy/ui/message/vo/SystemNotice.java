/*
 * A system notice that travels three ways: Gson fills it from server JSON using the snake-case
 * keys, ORMLite stores it as a table row keyed by nid, and Parcelable passes it between Android
 * components. Every field starts at 0 or an empty string, so a notice whose JSON lacks a key keeps
 * that default rather than null.
 */
package com.tortatix.dospy.ui.message.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 系统通知实体类
 * 
 *
 */
public class SystemNotice implements Parcelable, Serializable {

	/**
	 * Primary key of the ORMLite table, so two notices with the same nid map to the same row.
	 */
	@SerializedName("nid")
	@DatabaseField(id = true)
	int nid = 0;
	
	@SerializedName("message")
	@DatabaseField
	String message = "";
	
	@SerializedName("dateline")
	@DatabaseField
	String dateline= "";
	
	@SerializedName("typeid")
	@DatabaseField
	int typeid = 0;
	
	@SerializedName("is_new")
	@DatabaseField
	int is_new = 0;
	
	@SerializedName("uid")
	@DatabaseField
	String uid= "";
	
	/**
	 * No-argument constructor, which ORMLite needs to build instances when reading rows and
	 * through which Gson keeps the field defaults.
	 */
	public SystemNotice() {
		
	}
	
	public SystemNotice(int nid, String message, String dateline, int typeid,
			int is_new, String uid) {
		super();
		this.nid = nid;
		this.message = message;
		this.dateline = dateline;
		this.typeid = typeid;
		this.is_new = is_new;
		this.uid = uid;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}


	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order int, String, String, int, int, String must match the read order in
		// CREATOR, which feeds the six-argument constructor in its parameter order; changing one
		// without the others shifts values into the wrong fields.
		dest.writeInt(nid);
		dest.writeString(message);
		dest.writeString(dateline);
		dest.writeInt(typeid);
		dest.writeInt(is_new);
		dest.writeString(uid);
	}

	public static final Parcelable.Creator<SystemNotice> CREATOR = new Parcelable.Creator<SystemNotice>() {
		@Override
		public SystemNotice createFromParcel(Parcel source) {
			return new SystemNotice(source.readInt(), source.readString(),
					source.readString(), source.readInt(), source.readInt(),
					source.readString());
		}

		@Override
		public SystemNotice[] newArray(int size) {
			return new SystemNotice[size];
		}
	};

	

	@Override
	public String toString() {
		return "SystemNotice{" +
				"nid=" + nid +
				", message='" + message + '\'' +
				", dateline='" + dateline + '\'' +
				", typeid=" + typeid +
				", is_new=" + is_new +
				", uid='" + uid + '\'' +
				'}';
	}
}
