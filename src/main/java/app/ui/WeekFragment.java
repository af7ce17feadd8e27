/*
 * Shows the stored notifications whose time falls in the last seven days, newest first, in a
 * RecyclerView that supports paging, text search, swipe deletion and multi-select deletion.
 * onViewCreated binds the views, computes the millisecond range, builds the adapter around items,
 * attaches the listeners and the swipe helper, and then loads the first page with reloadItems.
 * loadPage appends later pages one second after it is called, reading from the current list size.
 * searchItems replaces the list with every match and sets noMoreData, and the search view's close
 * listener goes back to the first page. The floating button toggles selection mode, onItemChecked
 * collects checked rows, and each state change calls invalidateOptionsMenu so that
 * onCreateOptionsMenu shows or hides the delete and search actions.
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

import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import app.adapter.NotificationAdapter;
import app.db.model.Notification;
import app.db.model.NotificationTable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raizlabs.android.dbflow.config.FlowManager;

import in.elratra.notification.history.activity.MainActivity;
import in.elratra.notification.history.helper.MyApplication;
import in.elratra.notification.history.helper.SwipeTouchCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Registers as the swipe listener for SwipeTouchCallback and as the check listener for
 * NotificationAdapter, so swipes reach onItemMoved and checkbox taps reach onItemChecked.
 */
public class WeekFragment extends Fragment implements SwipeTouchCallback.SwipeListener, NotificationAdapter.ItemCheckListener {

    Activity activity;
    private SearchView searchView;

    private CoordinatorLayout coordinatorLayout;

    private LinearLayout emptyView;

    private FloatingActionButton deleteButton;

    AdView adView;

    private ProgressBar progressBar;

    private MyApplication app = MyApplication.getInstance();

    /**
     * Handed to the adapter in setupRecyclerView. loadPage, reloadItems and searchItems change it
     * in place and then call notifyDataSetChanged.
     */
    private List<Notification> items = new ArrayList<>();

    private RecyclerView recyclerView;
    public NotificationAdapter adapter;

    /**
     * True while checkboxes are shown. It is kept in step with adapter.selectionMode, and
     * onCreateOptionsMenu reads it to decide which actions appear.
     */
    public boolean selectionMode = false;
    /**
     * Checked rows, filled by onItemChecked and emptied by deleteSelected. It is a separate list
     * from adapter.selectedItems, so the button's toggle clears both.
     */
    List<Notification> selectedItems = new ArrayList<Notification>();

    private List<Notification> pendingItems = new ArrayList<>();
    private ItemTouchHelper.Callback swipeCallback;
    /**
     * Built once in bindViews and reused; each caller sets the text before calling show.
     */
    private Snackbar snackbar;
    private RecyclerView.OnScrollListener scrollListener;

    LinearLayoutManager layoutManager;

    /**
     * Paging state. page starts at 1, so limit starts at 25. loadPage reads from offset, the
     * number of rows the list holds.
     */
    int page = 1;
    int pageSize = 25;
    int offset = 0;
    int limit = pageSize * page;
    private String dateRange;
    /**
     * Both bounds are set by computeRangeMillis: start is midnight six days back and end is the
     * last second of today. Every query compares TIME against them, passed as strings.
     */
    private long rangeStartMillis;
    private long rangeEndMillis;
    InterstitialAd interstitialAd;

    public WeekFragment() {
        // Required empty public constructor
    }

