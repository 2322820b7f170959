package app.screens

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.core.Game
import app.core.SoundEffect

class AboutClickListener(private val main: Game) : ClickListener() {
    override fun clicked(event: InputEvent, x: Float, y: Float) {
        // Opens the about screen; its back returns to the screen the player came from.
        main.screen = main.aboutScreen
        // The screen changes before the click sound plays.
        main.playSound(SoundEffect.BUTTON_COMMON)
        // The superclass call keeps ClickListener's own handling of the click.
        super.clicked(event, x, y)
    }
}
