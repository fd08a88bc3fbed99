/*
 * Static schema helpers. beforeMigration lists every trigger in sqlite_master and drops only those
 * whose name starts with room_fts_content_sync_.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class SchemaUtils {
    private SchemaUtils() {
    }

    /** Drops the full-text-search sync triggers before a migration, as Room does. */
    public static void beforeMigration(SupportDatabase db) {
        List<String> triggers = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
            while (cursor.moveToNext()) {
                triggers.add(cursor.getString(0));
            }
        }
        // Names are collected and the cursor is closed before any DROP runs; triggers with other
        // names stay in place.
        for (String trigger : triggers) {
            if (trigger.startsWith("room_fts_content_sync_")) {
                db.execSql("DROP TRIGGER IF EXISTS " + trigger);
            }
        }
    }
}
