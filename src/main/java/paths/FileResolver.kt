package paths

import java.io.File

/** Joins a folder and a relative path into one file path. */
object FileResolver {
    @JvmStatic
    fun join(dir: String, relative: String): String = File(dir, relative).path
}
