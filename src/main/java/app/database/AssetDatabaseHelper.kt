/*
 * Opens the bundled asset database file at schema version one.
 */
package app.database

import android.content.Context
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

class AssetDatabaseHelper(context: Context) : SQLiteAssetHelper(context, "TikStaDB.db", null, 1)
