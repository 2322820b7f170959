/*
 * Builds the about screen from PolicyLinks data. Widgets and their listeners are created once in
 * the constructor, while resize rebuilds the whole layout on every call and attaches the rater to
 * the stage. Resize reads root and stage, which the base class creates in show, so it relies on
 * show having run first. Back navigation first lets the rater consume the back press, and only
 * then returns to the previous screen.
 */
package app.screens

import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton

import java.util.Locale

import info.PolicyLinks

import app.core.Game
import app.core.SoundEffect

class AboutScreen(main: Game, showBackButton: Boolean) : BaseScreen(main, showBackButton) {
    private val contentTable = Table()
    private val titleLabel: Label = Label(PolicyLinks.name(), main.assets.skin)
    private val byLabel: Label = Label(("By " + PolicyLinks.author()).uppercase(Locale.ENGLISH), main.assets.skin, "small")
    private val nameLabel: Label = Label(PolicyLinks.credits().name, main.assets.skin, "small")
    private val linkButtons = ArrayList<TextButton>()
    private val updatesLabel = Label("follow for updates", main.assets.skin)
    private val creditsTable = Table()

    init {

        // withIndex passes each button's position to AboutButtonListener, which picks the action
        // from it, so reordering this list changes what each button does.
        for (linkName in listOf("VISIT WEBSITE", "RATE US", "PRIVACY POLICY").withIndex()) {
            val button = TextButton(linkName.value, main.assets.skin)
            button.addListener(AboutButtonListener(main, linkName.index, button))
            linkButtons.add(button)
        }

        creditsTable.defaults().pad(5f, 8f, 5f, 8f)
        for (credit in PolicyLinks.credits().team.members()) {
            // The atlas region is looked up by the credit role's name in lowercase, so each role
            // needs a region of that name.
            val member = Image(main.assets.atlas.findRegion(credit.role().name.lowercase(Locale.ENGLISH)))
            // Scaling by -0.2 leaves the image at 0.8 of its size inside its 44 by 44 cell.
            member.scaleBy(-0.2f)
            member.addListener(CreditClickListener(main, credit))
            creditsTable.add(member).width(44f).height(44f)
        }

        contentTable.defaults().pad(10f)
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // Clearing first stops repeated resizes from adding the same widgets twice. super.resize
        // has already cleared root and re-added the top panel.
        contentTable.clear()
        root.add(contentTable).width(480f).height(700f)
        contentTable.add(titleLabel).row()
        contentTable.add(byLabel).height(30f).row()
        contentTable.add(nameLabel).height(20f).padTop(30f).row()
        for (b in linkButtons) {
            contentTable.add(b).width(300f).height(70f).row()
        }
        contentTable.add(updatesLabel).padTop(15f).height(30f).row()
        contentTable.add(creditsTable).width(480f).row()
        root.padBottom(80f)
        main.rater.attach(stage)
    }

    override fun goBack() {
        // When the rater reports it handled the back press, the screen stays where it is and only
        // the sound plays.
        if (main.rater.handleBack()) {
            main.playSound(SoundEffect.BUTTON_COMMON)
            return
        }
        main.setScreen(main.previousScreen)
        main.playSound(SoundEffect.BUTTON_COMMON)
    }

    override fun show() {
        super.show()
        // Refreshed on every show so the label matches the current credits name.
        nameLabel.setText(PolicyLinks.credits().name)
        main.setBackEnabled(true)
    }
}
