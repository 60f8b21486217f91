package com.telvatro.radiolite.activities

import android.net.Uri
import android.os.Bundle
import adapters.StationAdapter
import com.aibl.tamilradiolite.tamilfmradios.R
import com.telvatro.radiolite.models.Station
import java.io.File

/** Lists by name the files in the recordings folder, records under the app's external files dir. */
class RecordsActivity : BaseActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_list)
        val files = File(getExternalFilesDir(null), "records").listFiles().orEmpty().sortedBy { it.name }
        showList(files.map { Station(it.name, Uri.fromFile(it).toString(), "") }, StationAdapter.SelectionListener {})
    }
}
