/*
 * Converts between JSON objects and jsonMovie values with Moshi, reading and writing 27 keys.
 * fromJson matches each key by its position in a fixed name table and hands the value to one of
 * five shared per-type adapters. It records in a bit mask which of the seven defaulted keys
 * (indices 20 to 26) arrived, then builds the object either through the primary constructor, when
 * all of them arrived, or through a reflected defaults constructor otherwise. toJson writes every
 * key back in the same order. The only mutable state is the lazily cached constructor reference.
 */
package com.rentetix.hellomovie.moviemanager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The adapters below are requested from the given Moshi once, when this object is built, so that
 * Moshi must be able to supply adapters for Int, String, Long, Boolean and List<GenreJson>.
 */
class jsonMovieJsonAdapter(moshi: Moshi) : JsonAdapter<jsonMovie>() {
    /**
     * selectName returns a key's position in this table, and the when branches in fromJson switch
     * on that position. Reordering or inserting names therefore needs the branches renumbered, and
     * positions 20 to 26 double as the mask bits cleared for the defaulted keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title_id", "name", "lang_name",
            "lang_locale", "lang_id", "furigana_android", "search_word", "contenttype",
            "movie_show", "movie_start", "movie_end", "genres", "status_info", "image_filename",
            "subtitle_version", "subtitle_pre_version", "voiceguide_version",
            "voiceguide_pre_version", "image_version", "glass_flag", "gps_flag",
            "commentary_flag", "token", "external_bucket", "recog_timeout", "type2_threshold", "type2_patterns")

    /**
     * Shared by all thirteen Int fields for both reading and writing; the primitive int class is
     * requested so numbers bind to Kotlin Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            kotlin.collections.emptySet(), "titleId")

    /**
     * Shared by the seven String fields, external_bucket included.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "name")

    /**
     * Reads and writes the three values movie_show, movie_start and movie_end as Long, so numbers
     * outside the Int range still fit.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            kotlin.collections.emptySet(), "timeMovieShow")

    /**
     * The parameterized List<GenreJson> type makes Moshi resolve an element adapter for GenreJson,
     * so each entry of the genres array is decoded by that adapter.
     */
    private val listOfGenreJsonAdapter: JsonAdapter<List<GenreJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GenreJson::class.java), kotlin.collections.emptySet(), "genres")

    /**
     * Shared by glass_flag, gps_flag and commentary_flag.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
            kotlin.collections.emptySet(), "flagGlass")

    @Volatile
    private var constructorRef: Constructor<jsonMovie>? = null

    /**
     * The capacity 31 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 9 for "jsonMovie" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("jsonMovie").append(')')
    }

    /**
     * Reads exactly one JSON object. It throws on a JSON null for any key, or on a missing key
     * among the twenty without defaults. Unknown keys are ignored, and a repeated key keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): jsonMovie {
        // These locals start null so that, after the loop, null means the key never appeared; the
        // missingProperty checks turn that into an error for the required fields at positions 0 to
        // 19.
        var titleId: Int? = null
        var name: String? = null
        var langName: String? = null
        var langLocale: String? = null
        var langId: Int? = null
        var furigana: String? = null
        var searchWord: String? = null
        var contentType: Int? = null
        var timeMovieShow: Long? = null
        var timeMovieStart: Long? = null
        var timeMovieEnd: Long? = null
        var genres: List<GenreJson>? = null
        var statusInfo: Int? = null
        var imageFileName: String? = null
        var versionSubtitle: Int? = null
        var versionSubtitlePre: Int? = null
        var versionVoiceGuide: Int? = null
        var versionVoiceGuidePre: Int? = null
        var versionImage: Int? = null
        var flagGlass: Boolean? = null
        // These starting values never decide the result for an absent key, because an absent
        // defaulted key leaves its mask bit set and the defaults constructor then uses the
        // declared default for that argument.
        var flagGps: Boolean? = false
        var flagCommentary: Boolean? = false
        var token: Int? = 0
        var externalBucket: String? = null
        var recogTimeout: Int? = 0
        var type2Threshold: Int? = 0
        var type2Patterns: Int? = 0
        // All 32 bits start set, and reading a defaulted key clears the bit with that key's
        // position. A repeated key clears an already cleared bit, so duplicates leave the mask
        // unchanged.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Matched names return their index in options; any name not in the table returns -1.
            when (reader.selectName(options)) {
                // A JSON null is rejected here for every key through Util.unexpectedNull, which
                // names both the property and the JSON key. For defaulted keys too, an explicit
                // null is an error and never falls back to the default.
                0 -> titleId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "titleId", "title_id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                2 -> langName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "langName", "lang_name", reader)
                3 -> langLocale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "langLocale", "lang_locale", reader)
                4 -> langId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("langId",
                        "lang_id", reader)
                5 -> furigana = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "furigana", "furigana_android", reader)
                6 -> searchWord = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "searchWord", "search_word", reader)
                7 -> contentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentType", "contenttype", reader)
                8 -> timeMovieShow = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeMovieShow", "movie_show", reader)
                9 -> timeMovieStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeMovieStart", "movie_start", reader)
                10 -> timeMovieEnd = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeMovieEnd", "movie_end", reader)
                // An empty array is accepted and gives an empty list; only null or absence fails.
                11 -> genres = listOfGenreJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "genres", "genres", reader)
                12 -> statusInfo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "statusInfo", "status_info", reader)
                13 -> imageFileName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("imageFileName", "image_filename", reader)
                14 -> versionSubtitle = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("versionSubtitle", "subtitle_version", reader)
                15 -> versionSubtitlePre = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("versionSubtitlePre", "subtitle_pre_version",
                                reader)
                16 -> versionVoiceGuide = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("versionVoiceGuide", "voiceguide_version",
                                reader)
                17 -> versionVoiceGuidePre = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("versionVoiceGuidePre",
                                "voiceguide_pre_version", reader)
                18 -> versionImage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "versionImage", "image_version", reader)
                // glass_flag is the last required key. Unlike gps_flag and commentary_flag it has
                // no mask bit, so omitting it always ends in missingProperty.
                19 -> flagGlass = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "flagGlass", "glass_flag", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also discards any nested object or array under the unknown key,
                    // keeping the reader aligned on the next name.
                    reader.skipValue()
                }
                // Position 20 pairs with bit 20, and the same pairing holds through 26. A new
                // defaulted key would need the next bit and a matching change to the check
                // constant after the loop.
                20 -> {
                    flagGps = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flagGps",
                            "gps_flag", reader)
                    // $mask = $mask and (1 shl 20).inv()
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    flagCommentary = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "flagCommentary", "commentary_flag", reader)
                    // $mask = $mask and (1 shl 21).inv()
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    token = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
                            reader)
                    // $mask = $mask and (1 shl 22).inv()
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    externalBucket = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "externalBucket", "external_bucket", reader)
                    // $mask = $mask and (1 shl 23).inv()
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    recogTimeout = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "recogTimeout", "recog_timeout", reader)
                    // $mask = $mask and (1 shl 24).inv()
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    type2Threshold = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type2Threshold", "type2_threshold", reader)
                    // $mask = $mask and (1 shl 25).inv()
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    type2Patterns = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type2Patterns", "type2_patterns", reader)
                    // $mask = $mask and (1 shl 26).inv()
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
            }
        }
        // Consumes the closing brace so that a caller reading an enclosing array or object
        // continues from the right place.
        reader.endObject()
        // Every property with a default value was present, so the primary constructor can be used.
        if (mask0 == 0xf80fffff.toInt()) {
            // 0xf80fffff is -1 with bits 20 to 26 cleared, so equality means all seven defaulted
            // keys were read. For example, a payload lacking only token leaves bit 22 set, giving
            // 0xf84fffff, and the defaults path below runs instead. On this branch each of those
            // seven locals was assigned a non-null value, so the casts succeed.
            return jsonMovie(titleId ?: throw Util.missingProperty("titleId", "title_id", reader) ,
                    name ?: throw Util.missingProperty("name", "name", reader) , langName
                    ?: throw Util.missingProperty("langName", "lang_name", reader), langLocale
                    ?: throw Util.missingProperty("langLocale", "lang_locale", reader), langId
                    ?: throw Util.missingProperty("langId", "lang_id", reader), furigana
                    ?: throw Util.missingProperty("furigana", "furigana_android", reader), searchWord
                    ?: throw Util.missingProperty("searchWord", "search_word", reader), contentType
                    ?: throw Util.missingProperty("contentType", "contenttype", reader) ,
                    timeMovieShow ?: throw Util.missingProperty("timeMovieShow", "movie_show", reader) ,
                    timeMovieStart ?: throw Util.missingProperty("timeMovieStart", "movie_start", reader), timeMovieEnd
                    ?: throw Util.missingProperty("timeMovieEnd", "movie_end", reader), genres
                    ?: throw Util.missingProperty("genres", "genres", reader), statusInfo
                    ?: throw Util.missingProperty("statusInfo", "status_info", reader), imageFileName
                    ?: throw Util.missingProperty("imageFileName", "image_filename", reader),
                    versionSubtitle ?: throw Util.missingProperty("versionSubtitle",
                            "subtitle_version", reader), versionSubtitlePre
                    ?: throw Util.missingProperty("versionSubtitlePre", "subtitle_pre_version", reader),
                    versionVoiceGuide ?: throw Util.missingProperty("versionVoiceGuide",
                            "voiceguide_version", reader), versionVoiceGuidePre
                    ?: throw Util.missingProperty("versionVoiceGuidePre", "voiceguide_pre_version",
                            reader), versionImage ?: throw Util.missingProperty("versionImage",
                            "image_version", reader), flagGlass ?: throw Util.missingProperty(
                    "flagGlass", "glass_flag", reader), flagGps as Boolean, flagCommentary as Boolean,
                    token as Int, externalBucket as String, recogTimeout as Int, type2Threshold as Int,
                    type2Patterns as Int)
        }
        // The synthetic defaults constructor fills in the properties that were absent.
        val localConstructor: Constructor<jsonMovie> = constructorRef
                ?: jsonMovie::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType!!,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType!!, String::class.java, String::class.java,
                Int::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!,
                Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!,
                List::class.java, Int::class.javaPrimitiveType!!, String::class.java,
                Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
                Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, String::class.java, Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }

        // Required keys are checked just as on the direct path. mask0 goes to the constructor so
        // that arguments whose bits are still set are replaced by their declared defaults, and the
        // trailing null fills the marker parameter. Exceptions thrown inside the constructor reach
        // the caller wrapped by reflection.
        return localConstructor.newInstance(titleId ?: throw Util.missingProperty("titleId", "title_id", reader), name
                ?: throw Util.missingProperty("name", "name", reader), langName
                ?: throw Util.missingProperty("langName", "lang_name", reader), langLocale
                ?: throw Util.missingProperty("langLocale", "lang_locale", reader), langId
                ?: throw Util.missingProperty("langId", "lang_id", reader), furigana
                ?: throw Util.missingProperty("furigana", "furigana_android", reader), searchWord
                ?: throw Util.missingProperty("searchWord", "search_word", reader), contentType
                ?: throw Util.missingProperty("contentType", "contenttype", reader),
                timeMovieShow ?: throw Util.missingProperty("timeMovieShow", "movie_show", reader),
                timeMovieStart ?: throw Util.missingProperty("timeMovieStart", "movie_start", reader),
                timeMovieEnd ?: throw Util.missingProperty("timeMovieEnd", "movie_end", reader),
                genres ?: throw Util.missingProperty("genres", "genres", reader), statusInfo
                ?: throw Util.missingProperty("statusInfo", "status_info", reader),
                imageFileName ?: throw Util.missingProperty("imageFileName", "image_filename", reader),
                versionSubtitle ?: throw Util.missingProperty("versionSubtitle",
                        "subtitle_version", reader), versionSubtitlePre
                ?: throw Util.missingProperty("versionSubtitlePre", "subtitle_pre_version", reader),
                versionVoiceGuide ?: throw Util.missingProperty("versionVoiceGuide",
                        "voiceguide_version", reader), versionVoiceGuidePre
                ?: throw Util.missingProperty("versionVoiceGuidePre", "voiceguide_pre_version",
                        reader), versionImage ?: throw Util.missingProperty("versionImage",
                        "image_version", reader), flagGlass ?: throw Util.missingProperty(
                "flagGlass", "glass_flag", reader), flagGps as Boolean, flagCommentary as Boolean,
                token as Int, externalBucket, recogTimeout as Int,
                type2Threshold as Int, type2Patterns as Int,
                mask0, null)
    }

    /**
     * Writes all 27 keys every time, in table order and with the same names fromJson accepts, so
     * the output reads back through fromJson. Defaulted values are written out, not omitted.
     */
    override fun toJson(writer: JsonWriter, value_: jsonMovie?) {
        // A null value is not written as JSON null. It throws instead, and callers that need null
        // support must wrap this adapter with nullSafe.
        if (value_ != null) {
            writer.beginObject()
            writer.name("title_id")
            intAdapter.toJson(writer, value_.titleId)
            writer.name("name")
            stringAdapter.toJson(writer, value_.name)
            writer.name("lang_name")
            stringAdapter.toJson(writer, value_.langName)
            writer.name("lang_locale")
            stringAdapter.toJson(writer, value_.langLocale)
            writer.name("lang_id")
            intAdapter.toJson(writer, value_.langId)
            writer.name("furigana_android")
            stringAdapter.toJson(writer, value_.furigana)
            writer.name("search_word")
            stringAdapter.toJson(writer, value_.searchWord)
            writer.name("contenttype")
            intAdapter.toJson(writer, value_.contentType)
            writer.name("movie_show")
            longAdapter.toJson(writer, value_.timeMovieShow)
            writer.name("movie_start")
            longAdapter.toJson(writer, value_.timeMovieStart)
            writer.name("movie_end")
            longAdapter.toJson(writer, value_.timeMovieEnd)
            writer.name("genres")
            listOfGenreJsonAdapter.toJson(writer, value_.genres)
            writer.name("status_info")
            intAdapter.toJson(writer, value_.statusInfo)
            writer.name("image_filename")
            stringAdapter.toJson(writer, value_.imageFileName)
            writer.name("subtitle_version")
            intAdapter.toJson(writer, value_.versionSubtitle)
            writer.name("subtitle_pre_version")
            intAdapter.toJson(writer, value_.versionSubtitlePre)
            writer.name("voiceguide_version")
            intAdapter.toJson(writer, value_.versionVoiceGuide)
            writer.name("voiceguide_pre_version")
            intAdapter.toJson(writer, value_.versionVoiceGuidePre)
            writer.name("image_version")
            intAdapter.toJson(writer, value_.versionImage)
            writer.name("glass_flag")
            booleanAdapter.toJson(writer, value_.flagGlass)
            writer.name("gps_flag")
            booleanAdapter.toJson(writer, value_.flagGps)
            writer.name("commentary_flag")
            booleanAdapter.toJson(writer, value_.flagCommentary)
            writer.name("token")
            intAdapter.toJson(writer, value_.token)
            writer.name("external_bucket")
            stringAdapter.toJson(writer, value_.externalBucket)
            writer.name("recog_timeout")
            intAdapter.toJson(writer, value_.recogTimeout)
            writer.name("type2_threshold")
            intAdapter.toJson(writer, value_.type2Threshold)
            writer.name("type2_patterns")
            intAdapter.toJson(writer, value_.type2Patterns)
            writer.endObject()
        } else {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }
}
