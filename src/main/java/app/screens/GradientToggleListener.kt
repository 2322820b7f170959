/*
 * Flips the gradient setting on a click, plays the button sound, asks the options screen to update
 * its background, then reports the new state to analytics.
 */
package app.screens

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.analytics.AnalyticsEvent
import app.core.Game
import app.core.SoundEffect

class GradientToggleListener(private val main: Game, private val screen: OptionsScreen) :
    ClickListener() {
    override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.settings.isGradientOn = !main.settings.isGradientOn
        main.playSound(SoundEffect.BUTTON_COMMON)
        screen.updateBackground()
        // This reads the setting after the flip, so the reported status, Enable or Disable, is the
        // state just chosen.
        main.trackEvent(AnalyticsEvent.GRADIENT_CLICKED,
            "Status", if (main.settings.isGradientOn) "Enable" else "Disable")
        super.clicked(event, x, y)
    }
}
