package icons

import app.core.Game
import com.badlogic.gdx.scenes.scene2d.ui.Image

/**
 * The logo on the main menu (a blank placeholder region).
 */
class AppLogo(main: Game) : Image(main.assets.atlas.findRegion("logo"))
