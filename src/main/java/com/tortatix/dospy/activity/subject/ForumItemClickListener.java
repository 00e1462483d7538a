/*
 * Handles a tap on a row of the sub-forum drop-down: it looks up the Forum at that position,
 * passes its int fid as a String and its title to the drop-down's listener if one is set, and then
 * closes the popup.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;
import android.widget.AdapterView;

import com.tortatix.dospy.model.Forum;

class ForumItemClickListener implements AdapterView.OnItemClickListener
{
    final SubForumDropDown dropDown;

    ForumItemClickListener(SubForumDropDown dropDown)
    {
        this.dropDown = dropDown;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
    {
        Forum forum = dropDown.forums.get(position);

        if (dropDown.listener != null)
        {
            dropDown.listener.onForumSelected(String.valueOf(forum.getFid()), forum.getTitle());
        }

        dropDown.popupWindow.dismiss();
    }
}
