/*
 * A Fresco controller listener that calls its LoadCallback when an image request ends.
 */
package net.garsatix.instaroid.util;

import android.graphics.drawable.Animatable;

final class ImageLoadListener extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
        final LoadCallback callback;

        ImageLoadListener(LoadCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void onFinalImageSet(String id, final com.facebook.imagepipeline.image.ImageInfo imageInfo, final Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            callback.onLoaded();
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            // Failure calls the same onLoaded, so a callback cannot tell success from failure; the
            // throwable is not passed on.
            callback.onLoaded();
        }
    }
