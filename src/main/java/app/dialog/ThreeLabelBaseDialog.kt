/*
 * Adds a third label to the two-label dialog, in the skin's "small" style; placing it is left to
 * the subclass.
 */
package app.dialog

import app.core.Game
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin

/**
 * A two-label dialog with a third label under the other two.
 */
abstract class ThreeLabelBaseDialog(main: Game, skin: Skin) : TwoLabelBaseDialog(main, skin) {
    /**
     * Uses the skin's "small" label style.
     */
    private val thirdLabel = Label("", skin, "small")

    fun thirdLabel(): Label = thirdLabel
}
