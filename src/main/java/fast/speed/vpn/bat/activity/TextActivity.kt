/*
 * Shows a title and a text body passed in through the "title" and "content" intent extras. Both
 * fields are filled before binding.activity is set, so bound views read the passed values.
 */
package fast.speed.vpn.bat.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.databinding.ActivityTextBinding

class TextActivity : AppCompatActivity() {

    lateinit var binding: ActivityTextBinding
    @JvmField var title = ""
    @JvmField var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_text, null, false)

        // Both extras are required, because the !! throws when either one is missing.
        title = intent.getStringExtra("title")!!
        content = intent.getStringExtra("content")!!

        binding.activity = this
        setContentView(binding.root)
    }
}
