/*
 * Holds a Dialog supplied through setDialog and returns it from onCreateDialog; when none was
 * supplied, it turns off dialog display and returns null.
 */
package net.garsatix.instaroid.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DialogHolderFragment extends DialogFragment {
    private Dialog dialog = null;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.dialog == null) {
            super.setShowsDialog(false);
        }

        return this.dialog;
    }
}
