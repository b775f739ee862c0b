// Stand-in for the VPN engine: its profile database, a SQLite file config.db in the engine's storage.
package com.github.shadowsocks.database

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import core.AppCore
import proxy.client.base.database.Profile

object PrivateDatabase {
    /**
     * Stores only name, host, remotePort, password and method; the engine's own database is a Room
     * database whose Profile table keeps many more fields.
     */
    private class Helper(val context: Context) : SQLiteOpenHelper(context, "config.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE Profile (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, host TEXT NOT NULL, remotePort INTEGER NOT NULL, password TEXT NOT NULL, method TEXT NOT NULL)")
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private var helper: Helper? = null
    private val db: SQLiteDatabase
        @Synchronized get() {
            val context = AppCore.getContext()
            val current = helper
            if (current != null && current.context === context) return current.writableDatabase
            current?.close()
            return Helper(context).also { helper = it }.writableDatabase
        }

    object profileDao {
        fun isNotEmpty() = DatabaseUtils.queryNumEntries(db, "Profile") > 0

        fun create(profile: Profile) = db.insertOrThrow("Profile", null, ContentValues().apply {
            put("name", profile.name)
            put("host", profile.host)
            put("remotePort", profile.remotePort)
            put("password", profile.password)
            put("method", profile.method)
        })

        fun get(id: Long): Profile? = db.query("Profile", null, "id = ?", arrayOf(id.toString()), null, null, null).use {
            if (!it.moveToFirst()) null else Profile().apply {
                this.id = it.getLong(it.getColumnIndexOrThrow("id"))
                name = it.getString(it.getColumnIndexOrThrow("name"))
                host = it.getString(it.getColumnIndexOrThrow("host"))
                remotePort = it.getInt(it.getColumnIndexOrThrow("remotePort"))
                password = it.getString(it.getColumnIndexOrThrow("password"))
                method = it.getString(it.getColumnIndexOrThrow("method"))
            }
        }
    }
}
