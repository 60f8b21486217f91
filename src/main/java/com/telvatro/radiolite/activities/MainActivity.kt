/*
 * Sets the main layout; playing stations and showing the player state come from BaseActivity.
 */
package com.telvatro.radiolite.activities

import android.os.Bundle
import com.aibl.tamilradiolite.tamilfmradios.R

/** The launcher: the radios screen. */
class MainActivity : BaseActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_main)
    }
}
