/*
 * Checks the options screen: the sound and gradient boxes, the ambience dialog's colour swatches
 * and how they are saved and used in play, the rule keeping connection and stroke colours apart,
 * the about screen and the order in which back closes things. options() starts a game on the
 * settings screen. Two helper extensions read the current screen's background tint and pick swatch
 * rows out of the open SettingsDialog. Saved state is checked by starting a second game with
 * keepSettings = true.
 */
import app.core.Game
import app.core.SoundEffect
import app.dialog.SettingsDialog
import app.screens.AboutScreen
import app.screens.BaseScreen
import app.screens.CreditClickListener
import app.screens.MainMenuScreen
import app.screens.OptionsScreen
import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import info.PolicyLinks
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mockito.Mockito.never
import org.mockito.Mockito.verify

class OptionsTest {
    private fun options(): Game = Harness.start().also { it.screen = it.settingsScreen() }

    /**
     * Throws ClassCastException unless the screen is a BaseScreen whose root background is a
     * SpriteDrawable; the sprite's tint is the visible background colour.
     */
    private fun Game.backgroundColor(): Color = ((screen as BaseScreen).root.background as SpriteDrawable).sprite.color

    /** The settings dialog's swatches: background, pivot, connection and stroke rows. */
    private fun Game.swatches(row: Int): List<ImageButton> {
        // Collects the ImageButtons under the open dialog in the order stage.actors() yields them
        // and cuts them into rows of optionColors().size, so with n option colours row 2 holds
        // buttons 2n until 3n. The !! throws if no SettingsDialog is open.
        val all = stage.dialog<SettingsDialog>()!!.let { d -> stage.actors().filter { it is ImageButton && it.isDescendantOf(d) } }
        return all.map { it as ImageButton }.chunked(assets.optionColors().size)[row]
    }

    @Test
    fun soundBoxSwitchesSoundAndIsKept() {
        val game = options()
        game.stage.tap("SOUND")
        // Sound is on at start, so one tap turns it off.
        assertFalse(game.settings.isSoundOn)
        game.playSound(SoundEffect.TIK)
        // With sound off, playSound must never reach the tik.wav mock.
        verify(Harness.sounds["tik.wav"]!!, never()).play()
        // The second game starts with sound still off; switching it back on must sound the common
        // button click, which shows that sound is live again.
        val again = Harness.start(keepSettings = true).also { it.screen = it.settingsScreen() }
        assertFalse(again.settings.isSoundOn)
        again.stage.tap("SOUND")
        assertTrue(again.settings.isSoundOn)
        verify(Harness.sounds["button_common.wav"]!!).play()
    }

    @Test
    fun gradientBoxShowsTheGradientThroughAClearBackground() {
        val game = options()
        // Gradient is on at start, so the background sprite is clear and the gradient shows
        // through. Tapping switches it off, and the first background colour then shows on this
        // screen and on the home screen, and the off state is saved.
        assertEquals(Color.CLEAR, game.backgroundColor())
        game.stage.tap("GRADIENT")
        assertEquals(game.assets.backgroundColors()[0], game.backgroundColor())
        game.screen = game.homeScreen()
        assertEquals(game.assets.backgroundColors()[0], game.backgroundColor())
        assertFalse(Harness.start(keepSettings = true).settings.isGradientOn)
    }

