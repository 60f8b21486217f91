/*
 * Lets the user reorder and delete favorite stations and then store the result. Favorites are
 * loaded from FavoritesManager into a FavoritesAdapter. An ItemTouchHelper callback changes the
 * adapter and sets hasChanges on each move or removal. Leaving with pending changes, through back
 * or up, opens a yes/no dialog. Saving writes the adapter's current items back through
 * FavoritesManager and closes the screen. The menu's save item saves at any time, even when
 * nothing has changed.
 */
package com.telvatro.radiolite.activities

import android.app.AlertDialog
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aibl.tamilradiolite.tamilfmradios.R
import com.telvatro.radiolite.managers.FavoritesManager
import adapters.FavoritesAdapter
import kotlin.math.abs

class EditFavoritesActivity : AppCompatActivity() {
    private lateinit var adapter: FavoritesAdapter
    /**
     * Set by every move or removal and never cleared. It decides whether leaving asks to save
     * first.
     */
    private var hasChanges = false

    private fun createItemTouchCallback(): ItemTouchHelper.Callback {
        // items are dragged up and down, swiped left or right
        return object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Positions are read at the moment of the move. Returning true tells the helper
                // the move took place, so the drag continues from the new position.
                adapter.move(viewHolder.adapterPosition, target.adapterPosition)
                hasChanges = true
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Removes the row at its current adapter position. Saving is what makes the
                // removal permanent.
                adapter.removeAt(viewHolder.adapterPosition)
                hasChanges = true
            }

            /**
             * With false, touching a row does not start a swipe, so onSwiped and the fade below
             * apply only to swipes started by other means.
             */
            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // fade it out as it is swiped left or right
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Worked example: with a list 1000 px wide, dX = -250 gives an alpha of 0.75,
                    // and a full-width swipe gives 0.
                    val alpha = 1f - abs(dX) / recyclerView.width
                    viewHolder.itemView.alpha = alpha
                }
                // The super call still runs, so the helper draws the row's translation after the
                // alpha is set.
                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }
        }
    }

    /**
     * Used by both the menu save item and the dialog's yes button. It stores the adapter's order
     * as it is now, then finishes the activity.
     */
    private fun saveFavorites() {
        FavoritesManager.getInstance().saveFavorites(this, adapter.getItems())
        Toast.makeText(this, R.string.saved, Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes saves and finishes; no finishes
     * and discards the edits.
     */
    private fun showSaveChangesDialog() {
        AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
            .setMessage(R.string.save_changes)
            .setCancelable(false)
            .setPositiveButton(
                R.string.yes_caps
            ) { _, _ -> saveFavorites() }
            .setNegativeButton(
                R.string.no_caps
            ) { _, _ -> finish() }
            .show()
    }

    public override fun onBackPressed() {
        if (hasChanges) {
            showSaveChangesDialog()
        } else {
            super.onBackPressed()
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_edit_favorites)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setTitle(getString(R.string.edit_favorites))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val recyclerView = findViewById<RecyclerView>(R.id.edit_rv)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        val favorites = FavoritesManager.getInstance().getFavorites(this)
        val itemTouchHelper = ItemTouchHelper(createItemTouchCallback())
        itemTouchHelper.attachToRecyclerView(recyclerView)
        // The adapter gets the helper so rows can start drags.
        adapter = FavoritesAdapter(this, favorites, itemTouchHelper)
        recyclerView.setAdapter(adapter)
        if (favorites.isEmpty()) {
            // The empty message reflects the list as opened, not after the last favorite is
            // removed.
            findViewById<TextView>(R.id.edit_tv_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Colors the whole title of the first menu item red by spanning the full string. This relies
     * on edit_fav having at least one item.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        getMenuInflater().inflate(R.menu.edit_fav, menu)
        val item: MenuItem = menu.getItem(0)
        val spannableString = SpannableString(
            getString(R.string.save)
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.RED),
            0,
            spannableString.length,
            0
        )
        item.setTitle(spannableString)
        return true
    }

    /**
     * Up (home) with changes asks before leaving. Up without changes goes through onBackPressed,
     * which then falls through to the default back, because hasChanges is false.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        val itemId: Int = item.getItemId()
        if (itemId != android.R.id.home) {
            if (itemId != R.id.save_fav) {
                handled = super.onOptionsItemSelected(item)
            } else {
                saveFavorites()
                handled = true
            }
        } else if (hasChanges) {
            showSaveChangesDialog()
            handled = true
        } else {
            onBackPressed()
            handled = true
        }
        return handled
    }
}
