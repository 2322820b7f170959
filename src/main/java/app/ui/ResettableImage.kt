/*
 * An image that scales and rotates about its center and starts at scale 0. When it is returned to
 * a pool, reset clears its scale, position, rotation and actions.
 */
package app.ui

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Pool

class ResettableImage(
    textureRegion: TextureRegion
) : Image(textureRegion), Pool.Poolable {
    init {
        setOrigin(Align.center)
        setScale(0f)
    }

    override fun reset() {
        setScale(0f)
        setPosition(0f, 0f)
        setRotation(0f)
        clearActions()
    }
}
