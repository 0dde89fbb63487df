/*
 * Builds the three fault-dashboard charts from alarm counts in the Alert table: a pie of all
 * alarms by severity, a pie limited to sources on the alarm watch list, and a stacked 3D bar of
 * counts per alarm type and severity. Each chart follows one path: a query method returns raw
 * counts, a dataset builder turns severity codes into names, a create method styles the
 * JFreeChart, and the chart is saved through WLANChartServletUtilities with its saved name put on
 * the request. Callers share one lazily created instance whose SeverityInfo supplies section
 * colours. Static helpers also read and change the AlarmWatchList table and list device
 * categories.
 */
package com.adventnet.wifi.fault.server.chart;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.chart.WLANChartServletUtilities;
import com.adventnet.wifi.utils.server.WLANColorConstants;

import java.awt.Color;
import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryAxis3D;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryLabelGenerator;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.text.TextBlockAnchor;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class AlarmsDataSource {


    /**
     * The single shared instance, created on the first getInstance call and returned by every
     * later call.
     */
    private static AlarmsDataSource dataSource = null;
    /**
     * Supplies colours for pie sections and is handed to the bar renderer; it stays null if
     * SeverityInfo.getInstance throws in the constructor.
     */
    SeverityInfo severityInfo = null;

    public static AlarmsDataSource getInstance() {
	if(dataSource == null){
	    dataSource = new AlarmsDataSource();
	}
	return dataSource;
    }

    private AlarmsDataSource(){
	try{
	    severityInfo =  SeverityInfo.getInstance();
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    /**
     * Runs the three chart builders in a fixed order. Each catches its own exceptions, so a
     * failure in one chart still lets the others reach the request. The returned string is always
     * empty; the results travel only as request attributes.
     */
    public String getChart(HttpServletRequest request, HttpServletResponse response){	    
	try{
	    getAlarmSummaryChart(request,response);
	    getWatchListAlarms(request,response);
	    getCategoryAlarms(request,response);
	    return "";
	}catch(Exception e){
	    e.printStackTrace();
	    return "";
	}
    }

    /**
     * Generates the pie chart of all alarms by severity and
     * stores the saved chart name as a request attribute.
     *
     */
    public void getAlarmSummaryChart(HttpServletRequest request,HttpServletResponse response){
	// The pie is saved at 175 by 125 pixels, and the saved name is stored under the same key as
	// the chart name so the page can look it up.
	try{
	    Vector result = queryForAllAlarms();
	    JFreeChart jfc = createPieChart(getDataSet(result),"AllAlarms");
	    String allAlrm = WLANChartServletUtilities.saveChart(jfc, 175, 125, request.getSession() , response);
	    request.setAttribute("AllAlarms",allAlrm);
	}catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void getWatchListAlarms(HttpServletRequest request,HttpServletResponse response){
	try{
	    // This query returns null when the watch list is empty, and that null is passed through
	    // getDataSet to make createPieChart draw its placeholder pie.
	    Vector result = queryForWatchListAlarms();
	    JFreeChart jfc = createPieChart(getDataSet(result),"WatchListAlarms");
	    String wlAlrm = WLANChartServletUtilities.saveChart(jfc, 175, 125, request.getSession() , response);
	    request.setAttribute("WatchListAlarms",wlAlrm);
	}catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void getCategoryAlarms(HttpServletRequest request , HttpServletResponse response){
	try{
	    // The bar chart is wider, 300 by 140, because it holds eight alarm-type columns.
	    JFreeChart jfc = createBarChart(getStackedBarDataSet(queryForCategoryAlarms()), "CategoryAlarms");
	    String catAlrm = WLANChartServletUtilities.saveChart(jfc, 300, 140, request.getSession() , response);
	    request.setAttribute("CategoryAlarms",catAlrm);
	}        
	catch(Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * The data set is constructed to plot the chart.
     *
     * @param result severities and their counts
     * @return the pie data set, or null if result is null
     */
    public DefaultPieDataset getDataSet(Vector result) {
	// The result vector holds two parallel arrays: element 0 the severity codes, element 1 the
	// counts in matching order. An empty vector or arrays of unequal length give an empty dataset,
	// which the pie shows with its no-data message.
	DefaultPieDataset data = new DefaultPieDataset();

	if(result == null){
	    return null;
	}
	if(!result.isEmpty()){
	    String[] severitys = (String[]) result.elementAt(0);
	    String[] counts = (String[]) result.elementAt(1);
	    if(severitys.length == counts.length){
		for(int i=0;i<severitys.length;i++){
		    // Keys are severity names, not codes, so createPieChart can fetch section colours by
		    // name. A count that is not numeric throws here and is caught by the calling chart
		    // method.
		    data.setValue(getSeverityValue(severitys[i]), new Double(counts[i]));
		}
		return data;
	    }
	}
	return data;
    }

    /**
     * Index n-1 holds the name for severity code n, so code 3 maps to index 2, "Attention".
     */
    private final String[] severityName = {"Critical","Trouble","Attention","Service Down","Clear","Info","Unknown"};
    private final String[] severity = {"1","2","3","4","5","6","7"};

    /**
     * Any code outside 1 to 7 or not a number falls back to "Unknown": "9" gives index 8, which
     * throws out of range, and "0" gives index -1; both are caught.
     */
    private String getSeverityValue(String severe){
	try{
	    int sev = Integer.parseInt(severe);
	    return severityName[sev-1];
	}catch(Exception e){
	    e.printStackTrace();
	    return "Unknown";
	}
    }

    private Vector queryForAllAlarms() throws Exception {
	// One row per distinct severity, so the two arrays built below stay aligned row by row.
	String query = "select SEVERITY, count(*) as count from Alert group by SEVERITY";
	ResultSet rs = null;
	PreparedStatement ps = null;
	Vector severityVsCount = new Vector();
	try {
	    ps=  NmsUtil.relapi.getPreparedStatement(query);
	    rs = NmsUtil.relapi.executeQuery(ps);
	    Vector count = new Vector() ;
	    Vector severity = new Vector();
	    while(rs.next()){
		count.addElement(rs.getString("count"));
		severity.addElement(rs.getString("SEVERITY"));
	    }
	    // The column vectors are copied into arrays to fit the two-element layout that getDataSet
	    // reads.
	    String severities[] = new String[severity.size()];
	    severity.toArray(severities);
	    String sevCount[] = new String[count.size()];
	    count.toArray(sevCount);
	    severityVsCount.addElement(severities);
	    severityVsCount.addElement(sevCount);
	    return severityVsCount;

	} catch (Exception e) {
	    e.printStackTrace();
	    // On a query failure the vector is returned empty, so the chart shows its no-data message
	    // instead of failing.
	    return severityVsCount;
	}finally{
	    // The result set is closed before its statement; an exception from close is thrown to the
	    // caller, which the chart method catches.
	    if(rs != null){
		rs.close();
		rs = null;
	    }
	    if(ps != null){
		ps.close();
		ps=null;
	    }
	}
    }

    private Vector queryForWatchListAlarms() throws Exception {
	Vector watchlist = fetchWatchList();
	Vector severityVsCount = new Vector();
	if(watchlist.isEmpty()){
	    return null;
	}
	boolean firstTime = true;
	String query =  "select count(*) as count, SEVERITY from Alert where SOURCE in (";

	// one bind placeholder per watch list entry
	Enumeration items = watchlist.elements();
	// With three watch-list names the loop gives "SOURCE in (?,?,?)"; the entry itself is skipped
	// here and bound later so names are never pasted into the SQL text.
	while(items.hasMoreElements()){
	    if(!firstTime){
		query = query +",";
	    }else{
		firstTime = false;
	    }
	    items.nextElement();
	    query = query + "?";
	    
	}
	query = query+") group by SEVERITY";
	printDebug(" Alert query for the watch list is :: "+query);

	ResultSet rs = null;
	PreparedStatement ps = null;
	try {
	    ps=  NmsUtil.relapi.getPreparedStatement(query);
	    // Parameters are bound from index 1 in the same enumeration order used to build the
	    // placeholders, so each name fills its own "?".
	    int index = 1;
	    Enumeration names = watchlist.elements();
	    while(names.hasMoreElements()){
		ps.setString(index++, (String)names.nextElement());
	    }
	    rs = NmsUtil.relapi.executeQuery(ps);
	    Vector count = new Vector() ;
	    Vector severity = new Vector();
	    while(rs.next()){
		count.addElement(rs.getString("count"));
		severity.addElement(rs.getString("SEVERITY"));
	    }
	    String severities[] = new String[severity.size()];
	    severity.toArray(severities);
	    String sevCount[] = new String[count.size()];
	    count.toArray(sevCount);
	    severityVsCount.addElement(severities);
	    severityVsCount.addElement(sevCount);
	    return severityVsCount;

	} catch (Exception e) {
	    e.printStackTrace();
	    // Unlike the empty watch-list case this returns an empty vector, not null, so a failed
	    // query yields the normal pie with its no-data message rather than the placeholder.
	    return severityVsCount;
	}finally{
	    if(rs != null){
		rs.close();
		rs = null;
	    }
	    if(ps != null){
		ps.close();
		ps=null;
	    }
	}

    }

    /**
     * Reads every watch-list source name; on a query failure it returns the names read so far,
     * possibly none.
     */
    public static Vector fetchWatchList() throws Exception {
	String query =  "select NAME from AlarmWatchList";

	ResultSet rs = null;
	Vector wList = new Vector();
	PreparedStatement ps = null;
	try {
	    ps=  NmsUtil.relapi.getPreparedStatement(query);
	    rs = NmsUtil.relapi.executeQuery(ps);
	    while(rs.next()){
		wList.addElement(rs.getString("NAME"));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}finally{
	    if(rs != null){
		rs.close();
		rs = null;
	    }
	    if(ps != null){
		ps.close();
		ps=null;
	    }
	}
	return wList;
    }

    /**
     * For each alarm type in result, adds one value per severity code 1 to 5 (Critical to Clear);
     * codes 6 and 7 are not plotted, and a missing count becomes zero so every type has all five
     * series.
     */
    public DefaultCategoryDataset getBarDataSet(Properties result){
	DefaultCategoryDataset data = new DefaultCategoryDataset();
	if(!result.isEmpty()){
	    Enumeration e = result.keys();
	    while(e.hasMoreElements()){
		String alertType = (String)e.nextElement();
		Properties sevCount = (Properties)result.get(alertType);
		for(int i=1;i<6;i++){
		    String count  = sevCount.getProperty(i+"");
		    String severity = getSeverityValue(i+"");
		    if(count != null && !count.equals("")){
			data.addValue(Integer.parseInt(count),severity,alertType);
			printDebug(" Series added for the alertType :: "+alertType+"  with severity :: "+severity + "  :: with count :: "+count);
		    }else{
			data.addValue(0,severity,alertType);
		    }
		}
	    }
	    return data;
	}
	return data;
    }


    /**
     * Always plots the same eight alarm types in this order, filling zeros for a type absent from
     * result; for example DoS with only {"1"="4"} gets Critical 4 and the other four severities 0.
     * Types outside this list are not shown.
     */
    public DefaultCategoryDataset getStackedBarDataSet(Properties result){
	String alertTypes[] = {"Vulnerability","Availability","Operational","Performance","Intrusion","Sniffers","DoS","Others"};
	DefaultCategoryDataset data = new DefaultCategoryDataset();
	for(int j=0;j<alertTypes.length;j++){
	    String alertType = alertTypes[j];
	    Properties sevCount = (Properties)result.get(alertTypes[j]);
	    if(sevCount == null){
		sevCount = new Properties();
	    }
			for(int i=1;i<6;i++){
			    String count  = sevCount.getProperty(i+"");
			    String severity = getSeverityValue(i+"");
			    if(count != null && count != ""){
				data.addValue(Integer.parseInt(count),severity,alertType);
			    }else{
				data.addValue(0,severity,alertType);
			    }
			    printDebug(" Series added for the alertType :: "+alertType+"  with severity :: "+severity + "  :: with count :: "+count);
			}
	}
	return data;
    }

    /**
     * Maps each ALARMTYPE to a Properties of severity code to count. The query orders rows by
     * type so one type's rows arrive together; each row's count goes into prop, and prop belongs
     * to the most recently seen new type.
     */
    public Properties queryForCategoryAlarms() throws Exception {

	String query =  "select ALARMTYPE,SEVERITY,count(SEVERITY) as COUNT from Alert group by ALARMTYPE,SEVERITY order by ALARMTYPE ";
	Properties alertTypeVsSevcount = new Properties();
	ResultSet rs = null;
	PreparedStatement ps = null;
	try {
	    ps=  NmsUtil.relapi.getPreparedStatement(query);
	    rs = NmsUtil.relapi.executeQuery(ps);
	    Vector alertTypes = new Vector() ;
	    String prevType = "";
	    String temp = "";
	    Properties prop = null;
	    while(rs.next()){
		temp = rs.getString("ALARMTYPE");
		if(!alertTypes.contains(temp)){

		    // For rows (Availability,1,3), (Availability,2,5), (DoS,1,2): the first row only
		    // starts a new prop because prevType is still empty, the second adds "2"="5" to it,
		    // and the third stores Availability's prop before starting DoS's.
		    if(prevType != null && prevType!= "" && prop != null){
			alertTypeVsSevcount.put(prevType,prop);
		    }
		    alertTypes.addElement(temp);
		    prevType = temp;
		    prop = new Properties();
		}
		 prop.setProperty(rs.getString("SEVERITY"),rs.getString("COUNT"));
	    }
	    // The last type's prop is stored after the loop, since no later new type triggers its put.
	    if(prevType != null && prevType!= "" && prop != null){
		alertTypeVsSevcount.put(prevType,prop);
	    }
	    alertTypes.addElement(temp);

	    return alertTypeVsSevcount;
	} catch (Exception e) {
	    e.printStackTrace();
	    return  alertTypeVsSevcount;
	}finally{
	    if(rs != null){
		rs.close();
		rs = null;
	    }
	    if(ps != null){
		ps.close();
		ps=null;
	    }
	}

    }

    private JFreeChart createBarChart(DefaultCategoryDataset ds,String chart){

	// No title or domain label; the range axis is labelled "No. of Alarms", the legend is off and
	// tooltips are on.
	JFreeChart jfc =  ChartFactory.createStackedBarChart3D(
		null,null
	    ,"No. of Alarms",ds,PlotOrientation.VERTICAL,false,true,false);
	jfc.setBackgroundPaint(new Color(251, 251, 244));

	CategoryPlot plot = (CategoryPlot)jfc.getCategoryPlot();
	plot.setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);
	plot.setDomainGridlinePaint(Color.black);
	plot.setOutlinePaint(null);
    	plot.setOutlineStroke(null);
	plot.setDomainGridlinePaint(Color.black);
	plot.setRangeGridlinePaint(Color.black);
	CategoryAxis categoryAxis = (CategoryAxis)plot.getDomainAxis();
	// Category labels below the axis hang from their top-right corner and are rotated by -π/6
	// radians, 30 degrees, so long alarm-type names do not overlap.
	categoryAxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.TOP_RIGHT,TextAnchor.TOP_RIGHT, -0.5235987755982988D));
	// The stacked 3D chart factory creates a CategoryAxis3D, which this cast relies on.
	CategoryAxis3D domainAxis = (CategoryAxis3D)plot.getDomainAxis();
	domainAxis.setLabelAngle(0.6);

	domainAxis.setLowerMargin(0.02D);
	domainAxis.setUpperMargin(0.02D);
	domainAxis.setCategoryMargin(0.1D);
	domainAxis.setCategoryLabelPositionOffset(1);


	NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();

	// Integer tick units keep the axis from showing fractional alarm counts.
	rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());


	// Bars are drawn by SeverityChartRenderer with the shared SeverityInfo; each bar links to the
	// fault view with Chart=CategoryAlarms.
	SeverityChartRenderer rend= new SeverityChartRenderer(severityInfo);
	rend.setDrawBarOutline(false);
	rend.setLabelGenerator( new StandardCategoryLabelGenerator()); 
	rend.setItemURLGenerator(new WifiBarURLGenerator("/fault/FaultTempCV.do?selectedTab=Fault&method=fetchTempCV&Chart=CategoryAlarms"));
	rend.setMaxBarWidth(0.05D);
	((CategoryPlot)jfc.getCategoryPlot()).setRenderer(rend);

	return jfc;
    }


    private JFreeChart createPieChart(DefaultPieDataset ds,String chart){
	JFreeChart jfc = null;

	// An empty watch list reaches here as a null dataset, and this branch draws one white
	// placeholder slice worth 1 with a blank key, blank labels and a tooltip saying no watch list
	// is configured.
	if(ds == null && chart.equals("WatchListAlarms")){
	    DefaultPieDataset data = new DefaultPieDataset();
	    data.setValue(" " ,new Double("1"));       
	    jfc = ChartFactory.createPie3DChart(null,data ,false ,true,false);
	    
	    jfc.setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);
	    PiePlot3D plot = (PiePlot3D)jfc.getPlot();
	    plot.setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);

	    plot.setSectionPaint(0,new Color(255,255,255)); //plain white placeholder section

	    plot.setOutlinePaint(null);
	    plot.setOutlineStroke( null );
	    
	    plot.setLabelGenerator(new StandardPieItemLabelGenerator(){

		public java.lang.String generateToolTip(PieDataset dataset, java.lang.Comparable key){
		    return "";
		}
	      

		public java.lang.String generateSectionLabel(PieDataset dataset, java.lang.Comparable key) {
		    return "";
		}
	    });


	    plot.setToolTipGenerator(new StandardPieItemLabelGenerator(){

		public java.lang.String generateToolTip(PieDataset dataset, java.lang.Comparable key){
		    return "No Alarms configured as watchlist";
		}
	      

		public java.lang.String generateSectionLabel(PieDataset dataset, java.lang.Comparable key) {
		    return "";
		}
	    });

	}
	else{
	    // The normal branch turns on URL generation; the base link ends with an empty severity
	    // parameter and, for AllAlarms only, adds an "All Alarms" display name.
	    jfc = ChartFactory.createPie3DChart(null,ds,false,true,true);
	    jfc.setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);
	    PiePlot3D plot = (PiePlot3D)jfc.getPlot();
	    plot.setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);
	    if(chart.equals("AllAlarms")){
		plot.setURLGenerator(new WifiPieURLGenerator("/fault/FaultTempCV.do?selectedTab=Fault&method=fetchTempCV&displayName=All Alarms&Chart="+chart+"&severity="));
	    }else{
		plot.setURLGenerator(new WifiPieURLGenerator("/fault/FaultTempCV.do?selectedTab=Fault&method=fetchTempCV&Chart="+chart+"&severity="));
	    }
	    Color color = Color.white;
	    if(ds != null){
		// Section i is coloured by looking up its key, a severity name from getDataSet, in
		// SeverityInfo.
		for(int i=0;i<ds.getItemCount();i++){
		    String severity = (String)ds.getKey(i);
		    color =  severityInfo.getColor(severity);
		    plot.setSectionPaint(i,color);
		    plot.setSectionOutlinePaint(i,color);
		}
	    }

	    // Shown instead of slices when the dataset is empty.
	    plot.setNoDataMessage("No Alarms yet");
	    plot.setToolTipGenerator(new StandardPieItemLabelGenerator());
	    plot.setOutlinePaint(null);
	    plot.setOutlineStroke( null );


	    plot.setLabelFont(new Font("arial",Font.PLAIN,9));
	    plot.setSectionOutlinePaint(null);
	    plot.setSectionOutlineStroke(null);
	    plot.setDepthFactor(0.2);
	}
	return jfc;

    }       
    /**
     * Returns the distinct device categories, or null when the query fails; errors while closing
     * are ignored.
     */
    public static Vector fetchDeviceTypes() {
	ResultSet rs = null;
	PreparedStatement ps = null;
	try {
	    String deviceTypes ="select distinct(CATEGORY) from OpManagerObject";
	    Vector typeList = new Vector();

	    ps=  NmsUtil.relapi.getPreparedStatement(deviceTypes);
	    rs = NmsUtil.relapi.executeQuery(ps);

	    while(rs.next()){
		typeList.addElement(rs.getString("CATEGORY"));
	    }
	    return  typeList;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	finally{
	    try{
		if(rs != null){
		    rs.close();
		    rs = null;
		}
		if(ps != null){
		    ps.close();
		    ps=null;
		}
	    }catch(Exception e){
		//do nothing
	    }
	}
	return null;
    }
    
    //for watchlist update
    //for insert 
    static String insWLQuery = "insert into AlarmWatchList values(?)";
    /**
     * The insert and delete statements are registered once, when the class loads, and later
     * fetched by these ids.
     */
    static int psIDForWLInsert = NmsUtil.relapi.getPreparedStatementID(insWLQuery);
    //for delete
    static String delWLQuery = "delete from AlarmWatchList where NAME=?";
    static int psIDForWLDelete = NmsUtil.relapi.getPreparedStatementID(delWLQuery);
    
    public static boolean isWatchListUserConfigured = false ;

    /**
     * Adds the names in toAdd, then removes the names in toDel, each as one JDBC batch; a name in
     * both vectors ends up deleted. Null or empty vectors are skipped, and both fetched statements
     * are handed back in the finally block.
     */
    public static void updateWatchList (Vector toAdd , Vector toDel){
	PreparedStatementWrapper ps = null;
	PreparedStatementWrapper ps1 = null;
	try{
	    if(toAdd!=null && !toAdd.isEmpty()){
		ps=NmsUtil.relapi.fetchPreparedStatement(psIDForWLInsert);
		PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
		if(preparedStatementForAdd!=null){
		    Enumeration e = toAdd.elements();
		    while (e.hasMoreElements()) {
			 preparedStatementForAdd.setString(1, (String)e.nextElement());
			 preparedStatementForAdd.addBatch();
		    } 
		    preparedStatementForAdd.executeBatch();
		}
	    }
	    if(toDel!=null && !toDel.isEmpty()){
		ps1=NmsUtil.relapi.fetchPreparedStatement(psIDForWLDelete);
		PreparedStatement preparedStatementForDel = ps1.getPreparedStatement();
		if(preparedStatementForDel != null){
		    Enumeration e = toDel.elements();
		    while (e.hasMoreElements()) {
			 preparedStatementForDel.setString(1, (String)e.nextElement());
			 preparedStatementForDel.addBatch();
		    } 
		    preparedStatementForDel.executeBatch();
		}
	    }
	}catch (Exception e) {
	    e.printStackTrace();
	}finally {
	    NmsUtil.relapi.returnPreparedStatement(ps);
	    NmsUtil.relapi.returnPreparedStatement(ps1);
	}
    }

    private static final boolean DEBUG = false;

    public void printDebug(String msg){
    }

}
