package net.garsatix.instaroid.ui.media;

import android.content.Intent;
import android.view.View;

/**
 * Shares the link of the page's media as text.
 */
class ShareClickListener implements View.OnClickListener {
    final MediaInfoFragment owner;

    ShareClickListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, owner.media.getLink());
        owner.startActivity(Intent.createChooser(intent, null));
    }
}
