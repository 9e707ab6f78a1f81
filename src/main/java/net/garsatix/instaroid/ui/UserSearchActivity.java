/*
 * Hosts user search in R.id.content. On a fresh start, a user name taken from the opened link goes
 * straight to searchUser; without one, an empty UserSearchFragment is shown. ACTION_SEARCH intents
 * from onNewIntent are fed into the action-bar SearchView and handled by UserQueryListener. The
 * query field, set only by searchUser, is saved with the instance state, and onCreateOptionsMenu
 * uses it to choose between posting UserExpandOnPostRunnable and leaving the field blank.
 */
package net.garsatix.instaroid.ui;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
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
import net.garsatix.instaroid.util.DeviceUtils;

public class UserSearchActivity extends BaseActivity {

	String query;
	SearchView searchView;
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void applySearchableInfo(SearchView searchView) {
		// Skipped before Froyo. Otherwise the SearchView uses this activity's searchable
		// configuration, so an unconsumed submit becomes an ACTION_SEARCH intent.
		if (!DeviceUtils.hasFroyo()) return;
		
		SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
		if (searchManager != null) searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	}
	
	protected void saveRecentQuery(String query) {
		// Uses the platform SearchRecentSuggestions with the user search authority.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
				"net.garsatix.instaroid.provider.SearchSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
		suggestions.saveRecentQuery(query, null); //하나의 line이 되도록 null
	}

	public void searchUser(String q) {
		query = q;

		FragmentManager manager = getSupportFragmentManager();
		 UserSearchFragment fragment = UserSearchFragment.forQuery(query);
		 // The fragment is added the first time and replaced after that, so only one result
		 // fragment sits in R.id.content.
		 if (manager.findFragmentById(R.id.content) == null) {
			 manager.beginTransaction().add(R.id.content, fragment).commit();
		 } else {
			 manager.beginTransaction().replace(R.id.content, fragment).commit();
		 }
		 
    	// For q "someuser" the tracked path is "/search_users?q=someuser".
    	trackPageView("/search_users?q=" + q); //$NON-NLS-1$
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.search);
		setContentView(R.layout.default_ad);
		ActivityTheme.apply(this);
		
		if (savedInstanceState == null) {
			Uri data = getIntent().getData();
			// This local shadows the field; the field is set only when searchUser runs.
			String query = null;
			// the user name is the fourth "/"-separated part of the opened link, when it has one
			String[] parts = data == null ? new String[0] : data.toString().split("/");
			if (parts.length > 3) query = parts[3];
			if (!TextUtils.isEmpty(query)) {
				searchUser(query);
			} else {
				UserSearchFragment fragment = UserSearchFragment.newInstance();
				getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
			}
		} else {
			// On recreation only the query is restored; the fragment manager brings back the
			// fragment itself.
			query = savedInstanceState.getString("query"); //$NON-NLS-1$
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.search_users, menu);
		
		final MenuItem searchItem = menu.findItem(R.id.action_search);
		// Expanded right away so the search field is open when the screen shows.
		MenuItemCompat.expandActionView(searchItem);
		MenuItemCompat.setOnActionExpandListener(searchItem, new UserExpandListener(this));
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(getString(R.string.user_name));
		
		applySearchableInfo(searchView);

		// A non-empty query is handed to a runnable posted to run after the current UI pass. An
		// empty one leaves the field blank and unfocused.
		if (!TextUtils.isEmpty(query)) {
			searchView.post(new UserExpandOnPostRunnable(this, searchItem));
		} else {
			searchView.setQuery(query, false);
			searchView.clearFocus();
		}
		searchView.setOnQueryTextListener(new UserQueryListener(this));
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
		// Only ACTION_SEARCH is handled here; an intent carrying a link changes nothing in an
		// instance that is already running.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			// Dropped while the menu isn't created yet. Submit true routes the text through
			// UserQueryListener as a submitted query.
			if (searchView != null) {
				searchView.setQuery(query, true);
				searchView.clearFocus();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Read back in onCreate's restore branch.
		outState.putString("query", query); //$NON-NLS-1$
	}
	

}
