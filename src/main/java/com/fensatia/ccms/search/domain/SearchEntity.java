/*
 * Holds one search hit as filled by IndexSearch: a link path, a title, highlighted text fragments,
 * the query string, a formatted modification time and a size string such as "4 Kb".
 */
package com.fensatia.ccms.search.domain;

/**
 * @classDesc: 查询结果封装类
 */
public class SearchEntity {

	/**
	 * Path trimmed to start at "file_to_index" when that segment is present.
	 */
	private String href;
	private String name;
	/**
	 * Up to three highlighted content fragments joined with "...".
	 */
	private String result;
	private String keyValue;
	private String lastModifyTime; // 最后修改时间
    private String fileSize; // 文件大小
    
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
}
