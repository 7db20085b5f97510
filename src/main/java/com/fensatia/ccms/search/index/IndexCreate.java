/*
 * Rebuilds the index for one site from the files under GlobalFunc.getFilePath(). It first deletes
 * existing records for each top-level entry through FileIndexer.delMultiRecords. It then indexes
 * the whole path with makeIndex and optimizes and closes the final writer.
 */
package com.fensatia.ccms.search.index;

import com.fensatia.ccms.search.util.GlobalFunc;

import java.io.File;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;

public class IndexCreate {

	public void addFile(String siteId) throws Exception {
		try {
			String filePath = GlobalFunc.getFilePath();
			IndexWriter writer = null;
			// 建立索引时的异常，关闭资源后抛出
			Exception failure = null;

			try {
				try {
					FileIndexer indexer = new FileIndexer();
					IndexReader iReader = null;
					File f = new File(filePath);
					if(f != null && f.isDirectory()){
						File[] files = f.listFiles();
						for (int i = 0; i < files.length; i++) {
							iReader = indexer.delMultiRecords(files[i].getAbsolutePath(),
									GlobalFunc.getIndexPath(), iReader);
						}
					}else{
						iReader = indexer.delMultiRecords(f.getAbsolutePath(),
								GlobalFunc.getIndexPath(), iReader);
					}
					
					if(iReader != null){
						iReader.close();
					}
					writer = indexer.makeIndex(filePath, siteId, writer);
					if (writer != null) {
						writer.optimize();
						writer.close();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// The failure is kept and rethrown after the writer is closed, so
					// SearchAction's catch sees it.
					failure = e;
				} finally {
					// Closes the writer again in every case; an exception from this close is only
					// printed by the outer catch.
					if (null != writer) {
						writer.close();
					}

				}
			} catch (Exception e) {
				// 关闭资源时的异常只记录，不向外抛出
				e.printStackTrace();
			}
			if (failure != null) {
				throw failure;
			}
		} catch (Exception e) {
			throw e;
		}
	}
}
