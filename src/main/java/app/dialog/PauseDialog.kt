/*
 * Builds the pause dialog with Home bound to true, Resume bound to false and Enter also bound to
 * true. For either choice, result disables the small buttons and plays a click. Only true switches
 * to the home screen and hides the dialog; false leaves closing to the base dialog.
 */
package app.dialog

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import ui.ButtonSize
import app.core.Game
import app.core.SoundEffect
import app.core.TextKey

class PauseDialog(main: Game) : BaseDialog(main) {
    init {
        buttonTable.defaults().pad(20f)
        contentTable.defaults().padLeft(20f).padRight(20f).padTop(20f)
        val pausedLabel = Label(localize(TextKey.PAUSED), main.assets().skin)
        pausedLabel.setAlignment(Align.center)
        contentTable.add<Label?>(pausedLabel).width(424f).row()
        val homeButton = TextButton(localize(TextKey.HOME), getSkin())
        buttonTable.add(homeButton).width(160f).height(65f).align(Align.left)
        setObject(homeButton, true)
        val resumeButton = TextButton(localize(TextKey.RESUME), getSkin())
        buttonTable.add(resumeButton).width(160f).height(65f)
        setObject(resumeButton, false)
        key(Keys.ENTER, true)
        this.pack()
        getColor().a = 0f
    }

    override fun result(`object`: Any?) {
        // This runs before the branch, so the small buttons are disabled on Resume as well as on
        // Home.
        main.setButtonsEnabled(false, ButtonSize.SMALL)
        main.playSound(SoundEffect.BUTTON_COMMON)
        if (`object` as Boolean) {
            // The screen is switched before hideDialog is called.
            main.setScreen(main.homeScreen())
            main.hideDialog()
        }
    }
}
