/*
 * Serves the access-point vendor report: a 3D pie of AP counts per vendor, plus either a
 * vendor/model count table or, when a Vendor parameter is given, that vendor's APs. execute calls
 * createChart, which reads counts into a Hashtable, turns them into a dataset with getDataSet and
 * draws them with createPieChart. It then calls vendorModelList, which chooses the table query.
 * Each pie slice links back to this action with its vendor as the Vendor parameter, which is how
 * the detail list is reached. With generate_pdf=true the request goes to GeneratePdf instead of
 * the "APVendor" forward.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.chart.WLANChartServletUtilities;
import com.adventnet.wifi.utils.chart.WLANChartUtil;
import com.adventnet.wifi.webclient.common.GeneratePdf;

import java.awt.Color;
import java.awt.Font;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

public class APVendorReport extends Action
{
	/**
	 * With DEBUG false, printDebug prints nothing.
	 */
	private static final boolean DEBUG=false;
	private void printDebug(String mesg)
	{
		if(DEBUG)
		{
			System.out.println("\t [ APVendorReport ] [DEBUG]"+mesg);
		}
	}

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
		// Pdf Implimentation
		String generatepdf = "false";
		// Only the value "true" starts the PDF path, and that value is also stored in the session.
		if(request.getParameter("generate_pdf") != null)
		{
			generatepdf = request.getParameter("generate_pdf");

		}
		if(generatepdf.equals("true"))
		{
			request.getSession().setAttribute("generate_pdf","true");
		}

		String userName = (String)request.getSession().getAttribute("userName");

       		// Both calls share one try, so an exception that escapes createChart skips
       		// vendorModelList; each method also catches its own exceptions.
       		try
       		{

             		 createChart( request ,response );
			 vendorModelList(request);
	        } 
   		 catch ( Exception e )
          	{
   	        e.printStackTrace();
  	      	}
		
			// Pdf Implimentation
			if(generatepdf.equals("true"))
			{
					// If PDF generation throws, the error is printed and control falls through to
					// the normal forward.
					try{
						GeneratePdf obj = new GeneratePdf();
						return obj.getpdf(request , response, mapping,"APVendor_Report");

		        		}
					catch (Exception e) 
					{
					   e.printStackTrace();
					}

			}

		return mapping.findForward("APVendor");
    }
     /**
      * A missing or empty Vendor parameter selects the summary branch; any other value selects the
      * per-vendor list.
      */
     public void vendorModelList(HttpServletRequest request)
     {
 	ResultSet rs = null;
	Statement stmt = null;
	try
         {

	    String query = null;
	    String vendor = request.getParameter("Vendor");
	    if(vendor !=null && !vendor.equals(""))
	    {
		 // escape the vendor before it goes into the quoted SQL literal
		 String safeVendor = vendor.replace("\\", "\\\\").replace("'", "''");
		 // The vendor sits in a single-quoted literal, so backslashes and single quotes are
		 // doubled first; O'Neil becomes O''Neil. The three tables are joined on name and the rows
		 // are sorted by model.
		 query = new StringBuffer().append("select APTYPE,ap.NAME,DISPLAYNAME,VENDOR,MODEL,IPADDRESS,SYSLOCATION from AccessPoint as ap,TopoObject as topo, ManagedObject as mo where mo.name=ap.name and ap.name=topo.name and VENDOR='").append(safeVendor).append( "' ORDER by MODEL").toString();
        String[] colName ={"Name","Vendor","Model","IpAddress","Location"};
	    Vector v;
        Vector data = new Vector();

        stmt = NmsUtil.relapi.query(query,true);
        rs = stmt.getResultSet();

		// Each row keeps all seven selected values in select order, from APTYPE through
		// SYSLOCATION.
		while ( rs.next() )
           {
                 v = new Vector();
     		  v.addElement(rs.getString(1));
   		  v.addElement(rs.getString(2));
   	 	  v.addElement(rs.getString(3));
		  v.addElement(rs.getString(4));
		  v.addElement(rs.getString(5));
		  v.addElement(rs.getString(6));
		  v.addElement(rs.getString(7));
    



               data.addElement( v );
           }

		// The vendor is echoed so the page can name the vendor being listed.
		request.setAttribute("Vendor", vendor );
               request.setAttribute("Headers",Arrays.asList(colName));
               request.setAttribute("ReportObject",data);


		printDebug(" Resultant Vector is :: "+data);

	 }
	else
	{
	 
	 // The summary has one row per vendor and model pair, with its AP count read as a string.
	 query = "select VENDOR,MODEL,count(AccessPoint.NAME) from AccessPoint group by VENDOR,MODEL";
     	String[] colName ={"Vendor","Model","No of APs"};

	    Vector v;
            Vector data = new Vector();

        stmt = NmsUtil.relapi.query(query,true);
        rs = stmt.getResultSet();

		while ( rs.next() )
           {
                 v = new Vector();
     		  v.addElement(rs.getString(1));
   		  v.addElement(rs.getString(2));
   	 	  v.addElement(rs.getString(3));
    
               data.addElement( v );
           }

            request.setAttribute("Headers",Arrays.asList(colName));
            request.setAttribute("VendorListObject",data);
	}

	}
      catch ( Exception ee )
        {
          ee.printStackTrace();
        }
	finally
	 {
          try
          {
            // The statement is closed before its result set; a failure in either close is printed
            // and ignored.
            if( stmt != null)
            {
              stmt.close();
            }
            if( rs != null)
            {
              rs.close();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
	 }

  }


        /**
         * Counts are stored in the Hashtable as strings keyed by vendor. Hashtable rejects null
         * keys and values, so a row with a null VENDOR throws NullPointerException and reading
         * stops there, but rows already read still reach the chart.
         */
        public void createChart(HttpServletRequest request, HttpServletResponse response)
         {
     		 ResultSet rs = null;
		 Statement stmt = null;
 		 String[] colName ={"Vendor","Model","No of APs"};
  		 Hashtable data=new Hashtable();
         try
         {
           String query = "select VENDOR,count(AccessPoint.NAME) from AccessPoint group by VENDOR";

		stmt = NmsUtil.relapi.query(query,true);
        	rs = stmt.getResultSet();
		while ( rs.next() )
		{	
		 	data.put(rs.getString(1),rs.getString(2));
		}
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
	finally
	 {
          try
          {
            if( stmt != null)
            {
              stmt.close();
            }
            if( rs != null)
            {
              rs.close();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
	 }

         // The chart is drawn even after a failed query, from whatever was read; with no rows the
         // pie shows its no-data message.
         try
         {
	     JFreeChart jfc = createPieChart(getDataSet(data));
		String vendorPath=WLANChartServletUtilities.saveChart(jfc, 400, 250, request.getSession(), response);
	    request.setAttribute("VendorChart",vendorPath);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
		 
        }

            /**
             * Returns null for a null table and otherwise a dataset, which is empty when the table
             * is. Each count string is parsed as a Double, so a non-numeric count throws out to
             * createChart and leaves VendorChart unset. Slice order follows the Hashtable's
             * enumeration order.
             */
            private DefaultPieDataset getDataSet(Hashtable result)
            {
               DefaultPieDataset data = new DefaultPieDataset();
		  	String vendor;
              if (result == null)
                    return null;
              if (!result.isEmpty())
              {
                Enumeration e = result.keys();
                while (e.hasMoreElements())
                {
                    vendor = (String)e.nextElement();
                    data.setValue(vendor,new Double((String)result.get(vendor))); 
                }			    
                return data;
              }
        	return data;
           }

    private JFreeChart createPieChart(DefaultPieDataset ds)
    {
      JFreeChart jfc = ChartFactory.createPie3DChart(null, ds, true, true, true);
      jfc.setBackgroundPaint(Color.white);
      PiePlot3D plot = (PiePlot3D)jfc.getPlot();
      plot.setNoDataMessage("No AccessPoint is discovered.");
      plot.setNoDataMessageFont(new Font("arial", Font.PLAIN, 10));
      plot.setNoDataMessagePaint(Color.blue);
      // The generator adds a Vendor parameter holding the slice key to this prefix, so clicking a
      // slice requests the vendor's AP list from vendorModelList.
      plot.setURLGenerator(new StandardPieURLGenerator("/reports/APVendor.do?","Vendor"));
      plot.setToolTipGenerator(new StandardPieItemLabelGenerator());
      plot.setLabelGenerator(new StandardPieItemLabelGenerator("{1}"));

      // Slice colours come from WLANChartUtil; the lines below remove every outline.
      WLANChartUtil.setPieSectionPaints(plot);
      plot.setOutlinePaint(null);
      plot.setOutlineStroke(null);
      plot.setSectionOutlinePaint(null);
      plot.setSectionOutlineStroke(null);            

      plot.setBackgroundPaint(Color.white);

      return jfc;
    }

}
