// Stand-in for the console's help tag: writes a help link for its topic, with the image named by a message key.
package com.ibm.ws.console.taglib.common;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

public class InfoTag extends TagSupport
{
	private String image;
	private String topic;

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setTopic(String topic)
	{
		this.topic = topic;
	}

	public int doStartTag() throws JspException
	{
		String src = TagUtils.getInstance().message(pageContext, null, null, image);
		TagUtils.getInstance().write(pageContext, "<a href=\"help?topic=" + topic + "\"><img src=\"" + src + "\" alt=\"" + topic + "\"/></a>");
		return SKIP_BODY;
	}
}
