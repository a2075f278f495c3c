/*
 * Extracts every entry of a zip file into a target directory, streaming each file out in 1 KB
 * chunks. Before it writes anything, each entry's path is checked with isInside, and entries that
 * would land outside the target directory are skipped.
 */
package com.rentetix.hellomovie.moviemanager

import com.rentetix.sapkit.core.EVXPNGCipher
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

object LibZip {

    private val pngCipher = EVXPNGCipher()

    fun unzip(filePath: String, targetPath: String? = null) {
        val BUFFER_SIZE = 1024
        val buffer = ByteArray(BUFFER_SIZE)

        val zis = ZipInputStream(FileInputStream(filePath))
        var entry = zis.nextEntry
        val baseDir = File("$targetPath").canonicalFile

        while (entry != null) {
            // For example, with the target /data/out, the entry "../evil" resolves to /data/evil
            // and is skipped.
            if (!isInside(baseDir, File("$targetPath/${entry.name}"))) {
                entry = zis.nextEntry
                continue
            }
            if (entry.isDirectory) {
                val f = File("$targetPath/${entry.name}")
                // mkdir creates only one level. A file entry therefore needs its parent directory
                // to exist already, or FileOutputStream throws.
                f.mkdir()

            } else {

                val extractFile = "$targetPath/${entry.name}"

                val bos = BufferedOutputStream(FileOutputStream(extractFile))
                try {
                    // read returns -1 at the end of the current entry rather than at the end of
                    // the archive, so this loop copies exactly one entry.
                    var len = zis.read(buffer)
                    while (len >= 0) {
                        bos.write(buffer, 0, len)
                        len = zis.read(buffer)
                    }
                } finally {
                    bos.close()
                }
            }
            entry = zis.nextEntry
        }
        zis.close()
    }

    private fun isInside(baseDir: File, target: File): Boolean {
        val targetPath = target.canonicalPath
        val basePath = baseDir.path
        // The separator is appended so that a sibling such as /data/outside does not count as
        // inside /data/out.
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }
}
