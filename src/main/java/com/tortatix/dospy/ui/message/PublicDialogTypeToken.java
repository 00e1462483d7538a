/*
 * Gson type token that lets the public dialog screen parse its list response as
 * CommonDataBean<DialogList>.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DialogList;

class PublicDialogTypeToken extends TypeToken<CommonDataBean<DialogList>>{

    final FragmentPublicDialog owner;

    PublicDialogTypeToken(FragmentPublicDialog owner) {
        this.owner = owner;
    }
}
