/*
 * Binds Notification rows into RecyclerView cards with title, text, a formatted time and an icon,
 * and tracks which rows are ticked while selection mode is on. The hosting fragment writes the
 * public items, selectionMode and selectedItems fields directly and then calls
 * notifyDataSetChanged, so those fields are state shared with it. A row click toggles that row's
 * checkbox and updates selectedItems before reporting through ItemCheckListener, so the listener
 * sees the checkbox already in its new state. Tapping the large picture opens
 * FullImageViewActivity with the row's id.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.model.Notification;

import com.crashlytics.android.Crashlytics;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.FullImageViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * The constructor replaces this list with the caller's own list object, so the fragment and
     * this adapter read and change the same list.
     */
    public List<Notification> items = new ArrayList<>();
    /**
     * A single value for the whole adapter, not one per row: 0 means the next tap on a row's arrow
     * shows its picture, 1 means the next tap hides it.
     */
    private int expandState = 0;
    /**
     * When true, bound rows show their checkbox; the fragment sets this directly before calling
     * notifyDataSetChanged.
     */
    public boolean selectionMode = false;
    /**
     * Rows ticked in this adapter; emptied by removeItem and on any bind while selection mode is
     * off.
     */
    public List<Notification> selectedItems = new ArrayList<>();
    private Activity activity;
    /**
     * Overwritten on each bind, so it only means the row bound most recently.
     */
    private Notification currentItem;
    private ItemCheckListener listener;
    /**
     * Picks the formatTime pattern: true adds day and month to the time.
     */
    private boolean showFullTime;

    /**
     * Called after the row's checkbox has already been toggled; the view passed is that CheckBox,
     * so the receiver can read the new state from it.
     */
    public interface ItemCheckListener {
        void onItemChecked(View view, Notification notification, int position);
    }

    public NotificationAdapter(Activity activity, List<Notification> items, ItemCheckListener listener, boolean selectionMode, boolean showFullTime) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.showFullTime = showFullTime;
        this.selectionMode = selectionMode;
    }

    /**
     * position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException; the
     * selection is emptied because the remaining rows shift down.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        selectedItems.clear();
    }

    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {

        currentItem = items.get(position);

        holder.titleView.setText(currentItem.getTitle());
        holder.subTextView.setText(currentItem.getText());

        // The stored time is a string of epoch milliseconds; a non-numeric value makes
        // Long.parseLong throw NumberFormatException and the bind fails.
        holder.timeView.setText(formatTime(Long.parseLong(currentItem.getTime()), showFullTime));

        Bitmap bitmap;

        String picture = currentItem.getExtraLarge();

        // Holders are recycled, so both picture views are reset here instead of keeping the state
        // of whatever row used the holder before.
        holder.extraPictureView.setVisibility(View.GONE);
        holder.hasImageView.setVisibility(View.GONE);

        // A row with an encoded large picture shows it in the icon slot; decodeImage returns null
        // on bad data, which leaves the icon empty.
        if (picture != null) {
            bitmap = decodeImage(picture);
            holder.iconView.setImageBitmap(bitmap);
        } else {
            Drawable icon = null;
            // If the package is not installed the icon stays null, so setImageDrawable clears the
            // image rather than keeping a recycled row's icon.
            try {
                icon = activity.getPackageManager().getApplicationIcon(currentItem.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            holder.iconView.setImageDrawable(icon);
        }

        // Every checkbox starts unchecked; the loop at the end of this method ticks it again when
        // the row is in selectedItems.
        if (selectionMode) {

            holder.checkBoxLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);
            holder.hasImageView.setVisibility(View.GONE);

        } else {
            holder.checkBoxLayout.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
            // Binding any row outside selection mode drops the adapter's selection, so leaving the
            // mode plus notifyDataSetChanged empties it.
            selectedItems.clear();
        }

        // A new listener replaces the previous one on every bind; it flips the shared expandState,
        // so the arrow and picture follow that one value.
        holder.hasImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap compressed = decodeImage(null);
                // Halves both sides; an 800 by 600 bitmap becomes 400 by 300, with filtering on.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(compressed, compressed.getWidth() / 2, compressed.getHeight() / 2, true);

                holder.extraPictureView.setImageBitmap(scaledBitmap);

                if (expandState == 0) {
                    holder.extraPictureView.setVisibility(View.VISIBLE);
                    holder.hasImageView.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    expandState = 1;
                } else {
                    holder.extraPictureView.setVisibility(View.GONE);
                    holder.hasImageView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    expandState = 0;
                }
            }
        });

        // With selectedItems empty the body never runs and the box stays unchecked; otherwise the
        // box ends ticked exactly when List.contains finds the bound row, which goes by
        // Notification.equals.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.contains(items.get(position))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.list_item_notification, parent, false);

        return new NotificationViewHolder(itemView);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Click handlers are wired once per holder. They index items with getAdapterPosition() at click time, not with
     * a position captured here.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, subTextView, timeView;
        public ImageView iconView;
        public RelativeLayout backgroundLayout, foregroundLayout;
        public ImageView extraPictureView, hasImageView;
        public ImageView deleteLeftView, deleteRightView;
        FrameLayout frameLayout;
        LinearLayout checkBoxLayout;
        CheckBox checkBox;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
            subTextView = (TextView) itemView.findViewById(R.id.textViewSubText);
            timeView = (TextView) itemView.findViewById(R.id.textViewTime);
            iconView = (ImageView) itemView.findViewById(R.id.imageViewIcon);

            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.view_bg);
            foregroundLayout = (RelativeLayout) itemView.findViewById(R.id.view_fg);
            extraPictureView = (ImageView) itemView.findViewById(R.id.imageViewExtraPicture);
            hasImageView = (ImageView) itemView.findViewById(R.id.imageViewHasImage);

            deleteLeftView = (ImageView) itemView.findViewById(R.id.imageViewDeleteIconLeft);
            deleteRightView = (ImageView) itemView.findViewById(R.id.imageViewDeleteIconRight);

            frameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayoutListItem);

            checkBoxLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutCheckBox);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkboxItem);

            // getAdapterPosition is read at click time, so the id sent as the "id" extra is the
            // one of the row the holder shows now.
            extraPictureView.setOnClickListener(view -> {
                int position = getAdapterPosition();

                int id = items.get(position).getId();
                Intent intent = new Intent(activity, FullImageViewActivity.class);
                intent.putExtra("id", id);
                activity.startActivity(intent);
            });

            if (selectionMode) {
                itemView.setClickable(true);
            } else {
                itemView.setClickable(false);
            }

            // A tick toggles the box first, then adds or removes the row in selectedItems, and
            // only then reports, so the adapter's and the listener's lists change in step.
            itemView.setOnClickListener(view -> {
                try {

                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        // The contains check makes removal of a row that was never added a no-op.
                        if (selectedItems.contains(items.get(getAdapterPosition()))) {
                            selectedItems.remove(items.get(getAdapterPosition()));
                        }
                    } else {
                        checkBox.setChecked(true);
                        selectedItems.add(items.get(getAdapterPosition()));
                    }

                    // The fragment's onItemChecked reads the checkbox state to update its own
                    // selection list, which is the one deleteSelected uses.
                    listener.onItemChecked(checkBox, items.get(getAdapterPosition()), getAdapterPosition());

                } catch (Exception e) {
                    // A click that arrives while the holder has no position makes
                    // getAdapterPosition return -1 and items.get throw; any such exception is
                    // logged with list size and position instead of crashing the app.
                    Crashlytics.log(String.valueOf(new Exception("ACME List size:" + items.size() + "  Clicked item position: " + getAdapterPosition())));
                }

            });

        }
    }


    /**
     * Builds a new formatter on each call with the default locale and the Calendar's default time
     * zone; with fullDate a time could print as "05 Mar 02:07 PM", without it as "02:07 PM", on a
     * 12-hour clock.
     */
    public String formatTime(long time, boolean fullDate) {

        SimpleDateFormat simpleDateFormat;

        if (fullDate) {
            simpleDateFormat = new SimpleDateFormat("dd MMM hh:mm a", Locale.getDefault());
        } else {
            simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        return simpleDateFormat.format(cal.getTime());

    }

    /**
     * Decodes Base64 text into bytes and those into a Bitmap; any exception during decoding yields
     * null, and BitmapFactory itself returns null for bytes it cannot read, so callers must allow
     * a null result.
     */
    public Bitmap decodeImage(String img) {
        try {
            byte[] bytes = Base64.decode(img, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

}
