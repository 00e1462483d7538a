/*
 * Handles the take-photo choice of the avatar popup: it closes the popup, points a camera intent
 * at a new file held by the fragment, and starts the intent for a result, showing a toast when no
 * camera app can take it.
 */
package com.tortatix.dospy.activity.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

import java.io.File;

class FromPhotoClickListener implements android.view.View.OnClickListener {
    final UserInfoFragment fragment;

    FromPhotoClickListener(UserInfoFragment userInfoFragment) {
        fragment = userInfoFragment;
    }

    public void onClick(View view) {
        // The camera writes into photoFile, which the result with request code 7 then crops.
        fragment.popupWindow.dismiss();
        fragment.photoFile = new File(fragment.createPhotoPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.photoFile));
        try {
            fragment.startActivityForResult(intent, 7);
        } catch (ActivityNotFoundException e) {
            // With no camera app, startActivityForResult throws; catching it keeps the fragment
            // running, though photoFile stays set.
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.failed_to_open_camera));
        }
    }
}
