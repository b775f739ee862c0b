/*
 * Plays a video bundled in the app's assets on a SurfaceView and controls how a free user may
 * leave: by watching it to the end, through an exit dialog, or by buying from the purchase screen.
 * onCreate prepares the MediaPlayer, and onPrepared then starts it. The surface callbacks attach
 * the player to the surface and record whether the surface is gone, which decides whether a
 * completion counts as watched. handleExit turns this state into RESULT_OK, RESULT_CANCELED or the
 * dialog. A purchase result with request code 200 logs a plan event and exits; any other result
 * resumes playback.
 */
package fast.speed.vpn.bat.purchase.guide

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.databinding.ActivityGuideVideoBinding
import fast.speed.vpn.bat.databinding.DialogNotConnectHintBinding
import fast.speed.vpn.bat.purchase.PurchaseActivity

class GuideVideoActivity : AppCompatActivity(), SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private var dialog: AlertDialog? = null
    lateinit var binding: ActivityGuideVideoBinding
    @JvmField var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    private var surfaceGone = false
    private var videoCompleted = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 200) {
            // Success needs both RESULT_OK and a user state that is no longer Free, so a cancelled
            // or failed purchase resumes the video instead.
            if (resultCode == Activity.RESULT_OK && UserInfo.userState != UserInfo.UserState.Free) {
                var aname = ""
                // An unknown or missing SubInfo extra leaves aname empty, so no plan event is
                // logged but the activity still exits.
                when (data?.getStringExtra("SubInfo")) {
                    "year" -> aname = "video_pay_year"
                    "month" -> aname = "video_pay_month"
                    "week" -> aname = "video_pay_week"
                }
                if (aname != "") {
                    MyApplication.firebaseAnalytics.logEvent(aname, null)
                }
                // The user is no longer Free here, so handleExit finishes with RESULT_OK without
                // showing a dialog.
                handleExit(false)
            } else {
                mediaPlayer?.start()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back never finishes directly; a free user who hasn't completed the video gets the
        // dialog.
        handleExit(true)
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Playback only counts as watched if the surface was still visible
        videoCompleted = !surfaceGone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_guide_video, null, false)
        binding.activity = this
        setContentView(binding.root)

        binding.mVideoView.holder.addCallback(this)

        mediaPlayer = MediaPlayer()
        mediaPlayer!!.apply {
            setOnCompletionListener(this@GuideVideoActivity)
            setOnPreparedListener(this@GuideVideoActivity)
            // openFd gives an offset and length inside the packaged file, so all three are passed
            // to setDataSource; the descriptor is closed once they have been handed over.
            var fd = assets.openFd("BAT.mp4")
            setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            fd.close()
            // prepare blocks until the file is ready; the surface is attached later, in
            // surfaceCreated.
            prepare()
        }
    }

    override fun onDestroy() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        // Nulling the field turns later mediaPlayer?. calls from pending callbacks into no-ops.
        mediaPlayer = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The isPlaying guard leaves a player that is only prepared or has completed untouched.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // The prepared flag gates the restarts in onResume and surfaceCreated.
        prepared = true
        mediaPlayer?.start()

        if ("video_show" != "") {
            MyApplication.firebaseAnalytics.logEvent("video_show", null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Before preparation there is nothing to resume, and onPrepared starts playback itself; the
        // exit dialog keeps it paused.
        if (prepared && dialog?.isShowing != true) mediaPlayer?.start()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // A new surface clears surfaceGone, so a completion after this counts again.
        surfaceGone = false
        mediaPlayer?.setSurface(holder.surface)
        // Resume only when the exit dialog exists and is hidden
        if (prepared && dialog?.isShowing == false) {
            mediaPlayer?.start()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Marks a completion while hidden as not watched and pauses, since there is no surface to
        // draw on.
        surfaceGone = true
        mediaPlayer?.pause()
    }
    
    fun dismissDialog() {
        dialog?.apply {
            if (isShowing) dismiss()
        }
    }

    fun handleExit(showDialog: Boolean) {
        // Any non-Free user leaves with RESULT_OK and sees neither the video requirement nor the
        // dialog.
        if (UserInfo.userState != UserInfo.UserState.Free) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }

        // Free user: completed video gives RESULT_OK; not completed with showDialog true pauses
        // and shows the dialog; not completed with showDialog false gives RESULT_CANCELED.
        if (videoCompleted) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (showDialog) {
            mediaPlayer?.pause()
            // The dialog is built once and reused by later calls.
            if (dialog == null) {
                // Shown before its window is changed so the transparent background, custom content
                // and layout apply to a created window; back presses can't dismiss it.
                dialog = AlertDialog.Builder(this).setCancelable(false).create().also {
                    it.show()
                    val metric = resources.displayMetrics
                    it.window?.setBackgroundDrawableResource(R.color.transparent)
                    val bind = DataBindingUtil.inflate<DialogNotConnectHintBinding>(LayoutInflater.from(this), R.layout.dialog_not_connect_hint, null, false).apply {
                        // Hands this activity to the dialog's binding.
                        guideVideo = this@GuideVideoActivity
                    }


                    it.window?.setContentView(bind.root)
                    // Width is 0.7778 of the screen width, for example 1080 px gives 840 px.
                    it.window?.setLayout((metric.widthPixels * 0.7778).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                }
            } else {
                dialog?.show()
            }
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    fun openPurchase() {
        if ("video_click" != "") {
            MyApplication.firebaseAnalytics.logEvent("video_click", null)
        }

        // The result returns to onActivityResult under request code 200.
        startActivityForResult(Intent(this, PurchaseActivity::class.java), 200)
    }
}
