/*
 * Shows a help page on battery optimization, built from the bundled asset battery.html with its
 * placeholder name replaced by this app's name and rendered in a WebView. When the system is still
 * optimizing battery use for this app, it also reveals a button that opens the system's battery
 * optimization settings. Both steps run once, in onCreate.
 */
package com.telvatro.radiolite.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.View.OnClickListener
import android.webkit.WebView
import android.widget.Button
import base.BaseAppActivity
import com.aibl.tamilradiolite.tamilfmradios.R
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class BatteryOptimizationActivity : BaseAppActivity() {
    /**
     * True only on API 23 (M) and above, where isIgnoringBatteryOptimizations exists, and only
     * when this package is not on the ignore list. On older versions it returns false, so the
     * button is never shown there.
     */
    private fun isBatteryOptimizationActive(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val packageName: String = context.packageName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !powerManager.isIgnoringBatteryOptimizations(packageName)
        }
        return false
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_battery_optimization)
        supportActionBar!!.setTitle(getString(R.string.turn_off_battery_opti))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        if (isBatteryOptimizationActive(this)) {
            // Repeats the version check made in isBatteryOptimizationActive, so the settings
            // action is only wired up on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val batteryButton = findViewById<Button>(R.id.battery_button)
                // the button shows only while the app is still under battery optimization
                batteryButton.visibility = View.VISIBLE
                batteryButton.setOnClickListener(OnClickListener {
                    startActivity(
                        Intent(
                            "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"
                        )
                    )
                })
            }
        }
        // The asset is read line by line and each line is re-joined with "\n", so the page keeps
        // its line breaks. The reader is closed once readLine returns null, which ends the loop.
        val inputStream: InputStream = assets.open("battery.html")
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuffer()
        while (true) {
            val readLine = bufferedReader.readLine()
            if (readLine != null) {
                sb.append(readLine)
                sb.append("\n")
            } else {
                bufferedReader.close()
                // the bundled page carries a placeholder name that is swapped for this app's name
                val html: String = sb.toString().replace(
                    "Convoy",
                    getString(R.string.app_name)
                )
                val webView = findViewById<WebView>(R.id.battery_web_view)
                // The base URL is null because the page comes from a string rather than from a
                // URL.
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                return
            }
        }
    }
}
