/*
 * Gson type token for CommonDataBean<Post>, created by PostEditRunnable for the edit request and
 * holding that runnable.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.Post;

class PostEditTypeToken extends TypeToken<CommonDataBean<Post>> {

    final PostEditRunnable owner;

    PostEditTypeToken(PostEditRunnable owner) {
        this.owner = owner;
    }

}
