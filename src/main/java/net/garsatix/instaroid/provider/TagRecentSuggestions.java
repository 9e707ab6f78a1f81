/*
 * Records recent tag queries; it only passes its context, authority and mode through to
 * SearchRecentSuggestions.
 */
package net.garsatix.instaroid.provider;

import android.content.Context;
import android.provider.SearchRecentSuggestions;

public class TagRecentSuggestions extends SearchRecentSuggestions {

    public TagRecentSuggestions(Context context, String authority, int mode) {
        super(context, authority, mode);
    }
}
