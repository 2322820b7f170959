/*
 * Draws a screen background in two layers: a gradient quad drawn with the shared batch, then a
 * stage holding the particle group on top. The constructor picks gradient colors from the settings
 * theme index, and refreshPalette re-reads that index later. The particle layer is built only in
 * show, and the initialized flag keeps resize from touching it before then.
 */
package app.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.viewport.FitViewport

class MainScreen(private val main: app.core.Game) {
    private val gradient: GradientBatch
    private val stage: Stage
    private var initialized = false

    /**
     * Set only in show; accessing it earlier throws, which is why resize checks initialized.
     */
    private lateinit var particleBackground: ParticleBackground

    // consecutive pairs of gradient colors, selected by the theme index
    private val palette = listOf(
        Color.valueOf("#007364"),
        Color.valueOf("#001b2e"),
        Color.valueOf("#fdab83"),
        Color.valueOf("#75103c"),
        Color.valueOf("#90278e"),
        Color.valueOf("#0f156d"),
        Color.valueOf("#049bdf"),
        Color.valueOf("#9f0d67"),
        Color.valueOf("#bba540"),
        Color.valueOf("#04272d"),
        Color.valueOf("#00a392"),
        Color.valueOf("#79444a"),
        Color.valueOf("#21c5ad"),
        Color.valueOf("#580c66"),
        Color.valueOf("#90278e"),
        Color.valueOf("#0f156d"),
        Color.valueOf("#c54755"),
        Color.valueOf("#041042"),
        Color.valueOf("#fdab83"),
        Color.valueOf("#75103c"),
        Color.valueOf("#b29f94"),
        Color.valueOf("#603813"),
        Color.valueOf("#00467F"),
        Color.valueOf("#A5CC82"),
        Color.valueOf("#799F0C"),
        Color.valueOf("#292E49"),
        Color.valueOf("#cc2b5e"),
        Color.valueOf("#753a88"),
        Color.valueOf("#007364"),
        Color.valueOf("#001b2e")
    )

    init {
        gradient = GradientBatch(TextureRegion(main.assets().white))
        // The theme index picks a pair: index 3 reads palette[6] for the top and palette[7] for
        // the bottom. With 30 colors there are 15 pairs, so any index outside 0 to 14 throws.
        gradient.setGradient(palette[main.settings().backgroundIndex() * 2], palette[(main.settings().backgroundIndex() * 2) + 1], false)
        // The stage shares the game's batch and works in a fixed 480 by 870 world that is
        // letterboxed to fit the window.
        stage = Stage(FitViewport(480f, 870f), main.assets().batch)
    }

    fun show() {
        particleBackground = ParticleBackground(main)
        stage.addActor(particleBackground)
        particleBackground.setSize(stage.width, stage.height)

        initialized = true
    }

    fun render() {
        // Uses the stage camera so the gradient shares the particles' world coordinates. It is
        // drawn in its own begin/end pair before stage.draw, which begins the batch itself, so
        // particles appear over it.
        main.assets().batch.setProjectionMatrix(stage.camera.combined)
        main.assets().batch.begin()
        gradient.draw(main.assets().batch)
        main.assets().batch.end()

        stage.act()
        stage.draw()
    }

    fun resize(width: Int, height: Int) {
        stage.viewport.update(width, height, true)
        // Stretches the quad over the whole stage world. Before the first resize, it keeps the
        // texture region's own size.
        gradient.setSize(stage.width, stage.height)
        // ensure particles keep pace with resize
        if (initialized) {
            particleBackground.setSize(stage.width, stage.height)
        }
    }

    fun refreshPalette() {
        // Changes only the corner colors; the size set by resize is kept.
        gradient.setGradient(palette[main.settings().backgroundIndex() * 2], palette[(main.settings().backgroundIndex() * 2) + 1], false)
    }
}
