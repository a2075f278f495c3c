package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//ジャンル
@JsonClass(generateAdapter = true)
data class GenreJson (
    //ジャンルID
    @Json(name = "id") val genreId: Int,

    //ジャンル名
    @Json(name = "name") val genreName : String
)
