// Stand-in for the console's detail form: a Struts form holding the context id, ref id and resource URI.
package com.ibm.ws.console.core.form;

import org.apache.struts.action.ActionForm;

public class AbstractDetailForm extends ActionForm
{
	private String contextId;
	private String refId;
	private String resourceUri;

	public String getContextId()
	{
		return contextId;
	}

	public void setContextId(String contextId)
	{
		this.contextId = contextId;
	}

	public String getRefId()
	{
		return refId;
	}

	public void setRefId(String refId)
	{
		this.refId = refId;
	}

	public String getResourceUri()
	{
		return resourceUri;
	}

	public void setResourceUri(String resourceUri)
	{
		this.resourceUri = resourceUri;
	}
}
