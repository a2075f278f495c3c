package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//言語
@JsonClass(generateAdapter = true)
data class Language (
    @Json(name = "lang_name")
    val langName : String, //言語名

    @Json(name = "lang_locale")
    val langLocale : String, //言語

    @Json(name = "lang_id")
    val langId : Int//言語id
)
