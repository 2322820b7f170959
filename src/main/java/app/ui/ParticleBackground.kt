/*
 * A scene2d group that keeps eight particle images cycling. Each particle is taken from a pool,
 * placed and rotated at random, then grows, holds, shrinks and drifts. When its sequence ends, it
 * is returned to the pool and a replacement is spawned with the same delay. The width and height
 * fields mirror setSize so new particles use the current area.
 */
package app.ui

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Pool

class ParticleBackground(
    val main: app.core.Game,
    private var width: Float = 480f,
    private var height: Float = 870f,
) : Group() {
    /**
     * The pool starts with capacity 8. Each new image randomly picks one of two particle textures
     * and keeps it across reuse, because reset leaves the texture alone.
     */
    private val particlePool =
        object : Pool<ResettableImage>(8) {
            override fun newObject() =
                ResettableImage(
                    if (MathUtils.randomBoolean()) main.assets().primaryParticle() else main.assets().secondaryParticle(),
                )
        }

    init {
        // Delays of 0 to 7 seconds stagger the starts, so the first particles appear about one per
        // second.
        for (i in 0 until 8) {
            spawnParticle(i.toFloat())
        }
    }

    private fun recycleParticle(
        particle: ResettableImage,
        delay: Float,
    ) {
        particlePool.free(particle)
        spawnParticle(delay)
    }

    private fun spawnParticle(delay: Float) {
        val angle = MathUtils.random(360f)

        // moveBy is relative, so the drift is the group's position plus a 100-unit step at the
        // random angle. With the group at the origin, an angle of 90 gives (0, 100).
        val dx = x + MathUtils.cosDeg(angle) * 100f
        val dy = y + MathUtils.sinDeg(angle) * 100f

        val particle = particlePool.obtain()
        // The 100-unit margin keeps particle positions away from the edges.
        particle.setPosition(
            MathUtils.random(100f, width - 100f),
            MathUtils.random(100f, height - 100f),
        )
        particle.setRotation(MathUtils.random(360f))
        // Timeline: the delay, then 7.5 seconds in which scaling up (3 s), holding (1.5 s) and
        // shrinking (3 s) run alongside the 7.5 s move. After that, the particle is recycled and
        // removed.
        particle.addAction(
            Actions.sequence(
                Actions.delay(delay),
                Actions.parallel(
                    // scale up then down
                    Actions.sequence(
                        Actions.scaleTo(0.4f, 0.4f, 3f, Interpolation.pow2Out),
                        Actions.delay(1.5f),
                        Actions.scaleTo(0f, 0f, 3f, Interpolation.pow2In),
                    ),
                    // go random direction
                    Actions.sequence(
                        Actions.moveBy(dx, dy, 7.5f),
                    ),
                ),
                Actions.run {
                    // The replacement waits the same delay again, so each slot keeps its own
                    // offset.
                    recycleParticle(particle, delay)
                },
                Actions.removeActor(),
            ),
        )
        addActor(particle)
    }

    override fun setSize(
        width: Float,
        height: Float,
    ) {
        super.setSize(width, height)
        // These fields are kept in step with the actor size so that later spawnParticle calls
        // place particles within the new bounds.
        this.width = width
        this.height = height
    }
}
