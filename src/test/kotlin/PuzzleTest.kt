/*
 * Checks the puzzle levels read from puzzles.json: locking on the level select, that every level
 * can be drawn in one stroke both by search and in the game, the two-pass and one-way line kinds,
 * unlocking after a solve, the rate dialog and ads, the tutorial, restart and pause. Each level is
 * a pair of point coordinates and lines, and a line is two point indices with an optional third
 * value that sets its kind. solve finds a stroke without the game's help. The tests then replay
 * that path with game.drag and check that the game agrees.
 */
import app.core.LevelProgress
import app.dialog.PauseDialog
import app.dialog.RateDialog
import app.dialog.TutorialDialog
import app.screens.LevelSelectScreen
import app.screens.MainMenuScreen
import app.screens.PuzzleScreen
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.JsonReader
import info.PolicyLinks
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import puzzle.LineStatus
import ui.ButtonSize

class PuzzleTest {
    private val levels = JsonReader().parse(Harness.run { Gdx.files.internal("puzzles.json") }).map { level ->
        level[0].map { it.asIntArray() } to level[1].map { it.asIntArray() }
    }

    /** A one-stroke path through the level under the game's rules, found by search. */
    private fun solve(points: Int, lines: List<IntArray>): List<Int>? {
        // Passes left on each line: 2 when the third value is even, 1 otherwise, including lines
        // without one.
        val left = lines.map { if (it.size == 3 && it[2] % 2 == 0) 2 else 1 }.toIntArray()
        // Two bits a line for what is left of it, and the point reached, make a dead end's key.
        var state = left.foldIndexed(0L) { i, sum, need -> sum + (need.toLong() shl 2 * i) }
        val failed = HashSet<Long>()
        // Depth-first search in which remaining counts the passes still to draw. Success returns
        // at once, so a key that is met again has already failed and is pruned. The key puts the
        // point in the low four bits, which keeps keys apart only for point indices 0 to 15.
        fun walk(path: MutableList<Int>, remaining: Int): Boolean {
            if (remaining == 0) return true
            if (!failed.add(state * 16 + path.last())) return false
            for ((i, line) in lines.withIndex()) {
                // A line can always be drawn from its first point to its second. The reverse is
                // barred when the third value is 3 or more.
                val next = when {
                    left[i] == 0 -> continue
                    line[0] == path.last() -> line[1]
                    line[1] == path.last() && !(line.size == 3 && line[2] >= 3) -> line[0]
                    else -> continue
                }
                // Uses one pass and updates the packed state to match; the lines after the
                // recursive call undo both exactly, so state and left stay in step while
                // backtracking.
                left[i]--
                state -= 1L shl 2 * i
                path.add(next)
                if (walk(path, remaining - 1)) return true
                path.removeAt(path.size - 1)
                state += 1L shl 2 * i
                left[i]++
            }
            return false
        }
        // A stroke that uses every line starts at a point of odd degree where there is one.
        val degree = IntArray(points).also { d -> lines.forEachIndexed { i, l -> d[l[0]] += left[i]; d[l[1]] += left[i] } }
        // sortedBy is stable and false sorts first, so odd-degree points are tried first, each
        // group in index order; degrees [2, 3, 1] give the order 1, 2, 0. The result is null if no
        // start works.
        return (0 until points).sortedBy { degree[it] % 2 == 0 }.map { mutableListOf(it) }.firstOrNull { walk(it, left.sum()) }
    }

    /**
     * Returns -1 when no level has a line of that kind.
     */
    private fun firstLevelWith(type: Int) = levels.indexOfFirst { (_, lines) -> lines.any { it.size == 3 && it[2] == type } }

    @Test
    fun levelSelectOpensUnlockedLevelsOnly() {
        val game = Harness.start()
        game.settings.unlockedLevel = 2
        game.screen = game.levelSelectScreen()
        val stage = game.stage
        // unlockedLevel 2 leaves levels 1 to 3 as numbered buttons and the other 117 of the 120 as
        // image buttons, and tapping one of those does nothing.
        assertEquals(3, stage.actors().count { it is TextButton && it.text.toString().toIntOrNull() != null })
        assertEquals(117, stage.actors().count { it is ImageButton })
        stage.tap(stage.actors().first { it is ImageButton })
        assertTrue(game.screen is LevelSelectScreen)
        stage.tap("3")
        assertTrue(game.screen is PuzzleScreen)
        // The button labelled 3 opens level index 2, so labels count from 1 and indices from 0.
        assertEquals(2, LevelProgress.current())
        game.screen = game.levelSelectScreen()
        game.stage.tap("BACK")
        assertTrue(game.screen is MainMenuScreen)
    }

    @Test
    fun everyLevelIsSolvableInOneStrokeOnTheBoard() {
        val game = Harness.start()
        assertEquals(120, levels.size)
        levels.forEachIndexed { index, (points, lines) ->
            assertTrue(points.all { it[0] in 0..480 && it[1] + 50 in 0..800 }, "level $index")
            val path = solve(points.size, lines)
            assertNotNull(path, "level $index")
            game.play(index)
            // Levels that open with a tutorial have it dismissed first, so the drag reaches the
            // board.
            game.stage.dialog<TutorialDialog>()?.let { game.stage.tap("OK"); game.stage.step() }
            game.drag(*path!!.toIntArray())
            assertTrue(game.gameScreen.lines.all { it.isConnected() }, "level $index")
        }
        assertTrue(levels.last().second.size > 3 * levels.first().second.size)
    }

