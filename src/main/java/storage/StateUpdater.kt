/*
 * Lets migration code run a transform on a data store's data through one suspend update call.
 */
package storage

/**
 * A data store's update as its migrations see it (datastore's InitializerApi, internal there): applies the
 * transform to the current data, keeps what it gives and returns it.
 */
interface StateUpdater {
    suspend fun update(transform: suspend (Any?) -> Any?): Any?
}
