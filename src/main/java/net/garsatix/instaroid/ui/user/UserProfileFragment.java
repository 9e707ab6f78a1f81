/*
 * Shows a user's profile as a media grid with a header laid over its top. Two loaders run side by
 * side: loader 10 fills the header through UserLoaderCallbacks, while the grid's loader builds
 * MediaLoader pages from this fragment's onCreateLoader. Layout listeners keep the grid padded by
 * the header's height, and onScroll moves the header with the grid's first row. On legacy devices
 * the padding is replaced by blank cells from PaddedListAdapter, so positions shift by one row of
 * columns.
 */
package net.garsatix.instaroid.ui.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.AccessTokenException;
import net.garsatix.instaroid.io.APINotAllowedException;
import net.garsatix.instaroid.io.ApiException;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.BaseListLoader;
import net.garsatix.instaroid.ui.MediaGridAdapter;
import net.garsatix.instaroid.ui.MediaGridFragment;
import net.garsatix.instaroid.ui.media.ListAdapterHost;
import net.garsatix.instaroid.util.ImageLoader;
import net.garsatix.instaroid.util.ViewUtils;

public class UserProfileFragment extends MediaGridFragment implements View.OnClickListener
{
	/**
	 * Package-visible so the listeners and the header callbacks can read it. It starts as the
	 * "user_id" argument and is replaced by the id of each bound User.
	 */
	String					userId;
	/**
	 * Header laid over the grid by inflateHeader. It stays null until onViewCreated runs, which
	 * onScroll checks for.
	 */
	ViewGroup				headerContainer;
	/**
	 * Created only on API 14 and up. PaddingLayoutListener copies its top padding onto the header.
	 */
	ViewGroup				paddingLayout;
	/**
	 * A separate callbacks object, so loader 10 reports to UserLoaderCallbacks rather than to this
	 * fragment's media callbacks.
	 */
	private UserLoaderCallbacks	userCallbacks	= new UserLoaderCallbacks(this);
	/**
	 * Set only by bindUser. It is used for the activity title and passed to the follows screens.
	 */
	private String			username;

	public static Fragment newInstance(final String userId) {
		UserProfileFragment f = new UserProfileFragment();
		Bundle b = new Bundle();
		b.putString("user_id", userId);
		f.setArguments(b);
		return f;
	}

	/**
	 * userData is a User serialized as JSON. When present, onViewCreated binds it at once, so the
	 * header is filled before loader 10 returns.
	 */
	public static Fragment newInstance(final String userId, final String userData) {
		Fragment f = newInstance(userId);
		if (userData != null) f.getArguments().putString("user_data", userData);
		return f;
	}

	/**
	 * Adds an empty FrameLayout that fits system windows, so its top padding becomes the system
	 * window inset. PaddingLayoutListener then mirrors that padding onto the header. Below API 14
	 * nothing is added and paddingLayout stays null.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) private void addTopPaddingView(final ViewGroup v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			headerContainer.setFitsSystemWindows(true);
			headerContainer.setClipToPadding(false);
			paddingLayout = new FrameLayout(getActivity());
			paddingLayout.setFitsSystemWindows(true);
			paddingLayout.setClipToPadding(false);
			v.addView(paddingLayout, 0);
			paddingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(this));
		}
	}

	/**
	 * This can run twice, once with the argument data and once with the loaded User, and each call
	 * overwrites userId and username. A profile opened as "self" therefore holds the real id
	 * afterwards.
	 */
	void bindUser(final User user) {
		userId = user.id;
		username = user.username;
		SimpleDraweeView pic = (SimpleDraweeView) headerContainer.findViewById(R.id.pic);
		TextView fullName = (TextView) headerContainer.findViewById(R.id.full_name);
		TextView bio = (TextView) headerContainer.findViewById(R.id.bio);
		TextView website = (TextView) headerContainer.findViewById(R.id.website);
		getActivity().setTitle("@" + username);
		// full_name wins. Otherwise first and last name are joined, so "Ann" and "Lee" give "Ann
		// Lee". With neither, the view keeps its current text.
		if (!TextUtils.isEmpty(user.full_name)) {
			fullName.setText(user.full_name);
		} else if (!TextUtils.isEmpty(user.first_name)) {
			// A missing last_name leaves the first name alone.
			fullName.setText(TextUtils.isEmpty(user.last_name) ? user.first_name : user.first_name + " " + user.last_name);
		}
		bio.setText(user.bio);
		if (TextUtils.isEmpty(user.website)) {
			website.setVisibility(View.GONE);
		} else {
			website.setText(user.website);
			website.setVisibility(View.VISIBLE);
			Linkify.addLinks(website, Linkify.ALL);
		}
		ViewUtils.linkify(bio);
		ImageLoader.load(pic, user.profile_picture);
	}