    @Test
    fun specialLinesTakeTwoPassesAndWrongPointsNothing() {
        val game = Harness.start()
        // Whether some line joins the two points, in either direction.
        val joined = { level: Int, a: Int, p: Int -> levels[level].second.any { (it[0] == a && it[1] == p) || (it[1] == a && it[0] == p) } }
        // Finds the first level with a two-pass line whose first point is not joined to every
        // other point, so that an unjoined point exists. The next line repeats the same test to
        // get that line's index.
        val level = levels.indices.first { l -> levels[l].second.any { it.size == 3 && it[2] == 2 && !levels[l].first.indices.all { p -> p == it[0] || joined(l, it[0], p) } } }
        val special = levels[level].second.indexOfFirst { it.size == 3 && it[2] == 2 && !levels[level].first.indices.all { p -> p == it[0] || joined(level, it[0], p) } }
        val (a, b) = levels[level].second[special]
        val stranger = levels[level].first.indices.first { p -> p != a && !joined(level, a, p) }
        game.play(level)
        game.drag(a, stranger)
        // A drag to an unjoined point draws nothing and leaves the current point at a.
        assertEquals(a, game.gameScreen.currentIndex)
        game.play(level)
        game.drag(a, b)
        // One pass leaves the line NORMAL; the pass back completes it and gives it the none-line
        // colour.
        assertEquals(LineStatus.NORMAL, game.gameScreen.lines[special].status)
        game.drag(b, a)
        assertTrue(game.gameScreen.lines[special].isConnected())
        assertEquals(game.noneLineColor, game.gameScreen.lines[special].color)
    }

    @Test
    fun oneWayLinesAreDrawnOnlyFromTheirFirstPoint() {
        val game = Harness.start()
        val level = firstLevelWith(3)
        val oneWay = levels[level].second.indexOfFirst { it.size == 3 && it[2] == 3 }
        val (from, to) = levels[level].second[oneWay]
        game.play(level)
        // Against the direction nothing is drawn; after a fresh play the forward drag connects the
        // line.
        game.drag(to, from)
        assertFalse(game.gameScreen.lines[oneWay].isConnected())
        game.play(level)
        game.drag(from, to)
        assertTrue(game.gameScreen.lines[oneWay].isConnected())
    }

    @Test
    fun solvingUnlocksTheNextLevelAndNextOpensIt() {
        val game = Harness.start()
        game.settings.unlockedLevel = 1
        game.play(1)
        // The 3 passed to solve is the point count of level 1.
        game.drag(*solve(3, levels[1].second)!!.toIntArray())
        verify(Harness.sounds["perfect.wav"]!!).play()
        assertNotNull(game.stage.dialog<RateDialog>())
        // A solve plays the perfect sound, opens the rate dialog with the SMALL banner and saves 2
        // as the unlocked level; NEXT then shows a MEDIUM ad and opens level index 2, labelled
        // Level : 3.
        assertEquals(ButtonSize.SMALL, game.ads.shown)
        assertEquals(2, Harness.start(keepSettings = true).settings.unlockedLevel)
        game.stage.tap("RATE")
        verify(Harness.net).openURI(PolicyLinks.store())
        game.stage.tap("NEXT")
        assertEquals(ButtonSize.MEDIUM, game.ads.shown)
        assertEquals(2, LevelProgress.current())
        assertEquals("Level : 3", game.gameScreen.label.text.toString())
        assertNull(game.stage.dialog<RateDialog>())
    }

    @Test
    fun replayingAnEarlierLevelUnlocksNothing() {
        val game = Harness.start()
        game.settings.unlockedLevel = 5
        game.play(1)
        game.drag(*solve(3, levels[1].second)!!.toIntArray())
        assertNotNull(game.stage.dialog<RateDialog>())
        // Solving a level below unlockedLevel leaves it unchanged.
        assertEquals(5, game.settings.unlockedLevel)
    }

    @Test
    fun afterTheLastLevelOkReturnsToTheMenu() {
        val game = Harness.start()
        game.play(119)
        // Marks every line NONE and runs checkSolved directly, so the last level counts as solved
        // without a drag; OK must then lead to the main menu.
        game.gameScreen.lines.forEach { it.status = LineStatus.NONE }
        game.gameScreen.checkSolved()
        game.stage.tap("OK")
        assertTrue(game.screen is MainMenuScreen)
    }

    @Test
    fun theFirstLevelShowsTheTutorialOverAHiddenPanel() {
        val game = Harness.start()
        game.play(0)
        // The top panel stays hidden until the tutorial on level 0 is dismissed.
        assertFalse(game.gameScreen.topPanel.isVisible)
        game.stage.tap("OK")
        game.stage.step()
        assertNull(game.stage.dialog<TutorialDialog>())
        assertTrue(game.gameScreen.topPanel.isVisible)
    }

    @Test
    fun restartRebuildsTheLevelAndBackPauses() {
        val game = Harness.start()
        game.play(3)
        val (a, b) = levels[3].second[0]
        game.drag(a, b)
        assertTrue(game.gameScreen.lines[0].isConnected())
        // The panel's second child restarts the level: the error sound plays and the drawn line is
        // cleared.
        game.stage.tap(game.gameScreen.topPanel.children[1])
        verify(Harness.sounds["error.wav"]!!).play()
        assertFalse(game.gameScreen.lines[0].isConnected())
        // ESCAPE opens the pause dialog; RESUME closes it and stays on the puzzle, while the
        // panel's third child also pauses, and HOME from there goes to the menu.
        game.stage.keyDown(Input.Keys.ESCAPE)
        game.stage.tap("RESUME")
        game.stage.step()
        assertNull(game.stage.dialog<PauseDialog>())
        assertTrue(game.screen is PuzzleScreen)
        game.stage.tap(game.gameScreen.topPanel.children[2])
        game.stage.tap("HOME")
        assertTrue(game.screen is MainMenuScreen)
    }
}
