package com.tortatix.dospy.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

/**
 * Gson type of the reply to FragmentCollectNews's delete, read without a typed payload.
 */
class CollectNewsDeleteListener extends TypeToken<CommonDataBean> {
    CollectNewsDeleteListener(FragmentCollectNews news) {
    }
}
