/*
 * Lists non-system apps sorted by name and lets the user flag each one through its FILTER column,
 * with a card that flags or unflags all non-system apps at once. Every change is written to the
 * database first, then the rows are reloaded into the same list instance the adapter was built
 * with, and the action bar subtitle is recomputed from flagged rows. The select-all box is checked
 * only while no non-system app has FILTER false; onCreateView counts that before the view exists
 * and onViewCreated applies it. The host must be MainActivity, since the subtitle code casts to
 * it.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import app.adapter.AppListAdapter;
import app.db.model.App;
import app.db.model.AppTable;

import com.raizlabs.android.dbflow.config.FlowManager;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstalledAppsFragment extends Fragment {

    private RecyclerView appList;
    private Activity activity;
    /**
     * Reassigned only in onCreateView, before the adapter exists; later reloads use clear and
     * addAll so the list handed to the adapter is the one updated.
     */
    private List<App> installedApps = new ArrayList<>();
    private List<App> selectedApps = new ArrayList<>();
    /**
     * uncheckedCount is the number of non-system apps with FILTER false at view creation; 0 means
     * the select-all box starts checked.
     */
    private int selectedCount = 0, uncheckedCount;
    private AppListAdapter adapter;
    private CheckBox select;
    private CardView selectAll;

    private void bindViews(View v) {
        appList = (RecyclerView) v.findViewById(R.id.recyclerViewApps);
        select = (CheckBox) v.findViewById(R.id.checkAll);
        selectAll = (CardView) v.findViewById(R.id.cardViewCheckAll);
    }

    private void showSelectionCount(int numberOfSelectedItems) {
        if (numberOfSelectedItems == 0) {
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("No App selected");
        } else if (numberOfSelectedItems == 1) {
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("1 App selected");
        } else {
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(numberOfSelectedItems + " Apps selected");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installed_app, container, false);
        activity = getActivity();
        FlowManager.init(activity); // Initialize DB
        installedApps = SQLite
                .select()
                .from(App.class)
                .where(AppTable.SYSTEM_APP.eq(false)) //filter
                .queryList();
        Collections.sort(installedApps, App.APP_NAME_COMPARATOR);

        Where q = SQLite
                .select()
                .from(App.class)
                .where(AppTable.FILTER.eq(false));
        q.and(AppTable.SYSTEM_APP.eq(false));
        uncheckedCount = q.queryList().size();
        return view;
    }

    /**
     * Counts FILTER true over all apps with no SYSTEM_APP condition, so flagged system apps are
     * included in the subtitle.
     */
    public void refreshSelection() {
        selectedApps = SQLite
                .select()
                .from(App.class)
                .where(AppTable.FILTER.eq(true))
                .queryList();
        selectedCount = selectedApps.size();
        showSelectionCount(selectedCount);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        refreshSelection();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        appList.setLayoutManager(layoutManager);
        appList.setItemAnimator(new DefaultItemAnimator());
        appList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        if (uncheckedCount == 0) {
            select.setChecked(true);
        } else {
            select.setChecked(false);
        }
        // Writes the tapped app's checkbox state to its FILTER row by package name, then
        // recomputes the select-all box, reloads the list and refreshes the subtitle.
        adapter = new AppListAdapter(activity, installedApps, (v, checkBoxView, app) -> {
            if (((CheckBox) checkBoxView).isChecked()) {
                SQLite.update(App.class)
                        .set(AppTable.FILTER.eq(true))
                        .where(AppTable.PACKAGE_NAME.eq(app.getPackageName()))
                        .execute();
            } else {
                select.setChecked(false);
                SQLite.update(App.class)
                        .set(AppTable.FILTER.eq(false))
                        .where(AppTable.PACKAGE_NAME.eq(app.getPackageName()))
                        .execute();
            }

            // The select-all box ends up checked only when this finds no unflagged non-system app;
            // unchecking one app among all-flagged ones leaves one match and clears it.
            Where q = SQLite
                    .select()
                    .from(App.class)
                    .where(AppTable.FILTER.eq(false));
            q.and(AppTable.SYSTEM_APP.eq(false));
            if (q.queryList().size() == 0) {
                select.setChecked(true);
            } else {
                select.setChecked(false);
            }
            installedApps.clear();
            installedApps.addAll(
                    SQLite
                            .select()
                            .from(App.class)
                            .where(AppTable.SYSTEM_APP.eq(false))
                            .queryList());
            Collections.sort(installedApps, App.APP_NAME_COMPARATOR);
            adapter.notifyDataSetChanged();
            refreshSelection();
        });
        appList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Toggle the filter flag of all non-system apps at once
        selectAll.setOnClickListener(v -> {
            // The checkbox's current state picks the direction: checked clears FILTER on every
            // non-system app, unchecked sets it, and the box is flipped before the update.
            if (select.isChecked()) {
                select.setChecked(false);
                SQLite.update(App.class)
                        .set(AppTable.FILTER.eq(false))
                        .where(AppTable.SYSTEM_APP.eq(false))
                        .execute();
                refreshSelection();
            } else {
                select.setChecked(true);
                SQLite.update(App.class)
                        .set(AppTable.FILTER.eq(true))
                        .where(AppTable.SYSTEM_APP.eq(false))
                        .execute();
                refreshSelection();
            }
            // Rows are reread after the bulk update so the list carries the new FILTER values.
            installedApps.clear();
            installedApps.addAll(SQLite.select().from(App.class)
                    .where(AppTable.SYSTEM_APP.eq(false))
                    .queryList());
            Collections.sort(installedApps, App.APP_NAME_COMPARATOR);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 100 the list, subtitle and select-all box are rebuilt from the database
        // the same way a checkbox tap does.
        if (requestCode == 100) {
            installedApps.clear();
            installedApps.addAll(SQLite.select().from(App.class)
                    .where(AppTable.SYSTEM_APP.eq(false))
                    .queryList());
            Collections.sort(installedApps, App.APP_NAME_COMPARATOR);
            adapter.notifyDataSetChanged();
            refreshSelection();
            Where q = SQLite
                    .select()
                    .from(App.class)
                    .where(AppTable.FILTER.eq(false));
            q.and(AppTable.SYSTEM_APP.eq(false));
            if (q.queryList().size() == 0) {
                select.setChecked(true);
            } else {
                select.setChecked(false);
            }
        }
    }
}
