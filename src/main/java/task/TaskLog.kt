package task

/**
 * Logs information about tasks and task queues.
 */
object TaskLog {

    /**
     * Displays debug message regarding the task.
     */
    fun log(task: Task, queue: TaskQueue, msg: String) {
        writeLog(task, queue, msg)
    }

    /**
     * Formats the time in nanoseconds.
     */
    fun formatNanos(nanos: Long): String {
        val str = when {
            // Values round half away from zero: 1,499,999 ns gives 1 ms and -1,500 ns gives -2 µs.
            nanos <= -999500000L -> "${(nanos - 500000000) / 1000000000} s "
            nanos <= -999500L -> "${(nanos - 500000) / 1000000} ms"
            nanos <= 0L -> "${(nanos - 500) / 1000} \u00b5s"
            // The 999,500 cutoffs stop output like "1000 µs": 999,499 ns is 999 µs, while 999,500
            // ns is 1 ms.
            nanos < 999500L -> "${(nanos + 500) / 1000} \u00b5s"
            nanos < 999500000L -> "${(nanos + 500000) / 1000000} ms"
            else -> "${(nanos + 500000000) / 1000000000} s "
        }
        // Output is right-aligned to six characters; "s " carries a trailing space to line up with
        // two-letter units.
        return "%6s".format(str)
    }

    /**
     * Writes a message to the log.
     */
    private fun writeLog(task: Task, queue: TaskQueue, msg: String) {
        // The message is left-aligned to 22 characters so task names line up.
        TaskRunner.logger.fine("${queue.queueName} ${"%-22s".format(msg)}: ${task.name}")
    }

}
