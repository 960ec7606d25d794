package events

import D3.d_2
import app.zenvino.FeaturedEventDatabase

object DatabaseModule {
    fun createDatabase(sqlDriver: d_2): FeaturedEventDatabase {
        val schema = FeaturedEventDatabase.Companion.schema
        // The schema is created on the driver before the database is built over that same driver.
        schema.create(sqlDriver)
        return FeaturedEventDatabase.Companion.newInstance(sqlDriver)
    }
}
