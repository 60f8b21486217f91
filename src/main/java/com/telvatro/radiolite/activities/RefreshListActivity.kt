package com.telvatro.radiolite.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.aibl.tamilradiolite.tamilfmradios.R
import com.telvatro.radiolite.managers.FavoritesManager

/** The stations stored under a key (favorites or recents), read anew each time the screen comes to the front. */
class RefreshListActivity : BaseActivity() {
    companion object {
        private const val EXTRA_KEY = "key"

        fun start(context: Context?, key: String) {
            context!!.startActivity(Intent(context, RefreshListActivity::class.java).putExtra(EXTRA_KEY, key))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_list)
    }

    override fun onResume() {
        super.onResume()
        showList(FavoritesManager.getInstance().getStations(this, intent.getStringExtra(EXTRA_KEY)))
    }
}
