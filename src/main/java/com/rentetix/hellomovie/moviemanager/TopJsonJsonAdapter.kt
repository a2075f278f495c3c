/*
 * Converts between JSON objects and TopJson using Moshi's streaming reader and writer. Reading
 * matches each key against a fixed option table and passes the value to a sub-adapter for its
 * type. The object is built only after the whole JSON object is consumed, so required keys are
 * checked at the end. Writing emits all nine keys in a fixed order through the same sub-adapters.
 */
package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TopJsonJsonAdapter(moshi: Moshi) : JsonAdapter<TopJson>() {
  /**
   * fromJson's branches 0 to 8 depend on this index order, so inserting or reordering a name
   * shifts every branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("googleplay", "major_android",
      "updated", "version", "langs", "movies", "glass_list", "blacklist", "theaters")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "googleplay")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "major")

  /**
   * The "updated" and "version" keys share this adapter, and listOfStringAdapter is shared by
   * "glass_list" and "blacklist".
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timeUpdateJson")

  private val listOfLanguageAdapter: JsonAdapter<List<Language>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Language::class.java), emptySet(),
      "language")

  private val listOfjsonMovieAdapter: JsonAdapter<List<jsonMovie>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, jsonMovie::class.java),
      emptySet(), "movies")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "glasses")

  private val listOfTheaterAdapter: JsonAdapter<List<Theater>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Theater::class.java), emptySet(),
      "theaters")

  override fun fromJson(reader: JsonReader): TopJson {
    // Each slot stays null until its key is seen, which is how the end of fromJson tells a missing
    // key from a present one; a repeated key overwrites the earlier value.
    var googleplay: String? = null
    var major: Int? = null
    var timeUpdateJson: Long? = null
    var versionJson: Long? = null
    var language: List<Language>? = null
    var movies: List<jsonMovie>? = null
    var glasses: List<String>? = null
    var blacklist: List<String>? = null
    var theaters: List<Theater>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // googleplay is the only key that may be JSON null; it also stays null when absent.
        0 -> googleplay = nullableStringAdapter.fromJson(reader)
        // An explicit null for a required key fails here with a JsonDataException that names the
        // property and the JSON key.
        1 -> major = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("major",
            "major_android", reader)
        2 -> timeUpdateJson = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeUpdateJson",
            "updated", reader)
        3 -> versionJson = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionJson",
            "version", reader)
        4 -> language = listOfLanguageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "langs", reader)
        5 -> movies = listOfjsonMovieAdapter.fromJson(reader) ?: throw Util.unexpectedNull("movies",
            "movies", reader)
        6 -> glasses = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("glasses",
            "glass_list", reader)
        7 -> blacklist = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blacklist",
            "blacklist", reader)
        // theaters is optional, but a null value still throws here; only an absent key falls back
        // to an empty list below.
        8 -> theaters = listOfTheaterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("theaters",
            "theaters", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so input {"major_android":3} fails on "updated"
    // first.
    return TopJson(
        googleplay = googleplay,
        major = major ?: throw Util.missingProperty("major", "major_android", reader),
        timeUpdateJson = timeUpdateJson ?: throw Util.missingProperty("timeUpdateJson", "updated",
            reader),
        versionJson = versionJson ?: throw Util.missingProperty("versionJson", "version", reader),
        language = language ?: throw Util.missingProperty("language", "langs", reader),
        movies = movies ?: throw Util.missingProperty("movies", "movies", reader),
        glasses = glasses ?: throw Util.missingProperty("glasses", "glass_list", reader),
        blacklist = blacklist ?: throw Util.missingProperty("blacklist", "blacklist", reader),
        theaters = theaters ?: emptyList()
    )
  }

  override fun toJson(writer: JsonWriter, value_: TopJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys go out in the same order as the options table; googleplay is passed through even when
    // null.
    writer.name("googleplay")
    nullableStringAdapter.toJson(writer, value_.googleplay)
    writer.name("major_android")
    intAdapter.toJson(writer, value_.major)
    writer.name("updated")
    longAdapter.toJson(writer, value_.timeUpdateJson)
    writer.name("version")
    longAdapter.toJson(writer, value_.versionJson)
    writer.name("langs")
    listOfLanguageAdapter.toJson(writer, value_.language)
    writer.name("movies")
    listOfjsonMovieAdapter.toJson(writer, value_.movies)
    writer.name("glass_list")
    listOfStringAdapter.toJson(writer, value_.glasses)
    writer.name("blacklist")
    listOfStringAdapter.toJson(writer, value_.blacklist)
    writer.name("theaters")
    listOfTheaterAdapter.toJson(writer, value_.theaters)
    writer.endObject()
  }

  /**
   * Capacity 29 is the exact result length: 21 for the prefix, 7 for TopJson and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("TopJson").append(')')
    }
}
