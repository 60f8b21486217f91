/*
 * Shows a horizontal strip of four shortcut tabs (search, favorites, recently played, recorded)
 * above a three-column grid of stations. The station list comes from a StationsViewModel scoped to
 * the host activity. Tapping a station hands it to the host BaseActivity to play. Tapping a tab
 * opens the matching screen, with tabs identified by comparing their display names against the
 * same string resources used to create them. Setup runs in onActivityCreated, after onCreateView
 * has inflated the layout.
 */
package com.telvatro.radiolite.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewmodels.StationsViewModel
import com.aibl.tamilradiolite.tamilfmradios.R
import com.telvatro.radiolite.activities.BaseActivity
import com.telvatro.radiolite.activities.RecordsActivity
import com.telvatro.radiolite.activities.RefreshListActivity
import com.telvatro.radiolite.activities.SearchActivity
import com.telvatro.radiolite.models.SecondaryTab
import com.telvatro.radiolite.models.Selectable
import com.telvatro.radiolite.models.Station
import adapters.SecondaryTabsAdapter
import adapters.StationAdapter

class SimpleRadiosFragment : Fragment(), SecondaryTabsAdapter.Listener, StationAdapter.SelectionListener {
    /**
     * Uses view!!, so it must run after onCreateView has returned the layout.
     */
    private fun setUpSecondaryTabsView() {
        val tabsView = view!!.findViewById<RecyclerView>(R.id.secondary_tab_rv)
        tabsView.setHasFixedSize(true)
        // a horizontal strip of tabs that never scrolls vertically
        tabsView.setLayoutManager(object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        // Nested scrolling is turned off both through ViewCompat and directly on the RecyclerView.
        ViewCompat.setNestedScrollingEnabled(tabsView, false)
        tabsView.setNestedScrollingEnabled(false)
        tabsView.setAdapter(SecondaryTabsAdapter(context, createSecondaryTabs(), this))
    }

    /**
     * The order of this list is the order shown in the strip. onTabClicked matches these same
     * names.
     */
    private fun createSecondaryTabs(): MutableList<SecondaryTab> {
        val tabs: MutableList<SecondaryTab> = ArrayList()
        tabs.add(
            SecondaryTab(
                getString(R.string.search_space),
                R.drawable.ic_search_red,
                true
            )
        )
        tabs.add(
            SecondaryTab(
                getString(R.string.favorites),
                R.drawable.ic_favorite_red,
                true
            )
        )
        tabs.add(
            SecondaryTab(
                getString(R.string.recently_played),
                R.drawable.ic_music_note_red,
                true
            )
        )
        tabs.add(SecondaryTab(getString(R.string.recorded), R.drawable.ic_recorded_red, true))
        return tabs
    }

    public override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Scoped to the activity, so this fragment shares the ViewModel instance with other
        // fragments of the same activity.
        val stationsViewModel = ViewModelProvider(
            activity!!
        )[StationsViewModel::class.java]
        setUpSecondaryTabsView()
        val radiosView = view!!.findViewById<RecyclerView>(R.id.simple_radios_rv)
        radiosView.setHasFixedSize(true)
        radiosView.setLayoutManager(GridLayoutManager(context, 3))
        ViewCompat.setNestedScrollingEnabled(radiosView, false)
        radiosView.setAdapter(
            StationAdapter(
                context,
                stationsViewModel.getStations(),
                this
            )
        )
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_simple_radios, viewGroup, false)
    }

    /**
     * Casts both the host and the selection. A host that is not a BaseActivity, or a selection
     * that is not a Station, throws a ClassCastException.
     */
    public override fun onStationSelected(selectable: Selectable?) {
        (activity as BaseActivity).playStation(
            selectable as Station
        )
    }

    /**
     * Left empty; tabs need no extra work when bound.
     */
    public override fun onTabBound(secondaryTab: SecondaryTab?) {
    }

    public override fun onTabClicked(secondaryTab: SecondaryTab?) {
        // Tabs are routed by their localized names. A name that matches none of the four strings
        // does nothing.
        val name = secondaryTab!!.getName()
        if (name == getString(R.string.search_space)) {
            SearchActivity.start(context, false)
        } else if (name == getString(R.string.favorites)) {
            RefreshListActivity.start(
                context,
                "RADIO_FAVORITES"
            )
        } else if (name == getString(R.string.recently_played)) {
            RefreshListActivity.start(context, "RADIO_RECENTS")
        } else if (name == getString(R.string.recorded)) {
            startActivity(Intent(context, RecordsActivity::class.java))
        }
    }
}
