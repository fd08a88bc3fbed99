package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/** The schema of one table, as expected by the code or as read from the database file. */
public final class TableSchema {
    public final String name;
    public final Map<String, Column> columns;
    public final Set<ForeignKey> foreignKeys;
    public final Set<Index> indices;

    public TableSchema(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /**
     * Runs table_info, foreign_key_list and index_list on the table, then index_xinfo once per
     * kept index; try-with-resources closes each cursor before the next one opens.
     */
    public static TableSchema read(SupportDatabase db, String table) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(`" + table + "`)")) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                // In table_info, notnull is 0 or 1, and pk is the column's 1-based position within
                // the primary key, or 0 when the column is not part of it.
                columns.put(name, new Column(name, c.getString(c.getColumnIndexOrThrow("type")),
                        c.getInt(c.getColumnIndexOrThrow("notnull")) != 0, c.getInt(c.getColumnIndexOrThrow("pk")),
                        c.getString(c.getColumnIndexOrThrow("dflt_value")), Column.CREATED_FROM_DATABASE));
            }
        }
        // A composite foreign key comes back as several rows that share one id, so rows are
        // grouped by id and each row appends its from and to columns to the same key, in the order
        // the rows arrive.
        Map<Integer, ForeignKey> keys = new TreeMap<>();
        try (Cursor c = db.rawQuery("PRAGMA foreign_key_list(`" + table + "`)")) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndexOrThrow("id"));
                ForeignKey key = keys.get(id);
                if (key == null) {
                    key = new ForeignKey(c.getString(c.getColumnIndexOrThrow("table")),
                            c.getString(c.getColumnIndexOrThrow("on_delete")), c.getString(c.getColumnIndexOrThrow("on_update")),
                            new ArrayList<>(), new ArrayList<>());
                    keys.put(id, key);
                }
                key.columnNames.add(c.getString(c.getColumnIndexOrThrow("from")));
                key.referenceColumnNames.add(c.getString(c.getColumnIndexOrThrow("to")));
            }
        }
        // Index names and flags are gathered first and their columns read afterwards, so no two
        // cursors are open at once.
        Set<Index> indices = new HashSet<>();
        List<String> names = new ArrayList<>();
        List<Boolean> unique = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA index_list(`" + table + "`)")) {
            while (c.moveToNext()) {
                // Only origin "c", meaning indices made by CREATE INDEX, is kept; indices from
                // UNIQUE or PRIMARY KEY constraints are left out.
                if ("c".equals(c.getString(c.getColumnIndexOrThrow("origin")))) {
                    names.add(c.getString(c.getColumnIndexOrThrow("name")));
                    unique.add(c.getInt(c.getColumnIndexOrThrow("unique")) == 1);
                }
            }
        }
        for (int i = 0; i < names.size(); i++) {
            List<String> indexColumns = new ArrayList<>();
            try (Cursor c = db.rawQuery("PRAGMA index_xinfo(`" + names.get(i) + "`)")) {
                while (c.moveToNext()) {
                    // A cid below zero marks the rowid or an expression rather than a table
                    // column, so such rows add no name.
                    if (c.getInt(c.getColumnIndexOrThrow("cid")) >= 0) {
                        indexColumns.add(c.getString(c.getColumnIndexOrThrow("name")));
                    }
                }
            }
            indices.add(new Index(names.get(i), unique.get(i), indexColumns));
        }
        return new TableSchema(table, columns, new HashSet<>(keys.values()), indices);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableSchema)) {
            return false;
        }
        TableSchema other = (TableSchema) o;
        return name.equals(other.name) && columns.equals(other.columns) && foreignKeys.equals(other.foreignKeys)
                && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        // The hash leaves out indices; this stays consistent with equals, since equal schemas also
        // have equal names, columns and keys.
        return Objects.hash(name, columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + '}';
    }

    /**
     * A column description; createdFrom tells whether it came from the code (CREATED_FROM_ENTITY)
     * or from table_info (CREATED_FROM_DATABASE), which decides how defaults are compared.
     */
    public static final class Column {
        public static final int CREATED_FROM_ENTITY = 1;
        public static final int CREATED_FROM_DATABASE = 2;

        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;
        public final int createdFrom;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
        }

        /** SQLite's type affinity rules. */
        int affinity() {
            // A null type is treated as empty and falls through to 1; the text is upper-cased with
            // Locale.US so matching does not depend on the device locale.
            String t = type == null ? "" : type.toUpperCase(Locale.US);
            // The checks run in this order and the first match wins: "FLOATING POINT" contains INT
            // through POINT and so gives 3, and "VARCHAR(255)" gives 2 through CHAR.
            if (t.contains("INT")) {
                return 3;
            } else if (t.contains("CHAR") || t.contains("CLOB") || t.contains("TEXT")) {
                return 2;
            } else if (t.contains("BLOB")) {
                return 5;
            } else if (t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB")) {
                return 4;
            }
            return 1;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) {
                return false;
            }
            Column other = (Column) o;
            // The literal type text is not compared, only its affinity, so a column typed INTEGER
            // equals one typed BIGINT.
            if (!name.equals(other.name) || notNull != other.notNull || primaryKeyPosition != other.primaryKeyPosition
                    || affinity() != other.affinity()) {
                return false;
            }
            // A default declared by the entity must be present in the file.
            if (createdFrom == CREATED_FROM_ENTITY && other.createdFrom == CREATED_FROM_DATABASE && defaultValue != null) {
                return defaultValue.equals(other.defaultValue);
            }
            // Mirrors the entity-first case so equals stays symmetric; defaults are not compared
            // when both columns come from the same source or when the entity's default is null.
            if (createdFrom == CREATED_FROM_DATABASE && other.createdFrom == CREATED_FROM_ENTITY && other.defaultValue != null) {
                return other.defaultValue.equals(defaultValue);
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes only the fields that equals always compares, leaving out the type text and
            // the default, so equal columns hash alike.
            return Objects.hash(name, notNull, primaryKeyPosition, affinity());
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull + ", primaryKeyPosition="
                    + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    /**
     * Holds a foreign key's target table, its ON DELETE and ON UPDATE actions, and the paired
     * local and referenced column lists, where index i of one matches index i of the other.
     */
    public static final class ForeignKey {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ForeignKey)) {
                return false;
            }
            ForeignKey other = (ForeignKey) o;
            // All five parts must match, and list equality is ordered, so the same columns in
            // another order make a different key.
            return referenceTable.equals(other.referenceTable) && onDelete.equals(other.onDelete) && onUpdate.equals(other.onUpdate)
                    && columnNames.equals(other.columnNames) && referenceColumnNames.equals(other.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete + "', onUpdate='" + onUpdate
                    + "', columnNames=" + columnNames + ", referenceColumnNames=" + referenceColumnNames + '}';
        }
    }

    /**
     * Describes an index by name, uniqueness and ordered column list; equality compares all three,
     * so indices with the same columns but different names differ.
     */
    public static final class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;

        public Index(String name, boolean unique, List<String> columns) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Index)) {
                return false;
            }
            Index other = (Index) o;
            return name.equals(other.name) && unique == other.unique && columns.equals(other.columns);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns);
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + '}';
        }
    }
}
