package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.io.File;
import java.util.List;
import java.util.function.LongConsumer;

/**
 * The file rows of one duplicate group: thumbnail, name, size and a checkbox that marks the file
 * for removal. The first file is the original: it stays unmarked. A tap opens the file's preview.
 * Each category gives its selection, size total and tab to tell, and says how its files are previewed.
 */
public abstract class FileRowAdapter<I> extends RecyclerView.Adapter<FileRowAdapter.RowHolder> {

    public final Context context;
    public final Activity activity;
    public final DuplicateGroup<I> group;
    public final List<I> files;
    public final CheckBox groupCheckBox;
    public final ThumbnailCache thumbnailCache;
    public final ThumbnailOptions thumbnailOptions;
    /** The tab's marked files (its AppConstants selection) and what adds to their total size. */
    public final List<I> selection;
    public final LongConsumer addSelectedSize;
    /** Tells the tab that a mark changed. */
    public final Runnable refresh;

    public FileRowAdapter(Context context, Activity activity, DuplicateGroup<I> group, List<I> files,
            CheckBox groupCheckBox, ThumbnailCache thumbnailCache, ThumbnailOptions thumbnailOptions, List<I> selection,
            LongConsumer addSelectedSize, Runnable refresh) {
        this.context = context;
        this.activity = activity;
        this.group = group;
        this.files = files;
        this.groupCheckBox = groupCheckBox;
        this.thumbnailCache = thumbnailCache;
        this.thumbnailOptions = thumbnailOptions;
        this.selection = selection;
        this.addSelectedSize = addSelectedSize;
        this.refresh = refresh;
    }

    // How a row reads and marks its file: through DuplicateFile; photo rows (PhotoFileInfo) give their own.

    public String pathOf(I item) {
        return ((DuplicateFile) item).getPath();
    }

    public long sizeOf(I item) {
        return ((DuplicateFile) item).getSize();
    }

    public boolean isMarked(I item) {
        return ((DuplicateFile) item).isChecked();
    }

    public void setMarked(I item, boolean marked) {
        ((DuplicateFile) item).setChecked(marked);
    }

    /** Marks or unmarks the file in the tab's selection and tells the tab. */
    public void mark(I item, boolean marked) {
        if (isMarked(item) == marked) {
            return;
        }
        setMarked(item, marked);
        if (marked) {
            selection.add(item);
            addSelectedSize.accept(sizeOf(item));
        } else if (selection.remove(item)) {
            addSelectedSize.accept(-sizeOf(item));
        }
        refresh.run();
    }

    /** The file's preview screen, or null to open the file in another app. */
    public abstract Intent previewIntent(I item);

    /** Whether rows show the file's picture: 0 none, 1 a photo, 2 a video frame. */
    public int thumbnailKind() {
        return 0;
    }

    /** Marks or unmarks every duplicate of the group (the group checkbox). */
    public void markAll(boolean marked) {
        for (int i = 1; i < files.size(); i++) {
            mark(files.get(i), marked);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duplicate_file, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final I item = files.get(position);
        String path = pathOf(item);
        holder.name.setText(AppConstants.getFileName(path));
        holder.size.setText(AppConstants.formatSize(sizeOf(item)));
        if (thumbnailKind() == 0) {
            holder.thumbnail.setImageResource(thumbnailOptions.placeholder);
        } else {
            thumbnailCache.displayThumbnail(path, thumbnailKind() == 2, holder.thumbnail, thumbnailOptions);
        }
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isMarked(item));
        holder.checkBox.setEnabled(position != 0);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mark(item, ((CheckBox) view).isChecked());
                boolean any = false;
                for (int i = 1; i < files.size(); i++) {
                    any |= isMarked(files.get(i));
                }
                // The group is checked while any of its duplicates is marked.
                group.setChecked(any);
                groupCheckBox.setChecked(any);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(item);
            }
        });
    }

    public void open(I item) {
        Intent intent = previewIntent(item);
        if (intent == null) {
            intent = AdHelper.getOpenFileIntent(context, new File(pathOf(item)));
        }
        if (intent == null) {
            AppLogger.showToast(context, context.getString(R.string.no_app_to_open));
            return;
        }
        activity.startActivity(intent);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView name;
        public final TextView size;
        public final CheckBox checkBox;

        public RowHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_thumbnail);
            name = view.findViewById(R.id.tv_file_name);
            size = view.findViewById(R.id.tv_file_size);
            checkBox = view.findViewById(R.id.cb_file);
        }
    }
}
