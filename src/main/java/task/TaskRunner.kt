/*
 * Holds the shared logger to which the task log is written.
 */
package task

import java.util.logging.Logger

/**
 * Runs tasks; its logger receives the task log.
 */
object TaskRunner {
    /**
     * Named after the class, so its output can be filtered by that logger name.
     */
    val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)
}
