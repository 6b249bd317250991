// Stand-in for the console web container's JSP page base class: Jasper's HttpJspBase hands each request to _jspService.
package com.ibm.ws.webcontainer.jsp.runtime;

public abstract class HttpJspBase extends org.apache.jasper.runtime.HttpJspBase
{
}
