/*
 * Callback delivering an int result code, a string request code and string data.
 */
package com.tortatix.dospy.activity.callback;

public interface ResultListener {

	void onResult(int resultCode, String requestCode, String data);

}
