/*
 * Starts a headless libGDX application once, then builds a real Game over fresh mocks on each
 * start. The GL, graphics, network and audio mocks are set up first, and the preferences are
 * seeded. Only then is create called, so Game and Assets see the mocks. The extension functions
 * drive the shown stage as a player would: they advance time, find actors and buttons, tap, and
 * drag across puzzle points.
 */
import app.core.Game
import app.core.LevelProgress
import app.core.Settings
import app.screens.BaseScreen
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Graphics
import com.badlogic.gdx.Net
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import org.mockito.ArgumentMatchers.anyInt
import org.mockito.ArgumentMatchers.eq
import org.mockito.Mockito.any
import org.mockito.Mockito.doAnswer
import org.mockito.Mockito.doNothing
import org.mockito.Mockito.doReturn
import org.mockito.Mockito.mock
import org.mockito.Mockito.spy
import java.nio.IntBuffer

/** Runs the real game on the headless backend, with a GL20 mock whose shaders compile and link. */
object Harness {
    init {
        // The listener is empty; the Game under test is made by start and not by the backend.
        HeadlessApplication(object : ApplicationAdapter() {}, HeadlessApplicationConfiguration().apply { updatesPerSecond = -1 })
        // Exit is turned into a no-op, so exitGame does not stop the test run.
        Gdx.app = spy(Gdx.app).also { doNothing().`when`(it).exit() }
    }

    /**
     * Replaced on every start, so checks on openURI see only the current game.
     */
    lateinit var net: Net
    /** The sound mocks, by file name. */
    val sounds = HashMap<String, Sound>()

    /** A new game on a fresh set of mocks; [keepSettings] keeps what the last game saved. */
    fun start(keepSettings: Boolean = false, agreed: Boolean = true): Game {
        // Shader and program handles come back as 1, and the status answer writes 1 into the
        // buffer's first slot. Shader compile and link checks therefore pass, and SpriteBatch can
        // be built.
        val gl = mock(GL20::class.java)
        doReturn(1).`when`(gl).glCreateShader(anyInt())
        doReturn(1).`when`(gl).glCreateProgram()
        val status = doAnswer { (it.arguments[2] as IntBuffer).put(0, 1); null }
        status.`when`(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any())
        status.`when`(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any())
        Gdx.gl = gl
        Gdx.gl20 = gl
        // The same 480 by 870 size as the desktop window, so layouts match.
        Gdx.graphics = mock(Graphics::class.java).also {
            doReturn(480).`when`(it).width
            doReturn(870).`when`(it).height
            doReturn(480).`when`(it).backBufferWidth
            doReturn(870).`when`(it).backBufferHeight
        }
        net = mock(Net::class.java)
        Gdx.net = net
        // Cleared so each game gets new mocks; getOrPut makes one mock per file name, such as
        // "button_common.wav".
        sounds.clear()
        Gdx.audio = mock(Audio::class.java).also {
            doAnswer { call -> sounds.getOrPut((call.arguments[0] as FileHandle).name()) { mock(Sound::class.java) } }
                .`when`(it).newSound(any())
        }
        val prefs = Gdx.app.getPreferences(Settings.NAME)
        // By default each game starts from empty preferences. With keepSettings, what the last
        // game saved is left as it was.
        if (!keepSettings) prefs.clear()
        // Privacy is preset as agreed, so create starts the ads and shows the menu; with agreed =
        // false, the menu starts hidden.
        if (agreed && !keepSettings) prefs.putBoolean("privacy", true)
        prefs.flush()
        // create runs only after all mocks and preferences are in place.
        return Game().apply { create() }
    }
}

/**
 * Fails if the shown screen is not a BaseScreen.
 */
val Game.stage: Stage get() = (screen as BaseScreen).stage

fun Stage.step(seconds: Float = 1f) {
    // Five equal steps; for the default of one second, each act advances 0.2 seconds.
    repeat(5) { act(seconds / 5) }
}

/**
 * Converts a point in the actor's own coordinates to screen coordinates, where y grows downward;
 * by default the actor's centre.
 */
fun Stage.screenPoint(actor: Actor, x: Float = actor.width / 2, y: Float = actor.height / 2): Vector2 =
    stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(x, y)))

/** Presses and releases the actor at its centre, as a finger would. */
fun Stage.tap(actor: Actor) {
    // Drawing first validates the table layouts, so the positions read next are final.
    draw()
    val p = screenPoint(actor)
    touchDown(p.x.toInt(), p.y.toInt(), 0, 0)
    touchUp(p.x.toInt(), p.y.toInt(), 0, 0)
}

/**
 * Walks the stage depth first, parents before children, in draw order.
 */
fun Stage.actors(): List<Actor> {
    val all = ArrayList<Actor>()
    fun walk(a: Actor) {
        all.add(a)
        if (a is Group) a.children.forEach { walk(it) }
    }
    walk(root)
    return all
}

/**
 * Takes the last match, which is the most recently added one, so a dialog's button wins over a
 * screen button with the same text; no match throws.
 */
fun Stage.button(text: String): TextButton =
    actors().filterIsInstance<TextButton>().last { it.text.toString() == text }

fun Stage.tap(text: String) = tap(button(text))

/**
 * The first dialog of that type on the stage, or null when none is shown.
 */
inline fun <reified D : Dialog> Stage.dialog(): D? = actors().filterIsInstance<D>().firstOrNull()

/** Touches the first point of the level on the shown puzzle and drags through the others, then lifts. */
fun Game.drag(vararg path: Int) {
    // The stage is drawn first, so the points' positions are laid out before they are read.
    val stage = gameScreen.stage
    stage.draw()
    // The arguments are indices into the puzzle's points; drag(0, 2, 1) goes down on point 0,
    // moves through point 2 and lifts on point 1.
    val at = path.map { stage.screenPoint(gameScreen.points[it]) }
    stage.touchDown(at[0].x.toInt(), at[0].y.toInt(), 0, 0)
    at.drop(1).forEach { stage.touchDragged(it.x.toInt(), it.y.toInt(), 0) }
    stage.touchUp(at.last().x.toInt(), at.last().y.toInt(), 0, 0)
}

/** Opens a level as the level select does. */
fun Game.play(level: Int) {
    // The level is set before the screen switch.
    LevelProgress.selectLevel(level)
    screen = gameScreen
}
