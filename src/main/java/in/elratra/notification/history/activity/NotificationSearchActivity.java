package in.elratra.notification.history.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;

import b.b.a.a.f.a.q;
import b.b.a.a.f.a.s;
import b.b.a.a.f.a.t;
import b.b.a.a.f.a.y;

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
        q filterQuery = q.o();
        filterQuery.a(NotificationTable.TEXT.b("%" + query + "%"));
        filterQuery.b(NotificationTable.TITLE.b("%" + query + "%"));

        y where = t.a(NotificationTable.ID,
                NotificationTable.TITLE,
                NotificationTable.TEXT,
                NotificationTable.TIME,
                NotificationTable.EXTRA_LARGE,
                NotificationTable.PACKAGE_NAME).a(Notification.class).a(new s[]{filterQuery});
        where.a(NotificationTable.TIME, false);

        notifications.clear();
        notifications.addAll(where.k());
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }
}
