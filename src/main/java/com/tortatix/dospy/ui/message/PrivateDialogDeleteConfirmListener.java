/*
 * Deletes the selected private dialogs after the user confirms, sending one MSG_DELETE request
 * that covers all of them.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class PrivateDialogDeleteConfirmListener implements View.OnClickListener{

    final PrivateDialogEditClickListener owner;

    PrivateDialogDeleteConfirmListener(PrivateDialogEditClickListener privateDialogEditClickListener) {
        owner = privateDialogEditClickListener;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> selection = owner.owner.dialogAdapter.getSelectedIds();
        // With nothing selected, only a toast is shown: no request is sent and showEdit is not
        // called.
        if (selection.size() == 0) {
            ToastManager.getInstance(owner.owner.getActivity()).show(
                    owner.owner.getString(R.string.toast_select_none));
            return;
        }
        Iterator iterator = selection.iterator();
        String pmids = "";
        // Ids are joined with a trailing comma, so a selection of "12" and "15" gives "12,15,".
        while (iterator.hasNext()) {
            pmids += (String) iterator.next() + ",";
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("pmids", pmids);
        // The joined string is both the pmids value and the extra argument passed to signParams.
        RequestManager.getInstance(owner.owner.getActivity()).signParams(params, pmids);
        owner.owner.addRequest(Parsing.MSG_DELETE, params, new PrivateDialogDeleteTypeToken(this), owner.owner);
        // showEdit(true) runs right after the request is queued, not when the response arrives.
        owner.owner.showEdit(true);
    }
}
