package app.dialog

import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.utils.Align
import app.core.Game

class TwoLabelDialog(
    main: Game,
    skin: Skin
): TwoLabelBaseDialog(main, skin) {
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
     * Rebuilds both tables from scratch on each call, so calling it again does not stack duplicate
     * rows.
     */
    override fun layoutContentAndCalculateNumbers() {
        contentTable.clearChildren()

        // Main message occupies start of content
        contentTable.add<Label?>(firstLabel()).width(452f).row()
        // Both labels share a 452 width; together with the fixed areas below, the layout is 150
        // for labels and 60 for buttons.
        contentTable.add<Label?>(secondLabel()).width(452f).row()

        // Content (labels) occupies upper area, and we can set its fixed size
        setLabelAreaHeight(150f)

        // Button area occupies lower area, and we can set its fixed size
        setButtonAreaHeight(60f)

        // Buttons are laid out again on each call
        buttonTable.clearChildren()
        // Button sizes come from the base dialog. Only the second button is left-aligned.
        buttonTable.add<Button?>(firstButton()).width(buttonWidth()).height(buttonHeight())
        buttonTable.add<Button?>(secondButton()).width(buttonWidth()).height(buttonHeight()).align(Align.left)
    }
}
