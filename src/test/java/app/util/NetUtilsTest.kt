/*
 * Checks useCancellable on an HttpURLConnection against a local HttpServer. The block's result is
 * returned, and cancelling the coroutine disconnects the connection so a blocked read fails. The
 * "/slow" handler signals entered and then holds the exchange until release is counted down. The
 * finally block releases it and stops the server even when an assertion fails.
 */
package app.util

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The app.util call that needs the Android runtime (Build.VERSION). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NetUtilsTest {
    @Test
    fun useCancellableGivesTheResultAndCancelDisconnects() {
        val entered = CountDownLatch(1)
        val release = CountDownLatch(1)
        // Port 0 lets the system pick a free port, which is then read back into base.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The declared length of 2 matches the two bytes of "hi".
            createContext("/ok") { ex -> ex.sendResponseHeaders(200, 2); ex.responseBody.use { it.write("hi".toByteArray()) } }
            // Holds the request for up to 10 seconds, so the client's responseCode read stays
            // blocked.
            createContext("/slow") { ex -> entered.countDown(); release.await(10, TimeUnit.SECONDS); ex.close() }
            // A cached pool lets the held /slow handler run without stalling the other handler.
            executor = java.util.concurrent.Executors.newCachedThreadPool()
            start()
        }
        val base = "http://127.0.0.1:${server.address.port}"
        try {
            runBlocking {
                val conn = URL("$base/ok").openConnection() as HttpURLConnection
                assertEquals("hi", conn.useCancellable { it.inputStream.bufferedReader().readText() })

                var failure: Throwable? = null
                // Runs on Dispatchers.Default so the blocking read does not occupy the runBlocking
                // thread, which must stay free to cancel.
                val job = async(Dispatchers.Default) {
                    (URL("$base/slow").openConnection() as HttpURLConnection).useCancellable {
                        // The IOException is kept instead of thrown, so the test can check that
                        // the read ended with a failure.
                        try { it.responseCode } catch (e: IOException) { failure = e; -1 }
                    }
                }
                // Cancels only after the server holds the request, so the read is blocked at the
                // moment of cancelling.
                assertTrue(entered.await(10, TimeUnit.SECONDS))
                job.cancel()
                // Awaiting the cancelled job throws CancellationException.
                val result = runCatching { job.await() }.exceptionOrNull()
                assertTrue("$result", result is CancellationException)
                // the blocked read ended because cancelling disconnected the connection
                assertTrue("$failure", failure is IOException)
            }
        } finally {
            // Releasing first lets the held handler end before the server stops.
            release.countDown()
            server.stop(0)
        }
    }
}
