package net.garsatix.instaroid.ui.media;

import android.content.DialogInterface;

/**
 * Runs the picked media option; the image and video option lists share their order: open link,
 * save, open.
 */
class MediaOptionsClickListener implements DialogInterface.OnClickListener {
    final MediaInfoFragment owner;

    MediaOptionsClickListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean video = owner.media.isVideo();
        switch (which) {
            case 0:
                owner.openLink();
                break;
            case 1:
                if (video) owner.downloadVideo();
                else owner.downloadImage();
                break;
            case 2:
                if (video) owner.openVideo();
                else owner.openImage();
                break;
        }
    }
}
