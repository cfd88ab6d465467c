/*
 * Checks FileContentReader against a temporary folder: a long text with non-ASCII characters reads
 * back unchanged, and a file that doesn't exist throws FileNotFoundException.
 */
package app.cache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.FileNotFoundException

class FileContentReaderTest {

    /**
     * TemporaryFolder deletes its files after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun readsAWholeFileAsUtf8AndAMissingOneThrows() {
        val text = "x".repeat(9000) + "\u0633\u0644\u0627\u0645\n"
        val file = folder.newFile().apply { writeText(text) }
        assertEquals(text, FileContentReader().read(file))
        assertThrows(FileNotFoundException::class.java) { FileContentReader().read(File(folder.root, "missing")) }
    }
}
