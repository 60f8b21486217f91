package com.telvatro.radiolite.activities

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import adapters.StationAdapter
import base.BaseAppActivity
import com.aibl.tamilradiolite.tamilfmradios.R
import com.telvatro.radiolite.managers.FavoritesManager
import com.telvatro.radiolite.managers.PodcastManager
import com.telvatro.radiolite.models.Playable
import com.telvatro.radiolite.models.Podcast
import com.telvatro.radiolite.models.Selectable
import com.telvatro.radiolite.models.Station
import com.telvatro.radiolite.player.CastRadioPlayer
import com.telvatro.radiolite.player.RadioPlayerListener

/** A screen that plays the stations tapped on it and shows the player's state in its action bar. */
open class BaseActivity : BaseAppActivity(), RadioPlayerListener, StationAdapter.SelectionListener {
    private var player: CastRadioPlayer? = null

    /** Records the station among the recents, then plays it in place of this screen's earlier player. */
    fun playStation(station: Station) {
        FavoritesManager.getInstance().addRecent(this, station)
        player?.onRelease()
        player = CastRadioPlayer(this, this)
        player!!.onPlayInitialize(station)
    }

    override fun onStationSelected(selectable: Selectable?) = playStation(selectable as Station)

    /** Fills the shared list layout, showing its message when there is nothing to list. */
    protected fun showList(stations: List<Station>, listener: StationAdapter.SelectionListener = this) {
        findViewById<RecyclerView>(R.id.list_rv).adapter = StationAdapter(this, stations, listener)
        findViewById<View>(R.id.list_empty).visibility = if (stations.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        player?.onRelease()
        super.onDestroy()
    }

    private fun showState(state: Int) {
        supportActionBar?.subtitle = getString(state)
    }

    override fun onRadioPlayerBuffering() = showState(R.string.buffering)

    override fun onRadioPlayerOnPlaying() = showState(R.string.playing)

    override fun onRadioPlayerOnPaused() = showState(R.string.paused)

    override fun onRadioPlayerOnStopped() = showState(R.string.stopped)

    override fun onRadioPlayerOnTimeoutOrError(error: String?, detail: String?) {
        Toast.makeText(this, R.string.play_error, Toast.LENGTH_LONG).show()
    }

    override fun onRadioPlayerPodcastTimeChanged(podcast: Podcast) =
        PodcastManager.getInstance().saveResumePosition(this, podcast)

    /** The app keeps no podcast queue, so nothing follows a finished podcast. */
    override fun onPlayNextPodcast(current: Playable?) {}
}
