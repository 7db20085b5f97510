/*
 * Reads a file as UTF-8 and strips markup and whitespace, leaving one run of plain text.
 */
package com.fensatia.ccms.search.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * HTML文件内容读取
 */
class HtmlContentReader implements IContentReader {

	public String read(File file) throws IOException {
		String content = "";
		try (FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath());
				Reader reader = new InputStreamReader(fileInputStream, "UTF-8")) {
			// The whole file is built up in 1024-character chunks before any filtering.
			char[] buffer = new char[1024];
			int n = 0;
			while ((n = reader.read(buffer)) != -1) {
				content += new String(buffer, 0, n);
			}
			return splitAndFilterString(content);
		} catch (Exception e) {
			// Any failure becomes an IOException that carries only the original message.
			throw new IOException(e.getMessage());
		}
	}

	// 去除HTML实体、标签、残留的尖括号/括号/斜杠以及所有空白字符
	public static String splitAndFilterString(String inputString) {
		// Null or blank input gives "".
		if (inputString == null || inputString.trim().equals("")) {
			return "";
		}
		// Order matters: "<p>a &amp; b</p>" loses the entity to give "<p>a  b</p>", then the tags
		// to give "a  b", then the whitespace to give "ab".
		return inputString.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "").replaceAll("[(/>)<]", "").replaceAll("\\s", "");
	}

	public static void main(String[] args) throws IOException {
		HtmlContentReader h = new HtmlContentReader();
		System.out.println(h.read(new File("D:\\index\\tt.html")));
	}
}
