/*
 * Declares the Room database over four entity tables and hands out one shared instance, built
 * lazily from the application context on the first getDatabase call. Data is reached through
 * dasherDao(). When a version-1 file is opened, Room runs MIGRATION_1_2, which adds client ids and
 * sync columns to the old tables and backfills them to match version 2.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        CustomMessageEntity::class,
        FavoriteMessageEntity::class,
        HistoryEntity::class,
        ActiveDeliveryEntity::class
    ],
    version = 2,
    exportSchema = false
)
abstract class DasherDatabase : RoomDatabase() {
    abstract fun dasherDao(): DasherDao

    companion object {
        @Volatile
        private var INSTANCE: DasherDatabase? = null

        /**
         * v1 → v2: adds client ids and sync metadata (updatedAt, deleted).
         * The existing tables are ALTERed and the new columns backfilled,
         * leaving the rows otherwise untouched.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Captured once so every backfilled row in favorite_templates and active_delivery
                // gets the same timestamp, since those tables have no older time column to copy.
                val now = System.currentTimeMillis()

                // CustomMessage: add stable client id + sync metadata.
                db.execSQL("ALTER TABLE custom_messages ADD COLUMN clientId TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE custom_messages ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE custom_messages ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0")
                // Every existing row still holds the default 0 here, so each takes its creation
                // time; for example, createdAt 5000 gives updatedAt 5000.
                db.execSQL("UPDATE custom_messages SET updatedAt = createdAt WHERE updatedAt = 0")
                // Builds an id from the row key, so id 7 becomes 'cm-7'. This must come before the
                // unique index, which would fail while rows share the default ''.
                db.execSQL("UPDATE custom_messages SET clientId = 'cm-' || id WHERE clientId = '' OR clientId IS NULL")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_custom_messages_clientId ON custom_messages(clientId)")

                // FavoriteTemplate: add sync metadata (templateId already the PK).
                db.execSQL("ALTER TABLE favorite_templates ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE favorite_templates ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0")
                db.execSQL("UPDATE favorite_templates SET updatedAt = $now WHERE updatedAt = 0")

                // History: add stable client id + sync metadata.
                db.execSQL("ALTER TABLE message_history ADD COLUMN clientId TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE message_history ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE message_history ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0")
                db.execSQL("UPDATE message_history SET updatedAt = timestamp WHERE updatedAt = 0")
                // Uses the same scheme with the 'mh-' prefix, so id 7 becomes 'mh-7' and cannot
                // clash with a custom message id.
                db.execSQL("UPDATE message_history SET clientId = 'mh-' || id WHERE clientId = '' OR clientId IS NULL")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_message_history_clientId ON message_history(clientId)")

                // ActiveDelivery: add sync metadata.
                db.execSQL("ALTER TABLE active_delivery ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE active_delivery ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0")
                db.execSQL("UPDATE active_delivery SET updatedAt = $now WHERE updatedAt = 0")
            }
        }

        fun getDatabase(context: Context): DasherDatabase {
            // The unlocked read is cheap, and @Volatile on INSTANCE makes the assignment below
            // visible to other threads.
            return INSTANCE ?: synchronized(this) {
                // Checked again under the lock because another thread may have built the database
                // while this one waited; return exits getDatabase directly.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    DasherDatabase::class.java,
                    "dasher_companion_db"
                )
                    .addMigrations(MIGRATION_1_2)
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
