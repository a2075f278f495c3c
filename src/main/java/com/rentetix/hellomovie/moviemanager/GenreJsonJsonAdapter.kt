/*
 * Converts between GenreJson and a JSON object with the keys "id" and "name", for use with Moshi.
 * fromJson reads the object's members one at a time, matches each name against a fixed options
 * table, and builds the data class only after the closing brace. toJson writes the two members
 * back in the same order. Both directions share one Int adapter and one String adapter, looked up
 * from the Moshi instance when the adapter is built.
 */
package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenreJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenreJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "genreId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "genreName")

  override fun fromJson(reader: JsonReader): GenreJson {
    reader.beginObject()
    var genreId: Int? = null
    var genreName: String? = null
    while (reader.hasNext()) {
      // selectName returns the position of the key in options (0 for "id", 1 for "name") or -1 for
      // any other key. If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> genreId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genreId", "id",
            reader)
        1 -> genreName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genreName",
            "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required-field check runs only after the whole object has been read. So {"id": 3} fails
    // here with missingProperty for "name", while {"id": null} has already failed inside the loop
    // with unexpectedNull.
    return GenreJson(
        genreId = genreId ?: throw Util.missingProperty("genreId", "id", reader),
        genreName = genreName ?: throw Util.missingProperty("genreName", "name", reader)
    )
  }

  /**
   * Null is rejected rather than written as a JSON null, so callers that need nullable output must
   * go through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: GenreJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.genreId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.genreName)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GenreJson").append(')')
    }
}
