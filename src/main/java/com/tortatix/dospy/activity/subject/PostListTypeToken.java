/*
 * Gson TypeToken for List<Post>, letting the element type survive erasure; it holds the
 * SubjectDetailActivity that made it.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.Post;

import java.util.List;

@SuppressWarnings("serial")
class PostListTypeToken extends TypeToken<List<Post>> {
    final SubjectDetailActivity activity;

    PostListTypeToken(SubjectDetailActivity activity) {
        this.activity = activity;
    }
}
