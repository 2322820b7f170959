/*
 * Starts the desktop build: a 480 by 870 window titled "One Stroke" that runs Game.
 */
package app

import app.core.Game
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration

fun main() {
    val config = Lwjgl3ApplicationConfiguration()
    config.setTitle("One Stroke")
    config.setWindowedMode(480, 870)
    Lwjgl3Application(Game(), config)
}
