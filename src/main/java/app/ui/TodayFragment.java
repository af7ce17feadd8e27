/*
 * Shows the notifications stored today in the local database, newest first, 25 at a time, with
 * selection-mode deletion, swipe deletion and text search. onViewCreated runs the setup in a fixed
 * order: it binds views, sets up ads, computes today's bounds, offers a cleanup of old rows,
 * builds the list, wires listeners and swipe, and finally loads the first page. Every query
 * filters TIME between startOfDay and endOfDay, so computeDayBounds must run before any load. The
 * notifications list, inSelectionMode and selectedItems are shared state: the FAB, the menu, the
 * dialogs and the adapter callbacks all read or change them, then call invalidateOptionsMenu so
 * the menu follows.
 */
package app.ui;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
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

import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import app.adapter.NotificationAdapter;
import app.db.model.Notification;
import app.db.model.NotificationTable;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.raizlabs.android.dbflow.config.FlowManager;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.MainActivity;
import in.elratra.notification.history.helper.MyApplication;
import in.elratra.notification.history.helper.SwipeTouchCallback;
import in.elratra.notification.history.service.NListenerService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Swipes arrive through onItemMoved and checkbox taps through onItemChecked, the two callbacks the
 * implemented interfaces require.
 */
public class TodayFragment extends Fragment implements SwipeTouchCallback.SwipeListener, NotificationAdapter.ItemCheckListener {


    private MyApplication app;
    private RecyclerView recyclerView;
    private SearchView searchView;
    android.support.v7.app.AppCompatActivity activity;

    public NotificationAdapter adapter;
    /**
     * Filled and cleared in place by reloadNotifications, loadNextPage and searchNotifications,
     * and never reassigned; it is the list handed to the adapter in setupRecyclerView.
     */
    List<Notification> notifications;
    private Notification currentItem;
    private CoordinatorLayout coordinatorLayout;
    LinearLayout emptyView;
    private ItemTouchHelper.Callback
            swipeCallback;
    public FloatingActionButton deleteFab;
    private Snackbar snackbar;
    /**
     * Read by onCreateOptionsMenu to choose which menu actions show; the FAB copies it into
     * adapter.selectionMode so the rows show or hide their checkboxes.
     */
    public boolean inSelectionMode;
    /**
     * Filled by onItemChecked and emptied by the FAB, the No button and deleteSelected; a
     * non-empty list is what makes the delete action visible.
     */
    private List<Notification> selectedItems;
    public BroadcastReceiver refreshReceiver;
    AdView adView;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;
    private ProgressBar progressBar;
    /**
     * Epoch milliseconds for today's 00:00:00 and 23:59:59 in local time; both stay 0 until
     * computeDayBounds succeeds.
     */
    long startOfDay;
    long endOfDay;
    private String currentDate;
    /**
     * Paging state. currentPage counts from 1, and queryOffset is where the last read started.
     */
    int currentPage = 1;
    int pageSize = 25;
    int queryOffset = 0;
    /**
     * Starts at 25 * 1 = 25 and is recomputed the same way whenever paging runs or search closes.
     */
    int loadedCount = pageSize * currentPage;
    int defaultPage = 1;
    int defaultOffset = 0;
    /**
     * Set when a page comes back empty and while search results are shown; search close resets it
     * to false.
     */
    boolean endReached = false;




    /**
     * The receiver is created here so it exists before onCreateView registers it; onDestroyView
     * unregisters it.
     */
    public TodayFragment() {
        inSelectionMode = false;
        app = MyApplication.getInstance();
        notifications = new ArrayList<>();
        refreshReceiver = new RefreshReceiver(this);
        selectedItems = new ArrayList<>();

    }


    /**
     * Counts stored rows older than fourteen days and, if there are more than 25, offers to open
     * the bulk-delete screen; a count of exactly 25 shows no dialog.
     */
    private void promptClearOldNotifications() {
        Calendar cal = Calendar.getInstance();
        cal.setTime( cal.getTime() );
        cal.add(Calendar.DAY_OF_YEAR, -14);
        long twoWeeksBackTime = cal.getTimeInMillis();

        // The cutoff goes into the query as a string of epoch milliseconds, the same form the
        // day-range queries use.
        long count = SQLite.select(Method.count()).from(Notification.class)
                .where(NotificationTable.TIME.lessThan(String.valueOf(twoWeeksBackTime))).count();


        if (count > 25L) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);

            builder.setMessage("Do you want to clear two weeks old notifications?");
            // The dialog cannot be dismissed by tapping outside, so the user must choose Yes or
            // No.
            builder.setCancelable(false);


