package fast.speed.vpn.bat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Image view for avatars and country flags, drawn as a plain image.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr)
