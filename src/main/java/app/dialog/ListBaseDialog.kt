/*
 * Holds the widgets of a selectable list dialog and keeps the selection. setItems builds one Item
 * row per name and resets the selection. A click on a row sets selectedIndex and restyles all
 * rows. show asks the subclass to lay out, styles the rows, packs and then shows. The subclass
 * places the widgets and styles unselected rows in refreshItems, and refresh then paints the
 * selected row on top.
 */
package app.dialog

import app.core.Game
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

/**
 * A dialog listing items, one of which can be selected, with an action and a close button; the
 * subclass lays them out and styles the items each time it is shown.
 */
abstract class ListBaseDialog(game: Game, private val skin: Skin) : BaseDialog(game) {
    private val headerLabel = Label("", skin)
    private val emptyLabel = Label("", skin).apply { setWrap(true) }
    private val actionButton = TextButton("", skin)
    private val closeButton = TextButton("", skin)
    /**
     * Rebuilt by setItems; the rows are only placed in the dialog by the subclass's layout.
     */
    private val items = ArrayList<Item>()

    /** The selected item's index, or -1. */
    var selectedIndex = -1
        private set

    fun headerLabel(): Label = headerLabel

    fun emptyLabel(): Label = emptyLabel

    fun actionButton(): TextButton = actionButton

    fun closeButton(): TextButton = closeButton

    fun items(): List<Item> = items

    /**
     * Each listener keeps the index it was made with, so the rows must not be reordered after this
     * call.
     */
    fun setItems(names: List<String>) {
        items.clear()
        // The selection is reset, so an index from the old list never points into the new one.
        selectedIndex = -1
        names.forEachIndexed { index, name ->
            items.add(Item(name, skin).apply {
                addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent, x: Float, y: Float) {
                        selectedIndex = index
                        // All rows are restyled, which clears the highlight from the row selected
                        // before.
                        refresh()
                    }
                })
            })
        }
    }

    fun buttonWidth(): Float = 260f

    fun buttonHeight(): Float = 65f

    abstract fun layoutContentAndCalculateNumbers()

    abstract fun refreshItems(selected: Boolean)

    override fun show(stage: Stage): Dialog {
        // The layout runs before refresh and pack, so new rows get a style and the dialog a size
        // before it appears.
        layoutContentAndCalculateNumbers()
        refresh()
        pack()
        return super.show(stage)
    }

    /** Styles the items, then marks the selected one. */
    private fun refresh() {
        // The flag tells the subclass whether any row is selected; it is false when selectedIndex
        // is -1.
        refreshItems(selectedIndex >= 0)
        // getOrNull returns null for -1, so nothing is highlighted when nothing is selected.
        items.getOrNull(selectedIndex)?.setBackgroundColor(SELECTED)
    }

    /**
     * One row of the list: a label on a tinted background, named by its text.
     */
    class Item(text: String, private val skin: Skin) : Table() {
        private val label = Label(text, skin)
        /**
         * The cell is kept so that setRowHeight can change the row's height later.
         */
        private val cell = add(label).expandX()

        init {
            // The actor's name is the row's text, which StorePrompt uses as the product id.
            name = text
        }

        fun setRowHeight(height: Float) {
            cell.height(height)
        }

        fun setBackgroundColor(color: Color) {
            // Builds a new drawable from the white region tinted with this colour on every call.
            background = skin.newDrawable("white", color)
        }

        fun setLabelStyle(style: Label.LabelStyle) {
            label.style = style
        }
    }

    private companion object {
        val SELECTED: Color = Color(0.16f, 0.42f, 0.78f, 0.9f)
    }
}
