/*
 * Starts the system camera for the compose panel: after hiding the emotion panel and keyboard it
 * points the owner's photoFile at a new cache path, passes that file's uri as EXTRA_OUTPUT so the
 * photo is written there, and uses request code 7, the code pickResultPath reads back from
 * photoFile.
 */
package com.tortatix.dospy.ui.message.compose;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class CameraClickListener implements View.OnClickListener {
	final MessageSendPanel owner;
	
	CameraClickListener(MessageSendPanel owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.emotionPanel.setVisibility(View.GONE);
		owner.inputMethodManager.hideSoftInputFromWindow(
				owner.titleEdit.getWindowToken(), 2);

		String picPath = owner.buildPhotoPath();
		owner.photoFile = new File(picPath);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(owner.photoFile));
		owner.activity.startActivityForResult(intent, 7);
	}
	
}
