/*
 * Shows the real-name editing screen. initTitleView sets the title from real_name_title, and
 * onCreateView inflates fragment_modify_real_name and lets ViewInjector bind the edit text and
 * finish button from their LayoutId ids. initViews runs only after injection, so it can rely on
 * both fields being bound.
 */
package com.tortatix.dospy.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

public class FragmentModifyRealName extends FragmentBase {

    @LayoutId(layoutId = R.id.modify_real_name_edittext)
    private EditText realNameEdit;

    @LayoutId(layoutId = R.id.modify_real_name_finish_button)
    private Button finishButton;

    @Override
    protected void initTitleView() {
        final boolean mHasTitleBar = false;
        useCoreTitleViewBack(getResources().getString(R.string.real_name_title), mHasTitleBar, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_modify_real_name, container, false);
        ViewInjector.injectView(this, root);
        initViews();
        return root;
    }

    private void initViews() {
    }
}
