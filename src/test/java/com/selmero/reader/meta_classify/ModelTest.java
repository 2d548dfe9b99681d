/*
 * Runs two checks without the host: a ListBookBean written into a Parcel and read back keeps its
 * fields, and ssss.main prints a fixed sequence. It runs under Robolectric because Parcel needs
 * the Android runtime.
 */
package com.selmero.reader.meta_classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.selmero.reader.meta_classify.model.ListBookBean;
import com.selmero.reader.meta_classify.model.ssss;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** ListBookBean through a Parcel; ssss's main. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void aListBookBeanReadBackFromAParcelHasTheSameSevenFieldsNullsIncluded() {
        ListBookBean book = new ListBookBean();
        book.setBookId("B1");
        book.setBookVersion("2");
        book.setBookName("边城");
        book.setBookType("epub");
        book.setSummary("湘西小城");
        book.setBookAuthors("沈从文");
        Parcel parcel = Parcel.obtain();
        // writeParcelable writes the class name ahead of the fields, so the read needs a loader
        // that can find ListBookBean. setDataPosition(0) rewinds the parcel before the read.
        parcel.writeParcelable(book, 0);
        parcel.setDataPosition(0);
        ListBookBean read = parcel.readParcelable(ListBookBean.class.getClassLoader());
        parcel.recycle();

        assertEquals("B1", read.getBookId());
        assertEquals("2", read.getBookVersion());
        assertEquals("边城", read.getBookName());
        assertEquals("epub", read.getBookType());
        // The cover URL was never set and must read back as null.
        assertNull(read.getBookCoverUrl());
        assertEquals("湘西小城", read.getSummary());
        assertEquals("沈从文", read.getBookAuthors());
    }

    @Test
    public void ssssPrintsZeroOneZeroOneZeroEachOnALine() {
        // System.out is swapped for a buffer and restored in finally, so a failure inside main
        // cannot leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ssss.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Joining with a trailing empty string makes the expected text end with a line separator,
        // as println leaves it.
        assertEquals(String.join(System.lineSeparator(), "0", "1", "0", "1", "0", ""), printed.toString());
    }
}
