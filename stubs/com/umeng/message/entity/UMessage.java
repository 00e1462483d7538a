/*
 * Stand-in for Umeng push's UMessage (not served here): one push as Umeng sends it,
 * {"msg_id", "display_type", "body": {"ticker", "title", "text", "custom"}}.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
	public String ticker;
	public String title;
	public String text;
	public String custom;

	public UMessage(JSONObject json) throws JSONException {
		JSONObject body = json.getJSONObject("body");
		ticker = body.optString("ticker");
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
	}
}
