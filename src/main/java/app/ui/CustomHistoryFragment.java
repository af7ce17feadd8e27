/*
 * Shows stored notifications whose time falls inside a date range the user picks, newest first, in
 * pages of pageSize rows, with text search, swipe removal and multi-select deletion. onViewCreated
 * binds views, starts ads, opens the range picker and runs a first reloadItems; each picked range
 * then sets startMillis and endMillis and calls reloadItems again. reloadItems, loadNextPage and
 * searchItems all refill the shared items list and tell the adapter to redraw. Selection state
 * lives in inSelectionMode and selectedItems, and each change calls invalidateOptionsMenu so
 * onCreateOptionsMenu can show or hide the delete and search actions to match.
 */
package app.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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

import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import app.adapter.NotificationAdapter;
import app.db.model.Notification;
import app.db.model.NotificationTable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.raizlabs.android.dbflow.config.FlowManager;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.MainActivity;
import in.elratra.notification.history.helper.MyApplication;
import in.elratra.notification.history.helper.SwipeTouchCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CustomHistoryFragment extends Fragment implements SwipeTouchCallback.SwipeListener, NotificationAdapter.ItemCheckListener {

    private MyApplication app = MyApplication.getInstance();
    private Activity activity;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private List<Notification> items = new ArrayList<>();
    private LinearLayout emptyView;
    public NotificationAdapter adapter;
    private FloatingActionButton fab;
    private Snackbar snackbar;
    public boolean inSelectionMode = false;
    private List<Notification> selectedItems = new ArrayList<>();
    private Notification currentItem;
    private ProgressBar progressBar;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Bounds of the picked range in epoch milliseconds; both stay 0 until a range is parsed, and
     * every query passes them to the TIME comparison as decimal strings.
     */
    private long startMillis, endMillis;
    /**
     * page and offset go back to initialPage and initialOffset on reload; nextOffset is recomputed
     * from page, which gives 25 for page 1.
     */
    int page = 1;
    int pageSize = 25;
    int offset = 0;
    int nextOffset = pageSize * page;
    int initialPage = 1;
    int initialOffset = 0;
    /**
     * Set true when a page comes back empty and by searchItems; reloadItems and the search close
     * listener clear it.
     */
    boolean noMoreResults = false;
    AdView adView;
    /**
     * Created in initAds; CustomDeleteConfirmListener checks whether it is loaded before deleting.
     */
    InterstitialAd interstitialAd;


    /**
     * Loads the banner and a separate interstitial, each with its own request; adView must already
     * be bound, so this runs after bindViews.
     */
    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest2);
        adView.setAdListener(new CustomBannerAdListener(this));
    }

    /**
     * With no rows, shows the empty placeholder and hides the delete button; otherwise does the
     * reverse and also leaves selection mode and rebuilds the menu.
     */
    private void updateEmptyState(){
        if(adapter.getItemCount()==0){
            emptyView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            inSelectionMode=false;
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Rows are fetched and appended after 1000 ms. offset is then the number of rows the list
     * holds, so the page starts right after them, and nextOffset is recomputed from page.
     */
    final void loadNextPage() {
        // Shown at once; the delayed block hides it again after appending the page.
        progressBar.setVisibility(View.VISIBLE);

        // Append the loaded page after a short delay while the progress bar is shown
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's looper, so the query and the view updates
        // run on that thread 1000 ms later.
        handler.postDelayed(() -> {
            // Example: with 50 rows already listed, offset becomes 50 and the query returns the
            // 51st to 75th rows of the range, newest first.
            offset = items.size();
            nextOffset = pageSize * page;

            final List<Notification> results = new ArrayList<>();
            Operator.Between<String> timeRange = NotificationTable.TIME.between(String.valueOf(startMillis));
            timeRange.and(String.valueOf(endMillis));
            Where queryBuilder = SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME, NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME).from(Notification.class)
                    .where(timeRange);
            // false requests descending TIME, so the newest notifications come first and each
            // later page holds older ones.
            queryBuilder.orderBy(NotificationTable.TIME,false);
            queryBuilder.offset(offset);
            queryBuilder.limit(pageSize);
            results.addAll(queryBuilder.queryList());

            progressBar.setVisibility(View.GONE);
            // Rows are appended rather than replaced, so earlier pages stay in the list.
            items.addAll(results);
            adapter.notifyDataSetChanged();

            // An empty page marks the end of the range.
            noMoreResults = results.size() == 0;
        }, 1000);
    }

    private void showDatePicker() {


        SmoothDateRangePickerFragment.newInstance(
                (view, startYear, startMonthOfYear, startDayOfMonth, endYear, endMonthOfYear, endDayOfMonth) -> {
                    // sdf gives the full date used to rebuild exact bounds; sds gives the short
                    // form shown in the action bar subtitle.
                    SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
                    SimpleDateFormat sds=new SimpleDateFormat("dd MMM",Locale.getDefault());
                    Calendar c = Calendar.getInstance();
                    // Calendar.set keeps the current time of day; the format-and-parse step below
                    // replaces it with an explicit time.
                    c.set(startYear,startMonthOfYear,startDayOfMonth);
                    String startDate=sdf.format(c.getTime());
                    String date1=sds.format(c.getTime());

                    // The same Calendar is reused for the end date once the start strings have
                    // been taken from it.
                    c.set(endYear,endMonthOfYear,endDayOfMonth);
                    String endDate=sdf.format(c.getTime());
                    String date2=sds.format(c.getTime());
                    // The subtitle is the start and end days in dd MMM form joined by " - "; below
                    // Lollipop it is not updated.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(date1+" - "+date2);
                    }
                    SimpleDateFormat sdf1=new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss",Locale.getDefault());
                    try {

                        // Appending 00:00:00 and 23:59:59 makes the range cover both whole days in
                        // the default time zone.
                        c.setTime(sdf1.parse(startDate +" 00:00:00"));
                        startMillis = c.getTimeInMillis();
                        c.setTime(sdf1.parse(endDate +" 23:59:59"));
                        endMillis = c.getTimeInMillis();

                    }catch (Exception e){
                        // On a parse failure the trace is printed and the previous bounds stay,
                        // yet reloadItems still runs.
                        e.printStackTrace();
                    }

                    // Picking a range always restarts paging from the first page.
                    reloadItems();
                }).show(getActivity().getFragmentManager(),"smoothDateRangePicker");
    }

    /**
     * Each selected row is deleted from the database and removed from both the fragment's list and
     * the adapter's list; then selection mode ends, the menu is rebuilt and the snackbar confirms.
     * CustomDeleteConfirmListener calls this directly when no interstitial is loaded.
     */
    final void deleteSelected(){
        for (int i=0;i<selectedItems.size();i++){
            currentItem=selectedItems.get(i);
            currentItem.delete();
            items.remove(currentItem);
            adapter.items.remove(currentItem);
        }

        inSelectionMode=false;
        activity.invalidateOptionsMenu();
        selectedItems.clear();
        adapter.selectionMode=false;
        adapter.notifyDataSetChanged();

        snackbar.setText(" Deleted!");
        snackbar.show();
        // Shows the placeholder and hides the fab if nothing is left.
        updateEmptyState();
    }

    /**
     * Starts paging over from the initial page and offset, and loads at most pageSize rows.
     * onViewCreated calls this before any date is picked, when both bounds are 0.
     */
    private void reloadItems() {
        // Paging state returns to the start so a later loadNextPage continues right after this
        // first page.
        page = initialPage;
        offset = initialOffset;
        noMoreResults = false;
        items.clear();
        Operator.Between<String> timeRange = NotificationTable.TIME.between(String.valueOf(startMillis));
        timeRange.and(String.valueOf(endMillis));
        Where queryBuilder = SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME, NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME).from(Notification.class)
                .where(timeRange);
        queryBuilder.orderBy(NotificationTable.TIME,false);
        queryBuilder.offset(offset);
        queryBuilder.limit(pageSize);
        // The first page uses offset initialOffset and limit pageSize, so at most 25 rows are
        // loaded here.
        items.addAll(queryBuilder.queryList());

        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
            // Both branches rebuild the menu because the search action is shown only when items is
            // non-empty.
            activity.invalidateOptionsMenu();
        } else {
            emptyView.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            activity.invalidateOptionsMenu();

        }
        adapter.notifyDataSetChanged();
    }


    private void setupListeners() {

        fab.setOnClickListener(v -> {
            // Both selection lists are cleared on every toggle, so entering or leaving selection
            // mode starts with nothing checked.
            selectedItems.clear();
            adapter.selectedItems.clear();
            inSelectionMode = !inSelectionMode;
            adapter.selectionMode = inSelectionMode;
            activity.invalidateOptionsMenu();
            adapter.notifyDataSetChanged();
            // The fab shows a cancel icon while selecting and the delete icon otherwise.
            if (inSelectionMode) {
                fab.setImageResource(R.drawable.cancel_medium_ff);
            } else {
                fab.setImageResource(R.drawable.ic_delete_white_24dp);
            }
        });


        // The scroll listener is given this fragment, so it works on the same paging fields.
        scrollListener = new CustomPagingScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);

    }



    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        // The adapter receives this fragment's items list and this fragment as its check listener.
        adapter = new NotificationAdapter(activity, this.items,this,false,true);
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View view){
        recyclerView = view.findViewById(R.id.recyclerViewCustom);
        CoordinatorLayout coordinatorLayout = view.findViewById(R.id.coordinatorCustom);
        emptyView = view.findViewById(R.id.linearLayoutEmpty);
        fab = view.findViewById(R.id.fabDelete);
        adView = view.findViewById(R.id.adViewBanner);
        progressBar = view.findViewById(R.id.pbRefresh);
        // Created once with "Text"; each later use sets its own text before show.
        snackbar = Snackbar.make(coordinatorLayout, "Text", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.YELLOW);
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("No Date Selected");
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("");
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Custom");
    }

    /**
     * Replaces the list with every row in the current range whose TEXT or TITLE contains query,
     * newest first, with no page limit; noMoreResults is set first so the result counts as
     * complete. The query goes straight into the LIKE pattern, so % and _ inside it act as
     * wildcards, and SQLite LIKE ignores ASCII case: "pay" matches a title "Payment".
     */
    void searchItems(String query) {
        noMoreResults = true;
        items.clear();
        Operator.Between<String> timeRange = NotificationTable.TIME.between(String.valueOf(startMillis));
        timeRange.and(String.valueOf(endMillis));
        Where queryBuilder = SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME, NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME).from(Notification.class)
                .where(timeRange);
        // The group keeps the OR together, giving TIME BETWEEN the bounds AND (TEXT LIKE pattern
        // OR TITLE LIKE pattern).
        OperatorGroup whereCondition=OperatorGroup.clause();
        whereCondition.and(NotificationTable.TEXT.like("%" + query + "%"));
        whereCondition.or(NotificationTable.TITLE.like("%" + query + "%"));
        queryBuilder.and(whereCondition);
        queryBuilder.orderBy(NotificationTable.TIME,false);
        items.addAll(queryBuilder.queryList());

        adapter.notifyDataSetChanged();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_custom, container, false);
        activity = getActivity();
        // FlowManager is initialised only when an activity is attached; setHasOptionsMenu makes
        // onCreateOptionsMenu run for this fragment.
        if (activity != null) {
            FlowManager.init(activity);
        }
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_delete) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog cannot be dismissed by back or an outside touch, so the user must pick
            // Yes or No.
            builder.setCancelable(false);
            builder.setMessage("Are you sure you want to delete this items?");
            // Yes goes to CustomDeleteConfirmListener, which shows the interstitial when it is
            // loaded and otherwise calls deleteSelected.
            builder.setPositiveButton("Yes", new CustomDeleteConfirmListener(this));
            // No leaves selection mode and clears both selection lists without deleting anything.
            builder.setNegativeButton("No", (dialog, which) -> {
                dialog.cancel();
                inSelectionMode = false;
                activity.invalidateOptionsMenu();
                selectedItems.clear();
                adapter.selectionMode=false;
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
            });

            builder.show();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // bindViews runs first because initAds, the visibility toggles and the adapter setup use
        // the bound views. The picker's callback runs only after the user picks a range, after
        // setupRecyclerView has run.
        bindViews(view);
        initAds();
        emptyView.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);

        showDatePicker();
        setupRecyclerView();
        setupListeners();


        // Setup and attach swipe helper with recyclerview
        SwipeTouchCallback swipeTouchCallback = new SwipeTouchCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Runs last so the adapter, empty view and fab all exist when it updates them.
        reloadItems();

    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Every swipe, left or right, is handled as a removal.
        removeItem(viewHolder, position);
    }


    private void removeItem(RecyclerView.ViewHolder viewHolder, int position) {

        // The title is read before toggleItem so the snackbar can still name the row.
        String title =adapter.items.get(position).getTitle();
        // toggleItem's result picks the success or failure message; an empty or null title gives
        // plain "Deleted!".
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
        // Same visibility rule as updateEmptyState.
        if(adapter.getItemCount()==0){
            emptyView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            inSelectionMode=false;
            activity.invalidateOptionsMenu();
        }

    }

    @Override
    public void onItemChecked(View v, Notification item, int position) {
        CheckBox checkBox = (CheckBox) v;
        // Checking adds the row to selectedItems and unchecking removes it if present; the menu
        // rebuild shows the delete action once at least one row is selected.
        if (checkBox.isChecked()) {
            selectedItems.add(item);
        } else if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        }

        activity.invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.navigation, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // In selection mode, delete is shown only with at least one row selected and search is
        // hidden; otherwise delete is hidden, the fab gets its delete icon back and search is
        // shown only when the list has rows.
        if (inSelectionMode) {
            if (!selectedItems.isEmpty()) {
                menu.findItem(R.id.action_delete).setVisible(true);
            } else {
                menu.findItem(R.id.action_delete).setVisible(false);
            }
            menu.findItem(R.id.action_search).setVisible(false);
        } else {
            menu.findItem(R.id.action_delete).setVisible(false);
            fab.setImageResource(R.drawable.ic_delete_white_24dp);
            if (items.isEmpty()) {
                menu.findItem(R.id.action_search).setVisible(false);
            } else {
                menu.findItem(R.id.action_search).setVisible(true);
            }
        }
        // Each rebuild inflates a fresh menu, so the search view is configured again each time;
        // the maximum width lets it fill the bar.
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new CustomSearchQueryListener(this));


        // Closing search restores paging state and reloads the first page of the picked range;
        // returning false keeps SearchView's default close handling.
        searchView.setOnCloseListener(() -> {
            page = initialPage;
            offset = initialOffset;
            nextOffset = pageSize * page;
            noMoreResults = false;
            reloadItems();
            return false;
        });

    }


}
