/*
 * Opens one team member's credit when its image is tapped. The common button sound plays first,
 * then ClickListener's default click handling runs.
 */
package app.screens

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

import data.Credit

import app.core.Game
import app.core.SoundEffect

class CreditClickListener internal constructor(private val main: Game, private val credit: Credit) : ClickListener() {
    override fun clicked(event: InputEvent, x: Float, y: Float) {
        main.playSound(SoundEffect.BUTTON_COMMON)
        main.showCredit(credit)
        super.clicked(event, x, y)
    }
}
