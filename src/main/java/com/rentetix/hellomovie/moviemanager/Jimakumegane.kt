package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//字幕・吹き替え
@JsonClass(generateAdapter = true)
data class Jimakumegane(
    @Json(name="name")
    val name: String, // 字幕or吹き替え

    @Json(name = "theater_id")
    val theaterId: Int // TheaterId
)
