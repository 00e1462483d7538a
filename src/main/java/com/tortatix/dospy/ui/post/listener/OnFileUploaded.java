/*
 * Callback handed a list of Attach objects after an upload finishes; it returns an int.
 */
package com.tortatix.dospy.ui.post.listener;

import com.tortatix.dospy.model.Attach;

import java.util.List;

public interface OnFileUploaded {

    public int finishUpload(List<Attach> attachList);

}
