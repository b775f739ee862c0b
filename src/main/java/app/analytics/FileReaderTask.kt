/*
 * Reads a whole text file on whatever thread runs it and hands the text to the callback, which
 * gets null when the file is missing or any read fails.
 */
package app.analytics

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class FileReaderTask(private val directory:String, private val fileName:String, private val callback:(msg:String?)->Unit) : Runnable {
    override fun run() {
        try {
            File(directory,fileName).apply {
                if(!exists()){
                    callback(null)
                } else {
                    // Lines are joined with no separator, so the file's line breaks are lost.
                    val strBuffer = StringBuffer()
                    BufferedReader(FileReader(this)).use { bufferedReader ->
                        var line = bufferedReader.readLine()
                        while (line!=null) {
                            strBuffer.append(line)
                            line = bufferedReader.readLine()
                        }
                    }
                    callback(strBuffer.toString())
                }
            }
        } catch (ex:Exception){
            callback(null)
        }
    }
}
