/*
 * Extracts text from a Word binary document through POI's WordExtractor, returning null when there
 * is no text beyond whitespace.
 */
package com.fensatia.ccms.search.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hwpf.extractor.WordExtractor;

/**
 * WORD格式文件内容读取
 */
class WordContentReader implements IContentReader {

	public String read(File file) throws IOException {
		String retval = null;
		try (FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath())) {
			WordExtractor extractor = new WordExtractor(fileInputStream);
			String contents = extractor.getText();
			if (contents != null && contents.trim().length() > 0) {
				retval = contents;
			}
		} catch (Exception e) {
			// POI and I/O errors are both rethrown as IOException carrying only the message.
			throw new IOException(e.getMessage());
		}
		return retval;
	}

	/**
	 * Prints the text extracted from a fixed local document.
	 */
	public static void main(String[] args) throws IOException {
		WordContentReader reader = new WordContentReader();
		System.out.println(reader.read(new File("D:\\index\\DEMO_SYS1.0_项目开发管理_功能规格说明书.doc")));
	}
}
