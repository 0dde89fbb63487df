/*
 * Builds the frame-type report for one access point from its StationFrameStats rows. It turns the
 * request's AP address, byte-or-packet choice and period into a millisecond window and queries
 * that AP's rows inside it. One pass over the result set fills three things from each row: a table
 * row, a point in each of three time series (management, control, data) and running totals for a
 * pie chart. Both charts are saved through WLANChartServletUtilities, and the locations they
 * return are set as request attributes. The table and the echoed inputs are set the same way for
 * the "APFrameTypeReport" forward, which is returned even after a failure, with whatever
 * attributes were already set.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.chart.WLANChartServletUtilities;

import java.awt.Color;
import java.awt.Font;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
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
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class APFrameTypeReport extends Action
{
 public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    // selectedAP has no default; when it is absent, StringBuffer appends null as the text null, so
    // the query looks for that literal address.
    String selectedAP = request.getParameter("selectedAP");
    String  viewBy  =  request.getParameter("viewBy");
    if(viewBy == null || viewBy.trim().equals(""))
       viewBy = "Packets";
    String  reportPeriod = request.getParameter("reportPeriod");
    if(reportPeriod == null || reportPeriod.trim().equals(""))
       reportPeriod = "Today";
     
    // Both bounds start at the current instant and only the branches below change them, so an
    // unrecognised reportPeriod leaves a window of almost no width ending now.
    Date fromDate = new Date();
    Date toDate = new Date();
    if(reportPeriod.equals("Today"))
    { 
        fromDate.setHours(0);
        fromDate.setMinutes(0);
        fromDate.setSeconds(0);
    }
    else if(reportPeriod.equals("Yesterday"))
    {
       // setDate accepts out-of-range days and normalises them, so on the 1st, day-1 is 0 and the
       // bound rolls back to the last day of the previous month at 00:00:00; the 7- and 30-day
       // branches rely on the same rollover.
       int day = fromDate.getDate();
       fromDate.setDate(day-1);
       fromDate.setHours(0);
       fromDate.setMinutes(0);
       fromDate.setSeconds(0);
       // toDate moves to the same earlier day, so "Yesterday" ends at 23:59:59 rather than now.
       toDate.setDate(day-1);
       toDate.setHours(23);
       toDate.setMinutes(59);
       toDate.setSeconds(59);
    }
    else if(reportPeriod.equals("Last 7 Days") )
    {
      int day = fromDate.getDate();
      // On the 10th this gives the 3rd at 00:00:00, so the window is seven whole days plus today
      // so far.
      fromDate.setDate(day-7);
      fromDate.setHours(0);
      fromDate.setMinutes(0);
      fromDate.setSeconds(0);
    }
    else if(reportPeriod.equals("Last 30 Days"))
    {
      int day = fromDate.getDate();
      fromDate.setDate(day-30);
      fromDate.setHours(0);
      fromDate.setMinutes(0);
      fromDate.setSeconds(0);
    }
    else if(reportPeriod.equals("Custom"))
    {
      // The raw strings are echoed so the page can show them again; formatTime leaves a bound at
      // now when its string is missing or has no space.
      String reportStartTimeStr = request.getParameter("reportStartTime");
      request.setAttribute("reportStartTime",reportStartTimeStr);
      String reportEndTimeStr = request.getParameter("reportEndTime");  
      request.setAttribute("reportEndTime",reportEndTimeStr);
      formatTime(reportStartTimeStr,fromDate);
      formatTime(reportEndTimeStr,toDate);
    }
    request.setAttribute("reportPeriod",reportPeriod);
    request.setAttribute("viewBy",viewBy);
    request.setAttribute("selectedAP",selectedAP);

    // escape the AP address before it goes into the quoted SQL literal
    String safeAP = selectedAP == null ? null : selectedAP.replace("\\", "\\\\").replace("\"", "\"\"");

   ResultSet rs = null;
   Statement stmt = null;
   // Indices 0, 1 and 2 hold the management, control and data sums for the pie; as ints they wrap
   // past Integer.MAX_VALUE.
   int totalFrames[] = new int[3];


     try{
         String qry = null;
         Vector data = new Vector();
         Vector row = null;
         Vector header = new Vector();
		 int col_length = 5;

		 // The five names follow the order of the five selected columns and reach the page as
		 // "Headers".
		 header.addElement("RECORDID");		//columnName == ColumnIndex 1
    	 	 header.addElement("TIMEVALUE");		//columnName == ColumnIndex 2
		 header.addElement("Management Packets");	//columnName == ColumnIndex 3
		 header.addElement("Control Packets");		//columnName == ColumnIndex 4
		 header.addElement("Data Packets");		//columnName == ColumnIndex 5


		// Only "Bytes", in any case, selects the byte counters; the default "Packets" and any
		// other value select packet counters. Either query sums its counters into one total per
		// frame class and returns rows newest first.
		if("Bytes".equalsIgnoreCase(viewBy))
		{
		 // The window bounds are getTime() milliseconds and both comparisons are strict, so rows
		 // exactly at either bound are left out.
		 qry = new StringBuffer().append("SELECT StationFrameStats.RECORDID,"+
												"TIMEVALUE,"+
											"(AssocReqBytes+AssocRespBytes+ReassocReqBytes+ReassocRespBytes+ProbeReqBytes+ProbeRespBytes+BeaconBytes+ATIMBytes+DissocBytes+AuthBytes+DeauthBytes),"+
											"(PSPollBytes+RTSBytes+CTSBytes+ACKBytes+CFEndBytes+CFEndCFACKBytes),"+
											"(DataBytes+DataCFACKBytes+DataCFPollBytes+DataCFACKCFPollBytes+NullBytes+CFACKBytes+CFPollBytes+CFACKCFPollBytes)"+
											" FROM StationFrameStats"+
											" WHERE StationFrameStats.MACADDRESS = \"").append(safeAP)
								.append("\"").append(" AND TIMEVALUE > \"").append(fromDate.getTime()).append("\"").append(" AND TIMEVALUE < \"")
								.append(toDate.getTime()).append("\"").append(" ORDER BY StationFrameStats.TIMEVALUE DESC;").toString() ;
           	}
		else
		{
		 qry = new StringBuffer().append("SELECT StationFrameStats.RECORDID,"+"TIMEVALUE,"+
											"(AssocReqPackets+AssocRespPackets+ReassocReqPackets+ReassocRespPackets+ProbeReqPackets+ProbeRespPackets+BeaconPackets+ATIMPackets+DissocPackets+AuthPackets+DeauthPackets),"+
											"(PSPollPackets+RTSPackets+CTSPackets+ACKPackets+CFEndPackets+CFEndCFACKPackets),"+
											"(DataPackets+DataCFACKPackets+DataCFPollPackets+DataCFACKCFPollPackets+NullPackets+CFACKPackets+CFPollPackets+CFACKCFPollPackets)"+
											" FROM StationFrameStats"+
											" WHERE StationFrameStats.MACADDRESS = \"").append(safeAP)
								.append("\"").append(" AND TIMEVALUE > \"").append(fromDate.getTime()).append("\"").append(" AND TIMEVALUE < \"")
								.append(toDate.getTime()).append("\"").append(" ORDER BY StationFrameStats.TIMEVALUE DESC;").toString() ;
		}


		  
          // The rows are read from the Statement this call returns; the statement and its result
          // set are closed in the finally block.
          stmt = NmsUtil.relapi.query(qry,true);
          rs = stmt.getResultSet();



        // The FixedMillisecond class is looked up on first use and cached in the static field, so
        // all three series share the period type of the points added in the loop.
        TimeSeries mgmtTS = new TimeSeries ( "Management Frame", fixedMillisecondClass == null ? (fixedMillisecondClass = classForName("org.jfree.data.time.FixedMillisecond")) : fixedMillisecondClass);
        TimeSeries ctrlTS = new TimeSeries ( "Control Frame", fixedMillisecondClass == null ? (fixedMillisecondClass = classForName("org.jfree.data.time.FixedMillisecond")) : fixedMillisecondClass);
        TimeSeries dataTS = new TimeSeries ( "Data Frame", fixedMillisecondClass == null ? (fixedMillisecondClass = classForName("org.jfree.data.time.FixedMillisecond")) : fixedMillisecondClass);

		TimeSeriesCollection timedataset = new TimeSeriesCollection();

		timedataset.addSeries( mgmtTS );
		timedataset.addSeries( ctrlTS );
		timedataset.addSeries( dataTS );

		// Points are plotted at their exact millisecond rather than at the middle of a period.
		timedataset.setDomainIsPointsInTime(true);
	      
	while ( rs.next() )
           {


			int temp;
			// Column 2 is read as a long for the chart and, below, as a string parsed for the
			// table; a non-numeric value makes Long.parseLong throw and ends the report through
			// the outer catch.
			long timeval =  rs.getLong(2);
			row  = new Vector();
			for(int i=1;i<=col_length;i++)
			   {
				if(i == 1)
				{
					String temp1 = rs.getString(i);
					row.addElement(temp1);
				}
				else 
				if(i == 2)
				{
					Date time = new Date(Long.parseLong(rs.getString(i)));
					// Formatting holds the monitor of the shared FrameTypeReport.DATE_FORMAT, so
					// concurrent requests never use that formatter at the same time.
					synchronized (FrameTypeReport.DATE_FORMAT) {
						row.addElement(FrameTypeReport.DATE_FORMAT.format(time));
					}
				}
				else
				{
					// Columns 3 to 5 map to totals 0 to 2; a row with 10, 4 and 20 adds 10 to
					// management, 4 to control and 20 to data, and the cells show "10", "4" and
					// "20".
					temp = rs.getInt(i);
					totalFrames[i-3] += temp;
					row.addElement(String.valueOf(temp));
				}
			   }
            // A series refuses a second value for the same period with an exception, so two rows
            // with equal TIMEVALUE stop the loop there and skip both charts.
            mgmtTS.add ( new FixedMillisecond(timeval), rs.getInt ( 3 ) );
            ctrlTS.add ( new FixedMillisecond(timeval), rs.getInt ( 4 ) );
            dataTS.add ( new FixedMillisecond(timeval), rs.getInt ( 5 ) );

            data.addElement(row);
           }

    // The chart has no title, legend or URLs, but has tooltips; the value-axis label follows
    // viewBy, e.g. "No. of Bytes".
    JFreeChart chart = ChartFactory.createTimeSeriesChart (
            null, "Date",   
            "No. of " + viewBy, timedataset,   
            false,true,   
            false   
    );   

    chart.setBackgroundPaint (Color.white);

    final XYPlot plot = chart.getXYPlot();   
    plot.setBackgroundPaint(Color.white);   
    plot.setDomainGridlinePaint(Color.black);   
    plot.setRangeGridlinePaint(Color.black);   

    // The line chart is saved at 400 by 230 pixels.
    String chartURL = WLANChartServletUtilities.saveChart(chart, 400, 230, request.getSession(), response);
	request.setAttribute("lineChartURL", chartURL);

	  request.setAttribute("Headers", header);
          request.setAttribute("APListVector",data);

		     
            // The pie is filled only after the loop, once every row has been added to the totals.
            DefaultPieDataset dataSet = new DefaultPieDataset();  
	dataSet.setValue( "Management Packets", totalFrames[0] );  
	dataSet.setValue( "Control Packets", totalFrames[1] );  
	dataSet.setValue( "Data Packets", totalFrames[2] );  

		
	    JFreeChart jfc = ChartFactory.createPie3DChart(null, dataSet, true, true, true);
 	    jfc.setBackgroundImageAlpha(0.0f);
        jfc.setBackgroundPaint(Color.white);

        PiePlot3D plot1 = (PiePlot3D)jfc.getPlot();
        plot1.setNoDataMessage("No Data yet");
        // "{1}" labels each slice with its value, while the tooltip uses the generator's default
        // format.
        plot1.setLabelGenerator(new StandardPieItemLabelGenerator("{1}"));
        plot1.setForegroundAlpha(0.5f);
        plot1.setToolTipGenerator(new StandardPieItemLabelGenerator());
        plot1.setOutlinePaint(Color.white);

        plot1.setBackgroundAlpha(0f);
        
        plot1.setLabelFont(new Font("arial",Font.PLAIN,8));

        // The pie is saved at 250 by 220 pixels.
        String chartPath = WLANChartServletUtilities.saveChart(jfc,250,220,request.getSession(),response);
        request.setAttribute("pieChartURL", chartPath);

	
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
            // and does not change the forward.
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



    
       return mapping.findForward("APFrameTypeReport");
    }

  /**
   * Only strings containing a space are passed to DeviceSpecificReports.parseAndSetDate, which
   * receives target to change; anything else leaves target as it was.
   */
  private void formatTime(String timeString, Date target)
  {
    if (timeString == null || timeString.indexOf(" ") < 0)
      return;
    DeviceSpecificReports.parseAndSetDate(target, timeString);
  }

/**
 * Stays null until the first TimeSeries is built.
 */
static Class fixedMillisecondClass;
    
    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error that the catch (Exception) in
     * execute does not catch.
     */
    static Class classForName(String className) {
	    try {
		      return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	    		throw new NoClassDefFoundError(e.getMessage());
	    }
    }
}
