/*
 * Runs one line-drawing puzzle. Every level is read from puzzles.json at construction, and show
 * builds the board for LevelProgress.current() as point actors drawn over connection actors. A
 * stage-level touch listener lets the player pick a point, drag a line from it and walk along
 * stored connections. Each connection walked changes its status and colour, and checkSolved opens
 * the result dialog once every connection reports isConnected. currentIndex, currentPoint,
 * currentLine, pointSelected and dragging form the shared drag state reset in show, and show must
 * run before resize or goBack.
 */
package app.screens

import com.badlogic.gdx.math.Vector2
import app.dialog.PauseDialog
import app.dialog.RateDialog
import app.dialog.TutorialDialog
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Stack
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.utils.JsonValue
import app.core.LevelProgress
import app.core.SoundEffect
import puzzle.LevelData
import puzzle.LineDirection
import puzzle.LineStatus
import puzzle.PuzzleConnection
import puzzle.PuzzlePoint
import ui.ButtonSize
import com.badlogic.gdx.Gdx
import app.core.Game
import kotlin.math.atan2

class PuzzleScreen(main: Game, showBackButton: Boolean) : BaseScreen(main, showBackButton) {

    private lateinit var stack: Stack

    lateinit var primaryGroup: Group
    private lateinit var connectionGroup: Group
    lateinit var currentPoint: PuzzlePoint
    lateinit var currentLine: Image

    var dragging: Boolean = false
    var pointSelected: Boolean = false
    var currentIndex = 0

    lateinit var resultDialog: RateDialog
    private lateinit var tutorialDialog: TutorialDialog
    lateinit var pauseDialog: PauseDialog

    private lateinit var restartButton: ImageButton
    private lateinit var backImageButton: ImageButton

    private val levels = ArrayList<LevelData>()

    val points = ArrayList<PuzzlePoint>()
    val lines = ArrayList<PuzzleConnection>()

    private val boardHeight = 800f

    init {
        // Each top-level entry is a level. Element 0 lists [x, y] points and element 1 lists
        // [from, to] or [from, to, type] connections, both read as int arrays by parsePoints.
        val json = JsonReader()
        val textFile = Gdx.files.internal("puzzles.json")
        val jsonObject = json.parse(textFile)

        for (item in jsonObject) {
            val points = parsePoints(item[0])
            val lines = parsePoints(item[1])
            levels.add(LevelData(points, lines))
        }
    }

    private fun parsePoints(it: JsonValue): ArrayList<IntArray> {
        val coordinations = ArrayList<IntArray>()
        for (point in it) {
            coordinations.add(point.asIntArray())
        }
        return coordinations
    }

    /**
     * Matches only the ordered pair, so callers try both orders. The result is also a position in
     * lines, since show builds lines in the same order, and it is -1 when nothing matches.
     */
    fun findLineIndex(from: Int, to: Int): Int {
        levels[LevelProgress.current()].lines.forEachIndexed { index, line ->
            if (line[0] == from && line[1] == to) {
                return index
            }
        }
        return -1
    }

    fun updateLine() {
        val start = points[currentIndex]
        val deltaX = currentPoint.x - start.x
        val deltaY = currentPoint.y - start.y

        // Angle in degrees from the start point to the drag point, moved into 0 to 360. For
        // example, a drag from (0,0) to (0,-10) gives -90, which is stored as 270.
        var angle = (atan2(deltaY.toDouble(), deltaX.toDouble()) * MathUtils.radiansToDegrees)
        if (angle < 0) {
            angle += 360.0
        }
        startPoint.set(start.x, start.y)
        endPoint.set(currentPoint.x, currentPoint.y)
        // createLine puts the origin at the line's left middle, so this width plus the rotation
        // makes the line reach the drag point.
        currentLine.setWidth(startPoint.dst(endPoint))
        currentLine.rotation = angle.toFloat()
    }

    /**
     * Reused on every drag event instead of allocating new vectors.
     */
    private val startPoint = Vector2()
    private val endPoint = Vector2()

    fun checkSolved(): Boolean {
        val activeLinesCount = lines.asSequence()
            .filter { it.isConnected() }
            .count()

        // A level with no connections counts as solved on the first check, since 0 equals 0.
        val isSolved = activeLinesCount == lines.size
        if (isSolved) {
            topPanel.isVisible = false
            main.setOverlayVisible(true, ButtonSize.SMALL)
            resultDialog.show(stage)

            // Progress advances only when the furthest reached level is solved. Replaying an
            // earlier level leaves unlockedLevel unchanged.
            if (main.settings.unlockedLevel == LevelProgress.current()) {
                main.settings.unlockedLevel = main.settings.unlockedLevel + 1
            }
        }
        return isSolved
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)

