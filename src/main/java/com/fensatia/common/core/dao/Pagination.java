/*
 * Holds one page of a query: the 1-based current page, the rows per page (15 unless changed), the
 * total row count, and that page's rows.
 */
package com.fensatia.common.core.dao;

import java.util.List;

/**
 * 分页信息
 */
public class Pagination {

	/**
	 * 当前页，从1开始
	 */
	public int currPage = 1;

	/**
	 * 每页条数
	 */
	public int rowsPerPage = 15;

	/**
	 * 总条数
	 */
	public long maxRowCount;

	/**
	 * Rows of the current page only, and null until setData is called.
	 */
	private List data;

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}
}
