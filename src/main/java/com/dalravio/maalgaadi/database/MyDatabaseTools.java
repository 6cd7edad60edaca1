/*
 * backup streams the file at context.getDatabasePath(databaseName) to the external storage root in
 * 1024-byte chunks. The copy is named name + bookingId + ".db", so "trip" and "42" give
 * "trip42.db". A file of that name is overwritten, because FileOutputStream truncates by default.
 * Any exception is printed and not rethrown, so callers never learn whether the copy was made.
 */
package com.dalravio.maalgaadi.database;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's database file to external storage as name + bookingId + ".db".
 */
public class MyDatabaseTools {

	private Context context;
	private String name;
	private String databaseName;
	private String bookingId;

	public MyDatabaseTools(Context context, String name, String databaseName, String bookingId) {
		this.context = context;
		this.name = name;
		this.databaseName = databaseName;
		this.bookingId = bookingId;
	}

	public void backup() {
		try {
			InputStream myInput = new FileInputStream(context.getDatabasePath(databaseName));
			OutputStream myOutput = new FileOutputStream(new File(
					Environment.getExternalStorageDirectory(), name + bookingId + ".db"));
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the file, which ends the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
