// Stand-in for the VPN engine: where its routing-rule files live.
package core.rules

import android.content.Context
import core.AppCore
import java.io.File

object RuleStore {
    fun getFile(name: String, context: Context) = File(context.noBackupFilesDir, "$name.acl")
    fun getStorageFile(name: String) = getFile(name, AppCore.getContext())
}
