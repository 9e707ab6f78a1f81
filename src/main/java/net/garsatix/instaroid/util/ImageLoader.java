/*
 * Loads remote images into Fresco drawee views. The two-argument form replaces the view's
 * hierarchy to add a fading placeholder colour; the others build a controller that shows a
 * low-resolution thumbnail until the full image arrives, optionally reporting completion to a
 * LoadCallback.
 */
package net.garsatix.instaroid.util;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import net.garsatix.instaroid.R;

public class ImageLoader {

    public static void load(SimpleDraweeView iv, String url) {
	// A new hierarchy is built on each call, with a 300 ms fade over the img_placeholder colour.
	iv.setHierarchy(new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(iv.getResources())
		.setFadeDuration(300)
		.setPlaceholderImage(new ColorDrawable(iv.getResources().getColor(R.color.img_placeholder)))
		.build());
	iv.setImageURI(Uri.parse(url));
    }

    public static void load(SimpleDraweeView iv, String url, String thumbnailUrl) {
	iv.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
		.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(url))
		.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(thumbnailUrl))
		.setOldController(iv.getController())
		.build());
    }

    public static void load(SimpleDraweeView iv, String url, String thumbnailUrl, LoadCallback callback) {
	iv.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
		.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(url))
		.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(thumbnailUrl))
		.setOldController(iv.getController())
		.setControllerListener(new ImageLoadListener(callback))
		.build());
    }

}
