/*
 * Extracts the text of a PDF with PDFBox and returns null when the document holds only whitespace.
 */
package com.fensatia.ccms.search.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.PDFTextStripper;

/**
 * PDF格式文档内容读取
 */
class PdfContentReader implements IContentReader {

	public String read(File file) throws IOException {
		String retval = null;
		PDDocument document = PDDocument.load(new FileInputStream(file.getAbsolutePath()));
		try {
			if (document.isEncrypted()) {
				// Encrypted documents are decrypted with an empty password; if that fails, control
				// goes to the catch below.
				document.decrypt("");
			}
			StringWriter writer = new StringWriter();
			PDFTextStripper stripper = new PDFTextStripper();
			stripper.writeText(document, writer);
			String contents = writer.getBuffer().toString();
			if (contents != null && contents.trim().length() > 0) {
				retval = contents;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("Error decrypting document: " + e);
		} finally {
			// Runs on success and on failure once load has succeeded.
			document.close();
		}
		return retval;
	}

}
