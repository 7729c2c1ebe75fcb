/*
 * Stores each ICache.Entry as one binary file named by its key in the given folder. put writes the
 * fields in a fixed order and get reads them back in the same order, so the two must change
 * together. Both methods are synchronized on this instance, so through one cache a get never reads
 * a file that a put is still writing.
 */
package com.mirafen.network.http.cache;

import com.mirafen.utils.MirafenLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Response cache in a folder: one file per key (the key is already an MD5 hex).
 */
public class FileCache implements ICache {

	private final File folder;

	public FileCache(File folder) {
		this.folder = folder;
	}

	/**
	 * @return the entry, or null when its file is missing or unreadable
	 */
	@Override
	public synchronized Entry get(String key) {
		File file = new File(folder, key);
		// A missing key, or a directory with that name, is a miss rather than an error.
		if (!file.isFile()) {
			return null;
		}
		try (DataInputStream input = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			Entry entry = new Entry();
			entry.etag = readString(input);
			entry.lastModified = readString(input);
			entry.softTtl = input.readLong();
			// The length prefix sizes the array; a truncated file makes readFully throw
			// EOFException, which the catch turns into a miss.
			entry.data = new byte[input.readInt()];
			input.readFully(entry.data);
			return entry;
		} catch (IOException e) {
			MirafenLog.verbose("Unreadable cache file " + file + ": " + e.getMessage());
			return null;
		}
	}

	@Override
	public synchronized void put(String key, Entry entry) {
		// Recreated before every write in case the folder is gone; mkdirs does nothing when it
		// exists.
		folder.mkdirs();
		try (DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(folder, key))))) {
			writeString(output, entry.etag);
			writeString(output, entry.lastModified);
			output.writeLong(entry.softTtl);
			output.writeInt(entry.data.length);
			output.write(entry.data);
		} catch (IOException e) {
			MirafenLog.whatTheFuck("Cannot write cache file " + key, e);
		}
	}

	private static String readString(DataInputStream input) throws IOException {
		return input.readBoolean() ? input.readUTF() : null;
	}

	private static void writeString(DataOutputStream output, String value) throws IOException {
		// A leading boolean marks null, since writeUTF cannot take null.
		output.writeBoolean(value != null);
		if (value != null) {
			output.writeUTF(value);
		}
	}
}
