/*
 * Completion callback for the waterfall file write; the result is ignored.
 */
package app.ad.loader

object WaterfallWriteCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
