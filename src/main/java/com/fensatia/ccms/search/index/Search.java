/*
 * Parses a query against the content field, runs it over an on-disk Lucene index, and builds
 * highlighted snippets for every hit. search opens a reader and a searcher on the same path and
 * rewrites the query with the reader. For each hit it rebuilds tokens from the stored term vector
 * and asks a BoldFormatter-based Highlighter for the best fragments. main runs it with a Paoding
 * analyzer and the default query.
 */
package com.fensatia.ccms.search.index;

import com.fensatia.ccms.search.util.BoldFormatter;

import java.io.File;

import net.paoding.analysis.analyzer.PaodingAnalyzer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.TermPositionVector;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleFragmenter;
import org.apache.lucene.search.highlight.TokenSources;

/**
 * 检索类 测试检索关键字高亮
 */
public class Search {

	private static String FIELD_NAME = "content";
	private static String DEFAULT_QUERY = "subscribe";

	public static void search(Analyzer analyzer, String indexPath, String queryLanguage) throws Exception {
		IndexReader indexReader = IndexReader.open(new File(indexPath));
		QueryParser queryParser = new QueryParser(FIELD_NAME, analyzer);
		Query query = queryParser.parse(queryLanguage);
		Searcher searcher = new IndexSearcher(indexPath);
		// Rewriting against the reader expands multi-term queries such as wildcards into concrete
		// terms, so QueryScorer can match them.
		Query q = query.rewrite(indexReader);
		Hits hits = searcher.search(q);
		if (hits.length() > 0) {
			BoldFormatter formatter = new BoldFormatter();
			Highlighter highlighter = new Highlighter(formatter, new QueryScorer(q));
			// Text is cut into fragments of about 50 characters.
			highlighter.setTextFragmenter(new SimpleFragmenter(50));
			for (int i = 0; i < hits.length(); i++) {
				int maxNumFragmentsRequired = 5;
				String fragmentSeparator = "...";
				String contents = hits.doc(i).getField(FIELD_NAME).stringValue();
				TermPositionVector tpv = (TermPositionVector) indexReader.getTermFreqVector(hits.id(i), FIELD_NAME);
				TokenStream tokenStream = TokenSources.getTokenStream(tpv);
				if (null != contents) {
					// Asks for up to 5 fragments joined by "..."; the returned string is not kept.
					highlighter.getBestFragments(tokenStream, contents, maxNumFragmentsRequired, fragmentSeparator);
				}
			}
		}
		indexReader.close();
		searcher.close();
	}

	public static void main(String[] args) throws Exception {
		Analyzer analyzer = new PaodingAnalyzer();
		String path = "C:\\luceneIndex"; // 注意修改到实际的索引文件存放路径
		String queryStr = DEFAULT_QUERY;
		search(analyzer, path, queryStr);
	}

}
