package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import kotlin.concurrent.thread

/**
 * 音声ガイド ZIP ダウンロードの進捗・完了・エラーを受け取るコールバック実装。
 *
 * AWS S3 からの音声ガイド ZIP ダウンロード中の状態変化をハンドリングし、
 * ダウンロード完了後はバックグラウンドスレッドで解凍処理を実行する。
 * エラー発生時は [ThreadUtils] を使って UI スレッドにエラーを通知する。
 */
internal class VoiceGuideDownloadCallback(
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
        // caller's downloadSuccess comes later from VoiceGuideUnzipTask and carries the voice
        // guide directory, not this ZIP path.
        thread(
            block = VoiceGuideUnzipTask(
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
        // Unlike the subtitle callback, download errors are posted to the UI thread. Progress
        // below is not, so the caller's two methods can run on different threads.
        notifyDownloadError(callback, requestId, status, errMsg)
    }

    /**
     * ダウンロード進捗通知コールバック。
     *
     * @param requestId リクエストID
     * @param completeCount 完了済みバイト数
     * @param totalCount 合計バイト数
     */
    override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {
        // Forwarded unchanged on the downloader's thread, so the receiver may be called off the UI
        // thread.
        callback.downloadProgress(requestId, completeCount, totalCount)
    }

    companion object {
        /**
         * ダウンロードエラー通知を UI スレッドで実行する。
         *
         * [ThreadUtils] を使って UI スレッドに切り替え、[DownloadCallback.downloadError] を呼ぶ。
         *
         * @param callback 通知先コールバック
         * @param requestId リクエストID
         * @param status エラーステータス
         * @param errMsg エラーメッセージ
         */
        private fun notifyDownloadError(
            callback: DownloadCallback,
            requestId: Int,
            status: Int,
            errMsg: String?
        ) {
            // Because the call is posted, this method returns before the caller's downloadError
            // runs.
            ThreadUtils.runOnUiThread(Runnable {
                callback.downloadError(
                    requestId,
                    status,
                    errMsg
                )
            })
        }
    }
}
