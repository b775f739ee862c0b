/*
 * Unit tests of how MainViewModel combines two inputs: the server outcome (AdminState) and the
 * connect ad (AdState). Each test feeds them in a different order and checks the results list, to
 * which onResult appends every delivered outcome, so a single entry proves a single delivery.
 * timerCancelled checks whether the view model's Timer has been cancelled by trying to schedule on
 * it, since java.util.Timer throws IllegalStateException once cancelled.
 */
package fast.speed.vpn.bat.main.main_fragment.view_model

import android.os.Looper
import app.ad.show.AdState
import app.main.connect2.ConnectTimeoutTask
import fast.speed.vpn.bat.main.main_fragment.data.AdminState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MainViewModelTest {
    private val results = mutableListOf<Boolean>()
    private val vm = MainViewModel().apply {
        context = RuntimeEnvironment.getApplication()
        onResult = { results += it }
    }

    private fun timerCancelled() = runCatching { vm.timer.schedule(object : TimerTask() { override fun run() {} }, 60_000) }.isFailure

    @Test
    fun serverOutcomeWaitsForTheAdAndIsDeliveredOnce() {
        vm.setAdminState(AdminState.Ready) // the ad is still loading
        assertEquals(emptyList<Boolean>(), results)
        vm.setAdState(AdState.Failed)
        // A second ad state after delivery does not deliver the result again.
        vm.setAdState(AdState.Limited)
        assertEquals(listOf(true), results)
        assertEquals(true, timerCancelled()) // the timeout does not decide again
    }

    @Test
    fun serverOutcomeAfterTheAdClosedIsDelivered() {
        vm.setAdState(AdState.IsClosed)
        // With the ad already closed, Ready is delivered at once as true.
        vm.setAdminState(AdminState.Ready)
        assertEquals(listOf(true), results)
    }

    @Test
    fun serverOutcomeAfterAFailedAdIsDeliveredAndEndsTheTimeout() {
        vm.setAdState(AdState.Failed)
        // Loading is not an outcome yet, so nothing is delivered.
        vm.setAdminState(AdminState.Loading)
        assertEquals(emptyList<Boolean>(), results)
        vm.setAdminState(AdminState.Failed)
        assertEquals(listOf(false), results)
        assertEquals(true, timerCancelled())
    }

    @Test
    fun preparedAdShowsOnServerOutcomeAndTheResultFollowsItsClose() {
        // A prepared ad alone already cancels the timeout, before any server outcome arrives.
        vm.setAdState(AdState.IsPrepared)
        assertEquals(true, timerCancelled())
        assertEquals(emptyList<Boolean>(), results)
        vm.setAdminState(AdminState.Ready) // shows the ad (or, with none, counts it closed)
        // Runs the work posted to the main looper, so the ad reaches IsClosed before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AdState.IsClosed, vm.adState)
        assertEquals(listOf(true), results)
    }

    @Test
    fun timeoutDecidesAloneAndALateServerOutcomeIsDropped() {
        // Runs the timeout task directly instead of waiting. Its false is the only result, and the
        // later Ready is ignored.
        ConnectTimeoutTask(vm) { results += it }.run()
        assertEquals(listOf(false), results)
        vm.setAdState(AdState.Failed)
        vm.setAdminState(AdminState.Ready)
        assertEquals(listOf(false), results)
    }
}
