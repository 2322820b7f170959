/*
 * Shows 120 level buttons in a grid of five per row inside a vertically scrolling pane. Levels up
 * to the saved unlocked index show their number and open the game screen. Later levels show a grey
 * lock and have no listener. show() rebuilds the button list from the current settings, and
 * resize() lays that list out in the table. libGDX calls show before resize on a screen change, so
 * the grid is filled with fresh buttons.
 */
package app.screens

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.core.Game
import app.core.LevelProgress
import app.core.SoundEffect

/**
 * The level selection screen.
 */
class LevelSelectScreen(main: Game, showBackButton: Boolean) : BaseScreen(main, showBackButton) {

    /** Table containing level buttons. */
    private val table = Table()

    /** List of level buttons. */
    private val buttons = ArrayList<Button>()

    /** Scroll pane that contains the table. */
    private val scrollPane = ScrollPane(table, main.assets.skin)

    init {
        // Only vertical scrolling is allowed, and the vertical knob drawable is removed so no knob
        // is drawn.
        scrollPane.setScrollingDisabled(true, false)
        scrollPane.style.vScrollKnob = null
        table.defaults().pad(10.0f)
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)

        // Cleared first so a repeated resize does not append the same buttons a second time.
        table.clear()
        buttons.forEachIndexed { i, button ->
            table.add(button).width(75.0f).height(75.0f)
            // A row ends after every fifth button (indices 4, 9, 14 and so on), so the 120 buttons
            // make 24 rows.
            if ((i + 1) % 5 == 0) {
                table.row()
            }
        }
        root.add(scrollPane).height(685.0f)
        root.padBottom(75.0f)
    }

    override fun goBack() {
        main.screen = main.previousScreen
        main.playSound(SoundEffect.BUTTON_COMMON)
    }

    override fun show() {
        super.show()

        root.defaults().pad(10.0f)

        buttons.clear()
        for (i in 0 until 120) {
            // unlockedLevel is a zero-based inclusive index, so a value of 0 unlocks only the
            // button labelled 1.
            val unlocked = i <= main.settings.unlockedLevel
            val button: Button = if (unlocked) {
                TextButton((i + 1).toString(), main.assets.skin)
            } else {
                val b = ImageButton(main.assets.skin, "level_lock")
                b.image.color = Color.GRAY
                b
            }
            buttons.add(button)

            if (unlocked) {
                button.addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent, x: Float, y: Float) {
                        main.playSound(SoundEffect.BUTTON_COMMON)
                        // Each iteration captures its own i, so each button selects its own
                        // zero-based level before the game screen opens.
                        LevelProgress.selectLevel(i)
                        main.screen = main.gameScreen
                        super.clicked(event, x, y)
                    }
                })
            }
        }
    }

}
