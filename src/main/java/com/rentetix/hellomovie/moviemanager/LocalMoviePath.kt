/*
 * Builds path strings for downloaded movie content under the app's internal files and cache
 * directories. Directories nest as files/movie/<titleId>/<version>/, and each getter for a level
 * first calls the one above, so requesting a version path creates missing parents one mkdir at a
 * time. Subtitle, voice-guide and image getters only append a name to the version directory and
 * create nothing. Directory results end with "/" so callers can append names directly.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import java.io.File

/**
 * ローカルの動画コンテンツ保存に関わるためのパスを管理するクラスです。<br>
 */
object LocalMoviePath {
    val JIMAKUMAGANE_APK = "app-release.apk"

    fun getLocalTempPath(context: Context, filename: String): String {
        return context.cacheDir.toString() + "/" + filename
    }

    fun getRootDirectory(context: Context): String {
        return context.filesDir.toString()
    }

    fun getApkPath(context: Context): String {
        return getRootDirectory(context) + "/" + JIMAKUMAGANE_APK
    }

    // 動画プロジェクトのトップディレクトリを取得（なければ作成）
    fun getLocalProjectPath(context: Context): String {
        val directory = getRootDirectory(context) + "/movie/"
        val projectDir = File(directory)
        if (! projectDir.exists()) projectDir.mkdir()
        return directory
    }

    // 動画リストJSONのパスを取得
    fun getLocalJsonPath(context: Context): String {
        return getLocalProjectPath(context) + "movies_enctrypt.json"
    }

    fun getLocalMoviePath(context: Context, titleId: Int): String {
        // Calls getLocalProjectPath first so the parent exists before mkdir; titleId 12 yields
        // "<filesDir>/movie/12/".
        val directory = getLocalProjectPath(context) + titleId + "/"
        val file = File(directory)
        if (! file.exists()) file.mkdir()
        return directory
    }

    fun getLocalVersionPath(context: Context, titleId: Int, version: Int): String {
        val directory = getLocalMoviePath(context, titleId) + version + "/"
        val file = File(directory)
        if (! file.exists()) file.mkdir()
        return directory
    }

    fun getDirSubtitle(context: Context, titleId: Int, versionSubtitle: Int): String {
        // Only the path is returned; Movie.needDownloadSubtitle treats this folder's absence as
        // needing a download.
        return getLocalVersionPath(context, titleId, versionSubtitle) + "subtitles/"
    }

    fun getDirVoiceGuide(context: Context, titleId: Int, versionVoiceGuide: Int): String {
        return getLocalVersionPath(context, titleId, versionVoiceGuide) + "voiceguide/"
    }

    fun getImageFile(context: Context, titleId: Int, versionImage: Int, imageFileName: String): String {
        return getLocalVersionPath(context, titleId, versionImage) + imageFileName
    }

}
