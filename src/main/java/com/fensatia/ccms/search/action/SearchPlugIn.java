/*
 * At servlet startup, stores the web application's real directory in GlobalFunc.appPath and sets
 * the file path to its file_to_index subfolder, both using forward slashes.
 */
package com.fensatia.ccms.search.action;

import com.fensatia.ccms.search.util.GlobalFunc;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * 启动时设置应用路径，待索引文件放在应用的file_to_index目录下
 */
public class SearchPlugIn implements PlugIn {

	public void init(ActionServlet servlet, ModuleConfig config) {
		// The regex "\\\\" matches a single backslash, so a real path such as C:\web\app becomes
		// C:/web/app before file_to_index is appended.
		GlobalFunc.appPath = servlet.getServletContext().getRealPath("").replaceAll("\\\\", "/");
		GlobalFunc.setFilePath(GlobalFunc.appPath + "/file_to_index");
	}

	public void destroy() {
	}
}
