package app.dialog

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.utils.Align
import app.core.Game

/**
 * Concrete [ListBaseDialog]: styles the labels and lays out the items and buttons.
 */
class ListDialog(
    game: Game,
    skin: Skin
) : ListBaseDialog(game, skin) {
    init {
        headerLabel().setStyle(skin.get("default", Label.LabelStyle::class.java))

        titleLabel.setAlignment(Align.center)
        contentTable.defaults().pad(10f, 5f, 5f, 5f)
        buttonTable.defaults().pad(5f)
        // Margins around this dialog.
        padTop(20f)
        padBottom(20f)
    }

    /**
     * Both tables are cleared first so a repeat layout replaces rows instead of stacking them.
     */
    override fun layoutContentAndCalculateNumbers() {
        contentTable.clearChildren()
        buttonTable.clearChildren()

        // Content (labels) occupies upper area, and we can set its fixed size
        setLabelAreaHeight(180f)
        // Button area occupies lower area, and we can set its fixed size
        setButtonAreaHeight(70f)

        // With no items only the empty label and the close button appear. The action button is
        // added only when there is something to act on.
        if (items().isEmpty()) {
            contentTable.add<Actor?>(emptyLabel()).width(460f)
        } else {
            contentTable.add<Actor?>(headerLabel()).width(460f).padBottom(10f).row()
            for (item in items()) {
                // Every row is forced to 70 high, whatever its own setting was.
                item.setRowHeight(70f)
                contentTable.add<Actor?>(item).width(460f).row()
            }
            // Action button on top, close button below
            buttonTable.add<Actor?>(actionButton()).width(buttonWidth()).height(buttonHeight()).padTop(10f).row()
        }
        buttonTable.add<Actor?>(closeButton()).width(buttonWidth()).height(buttonHeight()).row()
    }

    override fun refreshItems(selected: Boolean) {
        // Every item gets the same 0.4 alpha background and the "small" label style.
        for (item in items()) {
            val bg = Color(Color.GRAY)
            bg.a = 0.4f
            item.setBackgroundColor(bg)
            val style: Label.LabelStyle = skin.get("small", Label.LabelStyle::class.java)
            item.setLabelStyle(style)
        }
    }
}
