/*
 * Shows the tutorial text with an OK button. The dialog is built once in init, with fixed widths,
 * and starts transparent. When OK is pressed, Dialog calls result, which plays the click sound and
 * makes the puzzle screen's top panel visible again.
 */
package app.dialog

import app.core.Game
import app.core.SoundEffect
import app.core.TextKey
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

/**
 * Shown on the first level over the hidden top panel; OK closes it and shows the panel again.
 */
class TutorialDialog(main: Game) : BaseDialog(main) {
    init {
        contentTable.defaults().pad(20f)
        val text = Label(localize(TextKey.TUTORIAL), main.assets().skin)
        text.setWrap(true)
        text.setAlignment(Align.center)
        // The fixed width lets the text wrap; without it, a wrapped label has no width to wrap
        // against.
        contentTable.add<Label?>(text).width(424f).row()
        buttonTable.defaults().pad(20f)
        val okButton = TextButton(localize(TextKey.OK), getSkin())
        buttonTable.add(okButton).width(160f).height(65f)
        // Pressing OK passes true to result, and then the Dialog hides itself.
        setObject(okButton, true)
        this.pack()
        // Fully transparent until shown, so it does not flash before it fades in.
        getColor().a = 0f
    }

    override fun result(`object`: Any?) {
        main.playSound(SoundEffect.BUTTON_COMMON)
        // result does not read the value, so every button with an object restores the panel.
        main.gameScreen.topPanel.isVisible = true
    }
}
