/*
 * Image-load callback that puts a finished bitmap into a RoundedImageView and skips null results,
 * so the icon keeps whatever it already showed.
 */
package com.igaworks.adpopcorn;

import android.graphics.Bitmap;

class RoundedImageBitmapCallback implements ImageLoader.ImageLoadCallback {
    final RoundedImageView imageView;
    final RewardDialog dialog;

    RoundedImageBitmapCallback(RewardDialog dialog, RoundedImageView imageView) {
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if(bitmap != null) this.imageView.setImageBitmap(bitmap);
    }
}
