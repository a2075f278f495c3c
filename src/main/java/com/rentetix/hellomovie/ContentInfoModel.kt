package com.rentetix.hellomovie

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each field falls back to 0.0 when its key is absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class ContentInfoModel(
    @Json(name = "totalTime")
    val totalTime: Double = 0.0,

    @Json(name = "contactTime")
    val contactTime: Double = 0.0
)
