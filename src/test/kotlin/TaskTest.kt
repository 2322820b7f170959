/*
 * Checks the task package: that a task keeps the first queue it is given, how TaskLog.formatNanos
 * rounds and picks a unit, and the layout of a log line. Job is the smallest Task, and its execute
 * returns 0.
 */
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import task.Task
import task.TaskLog
import task.TaskQueue
import task.TaskRunner
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord

class TaskTest {
    private class Job(name: String) : Task(name) {
        override fun execute(): Long = 0L
    }

    @Test
    fun aTaskBelongsToOneQueue() {
        val task = Job("load")
        val first = TaskQueue("io")
        task.assignQueue(first)
        // Assigning the same queue again is accepted; a different queue throws
        // IllegalStateException.
        task.assignQueue(first)
        assertSame(first, task.queue)
        assertThrows<IllegalStateException> { task.assignQueue(TaskQueue("cpu")) }
    }

    @Test
    fun formatNanosRoundsHalfAwayFromZeroAndSwitchesUnitsBefore1000() {
        // Values round half away from zero in each unit, so -1500 ns gives -2 µs. A value that
        // would round to 1000 moves to the next unit: 999 500 ns shows as 1 ms. The number fills
        // three columns, right-aligned, and s is padded to two.
        val cases = mapOf(
            0L to "  0 µs", 499L to "  0 µs", 500L to "  1 µs", -1_500L to " -2 µs",
            999_499L to "999 µs", 999_500L to "  1 ms", 1_499_999L to "  1 ms", -999_500L to " -1 ms",
            999_499_999L to "999 ms", 999_500_000L to "  1 s ", -999_500_000L to " -1 s "
        )
        cases.forEach { (nanos, text) -> assertEquals(text, TaskLog.formatNanos(nanos), "$nanos") }
    }

    @Test
    fun logNamesTheQueueAndTask() {
        val lines = ArrayList<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { lines.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        // FINE lets the message reach the handler, which is removed again once the one line is
        // logged.
        TaskRunner.logger.level = Level.FINE
        TaskRunner.logger.addHandler(handler)
        TaskLog.log(Job("load"), TaskQueue("io"), "started")
        TaskRunner.logger.removeHandler(handler)
        // The line is the queue name, a space, the message padded to 22 characters, a colon and
        // the task name.
        assertEquals(listOf("io " + "started".padEnd(22) + ": load"), lines)
    }
}
