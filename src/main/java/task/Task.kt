package task

/**
 * Task that can be performed.
 */
abstract class Task(val name: String, val isDaemon: Boolean = true) {

    /**
     * The task queue. This may be null if the task is not assigned to any queues.
     */
    var queue: TaskQueue? = null
        /**
         * Only assignQueue sets the queue, and nothing here ever clears it back to null.
         */
        private set

    /**
     * Time value of the task; -1 until set.
     */
    var time = -1L

    /**
     * Assigns the task to the queue. A task may belong to only one queue.
     */
    fun assignQueue(queue: TaskQueue) {
        // Assigning the same queue again is a no-op; a different queue throws.
        if (this.queue === queue) return
        if (this.queue != null) {
            throw IllegalStateException("task is in multiple queues")
        }
        this.queue = queue
    }

    /**
     * Executes the task.
     */
    abstract fun execute(): Long

    /**
     * Returns the name of the task.
     */
    override fun toString(): String {
        return name
    }

}