	private void inflateHeader(final ViewGroup v, final Bundle savedInstanceState) {
		LayoutInflater inflater = getLayoutInflater(savedInstanceState);
		// Inflated with v only for layout params, then attached by hand after setupButtons has
		// wired it.
		headerContainer = (ViewGroup) inflater.inflate(R.layout.user, v, false);
		setupButtons(headerContainer);
		v.addView(headerContainer);
		// The padding view is inserted at index 0, so it is drawn beneath the grid and the header.
		addTopPaddingView(v);
		headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	/**
	 * True up to API 10. These devices get blank adapter cells instead of grid padding.
	 */
	final boolean isLegacyDevice() {
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1;
	}

	private boolean isSelf() {
		return "self".equals(userId);
	}

	@Override public void deliverResult(final Loader loader, final List data) {
		super.deliverResult(loader, data);
		// A hosting activity is told about every delivered page.
		if (getActivity() instanceof ListAdapterHost) ((ListAdapterHost) getActivity()).onItemsLoaded();
	}

	@Override public void onItemClick(final AbsListView l, final View v, int position, final long id) {
		// skip the blank header rows on old devices
		if (isLegacyDevice()) position -= getColumnCount();
		// With 3 columns, a tap at position 4 reaches the base handler as item 1.
		super.onItemClick(l, v, position, id);
	}

	@Override public void setListAdapter(final ListAdapter adapter) {
		// The padded wrapper goes straight onto the grid and bypasses the base setter.
		// getMediaAdapter unwraps it again.
		if (isLegacyDevice()) {
			PaddedListAdapter padded = new PaddedListAdapter((BaseAdapter) adapter);
			getGridView().setAdapter(padded);
		} else {
			super.setListAdapter(adapter);
		}
	}

	@Override protected void showError(final BaseListLoader loader) {
		Throwable t = loader.getError();
		// Only private-profile and token errors get this panel; every other error uses the base
		// display.
		if (t instanceof APINotAllowedException || t instanceof AccessTokenException) {
			String errorTitle = null;
			String errorMsg = null;
			setErrorMode(true);
			View failContainer = getView().findViewById(R.id.failContainer);
			ErrorView errorView = new ErrorView(failContainer);
			errorView.show();
			if (t instanceof APINotAllowedException) {
				errorTitle = "Private user";
				ApiException e = (ApiException) t;
				// The message comes from the API's meta block. A token error leaves it null, and
				// the message view is still shown.
				errorMsg = e.getMeta().error_message;
			} else if (t instanceof AccessTokenException) {
				errorTitle = "Login required.";
			}
			errorView.setTitle(errorTitle);
			errorView.setMessage(errorMsg);
			errorView.setRetryVisible(true);
			// A token error turns the button into Login, which opens the login screen. Any other
			// error here gets a button that reloads the media.
			if (t instanceof AccessTokenException) {
				errorView.setRetryText("Login");
				errorView.setRetryListener(new LoginClickListener(this));
			} else {
				errorView.setRetryListener(new RetryClickListener(this));
			}
		} else {
			super.showError(loader);
		}
	}

	@Override public ListAdapter getListAdapter() {
		// Returns the unwrapped media adapter, so callers never see the blank cells.
		return getMediaAdapter();
	}

	@Override public MediaGridAdapter getMediaAdapter() {
		if (isLegacyDevice()) {
			ListAdapter adapter = getGridView().getAdapter();
			// Until setListAdapter has wrapped something, the grid may hold another adapter, so
			// the base lookup is used.
			if (adapter instanceof PaddedListAdapter)
				return (MediaGridAdapter) ((PaddedListAdapter) adapter).getWrappedAdapter();
		}
		return super.getMediaAdapter();
	}

	@Override public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Id 10 keeps the header loader apart from the media loader, which RetryClickListener
		// restarts as id 0.
		getLoaderManager().initLoader(10, null, userCallbacks);
	}

