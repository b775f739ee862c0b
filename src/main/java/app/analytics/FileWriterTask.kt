/*
 * Writes a string to a file in a given directory, creating the directory first, and reports
 * success or failure to the callback as a Boolean.
 */
package app.analytics

import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

class FileWriterTask(private val directory:String,
                     private val callback:(result:Boolean)->Unit,
                     private val fileName:String,
                     private val isAppend:Boolean,
                     private val content:String) : Runnable {
    override fun run() {
        val dir = File(directory)
        // The directory is created before the empty-name check, so it may be made even when the
        // write is then rejected.
        if(!dir.exists() && !dir.mkdirs()) {
            callback(false)  //创建文件夹失败
            return
        }
        if (fileName == "") {
            callback(false)
            return
        }
        val targetFile = File(directory,fileName)
        try {
            // Append mode seeks to the current end and adds the content plus a newline; overwrite
            // mode truncates the file and writes no trailing newline.
            if (isAppend) {
                val randomFile = RandomAccessFile(targetFile, "rw")
                randomFile.use {
                    randomFile.seek(targetFile.length())
                    randomFile.write(content.toByteArray())
                    randomFile.write("\n".toByteArray())
                }
            } else {
                val output = FileOutputStream(targetFile)
                output.use {
                    it.write(content.toByteArray())
                    it.flush()
                }
            }
            callback(true)
        } catch (e: Exception) {
            callback(false)
        }
    }
}
