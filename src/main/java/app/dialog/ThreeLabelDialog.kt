package app.dialog

import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.utils.Align
import app.core.Game

class ThreeLabelDialog(
    main: Game,
    skin: Skin
): ThreeLabelBaseDialog(main, skin) {
    init {
        firstLabel().setStyle(skin.get("default", Label.LabelStyle::class.java))
        secondLabel().setStyle(skin.get("medium", Label.LabelStyle::class.java))

        contentTable.defaults().pad(5f)
        buttonTable.defaults().pad(20f, 8f, 20f, 8f)
        // Margins around this dialog.
        padTop(20f)
        padBottom(10f)
    }

    /**
     * Clears and re-adds every row, so repeat calls do not stack duplicates. The areas are 185 and
     * 70, taller than the two-label layout's 150 and 60, to fit the third label.
     */
    override fun layoutContentAndCalculateNumbers() {
        contentTable.clearChildren()

        // Main message occupies start of content
        contentTable.add<Label?>(firstLabel()).width(452f).row()
        contentTable.add<Label?>(secondLabel()).width(452f).row()
        // The third label has no fixed width and sizes to its own text.
        contentTable.add<Label?>(thirdLabel()).row()

        // Content (labels) occupies upper area, and we can set its fixed size
        setLabelAreaHeight(185f)

        // Button area occupies lower area, and we can set its fixed size
        setButtonAreaHeight(70f)

        // Buttons are laid out again on each call
        buttonTable.clearChildren()
        // Unlike the two-label dialog, the first button is the left-aligned one here.
        buttonTable.add<Button?>(firstButton()).width(buttonWidth()).height(buttonHeight()).align(Align.left)
        buttonTable.add<Button?>(secondButton()).width(buttonWidth()).height(buttonHeight())
    }
}
