/*
 * On a click, plays the button sound, hides the game's overlays, then adds them to the options
 * screen's stage.
 */
package app.screens

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.core.Game
import app.core.SoundEffect

class StoreClickListener(private val main: Game, private val screen: OptionsScreen) : ClickListener() {

    override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.playSound(SoundEffect.BUTTON_COMMON)
        main.overlays.hide()
        main.overlays.addTo(screen.stage)
        super.clicked(event, x, y)
    }
}
