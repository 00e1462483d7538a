/*
 * Serializable callback that receives the type, code and name of a tapped emotion.
 */
package com.tortatix.dospy.ui.post.listener;

import java.io.Serializable;

public interface IEmotionClickListener extends Serializable {

    public void onEmotionClick(int type, String code, String name);

}
