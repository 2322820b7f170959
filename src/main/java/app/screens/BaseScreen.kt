/*
 * Base for the app's scene2d screens. show creates a fresh stage on a 480 by 870 fit viewport, a
 * full-screen root table with a tinted background, and an optional top panel holding a title label
 * and back button, then routes input to that stage. resize clears root and re-adds the top panel,
 * so subclasses append their own content after calling super. Each frame draws the shared renderer
 * first and the stage on top. The back key, Escape and the back button all lead to goBack.
 */
package app.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Align

import com.badlogic.gdx.utils.viewport.FitViewport

import app.core.Game
import app.core.TextKey

abstract class BaseScreen(val main: Game, private val showBackButton: Boolean) : ScreenAdapter() {
    /**
     * Assigned in show, so reading these before show throws.
     */
    lateinit var stage: Stage
    lateinit var root: Table
    lateinit var topPanel: Table
    /**
     * Only assigned when showBackButton is true; otherwise reading it throws.
     */
    lateinit var label: Label
    private var backButton: TextButton? = null

    override fun render(delta: Float) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f)

        main.renderer.render()
        stage.draw()
        stage.act()
    }

    override fun resize(width: Int, height: Int) {
        main.renderer.resize(width, height)
        stage.viewport.update(width, height, true)

        root.clear()
        root.add(topPanel).width(480f).row()
    }

    override fun show() {
        stage = Stage(FitViewport(480f, 870f), main.assets.batch)
        root = Table()
        root.setFillParent(true)
        val background = Sprite(main.assets.background)
        // With the gradient on, the background sprite is fully transparent, so the renderer's
        // output drawn before the stage shows through. Otherwise the sprite is tinted with
        // main.backgroundColor.
        background.setColor(if (main.settings.isGradientOn) Color.CLEAR else main.backgroundColor)
        root.background = SpriteDrawable(background)
        stage.addActor(root)

        topPanel = Table()
        if (showBackButton) {
            label = Label("", main.assets.skin)
            label.setAlignment(Align.left)
            topPanel.add(label).width(200f)
            // Table.right() sets the alignment and returns the same table, so labelContainer is
            // topPanel itself.
            val labelContainer: Table = topPanel.right()
            backButton = TextButton(localize(TextKey.BACK), main.assets.skin)
            backButton!!.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    goBack()
                    super.clicked(event, x, y)
                }
            })
            labelContainer.add(backButton).width(130f).height(55f).padRight(10f)
        }

        stage.addListener(object : InputListener() {
            override fun keyDown(event: InputEvent, keycode: Int): Boolean {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    goBack()
                }
                // Returns the default InputListener result rather than true, so the key is not
                // reported as handled here.
                return super.keyDown(event, keycode)
            }
        })

        // Replaces any earlier input processor, so only the most recently shown screen receives
        // input.
        Gdx.input.inputProcessor = stage
    }

    abstract fun goBack()

    fun localize(sc: TextKey): String {
        return main.getLocalizedString(sc)
    }

    /**
     * Reads root's background, so it must run after show. It applies the same tint rule as show
     * and also refreshes the renderer palette when the gradient is on.
     */
    fun updateBackground() {
        val background = root.background
        (background as SpriteDrawable).sprite.setColor(if (main.settings.isGradientOn) Color.CLEAR else main.backgroundColor)
        if (main.settings.isGradientOn) main.renderer.refreshPalette()
    }
}
