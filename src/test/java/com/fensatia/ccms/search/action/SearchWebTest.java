/*
 * Runs the search and admin actions through a real ActionServlet over mock requests. Each test
 * first copies the webapp into a temporary folder with an empty file_to_index and a fresh index
 * folder. call() sends one POST and returns the searchForm the action left on the request. One
 * session is shared by all calls in a test, so login state carries over. Some tests also check
 * that indexing and searching leave no files open.
 */
package com.fensatia.ccms.search.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fensatia.ccms.search.domain.SearchEntity;
import com.fensatia.ccms.search.form.SearchForm;
import com.fensatia.ccms.search.index.IndexCreate;
import com.fensatia.ccms.search.index.Search;
import com.fensatia.ccms.search.service.SearchAdminService;
import com.fensatia.ccms.search.util.GlobalFunc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.paoding.analysis.analyzer.PaodingAnalyzer;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.LockObtainFailedException;
import org.apache.struts.action.ActionServlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * 通过web.xml、struts-config.xml驱动两个Action，webapp为src/main/webapp的临时副本
 */
public class SearchWebTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private MockServletContext context;
	private ActionServlet servlet;
	private MockHttpServletRequest request;
	private MockHttpServletResponse response;
	/**
	 * Sent with every call in the same test, so attributes such as searchUser survive from one
	 * request to the next; JUnit builds a new instance, and so a new session, for each test.
	 */
	private MockHttpSession session = new MockHttpSession();
	private Path docs;

	@Before
	public void setUp() throws Exception {
		Path webapp = temp.newFolder("webapp").toPath();
		Path source = Paths.get(System.getProperty("basedir", "."), "src/main/webapp").toAbsolutePath();
		try (Stream<Path> paths = Files.walk(source)) {
			// Looping over the iterator rather than using forEach lets the IOException from
			// Files.copy propagate.
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = webapp.resolve(source.relativize(p).toString());
				// Files.walk lists each parent before its children, and copying a directory
				// creates it empty, so the tree is rebuilt in order; the root maps to the existing
				// webapp folder and is skipped, and everything under file_to_index is left out.
				if (!Files.isDirectory(target) && !p.startsWith(source.resolve("file_to_index"))) {
					Files.copy(p, target);
				}
			}
		}
		docs = Files.createDirectories(webapp.resolve("file_to_index"));
		// A fresh index per test keeps documents from one test out of another's hits.
		GlobalFunc.setIndexPath(temp.newFolder("index").getPath());
		// With a file: base path and a file system loader, real paths such as getRealPath("")
		// point into the copied webapp.
		context = new MockServletContext("file:" + webapp, new FileSystemResourceLoader());
		MockServletConfig config = new MockServletConfig(context, "action");
		config.addInitParameter("config", "/WEB-INF/struts-config.xml");
		servlet = new ActionServlet();
		servlet.init(config);
	}

	@After
	public void tearDown() {
		servlet.destroy();
	}

	private SearchForm call(String path, String... params) throws Exception {
		request = new MockHttpServletRequest(context, "POST", path);
		// Struts takes the action path from the servlet path, so the URI alone would not select
		// the action.
		request.setServletPath(path);
		request.setSession(session);
		// params are name/value pairs; an odd count fails with ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		servlet.service(request, response);
		return (SearchForm) request.getAttribute("searchForm");
	}

	private void doc(String name, String text) throws Exception {
		Files.write(docs.resolve(name), text.getBytes(StandardCharsets.UTF_8));
	}

	private void buildIndex(String siteId) throws Exception {
		call("/search.do", "dealMethod", "search", "siteId", siteId);
		assertEquals("/search/list.jsp", response.getForwardedUrl());
	}

	private List<SearchEntity> search(String keyValue) throws Exception {
		return search(keyValue, "1");
	}

	private List<SearchEntity> search(String keyValue, String currPage) throws Exception {
		// Struts fills the nested pagination.currPage into the form's Pagination, which picks the
		// page of hits returned.
		return call("/search.do", "dealMethod", "searchlist", "keyValue", keyValue, "pagination.currPage", currPage).getResultList();
	}

	/** 本进程打开着的临时目录（webapp副本、索引）下的文件数 */
	private long openFiles() throws Exception {
		// Descriptor links resolve to canonical paths, so the root must be canonical as well, or a
		// symlinked temp directory would match nothing.
		String root = temp.getRoot().getCanonicalPath();
		long n = 0;
		// Reads the descriptor table from /proc, so this only works on Linux.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().startsWith(root)) {
				n++;
			}
		}
		return n;
	}

	/** PDFBox在java.io.tmpdir下的暂存文件数 */
	private static long pdfboxScratchFiles() {
		return Stream.of(new File(System.getProperty("java.io.tmpdir")).list()).filter(f -> f.startsWith("pdfbox")).count();
	}

	@Test
	public void buildIndexThenSearchFindsEveryKindOfDocument() throws Exception {
		doc("a.txt", "plain subscribe text");
		doc("b.html", "<html><body><h1>新闻</h1> <p>网站内容</p></body></html>");
		Files.copy(getClass().getResourceAsStream("/fixtures/fixture.pdf"), docs.resolve("c.pdf"));
		Files.copy(getClass().getResourceAsStream("/fixtures/fixture.doc"), docs.resolve("d.doc"));
		// A text file with a .doc extension; buildIndex still requires indexing to finish and
		// forward to the list page.
		doc("e.doc", "not a word document");
		// The count is taken before indexing, so the later equality shows that PDF parsing removed
		// every scratch file it created.
		long scratchFiles = pdfboxScratchFiles();
		buildIndex("1");
		assertEquals(0, openFiles());
		assertEquals(scratchFiles, pdfboxScratchFiles());
		// Each pair is a keyword and the expected document name; the HTML hit is expected to be
		// named "b", while the others keep their extension.
		String[][] cases = { { "subscribe", "a.txt" }, { "新闻", "b" }, { "pdffixture", "c.pdf" }, { "wordfixture", "d.doc" } };
		for (String[] c : cases) {
			List<SearchEntity> results = search(c[0]);
			assertEquals(c[0], 1, results.size());
			SearchEntity entity = results.get(0);
			assertEquals(c[1], entity.getName());
			assertTrue(entity.getHref(), entity.getHref().startsWith("file_to_index/"));
			// The matched keyword must appear wrapped in the red bold highlight markup.
			assertTrue(entity.getResult(), entity.getResult().contains("<b><font color=\"red\">"));
			SearchForm form = (SearchForm) request.getAttribute("searchForm");
			// A single hit on page 1 gives the range 1 to 1.
			assertEquals(1, form.getInfoStart());
			assertEquals(1, form.getInfoEnd());
		}
		// A direct search of the same index with the Paoding analyzer has no assertion; it only
		// has to complete without throwing.
		Search.search(new PaodingAnalyzer(), GlobalFunc.getIndexPath(), "subscribe");
	}

	@Test
	public void indexingAgainLeavesNoDuplicate() throws Exception {
		doc("a.txt", "plain subscribe text");
		buildIndex("1");
		// Indexing the same file twice must replace its entry, so one hit remains.
		buildIndex("1");
		assertEquals(1, search("subscribe").size());
	}

	@Test
	public void indexingFailsWhileAnotherWriterHoldsTheIndex() throws Exception {
		doc("a.txt", "plain subscribe text");
		// Passing true creates a fresh index and takes the write lock; it is closed in finally so
		// the lock does not outlast the test.
		IndexWriter held = new IndexWriter(GlobalFunc.getIndexPath(), new StandardAnalyzer(), true);
		try {
			assertThrows(LockObtainFailedException.class, () -> new IndexCreate().addFile("1"));
		} finally {
			held.close();
		}
	}

	@Test
	public void hitsOfSitesNotInSiteXmlAreDropped() throws Exception {
		doc("a.txt", "plain subscribe text");
		// Site 9 is not in the site list, so its documents are indexed but filtered out of the
		// results.
		buildIndex("9");
		assertTrue(search("subscribe").isEmpty());
	}

	@Test
	public void pagesHoldFifteenHitsEach() throws Exception {
		// Twenty matching documents with the default 15 rows per page give two pages: page 1 holds
		// 15 hits and page 2 holds 5, covering rows (2-1)*15+1 = 16 to 20.
		for (int i = 0; i < 20; i++) {
			doc("p" + i + ".txt", "paging doc " + i);
		}
		buildIndex("1");
		assertEquals(15, search("paging").size());
		List<SearchEntity> second = search("paging", "2");
		assertEquals(5, second.size());
		SearchForm form = (SearchForm) request.getAttribute("searchForm");
		assertEquals(20, form.getResultCount());
		assertEquals(16, form.getInfoStart());
		assertEquals(20, form.getInfoEnd());
	}

	@Test
	public void emptyOrUnparsableKeywordGivesNoResults() throws Exception {
		doc("a.txt", "plain subscribe text");
		buildIndex("1");
		// An empty keyword returns no hits, not an error page.
		assertTrue(search("").isEmpty());
		assertEquals("/search/list.jsp", response.getForwardedUrl());
		// A bare operator cannot be parsed as a query; the action must still forward to the list
		// page and close the index files it opened.
		search("AND");
		assertEquals("/search/list.jsp", response.getForwardedUrl());
		assertEquals(0, openFiles());
	}

	@Test
	public void gbkKeywordOfTheQueryStringIsConverted() throws Exception {
		doc("a.txt", "站内搜索引擎");
		buildIndex("1");
		// Encoding as GBK and decoding as ISO-8859-1 gives the text a container produces from an
		// undecoded GBK query string; searchlistmsg must turn it back into the two original
		// characters.
		String latin1 = new String("搜索".getBytes("GBK"), StandardCharsets.ISO_8859_1);
		SearchForm form = call("/search.do", "dealMethod", "searchlistmsg", "keyValue2", latin1);
		assertEquals("搜索", form.getKeyValue());
		assertEquals(1, form.getResultList().size());
	}

	@Test
	public void noDealMethodOpensTheSearchPage() throws Exception {
		call("/search.do");
		assertEquals("/search/list.jsp", response.getForwardedUrl());
	}

	@Test
	public void loginChecksTheDigestsOfSearchXml() throws Exception {
		// A wrong password returns to the login page with the error message.
		SearchForm form = call("/searchAdmin.do", "dealMethod", "checkLogin", "userName", "admin", "passWord", "wrong");
		assertEquals("/search/admin/login.jsp", response.getForwardedUrl());
		assertEquals("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef", form.getInfoMessage());
		form = call("/searchAdmin.do", "dealMethod", "checkLogin", "userName", "admin", "passWord", "PASSWORD_PLACEHOLDER");
		assertEquals("/search/admin/siteList.jsp", response.getForwardedUrl());
		assertEquals("admin", session.getAttribute("searchUser"));
		// After login the site list is loaded, and its first row has id "1".
		assertEquals("1", ((Object[]) form.getResultList().get(0))[0]);
	}

	@Test
	public void changePassWordNeedsTheOldOne() throws Exception {
		SearchForm form = call("/searchAdmin.do", "dealMethod", "changePassWord", "passWord", "wrong", "newPassWord", "new");
		assertEquals("/search/admin/changePassWord.jsp", response.getForwardedUrl());
		// Any message other than "0" means the change was refused.
		assertFalse("0".equals(form.getInfoMessage()));
		form = call("/searchAdmin.do", "dealMethod", "changePassWord", "passWord", "PASSWORD_PLACEHOLDER", "newPassWord", "new");
		assertEquals("0", form.getInfoMessage());
		// Saving the new password must close the file it writes.
		assertEquals(0, openFiles());
		// Logging in with the new password shows the change was saved.
		call("/searchAdmin.do", "dealMethod", "checkLogin", "userName", "admin", "passWord", "new");
		assertEquals("/search/admin/siteList.jsp", response.getForwardedUrl());
	}

	@Test
	public void logoutInvalidatesTheSession() throws Exception {
		call("/searchAdmin.do", "dealMethod", "logout");
		assertEquals("/search/admin/login.jsp", response.getForwardedUrl());
		assertTrue(session.isInvalid());
	}

	@Test
	public void sitesAreAddedModifiedAndDeleted() throws Exception {
		List<?> sites = call("/searchAdmin.do", "dealMethod", "addSite", "siteId", "news", "siteName", "新闻").getResultList();
		assertEquals("/search/admin/siteList.jsp", response.getForwardedUrl());
		// Rows are Object[] of id and name; the new site follows the existing site "1" at index 1.
		assertEquals("news|新闻", row(sites, 1));
		sites = call("/searchAdmin.do", "dealMethod", "modifySite", "siteId", "news", "newSiteId", "news2", "newSiteName", "新闻2").getResultList();
		assertEquals("news2|新闻2", row(sites, 1));
		sites = call("/searchAdmin.do", "dealMethod", "deleteSite", "siteId", "news2").getResultList();
		// Deleting the renamed site leaves only site "1".
		assertEquals(1, sites.size());
		assertEquals("1", ((Object[]) sites.get(0))[0]);
	}

	/**
	 * Joins a row's id and name with "|" so one assertEquals checks both.
	 */
	private static String row(List<?> sites, int i) {
		Object[] site = (Object[]) sites.get(i);
		return site[0] + "|" + site[1];
	}

	@Test
	public void adminServiceMainPrintsTheDigestsOfSearchXml() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Output is captured as UTF-8, and the original stream is put back in finally even if main
		// throws.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			SearchAdminService.main(null);
		} finally {
			System.setOut(out);
		}
		// main is expected to print two whitespace-separated values: the userName entry first,
		// then the passWord entry of search.xml.
		String[] digests = buf.toString("UTF-8").trim().split("\\s+");
		Map<String, String> searchXml = new SearchAdminService().readSearchXml();
		assertEquals(searchXml.get("userName"), digests[0]);
		assertEquals(searchXml.get("passWord"), digests[1]);
	}
}
