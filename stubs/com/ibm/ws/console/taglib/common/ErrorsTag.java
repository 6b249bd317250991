// Stand-in for the console's errors tag: Struts' html ErrorsTag renders the request's error messages.
package com.ibm.ws.console.taglib.common;

public class ErrorsTag extends org.apache.struts.taglib.html.ErrorsTag
{
}
