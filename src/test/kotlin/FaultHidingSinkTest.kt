/*
 * Checks FaultHidingSink against a sink whose write and close always throw. After the first
 * failure, the handler is called once with that error, and later bytes are not forwarded but are
 * still consumed. A close failure is reported when it is the first failure. Errors are collected
 * by message in the order the handler receives them.
 */
import app.fault.FaultHidingSink
import okio.Buffer
import okio.ForwardingSink
import okio.blackholeSink
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.IOException

class FaultHidingSinkTest {
    /**
     * Writes to a blackhole sink underneath, but every write and close throws before it gets
     * there.
     */
    private class Failing : ForwardingSink(blackholeSink()) {
        var writes = 0
        override fun write(source: Buffer, byteCount: Long) {
            // Counts the write attempts that reach this sink, so the test can see that later
            // writes were not forwarded.
            writes++
            throw IOException("disk full")
        }
        override fun close() = throw IOException("close failed")
    }

    @Test
    fun reportsTheFirstFailureOnceAndConsumesLaterBytes() {
        val errors = ArrayList<String?>()
        val failing = Failing()
        val sink = FaultHidingSink(failing) { errors.add(it.message) }
        sink.write(Buffer().writeUtf8("abc"), 3)
        val later = Buffer().writeUtf8("defgh")
        // This write comes after the failure; it must not reach Failing, yet it must still drain
        // later.
        sink.write(later, 5)
        sink.flush()
        sink.close()
        // Only the first error is reported: the flush and the failing close after it add nothing.
        assertEquals(listOf<String?>("disk full"), errors)
        assertEquals(1, failing.writes)
        // The five later bytes were taken from the buffer even though they went nowhere.
        assertEquals(0L, later.size)
    }

    @Test
    fun aFailingCloseIsReported() {
        val errors = ArrayList<String?>()
        // The first failure here is the close, so its message is the one reported.
        FaultHidingSink(Failing()) { errors.add(it.message) }.close()
        assertEquals(listOf<String?>("close failed"), errors)
    }
}
