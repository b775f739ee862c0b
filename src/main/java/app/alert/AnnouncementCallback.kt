/*
 * Parses an announcement reply and queues it in AlertManager as an AnnounceAlert, keeping at most
 * one in the queue. Every successful reply is then passed on to the optional delegate as an empty
 * string.
 */
package app.alert

import app.alert.AlertManager.AlertType
import app.http.HttpCallback
import com.alibaba.fastjson.JSON
import fast.speed.vpn.bat.general.alert.data.Announcement

class AnnouncementCallback(private val delegate: HttpCallback?) : HttpCallback {
    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        delegate?.onError(httpCallBackError, code, desc)
    }

    override fun onSuccess(obj: String) {
        val data = JSON.parseObject(obj, Announcement::class.java)
        // A null content queues nothing, but the delegate is still notified below.
        if (data.content != null) {
            // an announcement is already queued: stop here
            AlertManager.alertQueue.forEach {
                if (it.alertType == AlertType.AnnounceAlert ) {
                    // Not queued twice; the delegate still hears the answer.
                    delegate?.onSuccess("")
                    return
                }
            }

            // title, btnText and btnLink must be non-null, or !! throws.
            // AlertManager.dismissListener makes dismissal show the next queued alert.
            AlertManager.alertQueue.add(AlertData(
                data.title!!,
                data.content,
                data.btnText!!,
                AlertType.AnnounceAlert,
                AlertManager.dismissListener,
                data.btnLink!!
            ))

        }
        delegate?.onSuccess("")
    }
}
