/*
 * Keeps a list's scroll spot as the first visible position plus that row's top pixel offset.
 * rememberPosition stores it in memory, and saveState and restoreState carry it through a Bundle.
 * restorePosition applies the pending spot once and then clears it.
 */
package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

public class ListScrollState {
    /**
     * -1 means no position is waiting to be restored.
     */
    private int position = -1;
    private int top = 0;
    private Fragment fragment;

    public ListScrollState(ListHost fragment) {
        this.fragment = fragment;
    }

    private AbsListView getListView() {
        if (!(fragment instanceof ListHost)) throw new IllegalStateException();
        return ((ListHost)fragment).getListView();
    }

    public void restorePosition() {
        if (position == -1) return;
        if (!fragment.isAdded()) return;

        AbsListView lv = getListView();
        // A GridView only scrolls to the position, while a ListView also restores the pixel
        // offset. A grid can therefore land with its first row aligned rather than partly
        // scrolled.
        if (lv instanceof GridView) {
            ((GridView) lv).setSelection(position);
        } else {
            ((ListView) lv).setSelectionFromTop(position, top);
        }
        // Cleared so that later calls do nothing until a new position is remembered or restored.
        position = -1;
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            position = savedState.getInt("position", -1);
            top = savedState.getInt("top", 0);
        }
    }

    public void rememberPosition() {
        AbsListView listView =getListView();
        View firstChild = listView.getChildAt(0);
        top = firstChild == null? 0 : firstChild.getTop();
        position = listView.getFirstVisiblePosition();
    }

    public void saveState(Bundle outState) {
        if (!fragment.isAdded()) return;

        AbsListView listView = getListView();
        View firstChild = listView.getChildAt(0);
        int top = (firstChild == null) ? 0 : firstChild.getTop();
        outState.putInt("position", listView.getFirstVisiblePosition());
        outState.putInt("top", top);
    }
}
