/*
 * Holds the widgets of a dialog with two labels and two buttons. It fixes their styles and the
 * size hints that subclasses lay out with. On every show, the subclass places them and the dialog
 * is packed before it appears. Callers reach the widgets through the getters to set texts and
 * listeners.
 */
package app.dialog

import app.core.Game
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

/**
 * A dialog of two wrapped labels and two buttons; the subclass lays them out each time it is shown.
 */
abstract class TwoLabelBaseDialog(main: Game, skin: Skin) : BaseDialog(main) {
    /**
     * Both labels wrap and are centred, through label below.
     */
    private val firstLabel = label(skin)
    private val secondLabel = label(skin)
    private val firstButton = TextButton("", skin)
    private val secondButton = TextButton("", skin)

    fun firstLabel(): Label = firstLabel

    fun secondLabel(): Label = secondLabel

    fun firstButton(): TextButton = firstButton

    fun secondButton(): TextButton = secondButton

    fun buttonWidth(): Float = 200f

    fun buttonHeight(): Float = 65f

    abstract fun layoutContentAndCalculateNumbers()

    /**
     * Laying out and packing before super.show gives the dialog its final size, so it is centred
     * correctly.
     */
    override fun show(stage: Stage): Dialog {
        layoutContentAndCalculateNumbers()
        pack()
        return super.show(stage)
    }

    private fun label(skin: Skin): Label = Label("", skin).apply {
        setWrap(true)
        setAlignment(Align.center)
    }
}
