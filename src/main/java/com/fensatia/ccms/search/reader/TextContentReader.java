/*
 * Reads a whole file as UTF-8 text with no filtering.
 */
package com.fensatia.ccms.search.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * TXT文件
 */
class TextContentReader implements IContentReader {

	public String read(File file) throws IOException {
		String content = "";
		try (FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath());
				Reader reader = new InputStreamReader(fileInputStream, "UTF-8")) {
			char[] buffer = new char[1024];
			int n = 0;
			// Appends 1024-character chunks until read returns -1. An empty file gives "".
			while ((n = reader.read(buffer)) != -1) {
				content += new String(buffer, 0, n);
			}
			return content;
		} catch (Exception e) {
			// The cause is dropped; only its message is kept.
			throw new IOException(e.getMessage());
		}
	}
}
