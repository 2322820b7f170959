/*
 * Wraps one dialog per prompt that survives screen changes. DialogPrompt tracks whether the prompt
 * was opened. A new screen calls attach with its stage, so an open dialog moves across screens.
 * The subclasses fill their dialogs' texts once at construction and wire the buttons with onClick,
 * so every press plays the click sound. The consent prompt keeps a callback to run after the
 * answer. The store fills its list each time it opens.
 */
package app.core

import app.dialog.ListDialog
import app.dialog.ThreeLabelDialog
import app.dialog.TwoLabelDialog
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

/**
 * One dialog that outlives the screens: while it is open, the next stage it is attached to takes it.
 */
open class DialogPrompt<D : Dialog>(protected val main: Game, val dialog: D) {
    /**
     * Set only by open and cleared only by hide; isShowing also needs the dialog to have a parent.
     */
    private var opened = false

    /** False from [hide] on, even while the dialog still fades out on a stage that is no longer acted. */
    val isShowing: Boolean get() = opened && dialog.hasParent()

    /**
     * Calling show again on the new stage moves the dialog there; a closed prompt is not brought
     * back.
     */
    fun attach(stage: Stage) {
        if (isShowing) dialog.show(stage)
    }

    protected fun open(stage: Stage) {
        opened = true
        dialog.show(stage)
    }

    /**
     * isShowing is checked before opened is cleared, because clearing first would make the check
     * false and skip the real hide.
     */
    fun hide() {
        if (isShowing) dialog.hide()
        opened = false
    }

    /** A click on the button plays the click sound, then runs the action. */
    protected fun onClick(button: Actor, action: () -> Unit) {
        button.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.playSound(SoundEffect.BUTTON_COMMON)
                action()
            }
        })
    }
}

/** Asks the player to rate the game: Rate opens the store page, Later closes it. */
class RatePrompt(main: Game) : DialogPrompt<TwoLabelDialog>(main, TwoLabelDialog(main, main.assets.skin)) {
    init {
        dialog.firstLabel().setText(main.getLocalizedString(TextKey.RATE_TITLE))
        dialog.secondLabel().setText(main.getLocalizedString(TextKey.RATE_TEXT))
        dialog.firstButton().setText(main.getLocalizedString(TextKey.RATE))
        dialog.secondButton().setText(main.getLocalizedString(TextKey.LATER))
        // The store page opens before the dialog closes.
        onClick(dialog.firstButton()) {
            main.rateApp()
            hide()
        }
        onClick(dialog.secondButton()) {
            hide()
        }
    }

    fun showRateDialog(stage: Stage) {
        open(stage)
    }

    /** Closes the prompt if it is open; true when the back press was taken. */
    fun handleBack(): Boolean = isShowing.also { hide() }
}

/** Asks whether ads may be personalised; the answer is kept and handed to the ads. */
class ConsentPrompt(main: Game) : DialogPrompt<ThreeLabelDialog>(main, ThreeLabelDialog(main, main.assets.skin)) {
    /**
     * The callback passed to ask last; it starts as a no-op.
     */
    private var then: () -> Unit = {}

    val isActive: Boolean get() = isShowing

    init {
        dialog.firstLabel().setText(main.getLocalizedString(TextKey.ADS_TITLE))
        dialog.secondLabel().setText(main.getLocalizedString(TextKey.ADS_TEXT))
        dialog.thirdLabel().setText(main.getLocalizedString(TextKey.ADS_NOTE))
        dialog.firstButton().setText(main.getLocalizedString(TextKey.YES))
        dialog.secondButton().setText(main.getLocalizedString(TextKey.NO))
        // Yes means personalised ads and No means not; both buttons share the same handler.
        for ((button, personalized) in listOf(dialog.firstButton() to true, dialog.secondButton() to false)) {
            onClick(button) {
                // The answer is saved first, so isConsentGiven is true from then on and
                // requestConsent skips the prompt. The ads then restart with that answer, the
                // dialog closes, and only after that does the caller's callback run.
                main.settings.isPersonalizedAds = personalized
                main.ads.start(personalized)
                hide()
                then()
            }
        }
    }

    /**
     * Opens the question with nothing to run after the answer.
     */
    fun show(stage: Stage) = ask(stage) {}

    /** Shows the question; [then] runs after the player answers. */
    fun ask(stage: Stage, then: () -> Unit) {
        // A new ask replaces any callback still pending, so only the latest caller's callback
        // runs.
        this.then = then
        open(stage)
    }
}

/** The store: lists the products that billing offers and tries to buy the selected one. */
class StorePrompt(main: Game) : DialogPrompt<ListDialog>(main, ListDialog(main, main.assets.skin)) {
    init {
        dialog.headerLabel().setText(main.getLocalizedString(TextKey.STORE_TITLE))
        dialog.emptyLabel().setText(main.getLocalizedString(TextKey.STORE_EMPTY))
        dialog.actionButton().setText(main.getLocalizedString(TextKey.BUY))
        dialog.closeButton().setText(main.getLocalizedString(TextKey.CLOSE))
        onClick(dialog.actionButton()) {
            // With nothing selected, selectedIndex is -1 and Buy does nothing; the item's name is
            // used as the product id.
            if (dialog.selectedIndex >= 0) buy(dialog.items()[dialog.selectedIndex].name)
        }
        onClick(dialog.closeButton()) {
            hide()
        }
    }

    /** Opens the store on the stage with the products billing offers now. */
    fun addTo(stage: Stage) {
        // The product list is refreshed on every opening, which also clears any earlier selection.
        dialog.setItems(main.billing.products(PRODUCTS))
        open(stage)
    }

    /**
     * Does not open the store; it only moves an already open store onto this stage.
     */
    fun show(stage: Stage) = attach(stage)

    private fun buy(product: String) {
        // Only a successful purchase of the unlock product writes progress; any other product
        // changes nothing here.
        if (main.billing.purchase(product) && product == UNLOCK_ALL_LEVELS) {
            main.settings.unlockedLevel = LAST_LEVEL
        }
    }

    companion object {
        const val UNLOCK_ALL_LEVELS = "unlock_all_levels"
        val PRODUCTS = listOf(UNLOCK_ALL_LEVELS)
        private const val LAST_LEVEL = 119
    }
}
