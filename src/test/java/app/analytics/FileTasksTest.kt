/*
 * Runs FileWriterTask and FileReaderTask synchronously in a temporary folder and checks what they
 * report through their callbacks. The write and read helpers call run() on the test thread, so
 * each callback has already fired by the time the helper returns.
 */
package app.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class FileTasksTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun write(dir: String, name: String, append: Boolean, content: String): Boolean {
        var result: Boolean? = null
        FileWriterTask(dir, { result = it }, name, append, content).run()
        // The !! fails the test if the writer never called back.
        return result!!
    }

    private fun read(dir: String, name: String): String? {
        // The sentinel tells a reader that never calls back apart from one that reports null.
        var result: String? = "not called"
        FileReaderTask(dir, name) { result = it }.run()
        return result
    }

    @Test
    fun writeMakesTheDirectoryAppendAddsALineAndReadGivesItBack() {
        // The nested cache/ads directory does not exist yet, so the first write has to create it.
        val dir = File(tmp.root, "cache/ads").path
        assertEquals(true, write(dir, "WaterFall.json", false, "{\"a\":1}"))
        assertEquals("{\"a\":1}", File(dir, "WaterFall.json").readText())
        assertEquals(true, write(dir, "WaterFall.json", false, "{}"))
        assertEquals(true, write(dir, "WaterFall.json", true, "[1]"))
        // Overwriting wrote "{}" with no newline. The append then added "[1]" and a trailing
        // newline.
        assertEquals("{}[1]\n", File(dir, "WaterFall.json").readText())
        // Reading the file back gives its content without the trailing newline.
        assertEquals("{}[1]", read(dir, "WaterFall.json"))
    }

    @Test
    fun emptyNameFailsAndMissingFileReadsNull() {
        val dir = File(tmp.root, "d").path
        assertFalse(write(dir, "", false, "x"))
        assertNull(read(dir, "absent.json"))
        // a directory cannot be made under a plain file
        val file = tmp.newFile("plain")
        // The parent "plain" is a regular file, so "sub" cannot be created under it and the writer
        // reports false.
        assertFalse(write(File(file, "sub").path, "a", false, "x"))
    }
}
