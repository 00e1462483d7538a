/*
 * A bottom-bar page that shows a fixed title and inflates a static layout, with no data loading of
 * its own.
 */
package com.tortatix.dospy.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;

/**
 * 底部活动页
 */
public class FragmentCoreActive extends FragmentBase {

    @Override
    protected void initTitleView() {
        useCoreTitleViewMenu(getString(R.string.activity_name), false, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class runs its setup first; its returned view is discarded in favour of this
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.core_active, container, false);
    }
}
