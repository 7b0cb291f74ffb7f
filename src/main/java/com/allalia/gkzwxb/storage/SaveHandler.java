/*
 * Callbacks for Storage: a reader chosen by the file header, write for saving, and onLoaded after
 * every load.
 */
package com.allalia.gkzwxb.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface SaveHandler {
	void onLoaded();

	void readCurrent(InputStream source) throws IOException;

	void readLegacy(InputStream source) throws IOException;

	void write(OutputStream sink) throws IOException;
}
