/*
 * Maps a subtitle-or-dub entry, Jimakumegane, to and from a JSON object with the keys "name" and
 * "theater_id". The JSON key theater_id becomes the Kotlin property theaterId in both directions.
 * Reading collects both values while streaming through the object, skips any key it does not know,
 * and builds the object once the object has ended. Writing emits "name" first and then
 * "theater_id".
 */
package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JimakumeganeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Jimakumegane>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "theater_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "theaterId")

  override fun fromJson(reader: JsonReader): Jimakumegane {
    reader.beginObject()
    var name: String? = null
    var theaterId: Int? = null
    while (reader.hasNext()) {
      // Index 0 means "name" and index 1 means "theater_id", following the order given in options.
      // An explicit JSON null for either key throws at once instead of leaving the field unset.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> theaterId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("theaterId",
            "theater_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null, which throws missingProperty. For
    // example, {"name": "x"} throws for theater_id even when the object has unknown extra keys.
    return Jimakumegane(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        theaterId = theaterId ?: throw Util.missingProperty("theaterId", "theater_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Jimakumegane?) {
    // Writing a null Jimakumegane throws NullPointerException.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("theater_id")
    intAdapter.toJson(writer, value_.theaterId)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Jimakumegane").append(')')
    }
}
