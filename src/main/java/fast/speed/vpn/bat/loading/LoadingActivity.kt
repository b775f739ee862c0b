/*
 * Shows a spinning loading image and hands the startup work to a LoadingViewModel that observes
 * this activity's lifecycle. Each onResume asks the view model to start loading, but only the
 * first call does any work. Back presses are ignored.
 */
package fast.speed.vpn.bat.loading

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel

class LoadingActivity : AppCompatActivity(), LifecycleOwner {

    lateinit var loadingViewModel: LoadingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        val rotating: Animation = AnimationUtils.loadAnimation(this, R.anim.rotating)
        // A linear interpolator keeps the rotation at a constant speed, with no easing at the
        // start or end of each turn.
        rotating.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.loading).startAnimation(rotating)
        // The view model must be created here in onCreate, because onResume calls it right after.
        loadingViewModel = LoadingViewModel(this)
        lifecycle.addObserver(loadingViewModel)
    }

    override fun onResume() {
        super.onResume()
        loadingViewModel.startLoading()
    }

    // do nothing , loading页面不允许返回
    override fun onBackPressed() {
    }

}
