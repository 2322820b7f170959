/*
 * Loads the shared drawing resources once and keeps them for the whole run. The atlas is read
 * first, because the skin is built on it. The skin then gets its fonts registered by name before
 * skin.json is loaded. The colour lists are fixed palettes. Settings hold an index into each
 * palette, and Game turns that index into the colour in use. The regions and the batch are plain
 * fields that every screen reads.
 */
package app.core

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Skin

/**
 * Textures, skin, batch and colour lists. The atlas holds one blank white page; the skin's
 * styles tint it, and the fonts are libGDX's built-in font at several scales.
 */
class Assets {
    val atlas = TextureAtlas(Gdx.files.internal("ui.atlas"))
    val skin = Skin(atlas).apply {
        // Fonts are added under their names before load, so styles in skin.json can refer to them;
        // a font loaded after the file would not be found by those styles.
        for ((name, scale) in FONT_SCALES) add(name, BitmapFont().apply { data.setScale(scale) })
        load(Gdx.files.internal("skin.json"))
    }
    val batch = SpriteBatch()

    val white: TextureRegion = atlas.findRegion("white")
    /**
     * The background is the same blank white region as white; it takes its look only from the tint
     * it is drawn with.
     */
    val background: TextureRegion = white
    val pointRegion: TextureRegion = atlas.findRegion("point")
    val lineRegion: TextureRegion = atlas.findRegion("line")

    /**
     * Half-transparent white, so the drag point stands out from the board points under it.
     */
    val dragPointColor: Color = Color(1f, 1f, 1f, 0.5f)
    val specialLineColor: Color = Color.valueOf("#ff5252")

    // The background index is also MainScreen's gradient theme, so this list stays within its 15 themes.
    private val backgroundColors = colors("#001b2e", "#75103c", "#0f156d", "#9f0d67", "#04272d", "#79444a", "#580c66")
    /**
     * Connection and stroke colours both index this list, so index 0 is grey and index 1 is
     * yellow.
     */
    private val optionColors = colors("#9e9e9e", "#ffd600", "#00e5ff", "#ff9100", "#76ff03", "#ff4081", "#ffffff")
    private val pivotColors = colors("#ffffff", "#ffd600", "#00e5ff", "#ff9100", "#76ff03", "#ff4081", "#b388ff")

    fun backgroundColors(): List<Color> = backgroundColors

    fun optionColors(): List<Color> = optionColors

    fun pivotColors(): List<Color> = pivotColors

    /**
     * Looked up in the atlas on every call rather than cached in a field.
     */
    fun primaryParticle(): TextureRegion = atlas.findRegion("particle")

    fun secondaryParticle(): TextureRegion = atlas.findRegion("particle_small")

    /**
     * Parses each hex string into a Color, keeping the order given, so list position equals the
     * settings index.
     */
    private fun colors(vararg hex: String) = hex.map { Color.valueOf(it) }

    companion object {
        /**
         * Pairs of skin font name and scale applied to the built-in font; the title font is drawn
         * at three times the base size.
         */
        private val FONT_SCALES = listOf("default-font" to 1.6f, "small-font" to 1.2f, "medium-font" to 1.4f, "title-font" to 3f)
    }
}
