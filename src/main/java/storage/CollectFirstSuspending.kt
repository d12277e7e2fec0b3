/*
 * Acts as the transform that a data store update applies. It passes the data through the matching
 * migrations one after another, so each migrate sees the previous migration's result, and it
 * returns the last result.
 */
package storage

import androidx.datastore.core.DataMigration
import kotlin.coroutines.Continuation

/**
 * The data store's update that runs each of [migrations] (DataMigrations) whose shouldMigrate says so, in
 * order, on the data, and adds its cleanUp to [cleanUps] for the caller to run once the data is written.
 * The continuation is the one a compiled suspend lambda is made with; each update call gets its own.
 */
class CollectFirstSuspending(
    private val migrations: List<Any?>,
    private val cleanUps: MutableList<suspend () -> Unit>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Any?>?
) : suspend (Any?) -> Any? {

    override suspend fun invoke(startingData: Any?): Any? {
        var data = startingData
        for (item in migrations) {
            @Suppress("UNCHECKED_CAST")
            val migration = item as DataMigration<Any?>
            if (migration.shouldMigrate(data)) {
                // The cleanUp is queued before migrate runs, so it stays queued even when that
                // migrate throws. Skipped migrations add nothing, and an empty list returns
                // startingData unchanged.
                cleanUps.add { migration.cleanUp() }
                data = migration.migrate(data)
            }
        }
        return data
    }
}