            // Yes retitles the action bar, marks the bulk-delete entry in the drawer and swaps
            // DeleteBulkFragment into content_frame.
            builder.setPositiveButton("Yes", (dialog, which) -> {
                MainActivity main = (MainActivity) getActivity();
                if (main != null) {
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle("Bulk Delete");
                    ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
                }
                NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
                navigationView.setCheckedItem(R.id.nav_bulkDelete);
                DeleteBulkFragment fr = new DeleteBulkFragment();
                FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction();
                t.replace(R.id.content_frame, fr);
                // Adding to the back stack lets Back return to this fragment.
                t.addToBackStack(null);
                t.commit();

            });
            builder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();


        }
    }

    /**
     * Shows the progress bar at once, then after a 1000 ms delay reads the next page and appends
     * it.
     */
    final void loadNextPage() {
        progressBar.setVisibility(View.VISIBLE);
        // The Handler posts to the looper of the thread that creates it; the progress bar stays
        // visible for the one-second delay.
        new Handler().postDelayed(() -> {
            // The next page starts right after the rows the list holds when it is read, so rows
            // deleted or refreshed since leave no gap and no repeat.
            queryOffset = notifications.size();
            // With 25 rows already loaded the offset becomes 25, so this read returns rows 26 to
            // 50 of today, newest first.
            loadedCount = pageSize * currentPage;
            final List<Notification> nextItems = new ArrayList<>();

            From query = SQLite.select(NotificationTable.ID,
                    NotificationTable.TITLE,
                    NotificationTable.TEXT,
                    NotificationTable.TIME,
                    NotificationTable.EXTRA_LARGE,
                    NotificationTable.PACKAGE_NAME).from(Notification.class);
            Operator.Between<String> between = NotificationTable.TIME.between(String.valueOf(startOfDay));
            between.and(String.valueOf(endOfDay));
            Where where = query.where(between);

            where.orderBy(NotificationTable.TIME, false);
            where.offset(queryOffset);
            where.limit(pageSize);

            nextItems.addAll(where.queryList());

            progressBar.setVisibility(View.GONE);
            notifications.addAll(nextItems);
            adapter.notifyDataSetChanged();

            // A page with no rows marks the end; a short but non-empty page does not.
            endReached = nextItems.size() == 0;
        }, 1000);
    }


    /**
     * Formats today as day-month-year, keeps it in currentDate and returns it for the action bar
     * subtitle.
     */
    private String getTodayDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        currentDate = df.format(c.getTime());
        return currentDate;
    }

    /**
     * Formats today's date, then parses it again with 00:00:00 and 23:59:59 appended to get the
     * first and last second of the day in local time.
     */
    private void computeDayBounds() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat0 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String dateString = dateFormat0.format(cal.getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss", Locale.getDefault());
        try {
            cal.setTime(dateFormat.parse(dateString + " 00:00:00"));
            startOfDay = cal.getTimeInMillis();
            cal.setTime(dateFormat.parse(dateString + " 23:59:59"));
            endOfDay = cal.getTimeInMillis();

        } catch (ParseException e) {
            // If parsing fails, startOfDay and endOfDay keep their previous values, which are 0
            // the first time.
            e.printStackTrace();
        }

    }

    /**
     * Deletes each selected row from the database and removes it from both notifications and
     * adapter.items, then leaves selection mode and shows the empty view or the FAB depending on
     * what remains.
     */
    final void deleteSelected() {
        for (int i = 0; i < selectedItems.size(); i++) {
            currentItem = selectedItems.get(i);
            currentItem.delete();
            notifications.remove(currentItem);
            adapter.items.remove(currentItem);
        }


        inSelectionMode = false;
        activity.invalidateOptionsMenu();

        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();
        selectedItems.clear();
        snackbar.setText(" Deleted!");
        snackbar.show();


        // The adapter's count is checked after the removals, so deleting every row shows the empty
        // view and hides the FAB.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);


            deleteFab.setVisibility(View.VISIBLE);


            inSelectionMode = false;
            activity.invalidateOptionsMenu();
        }


    }



    /**
     * Needs adView from bindViews; the banner listener is attached after loadAd, and the
     * interstitial is loaded ahead of time for the delete confirmation.
     */
    private void setupAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        adView.setAdListener(new TodayBannerAdListener(this));
    }

    /**
     * Replaces the list with one page, up to pageSize rows starting at queryOffset, then sets the
     * empty view, the FAB and selection mode to match the result.
     */
    private void reloadNotifications() {

        notifications.clear();

        From query = SQLite.select(NotificationTable.ID,
                NotificationTable.TITLE,
                NotificationTable.TEXT,
                NotificationTable.TIME,
                NotificationTable.EXTRA_LARGE,
                NotificationTable.PACKAGE_NAME).from(Notification.class);
        Operator.Between<String> between = NotificationTable.TIME.between(String.valueOf(startOfDay));
        between.and(String.valueOf(endOfDay));
        Where where = query.where(between);


        where.orderBy(NotificationTable.TIME, false);
        where.offset(queryOffset);
        where.limit(pageSize);
        notifications.addAll(where.queryList());


        // When today has no rows, inSelectionMode is set to true, so onCreateOptionsMenu hides
        // search and keeps delete hidden while nothing is selected.
        if (notifications.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.GONE);

            inSelectionMode = true;
            activity.invalidateOptionsMenu();
        } else {
            emptyView.setVisibility(View.GONE);
            deleteFab.setVisibility(View.VISIBLE);
            inSelectionMode = false;
            activity.invalidateOptionsMenu();
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * The FAB toggles selection mode, and the scroll listener is attached to the list bound in
     * bindViews.
     */
    private void setupListeners() {
        deleteFab.setOnClickListener(view -> {
            // Both selection lists are cleared before each toggle, so entering or leaving
            // selection mode always starts with nothing selected.
            selectedItems.clear();
            adapter.selectedItems.clear();

            inSelectionMode = !inSelectionMode;
            adapter.selectionMode = inSelectionMode;
            adapter.notifyDataSetChanged();
            activity.invalidateOptionsMenu();
            if (inSelectionMode) {
                deleteFab.setImageResource(R.drawable.cancel_medium_ff);
            } else {
                deleteFab.setImageResource(R.drawable.ic_delete_white_24dp);
            }
        });


        scrollListener = new EndlessScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);

    }


    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.addItemDecoration(new android.support.v7.widget.DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        // The adapter receives this fragment for its checkbox callbacks and the current
        // inSelectionMode value as its starting mode.
        adapter = new NotificationAdapter(activity, notifications, TodayFragment.this, inSelectionMode, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(refreshReceiver);
    }


    /**
     * Replaces the list with every row from today whose text or title contains the query, newest
     * first.
     */
    void searchNotifications(String query) {


        // Set first so no page is appended to the search results while they are shown.
        endReached = true;
        notifications.clear();

        From baseQuery = SQLite.select(NotificationTable.ID,
                NotificationTable.TITLE,
                NotificationTable.TEXT,
                NotificationTable.TIME,
                NotificationTable.EXTRA_LARGE,
                NotificationTable.PACKAGE_NAME).from(Notification.class);
        Operator.Between<String> between = NotificationTable.TIME.between(String.valueOf(startOfDay));
        between.and(String.valueOf(endOfDay));
        Where where = baseQuery.where(between);
        // The two LIKE tests form one bracketed group, so the OR applies only inside today's
        // range: a query of pay becomes TEXT LIKE %pay% OR TITLE LIKE %pay%, joined to the time
        // range with AND.
        OperatorGroup filterQuery = OperatorGroup.clause();
        filterQuery.and(NotificationTable.TEXT.like("%" + query + "%"));
        filterQuery.or(NotificationTable.TITLE.like("%" + query + "%"));

        where.and(filterQuery);
        where.orderBy(NotificationTable.TIME, false);
        // No offset or limit is set here, so all matches are loaded at once.
        notifications.addAll(where.queryList());

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_today, container, false);

        activity = (android.support.v7.app.AppCompatActivity) getActivity();
        // The database is initialised with the activity before any query runs in onViewCreated.
        FlowManager.init(activity);
        setHasOptionsMenu(true);
        activity.invalidateOptionsMenu();

        try {
            // Registration errors are caught so the view can still be built.
            IntentFilter filter = new IntentFilter("in.elratra.readnotification.todayFragment");
            getActivity().registerReceiver(refreshReceiver, filter);
        } catch (Exception e) {
            // registration failures are ignored
        }

        // Starts the notification listener service each time this view is created.
        Intent intent = new Intent(activity, NListenerService.class);
        activity.startService(intent);



        return rootView;
    }

    private void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewToday);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorToday);
        emptyView = (LinearLayout) rootView.findViewById(R.id.linearLayoutEmpty);
        deleteFab = (FloatingActionButton) rootView.findViewById(R.id.fabDelete);
        adView = (AdView) rootView.findViewById(R.id.adViewBanner);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbRefresh);
        // One snackbar is created here and reused; each use sets its own text before show.
        snackbar = Snackbar.make(coordinatorLayout, "Text", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.YELLOW);

        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(getTodayDate());
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("");
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Today's Notifications");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: views must be bound before ads and listeners use them, and the day
        // bounds must be set before the first load.
        bindViews(view);
        setupAds();
        computeDayBounds();
        promptClearOldNotifications();
        setupRecyclerView();
        setupListeners();


        // 12 = swipe left (4) | swipe right (8)
        swipeCallback = new SwipeTouchCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this);

        // Drag directions are 0, so rows can only be swiped, not dragged.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        // Runs last, after the adapter and listeners exist, so the first page has a view to show
        // in.
        reloadNotifications();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_delete) {

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);

            // The delete confirmation cannot be dismissed without choosing Yes or No.
            builder.setCancelable(false);
            builder.setMessage("Are you sure you want to delete this items?");
            // Yes is handled by TodayDeleteConfirmListener, built with this fragment.
            DialogInterface.OnClickListener yesListener = new TodayDeleteConfirmListener(this);
            builder.setPositiveButton("Yes", yesListener);

            // No resets the same selection state as DeleteCancelListener does, but for this
            // fragment.
            builder.setNegativeButton("No", (dialog, id1) -> {
                dialog.cancel();
                inSelectionMode = false;
                activity.invalidateOptionsMenu();
                selectedItems.clear();

                adapter.selectionMode = false;
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();

            });
            builder.show();
        }

        // Every item, delete or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        // A swipe in either direction deletes the row.
        deleteItem(viewHolder, position);

    }

    private void deleteItem(RecyclerView.ViewHolder viewHolder, int position) {

        // The title is read before toggleItem runs, so the message names the row that was at this
        // position.
        String title = adapter.items.get(position).getTitle();

        // The boolean returned by toggleItem picks the success or failure message; an empty or
        // null title gives the plain Deleted! text.
        if (app.toggleItem(viewHolder, position, adapter, inSelectionMode)) {

            if (TextUtils.isEmpty(title)) {
                snackbar.setText("Deleted!");
            } else {
                snackbar.setText(title + " Deleted!");
            }


        } else {
            snackbar.setText("Sorry, Something went wrong!");
        }
        snackbar.show();


        // The empty view and FAB follow the adapter's count after the swipe.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            deleteFab.setVisibility(View.VISIBLE);
            inSelectionMode = false;
            activity.invalidateOptionsMenu();
        }

    }

    @Override
    public void onItemChecked(View view, Notification notification, int position) {
        // The view passed in is the row's checkbox; its state after the tap decides whether the
        // notification is added or removed.
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            selectedItems.add(notification);
        } else if (selectedItems.contains(notification)) {
            selectedItems.remove(notification);
        }
        // Rebuilding the menu lets the delete action appear once the first item is checked and
        // disappear when the last is unchecked.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.navigation, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // In selection mode search is hidden and delete shows only with a selection; otherwise
        // delete is hidden and search shows only when the list has rows.
        if (inSelectionMode) {
            if (!selectedItems.isEmpty()) {
                menu.findItem(R.id.action_delete).setVisible(true);

            } else {
                menu.findItem(R.id.action_delete).setVisible(false);
            }
            menu.findItem(R.id.action_search).setVisible(false);
        } else {

            menu.findItem(R.id.action_delete).setVisible(false);
            // Leaving selection mode here also restores the FAB's delete icon.
            deleteFab.setImageResource(R.drawable.ic_delete_white_24dp);

            if (notifications.isEmpty()) {
                menu.findItem(R.id.action_search).setVisible(false);
            } else {
                menu.findItem(R.id.action_search).setVisible(true);
            }
        }

        SearchManager searchManager =
                (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

        // The search view is set up again each time the menu is rebuilt, so its listeners always
        // point at this fragment.
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);


        // search runs when the query is submitted
        searchView.setOnQueryTextListener(new TodaySearchQueryListener(this));

        // Closing search restores page 1 and offset 0, allows paging again and reloads the first
        // page of today.
        searchView.setOnCloseListener(() -> {

            currentPage = defaultPage;
            queryOffset = defaultOffset;
            loadedCount = pageSize * currentPage;
            endReached = false;

            reloadNotifications();


            // Returning false leaves the default close behaviour in place, which clears the text
            // and collapses the view.
            return false;
        });

    }


}
