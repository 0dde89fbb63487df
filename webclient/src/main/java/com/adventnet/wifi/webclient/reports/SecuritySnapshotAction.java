/*
 * Builds a security report page for wireless networks. The action reads each SSID's encryption and
 * authentication types from the database and turns each pair into a position on a fixed
 * security-mode scale. It then draws one horizontal 3D bar per SSID, and each bar links back to
 * this same action with the SSID as its category parameter. When that parameter is present, the
 * action also loads a table of the radios that carry the SSID. Both queries are prepared in the
 * constructor, and their statement IDs are kept in static fields shared by all instances.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.chart.WLANChartServletUtilities;
import com.adventnet.wifi.utils.server.WLANColorConstants;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.webclient.common.GeneratePdf;

import java.awt.Color;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;

public class SecuritySnapshotAction extends Action {
    /**
     * Reorders the mode numbers from the security utility onto the chart scale. The index is the
     * utility's mode and the value is its chart position, so mode 3 plots at 5 and mode 5 plots at
     * 3. Only modes 0 through 6 have an entry.
     */
    int                  []  mymode                                 ={0,1,2,5,6,3,4};
    /**
     * The utility's mode string must parse as an int; the reordered position is returned as a
     * string.
     */
    private                  String         getSecurityModeInOrder(int enc, int auth){
        int mode = Integer.parseInt(WLANSecurityUtil.getInstance().getSecurityMode(enc,auth));
        return String.valueOf(mymode[mode]);
    }
    
    /**
     * Registers both prepared statements, so an instance must exist before either query method can
     * fetch them.
     */
    public SecuritySnapshotAction() { 
        initRel();
    }
    
    /**
     * The bar chart is rendered on every request, and the detail table is added only when a
     * category is given. With generate_pdf=true the response goes to the PDF generator; otherwise
     * it goes to the SecuritySnapshot forward.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
        String generatepdf ="false";
        
        // Any value other than "true", including a missing parameter, keeps the normal page path.
        if(request.getParameter("generate_pdf")!=null){
            generatepdf = request.getParameter("generate_pdf");
        }
        // Flags the session for the PDF flow; this action never clears the attribute.
        if (generatepdf.equals("true")) {
            request.getSession().setAttribute("generate_pdf", "true");
        }
        
        getHorizontalBarChart (request, response);
        
        // The category parameter is the SSID that the chart's URL generator appends, for example
        // ...do?series=&category=Office for the Office bar.
        String temp = request.getParameter("category");
        if(temp!=null){
            ArrayList rows   =   getSSIDDetails(temp);
            // These headers only label the table columns; each row is a Properties keyed by
            // apName, rfIntfName and so on, not by these names.
            String [] colName = {"AccessPoint", "Radio Interface", "RadioMode", "Channel", "Vendor","Encryption", "Authentication"};
            request.setAttribute("Headers"     ,Arrays.asList(colName) );
            request.setAttribute("ReportObject", rows);
        }
        if (generatepdf.equals("true")) {
            GeneratePdf obj  = new GeneratePdf();
            return obj.getpdf(request, response, mapping, "Security_Snapshot");
        }
        return mapping.findForward("SecuritySnapshot");
    }
    
    /**
     * Stores the name returned by WLANChartServletUtilities.saveChart under the request attribute
     * SecuritySnapshot for the page to show.
     */
    public void getHorizontalBarChart (HttpServletRequest request,HttpServletResponse response) throws Exception {
        DefaultCategoryDataset data = new DefaultCategoryDataset();
        
        HashMap map = getSSIDSecurityModes();
        printDebug(" Map values :: "+map);
        if(!map.isEmpty()){
            Iterator en = map.keySet().iterator();
            while(en.hasNext()){
                String key   = (String)en.next();
                int value    = Integer.parseInt(""+map.get(key));
                // Each SSID becomes one category of a single unnamed series, with its reordered
                // mode as the bar length. A mode of 0 is stored as 0.1 so the bar has a positive
                // length. The map values are Strings, hence the parse.
                if(value == 0){
                    data.addValue( 0.1d, "", key );
                    
                }else{
                    data.addValue(value, "", key );
                }
            }
        }
        
        // Only the domain label is set, the range axis has no label, and the title argument is not
        // drawn on the chart.
        JFreeChart jfc = createHorizontalBarChart(data,"Security Snapshot",null,"Wireless Network (SSID)");
        String snapshotImg = WLANChartServletUtilities.saveChart (jfc,450,350,request.getSession(),response);
        request.setAttribute("SecuritySnapshot",snapshotImg);
    }
    /**
     * This method create the bar chart
     */
    
    private JFreeChart createHorizontalBarChart(DefaultCategoryDataset dataset, String title, String yAxisLabel, String xAxisLabel) {
        
        if (title.equals("")) title = null;
        
        // URLs are switched on here so that the renderer's URL generator below is used when the
        // image map is written.
        JFreeChart chart = ChartFactory.createBarChart3D(
        null,  // chart title
        xAxisLabel,                      // domain axis label
        yAxisLabel,                      // range axis label
        dataset,                     // data
        PlotOrientation.HORIZONTAL,  // orientation
        false,                       // include legend
        false,                        // tooltips?
        true                        // URLs?
        );
        
        final CategoryPlot plot = chart.getCategoryPlot();
        chart.setBackgroundPaint(WLANColorConstants.CHART_BGCOLOR_DEF);
        plot.setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);
        
	plot.setDomainGridlinesVisible(true);
	plot.setRangeGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.black);
        
        ( (BarRenderer) plot.getRenderer() ).setSeriesPaint(0, WLANColorConstants.COLOR_SECURITY_MODE) ;
        ( (BarRenderer) plot.getRenderer() ).setMinimumBarLength(5.0d);
        ( (BarRenderer) plot.getRenderer() ).setMaxBarWidth(.05d);
        ( (BarRenderer) plot.getRenderer() ).setItemURLGenerator(new StandardCategoryURLGenerator("/reports/SecuritySnapshotAction.do?") );
        NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
        // set the range axis to display integers only; security modes are integer values
        plot.getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // The axis is fixed from 0 to 6 to cover the seven positions in mymode, and integer ticks
        // give one tick per mode.
        plot.getRangeAxis().setRange(0,6);
        
		return chart;
    }
    
    private static final boolean DEBUG                                 =  false;
    /**
     * initRel sets these on each construction, and the two query methods read them; every instance
     * overwrites them with IDs for the same SQL.
     */
    static int           psIdForSSIDSecurityModes,psIdForSSIDSelQuery;
    
    private void initRel(){
        // Groups by SSID and takes the minimum of each type separately, so the two minimums may
        // come from different rows of the same SSID.
        String SSIDSecurityModes = "select APSSID, min(ENCRYPTIONTYPE), min(AUTHTYPE) from SSIDDetails group by APSSID";
        psIdForSSIDSecurityModes = NmsUtil.relapi.getPreparedStatementID(SSIDSecurityModes);
        
        // The left joins keep an SSID row even when no radio, access point or managed object
        // matches, and those columns are then null.
        String ssidSelQuery = "select ap.NAME, DISPLAYNAME, rf.INTERFACENAME, OPERATIONMODE, CHANNEL, VENDOR, ENCRYPTIONTYPE, AUTHTYPE, MODE, VLANID from SSIDDetails ss LEFT JOIN RadioInterface rf on rf.NAME=ss.NAME LEFT JOIN AccessPoint ap on ap.NAME=rf.PARENTNODE LEFT JOIN ManagedObject mo ON mo.NAME=ap.NAME where APSSID = ?" ;
        psIdForSSIDSelQuery = NmsUtil.relapi.getPreparedStatementID(ssidSelQuery);
    }
    
    /**
     * Maps each SSID to its reordered mode string. It returns an empty map when no statement is
     * available, and only the rows read so far if the query fails partway.
     */
    public HashMap    getSSIDSecurityModes(){
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIdForSSIDSecurityModes);
        PreparedStatement ps         = psw.getPreparedStatement();
        ResultSet rs                 = null;
        HashMap map                  = new HashMap();
        if(ps != null){
            try{
                rs = ps.executeQuery();
                while(rs.next()){
                    String ssid = rs.getString(1);
                    String mode = getSecurityModeInOrder(rs.getInt(2), rs.getInt(3));
                    map.put(ssid,mode);
                }
                // The finally block still runs after this return, closing the result set and
                // handing the statement back to the pool.
                return map;
                
            }catch(Exception sqle){
                System.err.println("Exception while getting the Security Modes : "+sqle);
                sqle.printStackTrace();
            }finally{
                try{
                    if(rs != null) rs.close();
                }catch(Exception sqlException){
                    sqlException.printStackTrace();
                }
                // Once fetched, the wrapper goes back to the pool on every path, including after
                // an exception.
                NmsUtil.relapi.returnPreparedStatement(psw);
            }
        }
        return map;
    }
    
    /**
     * Returns one Properties per SSID row. Properties rejects null values, so a null text
     * column is stored as an empty string.
     */
    public  ArrayList  getSSIDDetails(String ssid){
        ArrayList      ssidMap    = new ArrayList();
        ResultSet   rs = null;
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIdForSSIDSelQuery);
        PreparedStatement      ps         = psw.getPreparedStatement();
        if(ps != null){
            try{
                // The SSID is matched exactly.
                ps.setString(1,ssid);
                rs = ps.executeQuery();
                while(rs.next()){
                    //AP NAME,    display,  RINTNAME,   mode,        channel,    vendor  encr, auth  RFMode,  VLANID;
                    Properties linkMap = new Properties();
                    linkMap.put("apName",nullToEmpty(rs.getString(1)));
                    linkMap.put("apDisplayName",nullToEmpty(rs.getString(2)));
                    linkMap.put("rfIntfName",nullToEmpty(rs.getString(3)));
                    linkMap.put("operMode",nullToEmpty(rs.getString(4)));
                    linkMap.put("channel",nullToEmpty(rs.getString(5)));
                    linkMap.put("vendor",nullToEmpty(rs.getString(6)));
                    // Encryption and authentication are stored as readable text, and the same two
                    // ints also yield the mode position.
                    linkMap.put("encType",WLANSecurityUtil.getEncString(rs.getInt(7)));
                    linkMap.put("authType",WLANSecurityUtil.getAuthString(rs.getInt(8)));
                    String mode = rs.getString(9);
                    // The MODE column read on the line above is replaced by the mode position
                    // derived from the encryption and authentication types.
                    mode  = getSecurityModeInOrder(rs.getInt(7), rs.getInt(8));
                    linkMap.put("mode",mode);
                    linkMap.put("vlanID",nullToEmpty(rs.getString(10)));
                    // If an error occurs partway through, only the rows added so far are returned.
                    ssidMap.add(linkMap);
                }
                
            }catch(Exception sqle){
                System.err.println("Exception while getting the SSIDDetails : "+sqle);
                sqle.printStackTrace();
            }finally{
                try{
                    if(rs != null) rs.close();
                }catch(Exception sqlException){
                    sqlException.printStackTrace();
                }
                NmsUtil.relapi.returnPreparedStatement(psw);
            }
        }
        
        printDebug(" SecuritySnapshotAction :: Ret tabular HashMap is :: "+ssidMap);
        return ssidMap;
    }
    
    private void printDebug(String mesg){
        // DEBUG is a compile-time false, so these messages never print unless the constant is
        // changed.
        if(DEBUG) System.out.println(mesg);
    }
    
    /**
     * Keeps Properties.put from throwing on a null column value.
     */
    private static String nullToEmpty(String s){
        return s == null ? "" : s;
    }
    
}
