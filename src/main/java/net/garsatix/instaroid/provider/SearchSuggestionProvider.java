package net.garsatix.instaroid.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Recent user queries, offered as suggestions in the user search.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

    public SearchSuggestionProvider() {
        setupSuggestions("net.garsatix.instaroid.provider.SearchSuggestionProvider", DATABASE_MODE_QUERIES);
    }
}
