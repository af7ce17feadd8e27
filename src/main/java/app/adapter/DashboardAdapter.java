/*
 * Binds one Notification row per package to a grid cell showing the app's icon, label and count,
 * and tracks ticked cells in selection mode. The owner passes in the list and the starting mode.
 * Taps go out through AppItemListener, and checkedItems is kept in step with the boxes. Changing
 * selectionMode reaches the cells only when they rebind. When a cell binds outside selection mode,
 * its box is hidden and every tick is dropped.
 */
package app.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.model.Notification;

import in.elratra.notification.history.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of apps with their notification counts. Each item is one package; its text holds the count
 * the dashboard query selects.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.AppViewHolder> {

    /**
     * Read on every bind and every tap, so a tap follows the current mode even before cells
     * rebind.
     */
    public boolean selectionMode;
    private Activity activity;
    /**
     * Kept as given, not copied, so changes the owner makes to this list show after a notify call.
     */
    private List<Notification> items;
    private AppItemListener listener;
    /**
     * Keeps ticks across recycled cells; cleared whenever a cell binds outside selection mode.
     */
    private List<Notification> checkedItems = new ArrayList<>();

    /**
     * Callbacks for cell taps; which one fires depends on selectionMode at the moment of the tap.
     */
    public interface AppItemListener {
        void onAppClicked(String packageName);

        /**
         * Called after checkedItems has been updated, with the box already showing its new state.
         */
        void onAppChecked(AppCompatCheckBox checkBox, Notification item);
    }

    public DashboardAdapter(Activity activity, List<Notification> items, boolean selectionMode, AppItemListener listener) {
        this.activity = activity;
        this.items = items;
        this.selectionMode = selectionMode;
        this.listener = listener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.grid_item_dashboard, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        Notification item = items.get(position);
        PackageManager packageManager = activity.getPackageManager();

        // A package that is no longer installed shows its package name and no icon.
        try {
            // Flags 0 asks for no extra info; the same ApplicationInfo then supplies both the icon
            // and the label.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(item.getPackageName(), 0);
            holder.iconView.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
            holder.nameView.setText(packageManager.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            // Cleared explicitly because a recycled holder would otherwise keep the previous app's
            // icon.
            holder.iconView.setImageDrawable(null);
            holder.nameView.setText(item.getPackageName());
        }
        // Set outside the try, so a cell shows its count even when the package is gone.
        holder.countView.setText(item.getText());

        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // A single bind outside selection mode empties the whole set, so leaving the mode
            // resets every tick.
            checkedItems.clear();
        }
        // Set on every bind because a recycled holder keeps the checked state of the cell it
        // showed before.
        holder.checkBox.setChecked(checkedItems.contains(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cell takes the tap: it opens the app outside selection mode and toggles the tick inside
     * it. The checkbox itself is not clickable.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView, countView;
        AppCompatCheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.imageViewAppIcon);
            nameView = (TextView) itemView.findViewById(R.id.textViewAppName);
            countView = (TextView) itemView.findViewById(R.id.textViewCount);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkboxApp);

            itemView.setOnClickListener(view -> {
                // The position is read at tap time, so the item is correct even after rows have
                // moved.
                Notification item = items.get(getAdapterPosition());
                if (selectionMode) {
                    // Toggled in code because the box itself takes no taps; checkedItems then
                    // follows the box's new state.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        checkedItems.add(item);
                    } else {
                        checkedItems.remove(item);
                    }
                    listener.onAppChecked(checkBox, item);
                } else {
                    listener.onAppClicked(item.getPackageName());
                }
            });
        }
    }
}
