/*
 * Tracks a loading outcome; haveResult is false only for Loading, the one unfinished value.
 */
package fast.speed.vpn.bat.main.main_fragment.data

enum class AdminState(var haveResult:Boolean) {
    Loading(false),
    Failed(true),
    TimeOut(true),
    Ready(true),
}
