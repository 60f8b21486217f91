/*
 * Shows the stations from StationsViewModel in the shared list layout and makes its search field
 * visible. After each edit it refills the list with the stations whose name contains the typed
 * text, trimmed and compared without regard to case. Taps play through BaseActivity's default
 * listener.
 */
package com.telvatro.radiolite.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.aibl.tamilradiolite.tamilfmradios.R
import viewmodels.StationsViewModel

/** Finds the app's stations by name as the user types. */
class SearchActivity : BaseActivity() {
    companion object {
        /** The flag's meaning is not known; it is taken as callers pass it and not read. */
        fun start(context: Context?, flag: Boolean) {
            context!!.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_list)
        // The view model is scoped to this screen, so the asset is parsed once and later calls
        // reuse the list.
        val stations = ViewModelProvider(this)[StationsViewModel::class.java].getStations()
        showList(stations)
        val search = findViewById<EditText>(R.id.list_search)
        search.visibility = View.VISIBLE
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                // Each edit builds a new adapter. For example, "bEaT" matches "City Beats". Empty
                // or all-space text trims to "", which every name contains, so the full list
                // returns.
                showList(stations.filter { it.name.contains(text.toString().trim(), ignoreCase = true) })
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
