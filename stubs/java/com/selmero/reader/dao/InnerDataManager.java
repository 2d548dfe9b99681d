/*
 * Keeps one SQLite helper per host application object; when the database file is first created it
 * makes the category and book tables and fills them from the host data's "categories" and "books"
 * arrays, and the query methods read rows back ordered by id.
 */
package com.selmero.reader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmero.reader.dao.bean.InnerBook;
import com.selmero.reader.dao.bean.InnerCategory;
import com.selmero.reader.host.HostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the host's local library: a small SQLite database, seeded on creation from the
 * "categories" and "books" of the host data file host.json.
 */
public class InnerDataManager extends SQLiteOpenHelper {
    private static InnerDataManager instance;
    private final Context app;

    private InnerDataManager(Context app) {
        super(app, "inner_library.db", null, 1);
        this.app = app;
    }

    public static synchronized InnerDataManager getInstance() {
        if (instance == null || instance.app != HostApplication.get()) {
            instance = new InnerDataManager(HostApplication.get());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT, type TEXT, parent INTEGER)");
        db.execSQL("CREATE TABLE book (bookId TEXT PRIMARY KEY, bookVersion TEXT, bookName TEXT, bookType TEXT, bookCoverUrl TEXT, bookAuthors TEXT, category INTEGER)");
        JSONObject data = HostApplication.hostData();
        seed(db, "category", data.getJSONArray("categories"), "id", "name", "type", "parent");
        seed(db, "book", data.getJSONArray("books"), "bookId", "bookVersion", "bookName", "bookType", "bookCoverUrl", "bookAuthors", "category");
    }

    /** Inserts each row of the data file; its keys are the table's columns. */
    private static void seed(SQLiteDatabase db, String table, JSONArray rows, String... columns) {
        for (int i = 0; i < rows.size(); i++) {
            ContentValues values = new ContentValues();
            for (String column : columns) {
                values.put(column, rows.getJSONObject(i).getString(column));
            }
            db.insert(table, null, values);
        }
    }

    /**
     * The version passed to the constructor is fixed at 1, so this is never called, and an
     * existing inner_library.db keeps its first seed even after host.json changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The categories of a book type under a parent (0: the top level). */
    public List<InnerCategory> queryCategory_parent(String type, long parent) {
        return categories("type = ? AND parent = ?", type, String.valueOf(parent));
    }

    public List<InnerCategory> queryCategory_parent(long parent) {
        return categories("parent = ?", String.valueOf(parent));
    }

    public List<InnerBook> queryBooks_category(long category) {
        List<InnerBook> books = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("book", new String[]{"bookId", "bookVersion", "bookName", "bookType", "bookCoverUrl", "bookAuthors"},
                "category = ?", new String[]{String.valueOf(category)}, null, null, "bookId")) {
            while (c.moveToNext()) {
                InnerBook book = new InnerBook();
                book.setBookId(c.getString(0));
                book.setBookVersion(c.getString(1));
                book.setBookName(c.getString(2));
                book.setBookType(c.getString(3));
                book.setBookCoverUrl(c.getString(4));
                book.setBookAuthors(c.getString(5));
                books.add(book);
            }
        }
        return books;
    }

    private List<InnerCategory> categories(String where, String... args) {
        List<InnerCategory> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("category", new String[]{"id", "name"}, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                list.add(new InnerCategory(c.getLong(0), c.getString(1)));
            }
        }
        return list;
    }
}
