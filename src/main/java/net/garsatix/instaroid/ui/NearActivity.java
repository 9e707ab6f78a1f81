package net.garsatix.instaroid.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.SettingsStore;
import net.garsatix.instaroid.ui.media.MediaClickHandler;
import net.garsatix.instaroid.util.DeviceUtils;
import net.garsatix.instaroid.widget.DrawInsetsFrameLayout;

/**
 * Media posted near the device's last known location, under a header with the address of that
 * place; the sort dialog orders them.
 */
public class NearActivity extends TranslucentActivity implements MediaClickHandler {

    private static final int DISTANCE = 1000;

    View headerView;
    private TextView addressView;
    private final ListenerCallbackHolder loadingState = new ListenerCallbackHolder(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near);
        headerView = findViewById(R.id.address_container);
        addressView = (TextView) findViewById(R.id.address);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(this));
        if (DeviceUtils.hasKitKat()) {
            DrawInsetsFrameLayout layout = (DrawInsetsFrameLayout) findViewById(R.id.draw_insets_frame_layout);
            layout.setOnInsetsCallback(new InsetsListener(this, layout));
        }
        if (savedInstanceState == null) {
            reload(null);
        }
    }

    /**
     * Shows the media around the location, or around the last known one when it is null.
     */
    void reload(Location location) {
        if (location == null) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            addressView.setText(R.string.no_location);
            return;
        }
        new AddressTask(this, loadingState).execute(location);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, NearMediaFragment.newInstance(location.getLatitude(), location.getLongitude(), DISTANCE))
                .commit();
    }

    void showAddress(String address) {
        addressView.setText(address);
    }

    void setLoading(boolean loading) {
        findViewById(R.id.address_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    void refresh() {
        headerView.post(new ReloadRunnable(this));
    }

    void onSettingChanged() {
        reload(null);
    }

    @Override
    public void onMediaClick(int position, ListAdapter adapter) {
        openPager(position, adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.near, menu);
        String[] orders = getResources().getStringArray(R.array.near_sort);
        int order = SettingsStore.getInstance().getSortOrder();
        menu.findItem(R.id.action_sort).setTitle(getString(R.string.sort_by, orders[Math.max(order, 0)]));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort) {
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(R.array.near_sort, SettingsStore.getInstance().getSortOrder(), null)
                    .setPositiveButton(R.string.ok, new SortDialogListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
