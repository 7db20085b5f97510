/*
 * Runs a keyword search over the Lucene index and fills one page of a Pagination with SearchEntity
 * hits. The query is parsed across the filename and content fields, and hits are sorted by the
 * modified field in reverse. Only the slice for the current page is turned into entities, each
 * kept only when its siteId matches a site from SearchAdminService. Kept hits get highlighted
 * fragments rebuilt from stored term vectors.
 */
package com.fensatia.ccms.search.index;

import com.fensatia.ccms.search.domain.SearchEntity;
import com.fensatia.ccms.search.service.SearchAdminService;
import com.fensatia.ccms.search.util.BoldFormatter;
import com.fensatia.ccms.search.util.GlobalFunc;
import com.fensatia.common.core.dao.Pagination;
import com.fensatia.common.core.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.TermPositionVector;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleFragmenter;
import org.apache.lucene.search.highlight.TokenSources;

public class IndexSearch {
	/*
	 * 搜索索引
	 */
	public  Pagination selectFile(String strSearch, Pagination pages) throws Exception {
		List list = new ArrayList();
		IndexReader iReader = null;
		Searcher searcher = null;
		try {
			String indexPath = GlobalFunc.getIndexPath();
			iReader = IndexReader.open(new File(indexPath));

			// 这里strSearch是要查询的内容。
			int start = 0;

			String[] fields = { "filename", "content" };// 从filename,content字段要查询的内容

			// The literal string "null" and the empty string skip the search, leaving an empty
			// data list.
			if (!"null".equals(strSearch)
					&& !"".equals(strSearch)) {

			Query query = new MultiFieldQueryParser(fields,
					new StandardAnalyzer()).parse(strSearch);
			
			Sort sort = new Sort("modified", true);
			searcher = new IndexSearcher(indexPath);
			// Rewriting against the reader expands wildcard or prefix terms into concrete terms so
			// the QueryScorer can match them when highlighting.
			query = query.rewrite(iReader);
			Hits hits = searcher.search(query, sort);

			if (hits.length() > 0) {
			BoldFormatter formatter = new BoldFormatter();
             Highlighter highlighter = new Highlighter(formatter,
			new QueryScorer(query));
             
			highlighter.setTextFragmenter(new SimpleFragmenter(50)); // 设置每次返回的字符数
			String result = "";
			String name = "";
			String fileNames = "";
			String fileName = "";
			String fPath = "";
			String path = "";
			int index = 0;
			long len = 0;
			if (hits != null && hits.length() > 0) {
				len = hits.length();
			}

			int currPage = pages.currPage;
			int rowsPerPage = pages.rowsPerPage;

			// start and endResult bound the page slice: 45 hits, 20 per page, page 3 give start 40
			// and endResult min(45, 60) = 45, so hits 40 to 44; a start past the hit count yields
			// no rows.
			start = (currPage - 1) * rowsPerPage;
			// maxRowCount counts every hit, including any later dropped by the site check below.
			pages.maxRowCount = len;
			int endResult = 0;
			
			if(len < rowsPerPage+start){
				endResult= (int) len;
			}else{
				endResult = rowsPerPage+start;
			}

			for (index = start; index < endResult; index ++) {
				SearchEntity entity = new SearchEntity();
				String content = hits.doc(index).getField("content")
						.stringValue();
				fileName = hits.doc(index).getField("filename")
						.stringValue();
				File f = new File(hits.doc(index).get("path"));
				path = f.getAbsolutePath();
				String lastModifyTime = hits.doc(index).getField("modified").stringValue();
				String fileSize = hits.doc(index).getField("fileSize").stringValue();
				String siteIdIndex = hits.doc(index).getField("siteId").stringValue();
				
				
				// The site list is re-read for every hit; a hit becomes an entity only when some
				// site entry's first element equals its siteId.
				SearchAdminService searchAdminSrevice = new SearchAdminService();
				List siteList = searchAdminSrevice.readSiteXml();
				for(int i = 0;i < siteList.size();i++){
					Object[] obj = (Object[]) siteList.get(i);
					//站点id匹配且该路径尚未加入结果
					if(obj != null && obj.length > 0 && obj[0].equals(siteIdIndex) && !(StringUtil.contains(fPath,path))){
						// Recording the path makes a later site entry with the same id skip this
						// hit.
						fPath = fPath + "," + path;
						fileNames = fileNames + "," + fileName;
						String fragmentSeparator = "...";
						// Token streams come from the term vectors with positions and offsets
						// stored by FileIndexer, so the text need not be re-analyzed for
						// highlighting.
						TokenStream tokenStream = TokenSources.getTokenStream(
								(TermPositionVector) iReader.getTermFreqVector(
										hits.id(index), "content"));
						TokenStream fileNameTokenStream = TokenSources.getTokenStream(
								(TermPositionVector) iReader.getTermFreqVector(
										hits.id(index), "filename"));
						if (null != content) {
							if (null != fileName) {
								// The best single filename fragment becomes the title and up to
								// three content fragments, joined with "...", become the snippet.
								name = highlighter.getBestFragments(fileNameTokenStream,
										fileName, 1, "...");
							}
							result = highlighter.getBestFragments(tokenStream,
									content, 3, fragmentSeparator);
							// 链接从file_to_index目录开始截取
							int startIndex = 0;
							// A path like /data/file_to_index/a/b.html gives the link
							// file_to_index/a/b.html; when the segment is absent the whole path is
							// kept.
							if (path.indexOf("file_to_index") > 0) {
								startIndex = path.indexOf("file_to_index");
							}
							entity.setHref(path.substring(startIndex, path.length()));
							entity.setResult(result);
							entity.setKeyValue(strSearch);
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
							// The stored modified value is epoch milliseconds, formatted here as
							// yyyy-MM-dd HH:mm:ss.SSS.
							Long modifytime = Long.parseLong(lastModifyTime);
							lastModifyTime = df.format(new Date(modifytime));
							entity.setLastModifyTime(lastModifyTime);
							entity.setFileSize(fileSize);
							if (null != name && !name.equals("")) {
								// 标题去掉html、htm和jsp后缀
								name = stripSuffix(name);
								entity.setName(name);
							} else {
								entity.setName(stripSuffix(f.getName()));
							}
						}
						// The entity is added even when content was null and it stayed empty.
						list.add(entity);
					}
				}
			}
		}
		}
		}catch (Exception ex) {
			// Errors are printed and rethrown; the finally block still closes searcher and reader.
			ex.printStackTrace();
			throw ex;
		} finally {
			if (searcher != null) {
				searcher.close();
			}
			if (iReader != null) {
				iReader.close();
			}
		}
		pages.setData(list);
		return pages;

	}

	/**
	 * Removes .html, .htm or .jsp endings, e.g. "news.html" becomes "news"; replace drops every
	 * occurrence of that text, not only the last.
	 */
	private String stripSuffix(String fileName) {
		if (fileName.endsWith(".html")) {
			fileName = fileName.replace(".html", "");
		}
		if (fileName.endsWith(".htm")) {
			fileName = fileName.replace(".htm", "");
		}
		if (fileName.endsWith(".jsp")) {
			fileName = fileName.replace(".jsp", "");
		}
		return fileName;
	}
}