    @Test
    fun ambienceChoicesAreSavedAndShown() {
        val game = options()
        // Gradient goes off first so that the chosen background colour is visible on the sprite.
        game.stage.tap("GRADIENT")
        game.stage.tap("AMBIENCE")
        // Pairs each row with a colour index: background 2, pivot 3, connection 4, stroke 5.
        // Swatches are looked up afresh for every tap.
        listOf(2, 3, 4, 5).forEachIndexed { row, index -> game.stage.tap(game.swatches(row)[index]) }
        assertEquals(game.assets.backgroundColors()[2], game.backgroundColor())
        // The dialog is tinted with the background colour; alpha is forced to 1 on a copy so that
        // only the RGB values are compared, as strings.
        assertEquals(game.assets.backgroundColors()[2].toString(), game.stage.dialog<SettingsDialog>()!!.color.cpy().apply { a = 1f }.toString())
        game.stage.tap("OK")
        assertNull(game.stage.dialog<SettingsDialog>())
        val again = Harness.start(keepSettings = true)
        val settings = again.settings
        assertEquals(listOf(2, 3, 4, 5), listOf(settings.backgroundIndex(), settings.pivotIndex(), settings.connectionIndex(), settings.strokeIndex()))
        again.settings.unlockedLevel = 1
        again.play(1)
        // In play the pivot index selects from pivotColors, while connection and stroke select
        // from optionColors; only the line being dragged takes the stroke colour.
        assertEquals(again.assets.pivotColors()[3], again.gameScreen.points[0].color)
        assertEquals(again.assets.optionColors()[4], again.gameScreen.lines[0].color)
        again.drag(0, 1)
        assertEquals(again.assets.optionColors()[5], again.gameScreen.currentLine.color)
    }

    @Test
    fun connectionAndStrokeMayNotShareAnOption() {
        val game = options()
        game.stage.tap("AMBIENCE")
        // Each tap picks the colour the other row already holds. Both taps are refused, so
        // connection stays 0 and stroke stays 1 and the checked swatches do not move.
        game.stage.tap(game.swatches(2)[1])
        game.stage.tap(game.swatches(3)[0])
        assertEquals(0, game.settings.connectionIndex())
        assertEquals(1, game.settings.strokeIndex())
        assertTrue(game.swatches(2)[0].isChecked && game.swatches(3)[1].isChecked)
        val headers = game.stage.actors().filterIsInstance<Label>().map { it.text.toString() }
        // Each refusal replaces its row header with a warning, and step(4f) lets the headers
        // return to CONNECTION and STROKE.
        assertTrue(headers.containsAll(listOf("The stroke already uses this colour", "The connection already uses this colour")))
        game.stage.step(4f)
        assertTrue(game.stage.actors().filterIsInstance<Label>().map { it.text.toString() }.containsAll(listOf("CONNECTION", "STROKE")))
    }

    @Test
    fun aboutOpensItsPagesAndCreditsAndBackRetracesTheWay() {
        val game = options()
        game.stage.tap("ABOUT")
        assertTrue(game.screen is AboutScreen)
        game.stage.tap("VISIT WEBSITE")
        game.stage.tap("PRIVACY POLICY")
        // Both links are verified only after both taps, and each one must have been opened.
        verify(Harness.net).openURI(PolicyLinks.website())
        verify(Harness.net).openURI(PolicyLinks.privacy())
        game.stage.tap("RATE US")
        assertTrue(game.rater.isShowing)
        // ESCAPE closes the rate prompt and leaves the about screen open.
        game.stage.keyDown(Input.Keys.ESCAPE)
        game.stage.step()
        val credit = PolicyLinks.credits().team.members()[1]
        // Taps the second actor that carries a CreditClickListener, so the label must show the
        // name of credit member 1.
        game.stage.tap(game.stage.actors().filter { icon -> icon.listeners.any { it is CreditClickListener } }[1])
        assertEquals(credit.name, game.aboutScreen.label.text.toString())
        // Each ESCAPE goes back one step: about to options, then options to the main menu.
        game.stage.keyDown(Input.Keys.ESCAPE)
        assertTrue(game.screen is OptionsScreen)
        game.stage.keyDown(Input.Keys.ESCAPE)
        assertTrue(game.screen is MainMenuScreen)
    }

    @Test
    fun backClosesTheAmbienceDialogFirst() {
        val game = options()
        game.stage.tap("AMBIENCE")
        // The first ESCAPE only closes the dialog; the screen changes only on the second.
        game.stage.keyDown(Input.Keys.ESCAPE)
        assertNull(game.stage.dialog<SettingsDialog>())
        assertTrue(game.screen is OptionsScreen)
        game.stage.keyDown(Input.Keys.ESCAPE)
        assertTrue(game.screen is MainMenuScreen)
    }
}
