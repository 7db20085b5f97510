package net.paoding.analysis.analyzer;

import org.apache.lucene.analysis.cjk.CJKAnalyzer;

/**
 * Stand-in for the Paoding Chinese analyzer, which no registry reached here serves:
 * it hands all the work on to Lucene's CJKAnalyzer.
 */
public class PaodingAnalyzer extends CJKAnalyzer {
}
