/*
 * Hosts tag search in R.id.content. A link opened into this activity, either at launch or through
 * onNewIntent, goes straight to searchTag. ACTION_SEARCH intents are instead fed into the
 * action-bar SearchView and handled by its query listener. The query field is saved with the
 * instance state, and onCreateOptionsMenu uses it to decide whether to post ExpandOnPostRunnable
 * or to leave the field blank.
 */
package net.garsatix.instaroid.ui;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import net.garsatix.instaroid.ActivityTheme;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.provider.TagRecentSuggestions;
import net.garsatix.instaroid.util.DeviceUtils;

public class TagSearchActivity extends BaseActivity {

	String query;
	SearchView searchView;
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void applySearchableInfo(SearchView searchView) {
		// Skipped before Froyo. Otherwise the SearchView is bound to this activity's searchable
		// configuration, so a submit the query listener doesn't consume is sent as an
		// ACTION_SEARCH intent.
		if (!DeviceUtils.hasFroyo()) return;
		
		SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
		if (searchManager != null) searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	}
	
	protected void saveRecentQuery(String query) {
		// Records the query in the tag suggestions store, under an authority separate from the one
		// user search uses.
		TagRecentSuggestions suggestions = new TagRecentSuggestions(this,
				"net.garsatix.instaroid.provider.TagSearchSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
		suggestions.saveRecentQuery(query, null); //하나의 line이 되도록 null
	}

	public void searchTag(String q) {
		query = q;

		FragmentManager manager = getSupportFragmentManager();
		 TagSearchFragment fragment = TagSearchFragment.forQuery(query);
		 // The fragment is added when the container is empty and replaced otherwise, so
		 // R.id.content holds one search fragment at a time.
		 if (manager.findFragmentById(R.id.content) == null) {
			 manager.beginTransaction().add(R.id.content, fragment).commit();
		 } else {
			 manager.beginTransaction().replace(R.id.content, fragment).commit();
		 }
		 
    	// For q "cat" the tracked path is "/search_tags?q=cat".
    	trackPageView("/search_tags?q=" + q); //$NON-NLS-1$
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Search Tags");
		setContentView(R.layout.default_ad);
		ActivityTheme.apply(this);
		
		// A fresh start with a link searches at once, and a fresh start without one shows an empty
		// search fragment. A recreation only reads the query back, because the fragment manager
		// restores the fragment itself.
		if (savedInstanceState == null && getIntent().getData() != null) {
			// an opened #tag link names the tag in the last part of its path
			searchTag(getIntent().getData().getLastPathSegment());
		} else if (savedInstanceState == null) {
			TagSearchFragment fragment = TagSearchFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
		} else {
			query = savedInstanceState.getString("query"); //$NON-NLS-1$
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.search_users, menu);
		
		final MenuItem searchItem = menu.findItem(R.id.action_search);
		// Expanded right away so the search field is open as soon as the screen shows.
		MenuItemCompat.expandActionView(searchItem);
		MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandListener(this));
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(getString(R.string.tag));
		
		applySearchableInfo(searchView);

		// A non-empty query (restored, or taken from a link) is handed to a runnable posted to run
		// after the current UI pass. An empty one leaves the field blank and unfocused.
		if (!TextUtils.isEmpty(query)) {
			searchView.post(new ExpandOnPostRunnable(this, searchItem));
		} else {
			searchView.setQuery(query, false);
			searchView.clearFocus();
		}
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		return true;
	}
	
	@Override
	protected void onDestroy() {
		ActivityTheme.release(this);
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			// Before the menu exists searchView is null and the search is dropped. setQuery with
			// submit true hands the text to the query listener as a submitted query.
			if (searchView != null) {
				searchView.setQuery(query, true);
				searchView.clearFocus();
			}
		} else if (intent.getData() != null) {
			// a #tag link opened from this screen's own pager reaches it here (singleTop)
			closePager();
			searchTag(intent.getData().getLastPathSegment());
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Read back in onCreate when the activity is recreated.
		outState.putString("query", query); //$NON-NLS-1$
	}
	

}
