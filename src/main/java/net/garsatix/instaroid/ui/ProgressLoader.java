package net.garsatix.instaroid.ui;

import android.view.View;

import net.garsatix.common.ListLoader;

/**
 * Shows its progress view from the start of loading to its end.
 */
class ProgressLoader extends ListLoader {
    final View progress;

    ProgressLoader(View progress) {
        this.progress = progress;
    }

    @Override
    public void onStart() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progress.setVisibility(View.GONE);
    }
}
