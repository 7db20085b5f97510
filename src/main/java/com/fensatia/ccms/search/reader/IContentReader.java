/*
 * Common contract for pulling plain text out of a file.
 */
package com.fensatia.ccms.search.reader;

import java.io.File;
import java.io.IOException;

/**
 * 内容解析输出接口
 */
public interface IContentReader {

	public String read(File file) throws IOException;
}
