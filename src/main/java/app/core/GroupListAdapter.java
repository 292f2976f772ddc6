/*
 * Binds each group to a row whose nested RecyclerView shows the group's files through an adapter
 * that the subclass builds in rowsOf. On each bind the row's title and checkbox are set from the
 * group. A click on the checkbox first stores the new state on the group, then passes it to the
 * row adapter's markAll.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.util.List;

/**
 * A tab's list of duplicate groups, on DocumentGroupAdapter's pattern: each row shows the group's number
 * and checkbox over the list of its files. Checking the group marks all its duplicates; unchecking
 * unmarks them. Each category gives its file rows.
 */
public abstract class GroupListAdapter<G extends DuplicateGroup<I>, I> extends RecyclerView.Adapter<GroupListAdapter.GroupHolder> {

    public final Context context;
    public final Activity activity;
    /**
     * Kept by reference: positions from RecyclerView index straight into it, so callers that
     * change it must notify this adapter.
     */
    public final List<G> groups;
    public final ThumbnailCache thumbnailCache;
    public final ThumbnailOptions thumbnailOptions;

    public GroupListAdapter(Context context, Activity activity, List<G> groups, ThumbnailCache thumbnailCache, ThumbnailOptions thumbnailOptions) {
        this.context = context;
        this.activity = activity;
        this.groups = groups;
        this.thumbnailCache = thumbnailCache;
        this.thumbnailOptions = thumbnailOptions;
    }

    /** The rows of the group's files. */
    public abstract FileRowAdapter<I> rowsOf(G group, CheckBox groupCheckBox);

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_media_document, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupHolder holder, int position) {
        final G group = groups.get(position);
        // The resource text and the count are joined with no separator: a resource reading "Group
        // " and a count of 3 give "Group 3".
        holder.groupName.setText(context.getString(R.string.groups) + group.getCount());
        holder.groupCheckBox.setChecked(group.isChecked());
        // A new row adapter and layout manager are made on every bind, so a recycled holder never
        // keeps the previous group's rows.
        final FileRowAdapter<I> rows = rowsOf(group, holder.groupCheckBox);
        holder.fileList.setLayoutManager(new LinearLayoutManager(context));
        holder.fileList.setAdapter(rows);
        // Replacing the listener on each bind keeps a recycled checkbox tied to this group and
        // these rows only.
        holder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time the click listener runs, the checkbox has already toggled, so
                // isChecked gives the new state.
                group.setChecked(holder.groupCheckBox.isChecked());
                rows.markAll(holder.groupCheckBox.isChecked());
            }
        });
    }

    public static class GroupHolder extends RecyclerView.ViewHolder {
        public final TextView groupName;
        public final CheckBox groupCheckBox;
        public final RecyclerView fileList;

        public GroupHolder(View view) {
            super(view);
            groupName = view.findViewById(R.id.tv_grp_name);
            groupCheckBox = view.findViewById(R.id.cb_grp_checkbox);
            fileList = view.findViewById(R.id.rv_documents);
        }
    }
}
