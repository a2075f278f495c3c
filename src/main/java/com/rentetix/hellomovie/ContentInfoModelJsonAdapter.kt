package com.rentetix.hellomovie

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Moshi adapter for ContentInfoModel. Keys are matched by their index in options: 0 is totalTime
 * and 1 is contactTime.
 */
class ContentInfoModelJsonAdapter(moshi: Moshi) : JsonAdapter<ContentInfoModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("totalTime", "contactTime")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "totalTime")
    @Volatile
    private var constructor: Constructor<ContentInfoModel>? = null
    override fun fromJson(reader: JsonReader): ContentInfoModel {
        var totalTime: Double? = 0.0
        var contactTime: Double? = 0.0
        // Bit i is cleared when property i is read. Bits still set tell the defaults constructor
        // to use the Kotlin default. For example, reading only totalTime leaves mask at 0xfffffffe
        // (-2).
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    totalTime = doubleAdapter.fromJson(reader)
                    if (totalTime == null) {
                        // An explicit JSON null is an error. Only an absent key falls back to the
                        // default.
                        throw Util.unexpectedNull("totalTime", "totalTime", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    contactTime = doubleAdapter.fromJson(reader)
                    if (contactTime == null) {
                        throw Util.unexpectedNull("contactTime", "contactTime", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits are cleared, so both keys were present.
        if (mask == 0xfffffffc.toInt()) {
            // Every property was read, so the primary constructor can be used
            return ContentInfoModel(totalTime!!, contactTime!!)
        } else {
            // The reflective defaults constructor is looked up once and cached. If two threads
            // race, both just repeat the lookup.
            val localConstructor: Constructor<ContentInfoModel>? = this.constructor
            val constructor = localConstructor ?: ContentInfoModel::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructor = it
            }
            val instance = constructor.newInstance(totalTime, contactTime, mask, null)
            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value_: ContentInfoModel?) {
        if (value_ == null) {
            // Null values are rejected. Callers must wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("totalTime")
        doubleAdapter.toJson(writer, value_.totalTime)
        writer.name("contactTime")
        doubleAdapter.toJson(writer, value_.contactTime)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ContentInfoModel").append(')')
    }
}
