/*
 * Builds a quit confirmation with a Yes button bound to true and a No button bound to false. The
 * base Dialog passes the bound value to result, which plays a click and exits the game only for
 * true.
 */
package app.dialog

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import app.core.Game
import app.core.SoundEffect
import app.core.TextKey

class ExitDialog(main: Game) : BaseDialog(main) {
    init {
        buttonTable.defaults().pad(20f)
        contentTable.defaults().padLeft(20f).padRight(20f).padTop(20f)
        val wantToExitLabel = Label(localize(TextKey.WANT_TO_EXIT), main.assets().skin)
        wantToExitLabel.setAlignment(Align.center)
        contentTable.add<Label?>(wantToExitLabel).width(424f).row()
        val yesButton = TextButton(localize(TextKey.YES), getSkin())
        buttonTable.add(yesButton).width(160f).height(65f).align(Align.left)
        setObject(yesButton, true)
        val noButton = TextButton(localize(TextKey.NO), getSkin())
        buttonTable.add(noButton).width(160f).height(65f)
        setObject(noButton, false)
        // Enter is bound to true, so pressing it exits the game just as Yes does.
        key(Keys.ENTER, true)
        this.pack()
        // Alpha is reset after pack so the dialog stays transparent until something raises it.
        getColor().a = 0f
    }

    override fun result(`object`: Any?) {
        main.playSound(SoundEffect.BUTTON_COMMON)
        if (`object` as Boolean) main.exitGame()
    }
}
