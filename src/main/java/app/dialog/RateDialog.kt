/*
 * Shows a praise message with Rate and Next buttons, each bound to a Callback that result simply
 * runs. While LevelProgress.current() is below 119, the message is drawn at random from the list
 * and Next moves on to the following level on the game screen. From 119 on, the label becomes a
 * fixed notice, the button reads OK and it returns home.
 */
package app.dialog

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.math.MathUtils
import ui.ButtonSize
import app.core.Game
import app.core.LevelProgress
import app.core.SoundEffect
import app.core.TextKey

class RateDialog(main: Game) : BaseDialog(main) {
    /**
     * Declared above the init block so it is already filled when init reads it; Kotlin runs
     * property initializers and init blocks in source order.
     */
    private val messages: List<TextKey> = listOf(
        TextKey.AWESOME,
        TextKey.WELL_DONE,
        TextKey.FANTASTIC,
        TextKey.COOL,
        TextKey.GREAT,
        TextKey.TREMENDOUS,
        TextKey.IMPRESSIVE,
        TextKey.IMPRESSIVE,
        TextKey.SUPERB,
        TextKey.UNBELIEVABLE)

    override fun result(`object`: Any?) {
        // Both buttons are bound to Callback objects, so every value reaching this cast is one of
        // the two callbacks below.
        main.setButtonsEnabled(false, ButtonSize.SMALL)
        main.playSound(SoundEffect.BUTTON_COMMON)
        (`object` as Callback).call()
    }

    init {
        buttonTable.defaults().pad(15f)
        contentTable.defaults().pad(20f)
        // MathUtils.random(n) is inclusive at both ends, so with ten entries random(9) yields 0
        // through 9 and every index can be picked.
        val messageLabel = Label(
            localize(
                if (LevelProgress.current() < 119)
                    messages.get(MathUtils.random(messages.size - 1))
                else
                    TextKey.WE_WILL_ADD_MORE
            ),
            getSkin())
        messageLabel.setAlignment(Align.center)
        contentTable.add<Label?>(messageLabel)
            .width(424f)
        val rateButton = TextButton(localize(TextKey.RATE), getSkin())
        buttonTable.add(rateButton)
            .width(180f).height(70f).padBottom(30f)
        setObject(rateButton,
            object : Callback {
                override fun call() {
                    main.rateApp()
                    // Both callbacks call cancel, so the base dialog does not hide itself after
                    // result.
                    cancel()
                }
            })
        val nextButton = TextButton(localize(if (LevelProgress.current() < 119) TextKey.NEXT else TextKey.OK), getSkin())
        buttonTable.add(nextButton)
            .width(170f).height(70f).padBottom(30f)
        setObject(nextButton,
            object : Callback {
                override fun call() {
                    // The level is read again at click time rather than reused from when the label
                    // was built.
                    if (LevelProgress.current() < 119) {
                        main.advanceLevel()
                        // advanceLevel runs first, and the level to select is then taken as
                        // current() + 1.
                        LevelProgress.selectLevel(LevelProgress.current() + 1)
                        main.setScreen(main.gameScreen)
                        cancel()
                    } else {
                        main.setScreen(main.homeScreen())
                        cancel()
                    }
                }
            })
        getColor().a = 0f
        this.pack()
    }
}
