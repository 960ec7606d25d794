/*
 * Builds the featured event database by running the schema create on the given driver, then
 * wrapping that driver.
 */
package events

import app.cash.sqldelight.db.SqlDriver
import app.zenvino.FeaturedEventDatabase

object DatabaseModule {
    fun createDatabase(sqlDriver: SqlDriver): FeaturedEventDatabase {
        val schema = FeaturedEventDatabase.Companion.schema
        schema.create(sqlDriver)
        return FeaturedEventDatabase.Companion.newInstance(sqlDriver)
    }
}
