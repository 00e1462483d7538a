/*
 * Opens the app's photo album for the compose panel: it hides the emotion panel, ignores taps with
 * a toast while the owner's albumOpening flag is set, hides the soft keyboard, points the owner's
 * photoFile at a fresh cache path and starts FragmentPhotoAlbum for result with request code 8.
 */
package com.tortatix.dospy.ui.message.compose;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.post.FragmentPhotoAlbum;
import com.tortatix.dospy.util.ToastManager;

import java.io.File;

class AlbumClickListener implements View.OnClickListener {
	final MessageSendPanel owner;
	
	AlbumClickListener(MessageSendPanel owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.emotionPanel.setVisibility(View.GONE);
		if (owner.albumOpening) {
			ToastManager.getInstance(owner.activity).show(
					"相册正在启动中...");
			return;
		}

		// The flag is raised before launching and only MessageSendPanel.setAlbumOpening lowers it,
		// so taps until then just show the toast.
		owner.albumOpening = true;
		owner.inputMethodManager.hideSoftInputFromWindow(
				owner.titleEdit.getWindowToken(), 2);
		String picPath = owner.buildPhotoPath();
		// The album result comes back as a uri, and pickResultPath saves its sampled copy into
		// this file for request code 8.
		owner.photoFile = new File(picPath);
		Intent intent = new Intent(owner.activity,
				FragmentPhotoAlbum.class);
		try {
			owner.activity.startActivityForResult(intent, 8);
		} catch (ActivityNotFoundException e) {
			ToastManager.getInstance(owner.activity).show(
					owner.activity.getResources().getString(
							R.string.system_no_picture_factory));
		}
	}
	
}
