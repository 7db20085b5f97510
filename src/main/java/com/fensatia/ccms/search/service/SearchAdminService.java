/*
 * Maintains two XML files under GlobalFunc.appPath/search/admin/conf. search.xml holds the admin
 * username and password as StringUtil.encryptMD5 output, and site.xml holds app elements with id
 * and name attributes. No state is held between calls: each method reads its file from disk and,
 * when it changes something, writes the whole document back. checkLogin and changePassWord go
 * through readSearchXml, and changePassWord then writes through saveSearchXml.
 */
package com.fensatia.ccms.search.service;

import com.fensatia.ccms.search.util.GlobalFunc;
import com.fensatia.common.core.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.DefaultAttribute;

/**
 * 检索配置文件操作类
 */
public class SearchAdminService {

	/**
	 * Hashes both inputs with StringUtil.encryptMD5 and compares them with the stored values, so
	 * the file never holds plain credentials.
	 */
	public boolean checkLogin(String username, String password) {
		Map<String, String> map = readSearchXml();
		// The map is null when search.xml cannot be read or parsed.
		if (username == null || password == null || map == null || map.size() <= 0) {
			return false;
		}
		String u = map.get("userName");
		String p = map.get("passWord");
		if (StringUtil.encryptMD5(username).equals(u) && StringUtil.encryptMD5(password).equals(p)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean changePassWord(String oldPassWord, String newPassWord) {
		Map<String, String> map = readSearchXml();
		// If the config is unreadable, p stays null and equals(null) is false, so the change is
		// refused.
		String p = map == null ? null : map.get("passWord");
		if (!StringUtil.encryptMD5(oldPassWord).equals(p)) {
			return false;
		} else {
			// saveSearchXml writes its argument unchanged, so the hashing must happen here. The
			// username is not touched.
			return saveSearchXml(StringUtil.encryptMD5(newPassWord));
		}
	}

	public boolean saveSearchXml(String passWord) {
		SAXReader xmlReader = new SAXReader();
		Document document = null;
		try (FileInputStream fileInputStream = new FileInputStream(GlobalFunc.appPath + "/search/admin/conf/search.xml")) {
			// 读取xml文档
			document = xmlReader.read(fileInputStream);
			// Targets the password element under search inside fensatia and replaces only its
			// text.
			document.selectSingleNode("//fensatia//search//password").setText(passWord);
			OutputFormat outputFormat = OutputFormat.createPrettyPrint();
			outputFormat.setEncoding("utf-8");
			// The input stream is still open, but the document has already been fully parsed into
			// memory. The rewrite is pretty-printed UTF-8 and covers the whole file.
			XMLWriter xmlWriter = new XMLWriter(new FileOutputStream(new File(GlobalFunc.appPath + "/search/admin/conf/search.xml")), outputFormat);
			xmlWriter.write(document);
			xmlWriter.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Removes every child of the root whose first attribute equals id. If the id appears more than
	 * once, all copies go.
	 */
	public void deleteSiteXml(String id) {
		SAXReader reader = new SAXReader();
		Document document = null;
		XMLWriter writer = null;
		try {
			document = reader.read(new File(GlobalFunc.appPath + "/search/admin/conf/site.xml"));
			Element root = document.getRootElement();
			for (Iterator<?> i = root.elementIterator(); i.hasNext();) {
				Element subElement = (Element) i.next();
				if (subElement == null) {
					continue;
				}
				List<?> list = subElement.attributes();
				if (list == null || list.size() <= 0) {
					continue;
				}
				// The match is by attribute position, not name; in an element from addSite the
				// first attribute is id.
				String content = ((DefaultAttribute) list.get(0)).getValue();
				if (content == null || !content.equals(id)) {
					continue;
				}
				root.remove(subElement);
			}
			// 将修改后的xml内容写入原文件
			writer = new XMLWriter(new FileOutputStream(new File(GlobalFunc.appPath + "/search/admin/conf/site.xml")));
			writer.write(document);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the id and name of each child whose first attribute equals id. If several match, they
	 * all get the same new values.
	 */
	public void modifySiteXml(String id, String newId, String newName) {
		SAXReader reader = new SAXReader();
		Document document = null;
		XMLWriter writer = null;
		try {
			document = reader.read(new File(GlobalFunc.appPath + "/search/admin/conf/site.xml"));
			Element root = document.getRootElement();
			for (Iterator<?> i = root.elementIterator(); i.hasNext();) {
				Element subElement = (Element) i.next();
				if (subElement == null) {
					continue;
				}
				List<?> list = subElement.attributes();
				if (list == null || list.size() <= 0) {
					continue;
				}
				String content = ((DefaultAttribute) list.get(0)).getValue();
				if (content == null || !content.equals(id)) {
					continue;
				}
				subElement.setAttributeValue("id", newId);
				subElement.setAttributeValue("name", newName);
			}
			// 将修改后的xml内容写入原文件
			writer = new XMLWriter(new FileOutputStream(new File(GlobalFunc.appPath + "/search/admin/conf/site.xml")));
			writer.write(document);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends an app element with id then name, so id stays first for the positional match in
	 * delete and modify. No duplicate check is made: adding "a1" twice gives two elements.
	 */
	public void addSite(String id, String name) {
		SAXReader reader = new SAXReader();
		Document document = null;
		XMLWriter writer = null;
		try {
			document = reader.read(new File(GlobalFunc.appPath + "/search/admin/conf/site.xml"));
			Element root = document.getRootElement();
			Element newSubElement = root.addElement("app");
			newSubElement.addAttribute("id", id);
			newSubElement.addAttribute("name", name);
			writer = new XMLWriter(new FileOutputStream(new File(GlobalFunc.appPath + "/search/admin/conf/site.xml")));
			writer.write(document);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public final Map<String, String> readSearchXml() {
		Map<String, String> returnMap = new Hashtable<String, String>();
		try (FileInputStream fileInputStream = new FileInputStream(GlobalFunc.appPath + "/search/admin/conf/search.xml")) {
			Document document = new SAXReader().read(fileInputStream);
			Element element = document.getRootElement();
			Iterator<Element> k = element.elementIterator("search");
			element = k.next();
			// Hashtable rejects null values, so the username and password elements must both
			// exist.
			returnMap.put("userName", element.elementText("username"));
			returnMap.put("passWord", element.elementText("password"));
			return returnMap;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		// Reached only after an I/O or parse failure, which callers treat as "no credentials".
		return null;
	}

	/**
	 * Turns each root child into an Object[] of its attribute values in document order. For
	 * example, app id="a1" name="News" gives {"a1", "News"}.
	 */
	public final List readSiteXml() {
		List<Object[]> resultList = new ArrayList<Object[]>();
		SAXReader reader = new SAXReader();
		Document document;
		try {
			document = reader.read(new File(GlobalFunc.appPath + "/search/admin/conf/site.xml"));
			Element root = document.getRootElement();
			// 取得每一个节点
			for (Iterator<?> i = root.elementIterator(); i.hasNext();) {
				Element subElement = (Element) i.next();
				if (subElement == null) {
					continue;
				}
				List<?> list = subElement.attributes();
				Object[] ob = new Object[list.size()];
				for (int j = 0; j < list.size(); j++) {
					ob[j] = ((DefaultAttribute) list.get(j)).getValue();
				}
				resultList.add(ob);
			}
		} catch (DocumentException e1) {
		}
		return resultList;
	}

	/**
	 * Prints encryptMD5 output for two literals, in the form checkLogin compares against
	 * search.xml.
	 */
	public static void main(String[] args) {
		System.out.println(StringUtil.encryptMD5("admin"));
		System.out.println(StringUtil.encryptMD5("PASSWORD_PLACEHOLDER"));
	}
}
