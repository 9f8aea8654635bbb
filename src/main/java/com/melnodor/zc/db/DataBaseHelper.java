package com.melnodor.zc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the local database "guoyun" that DBService opens (its onCreate adds no table): the
 * statements of the asset guoyun.sql, each creating a table only if it is missing, so running
 * it again keeps the data.
 */
public class DataBaseHelper {
    public static final String DB_NAME = "guoyun";
    private static final String SCHEMA_ASSET = "guoyun.sql";

    private final Context mContext;

    public DataBaseHelper(Context context) {
        this.mContext = context;
    }

    public void createDataBase() throws IOException {
        String schema = readSchema();
        SQLiteDatabase db = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        try {
            db.beginTransaction();
            try {
                for (String statement : schema.split(";")) {
                    if (statement.trim().length() > 0) {
                        db.execSQL(statement);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.close();
        }
    }

    /**
     * The asset's statements without its comment lines.
     */
    private String readSchema() throws IOException {
        InputStream in = mContext.getAssets().open(SCHEMA_ASSET);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            StringBuilder sql = new StringBuilder();
            for (String line : bytes.toString("UTF-8").split("\n")) {
                if (!line.trim().startsWith("--")) {
                    sql.append(line).append('\n');
                }
            }
            return sql.toString();
        } finally {
            in.close();
        }
    }
}
