/*
 * Owns the whole application and builds it in create in a fixed order. Assets, settings, strings
 * and sounds come first, then the shared background renderer and the three prompts, then the
 * screens, which all take this Game and read its fields. Screens, prompts and dialogs then call
 * back into it for colours, strings, sounds, analytics and ads, and to switch screens. The colour
 * properties look up the palettes in Assets with the indices kept in Settings, so a settings
 * change shows on the next read. The services are created with the object, before create runs.
 */
package app.core

import app.analytics.AnalyticsEvent
import app.screens.AboutScreen
import app.screens.BaseScreen
import app.screens.LevelSelectScreen
import app.screens.MainMenuScreen
import app.screens.OptionsScreen
import app.screens.PuzzleScreen
import app.ui.MainScreen
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.I18NBundle
import data.Credit
import info.PolicyLinks
import stubs.Ads
import stubs.Analytics
import stubs.Billing
import stubs.ShareSheet
import ui.ButtonSize

/**
 * The game: builds the assets, settings, background and screens, and joins them to the services.
 */
class Game : com.badlogic.gdx.Game() {
    lateinit var assets: Assets
        private set
    lateinit var settings: Settings
        private set
    /** The gradient and particles that every screen draws behind its stage. */
    lateinit var renderer: MainScreen
        private set

    val ads = Ads()
    val billing = Billing()
    val share = ShareSheet()
    val analytics = Analytics()

    lateinit var rater: RatePrompt
        private set
    lateinit var consent: ConsentPrompt
        private set
    lateinit var overlays: StorePrompt
        private set

    private lateinit var strings: I18NBundle
    private lateinit var sounds: Map<SoundEffect, Sound>
    private lateinit var mainMenuScreen: MainMenuScreen
    private lateinit var levelSelectScreen: LevelSelectScreen
    private lateinit var optionsScreen: OptionsScreen
    lateinit var gameScreen: PuzzleScreen
        private set
    lateinit var aboutScreen: AboutScreen
        private set

    /**
     * Every lateinit field is set here, so none of the accessors may be used before create has
     * run.
     */
    override fun create() {
        assets = Assets()
        settings = Settings()
        strings = I18NBundle.createBundle(Gdx.files.internal("strings"))
        // Each effect's sound is loaded once from its path and kept for the whole run; playSound
        // only looks it up.
        sounds = SoundEffect.values().associateWith { Gdx.audio.newSound(Gdx.files.internal(it.path)) }
        // The renderer is shown once, here, and not again on each screen change.
        renderer = MainScreen(this)
        renderer.show()
        // The prompts are built before the screens, and each prompt reads assets and strings while
        // it is being built.
        rater = RatePrompt(this)
        consent = ConsentPrompt(this)
        overlays = StorePrompt(this)
        mainMenuScreen = MainMenuScreen(this)
        levelSelectScreen = LevelSelectScreen(this, true)
        optionsScreen = OptionsScreen(this, true)
        gameScreen = PuzzleScreen(this, true)
        aboutScreen = AboutScreen(this, true)
        // The menu is set before the privacy check, because the check either starts the ads or
        // hides the menu's buttons on that screen.
        setScreen(mainMenuScreen)
        // With privacy not yet agreed, the menu stays hidden and the ads are not started; with it
        // agreed, setPolicyDismissed(true) starts the ads.
        if (settings.isPrivacyAgreed) setPolicyDismissed(true) else mainMenuScreen.setMenuVisible(false)
    }

    fun assets(): Assets = assets

    fun settings(): Settings = settings

    fun homeScreen(): MainMenuScreen = mainMenuScreen

    fun levelSelectScreen(): LevelSelectScreen = levelSelectScreen

    fun settingsScreen(): OptionsScreen = optionsScreen

    /** Where back leads: the about screen is opened from the options, every other screen from the menu. */
    val previousScreen: BaseScreen get() = if (screen === aboutScreen) optionsScreen else mainMenuScreen

