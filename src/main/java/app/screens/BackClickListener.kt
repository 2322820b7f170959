package app.screens

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.core.Game
import app.core.SoundEffect

class BackClickListener(private val main: Game) : ClickListener() {
    override fun clicked(event: InputEvent, x: Float, y: Float) {
        // This always goes to the main menu screen, not to the previous screen.
        main.screen = main.mainMenuScreen
        main.playSound(SoundEffect.BUTTON_COMMON)
        super.clicked(event, x, y)
    }
}
