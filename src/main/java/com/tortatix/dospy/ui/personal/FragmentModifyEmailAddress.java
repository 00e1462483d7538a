/*
 * Lets the logged-in user change the email address. submitEmail hands the user id, token and new
 * address to RequestManager along with a parameter map, then queues a CHANGE_EMAIL request with
 * that map through addRequest. On success the address is stored on the application's user and
 * passed to SaveDospyUserTask. On failure the given reason is toasted.
 */
package com.tortatix.dospy.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.db.SaveDospyUserTask;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.util.HashMap;

public class FragmentModifyEmailAddress extends FragmentBase {

    /**
     * Read again in updateViewForSuccess, so its text at reply time is what gets stored.
     */
    @LayoutId(layoutId = R.id.modify_email_address_edittext)
    EditText emailEditText;

    @LayoutId(layoutId = R.id.modify_email_address_finish_button)
    private Button finishButton;

    @Override
    protected void initTitleView() {
        useCoreTitleViewBack(getResources().getString(R.string.email_address_title), false, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View initView = inflater.inflate(R.layout.fragment_modify_email_address, container, false);
        ViewInjector.injectView(this, initView);
        initListeners();
        return initView;
    }

    private void initListeners() {
        finishButton.setOnClickListener(new EmailSubmitClickListener(this));
    }

    /**
     * The user id and token come from the application's user, so a user must be logged in when
     * this runs.
     */
    final void submitEmail(String newEmail) {
        HashMap<String, String> signParams = new HashMap<String, String>();
        String userId = DospyApplication.getInstance().getUser().getUserId();
        String token = DospyApplication.getInstance().getUser().getToken();
        RequestManager.getInstance(mActivity).signEmailParams(signParams, userId, token, newEmail);
        addRequest(Parsing.CHANGE_EMAIL, signParams, new CommonEmailDataToken(this), this, true, 1);
    }


    @Override
    protected void updateViewForSuccess(Parsing parsing, Object result, String serverDate) {
        switch (parsing) {


            case CHANGE_EMAIL:
                // Stores the field's current text rather than the newEmail that was submitted. The
                // two differ if the field is edited while the request is out.
                mDospyApplication.getUser().setEmail(emailEditText.getText().toString());
                // The in-memory user is updated first, then handed to SaveDospyUserTask.
                new SaveDospyUserTask(mActivity).execute(mDospyApplication.getUser());
                ToastManager.getInstance(mActivity).show(getString(R.string.edit_successful));
                break;
        }
    }


    @Override
    protected void updateViewForFailed(Parsing parsing, String errorReason) {
        showEmailError(parsing, errorReason);
    }

    private void showEmailError(Parsing parsing, String errorReason) {

        // Only CHANGE_EMAIL shows a message; other parsings pass silently.
        switch (parsing) {

            case CHANGE_EMAIL:
                ToastManager.getInstance(mActivity).show(errorReason);
                break;
        }

    }
}
