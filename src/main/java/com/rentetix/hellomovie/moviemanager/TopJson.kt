/*
 * Models one top-level JSON object whose keys, such as "major_android" and "glass_list", map to
 * differently named Kotlin properties, and Moshi reads and writes it through TopJsonJsonAdapter.
 */
package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only googleplay may be null, and only theaters may be left out of the input.
 */
@JsonClass(generateAdapter = true)
data class TopJson(
    @Json(name = "googleplay")
    val googleplay: String?,
    @Json(name = "major_android")
    val major: Int,
    @Json(name = "updated")
    val timeUpdateJson: Long,
    @Json(name = "version")
    val versionJson: Long,
    @Json(name = "langs")
    val language: List<Language>,
    @Json(name = "movies")
    val movies: List<jsonMovie>,
    @Json(name = "glass_list")
    val glasses: List<String>,
    @Json(name = "blacklist")
    val blacklist: List<String>,
    @Json(name = "theaters")
    val theaters: List<Theater> = emptyList()
)
