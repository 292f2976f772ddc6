package app.core;

import android.view.View;

/**
 * Click listener for a group's checkbox. Sets the captured {@code checked} value as the
 * group state, updates the selection of all its files and replaces the file list's
 * adapter with a new one.
 */
public class GroupClickListener implements View.OnClickListener {

    public final GroupCheckListener checkListener;
    public final boolean checked;

    public GroupClickListener(GroupCheckListener checkListener, boolean checked) {
        this.checkListener = checkListener;
        this.checked = checked;
    }

    @Override
    public void onClick(View checkbox) {
        DocumentGroupAdapter adapter = checkListener.adapter;
        DocumentGroup group = adapter.groups.get(checkListener.position);

        // checked is the state after the toggle that led to this click.
        group.setChecked(checked);

        // Building the adapter runs updateSelection, which changes selectedDocuments and the selected
        // size before the list is shown.
        DocumentRowAdapter childAdapter = new DocumentRowAdapter(
                adapter.context, adapter.activity, adapter.callback,
                adapter.groups.get(checkListener.position),
                adapter.updateSelection(group.getFiles(), checked),
                checkListener.holder.groupCheckBox,
                adapter.thumbnailCache,
                adapter.thumbnailOptions);

        // Replaces the adapter that onBindViewHolder set for this row.
        checkListener.holder.documentList.setAdapter(childAdapter);
        childAdapter.notifyDataSetChanged();
    }
}
