package com.rentetix.hellomovie.moviemanager

import android.content.Context
import kotlin.concurrent.thread

/**
 * 字幕 ZIP ダウンロードの進捗・完了・エラーを受け取るコールバック実装。
 *
 * AWS S3 からの字幕 ZIP ダウンロード中の状態変化をハンドリングし、
 * ダウンロード完了後はバックグラウンドスレッドで解凍処理を実行する。
 */
internal class SubtitleDownloadCallback(
    /** ユーザー入力の解凍パスワード */
    private val pincode: String,
    private val context: Context,
    private val titleId: Int,
    private val movie: Movie,
    /** 呼び出し元の完了通知先コールバック */
    private val callback: DownloadCallback
) : DownloadCallback {

    /**
     * ZIP ダウンロード成功時コールバック。
     *
     * 解凍処理を [thread] を使ってバックグラウンドスレッドで実行し、
     * 解凍完了後に [DownloadCallback.downloadSuccess] を呼ぶ。
     *
     * @param requestId リクエストID
     * @param filepath ダウンロードした ZIP ファイルのパス
     */
    override fun downloadSuccess(requestId: Int, filepath: String) {
        // Unzipping runs on a new thread so the downloader's callback returns at once. The
        // caller's downloadSuccess comes later from SubtitleUnzipTask and carries the subtitle
        // directory, not this ZIP path.
        thread(
            block = SubtitleUnzipTask(
                filepath,
                pincode,
                context,
                titleId,
                movie,
                callback,
                requestId
            )
        )
    }

    /**
     * ダウンロードエラー時コールバック。
     *
     * @param requestId リクエストID
     * @param status エラーステータス
     * @param errMsg エラーメッセージ
     */
    override fun downloadError(requestId: Int, status: Int, errMsg: String?) {
        // Forwarded on whatever thread the downloader calls back on; unlike the voice guide
        // callback, this is not posted to the UI thread.
        callback.downloadError(requestId, status, errMsg)
    }

    /**
     * ダウンロード進捗通知コールバック。
     *
     * @param requestId リクエストID
     * @param completeCount 完了済みバイト数
     * @param totalCount 合計バイト数
     */
    override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {
        // Progress is forwarded unchanged, also on the downloader's thread.
        callback.downloadProgress(requestId, completeCount, totalCount)
    }
}
