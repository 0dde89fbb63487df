/*
 * Shows the channel signal-to-noise report, drawn by HomePageUtils, while the RF capture flag is
 * set or discovery has started; otherwise it only marks the request rfDisabled. generate_pdf is
 * read only in the active case, so the PDF path is taken only then. If GeneratePdf throws, the
 * "ChannelSNR" forward is returned.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.wifi.discovery.server.BSSInfoMain;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.utils.chart.HomePageUtils;
import com.adventnet.wifi.webclient.common.GeneratePdf;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChannelSNRReport extends Action
{
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
	String generatepdf = "false";
	if (RFRunProcessInterface.IS_AE_STARTED || BSSInfoMain.isDiscoveryStarted()) { 
		// Pdf Implimentation
		if(request.getParameter("generate_pdf") != null)
		{
			generatepdf = request.getParameter("generate_pdf");

		}
		if(generatepdf.equals("true"))
		{
			request.getSession().setAttribute("generate_pdf","true");
		}

		String userName = (String)request.getSession().getAttribute("userName");
   		try
      		{
				// The chart size is set as string attributes on the request before the chart calls
				// run.
				request.setAttribute("Height","150");
				request.setAttribute("Width","570");
        // The chart is built before the details; an exception from it skips the details and is
        // only printed.
        HomePageUtils.getInstance().getSignalNoiseChart(request ,response );
				HomePageUtils.getInstance().handleSignalNoiseDetails(request);
			  
		}
	catch( Exception e)
     	{
         	e.printStackTrace();
    	}
	} else {
		request.setAttribute("rfDisabled","true");
	}
		// Pdf Implimentation
			if(generatepdf.equals("true"))
			{
					try{
						GeneratePdf obj = new GeneratePdf();
						return obj.getpdf(request , response, mapping,"Channel_SNR_Report");

		        		}
					catch (Exception e) 
					{
					   e.printStackTrace();
					}

			}
      return mapping.findForward("ChannelSNR");
   }
}
