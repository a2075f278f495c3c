/*
 * Maps one movie record from JSON into an immutable Kotlin value, using a Moshi adapter generated
 * at compile time. Each property reads the snake_case key named in its @Json annotation, and the
 * key can differ from the property name, as movie_show does for timeMovieShow. Keys from title_id
 * through glass_flag have no defaults; the trailing keys fall back to their declared defaults when
 * absent.
 */
package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With the generated adapter, a missing key or a JSON null for any property without a default
 * makes parsing fail with JsonDataException. An absent recog_timeout yields 1800, and an absent
 * external_bucket yields "original".
 */
@JsonClass(generateAdapter = true)
data class jsonMovie(
    @Json(name = "title_id") val titleId: Int,
    @Json(name = "name") val name: String,
    @Json(name = "lang_name") val langName: String,
    @Json(name = "lang_locale") val langLocale: String,
    @Json(name = "lang_id") val langId: Int,
    @Json(name = "furigana_android") val furigana: String,
    @Json(name = "search_word") val searchWord: String,
    @Json(name = "contenttype") val contentType: Int,
    @Json(name = "movie_show") val timeMovieShow: Long,
    @Json(name = "movie_start") val timeMovieStart: Long,
    @Json(name = "movie_end") val timeMovieEnd: Long,
    @Json(name = "genres") val genres: List<GenreJson>,
    @Json(name = "status_info") val statusInfo: Int,
    @Json(name = "image_filename") val imageFileName: String,
    @Json(name = "subtitle_version") val versionSubtitle: Int,
    @Json(name = "subtitle_pre_version") val versionSubtitlePre: Int,
    @Json(name = "voiceguide_version") val versionVoiceGuide: Int,
    @Json(name = "voiceguide_pre_version") val versionVoiceGuidePre: Int,
    @Json(name = "image_version") val versionImage: Int,
    @Json(name = "glass_flag") val flagGlass: Boolean,

    // 以下は JSON に無い場合、既定値を使う
    @Json(name = "gps_flag") val flagGps: Boolean = false,

    @Json(name = "commentary_flag") val flagCommentary: Boolean = false,

    @Json(name = "token") val token: Int = 0,

    @Json(name = "external_bucket") val externalBucket: String = "original",

    @Json(name = "recog_timeout") val recogTimeout: Int = 1800,

    // type2判定設定
    @Json(name = "type2_threshold") val type2Threshold: Int = 0,
    @Json(name = "type2_patterns") val type2Patterns: Int = 0
)
