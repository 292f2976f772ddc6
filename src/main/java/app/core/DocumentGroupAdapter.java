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

import java.util.ArrayList;
import java.util.List;

public class DocumentGroupAdapter extends RecyclerView.Adapter<DocumentGroupAdapter.GroupViewHolder> {

    public List<DocumentGroup> groups;
    public Context context;
    public Activity activity;
    public LinearLayoutManager layoutManager;
    public ThumbnailCache thumbnailCache;
    public ThumbnailOptions thumbnailOptions;
    public DocumentListListener callback;

    public DocumentGroupAdapter(final Context context, final Activity activity, final DocumentListListener callback,
            final List<DocumentGroup> groups, final ThumbnailCache thumbnailCache, final ThumbnailOptions thumbnailOptions) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.groups = groups;
        this.thumbnailCache = thumbnailCache;
        this.thumbnailOptions = thumbnailOptions;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Sets the checked state of a group's files and keeps {@link AppConstants#selectedDocuments}
     * in step with it. The first file is always left unchecked.
     */
    public final List<DocumentFileInfo> updateSelection(List<DocumentFileInfo> children, boolean selected) {
        // Returns a new list holding the same file objects, in the same order, after their state
        // is updated.
        List<DocumentFileInfo> newFiles = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            DocumentFileInfo file = children.get(i);

            // Index 0 is always left unchecked and taken out of the selection, whatever selected
            // is, so one file of each group is never marked here.
            if (i != 0) {
                if (!selected && file.isChecked()) {
                    AppConstants.selectedDocuments.remove(file);
                    AppConstants.addDocumentSize(-file.getSize());
                    // The notifier fires once for each file whose mark changes, not once per
                    // call.
                    callback.refreshList();
                } else if (selected && !file.isChecked()) {
                    AppConstants.selectedDocuments.add(file);
                    AppConstants.addDocumentSize(file.getSize());
                    callback.refreshList();
                }
                file.setChecked(selected);
            } else {
                if (file.isChecked() && AppConstants.selectedDocuments.remove(file)) {
                    AppConstants.addDocumentSize(-file.getSize());
                }
                file.setChecked(false);
            }

            newFiles.add(file);

        }
        return newFiles;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        DocumentGroup group = groups.get(position);
        // The group number is appended directly after the string, with nothing in between.
        holder.groupName.setText(context.getString(R.string.groups) + group.getGroupNumber());
        // On a recycled holder the previous check listener is still attached, so this may fire it.
        // That only installs a click listener, and the one set below replaces it.
        holder.groupCheckBox.setChecked(group.isChecked());
        // A LayoutManager serves one RecyclerView, so each bind makes a new one. The field only
        // keeps the latest.
        layoutManager = new LinearLayoutManager(context);

        DocumentRowAdapter adapter = new DocumentRowAdapter(
                context, activity, callback, groups.get(position),
                group.getFiles(), holder.groupCheckBox, thumbnailCache, thumbnailOptions);
        holder.documentList.setLayoutManager(layoutManager);
        holder.documentList.setAdapter(adapter);

        holder.groupCheckBox.setOnCheckedChangeListener(new GroupCheckListener(this, position, holder));
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_media_document, parent, false));
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public CheckBox groupCheckBox;
        public RecyclerView documentList;

        public GroupViewHolder(View view) {
            super(view);
            groupName = view.findViewById(R.id.tv_grp_name);
            groupCheckBox = view.findViewById(R.id.cb_grp_checkbox);
            documentList = view.findViewById(R.id.rv_documents);
        }
    }

}
