package task

/**
 * A named queue of tasks; the name heads every log line that TaskLog writes for it.
 */
class TaskQueue(val queueName: String)
