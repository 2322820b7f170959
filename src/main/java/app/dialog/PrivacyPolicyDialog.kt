/*
 * Shows the privacy policy consent text with Review and Agree buttons. Review (true) reports an
 * analytics event, opens the policy link and then cancels so the dialog stays up. Agree (false)
 * stores consent in settings, reports it and lets the base dialog close. Whenever the dialog is
 * removed, the home menu is shown again and the policy is marked dismissed.
 */
package app.dialog

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import info.PolicyLinks
import app.analytics.AnalyticsEvent
import com.badlogic.gdx.Gdx
import app.core.Game
import app.core.SoundEffect
import app.core.TextKey

class PrivacyPolicyDialog(main: Game) : BaseDialog(main) {
    init {
        contentTable.defaults().pad(10f, 6f, 10f, 6f)
        contentTable.add(localize(TextKey.PRIVACY_POLICY))
        contentTable.row()
        val messageLabel: Label = Label(localize(TextKey.CONSENT_DIALOG_TEXT), main.assets().skin)
        messageLabel.setAlignment(Align.center)
        messageLabel.setWrap(true)
        contentTable.add<Label?>(messageLabel).width(455f).row()

        buttonTable.defaults().pad(15f)
        val reviewButton = TextButton(localize(TextKey.REVIEW), main.assets().skin)
        setObject(reviewButton, true)
        buttonTable.add(reviewButton).width(160f).height(65f)
        val agreeButton = TextButton(localize(TextKey.AGREE), main.assets().skin)
        setObject(agreeButton, false)
        buttonTable.add(agreeButton).width(160f).height(65f)
    }

    private fun reviewPolicy() {
        // Tracking runs before openURI inside the same try, so a throw from either one skips
        // whatever follows and lands in the catch.
        try {
            main.trackEvent(AnalyticsEvent.PRIVACY_POLICY_REVIEWED, ANALYTICS_POLICY_URL, PolicyLinks.privacy())
            Gdx.net.openURI(PolicyLinks.privacy())
        } catch (ex: Exception) {
            // Reports the failure under the enum name plus a suffix, for example
            // REVIEW_POLICY_EXCEPTION_E, together with the URL and the exception message, or an
            // empty string when the message is null.
            main.trackEventByName(
                AnalyticsEvent.REVIEW_POLICY_EXCEPTION.name + "_E",
                ANALYTICS_POLICY_URL, PolicyLinks.privacy(),
                "Exception", ex.message ?: ""
            )
        }
    }

    /**
     * Both side effects run before the actor leaves the stage, whatever path leads to remove being
     * called.
     */
    override fun remove(): Boolean {
        main.homeScreen().setMenuVisible(true)
        main.setPolicyDismissed(true)
        return super.remove()
    }

    override fun result(`object`: Any?) {
        main.playSound(SoundEffect.BUTTON_COMMON)
        if (`object` as Boolean) {
            // pressed Review: review the policy and keep dialog open
            reviewPolicy()
            // cancel stops the base dialog from hiding itself once result returns.
            cancel()
        } else {
            // pressed Agree: accept, track and dismiss (dismiss handled by base dialog)
            main.settings().setPrivacyAgreed(true)
            main.trackEvent(AnalyticsEvent.PRIVACY_POLICY_AGREED)
        }
    }

    companion object {
        const val ANALYTICS_POLICY_URL: String = "Policy_URL"
    }
}
