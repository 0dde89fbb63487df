/*
 * Runs a trace route for each comma-separated host in keys, or in name when keys is absent. The
 * outputs are joined with a line break and a horizontal rule and sent to the success page. With
 * neither parameter it stores a fixed error text and forwards to failure.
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

public class TraceRoute extends Action{

	public TraceRoute(){
		super();
	}
	
		
	public ActionForward execute ( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
		throws Exception {

		final StringBuffer resultBuffer = new StringBuffer();
		String keys = request.getParameter("keys");
		if ( keys == null ) {
			keys = request.getParameter("name");
		}
		if( keys == null ) {
			resultBuffer.append( "<BR>Unable to perform Trace Route Operation.<BR>" );
			request.setAttribute("result", resultBuffer.toString() );
			return ( mapping.findForward("failure") );
		}
			
		final StringTokenizer tokenize = new StringTokenizer( keys, "," );
		String hostName = null;
		String result = null;
		// Hosts are traced one after another in this loop, and the separator goes only between
		// results, so a single host gets none. An empty keys value gives no tokens and forwards to
		// success with an empty result.
		while( tokenize.hasMoreTokens() ) {
			hostName = (String)tokenize.nextToken();
			result = new PingTraceUtil().getResult( hostName, PingTraceUtil.Trace );
			resultBuffer.append(result);
			if( tokenize.hasMoreTokens() ) {
				resultBuffer.append("<BR><HR>");
			}
		}
		request.setAttribute("result", resultBuffer.toString() );
		return ( mapping.findForward("success") );
	}
}
