/*
 * Builds a settings dialog of four swatch rows: background, pivot point, connection and stroke.
 * Each click writes the chosen index to settings. Each row keeps its buttons in a ButtonGroup so
 * only one stays checked, and the swatch matching the stored index starts checked. Connection and
 * stroke share the option colors and guard each other: a click that would give one the index the
 * other holds is reverted, and its header shows a warning for three seconds. An OK button closes
 * the dialog directly.
 */
package app.dialog

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.core.Game
import app.core.SoundEffect
import app.core.TextKey

class SettingsDialog(main: Game) : BaseDialog(main) {
    private val backgroundTable: Table
    private val pivotTable: Table
    private val connectionTable: Table
    private val strokeTable: Table

    /**
     * Sections are built and stacked in this order, so the dialog reads background, pivot,
     * connection and stroke from top to bottom, each 455 wide.
     */
    init {
        backgroundTable = buildBackgroundSection(main.assets().skin)
        pivotTable = buildPivotSection(main.assets().skin)
        connectionTable = buildConnectionSection(main.assets().skin)
        strokeTable = buildStrokeSection(main.assets().skin)

        contentTable.add<Table?>(backgroundTable).width(455f).row()
        contentTable.add<Table?>(pivotTable).width(455f).row()
        contentTable.add<Table?>(connectionTable).width(455f).row()
        contentTable.add<Table?>(strokeTable).width(455f).row()

        buttonTable.defaults().pad(10f)
        val okButton = TextButton("OK", main.assets().skin)
        buttonTable.add(okButton).width(150f).height(65f)
        // OK uses a plain ClickListener rather than setObject, so result is never involved. Alpha
        // drops to 0 and remove takes the dialog off the stage at once, without a fade.
        okButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.playSound(SoundEffect.BUTTON_COMMON)
                getColor().a = 0f
                remove()
                super.clicked(event, x, y)
            }
        })

        // The dialog is tinted with the current background color, and then its alpha is zeroed so
        // it starts transparent.
        setColor(main.backgroundColor)
        getColor().a = 0f
    }

    /**
     * Background section with color swatches
     */
    private fun buildBackgroundSection(skin: Skin): Table {
        val header = Label(localize(TextKey.BACKGROUND), skin)
        val section = Table()
        section.defaults().padTop(16f)
        section.add<Label?>(header).row()

        val colorsRow = Table()
        colorsRow.defaults().pad(0f, 6f, 0f, 6f)

        val bgGroup = ButtonGroup<ImageButton?>()
        // There is one swatch per entry in backgroundColors, and the swatch whose index equals the
        // stored backgroundIndex starts checked.
        for (i in 0..<main.assets().backgroundColors().size) {
            val button = ImageButton(skin, "radio")
            button.getImage().setColor(main.assets().backgroundColors().get(i))
            if (i == main.settings().backgroundIndex()) button.setChecked(true)
            bgGroup.add(button)

            // Copies the loop value into a local that the listener captures, so each button keeps
            // its own index.
            val index = i
            button.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.playSound(SoundEffect.BUTTON_COMMON)
                    // The index is saved first, then applied to the settings screen and used to
                    // retint this dialog, so all three match.
                    main.settings().setBackgroundIndex(index)
                    main.settingsScreen().applyBackgroundColor(index)
                    setColor(main.assets().backgroundColors().get(index))
                    super.clicked(event, x, y)
                }
            })
            colorsRow.add(button).width(38f).height(38f)
        }
        section.add<Table?>(colorsRow).row()
        return section
    }

    /**
     * Connection method section
     * Simple color-swatch selector; changes the connection type unless the stroke already uses the chosen option
     */
    private fun buildConnectionSection(skin: Skin): Table {
        val header = Label(localize(TextKey.CONNECTION), skin)
        val section = Table()
        section.defaults().padTop(16f)
        section.add<Label?>(header).row()

        val selectorTable = Table()
        selectorTable.defaults().pad(0f, 6f, 0f, 6f)
        // Filled in loop order, so buttons[i] is the swatch for option i; the listener relies on
        // this to re-check the previous choice.
        val buttons: MutableList<ImageButton?> = ArrayList<ImageButton?>()

        val group = ButtonGroup<ImageButton?>()
        for (i in 0..<main.assets().optionColors().size) {
            val button = ImageButton(main.assets().skin, "radio")
            button.getImage().setColor(main.assets().optionColors().get(i))
            group.add(button)
            if (i == main.settings().connectionIndex()) button.setChecked(true)

            val index = i
            button.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.playSound(SoundEffect.BUTTON_COMMON)
                    // Example: with stroke at 2, clicking option 2 here re-checks the button at
                    // the stored connectionIndex, the group unchecks the clicked one, and the
                    // setting stays unchanged.
                    if (main.settings().strokeIndex() == index) { // User tried to use already selected option in Stroke
                        buttons.get(main.settings().connectionIndex())?.setChecked(true)
                        header.setText(localize(TextKey.YOU_CANT_USE_STROKE))
                        // After three seconds the header goes back to the section title; the
                        // action is attached to the header label itself.
                        header.addAction(Actions.sequence(Actions.delay(3f), Actions.run { header.setText(localize(TextKey.CONNECTION)) }))
                    } else { // User chose new option
                        main.settings().setConnectionIndex(index)
                    }
                    super.clicked(event, x, y)
                }
            })
            selectorTable.add(button).width(38f).height(38f)
            buttons.add(button)
        }
        section.add<Table?>(selectorTable).row()
        return section
    }

    /**
     * Pivot point section
     * Simple color-swatch selector; will change pivot type each time the user selects one
     */
    private fun buildPivotSection(skin: Skin): Table {
        val header = Label(localize(TextKey.PIVOT_POINT), skin)
        val section = Table()
        section.defaults().padTop(16f)
        section.add<Label?>(header).row()

        val selectorTable = Table()
        selectorTable.defaults().pad(0f, 6f, 0f, 6f)

        val group = ButtonGroup<ImageButton?>()
        // Pivot has no conflict rule, so any click saves its index at once.
        for (i in 0..<main.assets().pivotColors().size) {
            val button = ImageButton(main.assets().skin, "radio")
            button.getImage().setColor(main.assets().pivotColors().get(i))
            group.add(button)
            if (i == main.settings().pivotIndex()) button.setChecked(true)

            val index = i
            button.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.playSound(SoundEffect.BUTTON_COMMON)
                    main.settings().setPivotIndex(index)
                    super.clicked(event, x, y)
                }
            })
            selectorTable.add(button).width(38f).height(38f)
        }
        section.add<Table?>(selectorTable).row()
        return section
    }

    /**
     * Stroke section
     * Simple color-swatch selector; changes the stroke type unless the connection already uses the chosen option
     */
    private fun buildStrokeSection(skin: Skin): Table {
        val header = Label(localize(TextKey.STROKE), skin)
        val section = Table()
        section.defaults().padTop(16f)
        section.add<Label?>(header).row()

        val selectorTable = Table()
        selectorTable.defaults().pad(0f, 6f, 0f, 6f)
        val buttons: MutableList<ImageButton?> = ArrayList<ImageButton?>()

        val group = ButtonGroup<ImageButton?>()
        // Uses the same optionColors as the connection row, which is why the two rows can collide
        // on an index.
        for (i in 0..<main.assets().optionColors().size) {
            val button = ImageButton(main.assets().skin, "radio")
            button.getImage().setColor(main.assets().optionColors().get(i))
            group.add(button)
            if (i == main.settings().strokeIndex()) button.setChecked(true)

            val index = i
            button.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.playSound(SoundEffect.BUTTON_COMMON)
                    // This mirrors the connection check: with connection at 1, clicking stroke
                    // option 1 restores the stored stroke swatch, shows a warning and keeps
                    // strokeIndex as it was.
                    if (main.settings().connectionIndex() == index) { // User tried to use already selected option in Connect
                        buttons.get(main.settings().strokeIndex())?.setChecked(true)
                        header.setText(localize(TextKey.YOU_CANT_USE_CONNECTION))
                        header.addAction(Actions.sequence(Actions.delay(3f), Actions.run { header.setText(localize(TextKey.STROKE)) }))
                    } else { // User chose new option
                        main.settings().setStrokeIndex(index)
                    }
                    super.clicked(event, x, y)
                }
            })
            selectorTable.add(button).width(38f).height(38f)
            buttons.add(button)
        }
        section.add<Table?>(selectorTable).row()
        return section
    }
}
