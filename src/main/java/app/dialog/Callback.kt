/*
 * A single action with no arguments, for a dialog button to run.
 */
package app.dialog

/**
 * An action handed to a dialog button.
 */
interface Callback {
    fun call()
}
