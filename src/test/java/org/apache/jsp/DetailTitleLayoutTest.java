/*
 * Runs the web application in src/main/webapp on an embedded Jetty server and checks the HTML that
 * a request for /detail.do returns. The RequestSetup filter connects each test to the server:
 * before every request it copies the static tiles and requestAttributes maps into that request and
 * records its session. A test fills those maps, calls get or getWithForm, and then asserts on the
 * returned body, on the status that get recorded, or on the recorded session. The server and the
 * cookie handler are set up once for the whole class, and clear() empties both maps before each
 * test.
 */
package org.apache.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.tiles.ComponentContext;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ws.console.core.form.AbstractDetailForm;

/**
 * Deploys src/main/webapp in Jetty and requests /detail.do, which Struts forwards through the Tiles
 * definition to the page.
 */
public class DetailTitleLayoutTest
{
	private static Server server;
	private static String detailUrl;
	// What the filter puts into the next request: tile attributes that replace the definition's, and
	// request attributes.
	private static final Map<String, Object> tiles = new HashMap<>();
	private static final Map<String, Object> requestAttributes = new HashMap<>();
	// The session of the last request, which holds the page's values. A copy made after the chain
	// could come too late: the forward sends the response before it returns.
	private static volatile HttpSession session;
	/**
	 * Set by every get call, so each assertion on it refers to the most recent request.
	 */
	private int status;

	public static class RequestSetup implements Filter
	{
		public void init(FilterConfig config)
		{
		}

		public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException
		{
			// The attributes go into the request before the chain runs, so they are already there
			// when the page renders.
			requestAttributes.forEach(request::setAttribute);
			// When no tile is given, no context is set, and the page sees only the definition's
			// own attributes.
			if (!tiles.isEmpty()) {
				ComponentContext.setContext(new ComponentContext(new HashMap<>(tiles)), request);
			}
			session = ((HttpServletRequest) request).getSession();
			chain.doFilter(request, response);
		}

		public void destroy()
		{
		}
	}

	@BeforeClass
	public static void start() throws Exception
	{
		// The container's JSP engine sets the default factory.
		JspFactory.setDefaultFactory(new org.apache.jasper.runtime.JspFactoryImpl());
		// Port 0 makes Jetty bind any free port, which is read back from the connector once the
		// server has started.
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Registered for REQUEST dispatch only, so the filter runs once per HTTP request and not
		// again on the forward to the page.
		webapp.addFilter(RequestSetup.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		server.setHandler(webapp);
		server.start();
		detailUrl = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/detail.do";
		// A JVM-wide cookie store makes HttpURLConnection send back the session cookie, so all
		// requests in this class share one server session. keepsTheFormValuesInTheSession depends
		// on this.
		CookieHandler.setDefault(new CookieManager());
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	@Before
	public void clear()
	{
		// Without this, maps filled by one test would leak into the next test's requests.
		tiles.clear();
		requestAttributes.clear();
	}

	private String get(String query) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(detailUrl + query).openConnection();
		status = connection.getResponseCode();
		// For a status of 400 or more, getInputStream throws, so the error page is read from the
		// error stream instead. ISO-8859-1 maps every byte to a character, so decoding cannot
		// fail.
		Scanner body = new Scanner(status < 400 ? connection.getInputStream() : connection.getErrorStream(), "ISO-8859-1");
		// The delimiter \A matches only at the start of the input, so next() returns the whole
		// body. It throws if the body is empty.
		return body.useDelimiter("\\A").next();
	}

	// Requests the page with a form of this name in the request.
	private String getWithForm(String formName) throws IOException
	{
		AbstractDetailForm form = new AbstractDetailForm();
		form.setRefId("Server2");
		tiles.put("formName", formName);
		// The form is stored in the request under its own name, and the formName tile points the
		// page at it. Its refId is Server2 and its context id is null.
		requestAttributes.put(formName, form);
		return get("");
	}

	@Test
	public void showsTheInstructionText() throws Exception
	{
		String page = get("?refId=Server1");
		assertEquals(200, status);
		assertTrue(page.contains("<p class=\"instruction-text\">\n      Use this page to view and change the settings of the server."));
	}

	@Test
	public void linksTheHelpTopicOfTheFormName() throws Exception
	{
		assertTrue(get("?refId=Server1").contains("<a href=\"help?topic=Server.detail\"><img src=\"images/help.gif\""));
		// Going by these assertions, "a.b.Other" gives topic "Other.detail", "ServerDetailForm"
		// gives "Server.detail", and "Other" stays "Other".
		assertTrue(getWithForm("a.b.Other").contains("help?topic=Other.detail\""));
		assertTrue(getWithForm("ServerDetailForm").contains("help?topic=Server.detail\""));
		assertTrue(getWithForm("Other").contains("help?topic=Other\""));
	}

	@Test
	public void showsThePluginInformation() throws Exception
	{
		// The identifier comes from the pluginId parameter of the image URL, and the context root
		// comes from a pluginContextRoot= value. With no objectTypeImage, no paragraph is written.
		tiles.put("objectTypeImage", "images/x.gif?pluginId=my.plugin");
		assertTrue(get("?refId=Server1").contains("<p class=\"plugin-information\">my.plugin</p>"));
		tiles.put("objectTypeImage", "pluginContextRoot=/myplugin");
		assertTrue(get("?refId=Server1").contains("<p class=\"plugin-information\">/myplugin</p>"));
		tiles.clear();
		assertFalse(get("?refId=Server1").contains("plugin-information"));
	}

	@Test
	public void showsTheErrorsUnderTheImportantAnchor() throws Exception
	{
		ActionMessages errors = new ActionMessages();
		// With false, the text is shown as it is instead of being looked up as a resource key.
		errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("The name is missing.", false));
		requestAttributes.put(Globals.ERROR_KEY, errors);
		String page = get("?refId=Server1");
		int error = page.indexOf("The name is missing.");
		// The message must fall between the important anchor and the title anchor.
		assertTrue(error > page.indexOf("<a name=\"important\"></a>"));
		assertTrue(error < page.indexOf("<a name=\"title\"></a>"));
	}

