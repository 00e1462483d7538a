/*
 * Serializable callback that reacts to a shown fragment's tag and toggles the reside menu.
 */
package com.tortatix.dospy.ui.bbs.listener;

import java.io.Serializable;

public interface ISpread extends Serializable
{

    public void affect(String fragmentTag);


    public void showOrDismissResideMenu(boolean isShowOrNot);


}
