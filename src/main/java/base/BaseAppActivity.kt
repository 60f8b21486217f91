package base

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens: the action bar's Up button closes the screen. */
open class BaseAppActivity : AppCompatActivity() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
