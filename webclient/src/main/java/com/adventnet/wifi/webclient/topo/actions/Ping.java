/*
 * Struts action that pings each host in a comma-separated list through PingTraceUtil. It joins the
 * outputs as HTML in the "result" request attribute and then forwards to "success". If there is no
 * host parameter at all, it forwards to "failure" with a message instead.
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.me.opmanager.webclient.map.actions.PingTraceUtil;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Ping extends Action{

	public Ping(){
		super();
	}
	
	public ActionForward execute ( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
		throws Exception {

		final StringBuffer resultBuffer = new StringBuffer();
		String keys = request.getParameter("keys");
		// "keys" takes precedence, and "name" is read only when "keys" is absent.
		if ( keys == null ) {
			keys = request.getParameter("name");
		}
		if( keys == null ) {
			resultBuffer.append( "<BR>Unable to perform Ping Operation.<BR>" );
			request.setAttribute("result", resultBuffer.toString() );
			return ( mapping.findForward("failure") );
		}
			
		// StringTokenizer skips empty tokens, so "a,,b" pings two hosts. An empty "keys" value
		// pings none and still forwards to success with an empty result.
		final StringTokenizer tokenize = new StringTokenizer( keys, "," );
		String hostName = null;
		String result = null;
		while( tokenize.hasMoreTokens() ) {
			hostName = (String)tokenize.nextToken();
			String part2 = "",part3 = "";
			result = new PingTraceUtil().getResult( hostName, PingTraceUtil.Ping );
			String part1 = result;
			  
			String osname = System.getProperty("os.name").toLowerCase();
			// Outside Windows, the output is split at the first and last "---". For example,
			// "A---stats---B" becomes "A", "---stats---" and "B", joined by blank lines. If there
			// is no "---", the result is the whole text followed by empty parts.
			if(osname.indexOf("windows") == -1)
			{
				int i = result.indexOf("---");
				if(i != -1)
				{
					part2 = result.substring(i);
					part1 = result.substring(0,i);
				}
				i = part2.lastIndexOf("---");
				if(i != -1)
				{
					part3 = part2.substring(i + 3);
					part2 = part2.substring(0,i + 3);
				}
				result = part1 + "<br/><br/>" + part2 + "<br/><br/>" + part3;
			
			}
			resultBuffer.append(result);
			// The rule is added only between hosts, not after the last one.
			if( tokenize.hasMoreTokens() ) {
				resultBuffer.append("<BR><HR>");
			}
		}
		request.setAttribute("result", resultBuffer.toString() );
		return ( mapping.findForward("success") );
	}
}
