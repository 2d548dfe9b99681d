/*
 * Carries one book's id, version, name, type, cover URL, summary and authors as strings so they
 * can travel through an Android Parcel. writeToParcel writes the seven fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. A new
 * field must be added at the same position in both.
 */
package com.selmero.reader.meta_classify.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ListBookBean implements Parcelable {
    /**
     * The platform uses it to rebuild instances, and arrays of them, from a Parcel, so the field
     * must be public, static and named CREATOR.
     */
    public static final Creator<ListBookBean> CREATOR = new Creator<ListBookBean>() {
        @Override
        public ListBookBean createFromParcel(Parcel in) {
            return new ListBookBean(in);
        }

        @Override
        public ListBookBean[] newArray(int size) {
            return new ListBookBean[size];
        }
    };
    private String bookId;
    private String bookVersion;
    private String bookName;
    private String bookType;
    private String bookCoverUrl;
    private String summary;
    private String bookAuthors;

    public ListBookBean() {
    }

    protected ListBookBean(Parcel in) {
        // 使用与 writeToParcel 顺序相同的顺序读取
        bookId = in.readString();
        bookVersion = in.readString();
        bookName = in.readString();
        bookType = in.readString();
        bookCoverUrl = in.readString();
        summary = in.readString();
        bookAuthors = in.readString();
    }

    /**
     * Zero means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookAuthors() {
        return bookAuthors;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookType() {
        return bookType;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public String getSummary() {
        return summary;
    }

    public void setBookAuthors(String bookAuthors) {
        this.bookAuthors = bookAuthors;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * flags is not consulted; a null field is written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(bookVersion);
        dest.writeString(bookName);
        dest.writeString(bookType);
        dest.writeString(bookCoverUrl);
        dest.writeString(summary);
        dest.writeString(bookAuthors);
    }
}
