package com.a3733.gamebox.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import json.JsonUtil;

/**
 * A greenDAO table that keeps each entity as JSON (the last property, column JSON) under its key
 * (the first property: the entity's field of that name, or for a Long key the row id the table gave
 * it); the properties in between are copies of the entity's fields of the same name, for queries to
 * filter and sort on.
 */
public abstract class EntityDao<E, K> extends AbstractDao<E, K> {

    /**
     * The entity class is used both for JSON parsing and for the field walk in readEntity(cursor,
     * entity, offset).
     */
    private final Class<E> type;
    // Row ids of the entities this dao inserted or read, for entities that carry no key field.
    private final Map<E, Long> rowIds = Collections.synchronizedMap(new WeakHashMap<>());

    protected EntityDao(DaoConfig config, DaoSession daoSession, Class<E> type) {
        super(config, daoSession);
        this.type = type;
    }

    /**
     * Columns follow property order. String properties become TEXT and all others INTEGER, with
     * PRIMARY KEY on the key column.
     */
    static void createTable(Database db, boolean ifNotExists, DaoConfig config) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(config.tablename).append("\" (");
        for (Property p : config.properties) {
            // Only ordinal 0 gets no leading comma. For a table T with a Long key ID, a String
            // NAME and the JSON column, this builds CREATE TABLE "T" ("ID" INTEGER PRIMARY
            // KEY,"NAME" TEXT,"JSON" TEXT);
            sql.append(p.ordinal == 0 ? "" : ",").append('"').append(p.columnName).append("\" ")
                    .append(p.type == String.class ? "TEXT" : "INTEGER").append(p.primaryKey ? " PRIMARY KEY" : "");
        }
        // A Long key becomes INTEGER PRIMARY KEY, which SQLite makes the rowid. An insert with
        // that column NULL then gets the next row id.
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(Database db, DaoConfig config) {
        // IF EXISTS lets this run on a database that never had the table.
        db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + "\"");
    }

    /**
     * Any key type other than String is treated as Long throughout.
     */
    private boolean stringKey() {
        return getPkProperty().type == String.class;
    }

    @Override
    protected E readEntity(Cursor cursor, int offset) {
        Property[] properties = getProperties();
        // The JSON column is the last one: with offset 0 and 3 properties, it is column 2.
        JsonObject json = JsonParser.parseString(cursor.getString(offset + properties.length - 1)).getAsJsonObject();
        K key = readKey(cursor, offset);
        // The key column overrides any key in the stored JSON, so the row's own id wins.
        if (key instanceof Long) {
            json.addProperty(properties[0].name, (Long) key);
        } else if (key != null) {
            json.addProperty(properties[0].name, (String) key);
        }
        E entity = JsonUtil.getGson().fromJson(json, type);
        // The row id is remembered because the entity class may have no field for it; getKey falls
        // back to this map.
        if (key instanceof Long) {
            rowIds.put(entity, (Long) key);
        }
        return entity;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key, and readEntity then leaves the JSON key as stored.
        if (cursor.isNull(offset)) {
            return null;
        }
        return (K) (stringKey() ? cursor.getString(offset) : (Object) cursor.getLong(offset));
    }

    @Override
    protected void readEntity(Cursor cursor, E entity, int offset) {
        // This reads a fresh copy and then copies every declared field up the class chain into the
        // given instance. Objects held elsewhere therefore see the new values.
        E read = readEntity(cursor, offset);
        try {
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    f.setAccessible(true);
                    f.set(entity, f.get(read));
                }
            }
        } catch (IllegalAccessException e) {
            // Wraps the checked exception so the overridden signature stays unchanged.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, E entity) {
        // Statements are reused, so without this a column skipped below would keep the previous
        // entity's value rather than NULL.
        stmt.clearBindings();
        JsonObject json = JsonUtil.getGson().toJsonTree(entity).getAsJsonObject();
        Property[] properties = getProperties();
        K key = getKey(entity);
        // A null key leaves the column NULL, so for a Long key SQLite assigns the row id.
        if (key != null) {
            if (stringKey()) {
                stmt.bindString(1, (String) key);
            } else {
                stmt.bindLong(1, (Long) key);
            }
        }
        // This skips property 0 (the key) and the last property (the JSON). Parameters are
        // 1-based, so property i binds to parameter i + 1.
        for (int i = 1; i < properties.length - 1; i++) {
            JsonElement value = json.get(properties[i].name);
            // Absent or null fields leave their column NULL.
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (properties[i].type == String.class) {
                stmt.bindString(i + 1, value.getAsString());
            } else {
                // Non-String columns are read with getAsLong, so such fields must hold whole
                // numbers; 2.7 would be stored as 2.
                stmt.bindLong(i + 1, value.getAsLong());
            }
        }
        // The whole entity, its key field included, goes into the last parameter, number
        // properties.length.
        stmt.bindString(properties.length, json.toString());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, E entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K updateKeyAfterInsert(E entity, long rowId) {
        // A String key already sits in the entity, so the row id is not used.
        if (stringKey()) {
            return getKey(entity);
        }
        // The row id is remembered so later getKey, update and delete calls can find this row.
        rowIds.put(entity, rowId);
        return (K) Long.valueOf(rowId);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K getKey(E entity) {
        if (entity == null) {
            return null;
        }
        // The whole entity is serialized just to read one field, so each call costs a full JSON
        // tree.
        JsonElement key = JsonUtil.getGson().toJsonTree(entity).getAsJsonObject().get(getPkProperty().name);
        // An absent, null or empty key field means the entity carries no key. A Long key then
        // falls back to the remembered row id.
        if (key == null || key.isJsonNull() || key.getAsString().isEmpty()) {
            return stringKey() ? null : (K) rowIds.get(entity);
        }
        // getAsLong also parses digits held as text, so "12" becomes 12; any other text throws.
        return (K) (stringKey() ? key.getAsString() : (Object) key.getAsLong());
    }

    @Override
    protected boolean hasKey(E entity) {
        // This is also true when only the remembered row id supplies the key.
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // greenDAO's batch insert checks this to decide whether to call updateKeyAfterInsert, so
        // batch-inserted entities also get their row ids remembered.
        return true;
    }
}
