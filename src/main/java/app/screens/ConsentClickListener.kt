/*
 * Handles a click on the options screen's consent button by playing the button sound and asking
 * the game for consent, with a callback that makes the screen start the game.
 */
package app.screens

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.core.Game
import app.core.SoundEffect

class ConsentClickListener(private val main: Game, private val screen: OptionsScreen) :
    ClickListener() {

    override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.playSound(SoundEffect.BUTTON_COMMON)
        main.requestConsent({ screen.startGame() }, true)
        super.clicked(event, x, y)
    }
}
