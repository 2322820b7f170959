/*
 * Reacts to any change of the sound check box by toggling the sound setting. It plays the button
 * sound only if sound is now on, so turning it off stays silent.
 */
package app.screens

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import app.core.Game
import app.core.SoundEffect

class SoundToggleListener(private val main: Game) : ChangeListener() {
    override fun changed(event: ChangeListener.ChangeEvent, actor: Actor) {
        main.settings.toggleSound()
        if (main.settings.isSoundOn) {
            main.playSound(SoundEffect.BUTTON_COMMON)
        }
    }
}
