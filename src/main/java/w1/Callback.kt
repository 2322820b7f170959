package w1

/**
 * An action handed to a dialog button.
 */
interface Callback {
    fun call()
}
