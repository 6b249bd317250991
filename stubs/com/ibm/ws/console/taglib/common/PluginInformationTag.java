// Stand-in for the console's plugin information tag: writes the plugin identifier or context root it was given.
package com.ibm.ws.console.taglib.common;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

public class PluginInformationTag extends TagSupport
{
	private String pluginIdentifier;
	private String pluginContextRoot;

	public void setPluginIdentifier(String pluginIdentifier)
	{
		this.pluginIdentifier = pluginIdentifier;
	}

	public void setPluginContextRoot(String pluginContextRoot)
	{
		this.pluginContextRoot = pluginContextRoot;
	}

	public int doStartTag() throws JspException
	{
		String plugin = pluginIdentifier.length() > 0 ? pluginIdentifier : pluginContextRoot;
		TagUtils.getInstance().write(pageContext, "<p class=\"plugin-information\">" + plugin + "</p>");
		return SKIP_BODY;
	}
}
