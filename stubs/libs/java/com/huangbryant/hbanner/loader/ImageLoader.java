// Stand-in for HBanner (com.huangbryant.hbanner.loader.ImageLoader), written here: makes and fills one
// image view per banner slot; position is the 0-based index in the images list.
package com.huangbryant.hbanner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView, int position);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
