package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import tt.Y_2
import json.adapters.c_2

class MonthlyPassAboutToExpireJsonJsonAdapter(moshi: t_2) : h_2<MonthlyPassAboutToExpireJson>() {
    /**
     * Index 0 is ticketId, and any other name gives -1.
     */
    private val options: k_2.a_2 = k_2.a_2.a("ticketId")

    private val longAdapter: h_2<kotlin.Long> =
        moshi.f(Long::class.javaPrimitiveType!!, Y_2.d(), "ticketId")

    @kotlin.Suppress("DEPRECATION")
    override fun toString(): kotlin.String = "GeneratedJsonAdapter(${"MonthlyPassAboutToExpireJson"})"

    override fun fromJson(reader: k_2): MonthlyPassAboutToExpireJson {
        var ticketId: kotlin.Long? = null
        reader.m()

        while (reader.A()) {
            when (reader.E1(options)) {
                0 -> {
                    // An explicit null value throws here instead of leaving ticketId unset.
                    ticketId = longAdapter.fromJson(reader) ?: throw c_2.x("ticketId", "ticketId", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        // A missing ticketId throws here. If the key repeats, its last value wins.
        return MonthlyPassAboutToExpireJson(
            ticketId = (ticketId) ?: throw c_2.o("ticketId", "ticketId", reader)
        )
    }

    override fun toJson(writer: q_2, value_: MonthlyPassAboutToExpireJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.o()
        writer.m0("ticketId")
        // Writes only ticketId, the one key fromJson needs.
        longAdapter.toJson(writer, value_.ticketId)
        writer.P()
    }
}
