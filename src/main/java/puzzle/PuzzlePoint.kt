/*
 * An image of fixed size for a board point or for the drag point. The dragPoint flag alone decides
 * isSelectable.
 */
package puzzle

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image

/**
 * A point of the board, or the drag point that follows the finger; only the drag point can be
 * picked up again to resume the path.
 */
class PuzzlePoint(region: TextureRegion) : Image(region) {
    /**
     * The point's position in the level's point list; it is 0 until set.
     */
    var index = 0
    private var dragPoint = false

    init {
        // Every point is 44 by 44, so the point's centre is at x + 22 and y + 22.
        setSize(SIZE, SIZE)
    }

    fun setDragPoint(dragPoint: Boolean) {
        this.dragPoint = dragPoint
    }

    fun isSelectable(): Boolean = dragPoint

    companion object {
        const val SIZE = 44f
    }
}
