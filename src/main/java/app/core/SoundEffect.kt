/*
 * Lists the game's sound effects and gives each its file path.
 */
package app.core

/**
 * Sound effects, each loaded from sounds/<name>.wav.
 */
enum class SoundEffect {
    BUTTON_COMMON, ERROR, TIK, PERFECT;

    /**
     * Lower-cases the name, so BUTTON_COMMON loads from "sounds/button_common.wav".
     */
    val path: String get() = "sounds/${name.lowercase()}.wav"
}
