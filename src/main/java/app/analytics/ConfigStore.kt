/*
 * Typed key-value storage over two MMKV handles opened with the same ID, one in single-process
 * mode and one in multi-process mode. Both getValue and putValue choose the MMKV call from the
 * runtime type of the value or default passed in. A flag chooses the handle, and the
 * single-process one is the default. The handles are created when the object is first touched, so
 * MMKV.initialize must already have run by then.
 */
package app.analytics

import com.tencent.mmkv.MMKV

object  ConfigStore {
    // SharedPreferences
    val singleProcess: MMKV = MMKV.mmkvWithID("DefaultConfig",MMKV.SINGLE_PROCESS_MODE)// 单进程
    val multiProcess: MMKV = MMKV.mmkvWithID("DefaultConfig",MMKV.MULTI_PROCESS_MODE)// 多进程


    /**
     * The default's runtime type decides which getter runs. getValue("ip", "") reads a string, and
     * getValue("FirstLaunceTime", 0L) reads a long, but passing 0 instead of 0L would read the key
     * as an Int. A default of any other type, or null, matches no branch and is returned without
     * reading storage.
     */
    fun <T> getValue(key:String,defValue:T,isSingleProcess:Boolean =true): T {
        val data = when(defValue){
            is String -> {
                if (isSingleProcess) {
                    singleProcess.getString(key, defValue)
                } else {
                    multiProcess.getString(key, defValue)
                }
            }
            is Int -> {
                if (isSingleProcess) {
                    singleProcess.getInt(key, defValue)
                } else {
                    multiProcess.getInt(key, defValue)
                }
            }
            is Float -> {
                if (isSingleProcess) {
                    singleProcess.getFloat(key, defValue)
                } else {
                    multiProcess.getFloat(key, defValue)
                }
            }
            is Double -> {
                if (isSingleProcess) {
                    singleProcess.decodeDouble(key, defValue)
                } else {
                    multiProcess.decodeDouble(key, defValue)
                }
            }
            is Boolean -> {
                if (isSingleProcess) {
                    singleProcess.getBoolean(key, defValue)
                } else {
                    multiProcess.getBoolean(key, defValue)
                }
            }
            is Long -> {
                if (isSingleProcess) {
                    singleProcess.getLong(key, defValue)
                } else {
                    multiProcess.getLong(key, defValue)
                }
            }
            is ByteArray -> {
                if (isSingleProcess) {
                    singleProcess.decodeBytes(key, defValue)
                } else {
                    multiProcess.decodeBytes(key, defValue)
                }
            }
            else -> defValue
        }
        // The cast is not checked at runtime. Each branch yields the same type as defValue, so the
        // result matches T when T is inferred from the default.
        @Suppress("UNCHECKED_CAST") return data as T
    }


    /**
     * Writes with the encode overload that matches the value's runtime type. The returned flag is
     * false only for a type outside the seven handled ones, and it does not carry the result of
     * encode itself.
     */
    fun putValue(key:String,value:Any,isSingleProcess: Boolean =true):Boolean{
        var b = true
        when(value){
            is String -> {
                if (isSingleProcess) {
                    singleProcess.encode(key, value)
                } else {
                    multiProcess.encode(key, value)
                }
            }
            is Int -> {
                if (isSingleProcess) {
                    singleProcess.encode(key, value)
                } else {
                    multiProcess.encode(key, value)
                }
            }
            is Long -> {
                if (isSingleProcess) {
                    singleProcess.encode(key, value)
                } else {
                    multiProcess.encode(key, value)
                }
            }
            is Boolean -> {
                if (isSingleProcess) {
                    singleProcess.encode(key, value)
                } else {
                    multiProcess.encode(key, value)
                }
            }
            is Float -> {
                if (isSingleProcess) {
                    singleProcess.encode(key, value)
                } else {
                    multiProcess.encode(key, value)
                }
            }
            is Double -> {
                if (isSingleProcess) {
                    singleProcess.encode(key, value)
                } else {
                    multiProcess.encode(key, value)
                }
            }
            is ByteArray -> {
                if (isSingleProcess) {
                    singleProcess.encode(key, value)
                } else {
                    multiProcess.encode(key, value)
                }
            }else -> {
            b = false
            }
        }
        return b
    }
}
