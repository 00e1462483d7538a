/*
 * Saves the image data of the item currently shown in the full-image screen, naming the file after
 * the last segment of the item's path; any failure is printed and reported with a toast.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class SaveImageClickListener implements android.view.View.OnClickListener
{
    final FullImageActivity activity;

    SaveImageClickListener(FullImageActivity fullImageActivity)
    {
        super();
        activity = fullImageActivity;
    }

    public void onClick(View view)
    {
        String path = activity.items.get(activity.currentIndex).path;
        try
        {
            // For path "/photos/abc" the file name is "abc.jpg"; a path with no slash is used
            // whole.
            activity.saveImage(activity.items.get(activity.currentIndex).imageData, path.substring(1 + path.lastIndexOf("/")) + ".jpg");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            ToastManager.getInstance(activity).show(activity.getResources().getString(R.string.photo_album_failed_to_save));
        }
    }
}
