package in.elratra.notification.history.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import app.adapter.NotificationAdapter;
import app.db.model.Notification;
import app.db.model.NotificationTable;

import in.elratra.notification.history.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches all stored notifications on submit. NotificationSearchQueryListener shows the progress
 * bar; searchNotifications hides it once the results are listed.
 */
public class NotificationSearchActivity extends AppCompatActivity {

    ProgressBar progressBar;
    private List<Notification> notifications = new ArrayList<>();
    private NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_search);

        progressBar = (ProgressBar) findViewById(R.id.pbSearch);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewSearch);
        SearchView searchView = (SearchView) findViewById(R.id.searchViewNotifications);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are never in selection mode here, so a tap needs no handling.
        adapter = new NotificationAdapter(this, notifications, (view, notification, position) -> {
        }, false, true);
        recyclerView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new NotificationSearchQueryListener(this));
    }

    /**
     * Lists the rows whose text or title contains the query, newest first, with no page limit.
     * A % or _ in the query acts as a LIKE wildcard.
     */
    void searchNotifications(String query) {
        OperatorGroup filterQuery = OperatorGroup.clause();
        filterQuery.and(NotificationTable.TEXT.like("%" + query + "%"));
        filterQuery.or(NotificationTable.TITLE.like("%" + query + "%"));

        Where where = SQLite.select(NotificationTable.ID,
                NotificationTable.TITLE,
                NotificationTable.TEXT,
                NotificationTable.TIME,
                NotificationTable.EXTRA_LARGE,
                NotificationTable.PACKAGE_NAME).from(Notification.class).where(filterQuery);
        where.orderBy(NotificationTable.TIME, false);

        notifications.clear();
        notifications.addAll(where.queryList());
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }
}
