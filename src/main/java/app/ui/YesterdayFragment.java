/*
 * Lists the notifications stored in the database whose TIME falls on yesterday's calendar day,
 * newest first, in pages of 25 rows. onViewCreated binds the views, starts the ads, computes
 * yesterday's start and end in milliseconds and builds the list, then refreshList loads the first
 * page; loadNotifications appends later pages after a delay. searchNotifications replaces the list
 * with every match, and closing the search view restores the saved paging state. Rows are deleted
 * by swiping one (deleteItem) or by a selection mode the FAB toggles, where checked rows collect
 * in selectedNotifications. deleteMode and the selection decide which menu items
 * onCreateOptionsMenu shows, so each change to them is followed by invalidateOptionsMenu.
 */
package app.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raizlabs.android.dbflow.config.FlowManager;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.MainActivity;
import in.elratra.notification.history.helper.MyApplication;
import in.elratra.notification.history.helper.SwipeTouchCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class YesterdayFragment extends Fragment implements SwipeTouchCallback.SwipeListener, NotificationAdapter.ItemCheckListener {
    public NotificationAdapter adapter;
    public boolean deleteMode = false;
    int page = 1;
    /**
     * Rows fetched per query, used as the LIMIT of both paged queries.
     */
    int pageSize = 25;
    int previousLimit = 0;
    int limit = pageSize * page;
    /**
     * Values the search view's close listener copies back into page and previousLimit.
     */
    int savedPage = 1;
    int savedPreviousLimit = 0;
    /**
     * Set true by a search and by an empty batch in loadNotifications; cleared when the search
     * view closes.
     */
    boolean noMoreItems = false;
    AdView adView;
    InterstitialAd interstitialAd;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private MyApplication app = MyApplication.getInstance();
    /**
     * Handed to the adapter at construction; the fragment changes this list and then calls
     * notifyDataSetChanged.
     */
    private List<Notification> notifications = new ArrayList<>();
    /**
     * Rows checked in selection mode, filled by onItemChecked and consumed by deleteSelected;
     * onCreateOptionsMenu shows the delete action only while it is non-empty.
     */
    private List<Notification> selectedNotifications = new ArrayList<>();
    private Snackbar snackbar;
    private FloatingActionButton deleteFab;
    private Notification currentNotification;
    private LinearLayout emptyLayout;
    private CoordinatorLayout coordinatorLayout;
    private Activity activity;
    private ProgressBar progressBar;
    private SearchView searchView;
    private String dateString;
    /**
     * Millisecond bounds of yesterday from computeTimeRange; both queries compare TIME against
     * them through String.valueOf.
     */
    private long startTime;
    private long endTime;
    private android.support.v7.widget.helper.ItemTouchHelper.Callback swipeCallback;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Shows the progress bar at once and schedules the fetch on a Handler created on the calling
     * thread.
     */
    final void loadNotifications() {
        progressBar.setVisibility(View.VISIBLE);
        // Rows are fetched and appended, and the progress bar hidden, only after
        // 1000 ms. noMoreItems turns true only when a batch comes back empty.
        new Handler().postDelayed(() -> {
            // The batch starts right after the rows the list holds when it is read, so rows
            // deleted since leave no gap. limit is recomputed from page, which the caller raises.
            previousLimit = notifications.size();
            limit = pageSize * page;

            final List<Notification> todaysNotifications = new ArrayList<>();
            // Example: with 25 rows held, offset 25 and limit 25 fetch the 26th to 50th newest
            // rows of yesterday.
            todaysNotifications.addAll(SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME, NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME)
                    .from(Notification.class)
                    .where(NotificationTable.TIME.between(String.valueOf(startTime))
                            .and(String.valueOf(endTime)))
                    .orderBy(NotificationTable.TIME, false)
                    .offset(previousLimit)
                    .limit(pageSize)
                    .queryList());

            progressBar.setVisibility(View.GONE);
            notifications.addAll(todaysNotifications);
            adapter.notifyDataSetChanged();
            noMoreItems = todaysNotifications.size() == 0;
        }, 1000);
    }

    /**
     * Takes the current time minus one day and formats it with the default locale. The result is
     * stored in dateString and returned for the action bar subtitle.
     */
    private String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        dateString = format.format(calendar.getTime());
        return dateString;
    }

    /**
     * Formats yesterday's date and parses it back with fixed clock times, giving its midnight and
     * 23:59:59 in the default time zone. If parsing fails, the stack trace is printed and
     * startTime and endTime keep their earlier values, which are 0 on the first call.
     */
    private void computeTimeRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String startTimeText = format.format(calendar.getTime());
        format = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss", Locale.getDefault());
        try {
            calendar.setTime(format.parse(startTimeText + " 00:00:00"));
            startTime = calendar.getTimeInMillis();
            calendar.setTime(format.parse(startTimeText + " 23:59:59"));
            endTime = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes each selected row from the database and drops it from the fragment's list and from
     * adapter.items. It then leaves selection mode and clears the selection.
     */
    final void deleteSelected() {
        for (int i = 0; i < selectedNotifications.size(); i++) {
            currentNotification = selectedNotifications.get(i);
            currentNotification.delete();

            notifications.remove(currentNotification);
            adapter.items.remove(currentNotification);
        }
        deleteMode = false;
        activity.invalidateOptionsMenu();
        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();
        selectedNotifications.clear();
        snackbar.setText(" Deleted!");
        snackbar.show();
        // With nothing left, the empty view replaces the list and the FAB is hidden, so selection
        // mode cannot be entered on an empty list.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            deleteFab.setVisibility(View.VISIBLE);
            deleteMode = false;

            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Needs bindViews to have run first for adView and onCreateView for activity. The interstitial
     * is created with the unit id from resources and loaded ahead of use.
     */
    private void setupAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new YesterdayBannerAdListener(this));
    }

    /**
     * Replaces the list with one page at offset previousLimit; on first load that is 0, giving the
     * 25 newest rows.
     */
    private void refreshList() {
        notifications.clear();
        notifications.addAll(SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME, NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME)
                .from(Notification.class)
                .where(NotificationTable.TIME.between(String.valueOf(startTime))
                        .and(String.valueOf(endTime)))
                .orderBy(NotificationTable.TIME, false)
                .offset(previousLimit)
                .limit(pageSize)
                .queryList());
        if (notifications.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.GONE);

            // With deleteMode true and nothing selected, onCreateOptionsMenu hides both the delete
            // and the search actions.
            deleteMode = true;
            activity.invalidateOptionsMenu();
        } else {
            emptyLayout.setVisibility(View.GONE);
            deleteFab.setVisibility(View.VISIBLE);
            deleteMode = false;
            activity.invalidateOptionsMenu();
        }
        adapter.notifyDataSetChanged();
    }

    private void setupListeners() {
        // Each tap flips selection mode and starts it with an empty selection in both the fragment
        // and the adapter. The FAB icon shows cancel while selecting and delete otherwise.
        deleteFab.setOnClickListener(view -> {
            selectedNotifications.clear();
            adapter.selectedItems.clear();
            deleteMode = !deleteMode;
            adapter.selectionMode = deleteMode;
            adapter.notifyDataSetChanged();
            activity.invalidateOptionsMenu();
            if (deleteMode) {
                deleteFab.setImageResource(R.drawable.cancel_medium_ff);
            } else {
                deleteFab.setImageResource(R.drawable.ic_delete_white_24dp);
            }
        });

        // The paging listener is given this fragment.
        scrollListener = new YesterdayPagingScrollListener(this);

        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        adapter = new NotificationAdapter(activity, notifications, this, false, false);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before anything that uses these views; the snackbar is made once with placeholder
     * text and reused, with its text set before each show.
     */
    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewYesterday);
        emptyLayout = (LinearLayout) view.findViewById(R.id.linearLayoutEmpty);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorYesterday);
        deleteFab = (FloatingActionButton) view.findViewById(R.id.fabDelete);
        adView = (AdView) view.findViewById(R.id.adViewBanner);
        progressBar = (ProgressBar) view.findViewById(R.id.pbRefresh);
        snackbar = Snackbar.make(coordinatorLayout, "Text", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.YELLOW);

        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(getYesterdayDate());
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("");
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Yesterday's Notifications");
    }

    /**
     * Marks paging as finished while results are shown. It loads every matching row of yesterday
     * in one unpaged query.
     */
    void searchNotifications(String searchText) {
        noMoreItems = true;
        notifications.clear();
        Where<Notification> searchNotifications = SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME, NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME)
                .from(Notification.class)
                .where(NotificationTable.TIME.between(String.valueOf(startTime))
                        .and(String.valueOf(endTime)));
        // Builds TIME in range AND (TEXT LIKE '%abc%' OR TITLE LIKE '%abc%') for the input "abc";
        // a '%' or '_' typed by the user acts as a LIKE wildcard.
        OperatorGroup conditionGroup = OperatorGroup.clause();
        conditionGroup.and(NotificationTable.TEXT.like("%" + searchText + "%"));
        conditionGroup.or(NotificationTable.TITLE.like("%" + searchText + "%"));
        searchNotifications.and(conditionGroup);
        searchNotifications.orderBy(NotificationTable.TIME, false);
        notifications.addAll(searchNotifications.queryList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yesterday, container, false);
        activity = getActivity();
        // DBFlow is initialised here, before onViewCreated runs any query.
        FlowManager.init(activity);
        // Without this, onCreateOptionsMenu would not be called for the fragment.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * The order matters. computeTimeRange must precede refreshList's query, and setupRecyclerView
     * creates the adapter that setupListeners and refreshList use.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupAds();
        computeTimeRange();
        setupRecyclerView();
        setupListeners();
        // Drag directions are 0, so rows can only be swiped left or right, and each swipe reaches
        // onItemMoved.
        swipeCallback = new SwipeTouchCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this);
        new android.support.v7.widget.helper.ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);
        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The dialog cannot be dismissed by tapping outside it, so the user must choose. Yes goes
        // to YesterdayDeleteConfirmListener, and No leaves selection mode and clears the selection
        // in both places.
        if (id == R.id.action_delete) {
            AlertDialog.Builder deleteDialog = new AlertDialog.Builder(activity);
            deleteDialog.setCancelable(false);
            deleteDialog.setMessage("Are you sure you want to delete this items?");
            deleteDialog.setPositiveButton("Yes", new YesterdayDeleteConfirmListener(this));
            deleteDialog.setNegativeButton("No", (dialog, which) -> {
                dialog.cancel();
                deleteMode = false;
                activity.invalidateOptionsMenu();
                selectedNotifications.clear();
                adapter.selectionMode = false;
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();

            });
            deleteDialog.show();

        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, int direction, int pos) {
        // A swipe in either direction deletes the swiped row.
        deleteItem(viewHolder, pos);
    }

    private void deleteItem(RecyclerView.ViewHolder viewHolder, int pos) {
        // The title is read before toggleItem because that call may change adapter.items.
        String title = adapter.items.get(pos).getTitle();
        // A true result shows "<title> Deleted!", or just "Deleted!" for a null or empty title;
        // false shows an error message.
        if (app.toggleItem(viewHolder, pos, adapter, deleteMode)) {
            if (TextUtils.isEmpty(title)) {
                snackbar.setText("Deleted!");
            } else {
                snackbar.setText(title + " Deleted!");
            }
        } else {
            snackbar.setText("Sorry, Something went wrong!");
        }
        snackbar.show();
        // The empty view and FAB are updated from the adapter's count after the swipe, as in
        // deleteSelected.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            deleteFab.setVisibility(View.VISIBLE);
            deleteMode = false;

            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onItemChecked(View view, Notification notification, int pos) {

        // The view is cast to CheckBox, so the adapter must pass the checkbox itself. A checked
        // row is added without a duplicate check, and an unchecked row is removed only if present.
        if (((CheckBox) view).isChecked()) {
            selectedNotifications.add(notification);
        } else if (selectedNotifications.contains(notification)) {
            selectedNotifications.remove(notification);
        }
        // Rebuilding the menu shows or hides the delete action as the selection becomes non-empty
        // or empty.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.navigation, menu);
        // In selection mode, search is hidden and delete appears only once a row is checked.
        // Otherwise delete is hidden, the FAB icon is reset, and search appears only when the list
        // has rows.
        if (deleteMode) {
            if (!selectedNotifications.isEmpty()) {
                menu.findItem(R.id.action_delete).setVisible(true);
            } else {
                menu.findItem(R.id.action_delete).setVisible(false);
            }
            menu.findItem(R.id.action_search).setVisible(false);
        } else {
            menu.findItem(R.id.action_delete).setVisible(false);
            deleteFab.setImageResource(R.drawable.ic_delete_white_24dp);
            if (notifications.isEmpty()) {
                menu.findItem(R.id.action_search).setVisible(false);
            } else {
                menu.findItem(R.id.action_search).setVisible(true);
            }
        }
        // The search view is wired again every time the menu is rebuilt, so its listeners always
        // point at this fragment.
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new YesterdaySearchQueryListener(this));
        searchView.setOnCloseListener(() -> {
            // Closing search restores the saved page and offset and reopens paging; refreshList
            // then reloads one page at that offset. Returning false keeps SearchView's default
            // closing behaviour.
            page = savedPage;
            previousLimit = savedPreviousLimit;
            limit = pageSize * page;
            noMoreItems = false;
            refreshList();
            return false;
        });


    }
}
