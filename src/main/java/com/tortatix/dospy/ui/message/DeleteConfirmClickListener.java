/*
 * Sends the delete request for one message once the user confirms, reaching the detail fragment
 * through the chain of owner fields.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;

import java.util.HashMap;
import java.util.Map;

class DeleteConfirmClickListener implements View.OnClickListener{

    final DeleteClickListener owner;

    DeleteConfirmClickListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pmids", String.valueOf(owner.owner.messageId));
        // The message id is both the pmids parameter and the extra argument passed to signParams.
        RequestManager.getInstance(owner.owner .getActivity()).signParams(params,
                String.valueOf(owner.owner.messageId));
        // The fragment is both the request owner and the response callback; the reply is parsed as
        // a raw CommonDataBean.
        owner.owner.addRequest(Parsing.MSG_DELETE, params, new DeleteTypeToken(this), owner.owner);
    }
}
