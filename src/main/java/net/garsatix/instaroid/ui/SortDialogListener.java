/*
 * Saves the checked row of the sort dialog as the sort order, then refreshes the options menu and
 * notifies the activity. The row index itself is the stored value, and NearMediaLoader sorts by
 * likes when it is 1.
 */
package net.garsatix.instaroid.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import net.garsatix.instaroid.SettingsStore;

class SortDialogListener implements DialogInterface.OnClickListener {
    final NearActivity activity;

    SortDialogListener(NearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog ad = (AlertDialog) dialog;
        int sortOrder = ad.getListView().getCheckedItemPosition();
        SettingsStore settings = SettingsStore.getInstance();
        settings.setSortOrder(sortOrder);

        activity.supportInvalidateOptionsMenu();
        activity.onSettingChanged();
    }
}
