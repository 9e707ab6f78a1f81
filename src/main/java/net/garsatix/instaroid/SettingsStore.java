package net.garsatix.instaroid;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    private static SettingsStore instance;

    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore(GlobalApplication.getContext());
        }
        return instance;
    }

    /**
     * The near screen's sort order: 0 as the server sends them (newest first), 1 most liked first; -1 when none was chosen.
     */
    public int getSortOrder() {
        return preferences.getInt("sort_order", 0);
    }

    public void setSortOrder(int sortOrder) {
        preferences.edit().putInt("sort_order", sortOrder).apply();
    }
}
