package app.util

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import kotlin.coroutines.resume

/**
 * Runs block on the IO dispatcher; its result or exception is passed back to the caller.
 */
suspend fun <T> HttpURLConnection.useCancellable(block: (HttpURLConnection) -> T): T =
    withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<T> { cont ->
            cont.invokeOnCancellation {
                // disconnect directly on API 26+, otherwise on the IO dispatcher
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this@useCancellable.disconnect()
                } else {
                    // NonCancellable: the scope is already cancelled here, and its children would never run.
                    launch(Dispatchers.IO + NonCancellable) {
                        this@useCancellable.disconnect()
                    }
                }
            }
            // The handler is registered before block runs, so cancelling during the blocking call
            // disconnects the connection.
            cont.resume(block(this@useCancellable))
        }
    }
