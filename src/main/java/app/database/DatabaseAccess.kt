/*
 * Looks up tag names in a bundled SQLite database through one shared instance, which must be
 * opened before querying. findTags runs a prefix search and then a substring search, both sorted
 * by the given platform column, and merges their names. Both searches raise the shared
 * PostPageConfig.count and stop once it reaches 33, and this code never resets that count.
 */
package app.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.hashtag.PostPageConfig

class DatabaseAccess(context: Context) {
    private val helper: SQLiteOpenHelper = AssetDatabaseHelper(context)
    private var database: SQLiteDatabase? = null

    companion object {

        private var instance: DatabaseAccess? = null

        /**
         * Creates the instance on the first call; later calls return that instance and ignore
         * their context.
         */
        fun getInstance(context: Context): DatabaseAccess {
            if (instance == null)
                instance = DatabaseAccess(context)

            return instance as DatabaseAccess
        }
    }

    fun close() {
        database?.close()
    }

    fun open() {
        this.database = helper.writableDatabase
    }

    fun findTags(tag: String, platform: String): List<String> {

        val tags: MutableList<String> = ArrayList()

        var cursor: Cursor?
        var query: String

        //search 1
        query = "SELECT name FROM Tags WHERE name LIKE (? || '%') ORDER BY $platform ASC"
        // If open has not been called, database is null, no cursor is made and this search adds
        // nothing.
        cursor = database?.rawQuery(query, arrayOf(tag))

        cursor?.let {

            if (it.moveToFirst()) {

                while (true) {

                    val column_name = it.getString(it.getColumnIndex("name"))
                    tags.add(column_name)

                    // The limit is checked only after a row is added, so a search that has rows
                    // adds at least one even when the count is already 33.
                    PostPageConfig.count++

                    if (!it.moveToNext() || PostPageConfig.count >= 33) {
                        break // max collection size is reached
                    }
                }
            }

            it.close()

        }

        //search 2
        query = "SELECT name FROM Tags WHERE name LIKE ('%' || ? || '%') ORDER BY $platform ASC"
        cursor = database?.rawQuery(query, arrayOf(tag))

        cursor?.let {

            if (it.moveToFirst()) {

                while (true) {

                    val column_name = it.getString(it.getColumnIndex("name"))
                    tags.add(column_name)

                    PostPageConfig.count++

                    if (!it.moveToNext() || PostPageConfig.count >= 33) {
                        break
                    }
                }
            }

            it.close()

        }

        // Names found by both searches appear twice; distinct keeps the first occurrence, but the
        // counter still counted both rows.
        return tags.distinct()
    }

}
