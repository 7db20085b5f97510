/*
 * Builds and maintains a Lucene index of files on disk at GlobalFunc.getIndexPath(). makeIndex
 * walks a file or directory tree and adds one document per readable file, tagged with a site id.
 * delMultiRecords walks a tree and deletes documents whose path field equals a file's absolute
 * path, so it is run first to avoid duplicates. makeIndex closes the writer it is given and
 * returns a new one, so callers continue with the returned writer.
 */
package com.fensatia.ccms.search.index;

import com.fensatia.ccms.search.reader.ContentReaderFactory;
import com.fensatia.ccms.search.util.GlobalFunc;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * @classDesc:建立索引
 */
public class FileIndexer {

	public FileIndexer() {

	}

	/**
	 * 
	 * @param indexfile
	 *            文件或者目录
	 * @param siteId
	 *            站点Id
	 * @param iWriter
	 *            索引
	 * @return
	 * @throws Exception
	 */
	public IndexWriter makeIndex(String indexfile, String siteId,
			IndexWriter iWriter) throws Exception {
		// create is true only when the index directory is missing or holds no index yet; then a
		// new index is started, otherwise documents are appended.
		boolean create = false;

		File file = new File(indexfile);
		File[] files = file.listFiles();
		// 索引存放路径
		File baseIndexDir = new File(GlobalFunc.getIndexPath());
		if (!baseIndexDir.exists()) {
			create = true;
			baseIndexDir.mkdirs();
		} else {
			// 判断索引是否存在
			if (!IndexReader.indexExists(baseIndexDir)) {
				create = true;
			}
		}
		if (iWriter == null && create) {
			iWriter = new IndexWriter(GlobalFunc.getIndexPath(),
					new StandardAnalyzer(), create);
		} else {
			// A writer handed in by the caller is optimized and closed before a fresh appending
			// writer is opened on the same path, so each directory level works with its own
			// writer.
			if (iWriter != null) {
				iWriter.optimize();
				iWriter.close();
			}
			iWriter = new IndexWriter(GlobalFunc.getIndexPath(),
					new StandardAnalyzer(), false);
		}
		iWriter.setMergeFactor(20);
		iWriter.setUseCompoundFile(false);
		// A plain file is indexed directly; a directory is listed, recursing into subdirectories
		// with the current writer and replacing it with the one each call returns.
		if (file != null && !file.isDirectory()) {
			iWriter = indexFile(file, siteId, iWriter);
		} else {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					iWriter = makeIndex(files[i].getAbsolutePath(),
							siteId, iWriter);
				}
				if (files[i].isFile()) {
					iWriter = indexFile(files[i], siteId, iWriter);
				}
			}
		}

		return iWriter;

	}

	/**
	 * @classDesc:为单个文件建立索引
	 */
	private IndexWriter indexFile(File file, String siteId,
			IndexWriter iWriter) throws Exception {
		String contents = null;
		Document doc = new Document();
		contents = ContentReaderFactory.reader(file);
		// Files whose reader output is null or blank get no document.
		if (null != contents && !contents.trim().equals("")) {

			// content and filename are tokenized for full-text search with term vectors kept for
			// highlighting; modified, path, siteId and fileSize are single exact terms, and path
			// is the key that isIndexed and deleteRecord match.
			doc.add(new Field("content", contents, Field.Store.YES,
					Field.Index.TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
			doc.add(new Field("filename", file.getName(), Field.Store.YES,
					Field.Index.TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
			doc.add(new Field("modified", "" + file.lastModified(),
					Field.Store.YES, Field.Index.UN_TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
			doc.add(new Field("path", (file.getAbsolutePath()),
					Field.Store.YES, Field.Index.UN_TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
			doc.add(new Field("siteId", siteId, Field.Store.YES,
					Field.Index.UN_TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
			// Size in whole kilobytes by integer division: 5000 bytes gives 4, so "4 Kb"; anything
			// under 1024 bytes gives 0 and is shown as "1 Kb".
			String fileSize = file.length() / 1024 + "";
			if (fileSize.equals("0")) {
				fileSize = "1 Kb";
			} else {
				fileSize = fileSize + " Kb";
			}
			doc.add(new Field("fileSize", fileSize, Field.Store.YES,
					Field.Index.UN_TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS));
			iWriter.addDocument(doc);

		}
		return iWriter;
	}

	/**
	 * 删除lucene索引锁，lock文件路径为java.io.tmpdir下
	 * 
	 */
	public static void deleteFileLock() {
		// Targets files whose name starts with "lucene" and ends with ".lock"; a null listing
		// counts as zero entries.
		String lockDir = System.getProperty("java.io.tmpdir");
		File dir = new File(lockDir);
		File[] files = dir.listFiles();
		int len = files != null ? files.length : 0;
		File f;
		String fname;
		for (int i = 0; i < len; i++) {
			f = files[i];
			fname = f.getName();
			if (f.isFile() && fname.startsWith("lucene")
					&& fname.endsWith(".lock")) {
				f.delete();
			}
		}
	}

	/**
	 * 删除索引重复记录
	 * 
	 * @param file
	 *            文件绝路径
	 * @param idxFilePath
	 *            索引路径
	 * @param iReader
	 * @return
	 */
	public IndexReader delMultiRecords(String file, String idxFilePath,
			IndexReader iReader) {
		try {
			File f = new File(file);
			// Each subdirectory first closes the reader in hand and recurses, then every entry,
			// directories included, goes to deleteRecord; any exception is printed and stops the
			// walk.
			if (f.isDirectory()) {
				File[] files = f.listFiles();

				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						if (iReader != null) {
							iReader.close();
						}
						iReader = delMultiRecords(files[i].getAbsolutePath(),
								idxFilePath, iReader);
					}
					this.deleteRecord(files[i].getAbsolutePath(), iReader,
							idxFilePath);
				}
			} else {
				deleteRecord(file, iReader, idxFilePath);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return iReader;
	}

	/**
	 * 删除索引文件记录
	 * 
	 * @param file
	 *            文件绝路径
	 * @param iReader
	 * @param idxFilePath
	 *            索引路径
	 * @throws Exception
	 */
	private void deleteRecord(String file, IndexReader iReader,
			String idxFilePath) throws Exception {
		// Opens its own reader on the index directory, clears a leftover lock, deletes every
		// document whose path term equals the file, then closes reader and directory; the reader
		// it opens is not handed back to the caller.
		boolean flag = isIndexed(file, idxFilePath);
		if (flag) {
			File fs = new File(idxFilePath);
			iReader = IndexReader.open(fs);
			// 构造目录
			Directory directory = FSDirectory.getDirectory(fs,false);
			try {
				// 必要的，确保其可用
				IndexReader.unlock(directory);
				iReader.deleteDocuments(new Term("path", file));
			} finally {
				iReader.close();
				directory.close();
			}
			IndexReader.unlock(directory);
		}
	}

	/**
	 * 判断索引中是否存在某个文件的记录
	 * 
	 * @param file
	 *            文件路径
	 * @return 是否存在
	 */
	private static boolean isIndexed(String file, String idxFilePath) {
		// Returns true only if a term query on the exact path finds a hit; directories, an absent
		// index or any other exception give false.
		IndexReader iReader = null;
		Searcher search = null;
		File vFile = new File(file);
		try {
			if (vFile.isDirectory()) {
				return false;
			}
			Term term = new Term("path", file);

			// 创建一个TermQuery
			Query query = new TermQuery(term);
			iReader = IndexReader.open(new File(idxFilePath));
			query = query.rewrite(iReader);
			search = new IndexSearcher(idxFilePath);
			Hits hits = search.search(query);
			if (hits.length() > 0) {
				hits.doc(0).get("ID");
				return true;
			} else {
				return false;
			}

		} catch (Exception ex) {
			return false;
		} finally {
			try {
				if (iReader != null) {
					iReader.close();
				}
				if (search != null) {
					search.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
