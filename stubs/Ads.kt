// Stand-in for the ads network, which this desktop build cannot reach. It shows no ad: it keeps
// which ad would be on screen, by size, and the consent it was given, and logs each call.
package stubs

import com.badlogic.gdx.Gdx
import ui.ButtonSize

class Ads {
    /** The network asks for consent and offers personalised ads, so the options show both buttons. */
    val isConsentRequired = true
    val isPersonalizable = true

    /** The consent the ads were last started with; null until they start. */
    var personalized: Boolean? = null
        private set

    /** The ad on screen: SMALL is the banner, MEDIUM and above an interstitial. */
    var shown: ButtonSize? = null
        private set

    fun start(personalized: Boolean) {
        this.personalized = personalized
        shown = null
        Gdx.app.log(TAG, "started, personalised: $personalized")
    }

    fun show(size: ButtonSize) {
        shown = size
        Gdx.app.log(TAG, "showing $size")
    }

    fun hide() {
        shown = null
        Gdx.app.log(TAG, "hidden")
    }

    private companion object {
        const val TAG = "Ads"
    }
}
