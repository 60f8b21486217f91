/*
 * Robolectric tests that drive the app's screens and check results through their views, the stored
 * preferences, files, toasts and the Cast media client. They cover the launcher's tabs and
 * stations, the battery screen, the search filter, the favorites, recents and recordings lists,
 * playback and its errors, and editing favorites with save and back confirmation. Helpers open a
 * screen by tapping a launcher tab and read the row names after idling the main looper.
 */
package com.telvatro.radiolite

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper.getMainLooper
import android.os.PowerManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.aibl.tamilradiolite.tamilfmradios.R
import com.google.android.gms.cast.framework.CastContext
import com.telvatro.radiolite.activities.*
import com.telvatro.radiolite.managers.FavoritesManager
import com.telvatro.radiolite.models.Station
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val favorites = FavoritesManager.getInstance()
    /**
     * All three use http URLs, so the player would accept them for casting.
     */
    private val stations = listOf(Station("A", "http://a", ""), Station("B", "http://b", ""), Station("C", "http://c", ""))

    /**
     * setup() runs the activity through create, start and resume, so its views and adapters exist.
     */
    private fun launcher() = buildActivity(MainActivity::class.java).setup().get()

    /**
     * Throws through !! if the row at that position isn't laid out.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Idles the main looper first so that pending layout runs, then reads the label of every
     * adapter position in order.
     */
    private fun RecyclerView.names() = shadowOf(getMainLooper()).idle().let { (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.row_name).text.toString() } }

    /** Taps the launcher's tab [i] and opens the screen it starts. */
    private fun openTab(i: Int): BaseActivity {
        val main = launcher()
        // The tap doesn't start the screen. Robolectric records the intent, which the next line
        // takes.
        main.findViewById<RecyclerView>(R.id.secondary_tab_rv).row(i).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The recorded intent is passed on, so extras such as RefreshListActivity's key reach the
        // new screen.
        return buildActivity(Class.forName(intent.component!!.className) as Class<BaseActivity>, intent).setup().get()
    }

    private fun BaseActivity.list() = findViewById<RecyclerView>(R.id.list_rv)

    @Test
    fun launcherShowsTabsAndStations() {
        val main = launcher()
        val tabs = main.findViewById<RecyclerView>(R.id.secondary_tab_rv)
        // openTab's indices follow this order: 0 Search, 1 Favorites, 2 Recently played, 3
        // Recorded.
        assertEquals(listOf("Search", "Favorites", "Recently played", "Recorded"), tabs.names())
        // Index 1 of compoundDrawables is the top slot, where SecondaryTabsAdapter puts the icon.
        assertEquals(R.drawable.ic_recorded_red, shadowOf(tabs.row(3).findViewById<TextView>(R.id.row_name).compoundDrawables[1]).createdFromResId)
        assertEquals("Morning FM", main.findViewById<RecyclerView>(R.id.simple_radios_rv).names()[0])
    }

    @Test
    fun batteryScreen() {
        val power = shadowOf(getApplication().getSystemService(PowerManager::class.java))
        power.setIgnoringBatteryOptimizations(getApplication().packageName, true)
        // The first case marks the app as ignoring battery optimizations, and the screen is
        // expected to hide its button.
        val ignored = buildActivity(BatteryOptimizationActivity::class.java).setup().get()
        assertEquals(View.GONE, ignored.findViewById<View>(R.id.battery_button).visibility)
        val html = shadowOf(ignored.findViewById<WebView>(R.id.battery_web_view)).lastLoadDataWithBaseURL.data
        // The page must name this app and must not contain the other checked name.
        assertTrue(html.contains("Radio Lite") && !html.contains("Convoy"))

        power.setIgnoringBatteryOptimizations(getApplication().packageName, false)
        val optimized = buildActivity(BatteryOptimizationActivity::class.java).setup().get()
        optimized.findViewById<View>(R.id.battery_button).performClick()
        // Once the app is optimized again, the button must open the system's battery optimization
        // settings.
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(optimized).nextStartedActivity.action)
        // The Up item is expected to finish the screen.
        shadowOf(optimized).clickMenuItem(android.R.id.home)
        assertTrue(optimized.isFinishing)
    }

    @Test
    fun tabsStartTheirScreens() {
        assertTrue(openTab(0) is SearchActivity)
        assertTrue(openTab(3) is RecordsActivity)
    }

    @Test
    fun searchNarrowsAsNameIsTyped() {
        val search = openTab(0)
        // Before any typing, all five bundled stations are listed.
        assertEquals(5, search.list().adapter!!.itemCount)
        // Mixed case checks that matching ignores case. setText fires afterTextChanged at once.
        search.findViewById<EditText>(R.id.list_search).setText("bEaT")
        assertEquals(listOf("City Beats"), search.list().names())
    }

    @Test
    fun favoritesScreenShowsStoredOrEmptyMessage() {
        val empty = openTab(1)
        // Nothing is stored yet, so the empty message shows.
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.list_empty).visibility)
        favorites.saveFavorites(getApplication(), stations)
        // A new screen is opened because the list is read when a screen resumes.
        val screen = openTab(1)
        assertEquals(listOf("A", "B", "C"), screen.list().names())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.list_empty).visibility)
    }

    @Test
    fun tappedStationPlaysAndJoinsRecents() {
        val main = launcher()
        val grid = main.findViewById<RecyclerView>(R.id.simple_radios_rv)
        // Taps City, Morning, City. Recents go from [City] to [Morning, City], then the repeat
        // moves City to the front, giving [City, Morning] with no duplicate.
        grid.row(1).performClick()
        grid.row(0).performClick()
        grid.row(1).performClick()
        shadowOf(getMainLooper()).idle()
        val client = CastContext.getSharedInstance(main).sessionManager.currentCastSession.remoteMediaClient
        assertEquals("https://stream.example.org/city", client.mediaInfo.contentId)
        // The subtitle comes from BaseActivity's playing callback.
        assertEquals("Playing", main.supportActionBar!!.subtitle)
        assertEquals(listOf("City Beats", "Morning FM"), openTab(2).list().names())
    }

    @Test
    fun stationThatCannotBeCastGivesError() {
        val main = launcher()
        // An rtsp URL is expected to be refused for casting: an error toast appears and no media
        // is loaded.
        main.playStation(Station("Relay", "rtsp://relay", ""))
        assertEquals(main.getString(R.string.play_error), ShadowToast.getTextOfLatestToast())
        assertNull(CastContext.getSharedInstance(main).sessionManager.currentCastSession.remoteMediaClient.mediaInfo)
    }

    @Test
    fun recordsScreenListsRecordings() {
        // This is the folder that RecordsActivity lists.
        val folder = File(getApplication().getExternalFilesDir(null), "records")
        folder.mkdirs()
        File(folder, "show.mp3").writeText("x")
        assertEquals(listOf("show.mp3"), openTab(3).list().names())
    }

    /**
     * Stores A, B, C first, so the edit screen opens with them.
     */
    private fun editFavorites(): EditFavoritesActivity {
        favorites.saveFavorites(getApplication(), stations)
        return buildActivity(EditFavoritesActivity::class.java).setup().get()
    }

    /** Moves the first favorite to the end, then removes the new first, through the screen's own callback. */
    private fun EditFavoritesActivity.edit() {
        val rv = findViewById<RecyclerView>(R.id.edit_rv)
        // An attached ItemTouchHelper is also an item decoration, and here it is the only one, at
        // index 0.
        val helper = rv.getItemDecorationAt(0) as ItemTouchHelper
        // ItemTouchHelper has no getter for its callback, so the private field is read by
        // reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Moving row 0 onto row 2 should turn [A, B, C] into [B, C, A].
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(0)!!, rv.findViewHolderForAdapterPosition(2)!!)
        rv.measure(0, 0)
        // Measuring and laying out creates holders for the new order before position 0 is looked
        // up again.
        rv.layout(0, 0, 400, 800)
        // Swiping away the new first row, B, should leave [C, A].
        callback.onSwiped(rv.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
    }

    private fun stored() = favorites.getFavorites(getApplication()).map { it.name }

    @Test
    fun editFavoritesSavesMoveAndRemoval() {
        val screen = editFavorites()
        screen.edit()
        shadowOf(screen).clickMenuItem(R.id.save_fav)
        assertEquals(listOf("C", "A"), stored())
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun editFavoritesShowsEmptyMessage() {
        val screen = buildActivity(EditFavoritesActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.edit_tv_empty).visibility)
    }

    @Test
    fun backAsksBeforeDroppingChanges() {
        // The negative button discards the changes, so A, B, C stay stored. The positive button
        // saves C, A. Both end by finishing the screen.
        for ((button, expected) in listOf(AlertDialog.BUTTON_NEGATIVE to listOf("A", "B", "C"), AlertDialog.BUTTON_POSITIVE to listOf("C", "A"))) {
            val screen = editFavorites()
            screen.edit()
            screen.onBackPressed()
            // With unsaved changes, back asks first instead of closing.
            assertFalse(screen.isFinishing)
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            shadowOf(getMainLooper()).idle()
            assertEquals(expected, stored())
            assertTrue(screen.isFinishing)
        }
        val unchanged = editFavorites()
        unchanged.onBackPressed()
        // With no changes, back finishes at once.
        assertTrue(unchanged.isFinishing)
    }
}