	@Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 1 matches the login started by LoginClickListener.
			// RESULT_FIRST_USER rebuilds the follow button after login.
			case 1:
				if (resultCode == Activity.RESULT_FIRST_USER)
					new FollowButtonController(this, (Button) headerContainer.findViewById(R.id.follow), userId, 1);
				break;
		}
	}

	@Override public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.followers:
				// Both targets receive username, which stays null until bindUser has run.
				FollowsActivity.startFollows(getActivity(), userId, username);
				break;
			case R.id.followed_by:
				FollowsActivity.startFollowedBy(getActivity(), userId, username);
				break;
		}
	}

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the view is built, because setupButtons and the follow button use it.
		userId = getArguments().getString("user_id");
	}

	@Override public Loader<List<Media>> onCreateLoader(final int id, final Bundle args) {
		return new MediaLoader(getActivity(), userId);
	}

	@Override public void onLoadFinished(final Loader loader, final Object data) {
		// Only media results arrive here, because loader 10 reports to userCallbacks instead.
		deliverResult(loader, (List<Media>) data);
	}

	@Override public void onRefresh() {
		super.onRefresh();
		// Alongside the base refresh, the header loader restarts so the counts and details update
		// too.
		getLoaderManager().restartLoader(10, null, userCallbacks);
	}

	@Override public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// moves the header together with the first row of the grid
		if (headerContainer != null) {
			// Example: when the first real cell's top sits at h, just below the header, the scroll
			// is 0. When the grid moves up 100 px, the top becomes h-100, and the header scrolls
			// 100 with it.
			if (firstVisibleItem == 0) {
				int h = headerContainer.getHeight();
				int scroll;
				if (isLegacyDevice()) {
					// Legacy rows start with blank cells, so the first real cell is child
					// getColumnCount(). With fewer children visible it falls back to child 0, and
					// with none the scroll is 0.
					scroll = visibleItemCount > getColumnCount() ? h
							- view.getChildAt(getColumnCount()).getTop() : visibleItemCount > 0 ? h
							- view.getChildAt(0).getTop() : 0;
				} else {
					scroll = visibleItemCount > 0 ? h - view.getChildAt(0).getTop() : 0;
				}
				headerContainer.scrollTo(0, scroll);
			} else {
				// Past the first row, the scroll is set to minus the header height instead of
				// following a cell.
				headerContainer.scrollTo(0, -headerContainer.getHeight());
			}
		}
	}

	@Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setSwipeEnabled(false);
		getGridView().setVerticalFadingEdgeEnabled(false);
		// The header is added only after the base view exists, because its listeners use the grid
		// and the placeholder views.
		inflateHeader((ViewGroup) view, savedInstanceState);
		// Argument data fills the header at once; loader 10 later overwrites it.
		if (getArguments().containsKey("user_data")) {
			Gson gson = new Gson();
			String data = getArguments().getString("user_data");
			User user = gson.fromJson(data, User.class);
			bindUser(user);
		}
	}

	private void setupButtons(final ViewGroup v) {
		v.findViewById(R.id.followers).setOnClickListener(this);
		v.findViewById(R.id.followed_by).setOnClickListener(this);
		// Dashes show until UserLoaderCallbacks sets the formatted counts.
		setCounts("-", "-");
		// isSelf checks the argument id here, before any bindUser call can replace it.
		if (isSelf()) {
			v.findViewById(R.id.follow).setVisibility(View.GONE);
		} else {
			// Request code 1 is the same code onActivityResult uses when it rebuilds this button.
			new FollowButtonController(this, (Button) v.findViewById(R.id.follow), userId, 1);
		}
	}

	/**
	 * follows goes to followers_txt and followed goes to followed_by_txt. Both lookups need
	 * headerContainer to exist.
	 */
	public void setCounts(final String follows, final String followed) {
		((TextView) headerContainer.findViewById(R.id.followers_txt)).setText(follows);
		((TextView) headerContainer.findViewById(R.id.followed_by_txt)).setText(followed);
	}
}
