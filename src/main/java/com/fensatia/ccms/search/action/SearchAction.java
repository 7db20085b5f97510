/*
 * Struts action for the public search pages; the form's dealMethod picks the work to do. "search"
 * rebuilds the index for the form's site through IndexCreate. "searchlist" and "searchlistmsg" run
 * the query through IndexSearch and time it. They then copy the page of hits, the total count and
 * the 1-based range of shown rows back into the same SearchForm for the forwarded view.
 */
package com.fensatia.ccms.search.action;

import com.fensatia.ccms.search.form.SearchForm;
import com.fensatia.ccms.search.index.IndexCreate;
import com.fensatia.ccms.search.index.IndexSearch;
import com.fensatia.common.core.dao.Pagination;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchAction extends Action{
	/**
	 * @param mapping
	 *            The ActionMapping used to select this instance.
	 * @param form
	 *            The optional ActionForm bean for this request (if any).
	 * @param request
	 *            The HTTP request we are processing.
	 * @param response
	 *            The HTTP response we are creating.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		SearchForm currentForm = (SearchForm) form;
		String methodName = currentForm.getDealMethod();
		// A missing or empty dealMethod becomes "success", which matches no branch below and so
		// ends at the "list" forward.
		if (methodName == null || "".equals(methodName)) {
			methodName = "success";
		}

		try {
			request.setCharacterEncoding("UTF-8");
			response.setCharacterEncoding("UTF-8");
			
			if (methodName != null
					&& "search"
							.equalsIgnoreCase(methodName)) {
				String siteId = currentForm.getSiteId();
				IndexCreate indexCreate = new IndexCreate();
				indexCreate.addFile(siteId);
				return mapping.findForward("search");
			} else if (methodName != null
					&& ("searchlist"
							.equalsIgnoreCase(methodName) || "searchlistmsg"
							.equalsIgnoreCase(methodName))) {

				Pagination pages = currentForm.getPagination();

				IndexSearch indexSearch = new IndexSearch();
				String keyValue = "";
				if ("searchlistmsg"
						.equalsIgnoreCase(methodName)) {
					
					// The msg variant reads keyValue2 and reinterprets its ISO-8859-1 bytes as GBK
					// text; a null keyValue2 throws here and ends in the catch below.
					keyValue = currentForm.getKeyValue2();
					keyValue = new String(keyValue.getBytes("ISO-8859-1"),
							"gbk");
				} else {
					keyValue = currentForm.getKeyValue();
				}
				// Written back so the form carries the keyword that was actually searched.
				currentForm.setKeyValue(keyValue);
				Date searchStartTime = new Date();
				pages = indexSearch.selectFile(keyValue, pages);
				currentForm.setSearchTime(new Date().getTime()- searchStartTime.getTime());
				currentForm.setResultList(pages.getData());
				currentForm.setResultCount(pages.maxRowCount);
				currentForm.setPagination(pages);
				// infoStart and infoEnd give the 1-based rows on the current page: with 45 hits,
				// 20 per page and page 3, start is 2*20+1 = 41 and end is min(60, 45) = 45; page 1
				// with 0 hits gives 0 to 0.
				long infoStart = 0;
				long infoEnd = 0;
				if (pages.maxRowCount < pages.rowsPerPage) {
					// 至多有一页
					infoStart = 1;
					infoEnd = pages.maxRowCount;
				}
				if (pages.currPage > 1) {
					infoStart = (pages.currPage - 1) * pages.rowsPerPage + 1;
					if (pages.currPage * pages.rowsPerPage > pages.maxRowCount) {
						infoEnd = pages.maxRowCount;
					} else {
						infoEnd = pages.currPage * pages.rowsPerPage;
					}
				}
				if (pages.currPage == 1) {
					if(pages.maxRowCount == 0){
						infoStart = 0;
					}else{
						infoStart = 1;
					}
					
					if (pages.maxRowCount < pages.rowsPerPage) {
						infoEnd = pages.maxRowCount;
					} else {
						infoEnd = pages.rowsPerPage;
					}
				}
				currentForm.setInfoStart(infoStart);
				currentForm.setInfoEnd(infoEnd);
				// Only searchlistmsg has its own forward; searchlist continues to the shared
				// "list" forward below.
				if("searchlistmsg"
						.equalsIgnoreCase(methodName)){
					return mapping.findForward("listmsg");
				}

			} 

		} catch (Exception e) {

			// Any exception, including one from index building, leaves a failure message on the
			// form and still forwards to "list".
			e.printStackTrace();
			currentForm.setInfoMessage("操作失败");

		}

		return mapping.findForward("list");
	}
}