    /**
     * A stored index past the end of its palette throws; for example, background index 7 with
     * seven background colours.
     */
    val backgroundColor: Color get() = assets.backgroundColors()[settings.backgroundIndex()]
    val defaultPointColor: Color get() = assets.pivotColors()[settings.pivotIndex()]
    val normalLineColor: Color get() = assets.optionColors()[settings.connectionIndex()]
    val noneLineColor: Color get() = assets.optionColors()[settings.strokeIndex()]

    /**
     * The enum constant's name is the bundle key, so TextKey.RATE reads the entry "RATE".
     */
    fun getLocalizedString(key: TextKey): String = strings[key.name]

    fun playSound(effect: SoundEffect) {
        // With sound off, nothing is played at all.
        if (settings.isSoundOn) sounds.getValue(effect).play()
    }

    /**
     * Both paths end in analytics.log; params are passed as alternating keys and values.
     */
    fun trackEvent(event: AnalyticsEvent, vararg params: String) = trackEventByName(event.name, *params)

    fun trackEventByName(name: String, vararg params: String) = analytics.log(name, *params)

    /**
     * Levels are zero-based in code but logged one-based, so level 0 is sent as "level" = "1".
     */
    fun loadLevel(level: Int) = trackEvent(AnalyticsEvent.LEVEL_LOADED, "level", "${level + 1}")

    fun markLevelSolved(level: Int) = trackEvent(AnalyticsEvent.LEVEL_SOLVED, "level", "${level + 1}")

    /**
     * Showing an ad uses the size given; hiding ignores the size.
     */
    fun setOverlayVisible(visible: Boolean, size: ButtonSize) = if (visible) ads.show(size) else ads.hide()

    fun setButtonsEnabled(enabled: Boolean, size: ButtonSize) = setOverlayVisible(enabled, size)

    /** True while an ad of at least this size is on screen. */
    fun isAtLeast(size: ButtonSize): Boolean = ads.shown?.let { it >= size } ?: false

    fun hideDialog() = ads.hide()

    /** Moving on to the next level shows an interstitial. */
    fun advanceLevel() = ads.show(ButtonSize.MEDIUM)

    val isStoreEnabled: Boolean get() = billing.isAvailable
    val isPersonalizeAdsEnabled: Boolean get() = ads.isPersonalizable
    val isConsentRequired: Boolean get() = ads.isConsentRequired

    /** Asks for ads consent on the shown screen (unless it was given and [force] is false), then runs [callback]. */
    fun requestConsent(callback: () -> Unit, force: Boolean) {
        // The prompt goes on the stage of the screen shown now, so that screen must be a
        // BaseScreen.
        if (force || !settings.isConsentGiven) consent.ask((screen as BaseScreen).stage, callback) else callback()
    }

    /** Starts the ads afresh with the consent last given; progress and settings stay. */
    fun resetGame() = ads.start(settings.isPersonalizedAds)

    fun rateApp() {
        // The player leaves for the store page; nothing records whether they rated.
        Gdx.net.openURI(PolicyLinks.store())
    }

    fun shareGame() = share.share(PolicyLinks.name(), PolicyLinks.store())

    fun openMoreGames() {
        Gdx.net.openURI(PolicyLinks.website())
    }

    fun exitGame() = Gdx.app.exit()

    /** Names the credit in the about screen's top label. */
    fun showCredit(credit: Credit) = aboutScreen.label.setText(credit.name)

    /** Catches the back key, so it reaches the screen's goBack instead of leaving the app. */
    fun setBackEnabled(enabled: Boolean) = Gdx.input.setCatchKey(Input.Keys.BACK, enabled)

    /** Once the privacy policy is dismissed, the ads start with the consent given. */
    fun setPolicyDismissed(dismissed: Boolean) {
        // Passing false does nothing, so ads stopped earlier are not stopped again here.
        if (dismissed) resetGame()
    }
}
