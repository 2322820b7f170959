/*
 * Builds the main menu: a logo, a localized title and tag line, and four localized buttons that
 * open level select, settings, sharing or more games. Widgets are created in init and placed into
 * the root table in resize. The exit dialog is only made in show, so show must run before resize
 * or goBack. Back presses and setMenuVisible decide which dialog appears.
 */
package app.screens

import app.dialog.ExitDialog
import app.dialog.PrivacyPolicyDialog
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import app.core.SoundEffect
import app.core.TextKey
import icons.AppLogo
import ui.ButtonSize
import app.core.Game

class MainMenuScreen(main: Game, showBackButton: Boolean = false) : BaseScreen(main, showBackButton) {

    /**
     * Only assigned in show; resize and goBack read it, so calling either first throws an
     * uninitialized-property error.
     */
    private lateinit var exitDialog: ExitDialog
    private val menuButtons = ArrayList<TextButton>()
    private val titleLabel: Label = Label(localize(TextKey.GAME_NAME), main.assets.skin, "title")
    private val logo: AppLogo = AppLogo(main)
    private val tagLabel: Label

    private val overlayDialog: PrivacyPolicyDialog

    init {
        titleLabel.setAlignment(Align.center)
        tagLabel = Label(localize(TextKey.GAME_TAG), main.assets.skin)

        val keys = arrayOf(
            TextKey.PLAY, TextKey.SETTINGS, TextKey.SHARE, TextKey.MORE
        )
        // The loop index is handed to the listener, so the order of keys fixes each button's
        // action: 0 PLAY, 1 SETTINGS, 2 SHARE, 3 MORE.
        for ((index, key) in keys.withIndex()) {
            val button = TextButton(localize(key), main.assets.skin)
            menuButtons.add(button)
            button.addListener(MenuButtonListener(index, main))
        }
        overlayDialog = PrivacyPolicyDialog(main)
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)

        root.defaults().pad(0f)
        root.add(logo).padBottom(10f).row()
        root.add(titleLabel).row()
        root.add(tagLabel).padLeft(230f).padBottom(55f).row()

        // Defaults apply only to cells added afterwards, so the logo and labels keep zero padding
        // while each button gets 15.
        root.defaults().pad(15f)
        menuButtons.forEach {
            root.add(it).width(260f).height(75f).row()
        }

        root.padBottom(100f)

        // A dialog still attached to the stage is shown again on the resized stage.
        if (exitDialog.hasParent()) {
            exitDialog.show(stage)
        }
        if (overlayDialog.hasParent()) {
            overlayDialog.show(stage)
        }
    }

    override fun goBack() {
        // When isAtLeast(ButtonSize.MEDIUM) holds, the press only plays a sound. Otherwise an open
        // privacy dialog swallows it silently, and failing that the exit dialog opens once.
        if (main.isAtLeast(ButtonSize.MEDIUM)) {
            main.playSound(SoundEffect.BUTTON_COMMON)
            return
        }
        if (overlayDialog.hasParent()) {
            return
        }
        if (!exitDialog.hasParent()) {
            main.playSound(SoundEffect.BUTTON_COMMON)
            exitDialog.show(stage)
        }
    }

    fun setMenuVisible(visible: Boolean) {
        menuButtons.forEach { it.isVisible = visible }
        titleLabel.isVisible = visible
        tagLabel.isVisible = visible
        // Hiding opens the privacy dialog. Showing the menu again does not close it, and the logo
        // is never hidden.
        if (!visible) {
            overlayDialog.show(stage)
        }
    }

    override fun show() {
        super.show()
        root.defaults().pad(10f)
        exitDialog = ExitDialog(main)
        main.setBackEnabled(true)
    }

    internal class MenuButtonListener(
        private val index: Int,
        private val main: Game
    ) : ClickListener() {

        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            // Any index outside 0 to 3 does nothing, but the click sound still plays.
            when (index) {
                0 -> main.setScreen(main.levelSelectScreen())
                1 -> main.setScreen(main.settingsScreen())
                2 -> main.shareGame()
                3 -> main.openMoreGames()
            }
            main.playSound(SoundEffect.BUTTON_COMMON)
            super.clicked(event, x, y)
        }
    }
}
