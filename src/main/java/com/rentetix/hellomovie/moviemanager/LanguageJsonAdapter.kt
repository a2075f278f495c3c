/*
 * Reads and writes Language as a JSON object with three required keys: "lang_name", "lang_locale"
 * and "lang_id". One String adapter serves both text fields and one Int adapter serves the id.
 * Parsing walks the object member by member, keeps each recognised value in a nullable local,
 * throws away unknown members, and checks that all three are present only after endObject.
 * Serialising writes the keys in the same fixed order that options lists them.
 */
package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LanguageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Language>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lang_name",
      "lang_locale", "lang_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "langName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "langId")

  override fun fromJson(reader: JsonReader): Language {
    reader.beginObject()
    var langName: String? = null
    var langLocale: String? = null
    var langId: Int? = null
    while (reader.hasNext()) {
      // Both string keys go through the same stringAdapter. Only the options index, where 0 is
      // lang_name, 1 is lang_locale and 2 is lang_id, decides which local receives the value.
      when (reader.selectName(options)) {
        0 -> langName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("langName",
            "lang_name", reader)
        1 -> langLocale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("langLocale",
            "lang_locale", reader)
        2 -> langId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("langId", "lang_id",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each of the three checks throws missingProperty naming both the Kotlin property and the JSON
    // key. For example, an object that lacks "lang_locale" reports langLocale/lang_locale.
    return Language(
        langName = langName ?: throw Util.missingProperty("langName", "lang_name", reader),
        langLocale = langLocale ?: throw Util.missingProperty("langLocale", "lang_locale", reader),
        langId = langId ?: throw Util.missingProperty("langId", "lang_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Language?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is lang_name, lang_locale, lang_id, no matter what order the keys were read in.
    writer.beginObject()
    writer.name("lang_name")
    stringAdapter.toJson(writer, value_.langName)
    writer.name("lang_locale")
    stringAdapter.toJson(writer, value_.langLocale)
    writer.name("lang_id")
    intAdapter.toJson(writer, value_.langId)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Language").append(')')
    }
}
