/*
 * Renders the title section of a detail page. It reads six string attributes from the Tiles
 * context and looks up the form bean named by formName. It then writes an errors block, optional
 * plugin information, an H1 holding the form's escaped description, and an instruction paragraph
 * with a help link. _jspService does all of this in one pass, pushing each tag handler on
 * _tagStack before doStartTag and popping and releasing it after doEndTag. The form's context id,
 * ref id and resource URI are mirrored into the session so that a later request whose form can't
 * supply them reuses the last saved values.
 */
package org.apache.jsp;

import com.ibm.ws.console.core.form.AbstractDetailForm;
import com.ibm.ws.console.taglib.common.ErrorsTag;
import com.ibm.ws.console.taglib.common.InfoTag;
import com.ibm.ws.console.taglib.common.PluginInformationTag;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;
import java.util.Stack;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.jasper.runtime.JspException;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.tiles.UseAttributeTag;
import org.apache.struts.util.MessageResources;

/**
 * The container's JSP base class calls _jspService once per request. The _jspx_inited flag
 * declared with the class is static, so every instance of this class shares it.
 */
public class _detailTitleLayout extends HttpJspBase
{    private static boolean _jspx_inited = false;
    
/**
 * Has an empty body. It still runs once, through the guarded block at the top of _jspService.
 */
public final void _jspx_init()
      throws JspException
    {
    }
/**
 * Escapes the five HTML-special characters so text can go into markup as data. For example, a<b
 * becomes a&lt;b. The buffer starts at the input length and grows for each entity. A null argument
 * throws before the loop.
 */
private static String escapeHtml(String s)
    {
	StringBuffer sb = new StringBuffer(s.length());
	for (int k = 0; k < s.length(); k++) {
	  char c = s.charAt(k);
	  // Each special character becomes its entity, so "x" with quotes (length 3) becomes
	  // &quot;x&quot; (length 13). Any other character, including non-ASCII, is copied as it is.
	  switch (c) {
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '&': sb.append("&amp;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	  }
	}
	return sb.toString();
    }
public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
    {
	JspFactory _jspxFactory = null;
	PageContext pageContext = null;
	HttpSession session = null;
	ServletContext application = null;
	ServletConfig config = null;
	JspWriter out = null;
	Object page = this;
	JspWriter _jspx_out = null;
	Stack _tagStack = new Stack(); // Tag Stack for Handle Reuse Tags
	UseAttributeTag _jspx_th_tiles_useAttribute_6 = new org.apache.struts.taglib.tiles.UseAttributeTag();
	try { 
	  // Double-checked guard: the flag is tested once without the lock and once inside it, so
	  // concurrent first requests call _jspx_init only once.
	  if (!_jspx_inited) {
	    synchronized (this) {
	      if (!_jspx_inited) {
	        _jspx_init();
	        _jspx_inited = true;
	      }
	    }
	  }
	  _jspxFactory = JspFactory.getDefaultFactory();
	  response.setContentType("text/html;charset=ISO-8859-1");
	  // The arguments give no error page URL, a session, an 8192-byte buffer and autoflush.
	  // Because output is buffered, the catch block can discard unsent markup before the exception
	  // is handled.
	  pageContext = _jspxFactory.getPageContext(this, request, response,
				"", true, 8192, true);
	  application = pageContext.getServletContext();
	  config = pageContext.getServletConfig();
	  session = pageContext.getSession();
	  out = pageContext.getOut();
	  _jspx_out = out;
	  out.write("\n");
	  out.write("\n");
	  out.write("\n");
	  out.write("\n");
	  out.write("\n\n\n");
	  out.write("\n\n");
	  out.write("\n");
	  out.write("\n");
	  out.write("\n");
	  out.write("\n");
	  out.write("\n\n");
 // Each useAttribute tag copies the named Tiles attribute into page scope, declared as String.
 // findAttribute then reads it back, searching page, request, session and application scope in
 // that order.
 _jspx_th_tiles_useAttribute_6.setPageContext(pageContext);
    _jspx_th_tiles_useAttribute_6.setParent(null);
    _jspx_th_tiles_useAttribute_6.setName("objectTypeImage");
    _jspx_th_tiles_useAttribute_6.setClassname("java.lang.String");
    _tagStack.push(_jspx_th_tiles_useAttribute_6);
    _jspx_th_tiles_useAttribute_6.doStartTag();
    // Returning on SKIP_PAGE leaves this handler on _tagStack, so the finally block is what
    // releases it.
    if (_jspx_th_tiles_useAttribute_6.doEndTag()==TagSupport.SKIP_PAGE){
      return;
    }
    _tagStack.pop(); _jspx_th_tiles_useAttribute_6.release();
    _jspx_th_tiles_useAttribute_6 = null;
    String objectTypeImage = (String)pageContext.findAttribute("objectTypeImage");
    out.write("\n");
    UseAttributeTag _jspx_th_tiles_useAttribute_1 = new org.apache.struts.taglib.tiles.UseAttributeTag();
    _jspx_th_tiles_useAttribute_1.setPageContext(pageContext);
    _jspx_th_tiles_useAttribute_1.setParent(null);
    _jspx_th_tiles_useAttribute_1.setName("collectionLink");
    _jspx_th_tiles_useAttribute_1.setClassname("java.lang.String");
    _tagStack.push(_jspx_th_tiles_useAttribute_1);
    _jspx_th_tiles_useAttribute_1.doStartTag();
    if (_jspx_th_tiles_useAttribute_1.doEndTag()==TagSupport.SKIP_PAGE){
      return;
    }
    _tagStack.pop(); _jspx_th_tiles_useAttribute_1.release();
    _jspx_th_tiles_useAttribute_1 = null;
    String collectionLink = (String)pageContext.findAttribute("collectionLink");
    out.write("\n");
    UseAttributeTag _jspx_th_tiles_useAttribute_2 = new org.apache.struts.taglib.tiles.UseAttributeTag();
    _jspx_th_tiles_useAttribute_2.setPageContext(pageContext);
    _jspx_th_tiles_useAttribute_2.setParent(null);
    _jspx_th_tiles_useAttribute_2.setName("titleKey");
    _jspx_th_tiles_useAttribute_2.setClassname("java.lang.String");
    _tagStack.push(_jspx_th_tiles_useAttribute_2);
    _jspx_th_tiles_useAttribute_2.doStartTag();
    if (_jspx_th_tiles_useAttribute_2.doEndTag()==TagSupport.SKIP_PAGE){
      return;
    }
    _tagStack.pop(); _jspx_th_tiles_useAttribute_2.release();
    _jspx_th_tiles_useAttribute_2 = null;
    String titleKey = (String)pageContext.findAttribute("titleKey");
    out.write("\n");
    UseAttributeTag _jspx_th_tiles_useAttribute_3 = new org.apache.struts.taglib.tiles.UseAttributeTag();
    _jspx_th_tiles_useAttribute_3.setPageContext(pageContext);
    _jspx_th_tiles_useAttribute_3.setParent(null);
    _jspx_th_tiles_useAttribute_3.setName("instanceDetails");
    _jspx_th_tiles_useAttribute_3.setClassname("java.lang.String");
    _tagStack.push(_jspx_th_tiles_useAttribute_3);
    _jspx_th_tiles_useAttribute_3.doStartTag();
    if (_jspx_th_tiles_useAttribute_3.doEndTag()==TagSupport.SKIP_PAGE){
      return;
    }
    _tagStack.pop(); _jspx_th_tiles_useAttribute_3.release();
    _jspx_th_tiles_useAttribute_3 = null;
    String instanceDetails = (String)pageContext.findAttribute("instanceDetails");
    out.write("\n");
    UseAttributeTag _jspx_th_tiles_useAttribute_4 = new org.apache.struts.taglib.tiles.UseAttributeTag();
    _jspx_th_tiles_useAttribute_4.setPageContext(pageContext);
    _jspx_th_tiles_useAttribute_4.setParent(null);
    _jspx_th_tiles_useAttribute_4.setName("instanceDescription");
    _jspx_th_tiles_useAttribute_4.setClassname("java.lang.String");
    _tagStack.push(_jspx_th_tiles_useAttribute_4);
    _jspx_th_tiles_useAttribute_4.doStartTag();
    if (_jspx_th_tiles_useAttribute_4.doEndTag()==TagSupport.SKIP_PAGE){
      return;
    }
    _tagStack.pop(); _jspx_th_tiles_useAttribute_4.release();
    _jspx_th_tiles_useAttribute_4 = null;
    String instanceDescription = (String)pageContext.findAttribute("instanceDescription");
    out.write("\n");
    UseAttributeTag _jspx_th_tiles_useAttribute_5 = new org.apache.struts.taglib.tiles.UseAttributeTag();
    _jspx_th_tiles_useAttribute_5.setPageContext(pageContext);
    _jspx_th_tiles_useAttribute_5.setParent(null);
    _jspx_th_tiles_useAttribute_5.setName("formName");
    _jspx_th_tiles_useAttribute_5.setClassname("java.lang.String");
    _tagStack.push(_jspx_th_tiles_useAttribute_5);
    _jspx_th_tiles_useAttribute_5.doStartTag();
    if (_jspx_th_tiles_useAttribute_5.doEndTag()==TagSupport.SKIP_PAGE){
      return;
    }
    _tagStack.pop(); _jspx_th_tiles_useAttribute_5.release();
    _jspx_th_tiles_useAttribute_5 = null;
    // The formName value names the form bean used by both define tags. It is also the source of
    // the help topic derived further down.
    String tilesFormName = (String)pageContext.findAttribute("formName");
    out.write("\n\n");
    DefineTag _jspx_th_bean_define_0 = new org.apache.struts.taglib.bean.DefineTag();
    _jspx_th_bean_define_0.setPageContext(pageContext);
    _jspx_th_bean_define_0.setParent(null);
    _jspx_th_bean_define_0.setId("cntxt");
    // No property is set, so cntxt is the form bean itself, found by name in any scope.
    _jspx_th_bean_define_0.setName(tilesFormName);
    _tagStack.push(_jspx_th_bean_define_0);
    _jspx_th_bean_define_0.doStartTag();
    if (_jspx_th_bean_define_0.doEndTag()==TagSupport.SKIP_PAGE){
      return;
    }
    Object cntxt = pageContext.findAttribute("cntxt");
    _tagStack.pop(); _jspx_th_bean_define_0.release();
    _jspx_th_bean_define_0 = null;
    out.write("\n");
 // Every value starts as "", so the null check below is false unless getContextId returns null or
 // the form can't be read.
 String refId="", theSaveContextId="", theSaveResourceUri="";

				  		try {
				  			// A failed cast or getter clears the context id, so the page keeps
				  			// the session values below.
				  			AbstractDetailForm form = (AbstractDetailForm) cntxt;
				  			theSaveContextId = form.getContextId();
				  			refId = form.getRefId();
				  	  		theSaveResourceUri = form.getResourceUri();
				  		} catch (Exception e){
				  			theSaveContextId = null;
				  		}
				  		// When the form yields an id, all three session values are overwritten.
				  		// Per the servlet API, a null refId or resource URI removes that session
				  		// attribute. Otherwise all three are read back from the session, and they
				  		// are null if no earlier request stored them.
				  		if(theSaveContextId != null){
				  			session.setAttribute("thecontext", theSaveContextId);
				  			session.setAttribute("theref", refId);
				  	  		session.setAttribute("theresource", theSaveResourceUri);
				  		} else {
				  			theSaveContextId = (String)session.getAttribute("thecontext");
				  			refId = (String)session.getAttribute("theref");
				  			theSaveResourceUri =  (String)session.getAttribute("theresource");
				  		}
	  	 
    // The named anchors "important", "title" and "main" mark the errors block, the heading area
    // and the start of the main content.
    out.write("\n\n\n\n\n<a name=\"important\"></a>\n");
    ErrorsTag _jspx_th_wsc_errors_0 = new com.ibm.ws.console.taglib.common.ErrorsTag();
    _jspx_th_wsc_errors_0.setPageContext(pageContext);
    _jspx_th_wsc_errors_0.setParent(null);
    _tagStack.push(_jspx_th_wsc_errors_0);
    _jspx_th_wsc_errors_0.doStartTag();
    if (_jspx_th_wsc_errors_0.doEndTag()==TagSupport.SKIP_PAGE){
      return;
    }
    _tagStack.pop(); _jspx_th_wsc_errors_0.release();
    _jspx_th_wsc_errors_0 = null;
    out.write("\n\n<a name=\"title\"></a>\n\n");
 
  	String pluginID = "";
  	String pluginContextRoot = "";
    String src = "";
    boolean isPlugin = false;
    // the image attribute may carry a plugin id or plugin context root after the image path
    if (objectTypeImage != "") {
      // A pluginId marker takes precedence, and pluginContextRoot is searched only when it is
      // absent. For example, "a.gifpluginId=p1" gives pluginIndex 5, and the offset of 9 (the
      // length of "pluginId=") makes pluginID "p1" and src "a.gif".
      int pluginIndex = objectTypeImage.indexOf("pluginId=");
      if (pluginIndex >= 0) {
        pluginID = objectTypeImage.substring(pluginIndex + 9);
        isPlugin = true;
        // src keeps the image path before the marker, or stays empty when the marker starts the
        // string.
        if (pluginIndex != 0) {
          src = objectTypeImage.substring(0, pluginIndex);
        } else {
          src = "";
        }
      } else {
        int rootIndex = objectTypeImage.indexOf("pluginContextRoot=");
        if (rootIndex >= 0) {
          // The offset 18 is the length of "pluginContextRoot=". Everything after it becomes the
          // plugin context root.
          pluginContextRoot = objectTypeImage.substring(rootIndex + 18);
          isPlugin = true;
          if (rootIndex != 0) {
            src = objectTypeImage.substring(0, rootIndex);
          } else {
            src = "";
          }
        }
      }
    }
  
  // Exactly one of pluginID and pluginContextRoot is non-empty here. The other stays "".
  if (isPlugin) {
    out.write("\n");
    // Rendered only when the image attribute carried one of the two plugin markers.
    PluginInformationTag _jspx_th_wsc_plugin_0 = new com.ibm.ws.console.taglib.common.PluginInformationTag();
    _jspx_th_wsc_plugin_0.setPageContext(pageContext);
    _jspx_th_wsc_plugin_0.setParent(null);
    _jspx_th_wsc_plugin_0.setPluginIdentifier(pluginID);
    _jspx_th_wsc_plugin_0.setPluginContextRoot(pluginContextRoot);
    _tagStack.push(_jspx_th_wsc_plugin_0);
    _jspx_th_wsc_plugin_0.doStartTag();
    if (_jspx_th_wsc_plugin_0.doEndTag()==TagSupport.SKIP_PAGE){
      return;
    }
    _tagStack.pop(); _jspx_th_wsc_plugin_0.release();
    _jspx_th_wsc_plugin_0 = null;
    out.write("\n");
  }
    out.write("\n\n");
 String formNameToUse = "";  
 // Derives the help topic from the form class name. "a.b.ServerDetailForm" has its last dot at 3,
 // so tmpName is "ServerDetailForm" and the topic is "Server.detail". "a.b.Foo" gives
 // "Foo.detail". Without a dot, "ServerDetailForm" gives "Server.detail" but "myForm" stays
 // "myForm" with no suffix. A leading dot (i == 0) takes the no-dot branches.
 int i = tilesFormName.lastIndexOf('.');  
  
  if(i>0){
  	String tmpName = tilesFormName.substring(i+1);
  	if(tmpName.endsWith("DetailForm")){
  		formNameToUse = tmpName.substring(0, tmpName.length()-"DetailForm".length());
  	} else {
  		formNameToUse = tmpName;
  	}
    formNameToUse += ".detail";
  } else if(tilesFormName.endsWith("DetailForm")){
    formNameToUse = tilesFormName.substring(0, tilesFormName.length()-"DetailForm".length());
    formNameToUse += ".detail";
  } else {
    formNameToUse = tilesFormName;
  }
  
  out.write("\n\n\n\n\n        ");
  //for the current request's locale, get the constant key
 MessageResources resources =
                (MessageResources)pageContext.
                getServletContext().
                getAttribute("org.apache.struts.action.MESSAGE");
 // The bundle is the one stored under the Struts default message key in the servlet context. If it
 // is absent, this call throws and the outer catch passes the error to the page's exception
 // handling.
 String notification = resources.getMessage(request.getLocale(),
 	"notification.displayname");

  out.write("\n\n\n        ");
  out.write("\n\n        ");
  DefineTag _jspx_th_bean_define_3 = new org.apache.struts.taglib.bean.DefineTag();
  _jspx_th_bean_define_3.setPageContext(pageContext);
  _jspx_th_bean_define_3.setParent(null);
  _jspx_th_bean_define_3.setId("description");
  _jspx_th_bean_define_3.setName(tilesFormName);
  // instanceDetails names a property of the form bean, so the heading text is read from the form
  // rather than looked up as a message key.
  _jspx_th_bean_define_3.setProperty(instanceDetails);
  _tagStack.push(_jspx_th_bean_define_3);
  _jspx_th_bean_define_3.doStartTag();
  if (_jspx_th_bean_define_3.doEndTag()==TagSupport.SKIP_PAGE){
    return;
  }
  Object description = pageContext.findAttribute("description");
  _tagStack.pop(); _jspx_th_bean_define_3.release();
  _jspx_th_bean_define_3 = null;
  out.write("\n\n        ");

  // Escaping keeps markup in the property value from being rendered inside the heading. The define
  // tag above fails the page on a null property, so the fallback below applies only to an empty
  // value.
  String h1 = escapeHtml(String.valueOf(description));
  
  out.write("\n\n        ");
 if(h1.equals("")){ 
  out.write("\n\n        ");
 h1=notification; 
 } 
  out.write("\n\n\n\n\n        <H1 id=\"bread-crumb\">\n\n        ");
 // println adds a line separator after the heading text, which is harmless inside the H1 element.
 out.println(h1); 
  out.write("\n\n\n        </H1>\n\n\n\n\n\n   <p class=\"instruction-text\">\n      ");
  MessageTag _jspx_th_bean_message_0 = new org.apache.struts.taglib.bean.MessageTag();
  _jspx_th_bean_message_0.setPageContext(pageContext);
  _jspx_th_bean_message_0.setParent(null);
  // instanceDescription is treated as a message key, so the instruction text comes from the
  // resource bundle for the request, not from the attribute value itself.
  _jspx_th_bean_message_0.setKey(instanceDescription);
  _tagStack.push(_jspx_th_bean_message_0);
  _jspx_th_bean_message_0.doStartTag();
  if (_jspx_th_bean_message_0.doEndTag()==TagSupport.SKIP_PAGE){
    return;
  }
  _tagStack.pop(); _jspx_th_bean_message_0.release();
  _jspx_th_bean_message_0 = null;
  out.write("\n      ");
  InfoTag _jspx_th_wsc_info_0 = new com.ibm.ws.console.taglib.common.InfoTag();
  _jspx_th_wsc_info_0.setPageContext(pageContext);
  _jspx_th_wsc_info_0.setParent(null);
  _jspx_th_wsc_info_0.setImage("help.additional.information.image");
  // The topic is the derived formNameToUse, for example "Server.detail". The image argument is a
  // resource key string rather than a path.
  _jspx_th_wsc_info_0.setTopic(formNameToUse);
  _tagStack.push(_jspx_th_wsc_info_0);
  _jspx_th_wsc_info_0.doStartTag();
  if (_jspx_th_wsc_info_0.doEndTag()==TagSupport.SKIP_PAGE){
    return;
  }
  _tagStack.pop(); _jspx_th_wsc_info_0.release();
  _jspx_th_wsc_info_0 = null;
  out.write("\n   </p>\n\n\n<a name=\"main\"></a>\n\n\n\n\n");
} catch( Throwable t ) {
	// Drops any partial page output so error handling starts from an empty body. An unbuffered
	// writer reports size 0 and is left alone.
	if (out != null && out.getBufferSize() != 0)
	  out.clearBuffer();
	if (pageContext != null) pageContext.handlePageException(t);
  } finally {
  	//cleanup all tag handlers used in this page 
  	while( !_tagStack.empty() ) {
  		// Normally the stack is empty here, because each tag is popped after doEndTag. Only
  		// handlers left by an early SKIP_PAGE return or an exception remain to be released.
  		Tag tag = (Tag)_tagStack.pop();
  		tag.release();
  	}
  	
	// _jspxFactory is still null if the failure came before the factory lookup, and then there is
	// no page context to return.
	if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
  }
}
}
