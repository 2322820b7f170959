package app.dialog

import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import app.core.Game
import app.core.TextKey

abstract class BaseDialog(val main: Game, title: String = "") : Dialog(title, main.assets().skin) {
    init {
        setMovable(false)
        // Starts fully transparent; Dialog.show fades alpha in from zero.
        getColor().a = 0f
    }

    fun localize(sc: TextKey): String = main.getLocalizedString(sc)

    /** The label area is at least this tall; it grows when its rows need more. */
    fun setLabelAreaHeight(height: Float) {
        getCell(contentTable).minHeight(height)
    }

    /** The button area is at least this tall; it grows when its rows need more. */
    fun setButtonAreaHeight(height: Float) {
        getCell(buttonTable).minHeight(height)
    }
}
