/*
 * Checks the HTML and Word reader main methods. Each reads a file whose name is a Windows path;
 * elsewhere that name is a single file in the working directory. The test writes an HTML file and
 * copies a Word fixture under those names, captures standard output while both mains run, and
 * looks for each file's text in it.
 */
package com.fensatia.ccms.search.reader;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * 两个main读取的是工作目录下以Windows路径为名的文件（surefire的工作目录在target下）
 */
public class ReaderMainTest {

	@Test
	public void mainsPrintTheTextOfTheFileTheyName() throws Exception {
		// Off Windows, the backslashes are ordinary characters, so this creates one file in the
		// working directory; Files.write replaces any copy left by an earlier run.
		Files.write(Paths.get("D:\\index\\tt.html"), "<p>网页 正文</p>".getBytes(StandardCharsets.UTF_8));
		// REPLACE_EXISTING lets the test run again over a file left from an earlier run.
		Files.copy(getClass().getResourceAsStream("/fixtures/fixture.doc"),
				Paths.get("D:\\index\\DEMO_SYS1.0_项目开发管理_功能规格说明书.doc"), StandardCopyOption.REPLACE_EXISTING);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			HtmlContentReader.main(null);
			WordContentReader.main(null);
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8");
		// The HTML holds "网页 正文" with a space, but the output is expected to contain the text
		// without it.
		assertTrue(printed, printed.contains("网页正文"));
		assertTrue(printed, printed.contains("wordfixture"));
	}
}
