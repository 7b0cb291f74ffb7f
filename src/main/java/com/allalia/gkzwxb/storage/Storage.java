/*
 * Reads and writes app-private files that begin with an int header and hands the rest of the
 * stream to a SaveHandler.
 */
package com.allalia.gkzwxb.storage;

import android.content.Context;

import com.mitevik.shooter.ScreenConfig;
import com.allalia.gkzwxb.util.ByteUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Storage {
	public static void loadFile(final SaveHandler saveHandler, final Context context, final String filePath) {
		try (final FileInputStream fileInputStream = context.openFileInput(filePath)) {
			if (fileInputStream != null) {
				// Header 0 selects readLegacy; otherwise ScreenConfig.isZero decides readCurrent,
				// and any other header reads nothing more.
				final int readInt = ByteUtils.readInt(fileInputStream);
				if (readInt == 0) {
					saveHandler.readLegacy(fileInputStream);
				} else if (ScreenConfig.isZero(readInt)) {
					saveHandler.readCurrent(fileInputStream);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Runs after every attempt, including a missing file or a failed read, because the
		// IOException is caught above.
		saveHandler.onLoaded();
	}

	public static void saveFile(final SaveHandler saveHandler, final Context context, final String filePath) {
		// Mode 0 is Context.MODE_PRIVATE, which replaces any existing file.
		try (final FileOutputStream fileOutputStream = context.openFileOutput(filePath, 0)) {
			// Saves always write header 0, so files written here load back through readLegacy.
			ByteUtils.writeInt(0, fileOutputStream);
			saveHandler.write(fileOutputStream);
			fileOutputStream.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
