/*
 * Draws one connection as a stretched line image. In init it takes the centres of both points and
 * sets the image's length to their distance, with a fixed thickness. It then turns the image about
 * its left middle so that it runs from the first centre to the second. The points must already
 * have their final positions and sizes when this is built. Status and direction record the line's
 * drawing state and which way it may be drawn.
 */
package puzzle

import app.core.Game
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Image

/**
 * A line between the centres of two points, to be drawn by the player.
 */
class PuzzleConnection(from: PuzzlePoint, to: PuzzlePoint, main: Game) : Image(main.assets.lineRegion) {
    /**
     * A new line needs one pass; isConnected is true once status reaches NONE.
     */
    var status = LineStatus.NORMAL
    private var direction = LineDirection.BOTH_WAYS

    init {
        // Touches pass through the line, so drags reach the points under it.
        touchable = Touchable.disabled
        val ax = from.x + from.width / 2
        val ay = from.y + from.height / 2
        val bx = to.x + to.width / 2
        val by = to.y + to.height / 2
        // The length is the distance between centres; for example, from (0,0) to (30,40) it is 50.
        setSize(Vector2.dst(ax, ay, bx, by), THICKNESS)
        // The origin at the left middle makes the rotation turn the line about the first point's
        // centre.
        setOrigin(0f, THICKNESS / 2)
        setPosition(ax, ay - THICKNESS / 2)
        // For the same example, atan2(40, 30) gives about 53.13 degrees.
        rotation = MathUtils.atan2(by - ay, bx - ax) * MathUtils.radiansToDegrees
    }

    fun setDirection(direction: LineDirection) {
        this.direction = direction
    }

    /** A one-way line may be drawn only from its stored first point. */
    fun isFixed(): Boolean = direction == LineDirection.ONE_DIRECTION_ONLY

    fun isConnected(): Boolean = status == LineStatus.NONE

    companion object {
        const val THICKNESS = 12f
    }
}
