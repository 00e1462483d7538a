/* Stand-in for the "plus" extension of Volley (not served by any registry): an image listener that shows a default image, then the loaded one, or an error image. */
package com.android.volley.plus;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public final class TransitionImageListener implements ImageLoader.ImageListener {
    private final ImageView view;
    private final int defaultImage;
    private final int errorImage;

    private TransitionImageListener(ImageView view, int defaultImage, int errorImage) {
        this.view = view;
        this.defaultImage = defaultImage;
        this.errorImage = errorImage;
    }

    public static TransitionImageListener obtain(ImageView view, int defaultImage, int errorImage) {
        return new TransitionImageListener(view, defaultImage, errorImage);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else if (defaultImage != 0) {
            view.setImageResource(defaultImage);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (errorImage != 0) {
            view.setImageResource(errorImage);
        }
    }
}
