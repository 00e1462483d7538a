/*
 * Gson target holding the single is_favorite value as a string, read through getIsFavorite.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

public class isFavoriteBean {
    @SerializedName("is_favorite")
    public String is_favorite;

    public String getIsFavorite() {
        return is_favorite;
    }

}
