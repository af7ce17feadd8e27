/*
 * Lists system apps sorted by name and stores each checkbox tap in that app's FILTER column,
 * matching on package name and SYSTEM_APP true. After each write the rows are reloaded into the
 * same list instance given to the adapter, and the action bar subtitle is recomputed. There is no
 * select-all control here. The host must be MainActivity, since the subtitle code casts to it.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.adapter.AppListAdapter;
import app.db.model.App;
import app.db.model.AppTable;

import com.raizlabs.android.dbflow.config.FlowManager;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemAppsFragment extends Fragment {

    private RecyclerView appList;
    private Activity activity;
    /**
     * Replaced only in onCreateView; later reloads mutate it with clear and addAll so the list the
     * adapter was given stays current.
     */
    private List<App> systemApps = new ArrayList<>();
    private List<App> selectedApps = new ArrayList<>();
    private int selectedCount;
    private AppListAdapter appAdapter;

    private void bindViews(View view) {
        appList = (RecyclerView) view.findViewById(R.id.recyclerViewApps);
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

    /**
     * DBFlow is initialised before the query, and the list is loaded here so it is ready when
     * onViewCreated builds the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_app, container, false);
        activity = getActivity();
        FlowManager.init(activity); // Initialize DB
        systemApps = SQLite
                .select()
                .from(App.class)
                .where(AppTable.SYSTEM_APP.eq(true)) //filter
                .queryList();
        Collections.sort(systemApps, App.APP_NAME_COMPARATOR);
        return view;
    }

    /**
     * Counts flagged rows across all apps, system or not, so this subtitle uses the same total as
     * the non-system screen.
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
        // Restricting updates to SYSTEM_APP true means a non-system row with the same package name
        // is left unchanged.
        appAdapter = new AppListAdapter(activity, systemApps, (v, checkBoxView, app) -> {
            if (((CheckBox) checkBoxView).isChecked()) {
                SQLite.update(App.class)
                        .set(AppTable.FILTER.eq(true))
                        .where(AppTable.PACKAGE_NAME.eq(app.getPackageName()))
                        .and(AppTable.SYSTEM_APP.eq(true))
                        .execute();
            } else {
                SQLite.update(App.class)
                        .set(AppTable.FILTER.eq(false))
                        .where(AppTable.PACKAGE_NAME.eq(app.getPackageName()))
                        .and(AppTable.SYSTEM_APP.eq(true))
                        .execute();
            }
            // Rereading after the write makes the list carry the stored FILTER values.
            systemApps.clear();
            systemApps.addAll(SQLite.select().from(App.class)
                    .where(AppTable.SYSTEM_APP.eq(true))
                    .queryList());
            Collections.sort(systemApps, App.APP_NAME_COMPARATOR);
            appAdapter.notifyDataSetChanged();
            refreshSelection();
        });
        appList.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 triggers the same reload and subtitle refresh as a checkbox tap.
        if (requestCode == 100) {
            systemApps.clear();
            systemApps.addAll(SQLite.select().from(App.class)
                    .where(AppTable.SYSTEM_APP.eq(true))
                    .queryList());
            Collections.sort(systemApps, App.APP_NAME_COMPARATOR);
            appAdapter.notifyDataSetChanged();
            refreshSelection();
        }
    }
}
