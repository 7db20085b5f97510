/*
 * Base Struts form for the pages. It carries dealMethod, which names the request branch, and an
 * info message for the page. It also holds a Pagination created with each form, so a request
 * parameter such as pagination.currPage can be filled in without a null check. Subclasses supply
 * validateData.
 */
package com.fensatia.common.core.web;

import com.fensatia.common.core.dao.Pagination;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * 表单基类
 */
public abstract class GeneralForm extends ActionForm {

	/**
	 * 处理方法
	 */
	private String dealMethod;

	/**
	 * 提示信息
	 */
	private String infoMessage;

	/**
	 * 分页
	 */
	private Pagination pagination = new Pagination();

	protected abstract void validateData(ActionMapping mapping, HttpServletRequest request);

	public String getDealMethod() {
		return dealMethod;
	}

	public void setDealMethod(String dealMethod) {
		this.dealMethod = dealMethod;
	}

	public String getInfoMessage() {
		return infoMessage;
	}

	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}
}
