package net.garsatix.instaroid.util;

import android.graphics.drawable.Animatable;

/**
 * Bridges the image-pipeline listener to LoadCallback; success and failure both report loaded.
 */
final class ImageLoadListener extends com.facebook.drawee.c.g<com.facebook.imagepipeline.h.f> {
        final LoadCallback callback;

        ImageLoadListener(LoadCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void a(String id, final com.facebook.imagepipeline.h.f imageInfo, final Animatable animatable) {
            super.a(id, imageInfo, animatable);
            // Runs after the base handler so its own bookkeeping finishes first.
            callback.onLoaded();
        }

        @Override
        public void b(String id, Throwable throwable) {
            // Failure also calls onLoaded, so callers stop waiting even when no image appears.
            super.b(id, throwable);
            callback.onLoaded();
        }
    }
