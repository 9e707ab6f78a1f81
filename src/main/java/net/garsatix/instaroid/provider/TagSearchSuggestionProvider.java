package net.garsatix.instaroid.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Recent tag queries, offered as suggestions in the tag search.
 */
public class TagSearchSuggestionProvider extends SearchRecentSuggestionsProvider {

    public TagSearchSuggestionProvider() {
        setupSuggestions("net.garsatix.instaroid.provider.TagSearchSuggestionProvider", DATABASE_MODE_QUERIES);
    }
}
