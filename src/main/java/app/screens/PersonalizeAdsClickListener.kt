/*
 * On a click, plays the button sound and shows the game's consent UI on the options screen's
 * stage.
 */
package app.screens

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.core.Game
import app.core.SoundEffect

class PersonalizeAdsClickListener(private val main: Game, private val screen: OptionsScreen) :
    ClickListener() {

    override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.playSound(SoundEffect.BUTTON_COMMON)
        main.consent.show(screen.stage)
        super.clicked(event, x, y)
    }
}
