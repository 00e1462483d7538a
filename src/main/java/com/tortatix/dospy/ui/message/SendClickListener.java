/*
 * Validates the compose form and sends a message with MSG_SEND. Recipient, title and content go
 * into the signed parameters only when every check passes; otherwise a toast names the first check
 * that failed.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

class SendClickListener implements View.OnClickListener{

    final FragmentMessageSend owner;

    SendClickListener(FragmentMessageSend owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        // In reply mode the recipient and title are not read from the inputs; the values already
        // held in the owner's fields are used.
        if (owner .mDoWhat.equals("reply")) {
            params.put("content", owner.mContentView.getText().toString());
        } else {
            owner .mToUser = owner .mUserView.getText().toString();
            owner .mTitle = owner .mTitleView.getText().toString();
            params.put("content", owner.mContentView.getText().toString());
        }

        // Checks run in this order and stop at the first failure: empty recipient, empty title,
        // empty content, then a title or content of exactly "0".
        if (StringUtils.isEmpty(owner .mToUser)) {
            ToastManager.getInstance(owner .mActivity).show(
                    owner .getString(R.string.name_can_not_empty));
        }else if (StringUtils.isEmpty(owner .mTitle)) {
            ToastManager.getInstance(owner .mActivity).show(
                    owner .getString(R.string.title_can_not_empty));
        }else if (StringUtils.isEmpty(owner .mContentView.getText().toString())) {
            ToastManager.getInstance(owner .mActivity).show(
                    owner .getString(R.string.content_can_not_empty));
        }else if (owner .mTitle.equals("0")) {
            ToastManager.getInstance(owner .mActivity).show(
                    owner .getString(R.string.title_cannot_input_only_zero));
        }
        else if (owner .mContentView .getText().toString()
                .equals("0")) {
            ToastManager.getInstance(owner .mActivity).show(
                    owner .getString(R.string.content_cannot_input_only_zero));
        }
        else{
            // "您" ("you") stands for the current user, so send the own nickname instead
            if (owner .mToUser.equals("您"))
                owner .mToUser = owner .mDospyApplication.getUser()
                        .getNickname();
            params.put("username", owner .mToUser);
            params.put("subject", owner .mTitle);
            // signParams receives recipient, title and content in that order, after the nickname
            // substitution, so it gets the same name that goes into the parameters.
            RequestManager.getInstance(owner .getActivity()).signParams(params, owner .mToUser, owner .mTitle, owner .mContentView.getText()
                    .toString());
            // The owner fragment handles the response.
            owner.addRequest(Parsing.MSG_SEND, params, new SendTypeToken(this), owner);
        }
    }
}
