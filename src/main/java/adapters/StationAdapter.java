/*
 * Lists stations by name in the shared row layout, with the handles left hidden, and passes a
 * tapped row's station to the selection listener. The list is read by position on each bind, so
 * the caller's list and the displayed rows must stay in step.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.radiolite.models.Selectable;
import com.telvatro.radiolite.models.Station;

import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<RowHolder> {
    public interface SelectionListener {
        void onStationSelected(Selectable selectable);
    }

    private final Context context;
    private final List<Station> stations;
    private final SelectionListener listener;

    public StationAdapter(Context context, List<Station> stations, SelectionListener listener) {
        this.context = context;
        this.stations = stations;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Station station = stations.get(position);
        holder.name.setText(station.getName());
        // Each bind captures that position's station, so a recycled row never reports the station
        // it showed before.
        holder.itemView.setOnClickListener(v -> listener.onStationSelected(station));
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }
}
