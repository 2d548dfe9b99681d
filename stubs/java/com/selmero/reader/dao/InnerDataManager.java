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
        db.execSQL("CREATE TABLE book (book_id TEXT PRIMARY KEY, version TEXT, name TEXT, type TEXT, cover TEXT, authors TEXT, category INTEGER)");
        JSONObject data = HostApplication.hostData();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.size(); i++) {
            JSONObject c = categories.getJSONObject(i);
            ContentValues values = new ContentValues();
            values.put("id", c.getLong("id"));
            values.put("name", c.getString("name"));
            values.put("type", c.getString("type"));
            values.put("parent", c.getLong("parent"));
            db.insert("category", null, values);
        }
        JSONArray books = data.getJSONArray("books");
        for (int i = 0; i < books.size(); i++) {
            JSONObject b = books.getJSONObject(i);
            ContentValues values = new ContentValues();
            values.put("book_id", b.getString("bookId"));
            values.put("version", b.getString("bookVersion"));
            values.put("name", b.getString("bookName"));
            values.put("type", b.getString("bookType"));
            values.put("cover", b.getString("bookCoverUrl"));
            values.put("authors", b.getString("bookAuthors"));
            values.put("category", b.getLong("category"));
            db.insert("book", null, values);
        }
    }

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
        try (Cursor c = getReadableDatabase().query("book", new String[]{"book_id", "version", "name", "type", "cover", "authors"},
                "category = ?", new String[]{String.valueOf(category)}, null, null, "book_id")) {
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
