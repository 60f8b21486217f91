/*
 * Shows an editable list of favorite stations in the shared row layout, with both handles visible.
 * Pressing the drag handle starts a drag and pressing the remove handle starts a swipe on the
 * ItemTouchHelper given to the constructor. move and removeAt change the caller's list in place
 * and notify the RecyclerView, and getItems returns that same list, so the caller sees the edited
 * order.
 */
package adapters;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.radiolite.models.Station;

import java.util.ArrayList;

/** Favorites with a drag handle and a remove handle; both hand the row to the ItemTouchHelper. */
public class FavoritesAdapter extends RecyclerView.Adapter<RowHolder> {
    private final Context context;
    private final ArrayList<Station> items;
    /**
     * startDrag and startSwipe only take effect if this helper is attached to the RecyclerView
     * that holds these rows.
     */
    private final ItemTouchHelper itemTouchHelper;

    public FavoritesAdapter(Context context, ArrayList<Station> items, ItemTouchHelper itemTouchHelper) {
        this.context = context;
        this.items = items;
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowHolder holder = new RowHolder(context, parent);
        holder.drag.setVisibility(View.VISIBLE);
        holder.remove.setVisibility(View.VISIBLE);
        // Acting on ACTION_DOWN starts the drag on the first press, with no long press first.
        holder.drag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so the view's own handling still gets
            // it.
            return false;
        });
        holder.remove.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startSwipe(holder);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void move(int from, int to) {
        // The target index counts after the removal. For example, moving 0 to 2 in [A, B, C]
        // removes A to give [B, C], then inserts it to give [B, C, A].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    public void removeAt(int position) {
        // The position must lie in 0..size-1, or ArrayList throws IndexOutOfBoundsException.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public ArrayList<Station> getItems() {
        return items;
    }
}
