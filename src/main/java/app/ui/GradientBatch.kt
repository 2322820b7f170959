/*
 * A sprite over a white texture region whose four corner vertex colors are set directly, so the
 * quad is drawn as a two-color gradient.
 */
package app.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.TextureRegion

class GradientBatch(
    white: TextureRegion
) : Sprite(white) {
    /**
     * With horizontal false, a fills the top edge and b the bottom; with horizontal true, a fills
     * the left edge and b the right.
     */
    fun setGradient(a: Color, b: Color, horizontal: Boolean) {
        val vertices = this.vertices
        val colorA = a.toFloatBits()
        val colorB = b.toFloatBits()
        // color slots of the four corner vertices
        vertices[2] = if (horizontal) colorA else colorB
        vertices[7] = colorA
        vertices[12] = if (horizontal) colorB else colorA
        vertices[17] = colorB
    }
}
