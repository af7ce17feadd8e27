package in.elratra.notification.history.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.CheckBox;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.adapter.AppListAdapter;
import app.db.model.App;
import app.db.model.AppTable;

import in.elratra.notification.history.R;

import java.util.Collections;
import java.util.List;

/**
 * Lists every app and narrows the list by name as the user types. A tick writes that app's
 * FILTER flag; going back lets AppTabsFragment reload its tabs (request 100).
 */
public class AppSearchActivity extends AppCompatActivity {

    AppListAdapter adapter;
    private List<App> apps;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_search);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewSearchApps);
        searchView = (SearchView) findViewById(R.id.searchViewApps);

        apps = loadApps();
        adapter = new AppListAdapter(this, apps, (v, checkBoxView, app) -> {
            SQLite.update(App.class)
                    .set(AppTable.FILTER.eq(((CheckBox) checkBoxView).isChecked()))
                    .where(AppTable.PACKAGE_NAME.eq(app.getPackageName()))
                    .execute();
            // Reloaded so rebound rows show the new flag, then narrowed again by the same query.
            apps.clear();
            apps.addAll(loadApps());
            adapter.getFilter().filter(searchView.getQuery());
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new AppSearchQueryListener(this));
    }

    private List<App> loadApps() {
        List<App> allApps = SQLite.select().from(App.class).queryList();
        Collections.sort(allApps, App.APP_NAME_COMPARATOR);
        return allApps;
    }
}
