/*
 * Wraps an okio sink so that I/O failures are reported rather than thrown. The write, flush and
 * close overrides share one failure latch, so once any of them fails, the others stop reaching the
 * delegate.
 */
package app.fault

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

import java.io.IOException

// Reports the first IOException to onException and ignores all further writes, flushes and closes.
public open class FaultHidingSink(delegate: Sink, private val onException: (error: IOException) -> Unit) : ForwardingSink(delegate) {
    private var failed = false

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Consumes the bytes anyway, so callers that expect write to drain the buffer see the
            // same effect as a successful write.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
