/*
 * Loads the bundled station list on the first call to getStations and keeps it in the view model
 * for later calls.
 */
package viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.telvatro.radiolite.models.Station;
import com.telvatro.radiolite.util.StationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Scanner;

/** The app's stations, read once from assets/stations.json. */
public class StationsViewModel extends AndroidViewModel {
    private List<Station> stations;

    public StationsViewModel(Application application) {
        super(application);
    }

    public List<Station> getStations() {
        if (stations == null) {
            try (InputStream in = getApplication().getAssets().open("stations.json")) {
                // The "\\A" delimiter matches only the start of the input, so next() returns the
                // whole file as one token. An empty asset makes next() throw
                // NoSuchElementException.
                stations = StationUtil.fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (IOException e) {
                // A read failure becomes an unchecked exception, so the caller gets no list at
                // all.
                throw new UncheckedIOException(e);
            }
        }
        return stations;
    }
}
