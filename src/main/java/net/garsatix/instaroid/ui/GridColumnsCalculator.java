package net.garsatix.instaroid.ui;

import android.content.Context;
import android.content.res.Resources;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.util.ViewUtils;

/**
 * Works out the grid column count and cell width from the screen width.
 */
public class GridColumnsCalculator {

    private int itemWidth;
    private int columnCount;

    public GridColumnsCalculator(Context c) {
        int screenWidth = ViewUtils.getScreenWidth(c);
        Resources r = c.getResources();
        int itemMinWidth = r.getDimensionPixelSize(R.dimen.grid_item);

        int columns = 1;
        // Adds columns while each one would still be wider than the minimum. Example: width 1080,
        // minimum 300 gives 3 columns.
        while (screenWidth / (columns + 1) > itemMinWidth) {
            columns++;
        }

        int itemSpace = r.getDimensionPixelSize(R.dimen.grid_spacing);
        // Spacing between columns is removed first. Example: 1080, spacing 4, 3 columns gives
        // (1080-8)/3 = 357.
        this.itemWidth = (screenWidth - itemSpace * (columns - 1)) / columns;
        this.columnCount = columns;
    }

    public int getItemWidth() {
        return itemWidth;
    }


    public int getColumnCount() {
        return columnCount;
    }
}
