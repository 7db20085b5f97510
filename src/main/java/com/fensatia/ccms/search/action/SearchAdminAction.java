/*
 * Struts action for the search administration pages, dispatching on the form's dealMethod through
 * SearchAdminService. It handles login, password change, logout, and adding, renaming and deleting
 * sites. Every request first records the application's real path in GlobalFunc and the context
 * path in the session. Site operations then reload the site list into the form for the "list"
 * forward.
 */
package com.fensatia.ccms.search.action;

import com.fensatia.ccms.search.form.SearchForm;
import com.fensatia.ccms.search.service.SearchAdminService;
import com.fensatia.ccms.search.util.GlobalFunc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchAdminAction extends Action{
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
		// A null dealMethod becomes empty so the equals checks below cannot fail; an empty or
		// unknown value just forwards to "list".
		if (methodName == null) {
			methodName = "";
		}
		SearchAdminService searchAdminSrevice = new SearchAdminService();
		// Sets the static GlobalFunc.appPath on every request, with backslashes turned into
		// forward slashes, e.g. C:\app\web becomes C:/app/web.
		GlobalFunc.appPath = super.getServlet().getServletContext().getRealPath("").replaceAll("\\\\", "/");
		// The context path with its slashes removed, e.g. "/search" becomes "search", is kept in
		// the session as appSearchPath.
		request.getSession().setAttribute("appSearchPath",request.getContextPath().replace("/", ""));
		if(methodName.equals("checkLogin")){
			
			String userName = currentForm.getUserName();
			String password = currentForm.getPassWord();
			/**
			 * 判断输入的用户名或密码是否正确
			 */
			boolean flag = searchAdminSrevice.checkLogin(userName, password);
			// A failed check returns to the login page; a success stores the user name in the
			// session and falls through to "list" with the site list loaded.
			if(!flag){
				/**
				 * 用户名或密码错误，则转到登录页面
				 */
				currentForm.setInfoMessage("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef");
				return mapping.findForward("login");
			}else{
				/**
				 * 登录成功，用户信息存入session，转到管理首页
				 */
				request.getSession().setAttribute("searchUser", userName);
				
				currentForm.setResultList(searchAdminSrevice.readSiteXml());
			}
		}else if(methodName.equals("changePassWord")){
			/**
			 * 登录成功后，更改用户密码
			 */
			String password = currentForm.getPassWord();
			String newPassWord = currentForm.getNewPassWord();
			boolean flag = searchAdminSrevice.changePassWord(password,newPassWord);
			if(!flag){
				/**
				 * 原密码与输入密码不一致，则转到密码更改页
				 */
				currentForm.setInfoMessage("\u539f\u5bc6\u7801\u8f93\u5165\u9519\u8bef!");
			}else{
				// On success the message is "0" rather than text; both outcomes return to the
				// changePassWord forward.
				currentForm.setInfoMessage("0");
			}
			return mapping.findForward("changePassWord");
		}else if(methodName.equals("logout")){
			/**
			 * 退出时要清空所有session，并转到登录页
			 */
			request.getSession().invalidate();
			return mapping.findForward("login");
		}else if(methodName.equals("deleteSite")){
			/**
			 * 删除站点
			 */
			searchAdminSrevice.deleteSiteXml(currentForm.getSiteId());
			currentForm.setResultList(searchAdminSrevice.readSiteXml());
		}else if(methodName.equals("modifySite")){
			/**
			 * 修改站点Id和站点名称
			 */
			String siteId = currentForm.getSiteId();
			String newSiteName = currentForm.getNewSiteName();
			searchAdminSrevice.modifySiteXml(siteId,currentForm.getNewSiteId(),newSiteName);
			currentForm.setResultList(searchAdminSrevice.readSiteXml());
		}else if(methodName.equals("addSite")){
			/**
			 * 添加站点
			 */
			searchAdminSrevice.addSite(currentForm.getSiteId(),currentForm.getSiteName());
			currentForm.setResultList(searchAdminSrevice.readSiteXml());
		}
		return mapping.findForward("list");
	}
}
