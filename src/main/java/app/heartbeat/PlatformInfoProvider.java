/*
 * Declares one call that derives a platform info string from a Context.
 */
package app.heartbeat;

import android.content.Context;

public interface PlatformInfoProvider {

  String getPlatformInfo(Context context);
}
