/*
 * Holds static file and index paths shared across the JVM; the setters change them for every
 * caller.
 */
package com.fensatia.ccms.search.util;

public class GlobalFunc {
    private static String filePath = "d:/index";
    private static String indexPath = "d:/lunece";
    /**
     * Public field with no accessor; stays empty until some caller assigns it.
     */
    public static String appPath = "";

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String filePath) {
        GlobalFunc.filePath = filePath;
    }

    public static String getIndexPath() {
        return indexPath;
    }

    public static void setIndexPath(String indexPath) {
        GlobalFunc.indexPath = indexPath;
    }
}
