/*
 * Chooses a reader by file-name extension and returns the extracted text, or null for unknown
 * extensions and for I/O failures.
 */
package com.fensatia.ccms.search.reader;

import java.io.File;
import java.io.IOException;

/**
 * 内容解析工厂类
 */
public class ContentReaderFactory {
	
	/**
	 * The match is case-sensitive, so "a.TXT" returns null. Only IOException is caught here; other
	 * exceptions reach the caller.
	 */
	public static String reader(File file) {
		String fileName = file.getName();
		try {
			if (fileName.endsWith(".txt")) {
				return new TextContentReader().read(file);
			} else if (fileName.endsWith(".htm") || fileName.endsWith(".html") || fileName.endsWith(".jsp")) {
				return new HtmlContentReader().read(file);
			} else if (fileName.endsWith(".pdf")) {
				return new PdfContentReader().read(file);
			} else if (fileName.endsWith(".doc")) {
				return new WordContentReader().read(file);
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
