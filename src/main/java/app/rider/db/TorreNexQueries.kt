/*
 * Runs the SQL for the torreNexDB alert table over one SqlDriver. Reads return Query objects that
 * map each cursor row to a TorreNexDB or to a caller's type, while writes execute straight away.
 * Each read query listens under the name "torreNexDB", and every write ends by emitting that name,
 * so live queries re-run after any insert, update or delete. The integer passed with a statement
 * is its cache key; statements whose text depends on a collection's size pass null instead.
 */
package app.rider.db

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class TorreNexQueries(driver: SqlDriver) : TransacterImpl(driver) {
	/**
	 * Counts the rows changed by the most recent write on the connection, so it only means
	 * something when run right after that write on the same connection, for example inside one
	 * transaction.
	 */
	fun changes(): ExecutableQuery<Long> = Query(41997367, driver, "torreNex.sq", "changes", "SELECT changes()") { cursor ->
		cursor.getLong(0)!!
	}

	/**
	 * Columns are read by position in SELECT order, 0 to 8. Each one uses !!, so a NULL in any
	 * column throws when that row is mapped.
	 */
	fun <T : Any> getAlertsWithIdsAcrossProviders(id: Collection<String>, mapper: (
		id: String,
		providerId: Long,
		title: String,
		heading: String,
		body: String,
		dateEffective: String,
		updatedAt: String,
		isFeatured: Boolean,
		isRead: Boolean,
	) -> T): Query<T> = GetAlertsWithIdsAcrossProvidersQuery(id) { cursor ->
		mapper(
			cursor.getString(0)!!,
			cursor.getLong(1)!!,
			cursor.getString(2)!!,
			cursor.getString(3)!!,
			cursor.getString(4)!!,
			cursor.getString(5)!!,
			cursor.getString(6)!!,
			cursor.getBoolean(7)!!,
			cursor.getBoolean(8)!!,
		)
	}

	/**
	 * Maps each row straight into a TorreNexDB.
	 */
	fun getAlertsWithIdsAcrossProviders(id: Collection<String>): Query<TorreNexDB> = getAlertsWithIdsAcrossProviders(id) { id_, providerId, title, heading, body, dateEffective, updatedAt, isFeatured, isRead ->
		TorreNexDB(
			id_,
			providerId,
			title,
			heading,
			body,
			dateEffective,
			updatedAt,
			isFeatured,
			isRead,
		)
	}

	fun <T : Any> getByProviderId(providerId: Long, mapper: (
		id: String,
		providerId: Long,
		title: String,
		heading: String,
		body: String,
		dateEffective: String,
		updatedAt: String,
		isFeatured: Boolean,
		isRead: Boolean,
	) -> T): Query<T> = GetByProviderIdQuery(providerId) { cursor ->
		mapper(
			cursor.getString(0)!!,
			cursor.getLong(1)!!,
			cursor.getString(2)!!,
			cursor.getString(3)!!,
			cursor.getString(4)!!,
			cursor.getString(5)!!,
			cursor.getString(6)!!,
			cursor.getBoolean(7)!!,
			cursor.getBoolean(8)!!,
		)
	}

	fun getByProviderId(providerId: Long): Query<TorreNexDB> = getByProviderId(providerId) { id, providerId_, title, heading, body, dateEffective, updatedAt, isFeatured, isRead ->
		TorreNexDB(
			id,
			providerId_,
			title,
			heading,
			body,
			dateEffective,
			updatedAt,
			isFeatured,
			isRead,
		)
	}

	/**
	 * Deletes the alerts of every provider, not just one.
	 */
	fun clear() {
		driver.execute(-1041173311, """DELETE FROM torreNexDB""", 0)
		notifyQueries(-1041173311) { emit ->
			emit("torreNexDB")
		}
	}

	fun insertAlert(
		id: String,
		providerId: Long,
		title: String,
		heading: String,
		body: String,
		dateEffective: String,
		updatedAt: String,
		isFeatured: Boolean,
		isRead: Boolean,
	) {
		// On a conflict the old row is replaced as a whole, so isRead takes the passed value
		// rather than keeping the stored one.
		driver.execute(-1297317364, """
            |INSERT OR REPLACE INTO torreNexDB(
            |  id,
            |  providerId,
            |  title,
            |  heading,
            |  body,
            |  dateEffective,
            |  updatedAt,
            |  isFeatured,
            |  isRead
            |)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
			bindString(0, id)
			bindLong(1, providerId)
			bindString(2, title)
			bindString(3, heading)
			bindString(4, body)
			bindString(5, dateEffective)
			bindString(6, updatedAt)
			bindBoolean(7, isFeatured)
			bindBoolean(8, isRead)
		}
		// Listeners registered under "torreNexDB" re-run their queries after this write.
		notifyQueries(-1297317364) { emit ->
			emit("torreNexDB")
		}
	}

	/**
	 * Matches on id alone, so a row with that id changes whatever its provider; an unknown id
	 * changes nothing and raises no error.
	 */
	fun markAlertRead(isRead: Boolean, id: String) {
		driver.execute(-770179039, """
            |UPDATE torreNexDB
            |SET isRead = ?
            |WHERE id = ?
        """.trimMargin(), 2) {
			bindBoolean(0, isRead)
			bindString(1, id)
		}
		notifyQueries(-770179039) { emit ->
			emit("torreNexDB")
		}
	}

	fun updateAlert(
		title: String,
		heading: String,
		body: String,
		dateEffective: String,
		updatedAt: String,
		isFeatured: Boolean,
		id: String,
		providerId: Long,
	) {
		// Leaves isRead untouched, so refreshed content keeps the user's read state. The row must
		// match both id and providerId, otherwise nothing is updated.
		driver.execute(-1361113721, """
            |UPDATE torreNexDB
            |SET
            |    title = ?,
            |    heading = ?,
            |    body = ?,
            |    dateEffective = ?,
            |    updatedAt = ?,
            |    isFeatured = ?
            |WHERE id = ? AND providerId = ?
        """.trimMargin(), 8) {
			bindString(0, title)
			bindString(1, heading)
			bindString(2, body)
			bindString(3, dateEffective)
			bindString(4, updatedAt)
			bindBoolean(5, isFeatured)
			bindString(6, id)
			bindLong(7, providerId)
		}
		notifyQueries(-1361113721) { emit ->
			emit("torreNexDB")
		}
	}

	fun deleteStaleAlerts(providerId: Long, id: Collection<String>) {
		// Example: providerId 7 with ids ["a", "b"] gives "(?, ?)". providerId binds at 0 and the
		// ids bind at 1 and 2, so every row of provider 7 other than a and b is deleted. Rows of
		// other providers are never touched.
		val idIndexes = createArguments(count = id.size)
		driver.execute(null, """
    |DELETE
    |FROM torreNexDB
    |WHERE providerId = ? AND id NOT IN $idIndexes
  """.trimMargin(), 1 + id.size) {
			bindLong(0, providerId)
			id.forEachIndexed { index, id_ ->
				bindString(index + 1, id_)
			}
		}
		notifyQueries(1083758614) { emit ->
			emit("torreNexDB")
		}
	}

	/**
	 * The SQL has no ORDER BY, so rows come back in no stated order. An id listed twice still
	 * yields its row once.
	 */
	private inner class GetAlertsWithIdsAcrossProvidersQuery<out T : Any>(
		val id: Collection<String>,
		mapper: (SqlCursor) -> T,
	) : Query<T>(mapper) {
		override fun addListener(listener: Query.Listener) {
			driver.addListener("torreNexDB", listener = listener)
		}

		override fun removeListener(listener: Query.Listener) {
			driver.removeListener("torreNexDB", listener = listener)
		}

		override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
			val idIndexes = createArguments(count = id.size)
			// The cache key is null because the SQL text changes with the number of ids. Ids bind
			// from index 0 because there is no other parameter.
			return driver.executeQuery(null, """
    |SELECT torreNexDB.id, torreNexDB.providerId, torreNexDB.title, torreNexDB.heading, torreNexDB.body, torreNexDB.dateEffective, torreNexDB.updatedAt, torreNexDB.isFeatured, torreNexDB.isRead
    |FROM torreNexDB
    |WHERE id IN $idIndexes
  """.trimMargin(), mapper, id.size) {
				id.forEachIndexed { index, id_ ->
					bindString(index, id_)
				}
			}
		}

		override fun toString(): String = "torreNex.sq:getAlertsWithIdsAcrossProviders"
	}

	private inner class GetByProviderIdQuery<out T : Any>(
		val providerId: Long,
		mapper: (SqlCursor) -> T,
	) : Query<T>(mapper) {
		override fun addListener(listener: Query.Listener) {
			driver.addListener("torreNexDB", listener = listener)
		}

		override fun removeListener(listener: Query.Listener) {
			driver.removeListener("torreNexDB", listener = listener)
		}

		/**
		 * datetime() returns NULL for updatedAt text that SQLite cannot parse, and NULL sorts
		 * after every date in DESC order, so such rows come last.
		 */
		override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(730812045, """
    |SELECT torreNexDB.id, torreNexDB.providerId, torreNexDB.title, torreNexDB.heading, torreNexDB.body, torreNexDB.dateEffective, torreNexDB.updatedAt, torreNexDB.isFeatured, torreNexDB.isRead
    |FROM torreNexDB
    |WHERE providerId = ?
    |ORDER BY datetime(updatedAt) DESC
  """.trimMargin(), mapper, 1) {
			bindLong(0, providerId)
		}

		override fun toString(): String = "torreNex.sq:getByProviderId"
	}
}
