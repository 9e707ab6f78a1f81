/*
 * Wraps an inflated error panel. The constructor looks up the title, message and retry button
 * once, and the setters then change those child views in place. show() makes only the panel itself
 * visible.
 */
package net.garsatix.instaroid.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.garsatix.instaroid.R;

public class ErrorView
{
	private TextView	titleView;
	private TextView	messageView;
	private Button		retryButton;
	private View		view;

	public ErrorView(final View view) {
		this.view = view;
		titleView = (TextView) view.findViewById(R.id.title);
		messageView = (TextView) view.findViewById(R.id.message);
		retryButton = (Button) view.findViewById(R.id.retry);
	}

	public void setMessage(final String message) {
		// The message view is made visible on every call, even when the message is null or empty.
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setRetryListener(final View.OnClickListener listener) {
		retryButton.setOnClickListener(listener);
	}

	public void setRetryText(final String text) {
		retryButton.setText(text);
	}

	public void setRetryVisible(final boolean visible) {
		retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setTitle(final String title) {
		// A null or empty title leaves whatever text the title view already holds.
		if (!TextUtils.isEmpty(title)) titleView.setText(title);
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}
}
