/*
 * Starts MyService and hosts one screen at a time in content_frame, beginning with TodayFragment
 * on first creation. A drawer selection builds its fragment at once, sets the toolbar title and
 * hides content_frame. The fragment swap itself waits until the drawer has closed. createFragment
 * maps menu ids to screens and falls back to TodayFragment.
 */
package in.elratra.notification.history.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import app.ui.AppTabsFragment;
import app.ui.CustomHistoryFragment;
import app.ui.DashboardFragment;
import app.ui.DeleteBulkFragment;
import app.ui.TodayFragment;
import app.ui.WeekFragment;
import app.ui.YesterdayFragment;

import in.elratra.notification.history.R;
import in.elratra.notification.history.service.MyService;

/**
 * Hosts the screens in content_frame. A drawer item queues the fragment swap in pendingRunnable;
 * MainDrawerListener posts it once the drawer has closed.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds only the latest selection's swap, so a second selection made before the first swap
     * runs overwrites it.
     */
    Runnable pendingRunnable;
    Handler handler = new Handler();
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The listener receives this activity so it can reach pendingRunnable and handler.
        drawer.addDrawerListener(new MainDrawerListener(this));

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Called on every onCreate, including when the activity is recreated.
        startService(new Intent(this, MyService.class));

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_today);
            showFragment(new TodayFragment());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = createFragment(item.getItemId());
        // The title comes from the menu item. The subtitle is cleared so a subtitle set for the
        // previous screen does not carry over.
        getSupportActionBar().setTitle(item.getTitle());
        getSupportActionBar().setSubtitle("");
        pendingRunnable = () -> showFragment(fragment);
        // Hidden so the old screen is not seen while the drawer slides shut.
        findViewById(R.id.content_frame).setVisibility(View.INVISIBLE);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true makes NavigationView show the item as selected.
        return true;
    }

    private Fragment createFragment(int itemId) {
        switch (itemId) {
            case R.id.nav_yesterday:
                return new YesterdayFragment();
            case R.id.nav_week:
                return new WeekFragment();
            case R.id.nav_custom:
                return new CustomHistoryFragment();
            case R.id.nav_dashboard:
                return new DashboardFragment();
            case R.id.nav_apps:
                return new AppTabsFragment();
            case R.id.nav_bulkDelete:
                return new DeleteBulkFragment();
            // Covers nav_today and any id that is not listed.
            default:
                return new TodayFragment();
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment content_frame held, and commit applies the change
        // asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
