/*
 * An activity whose onCreate only calls the superclass and sets no layout.
 */
package fast.speed.vpn.bat.ad

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class NativeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
