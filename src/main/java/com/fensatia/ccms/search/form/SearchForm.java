/*
 * Struts form shared by the search and admin actions, with dealMethod inherited from its parent.
 * It carries the request inputs: keywords, login fields and site fields. After the action runs it
 * also holds the outputs, such as the result list, total count, elapsed time and the shown row
 * range.
 */
package com.fensatia.ccms.search.form;

import com.fensatia.common.core.web.GeneralForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class SearchForm extends GeneralForm{
	
	/**
	 * Holds SearchEntity hits after a search, or the site list from readSiteXml after an admin
	 * action; the list is untyped.
	 */
	private List resultList;

	private String keyValue;
	
	private long resultCount;
	
	/**
	 * Elapsed search time in milliseconds.
	 */
	private long searchTime;
	
	/**
	 * Keyword for the searchlistmsg path, re-decoded from ISO-8859-1 bytes to GBK before use.
	 */
	private String keyValue2;
	
	/**
	 * 查询结果起始条数
	 */
	private long infoStart;
	
	/**
	 * 查询结果终止条数
	 */
	private long infoEnd;
	
	/**
	 * 用户名
	 */
	private String userName;
	
	/**
	 * 密码
	 */
	private String passWord;
	
	/**
	 * 新密码
	 */
	private String newPassWord;
	
	/**
	 * 站点Id
	 */
	private String siteId;
	
	/**
	 * 站点名
	 */
	private String siteName;
	
	/**
	 * 新站点名
	 */
	private String newSiteName;
	
	/**
	 * 新站点Id
	 */
	private String newSiteId;
	
	/**
	 * Left empty, so this hook adds no checks for any of these fields.
	 */
	@Override
	protected void validateData(ActionMapping mapping,HttpServletRequest request) {
		
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public List getResultList() {
		return resultList;
	}

	public void setResultList(List resultList) {
		this.resultList = resultList;
	}

	/**
	 * int overload that widens to the long field; both setters store the same value.
	 */
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public long getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}

	public long getResultCount() {
		return resultCount;
	}

	public void setResultCount(long resultCount) {
		this.resultCount = resultCount;
	}

	public String getKeyValue2() {
		return keyValue2;
	}

	public void setKeyValue2(String keyValue2) {
		this.keyValue2 = keyValue2;
	}

	public long getInfoStart() {
		return infoStart;
	}

	public void setInfoStart(long infoStart) {
		this.infoStart = infoStart;
	}

	public long getInfoEnd() {
		return infoEnd;
	}

	public void setInfoEnd(long infoEnd) {
		this.infoEnd = infoEnd;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getNewPassWord() {
		return newPassWord;
	}

	public void setNewPassWord(String newPassWord) {
		this.newPassWord = newPassWord;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getNewSiteName() {
		return newSiteName;
	}

	public void setNewSiteName(String newSiteName) {
		this.newSiteName = newSiteName;
	}

	public String getNewSiteId() {
		return newSiteId;
	}

	public void setNewSiteId(String newSiteId) {
		this.newSiteId = newSiteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	
}
