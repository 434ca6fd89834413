/*
 * Image-load callback that puts a finished bitmap into a plain ImageView and skips null results,
 * so the view keeps whatever it already showed.
 */
package com.igaworks.adpopcorn;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewBitmapCallback implements ImageLoader.ImageLoadCallback {
    final ImageView imageView;
    final RewardDialog dialog;

    ImageViewBitmapCallback(RewardDialog dialog, ImageView imageView) {
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if(bitmap != null) this.imageView.setImageBitmap(bitmap);
    }
}
