/*
 * Reads and writes Theater objects as JSON objects with the keys id, name, lat and lng. fromJson
 * fills nullable locals as keys arrive in any order, skips unknown keys, and builds the Theater
 * only after the object ends. A key given as null throws at once, and a key never seen throws when
 * the Theater is built. If a key repeats, its last value wins. toJson writes all four keys in a
 * fixed order and rejects a null Theater.
 */
package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * class Theater (
 *   @Json(name = "id") val theaterId : Int,
 *   @Json(name = "name") val theaterName : String,
 *   @Json(name = "lat") val lat : Double,
 *   @Json(name = "lng") val lng : Double
 * )
 * ```
 */
@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantVisibilityModifier", "LocalVariableName",
    "RedundantSemicolon", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "SpellCheckingInspection")
public class TheaterJsonAdapter(moshi: Moshi) : JsonAdapter<Theater>() {
  /**
   * Key table for selectName: id, name, lat and lng map to 0 to 3 in this order, which the when
   * branches rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "lat", "lng")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "theaterId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "theaterName")

  /**
   * One Double adapter serves both lat and lng.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "lat")

  public override fun fromJson(reader: JsonReader): Theater {
    var theaterId: Int? = null
    var theaterName: String? = null
    var lat: Double? = null
    var lng: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the index of the matched key, or -1 for a key not in options.
      when (reader.selectName(options)) {
        0 -> theaterId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("theaterId", "id",
            reader)
        1 -> theaterName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("theaterName",
            "name", reader)
        2 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        3 -> lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field still null here means its key never appeared, so a missing-property error naming it
    // is thrown.
    return Theater(
        theaterId = theaterId ?: throw Util.missingProperty("theaterId", "id", reader),
        theaterName = theaterName ?: throw Util.missingProperty("theaterName", "name", reader),
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Theater?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.theaterId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.theaterName)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }

  /**
   * 29 is the exact length of GeneratedJsonAdapter(Theater).
   */
  public override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Theater").append(')')
  }
}
