/*
 * Lists one grid cell per app that has stored notifications, with its notification count, and lets
 * the user open an app's notifications or delete all notifications of selected apps. onViewCreated
 * binds views, starts ads, runs a grouped count query into items and hands that list to a
 * four-column grid adapter. A tap opens AppNotificationFragment for the package, after the
 * interstitial closes when one is loaded. The fab toggles selection mode; checked apps collect in
 * selectedItems, the delete action asks for confirmation, and DeleteTask removes their rows off
 * the main thread before resetting the selection.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.adapter.DashboardAdapter;
import app.db.model.Notification;
import app.db.model.NotificationTable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.NotificationSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends Fragment implements DashboardAdapter.AppItemListener {

    private AppCompatActivity activity;
    private RecyclerView recyclerView;
    public DashboardAdapter adapter;
    private LinearLayout emptyView;
    private List<Notification> items = new ArrayList<>();
    private FloatingActionButton fab;
    private TextView deleteLabel;
    public boolean inSelectionMode = false;
    public List<Notification> selectedItems = new ArrayList<>();
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Replaces whatever is in content_frame with an AppNotificationFragment given the package as
     * its "packageName" argument; the transaction is not added to the back stack.
     * PackageAdListener calls this after the interstitial closes.
     */
    void openPackageDetails(String packageName){
        Bundle bundle = new Bundle();
        bundle.putString("packageName", packageName);
        Fragment fragment = new AppNotificationFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Flips selection mode in the fragment and adapter, rebuilds the menu, redraws the cells and
     * swaps the fab icon and delete label. Leaving the mode also clears selectedItems, through the
     * menu rebuild in onCreateOptionsMenu.
     */
    private void toggleSelectionMode(){
        inSelectionMode = !inSelectionMode;
        adapter.selectionMode = inSelectionMode;
        activity.invalidateOptionsMenu();
        adapter.notifyDataSetChanged();

        if (inSelectionMode) {
            fab.setImageResource(R.drawable.cancel_medium_ff);
            deleteLabel.setVisibility(View.VISIBLE);
        } else {
            fab.setImageResource(R.drawable.ic_delete_white_24dp);
            deleteLabel.setVisibility(View.GONE);
        }
    }

    private void deleteSelected() {
        // The task receives the selectedItems list object itself; doInBackground copies it before
        // deleting.
        new DeleteTask().execute(selectedItems);
    }

    /**
     * Deletes every stored notification of each selected package on a background thread, then
     * resets the selection on the UI thread. failed records whether any delete threw; the loop
     * still tries the remaining packages.
     */
    private class DeleteTask extends AsyncTask<List<Notification>,String,String> {

        ProgressDialog progressDialog;
        boolean failed;


        @Override
        protected String doInBackground(List<Notification>[] notifications) {
            // The loop runs over this copy, a fixed snapshot of the selection.
            List<Notification> mNotifications = new ArrayList<>();
            mNotifications.addAll(notifications[0]);
            String lastPackageName = null;

            for(int i=0;i< mNotifications.size();i++){

                try{
                    lastPackageName = mNotifications.get(i).getPackageName();
                    // Removes all rows with this package name, not just the grouped row shown in
                    // the grid: an app shown with a count of 12 loses all 12 rows.
                    SQLite.delete(Notification.class).where(NotificationTable.PACKAGE_NAME.eq(mNotifications.get(i).getPackageName())).execute();
                    items.remove(mNotifications.get(i));
                }catch (Exception e){
                    failed = true;
                    e.printStackTrace();
                }

            }
            // The last package attempted, or null when nothing was selected.
            return lastPackageName;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background work starts.
            progressDialog = new ProgressDialog(activity);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String packageName) {
            // Dismissed only if it is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            adapter.selectionMode = false;
            inSelectionMode = false;
            activity.invalidateOptionsMenu();
            deleteLabel.setVisibility(View.GONE);
            selectedItems.clear();
            adapter.notifyDataSetChanged();
            // One message covers the whole batch: any failure shows the error toast.
            Toast.makeText(activity, failed ? "Sorry, Something went wrong!" : "Deleted", Toast.LENGTH_SHORT).show();
        }
    }

    private void initAds(){
        // The banner load is skipped when getActivity() returns null; the interstitial is still created.
        if(getActivity()!=null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        interstitialAd=new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest2);
    }

    private void loadItems(){
        // Each returned Notification carries a package name and, in its text column through the
        // "text" alias, the number of rows stored for that package. Example: three rows for one
        // package and one for another give two items with text 3 and 1.
        IProperty[] columns = new IProperty[2];
        columns[0] = NotificationTable.PACKAGE_NAME;
        columns[1] = Method.count(columns[0]).as("text");
        // The field is reassigned to a new list, so setupRecycler must run afterwards for the
        // adapter to receive it.
        items = SQLite.select(columns).from(Notification.class).groupBy(NotificationTable.PACKAGE_NAME).queryList();
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
        }
    }

    private void setupFab() {

        fab.setOnClickListener(v -> toggleSelectionMode());

    }

    private void setupRecycler(){

        // Built after loadItems so the adapter gets the loaded list; the grid shows four cells per
        // row.
        adapter = new DashboardAdapter(activity, items, inSelectionMode,this);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(adapter);
    }


    private void confirmDelete() {
        // Joins the selected apps' labels with ", "; a package that is not installed adds an empty
        // label. Example: labels Alpha and Beta give "Delete all notifications for Alpha, Beta".
        String packageNames = "";
        boolean isFirst = true;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (isFirst) {
                packageNames = packageNames.concat(getAppName(selectedItems.get(i).getPackageName(), activity));
                isFirst = false;

            } else {
                packageNames = packageNames.concat(", " + getAppName(selectedItems.get(i).getPackageName(), activity));
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Delete all notifications for " + packageNames);
        builder.setPositiveButton("Yes", (dialog, which) -> deleteSelected());
        // The delete action appears only in selection mode, so this toggle turns selection mode
        // off.
        builder.setNegativeButton("No", (dialog, which) -> {
            toggleSelectionMode();
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void bindViews(View view){
        recyclerView = view.findViewById(R.id.rvDashboard);
        emptyView = view.findViewById(R.id.linearLayoutEmpty);
        fab = view.findViewById(R.id.fabDelete);
        deleteLabel = view.findViewById(R.id.tvDelete);
        adView = view.findViewById(R.id.adViewBanner);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onAppClicked(String packageName) {
        // With a loaded interstitial, the ad is shown and PackageAdListener opens the details when
        // it closes; otherwise the details open immediately.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new PackageAdListener(this,packageName));
        } else {
            openPackageDetails(packageName);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // activity is set first because the interstitial, adapter and dialogs use it; the
        // remaining steps bind views, start ads, load data, build the adapter and wire the fab, in
        // that order.
        activity = (AppCompatActivity) getActivity();


        setHasOptionsMenu(true);

        bindViews(view);
        initAds();
        loadItems();
        setupRecycler();
        initPlaceholder();
        setupFab();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_delete:
                // The delete action needs at least one checked app before the confirmation is
                // shown.
                if (selectedItems.isEmpty()) {
                    Toast.makeText(activity, "Please select any app first", Toast.LENGTH_SHORT).show();
                } else {

                    confirmDelete();
                }
                break;
            case R.id.search:
                // Search opens a separate activity rather than filtering this grid.
                Intent intent = new Intent(activity, NotificationSearchActivity.class);
                startActivity(intent);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAppChecked(AppCompatCheckBox cb, Notification item) {
        // Checking adds the app row and unchecking removes it if present; the menu is not rebuilt
        // here.
        if (cb.isChecked()) {
            selectedItems.add(item);
        } else if (selectedItems.contains(item)){
            selectedItems.remove(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Selection mode shows delete and hides search; outside it the reverse applies,
        // selectedItems is cleared and the delete label hidden, so every rebuild outside selection
        // mode drops any checked apps.
        if (inSelectionMode) {
            fab.setImageResource(R.drawable.cancel_medium_ff);
            menu.findItem(R.id.search).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(true);
        } else {
            fab.setImageResource(R.drawable.ic_delete_white_24dp);
            menu.findItem(R.id.search).setVisible(true);
            menu.findItem(R.id.action_delete).setVisible(false);
            selectedItems.clear();
            deleteLabel.setVisibility(View.GONE);
        }

    }

    private void initPlaceholder(){
    }
    /**
     * Returns the installed app's label for the package, or an empty string when the package is
     * not found.
     */
    private String getAppName(String packageName, Context context) {
        final PackageManager packageManager = context.getPackageManager();

        try{
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return "";
    }
}
