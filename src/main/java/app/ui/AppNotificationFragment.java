/*
 * Shows the stored notifications of one app package, named by the "packageName" argument, as a
 * paged list with swipe-to-delete, multi-select delete, search and a menu item that opens that
 * app. onViewCreated wires views, ads, the adapter and listeners, then loadInitialItems reads the
 * first page and setupToolbar names the app; InfiniteScrollListener calls loadNextPage as the user
 * reaches the end. The fragment hands its items list to NotificationAdapter and writes the
 * adapter's selectionMode and selectedItems directly, while ticks come back through onItemChecked
 * into the fragment's own selectedItems. Bulk delete passes a confirmation dialog and
 * AppNotificationDeleteConfirmListener, which may show an interstitial ad before deleteSelected
 * runs.
 */
package app.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import app.adapter.NotificationAdapter;
import app.db.model.Notification;
import app.db.model.NotificationTable;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raizlabs.android.dbflow.config.FlowManager;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.MainActivity;
import in.elratra.notification.history.helper.MyApplication;
import in.elratra.notification.history.helper.SwipeTouchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe listener role arrives through onItemMoved, and the tick listener role through
 * onItemChecked.
 */
public class AppNotificationFragment extends Fragment implements SwipeTouchCallback.SwipeListener,
        NotificationAdapter.ItemCheckListener {

    /**
     * Its toggleItem carries out a swipe removal and reports success as a boolean.
     */
    private MyApplication app = MyApplication.getInstance();
    /**
     * Passed to the adapter in setupRecyclerView, so this and adapter.items are the same list
     * object.
     */
    private List<Notification> items = new ArrayList<>();
    private RecyclerView recyclerView;
    public NotificationAdapter adapter;
    private LinearLayout emptyView;
    private AppCompatActivity activity;
    private Notification currentItem;
    /**
     * Drives which menu actions onCreateOptionsMenu shows; it is kept in step with
     * adapter.selectionMode by the delete button and the dialog buttons.
     */
    public boolean selectionMode = false;

    private FloatingActionButton deleteButton;
    private ItemTouchHelper.Callback touchHelperCallback;
    private CoordinatorLayout coordinatorLayout;
    private Snackbar snackbar;
    /**
     * The fragment's own selection, separate from adapter.selectedItems; filled only by
     * onItemChecked and read by deleteSelected and the menu.
     */
    private List<Notification> selectedItems = new ArrayList<>();
    /**
     * Set from the arguments in loadInitialItems; every query filters on it and the toolbar and
     * menu use it to find the app.
     */
    String packageName;
    LinearLayoutManager layoutManager;
    /**
     * The first load reads rows from offset 0, pageSize at a time; loadNextPage reads from the
     * number of rows the list holds.
     */
    int page = 1, pageSize = 25;
    /**
     * offset is the start row for the next query: 0 at first, items.size() in loadNextPage, and 0
     * again when search closes.
     */
    int offset = 0, limit = pageSize * page;
    /**
     * InfiniteScrollListener stops asking for pages while this is true.
     */
    boolean noMoreItems = false;
    private ProgressBar progressBar;
    /**
     * Replaced in onCreateView by getArguments, which may return null; loadInitialItems checks for
     * that.
     */
    private Bundle arguments = new Bundle();
    private SearchView searchView;
    /**
     * Package-private so the delete confirm listener can check isLoaded and show it.
     */
    InterstitialAd interstitialAd;

    /**
     * search items containing query text
     *
     * @param query search query
     */
    void search(String query) {
        noMoreItems = true;
        items.clear();

        Where queryBuilder = SQLite.select().from(Notification.class)
                .where(OperatorGroup.clause().and(NotificationTable.TEXT.like("%" + query + "%"))
                .or(NotificationTable.TITLE.like("%" + query + "%")));
        queryBuilder.and(NotificationTable.PACKAGE_NAME.eq(packageName));

        // The results replace the list, and noMoreItems keeps them from being paged.
        items.addAll(queryBuilder.queryList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Load next page
     */
    final void loadNextPage() {

        // The bar stays visible until the delayed block hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Rows are fetched and shown one second later, on the thread that created the Handler.
        // noMoreItems turns true only when a page comes back empty, and only once this block runs.
        new Handler().postDelayed(() -> {
            // The page starts right after the rows the list holds, so rows deleted since leave no
            // gap.
            offset = items.size();
            limit = pageSize * page;

            List<Notification> list = new ArrayList<>();

            Where queryBuilder = SQLite.select().from(Notification.class)
                    .where(NotificationTable.PACKAGE_NAME.eq(packageName));
            queryBuilder.offset(offset);
            queryBuilder.limit(pageSize);
            queryBuilder.orderBy(NotificationTable.TIME, false);

            list.addAll(queryBuilder.queryList());

            progressBar.setVisibility(View.GONE);
            items.addAll(list);
            adapter.notifyDataSetChanged();
            noMoreItems = list.size() == 0;
        }, 1000);
    }

    /**
     * delete selected items from database and update UI
     */
    final void deleteSelected() {

        for (int i = 0; i < selectedItems.size(); i++) {

            currentItem = selectedItems.get(i);
            currentItem.delete();
            // List.remove(Object) matches by Notification.equals, so only entries equal to the
            // selected object go.
            items.remove(currentItem);
            adapter.items.remove(currentItem);
        }

        // Selection mode is turned off before notifyDataSetChanged so rebinding hides the
        // checkboxes and also empties the adapter's selection.
        selectionMode = false;
        activity.invalidateOptionsMenu();
        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();
        selectedItems.clear();

        snackbar.setText(" Deleted!");
        snackbar.show();

        // Showing the empty view and hiding the delete button when no rows remain stops a
        // selection mode being started on an empty list.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            selectionMode = false;
            activity.invalidateOptionsMenu();
        }

    }

    /**
     * Loading starts here; the confirm listener shows the ad only if it has finished loading by
     * the time the user confirms.
     */
    private void setupAds() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads one page from the current offset, which is 0 on first load and after search closes,
     * and replaces whatever the list held.
     */
    private void loadInitialItems() {

        if (arguments != null) {
            packageName = arguments.getString("packageName");
        }

        items.clear();
        Where queryBuilder = SQLite.select().from(Notification.class)
                .where(NotificationTable.PACKAGE_NAME.eq(packageName));
        queryBuilder.offset(offset);
        queryBuilder.limit(pageSize);
        queryBuilder.orderBy(NotificationTable.TIME, false);
        items.addAll(queryBuilder.queryList());

        adapter.notifyDataSetChanged();

        // With no rows, selectionMode becomes true, so onCreateOptionsMenu hides search and, with
        // nothing selected, hides delete too.
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            selectionMode = true;
            activity.invalidateOptionsMenu();
        } else {
            emptyView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            selectionMode = false;
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * The delete button toggles selection mode; both selection lists are emptied first so each
     * toggle starts with nothing ticked, and the icon becomes a cancel sign while the mode is on.
     */
    private void setupListeners() {
        InfiniteScrollListener scrollListener = new InfiniteScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);

        deleteButton.setOnClickListener(view -> {

            selectedItems.clear();
            adapter.selectedItems.clear();
            selectionMode = !selectionMode;
            adapter.selectionMode = selectionMode;
            adapter.notifyDataSetChanged();

            activity.invalidateOptionsMenu();

            if (selectionMode) {
                deleteButton.setImageResource(R.drawable.cancel_medium_ff);
            } else {
                deleteButton.setImageResource(R.drawable.ic_delete_white_24dp);
            }
        });
    }

    /**
     * The adapter starts outside selection mode and with showFullTime true, so rows print day and
     * month with the time.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter = new NotificationAdapter(activity, items, this, false, true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Needs packageName, so it must run after loadInitialItems has read the arguments; the cast
     * requires the host to be MainActivity.
     */
    private void setupToolbar() {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("");
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getAppLabel(packageName, activity));
    }

    /**
     * The snackbar is made once with placeholder text and reused; each user of it calls setText
     * before show.
     */
    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewApp);
        emptyView = (LinearLayout) view.findViewById(R.id.linearLayoutEmpty);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorApp);
        deleteButton = (FloatingActionButton) view.findViewById(R.id.fabDelete);
        progressBar = (ProgressBar) view.findViewById(R.id.pbRefresh);

        snackbar = Snackbar.make(coordinatorLayout, "Text", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.YELLOW);
    }

    /**
     * Check if package installed
     *
     * @param targetPackage package name
     * @return true if installed
     */
    private boolean isPackageInstalled(String targetPackage) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // is the false case.
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app_notification, container, false);
        arguments = getArguments();
        activity = (AppCompatActivity) getActivity();
        // DBFlow is initialised here, before onViewCreated runs the first query.
        FlowManager.init(activity);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must come first because every later step uses its views; setupRecyclerView
        // creates layoutManager and adapter before the scroll listener and loadInitialItems use
        // them.
        bindViews(view);
        setupAds();
        setupRecyclerView();
        setupListeners();

        // No drag directions, swipes left and right; this fragment is passed as the listener that
        // hears about them.
        touchHelperCallback = new SwipeTouchCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this);
        new ItemTouchHelper(touchHelperCallback).attachToRecyclerView(recyclerView);

        loadInitialItems();
        setupToolbar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Item id 0 is the "Open" item added in onCreateOptionsMenu; a blank packageName does
            // nothing.
            case 0:
                if (TextUtils.isEmpty(packageName)) {
                    break;
                }
                if (isPackageInstalled(packageName)) {
                    try {
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // activity; any exception from starting it is logged to Crashlytics
                        // instead of crashing.
                        startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
                    } catch (Exception e) {
                        Crashlytics.logException(new Exception("ACME  Error opening app:  " + packageName));
                    }
                }
                break;

            case R.id.action_delete:

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Not cancelable, so the user must answer Yes or No and one of the two listeners
                // always runs.
                builder.setCancelable(false);
                builder.setMessage("Are you sure you want to delete this items?");
                builder.setPositiveButton("Yes", new AppNotificationDeleteConfirmListener(this));
                // Choosing No leaves selection mode and empties both the fragment's and the
                // adapter's selections.
                builder.setNegativeButton("No", (dialog, which) -> {
                    dialog.cancel();

                    selectionMode = false;
                    activity.invalidateOptionsMenu();
                    selectedItems.clear();
                    adapter.selectionMode = false;
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                });

                builder.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition) {
        swipeItem(viewHolder, toPosition);
    }

    private void swipeItem(RecyclerView.ViewHolder viewHolder, int toPosition) {

        // The title is read before toggleItem, which may remove the row at that position.
        String removedTitle = adapter.items.get(toPosition).getTitle();

        // An empty title gives "Deleted!", a title "Hi" gives "Hi Deleted!", and a false result
        // gives the error message.
        if (app.toggleItem(viewHolder, toPosition, adapter, selectionMode)) {
            if (TextUtils.isEmpty(removedTitle)) {
                snackbar.setText("Deleted!");
            } else {
                snackbar.setText(removedTitle + " Deleted!");
            }
        } else {
            snackbar.setText("Sorry, Something went wrong!");
        }

        snackbar.show();

        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            selectionMode = false;
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onItemChecked(View view, Notification item, int position) {

        CheckBox checkBox = (CheckBox) view;

        if (checkBox.isChecked()) {
            selectedItems.add(item);
        } else {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        }

        activity.invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.navigation, menu);

        try {
            // menu.add runs before getApplicationIcon; if the package is not found the item is
            // already in the menu, only without icon and show-as-action flag.
            menu.add(0, 0, 1, "Open " + getAppLabel(packageName, activity)).setIcon(activity.getPackageManager().getApplicationIcon(packageName))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // In selection mode delete shows only once something is ticked and search is hidden;
        // outside it delete is hidden and search shows only when rows exist.
        if (selectionMode) {
            if (!selectedItems.isEmpty()) {
                menu.findItem(R.id.action_delete).setVisible(true);
            } else {
                menu.findItem(R.id.action_delete).setVisible(false);
            }
            menu.findItem(R.id.action_search).setVisible(false);
        } else {
            menu.findItem(R.id.action_delete).setVisible(false);
            deleteButton.setImageResource(R.drawable.ic_delete_white_24dp);
            if (items.isEmpty()) {
                menu.findItem(R.id.action_search).setVisible(false);
            } else {
                menu.findItem(R.id.action_search).setVisible(true);
            }
        }

        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Only a submitted query runs search; see QueryListener.
        searchView.setOnQueryTextListener(new QueryListener(this));

        // Closing search reloads the first page from the database and lets paging go on.
        searchView.setOnCloseListener(() -> {

            page = 1;
            offset = 0;
            noMoreItems = false;
            loadInitialItems();

            return false;
        });

    }

    /**
     * Returns an empty string when the package is not found.
     */
    private String getAppLabel(String packageName, Context context) {
        String appLabel = "";
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            appLabel = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return String.valueOf(appLabel);
    }


}
