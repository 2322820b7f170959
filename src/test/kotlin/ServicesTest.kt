/*
 * Checks how the game uses outside services: the rate prompt, ad consent, the store, ads around
 * pausing and level changes, sharing, the MORE link and analytics. The game exposes objects that
 * record each call, such as ads.shown, billing.paid, share.shared and analytics.events, so the
 * tests read them directly. Opened URLs are verified on the Harness.net mock.
 */
import app.core.Game
import app.core.StorePrompt
import app.dialog.ExitDialog
import app.dialog.ListDialog
import app.dialog.SettingsDialog
import app.dialog.ThreeLabelDialog
import app.screens.AboutScreen
import app.screens.MainMenuScreen
import app.screens.OptionsScreen
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import info.PolicyLinks
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mockito.Mockito.clearInvocations
import org.mockito.Mockito.verify
import ui.ButtonSize

class ServicesTest {
    private fun options(): Game = Harness.start().also { it.screen = it.settingsScreen() }

    @Test
    fun ratePromptRatesClosesOnBackAndStaysAcrossAResize() {
        val game = options()
        game.stage.tap("ABOUT")
        game.stage.tap("RATE US")
        // The prompt must survive a resize.
        game.resize(480, 870)
        assertTrue(game.rater.isShowing)
        // The prompt has three ways out: RATE opens the store link, ESCAPE closes it while staying
        // on the about screen, and LATER closes it.
        game.stage.tap("RATE")
        verify(Harness.net).openURI(PolicyLinks.store())
        game.stage.step()
        assertFalse(game.rater.isShowing)
        game.stage.tap("RATE US")
        game.stage.keyDown(Input.Keys.ESCAPE)
        game.stage.step()
        assertFalse(game.rater.isShowing)
        assertTrue(game.screen is AboutScreen)
        game.stage.tap("RATE US")
        game.stage.tap("LATER")
        game.stage.step()
        assertFalse(game.rater.isShowing)
    }

    @Test
    fun consentChoiceIsKeptAndHandedToTheAds() {
        val game = options()
        game.stage.tap("PERSONALIZE ADS")
        // Back does not dismiss the consent question: the screen stays on the options and consent
        // remains active.
        game.stage.keyDown(Input.Keys.ESCAPE)
        assertTrue(game.screen is OptionsScreen && game.consent.isActive)
        game.stage.tap("YES")
        // YES is saved, passed to the ads as personalized = true, and kept across a restart.
        assertTrue(game.settings.isPersonalizedAds)
        assertEquals(true, game.ads.personalized)
        assertTrue(Harness.start(keepSettings = true).settings.isPersonalizedAds)
    }

    @Test
    fun consentButtonAsksAgainThenRestartsOnTheMenu() {
        val game = options()
        game.stage.tap("CONSENT")
        assertTrue(game.consent.isActive)
        // NO saves false, hands it to the ads and lands on the main menu. When the settings open
        // again, no consent dialog is shown and AMBIENCE works.
        game.stage.tap("NO")
        assertFalse(game.settings.isPersonalizedAds)
        assertEquals(false, game.ads.personalized)
        assertTrue(game.screen is MainMenuScreen)
        game.stage.tap("SETTINGS")
        assertFalse(game.consent.isActive)
        assertNull(game.stage.dialog<ThreeLabelDialog>())
        game.stage.tap("AMBIENCE")
        assertNotNull(game.stage.dialog<SettingsDialog>())
    }

    @Test
    fun storeOffersProductsThatStayUnpaid() {
        val game = options()
        game.stage.tap("STORE")
        assertTrue(game.overlays.isShowing)
        val item = game.overlays.dialog.items().single()
        assertEquals(StorePrompt.UNLOCK_ALL_LEVELS, item.name)
        game.stage.tap(item)
        // An unpaid purchase changes nothing; once billing.paid is set, BUY unlocks up to index
        // 119, the last level.
        game.stage.tap("BUY")
        assertEquals(0, game.settings.unlockedLevel)
        game.billing.paid = true
        game.stage.tap("BUY")
        assertEquals(119, game.settings.unlockedLevel)
        game.stage.tap("CLOSE")
        game.stage.step()
        assertFalse(game.overlays.isShowing)
        // After the purchase, even with unlockedLevel reset to 0, the first image button on the
        // level select is drawn at full alpha.
        game.settings.unlockedLevel = 0
        game.screen = game.levelSelectScreen()
        assertEquals(1f, game.stage.actors().filterIsInstance<ImageButton>().first().image.color.a)
    }

    @Test
    fun anEmptyStoreSaysSo() {
        val game = options()
        // Offline, billing offers no products, so the list shows its empty label and no action
        // button.
        game.billing.isOnline = false
        game.stage.tap("STORE")
        val dialog = game.stage.dialog<ListDialog>()!!
        assertTrue(dialog.emptyLabel().isDescendantOf(dialog) && !dialog.actionButton().isDescendantOf(dialog))
    }

    @Test
    fun bannerShowsWithThePauseDialogAndAnInterstitialHoldsBack() {
        val game = Harness.start()
        game.play(2)
        game.stage.keyDown(Input.Keys.ESCAPE)
        // Pausing shows the SMALL banner, and RESUME hides every ad.
        assertEquals(ButtonSize.SMALL, game.ads.shown)
        game.stage.tap("RESUME")
        assertNull(game.ads.shown)
        game.advanceLevel()
        game.screen = game.homeScreen()
        // Clears earlier clicks so the verify below counts only this key press. After a level
        // advance, ESCAPE on the home screen plays the click but opens no exit dialog.
        clearInvocations(Harness.sounds["button_common.wav"]!!)
        game.stage.keyDown(Input.Keys.ESCAPE)
        assertNull(game.stage.dialog<ExitDialog>())
        verify(Harness.sounds["button_common.wav"]!!).play()
    }

    @Test
    fun shareMoreAndAnalyticsReachTheirServices() {
        val game = Harness.start()
        game.stage.tap("SHARE")
        // The share sheet records title and URL joined by a space, so the title is the game's name
        // and the URL is the store link.
        assertEquals(listOf(PolicyLinks.name() + " " + PolicyLinks.store()), game.share.shared)
        game.stage.tap("MORE")
        verify(Harness.net).openURI(PolicyLinks.website())
        game.screen = game.settingsScreen()
        game.stage.tap("GRADIENT")
        // Switching the gradient off logs a GRADIENT_CLICKED event with Status Disable.
        assertEquals(listOf("GRADIENT_CLICKED", "Status", "Disable"), game.analytics.events.last())
    }
}
