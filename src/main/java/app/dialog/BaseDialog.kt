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
}
