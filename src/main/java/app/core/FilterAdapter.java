/*
 * Binds each FilterItem to a checkbox row and writes taps back into that same item, so the items
 * list, shared by reference with the caller, is the only state. After a click, the item's flag is
 * updated first and the listener is called next. When the caller changes items or their flags
 * itself, it calls refresh to rebind the rows.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.util.List;

/**
 * The filter list's rows: one checkbox per extension, inflated with the activity's theme. A tap
 * toggles the item and tells the {@link FilterListener}.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public final Activity activity;
    public final FilterListener listener;
    public final List<FilterItem> items;

    public FilterAdapter(Context context, Activity activity, FilterListener listener, List<FilterItem> items) {
        this.activity = activity;
        this.listener = listener;
        this.items = items;
    }

    /**
     * Rebinds every row, so checkboxes reflect the current flags after the caller changes the list
     * or its items.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, int position) {
        final FilterItem item = items.get(position);
        holder.checkBox.setText(item.getName());
        holder.checkBox.setChecked(item.isChecked());
        // A click listener rather than a check-change listener, so the setChecked call during
        // binding on a recycled row never reaches the listener.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled itself when onClick runs, so this reads the new
                // state, and the item holds it before the listener is told.
                item.setChecked(holder.checkBox.isChecked());
                listener.onFilterItemToggled(item);
            }
        });
    }

    /** Holds a row's checkbox. */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public FilterViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.filter_checkbox);
        }
    }
}
