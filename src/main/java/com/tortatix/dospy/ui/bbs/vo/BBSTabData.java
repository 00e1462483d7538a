/*
 * Serializable holder for one forum tab's title, Parsing request type, request parameters, page
 * fragment and icon resource id, read through plain getters; BBSTabAdapter uses the title and
 * fragment.
 */
package com.tortatix.dospy.ui.bbs.vo;

import android.support.v4.app.Fragment;

import com.tortatix.dospy.server.net.Parsing;

import java.io.Serializable;
import java.util.HashMap;

public class BBSTabData implements Serializable {

    public String title;
    public Parsing parsingType;
    /**
     * Request parameters keyed by name; null unless set, since no constructor fills it.
     */
    public HashMap<String, String> params;
    public Fragment fragment;
    public int iconResId;

    public String getTitle() {
        return title;
    }

    public Parsing getParsingType() {
        return parsingType;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getIconResId() {
        return iconResId;
    }
}
