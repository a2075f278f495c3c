package com.rentetix.hellomovie.moviemanager

import android.content.Context
import android.graphics.BitmapFactory
import android.preference.PreferenceManager
import java.io.File

/**
 * 動画リソース情報を管理するクラスです。<br>
 * @param titleId 動画タイトルID
 * @param name 動画タイトル名（日本語）
 * @param langName 動画タイトル名（翻訳）
 * @param langLocale 動画のベース言語
 * @param furigana 動画タイトルのふりがな（ひらがなのみ）
 * @param searchWord 動画タイトルのキーワード（検索用）
 * @param contentType コンテンツの種類（字幕、音声ガイドなど）のフラグ
 * @param imageFileName 動画に対応した画像ファイルの名前
 * @param imageFilePath 動画に対応した画像の、デバイスの保存場所
 * @param timeMovieShow 動画表示の制限
 * @param timeMovieStart 動画開始時間の設定
 * @param timeMovieEnd 動画終了時間の設定
 * @param genres ジャンルリスト（アニメなど）
 * @param versionSubtitle 字幕バージョン
 * @param versionVoiceGuide 音声ガイドバージョン
 * @param versionImage 画像バージョン
 * @param flagGlass スマートグラス使用の有無
 * @param flagGps GPS機能使用の有無
 * @param flagCommentary 解説付きの有無
 */
data class Movie (
    val titleId: Int,
    val name: String,
    val langName: String,
    val langLocale: String,
    val furigana: String,
    val searchWord: String,
    val contentType: ContentType,
    val imageFileName: String,
    val imageFilePath: String,
    val timeMovieShow: Long,
    val timeMovieStart: Long,
    val timeMovieEnd: Long,
    val genres: List<Genre>,
    val versionSubtitle: Int,
    val versionVoiceGuide: Int,
    val versionImage: Int,
    var statusSubtitle: StatusType,
    var statusVoiceGroup: StatusType,
    var flagGlass: Boolean,
    var flagGps: Boolean = false,
    var flagCommentary: Boolean = false,
    val token: Int,
    val externalBucket: String,
    val recogTimeout: Int,
    val type2Threshold: Int,
    val type2Patterns: Int
) {
    // 画像が存在しない、または壊れている（壊れていれば削除する）場合に true
    val needDownloadImage: Boolean
        get() {
            if (File(imageFilePath).exists()) {
                // decodeFile returns null for a file it cannot read as an image, such as a partial
                // download.
                if (BitmapFactory.decodeFile( imageFilePath) != null) {
                    return false
                }
                // The bad file is deleted so the next download writes a fresh copy.
                File(imageFilePath).delete()
            }
            return true
        }

    fun needDownloadSubtitle(context: Context): Boolean {
        // contentType is a bit flag; if the subtitle bit is clear there is nothing to download.
        if ((contentType.rawValue and ContentType.SUBTITLE.rawValue) == 0) {
            return false
        }
        // This call creates the title and version folders even when it only checks. A new
        // versionSubtitle gives a new path, so raising the version causes a new download.
        val fn = LocalMoviePath.getDirSubtitle(context, titleId, versionSubtitle)
        return !File(fn).exists()
    }

    fun needDownloadVoiceGuide(context: Context): Boolean {
        if ((contentType.rawValue and ContentType.VOICE.rawValue) == 0) {
            return false
        }
        val fn = LocalMoviePath.getDirVoiceGuide(context, titleId, versionVoiceGuide)
        return !File(fn).exists()
    }

    fun getKeyfirstDownloadedSubtitle(): String {
        // The key is per title, not per version.
        return "subtitle_downloaded_$titleId"
    }

    fun getKeyfirstDownloadedVoiceGuide(): String {
        return "voiceguide_downloaded_$titleId"
    }

    fun isFirstDownloadedSubtitle(context: Context): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val key = getKeyfirstDownloadedSubtitle()
        // Returns false when the key has never been saved.
        return sp.getBoolean(key, false)
    }

    fun isFirstDownloadedVoiceGuide(context: Context): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val key = getKeyfirstDownloadedVoiceGuide()
        return sp.getBoolean(key, false)
    }
}
