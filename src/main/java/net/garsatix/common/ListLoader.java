package net.garsatix.common;

/**
 * Loading state of a list: startLoading marks it loading until the sync finishes. Subclasses hook
 * onLoadingStarted/onStart and onLoadingFinished/onFinish; a repeating loader whose loadMore says
 * so starts again when a load finishes.
 */
public class ListLoader {

    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        loading = true;
        onLoadingStarted();
        onStart();
    }

    public void onSyncStarted() {
        startLoading();
    }

    public void onSyncFinished() {
        loading = false;
        onLoadingFinished();
        onFinish();
        if (isRepeating() && loadMore()) {
            startLoading();
        }
    }

    public void show() {
        startLoading();
    }

    public void hide() {
        onSyncFinished();
    }

    public void onLoadingStarted() {
    }

    public void onLoadingFinished() {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public boolean loadMore() {
        return false;
    }

    public boolean isRepeating() {
        return true;
    }
}
