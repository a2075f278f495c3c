/*
 * A theater's id, name and coordinates, read by Moshi from the JSON keys id, name, lat and lng.
 */
package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Theater(
    @Json(name = "id") val theaterId: Int,
    @Json(name = "name") val theaterName: String,
    @Json(name = "lat") val lat: Double,
    @Json(name = "lng") val lng: Double
)
