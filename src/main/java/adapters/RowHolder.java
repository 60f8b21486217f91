/*
 * Inflates item_row without attaching it, since the RecyclerView attaches rows itself, and looks
 * up the label and the two handle images once, so adapters bind through these fields and don't
 * search the view tree on every bind.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aibl.tamilradiolite.tamilfmradios.R;

/** The one row layout that the lists share; the handles stay hidden unless shown. */
public class RowHolder extends RecyclerView.ViewHolder {
    final TextView name;
    final ImageView drag;
    final ImageView remove;

    RowHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
        name = itemView.findViewById(R.id.row_name);
        drag = itemView.findViewById(R.id.row_drag);
        remove = itemView.findViewById(R.id.row_remove);
    }
}
