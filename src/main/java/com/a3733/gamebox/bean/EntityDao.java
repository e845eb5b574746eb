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

import json.JsonUtil;

/**
 * A greenDAO table that keeps each entity as JSON (the last property, column JSON) under its "id"
 * (the first property, column _id); the properties in between are copies of the entity's fields
 * of the same name, for queries to filter and sort on.
 */
public abstract class EntityDao<E> extends AbstractDao<E, Long> {

    private final Class<E> type;

    protected EntityDao(DaoConfig config, DaoSession daoSession, Class<E> type) {
        super(config, daoSession);
        this.type = type;
    }

    static void createTable(Database db, boolean ifNotExists, DaoConfig config) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(config.tablename).append("\" (");
        for (Property p : config.properties) {
            sql.append(p.ordinal == 0 ? "" : ",").append('"').append(p.columnName).append("\" ")
                    .append(p.type == String.class ? "TEXT" : "INTEGER").append(p.primaryKey ? " PRIMARY KEY" : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(Database db, DaoConfig config) {
        db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + "\"");
    }

    @Override
    protected E readEntity(Cursor cursor, int offset) {
        Property[] properties = getProperties();
        JsonObject json = JsonParser.parseString(cursor.getString(offset + properties.length - 1)).getAsJsonObject();
        if (!cursor.isNull(offset)) {
            json.addProperty(properties[0].name, cursor.getLong(offset));
        }
        return JsonUtil.getGson().fromJson(json, type);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, E entity, int offset) {
        E read = readEntity(cursor, offset);
        try {
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    f.setAccessible(true);
                    f.set(entity, f.get(read));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, E entity) {
        stmt.clearBindings();
        JsonObject json = JsonUtil.getGson().toJsonTree(entity).getAsJsonObject();
        Property[] properties = getProperties();
        for (int i = 0; i < properties.length - 1; i++) {
            JsonElement value = i == 0 ? keyOf(json) : json.get(properties[i].name);
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (properties[i].type == String.class) {
                stmt.bindString(i + 1, value.getAsString());
            } else {
                stmt.bindLong(i + 1, value.getAsLong());
            }
        }
        stmt.bindString(properties.length, json.toString());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, E entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(E entity, long rowId) {
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(getPkProperty().name);
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(entity, String.valueOf(rowId));
                } else if (t == int.class || t == Integer.class) {
                    f.set(entity, (int) rowId);
                } else {
                    f.set(entity, rowId);
                }
                break;
            } catch (NoSuchFieldException ignored) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return rowId;
    }

    @Override
    protected Long getKey(E entity) {
        if (entity == null) {
            return null;
        }
        JsonElement key = keyOf(JsonUtil.getGson().toJsonTree(entity).getAsJsonObject());
        return key == null ? null : key.getAsLong();
    }

    @Override
    protected boolean hasKey(E entity) {
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    private JsonElement keyOf(JsonObject json) {
        JsonElement key = json.get(getPkProperty().name);
        return key == null || key.isJsonNull() || key.getAsString().isEmpty() ? null : key;
    }
}