    /**
     * Load the next {@code pageSize} number of records and append them to the list after a short delay.
     */
    final void loadPage() {
        progressBar.setVisibility(View.VISIBLE);

        // The query runs with the list update, one second later.
        // A Handler built with no argument uses the calling thread's looper, so loadPage must be
        // called from a looper thread.
        new Handler().postDelayed(() -> {
            // The page starts right after the rows the list holds when it is read, so rows
            // deleted since leave no gap.
            offset = items.size();
            limit = pageSize * page;

            final List<Notification> loaded = new ArrayList<>();
            From tempItems = SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME, NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME).from(Notification.class);
            Where<Notification> query = tempItems.where(NotificationTable.TIME.between(String.valueOf(rangeStartMillis)).and(String.valueOf(rangeEndMillis)));
            // Sorted newest first, and offset skips the rows already shown. With 25 rows loaded,
            // the next call reads rows 26 to 50.
            query.orderBy(NotificationTable.TIME, false);
            query.offset(offset);
            query.limit(pageSize);
            loaded.addAll(query.queryList());

            progressBar.setVisibility(View.GONE);
            items.addAll(loaded);
            adapter.notifyDataSetChanged();
            // An empty page sets the end-of-data flag declared below, and any non-empty page
            // clears it again.
            noMoreData = loaded.size() == 0;
        }, 1000);
    }

    /**
     * Flag to stop loading items when there is no more records in the database.
     */
    boolean noMoreData = false;

    /**
     * Page and offset to go back to when the search is closed.
     */
    int defaultPage = 1;
    int defaultOffset = 0;

    /**
     * Steps a calendar back one day per iteration. Iteration 0 records today as endDate and
     * iteration 6 records the day six back as startDate, giving a seven-day span that includes
     * today. The text is also stored in dateRange and used as the action bar subtitle.
     */
    private String buildDateRange() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String startDate = "";
        String endDate = "";
        for (int i = 0; i < 7; i++){

            if (i == 0){

                endDate = sdf.format(calendar.getTime());
            }
            if(i == 6){

                startDate = sdf.format(calendar.getTime());
            }
            calendar.add(Calendar.DAY_OF_WEEK, -1);

        }

        dateRange = startDate + " to " + endDate;

        return dateRange;
    }

    /**
     * Repeats the same seven-day walk, but here startDate holds today and endDate the sixth day
     * back. Formatting to day precision and parsing back with a fixed time drops the current time
     * of day: today plus 23:59:59 becomes rangeEndMillis, and the earlier day plus 00:00:00
     * becomes rangeStartMillis.
     */
    private void computeRangeMillis() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String startDate = "";
        String endDate = "";
        for (int i = 0; i < 7; i++){

            if (i == 0){

                startDate = sdf.format(calendar.getTime());
            }
            if(i == 6){

                endDate = sdf.format(calendar.getTime());
            }
            calendar.add(Calendar.DAY_OF_WEEK, -1);

        }

        SimpleDateFormat ssdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss", Locale.getDefault());

        try {
            calendar.setTime(ssdf.parse(startDate + " 23:59:59"));
            rangeEndMillis = calendar.getTimeInMillis();
            calendar.setTime(ssdf.parse(endDate + " 00:00:00"));
            rangeStartMillis = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the item that the deleteSelected loop is working on.
     */
    private Notification currentItem;
    /**
     * Delete the selected items from the database and leave the non selected items.
     */
    final void deleteSelected() {

        // Deletes each selected item from the database and removes it from both the fragment list
        // and the adapter's list. List.remove(Object) matches by equals, so the row's position
        // does not matter.
        for (int i = 0; i < selectedItems.size(); i++) {

            currentItem = selectedItems.get(i);
            currentItem.delete();      //delete current item from database
            items.remove(currentItem);
            adapter.items.remove(currentItem);

        }
        // Leaving selection mode and invalidating the menu makes onCreateOptionsMenu hide the
        // delete action and restore the trash icon on the button.
        selectionMode = false;

        activity.invalidateOptionsMenu();
        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();
        selectedItems.clear();
        snackbar.setText(" Deleted!");
        snackbar.show();

        // When no rows are left, the empty view replaces the list and the button is hidden, since
        // there is nothing to select.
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
     * Initialize the ads.
     */
    private void initAds() {
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(in.elratra.notification.history.R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new WeekBannerAdListener(this));
    }

    /**
     * Reload the current page of items from the database.
     */
    private void reloadItems() {

        // Replaces the list instead of appending to it: it is cleared and refilled with one page
        // starting at offset. Offset is 0 on the first load and after a search closes.
        items.clear();
        items.addAll(SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME, NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME)
                .from(Notification.class)
                .where(NotificationTable.TIME.between(String.valueOf(rangeStartMillis)).and(String.valueOf(rangeEndMillis)))
                .offset(offset)
                .orderBy(NotificationTable.TIME, false)
                .limit(pageSize)
                .queryList());

        // A non-empty result also forces selection mode off and rebuilds the menu, so the search
        // action becomes visible once there are rows.
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);

            selectionMode = false;
            activity.invalidateOptionsMenu();
        }

        adapter.notifyDataSetChanged();
    }

    private void setupListeners() {
        // The button toggles selection mode. Both selection lists are cleared first so each round
        // starts with nothing checked, and the icon switches between cancel and delete to show
        // what the next tap will do.
        deleteButton.setOnClickListener(
                view -> {
                    selectedItems.clear();
                    adapter.selectedItems.clear();
                    selectionMode = !selectionMode;
                    adapter.selectionMode = selectionMode;
                    adapter.notifyDataSetChanged();
                    activity.invalidateOptionsMenu();

                    if (selectionMode) {
                        deleteButton.setImageResource(in.elratra.notification.history.R.drawable.cancel_medium_ff);
                    } else {
                        deleteButton.setImageResource(in.elratra.notification.history.R.drawable.ic_delete_white_24dp);
                    }
                });

        /**
         * Handle scrolling of the list and load the next items
         */
        scrollListener = new WeekPagingScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Setup the recyclerview to display the items.
     */
    private void setupRecyclerView() {

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        // The items list passed here is later changed in place and followed each time by
        // notifyDataSetChanged. The fragment passed here is the checkbox listener.
        adapter = new NotificationAdapter(activity, items,this, false, true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(in.elratra.notification.history.R.id.recyclerViewWeek);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(in.elratra.notification.history.R.id.coordinatorWeek);
        emptyView = (LinearLayout) view.findViewById(in.elratra.notification.history.R.id.linearLayoutEmpty);
        deleteButton = (FloatingActionButton) view.findViewById(in.elratra.notification.history.R.id.fabDelete);
        adView = (AdView) view.findViewById(in.elratra.notification.history.R.id.adViewBanner);
        progressBar = (ProgressBar) view.findViewById(in.elratra.notification.history.R.id.pbRefresh);
        snackbar = Snackbar.make(coordinatorLayout, "Text", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.YELLOW);
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(buildDateRange());
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("");
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Last 7 Day's Notifications");
    }

    /**
     * Replaces the list with every match in the seven-day range, newest first and without paging.
     * A row matches when TIME is in range and the query text appears in TEXT or TITLE. The
     * OperatorGroup keeps the OR inside its own clause, so it cannot bypass the range filter.
     * noMoreData is set first, and the close listener resets it.
     */
    void searchItems(String query) {
        noMoreData = true;
        items.clear();
        From tempItems = SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME, NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME).from(Notification.class);
        Where<Notification> query1 = tempItems.where(NotificationTable.TIME.between(String.valueOf(rangeStartMillis)).and(String.valueOf(rangeEndMillis)));
        OperatorGroup query2 = OperatorGroup.clause();
        query2.and(NotificationTable.TEXT.like("%"+query+"%"));
        query2.or(NotificationTable.TITLE.like("%"+query+"%"));
        query1.and(query2);
        query1.orderBy(NotificationTable.TIME, false);

        items.addAll(query1.queryList());

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(in.elratra.notification.history.R.layout.fragment_week, container, false);
        activity = getActivity();
        // DBFlow is initialised here, before onViewCreated runs any query.
        FlowManager.init(activity);
        setHasOptionsMenu(true);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because initAds uses adView and the later steps use the list,
        // the button and the snackbar.
        bindViews(view);

        initAds();
        // The range bounds must be ready before reloadItems below issues the first query.
        computeRangeMillis();

        setupRecyclerView();
        setupListeners();

        // Drag flags are 0 and swipe flags are LEFT|RIGHT, so rows cannot be dragged and a swipe
        // in either direction reaches onItemMoved.
        swipeCallback = new SwipeTouchCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        // The first page loads last, once the adapter exists and the range is set.
        reloadItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // The delete action only asks for confirmation. setCancelable(false) blocks dismissal by
        // back press or an outside tap, so one of the two buttons must decide.
        if (id == in.elratra.notification.history.R.id.action_delete) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setMessage("Are you sure you want to delete this items?");
            builder.setPositiveButton("Yes", new WeekDeleteConfirmListener(this));
            builder.setNegativeButton("No", new DeleteCancelListener(this));
            builder.show();

        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // A swipe in either direction deletes the swiped row.
        deleteItem(viewHolder, position);
    }

    private void deleteItem(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The title is read before toggleItem, which may change adapter.items, so the message can
        // still name the row. TextUtils.isEmpty treats a null title like an empty one and gives
        // the plain message.
        final String text = adapter.items.get(position).getTitle();

        // The boolean returned by toggleItem decides between the success message and the failure
        // message.
        if (app.toggleItem(viewHolder, position, adapter, selectionMode)) {

            if (TextUtils.isEmpty(text)) {
                snackbar.setText("Deleted!");
            } else {
                snackbar.setText(text + " Deleted!");
            }
        } else {
            snackbar.setText("Sorry, Something went wrong!");
        }
        snackbar.show();

        // Same empty-list handling as deleteSelected, so the button hides when the last row is
        // swiped away.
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
    public void onItemChecked(View v, Notification item, int pos) {

        // The view passed in is the checkbox itself. Checking adds the item, and unchecking
        // removes it only if it is present. The menu is then rebuilt so that the delete action
        // appears once at least one row is selected.
        if (((CheckBox) v).isChecked()) {

            selectedItems.add(item);

        } else if (selectedItems.contains(item)) {

            selectedItems.remove(item);
        }
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        // Runs again on every invalidateOptionsMenu. In selection mode, delete shows only when
        // something is selected and search is hidden. Otherwise delete is hidden, the button icon
        // is reset, and search shows only when the list has rows.
        menuInflater.inflate(in.elratra.notification.history.R.menu.navigation, menu);

        super.onCreateOptionsMenu(menu, menuInflater);
        if (selectionMode) {
            if (!selectedItems.isEmpty()) {
                menu.findItem(in.elratra.notification.history.R.id.action_delete).setVisible(true);
            } else {
                menu.findItem(in.elratra.notification.history.R.id.action_delete).setVisible(false);
            }
            menu.findItem(in.elratra.notification.history.R.id.action_search).setVisible(false);

        } else {
            menu.findItem(in.elratra.notification.history.R.id.action_delete).setVisible(false);
            deleteButton.setImageResource(in.elratra.notification.history.R.drawable.ic_delete_white_24dp);
            if (items.isEmpty()) {
                menu.findItem(in.elratra.notification.history.R.id.action_search).setVisible(false);
            } else {
                menu.findItem(in.elratra.notification.history.R.id.action_search).setVisible(true);
            }
        }

        // The SearchView is set up again on every rebuild, taking its searchable info from the
        // host activity.
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(in.elratra.notification.history.R.id.action_search).getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query submit
        searchView.setOnQueryTextListener(new WeekSearchQueryListener(this));

        // listening to search close event
        searchView.setOnCloseListener(() -> {
            /**
             * Load the first page.
             */
            page = defaultPage;
            // Returns paging to its first page, so reloadItems refills the list from offset 0 in
            // place of the search results.
            offset = defaultOffset;
            limit = pageSize * page;
            // searchItems set this flag; clearing it lets paging resume.
            noMoreData = false;
            reloadItems();
            // Returning false keeps the SearchView's default close behaviour.
            return false;
        });

    }

}