	@Test
	public void failsWithAnErrorPageWithoutPartialOutput() throws Exception
	{
		tiles.put("instanceDetails", "resourceUri");
		String page = getWithForm("Bare");
		assertEquals(500, status);
		// A 500 response without the title anchor shows that none of the layout reached the
		// response before the failure.
		assertFalse(page.contains("<a name=\"title\">"));
		// No bean named Missing is in the request, though the Bare form is still there.
		tiles.put("formName", "Missing");
		get("?refId=Server1");
		assertEquals(500, status);
	}

	@Test
	public void showsTheFormPropertyInTheHeading() throws Exception
	{
		String page = get("?refId=" + URLEncoder.encode("<b>R&D's \"x\"</b>", "UTF-8"));
		// The markup is escaped: < becomes &lt;, & becomes &amp;, ' becomes &#39; and " becomes
		// &quot;.
		assertTrue(page.contains("bread-crumb\">\n\n        &lt;b&gt;R&amp;D&#39;s &quot;x&quot;&lt;/b&gt;\n"));
		// An empty refId shows "New item".
		assertTrue(get("?refId=").contains("bread-crumb\">\n\n        New item\n"));
	}

	@Test
	public void keepsTheFormValuesInTheSession() throws Exception
	{
		get("?contextId=cells:c1&refId=Server1&resourceUri=server.xml");
		// The request's contextId, refId and resourceUri end up in these three session attributes.
		assertEquals("cells:c1", session.getAttribute("thecontext"));
		assertEquals("Server1", session.getAttribute("theref"));
		assertEquals("server.xml", session.getAttribute("theresource"));
		// A form without a context id leaves the session values as they are.
		getWithForm("Other");
		assertEquals("Server1", session.getAttribute("theref"));
		// So does a bean that is not a detail form.
		requestAttributes.put("Other", Collections.singletonMap("refId", "Server3"));
		get("");
		assertEquals(200, status);
		assertEquals("cells:c1", session.getAttribute("thecontext"));
		assertEquals("server.xml", session.getAttribute("theresource"));
	}
}
