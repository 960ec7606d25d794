package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import tt.Y_2
import json.adapters.c_2

class GeneralNotificationJsonJsonAdapter(moshi: t_2) : h_2<GeneralNotificationJson>() {
    /**
     * The indices follow this order: 0 is title, 1 is content, and unknown names give -1.
     */
    private val options: k_2.a_2 = k_2.a_2.a("title", "content")

    /**
     * One adapter serves both string fields.
     */
    private val stringAdapter: h_2<String> =
        moshi.f(String::class.java, Y_2.d(), "title")

    @kotlin.Suppress("DEPRECATION")
    override fun toString(): kotlin.String = "GeneratedJsonAdapter(${"GeneralNotificationJson"})"

    override fun fromJson(reader: k_2): GeneralNotificationJson {
        var title: kotlin.String? = null
        var content: kotlin.String? = null
        reader.m()

        while (reader.A()) {
            when (reader.E1(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader) ?: throw c_2.x("title", "title", reader)
                }
                1 -> {
                    // An explicit null throws here instead of being treated as absent.
                    content = stringAdapter.fromJson(reader) ?: throw c_2.x("content", "content", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        // A missing key throws here. If a key repeats, its last value wins.
        return GeneralNotificationJson(
            title = (title) ?: throw c_2.o("title", "title", reader),
            content = (content) ?: throw c_2.o("content", "content", reader)
        )
    }

    override fun toJson(writer: q_2, value_: GeneralNotificationJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.o()
        writer.m0("title")
        stringAdapter.toJson(writer, value_.title)
        writer.m0("content")
        stringAdapter.toJson(writer, value_.content)
        writer.P()
    }
}
