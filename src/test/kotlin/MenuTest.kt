/*
 * Checks the main menu through the test harness: the privacy dialog on first start and whether the
 * agreement is kept, the back-key exit confirmation, and where the PLAY and SETTINGS buttons lead.
 * Each test starts a game with Harness.start and drives its stage with taps and key presses. It
 * then asserts on the open dialogs, button visibility or screen type, or verifies calls on mocks.
 * A second Harness.start with keepSettings = true is how the tests check that a choice outlives a
 * restart.
 */
import app.dialog.ExitDialog
import app.dialog.PrivacyPolicyDialog
import app.screens.LevelSelectScreen
import app.screens.OptionsScreen
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import info.PolicyLinks
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mockito.Mockito.never
import org.mockito.Mockito.reset
import org.mockito.Mockito.verify

class MenuTest {
    @Test
    fun firstStartHidesTheMenuBehindThePrivacyDialog() {
        val game = Harness.start(agreed = false)
        assertFalse(game.stage.button("PLAY").isVisible)
        assertNotNull(game.stage.dialog<PrivacyPolicyDialog>())
    }

    @Test
    fun reviewOpensThePolicyAndKeepsTheDialog() {
        val game = Harness.start(agreed = false)
        game.stage.tap("REVIEW")
        game.stage.step()
        // Harness.net is verified as a Mockito mock, so the test passes only if the privacy link
        // was opened; the dialog must still be open afterwards.
        verify(Harness.net).openURI(PolicyLinks.privacy())
        assertNotNull(game.stage.dialog<PrivacyPolicyDialog>())
    }

    @Test
    fun agreeIsKeptAndShowsTheMenu() {
        val game = Harness.start(agreed = false)
        game.stage.tap("AGREE")
        game.stage.step()
        assertNull(game.stage.dialog<PrivacyPolicyDialog>())
        assertTrue(game.stage.button("PLAY").isVisible)
        // The second game keeps what the first one saved, so the agreement must hide the dialog
        // from the very start.
        val again = Harness.start(keepSettings = true)
        assertNull(again.stage.dialog<PrivacyPolicyDialog>())
        assertTrue(again.stage.button("PLAY").isVisible)
    }

    @Test
    fun backAsksBeforeExitingAndNoStays() {
        val game = Harness.start()
        // Clears every call recorded so far on the Gdx.app mock, so the never().exit() check below
        // counts only this test's key presses.
        reset(Gdx.app)
        game.stage.keyDown(Input.Keys.ESCAPE)
        assertNotNull(game.stage.dialog<ExitDialog>())
        game.stage.tap("NO")
        game.stage.step()
        assertNull(game.stage.dialog<ExitDialog>())
        verify(Gdx.app, never()).exit()
        // BACK must open the same confirmation as ESCAPE, and YES must exit.
        game.stage.keyDown(Input.Keys.BACK)
        game.stage.tap("YES")
        verify(Gdx.app).exit()
    }

    @Test
    fun playOpensTheLevelsAndSettingsTheOptions() {
        val game = Harness.start()
        game.stage.tap("PLAY")
        assertTrue(game.screen is LevelSelectScreen)
        // Returns to the home screen so SETTINGS is tapped on the menu and not on the level
        // select.
        game.screen = game.homeScreen()
        game.stage.tap("SETTINGS")
        assertTrue(game.screen is OptionsScreen)
    }
}
