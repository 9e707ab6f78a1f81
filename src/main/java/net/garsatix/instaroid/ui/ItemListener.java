package net.garsatix.instaroid.ui;

/**
 * Paging state a list adapter asks about to show its footer row.
 */
public interface ItemListener {
    boolean isComplete();

    boolean hasMore();

    boolean hasError();

    void loadNextPage();
}