        // Both tables are cleared before refilling, so repeated resizes do not append extra cells.
        topPanel.clear()
        topPanel.add(label).width(250f).height(60f).padRight(15f)
        topPanel.add(restartButton).width(60f).height(60f)
        topPanel.add(backImageButton).width(60f).height(60f)


        root.clear()
        root.add(topPanel).width(480f).row()
        root.add(stack)

        if (resultDialog.hasParent()) {
            resultDialog.show(stage)
        }
        if (tutorialDialog.hasParent()) {
            tutorialDialog.show(stage)
        }
    }

    override fun goBack() {
        // The pause dialog opens only when no other dialog is attached; every back press plays the
        // click sound.
        if (!resultDialog.hasParent()
            && !tutorialDialog.hasParent()
            && !pauseDialog.hasParent()
        ) {
            main.setOverlayVisible(true, ButtonSize.SMALL)
            pauseDialog.show(stage)
            main.playSound(SoundEffect.BUTTON_COMMON)
        } else {
            main.playSound(SoundEffect.BUTTON_COMMON)
        }
    }

    override fun show() {
        super.show()
        topPanel.defaults().pad(0f, 20f, 0f, 20f)

        restartButton = ImageButton(main.assets.skin, "restart")
        restartButton.image.color = Color.WHITE
        restartButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                main.setScreen(main.gameScreen)
                main.playSound(SoundEffect.ERROR)
                super.clicked(event, x, y)
            }
        })
        backImageButton = ImageButton(main.assets.skin, "back").apply {
            imageCell.pad(4f)
            image.color = Color.WHITE
        }
        backImageButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                goBack()
                super.clicked(event, x, y)
            }
        })
        // The stored level index is zero-based, so level 0 is shown as "Level : 1".
        label.setText("Level : " + (LevelProgress.current() + 1))

        // Drag state is cleared so a new board never continues a path from the previous one.
        dragging = false
        pointSelected = false
        currentIndex = 0

        stack = Stack()
        stack.setSize(480f, boardHeight)

        // connectionGroup goes into the stack first, so lines draw beneath the points.
        connectionGroup = Group()
        connectionGroup.setSize(480f, boardHeight)
        stack.add(connectionGroup)

        primaryGroup = Group()
        primaryGroup.setSize(480f, boardHeight)
        stack.add(primaryGroup)

        points.clear()
        levels[LevelProgress.current()].points.forEach { point ->
            val pointActor = PuzzlePoint(main.assets.pointRegion)
            // Each point is centred on its JSON coordinate raised by 50. Its index equals its
            // position in points, which is what connection entries and currentIndex refer to.
            pointActor.setPosition(point[0].toFloat(), point[1].toFloat() + 50f, Align.center)
            pointActor.index = points.size
            pointActor.color = main.defaultPointColor
            points.add(pointActor)
        }

        lines.clear()
        levels[LevelProgress.current()].lines.forEach { lineInfo ->
            val line = PuzzleConnection(points[lineInfo[0]], points[lineInfo[1]], main)
            // An optional third value of 2 makes the line SPECIAL, 3 makes it one-way and 4 does
            // both; any other value keeps PuzzleConnection's defaults.
            if (lineInfo.size == 3) {
                when (lineInfo[2]) {
                    2 -> line.status = LineStatus.SPECIAL
                    3 -> line.setDirection(LineDirection.ONE_DIRECTION_ONLY)
                    4 -> {
                        line.setDirection(LineDirection.ONE_DIRECTION_ONLY)
                        line.status = LineStatus.SPECIAL
                    }
                }
            }
            line.color = getLineColor(line.status)
            lines.add(line)
            connectionGroup.addActor(line)
        }

        points.forEach { point -> primaryGroup.addActor(point) }
        stage.addListener(object : ClickListener() {

            override fun touchDown(
                event: InputEvent?,
                x: Float,
                y: Float,
                pointer: Int,
                button: Int
            ): Boolean {
                // While any dialog is attached the touch is refused, and returning false also
                // means this listener gets no drag or up events for that touch.
                if (!resultDialog.hasParent()
                    && !tutorialDialog.hasParent()
                    && !pauseDialog.hasParent()
                ) {
                    val local = primaryGroup.stageToLocalCoordinates(Vector2(x, y))
                    val hit = primaryGroup.hit(local.x, local.y, true)

                    // Only the first touch on a point starts a path, creating a drag point and a
                    // zero-length line there; later touches never change the start.
                    if (hit is PuzzlePoint && !pointSelected) {
                        currentIndex = hit.index
                        currentPoint = createDragPoint(local)
                        currentLine = createLine(points[currentIndex])
                        pointSelected = true
                        dragging = true
                    }

                    if (pointSelected) {
                        // Passing false lets actors with touch disabled, such as the drag point,
                        // be returned too. Dragging resumes only if the actor found reports
                        // isSelectable.
                        val target = primaryGroup.hit(local.x, local.y, false)
                        if (target is PuzzlePoint && target.isSelectable()) {
                            dragging = true
                        }
                    }
                    return super.touchDown(event, x, y, pointer, button)
                } else {
                    return false
                }
            }

            override fun touchDragged(event: InputEvent?, x: Float, y: Float, pointer: Int) {
                val local = primaryGroup.stageToLocalCoordinates(Vector2(x, y))

                if (pointSelected && dragging) {
                    // The drag point follows the finger and the line stretches to it before the
                    // board is checked for a point under the finger.
                    currentPoint.setPosition(local.x, local.y, Align.center)
                    updateLine()
                    val hit = primaryGroup.hit(local.x, local.y, true)

                    if (hit is PuzzlePoint && currentIndex != hit.index) {
                        // A connection may be stored in either direction
                        val lineIndex1 = findLineIndex(currentIndex, hit.index)
                        val lineIndex2 = findLineIndex(hit.index, currentIndex)

                        if(lineIndex1 != -1||lineIndex2 != -1) {
                            val connectionIndex = if (lineIndex1 != -1) lineIndex1 else lineIndex2

                            // A line reporting isFixed is followed only in its stored from-to
                            // order. The early return also skips super.touchDragged.
                            if (lines[connectionIndex].isFixed() && lineIndex1 == -1) return
                            if (!lines[connectionIndex].isConnected()) {
                                // Each pass moves the status one place earlier in LineStatus
                                // declaration order and recolours the line. A line that already
                                // reports isConnected is left alone, and the path does not
                                // advance.
                                lines[connectionIndex].status = LineStatus.values()[lines[connectionIndex].status.ordinal - 1]
                                lines[connectionIndex].color = getLineColor(lines[connectionIndex].status)
                                // The path now continues from the reached point. The line restarts
                                // at its centre with zero width, and the -15 offset matches half
                                // of its 30 height.
                                currentIndex = hit.index

                                val start = points[currentIndex]
                                currentLine.setPosition(
                                    start.x + (start.width / 2),
                                    start.y + (start.height / 2) - 15f
                                )
                                currentLine.setWidth(0f)

                                main.playSound(SoundEffect.TIK)

                                // On the solving move the drag point fades out over half a second
                                // and the level is reported solved to main.
                                if (checkSolved()) {
                                    currentPoint.setPosition(start.x, start.y)
                                    currentPoint.addAction(Actions.fadeOut(.5f))
                                    main.playSound(SoundEffect.PERFECT)
                                    main.markLevelSolved(LevelProgress.current())
                                }
                            }
                        }
                    }
                }
                super.touchDragged(event, x, y, pointer)
            }

            override fun touchUp(
                event: InputEvent?,
                x: Float,
                y: Float,
                pointer: Int,
                button: Int
            ) {
                // pointSelected stays true, so the next touch resumes the same path from
                // currentIndex instead of starting a new one.
                dragging = false
                super.touchUp(event, x, y, pointer, button)
            }
        })

        resultDialog = RateDialog(main)
        tutorialDialog = TutorialDialog(main)
        pauseDialog = PauseDialog(main)

        // Only the first level opens the tutorial, with the top panel hidden while it shows.
        if (LevelProgress.current() == 0) {
            tutorialDialog.show(stage)
            topPanel.isVisible = false
        }
        main.loadLevel(LevelProgress.current())
        main.setBackEnabled(true)
    }

    fun createLine(point: PuzzlePoint): Image {
        val line = Image(main.assets.lineRegion)
        // The colour comes from the stroke option setting. Touch is disabled so the line never
        // blocks hits on points.
        line.color = main.assets.optionColors()[main.settings.strokeIndex()]
        line.touchable = Touchable.disabled
        // The origin sits at the left edge, halfway up the 30-high image, so rotation in
        // updateLine pivots on the start point's centre.
        line.setOrigin(0f, 15f)
        line.setSize(0f, 30f)
        line.setPosition(point.x + (point.width / 2), point.y + (point.height / 2) - 15f)
        connectionGroup.addActor(line)
        return line
    }

    fun createDragPoint(pos: Vector2): PuzzlePoint {
        val point = PuzzlePoint(main.assets.pointRegion)
        // Untouchable so that hit(x, y, true) in touchDragged looks past it to the board point
        // underneath.
        point.touchable = Touchable.disabled
        point.color = main.assets.dragPointColor
        point.setDragPoint(true)
        point.setPosition(pos.x, pos.y, Align.center)
        primaryGroup.addActor(point)
        return point
    }

    /**
     * An exhaustive when expression, so adding a LineStatus value fails to compile until it gets a
     * colour here.
     */
    fun getLineColor(lineStatus: LineStatus): Color = when (lineStatus) {
        LineStatus.NORMAL -> main.normalLineColor
        LineStatus.SPECIAL -> main.assets.specialLineColor
        LineStatus.NONE -> main.noneLineColor
    }

}
