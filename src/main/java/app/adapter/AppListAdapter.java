package app.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.model.App;

import in.elratra.notification.history.R;
import in.elratra.notification.history.helper.ViewPairListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists apps with a checkbox showing each app's FILTER flag. It shows the owner's list itself
 * until getFilter() narrows it, so the owner's refills appear after a notify call.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements Filterable {

    private Activity activity;
    private List<App> apps;
    /**
     * The rows shown: apps itself, or the part of it whose name matched the last filter.
     */
    private List<App> shownApps;
    private ViewPairListener listener;

    public AppListAdapter(Activity activity, List<App> apps, ViewPairListener listener) {
        this.activity = activity;
        this.apps = apps;
        this.shownApps = apps;
        this.listener = listener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.list_item_app, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        App app = shownApps.get(position);
        holder.nameView.setText(app.getAppName());

        // A package that is no longer installed gets no icon.
        Drawable icon = null;
        try {
            icon = activity.getPackageManager().getApplicationIcon(app.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        holder.iconView.setImageDrawable(icon);
        holder.checkBox.setChecked(app.getFilter());
    }

    @Override
    public int getItemCount() {
        return shownApps.size();
    }

    /**
     * Keeps the apps whose name contains the query, ignoring case; an empty query keeps all.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString().toLowerCase();
                List<App> matches = new ArrayList<>();
                for (App app : apps) {
                    if (app.getAppName().toLowerCase().contains(query)) {
                        matches.add(app);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownApps = (List<App>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A tick passes the row, its checkbox and its App to the listener; the box has already
     * changed state by then.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.imageViewAppIcon);
            nameView = (TextView) itemView.findViewById(R.id.textViewAppName);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkboxApp);

            checkBox.setOnClickListener(view ->
                    listener.onViewPair(itemView, checkBox, shownApps.get(getAdapterPosition())));
        }
    }
}
