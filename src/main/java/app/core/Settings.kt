/*
 * Wraps one Preferences store with typed getters and setters. Each getter reads the store
 * directly, and each carries its own default for a key that was never written. Every setter goes
 * through save, which writes the key and flushes it at once. Index values are not checked against
 * the palettes that Game looks them up in.
 */
package app.core

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences

/**
 * The player's choices and progress, kept in libGDX Preferences so they survive a restart.
 */
class Settings {
    /**
     * Opened under NAME; the test harness opens the same name to clear or seed it.
     */
    private val prefs: Preferences = Gdx.app.getPreferences(NAME)

    /**
     * Defaults to true when never set.
     */
    var isGradientOn: Boolean
        get() = prefs.getBoolean("gradient", true)
        set(value) = save { putBoolean("gradient", value) }

    val isSoundOn: Boolean get() = prefs.getBoolean("sound", true)

    /**
     * Reads the current value and writes its opposite, so two calls restore the original value.
     */
    fun toggleSound() = save { putBoolean("sound", !isSoundOn) }

    /** The furthest level that may be played, zero-based. */
    var unlockedLevel: Int
        get() = prefs.getInteger("unlocked", 0)
        set(value) = save { putInteger("unlocked", value) }

    fun backgroundIndex(): Int = prefs.getInteger("background", 0)

    fun setBackgroundIndex(index: Int) = save { putInteger("background", index) }

    fun pivotIndex(): Int = prefs.getInteger("pivot", 0)

    fun setPivotIndex(index: Int) = save { putInteger("pivot", index) }

    // Connection and stroke start on different options.
    fun connectionIndex(): Int = prefs.getInteger("connection", 0)

    fun setConnectionIndex(index: Int) = save { putInteger("connection", index) }

    /**
     * The default of 1 differs from connection's 0, so a new player sees different colours for the
     * two lines.
     */
    fun strokeIndex(): Int = prefs.getInteger("stroke", 1)

    fun setStrokeIndex(index: Int) = save { putInteger("stroke", index) }

    /**
     * False until agreed, which keeps the menu hidden at first start.
     */
    val isPrivacyAgreed: Boolean get() = prefs.getBoolean("privacy", false)

    fun setPrivacyAgreed(agreed: Boolean) = save { putBoolean("privacy", agreed) }

    /** Whether the player has answered the ads consent question. */
    val isConsentGiven: Boolean get() = prefs.contains("personalized")

    /**
     * Reads false until the player answers, which is the same as the stored No answer.
     */
    var isPersonalizedAds: Boolean
        get() = prefs.getBoolean("personalized", false)
        set(value) = save { putBoolean("personalized", value) }

    /**
     * Flushing after each change persists it at once, at the cost of one write per setter call.
     */
    private inline fun save(change: Preferences.() -> Unit) {
        prefs.change()
        prefs.flush()
    }

    companion object {
        /**
         * The key of the Preferences store.
         */
        const val NAME = "one-stroke"
    }
}
