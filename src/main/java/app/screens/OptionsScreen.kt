/*
 * Lays out the options screen: sound and gradient check boxes side by side, above a column of
 * buttons. The store, ad personalization and consent buttons appear only when the game's flags
 * enable them. Widgets and listeners are built once at construction. resize() rebuilds the layout,
 * shows the overlays, re-shows the ambience dialog if it was open and attaches the consent UI to
 * the stage. goBack() works in layers: overlays or consent absorb the back action, then an open
 * dialog is closed, and only after that does the previous screen return. The extracted listeners
 * call back into startGame.
 */
package app.screens

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Scaling
import app.dialog.SettingsDialog
import app.core.Game
import app.core.SoundEffect
import app.core.TextKey

/**
 * The options screen.
 */
class OptionsScreen(main: Game, showBackButton: Boolean) : BaseScreen(main, showBackButton) {

    private val content = Table()

    private val soundCheck = CheckBox(localize(TextKey.SOUND), main.assets.skin)
    private val gradientCheck = CheckBox(localize(TextKey.GRADIENT), main.assets.skin)
    private val toggles = Table()

    private val ambienceButton = TextButton("AMBIENCE", main.assets.skin)
    private val storeButton = TextButton("STORE", main.assets.skin)
    private val personalizeAdsButton = TextButton("PERSONALIZE ADS", main.assets.skin)
    private val consentButton = TextButton("CONSENT", main.assets.skin)
    private val aboutButton = TextButton("ABOUT", main.assets.skin)

    /** Dialog opened by the ambience button. */
    val ambienceDialog = SettingsDialog(main)

    init {
        // setup check boxes
        soundCheck.apply {
            imageCell.apply {
                padRight(10.0f)
                image.setScaling(Scaling.fit)
                width(30.0f)
                height(30.0f)
            }
            // Set before the listener is added, so the change event this assignment fires does not
            // toggle the sound setting.
            isChecked = main.settings.isSoundOn
            addListener(SoundToggleListener(main))
        }
        gradientCheck.apply {
            imageCell.apply {
                padRight(10.0f)
                image.setScaling(Scaling.fit)
                width(30.0f)
                height(30.0f)
            }
            // This box uses a click listener, which reacts only to clicks and not to this
            // programmatic change.
            isChecked = main.settings.isGradientOn
            addListener(GradientToggleListener(main, this@OptionsScreen))
        }
        toggles.run {
            defaults().pad(15.0f)
            add(soundCheck)
            add(gradientCheck)
        }

        // setup about and ambience buttons
        aboutButton.addListener(AboutClickListener(main))
        ambienceButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // The same dialog instance is reused. resize and goBack check whether it has a
                // parent to tell if it is open.
                ambienceDialog.show(stage)
                main.playSound(SoundEffect.BUTTON_COMMON)
                super.clicked(event, x, y)
            }
        })

        // setup consent button
        consentButton.addListener(ConsentClickListener(main, this))

        // setup content
        content.defaults().pad(15.0f)

        // setup store button
        storeButton.addListener(StoreClickListener(main, this))

        // setup personalize ads button
        personalizeAdsButton.addListener(PersonalizeAdsClickListener(main, this))
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)

        // Cleared so each resize builds the layout from scratch, deciding the optional button rows
        // again from the game's current flags.
        content.clear()
        content.add(toggles).padTop(20.0f).padBottom(25.0f)
        content.row()
        content.add(ambienceButton).width(290.0f).height(75.0f)
        content.row()
        if (main.isStoreEnabled) {
            content.add(storeButton).width(290.0f).height(75.0f)
            content.row()
        }
        if (main.isPersonalizeAdsEnabled) {
            content.add(personalizeAdsButton).width(290.0f).height(75.0f)
            content.row()
        }
        if (main.isConsentRequired) {
            content.add(consentButton).width(290.0f).height(75.0f)
            content.row()
        }
        content.add(aboutButton).width(290.0f).height(75.0f)
        content.row()

        root.add(content).height(650.0f)
        root.padBottom(130.0f)

        // show overlay and dialogs
        main.overlays.show(stage)
        // A dialog that still has a parent is open, so it is shown again on the stage to keep it
        // up after the layout is rebuilt.
        if (ambienceDialog.hasParent()) {
            ambienceDialog.show(stage)
        }

        main.consent.attach(stage)
    }

    override fun show() {
        super.show()
        // Overlays are hidden when the screen appears, and resize then shows them on this screen's
        // stage.
        main.overlays.hide()
    }

    override fun goBack() {
        // While overlays or the consent UI are active, back only plays the sound and leaves them
        // as they are.
        if (main.overlays.isShowing || main.consent.isActive) {
            main.playSound(SoundEffect.BUTTON_COMMON)
        } else if (ambienceDialog.hasParent()) {
            main.playSound(SoundEffect.BUTTON_COMMON)
            ambienceDialog.remove()
        } else {
            main.screen = main.previousScreen
            main.playSound(SoundEffect.BUTTON_COMMON)
        }
    }

    /**
     * The index is used only when gradient is off and must be valid for backgroundColors; root's
     * background must be a SpriteDrawable.
     */
    fun applyBackgroundColor(index: Int) {
        // In gradient mode the color comes from the renderer's palette, so only a refresh is
        // needed and the index is unused.
        if (main.settings.isGradientOn) {
            main.renderer.refreshPalette()
        } else {
            (root.background as SpriteDrawable).sprite.color = main.assets.backgroundColors()[index]
        }
    }

    /**
     * Runs as the consent callback. The game is reset before the switch, so the home screen opens
     * on the reset state.
     */
    fun startGame() {
        main.resetGame()
        main.screen = main.homeScreen()
        main.playSound(SoundEffect.BUTTON_COMMON)
    }

}
