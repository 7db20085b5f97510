/*
 * Wraps matched query terms in bold red HTML for the Lucene highlighter.
 */
package com.fensatia.ccms.search.util;

import org.apache.lucene.search.highlight.Formatter;
import org.apache.lucene.search.highlight.TokenGroup;

/**
 * 类名称：BoldFormatter
 * 类描述：格式化显示查询结果
 */
public class BoldFormatter implements Formatter {
    @Override
    public String highlightTerm(String s, TokenGroup tokenGroup) {
        // Groups scoring zero or less did not match the query, so their text passes through
        // unchanged.
        if (tokenGroup.getTotalScore() <= 0) {
            return s;
        }

        return "<b><font color=\"red\">" + s + "</font></b>";
    }
}
