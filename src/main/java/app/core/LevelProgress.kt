/*
 * Keeps the selected level index as one shared value for the whole process.
 */
package app.core

/**
 * The level being played, zero-based.
 */
object LevelProgress {
    private var level = 0

    fun current(): Int = level

    fun selectLevel(level: Int) {
        this.level = level
    }
}
