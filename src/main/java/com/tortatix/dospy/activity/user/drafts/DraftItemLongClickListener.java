/*
 * Long-press handler that maps the pressed row to its draft and asks DraftList to show the delete
 * confirmation for it.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.view.View;
import android.widget.AdapterView;

import com.tortatix.dospy.model.Drafts;

class DraftItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DraftList draftList;

    DraftItemLongClickListener(DraftList draftList) {
        this.draftList = draftList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same one-row header offset as the click handler: position 1 is drafts index 0.
        Drafts tempDraft = draftList.drafts.get(position - 1);
        draftList.confirmDeleteDraft(tempDraft);
        // Returning true consumes the long press, so a normal item click does not also fire.
        return true;
    }
}
