package net.garsatix.instaroid.ui;

import java.util.Comparator;

import net.garsatix.instaroid.io.model.Media;

/**
 * Orders media by their like count, highest first.
 */
class LikesComparator implements Comparator<Media> {

    @Override
    public int compare(Media a, Media b) {
        return b.getLikesTotalCount() - a.getLikesTotalCount();
    }
}
