/*
 * Handles taps on the about screen's link buttons, choosing the action by the button's position.
 * Each tap plays the common button sound, then runs that button's action and records a matching
 * analytics event. The website and privacy actions also log the URL that was opened.
 */
package app.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

import info.PolicyLinks

import app.analytics.AnalyticsEvent

import app.core.Game
import app.core.SoundEffect

class AboutButtonListener internal constructor(private val main: Game, private val index: Int, private val button: TextButton) : ClickListener() {
    override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.playSound(SoundEffect.BUTTON_COMMON)
        // Indexes follow the order AboutScreen creates its buttons in: 0 is website, 1 is rate, 2
        // is privacy. Any other index only plays the sound.
        when (index) {
            0 -> {
                Gdx.net.openURI(PolicyLinks.website())
                main.trackEvent(AnalyticsEvent.ABOUT_SCREEN_WEBSITE_CLICKED, "website", PolicyLinks.website())
            }

            1 -> {
                main.rater.showRateDialog(button.stage)
                main.trackEvent(AnalyticsEvent.ABOUT_SCREEN_RATE_CLICKED)
            }

            2 -> {
                Gdx.net.openURI(PolicyLinks.privacy())
                main.trackEvent(AnalyticsEvent.ABOUT_SCREEN_PRIVACY_CLICKED, "privacy_url", PolicyLinks.privacy())
            }
        }
        super.clicked(event, x, y)
    }
}
