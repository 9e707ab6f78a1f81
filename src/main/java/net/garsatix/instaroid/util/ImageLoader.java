package net.garsatix.instaroid.util;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import net.garsatix.instaroid.R;

public class ImageLoader {

    /**
     * Single-image load with a gray-colored placeholder and a 300 ms fade before the image
     * appears.
     */
    public static void loadImage(SimpleDraweeView iv, String url) {
	iv.setHierarchy(new com.facebook.drawee.e.c_2(iv.getResources())
		.a(300)
		.a(new ColorDrawable(iv.getResources().getColor(R.color.img_placeholder)))
		.s());
	iv.setImageURI(Uri.parse(url));
    }

    /**
     * Loads the thumbnail first and the full image over it; reusing the current controller avoids
     * rebuilding the view's state.
     */
    public static void loadImage(SimpleDraweeView iv, String strUrl, String strThumbnailUrl) {
	iv.setController(com.facebook.drawee.a.a.a_2.a()
		.c(com.facebook.imagepipeline.k.a_2.a(strUrl))
		.b(com.facebook.imagepipeline.k.a_2.a(strThumbnailUrl))
		.a(iv.getController())
		.h());
    }

    /**
     * Same as the two-url version, but reports to the callback once loading ends.
     */
    public static void loadImage(SimpleDraweeView iv, String strUrl, String strThumbnailUrl, LoadCallback callback) {
	iv.setController(com.facebook.drawee.a.a.a_2.a()
		.c(com.facebook.imagepipeline.k.a_2.a(strUrl))
		.b(com.facebook.imagepipeline.k.a_2.a(strThumbnailUrl))
		.a(iv.getController())
		.a(new ImageLoadListener(callback))
		.h());
    }

}
