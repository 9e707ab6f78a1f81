package net.garsatix.instaroid.ui.media;

import android.view.View;

/**
 * Forwards star clicks to the controller's toggle, but drops them until the background favorite
 * check has set ready.
 */
class LikeClickListener implements View.OnClickListener {

    final StarController controller;

    LikeClickListener(StarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.ready)
            controller.toggle();
    }
}
