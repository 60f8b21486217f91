/*
 * Lists tabs in the shared row layout, each row as wide as its content, with the tab's icon drawn
 * above its name. Each bind reports the tab to the listener, and a tap on a row reports that row's
 * current tab.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.radiolite.models.SecondaryTab;

import java.util.List;

public class SecondaryTabsAdapter extends RecyclerView.Adapter<RowHolder> {
    public interface Listener {
        void onTabBound(SecondaryTab secondaryTab);

        void onTabClicked(SecondaryTab secondaryTab);
    }

    private final Context context;
    private final List<SecondaryTab> tabs;
    private final Listener listener;

    public SecondaryTabsAdapter(Context context, List<SecondaryTab> tabs, Listener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowHolder holder = new RowHolder(context, parent);
        // Overrides the width that the parent-based layout params set, so each tab takes only the
        // width of its label and icon.
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        SecondaryTab tab = tabs.get(position);
        holder.name.setText(tab.getName());
        // The zeros leave the left, right and bottom slots empty, so only the top slot holds the
        // icon resource.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, tab.getIcon(), 0, 0);
        // The click listener is set again on each bind, so a recycled row reports the tab it now
        // shows.
        holder.itemView.setOnClickListener(v -> listener.onTabClicked(tab));
        // This runs on every bind, including rebinds while scrolling, so one tab can be reported
        // more than once.
        listener.onTabBound(tab);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
