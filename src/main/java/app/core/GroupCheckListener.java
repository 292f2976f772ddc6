package app.core;

import android.widget.CompoundButton;

/**
 * Listens to a group's checkbox. Each change installs a {@link GroupClickListener}
 * that applies the new checked state once the checkbox is clicked.
 */
public class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final DocumentGroupAdapter adapter;
    public final int position;
    public final DocumentGroupAdapter.GroupViewHolder holder;

    public GroupCheckListener(DocumentGroupAdapter groupAdapter, int position, DocumentGroupAdapter.GroupViewHolder holder) {
        this.adapter = groupAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        // A click toggles the box before its click listener runs, so the listener set here handles
        // that same click with the new state.
        checkbox.setOnClickListener(new GroupClickListener(this, checked));
    }
}
