package fast.speed.vpn.bat.host

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.Purchase
import fast.speed.vpn.bat.loading.LoadingActivity
import fast.speed.vpn.bat.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import stubs.server.ApiServer
import java.io.File
import java.time.Duration

/**
 * The app's host on Robolectric: the device's activity manager for one task (it follows the
 * activities and services the app starts), plus the start command's steps. No app logic here.
 */
class Host {
    private enum class State { RESUMED, PAUSED, STOPPED }
    private class Entry(val ctl: ActivityController<out Activity>, val caller: Entry?, val request: Intent, val code: Int) {
        var state = State.RESUMED
        val activity: Activity get() = ctl.get()
    }

    val app = RuntimeEnvironment.getApplication()!!
    private val stack = ArrayList<Entry>()
    private val services = LinkedHashMap<String, ServiceController<out Service>>()
    private var toasts = 0
    private var serviceStarts = 0
    val top: Activity? get() = stack.lastOrNull()?.activity
    val activities: List<Activity> get() = stack.map { it.activity }
    /** The class names of the app's services that are running. */
    val runningServices: Set<String> get() = services.keys
    /** The intents for other apps (store page, chooser) the app sent, not followed. */
    val external = ArrayList<Intent>()

    companion object {
        var server: ApiServer? = null

        /**
         * Call before the Application is created (@BeforeClass): what a device has and Robolectric
         * lacks (an android_id, also under Settings.System as a device hands it on; the runtime's
         * http.agent), and the stand-in API server with the app pointed at it.
         */
        @JvmStatic
        fun serve(): ApiServer {
            if (System.getProperty("http.agent") == null) System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android ${Build.VERSION.RELEASE}; ${Build.MODEL} Build/${Build.ID})")
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID)
            Settings.System.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID)
            return server ?: ApiServer.start(0).also {
                server = it
                System.setProperty("bat.server", it.url)
            }
        }

        /** A paid purchase as the store hands it back (for tests to add to BillingClient.Store.purchases). */
        fun purchase(plan: String = "week", order: String = "o1", token: String = "t1", time: Long = System.currentTimeMillis(), acknowledged: Boolean = false) =
            Purchase("{\"productId\":\"$plan\",\"orderId\":\"$order\",\"purchaseToken\":\"$token\",\"purchaseTime\":$time,\"purchaseState\":1,\"acknowledged\":$acknowledged}", "sig")

        val VPN_CONSENT = android.content.ComponentName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")
        const val ANDROID_ID = "5e1f0a2b3c4d6e7f"
    }

    /** A connected Wi-Fi network, the only one the device has. */
    fun online() {
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        val network = ShadowNetwork.newInstance(1)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        cm.clearAllNetworks()
        cm.addNetwork(network, wifi)
        cm.setActiveNetworkInfo(wifi)
        cm.setNetworkCapabilities(network, caps)
        cm.setDefaultNetworkActive(true)
    }

    /** The launcher's tap on the app icon (on a device with no network unless online). */
    fun launch(online: Boolean = true): Host {
        if (online) online() else shadowOf(app.getSystemService(ConnectivityManager::class.java)).run { clearAllNetworks(); setActiveNetworkInfo(null) }
        ShadowVpnService.setPrepareResult(Intent().setComponent(VPN_CONSENT)) // the app has no VPN consent yet
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) } // the media player reads the bundled clip: 3 s
        start(Intent.makeMainActivity(android.content.ComponentName(app, LoadingActivity::class.java)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1)
        settle()
        return this
    }

    /** Launched and on Home: the start's queued alerts closed with back. */
    fun home(): Host {
        launch()
        waitFor(3000)
        repeat(3) { if (top !is MainActivity) { back(); settle() } }
        return this
    }

    /** The top activity's one fragment of this type. */
    inline fun <reified T> fragment(): T = (top as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun translucent(a: Activity) = a.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).run {
        getBoolean(0, false).also { recycle() }
    }

    private fun start(intent: Intent, code: Int) {
        val component = intent.component
        if (component == VPN_CONSENT) {
            println("[host] system VPN consent dialog: the user allows (later prepare() calls return null)")
            ShadowVpnService.setPrepareResult(null)
            return top?.let { shadowOf(it).receiveResult(intent, Activity.RESULT_OK, null) } ?: Unit
        }
        if (component == null || component.packageName != app.packageName) {
            val inner = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) else null
            external += intent
            return println("[host] external intent, not followed: ${inner?.let { "chooser for ${it.toUri(0)}" } ?: intent}")
        }
        println("[host] start ${component.shortClassName}" + if (code >= 0) " for result ${code and 0xffff}" else "") // a fragment's request index sits above
        val caller = stack.lastOrNull()
        if (caller?.state == State.RESUMED) { caller.ctl.pause(); caller.state = State.PAUSED }
        @Suppress("UNCHECKED_CAST")
        val ctl = Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, intent).setup()
        stack += Entry(ctl, caller, intent, code)
        if (caller != null && !translucent(ctl.get())) stack.filter { it.state == State.PAUSED }.forEach { it.ctl.stop(); it.state = State.STOPPED }
    }

    private fun finish(e: Entry) {
        val wasTop = e === stack.last()
        println("[host] finished ${e.activity.javaClass.simpleName}")
        if (e.state == State.RESUMED) e.ctl.pause()
        if (e.state != State.STOPPED) e.ctl.stop()
        e.ctl.destroy()
        stack.remove(e)
        val next = stack.lastOrNull() ?: return
        if (!wasTop) return
        if (next.state == State.STOPPED) next.ctl.restart()
        if (e.code >= 0 && e.caller === next) shadowOf(next.activity).receiveResult(e.request, shadowOf(e.activity).resultCode, shadowOf(e.activity).resultIntent)
        next.ctl.resume(); next.state = State.RESUMED
    }

    /** One pass of the activity manager: started activities, started and stopped services, finished activities. */
    private fun manage(): Boolean {
        var changed = false
        while (true) {
            val next = shadowOf(app).nextStartedActivityForResult ?: break
            shadowOf(app).nextStartedActivity // the same start, kept in a second list
            changed = true
            start(next.intent, next.requestCode)
        }
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            changed = true
            val c = services.getOrPut(intent.component!!.className) {
                println("[host] service ${intent.component!!.shortClassName} created")
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create()
            }
            c.withIntent(intent).startCommand(0, ++serviceStarts)
        }
        while (true) {
            val intent = shadowOf(app).nextStoppedService ?: break
            changed = true
            services.remove(intent.component?.className)?.destroy()?.also { println("[host] service ${intent.component!!.shortClassName} destroyed") }
        }
        services.entries.filter { shadowOf(it.value.get()).isStoppedBySelf }.forEach { services.remove(it.key); it.value.destroy(); changed = true }
        stack.filter { it.activity.isFinishing }.forEach { finish(it); changed = true }
        return changed
    }

    /** Runs what is due on the main thread and follows what it started. */
    fun settle() {
        var rounds = 0
        do shadowOf(Looper.getMainLooper()).idle() while (manage() && ++rounds < 50)
    }

    /** Real time with the main looper running: Handler delays and real threads both progress. */
    fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        var last = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10)
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            settle()
            // What a frame's draw does for scrolling views (the tab pager's page change); nothing is drawn.
            windows().forEach { w -> views(w).forEach { it.computeScroll() } }
        }
    }

    /** Waits (up to ms) until done; whether it is. */
    fun until(ms: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) waitFor(100)
        return done()
    }

    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { d ->
        d.isShowing && d.window?.decorView?.isAttachedToWindow == true && (d.ownerActivity == null || d.ownerActivity === top)
    }.distinct() // a dialog shown again is listed once

    /** The windows on screen, bottom first: the top activity (and those a translucent one shows) and its dialogs. */
    fun windows(): List<View> {
        var i = stack.size - 1
        while (i > 0 && translucent(stack[i].activity)) i--
        return stack.drop(maxOf(i, 0)).map { it.activity.window.decorView } + dialogs().map { it.window!!.decorView }
    }

    private fun idName(v: View) = if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /** The shown views on screen (not, say, a ViewPager's page beside the current one), in drawing order. */
    private fun views(v: View): Sequence<View> = sequence {
        if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    /** The top window's view with this id name (else this text); dialogs first. */
    fun find(name: String): View? = windows().asReversed().firstNotNullOfOrNull { w -> views(w).firstOrNull { idName(it) == name } }
        ?: windows().asReversed().firstNotNullOfOrNull { w -> views(w).firstOrNull { it is TextView && it.text.toString() == name } }

    fun tap(name: String) {
        var v = find(name) ?: return println("[host] no view '$name'")
        while (!v.isClickable && v.parent is View) v = v.parent as View // the touch goes to the clickable view around it
        v.performClick()
    }

    fun item(position: Int) {
        val list = windows().asReversed().firstNotNullOfOrNull { w -> views(w).firstOrNull { it is AdapterView<*> } } as AdapterView<*>?
            ?: return println("[host] no list")
        list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, list.adapter.getItemId(position))
    }

    fun back() {
        val d = dialogs().lastOrNull()
        if (d != null) d.onBackPressed() else top?.onBackPressed()
    }

    /** The user leaves the app (home) for ms of real time and comes back to it. */
    fun background(ms: Long) {
        val shown = stack.filter { it.state != State.STOPPED }
        shown.lastOrNull()?.takeIf { it.state == State.RESUMED }?.let { it.ctl.pause(); it.state = State.PAUSED }
        shown.asReversed().forEach { it.ctl.stop(); it.state = State.STOPPED }
        settle()
        waitFor(ms)
        shown.filter { it in stack }.forEach { it.ctl.restart(); it.state = State.PAUSED }
        stack.lastOrNull()?.let { if (it.state == State.STOPPED) it.ctl.restart(); it.ctl.resume(); it.state = State.RESUMED }
    }

    /** The screen as drawn: the visible activity windows and the top dialog over them. */
    fun shot(file: File) {
        val ws = windows()
        val base = ws.firstOrNull() ?: return println("[host] nothing to draw")
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        for (w in ws) {
            val lp = w.layoutParams as? WindowManager.LayoutParams
            if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            canvas.save()
            canvas.translate((base.width - w.width) / 2f, (base.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[host] saved ${file.path} (${base.width}x${base.height})")
    }

    /** The current activity and the shown texts and tappable ids, dialogs included; new toasts too. */
    fun print() {
        println("[host] activity: ${top?.javaClass?.name ?: "none"}" + if (dialogs().isNotEmpty()) " + dialog" else "")
        for (w in windows()) for (v in views(w)) {
            val id = idName(v)
            if (v is TextView && v.text.isNotBlank()) println("  \"${v.text.toString().replace("\n", "\\n")}\"" + (id?.let { " #$it" } ?: ""))
            else if (v.isClickable && id != null) println("  [#$id]")
        }
        if (ShadowToast.shownToastCount() > toasts) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
    }

    /** One step of the start command, then what the screen shows. */
    fun step(step: String) {
        val (cmd, arg) = step.trim().split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
        println("[host] > $step  (uptime ${SystemClock.uptimeMillis()} ms)")
        when (cmd) {
            "tap" -> tap(arg)
            "item" -> item(arg.toInt())
            "back" -> back()
            "wait" -> waitFor(arg.toLong())
            "start" -> start(Intent().setClassName(app, runCatching { Class.forName("fast.speed.vpn.bat.$arg").name }.getOrDefault(arg)), -1)
            "background" -> background(arg.toLong())
            "shot" -> shot(File(arg))
            "print" -> {}
            else -> println("[host] unknown step '$step'")
        }
        settle()
        print()
    }
}
