/*
 * Builds availability reports for access points and their radio interfaces from outage records in
 * availability_statistics. Each public report method first calls getPeriod to set the shared
 * startTime/endTime fields. It then builds SQL with those bounds written into the text, runs it
 * through NmsUtil.relapi, and turns the rows into a table model or Properties. The all-AP reports
 * pass rows through AvailDataConverter to derive MTTR, MTBF and up-time percentage, then add rows
 * for devices with no outage in the window. Because the window lives in instance fields, the
 * methods that set and read it are synchronized, so one call cannot move another call's window.
 */
package com.adventnet.wifi.poll.server.report;

import com.adventnet.me.opmanager.server.report.DataConverter;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class APAvailabilityStatistics {
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static APAvailabilityStatistics instance = null;	
	/**
	 * Report window in epoch milliseconds. It is -1 until getPeriod runs, and is reset by each
	 * public report call.
	 */
	private long startTime = -1;
	private long endTime = -1;
		
	public static APAvailabilityStatistics getInstance() {
		if (instance == null) {
			instance = new APAvailabilityStatistics();
		}
		return instance;
	}
	
	/**
	 * Returns one row per polled radio that had an outage overlapping the window. Rows for
	 * outage-free radios are then added, up to the count taken from Range. Columns 4 to 8 are
	 * rewritten by AvailDataConverter.
	 */
	public synchronized DefaultTableModel getRadioAvailabilityForAllAP(Properties reqProps) {
		String[] columnNames = {"AP Name","Display Name", "AP Radio Name","AP Disp Radio Name", 
								"Total Down Time", "Down Counts", "MTTR",
								"MTBF", "Up Time Percentage"};	

		getPeriod(reqProps);
		
		// Appends whatever limit ReportUtil.getRangeQuery builds from the Range property, or
		// nothing when Range is absent.
		String query = getRadioQuery(startTime, endTime) + getRangeQuery(reqProps);		
		
		// For a Range of "0_50" this is 50: the total number of rows the report should hold.
		int count = setReportProps(query, reqProps); // Count is used for getting device with 100% availability
		
		PreparedStatement queryPreStat = null;
		ResultSet rs = null;
		try {
			queryPreStat = NmsUtil.relapi.getPreparedStatement(query);
			rs = NmsUtil.relapi.executeQuery(queryPreStat);
			// A new converter is built for every call because it carries values from one column to
			// the next within a row.
			DefaultTableModel resultModel = ReportUtil.getResultSetsAsTableModel(rs, columnNames, new AvailDataConverter(startTime, endTime));
										
			// If count > resultModel.getRowCount() then
			// find the remaining count number of devices which are having zero faults -> these are those devices who are having 100% availability
			// ex: If total devices are 50, and say if 35 devices' availability<100, then count would be 50-35 = 15. So, 15 devices are having 100% availability			
			int rsCount = resultModel.getRowCount();
			printDebug(" RSCount is  :: "+rsCount+"   count is :: "+count);
			count = count - rsCount;
			if(count < 0) {
				count = 0;
			}
			
			// Append remaining 100% availability devices to the existing table model
			// if count is zero, it will not append anything to the table model since there are no devices to be placed as 100% availability devices
			append100PercentageAvailDevices(resultModel, null, "Radio", startTime, endTime, count);
			return resultModel;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			try {
				if (rs != null) {
					rs.close();
				}
				if (queryPreStat != null) {
					queryPreStat.close();
				}
			} catch (Exception e) {
			}			
		}

		// Reached only after an exception; the caller gets an empty model, not a partial one.
		return new DefaultTableModel();
	}
	/**
	 * Same flow as the radio report, but over whole-device ('Device' instance) outage records.
	 * Columns 2 and 3 both show PERIOD.
	 */
	public synchronized DefaultTableModel getEthAvailabilityForAllAP(Properties reqProps) {
		String[] columnNames = {"Device Name","Display Name", "Period","Period", 
								"Total Down Time", "Down Counts", "MTTR",
								"MTBF", "Up Time Percentage"};	
		getPeriod(reqProps);
		
		String query = getEthQuery(startTime, endTime) + getRangeQuery(reqProps);
		
		int count = setReportProps(query, reqProps); // Count is used for getting device with 100% availability
		
		PreparedStatement queryPreStat = null;
		ResultSet rs = null;
		try {
			queryPreStat = NmsUtil.relapi.getPreparedStatement(query);
			rs = NmsUtil.relapi.executeQuery(queryPreStat);
			DefaultTableModel resultModel = ReportUtil.getResultSetsAsTableModel(rs, columnNames, new AvailDataConverter(startTime, endTime));
			
			// If count > resultModel.getRowCount() then
			// find the remaining count number of devices which are having zero faults -> these are those devices who are having 100% availability
			// ex: If total devices are 50, and say if 35 devices' availability<100, then count would be 50-35 = 15. So, 15 devices are having 100% availability			
			int rsCount = resultModel.getRowCount();
			printDebug(" RSCount is  :: "+rsCount+"   count is :: "+count);
			count = count - rsCount;
			if(count < 0) {
				count = 0;
			}
			
			// Append remaining 100% availability devices to the existing table model
			// If count is zero, it will not append anything to the table model since there are no devices to be placed as 100% availability devices
			append100PercentageAvailDevices(resultModel, null, "AccessPoint", startTime, endTime, count);
			return resultModel;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			try {
				if (rs != null) {
					rs.close();
				}
				if (queryPreStat != null) {
					queryPreStat.close();
				}
			} catch (Exception e) {
			}			
		}
		return new DefaultTableModel();
	}
	
	/**
	 * Down-time percentage for one AP over the last 24 hours (86,400,000 ms). For example,
	 * 4,320,000 ms of summed down time gives 5.0. Errors are printed and leave the key unset.
	 */
	public synchronized Properties getEthAvailabilityForAP(String apName) {
		int count = 0;
		long tdown = 0;
		double downpercentage;
		Properties approps = new Properties();	
		Properties timeprops = new Properties();
		timeprops.put("EndDate", (new Long(System.currentTimeMillis()))+"");
		timeprops.put("StartDate", (new Long(System.currentTimeMillis()-(24*60*60*1000))) +"");
		// Both keys are set, so getPeriod skips its midnight and now defaults.
		getPeriod(timeprops);
		String query = getAPAvailabilityQuery(startTime, endTime);
		PreparedStatement queryPreStat = null;
		ResultSet rs = null;
		try {			
			queryPreStat = NmsUtil.relapi.getPreparedStatement(query);
			// The same name fills both placeholders: once for ap.NAME and once for the PolledData
			// AGENT column.
			queryPreStat.setString(1, apName);
			queryPreStat.setString(2, apName);
			rs = NmsUtil.relapi.executeQuery(queryPreStat);
			// No row means no outage overlapped the window, so the AP is reported as 0 percent
			// down.
			if (!rs.next()) {
				count = 0;
				approps.put("downTimePercent","0");
			} else {
			    // Column 2 is TotalDownTime, the down time clipped to the window and summed.
			    tdown = rs.getLong(2);
			    double totalTime = endTime-startTime;
			    downpercentage = (((double)((double)tdown/(double)totalTime))*100.0);
			    approps.put("downTimePercent",downpercentage+"");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			try {
				if (rs != null) {
					rs.close();
				}
				if (queryPreStat != null) {
					queryPreStat.close();
				}
			} catch (Exception e) {
			}			
		}
		return approps;
	}
/**
 * Maps each radio interface name to its name, mode and 24-hour down-time percentage. Radios with
 * no outage in the window have no entry.
 */
public synchronized Hashtable getRadioAvailabilityForAP(String apName) {
		
		int count = 0;
		long tdown = 0;
		Properties tempprops;
		Hashtable radioHash = new Hashtable();
		double downpercentage;
		Properties approps = null;	
		Properties timeprops = new Properties();
		timeprops.put("EndDate", (new Long(System.currentTimeMillis()))+"");
		timeprops.put("StartDate", (new Long(System.currentTimeMillis()-(24*60*60*1000))) +"");
		getPeriod(timeprops);
		String query = getRadioQueryForAP(startTime,endTime);		
		
		PreparedStatement queryPreStat = null;
		ResultSet rs = null;
		try {			
			queryPreStat = NmsUtil.relapi.getPreparedStatement(query);
			// The placeholder is matched with LIKE, so % and _ in apName act as SQL wildcards.
			queryPreStat.setString(1, apName);
			rs = NmsUtil.relapi.executeQuery(queryPreStat);
			while (rs.next()) {
				tempprops = new Properties();
			    // Column 5 is TotalDownTime. The percentage uses the same formula as
			    // getEthAvailabilityForAP.
			    tdown = rs.getLong(5);
			    double totalTime = endTime-startTime;
			    downpercentage = (((double)((double)tdown/(double)totalTime))*100.0);
			    // columns: ap.NAME, rf.NAME, rf.INTERFACENAME, rf.OPERATIONMODE
			    tempprops.put("radioName",rs.getString(2));
			    tempprops.put("interfaceName",rs.getString(3));
			    tempprops.put("operationMode",rs.getString(4));
			    tempprops.put("downTimePercent",downpercentage+"");
			    // Entries are keyed by interface name, so a later row with the same interface name
			    // replaces an earlier one.
			    radioHash.put(rs.getString(3),tempprops);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			try {
				if (rs != null) {
					rs.close();
				}
				if (queryPreStat != null) {
					queryPreStat.close();
				}
			} catch (Exception e) {
			}			
		}
		return radioHash;
	}
	
	/**
	 * ReportUtil calls covertData for each cell. Columns 6 to 8 use values stored while converting
	 * columns 4 and 5 of the same row, so each row's cells must be converted left to right.
	 */
	class AvailDataConverter implements DataConverter {
		private long lastDownTime = 0;		
		private long lastDownCounts = 0;
		private long lastUpTime = 0;
		private long totalTime = 0;

		AvailDataConverter(long startTime, long endTime) {
			// For a 24-hour window this is 86,400,000 ms, the base for up time and the percentage.
			totalTime = endTime-startTime;
		}
		
		public Object covertData(Object data, int row, int column) {
		
			try {
				// The summed down time may arrive as a decimal, so it is parsed through Double.
				// Example: 3,600,000 gives lastUpTime 82,800,000 and displays "1 Hrs 0 Mins ".
				if (column == 4) {
					lastDownTime = (new Double(data+"")).longValue();
					lastUpTime = totalTime-lastDownTime;
					return getCorrectFormat(lastDownTime);
				}  else if (column == 5) {
					// Only stored. The count itself falls through and is returned unchanged.
					lastDownCounts = Integer.parseInt(data+"");
				}else if (column == 6) {
					// Mean time to repair: 3,600,000 ms over 2 outages is 1,800,000, shown as "30
					// Mins ".
					long mttr = lastDownTime/lastDownCounts;		
					return getCorrectFormat(mttr);
				} else if (column == 7) {
					// N outages split the up time into N+1 stretches. Example: 82,800,000 / 3 =
					// 27,600,000, shown as "7 Hrs 40 Mins ".
					long mtbf = lastUpTime/(lastDownCounts+1);		
					return getCorrectFormat(mtbf);
				} else if (column == 8) {
					// Integer division truncates: 82,800,000 * 100 / 86,400,000 gives 95, not
					// 95.83.
					long upPer = (lastUpTime*100)/totalTime;		
					return upPer+"";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
	}

	/**
	 * The limit of the Range parameter, to append to the query ("" without a Range).
	 */
	private String getRangeQuery(Properties reqProps) {
		String range = reqProps.getProperty("Range");
		// The leading space keeps the limit clause apart from the end of the preceding SQL.
		return range == null ? "" : " " + ReportUtil.getRangeQuery(range);
	}

	/**
	 * Reads the count from Range only: "10_25" gives 25. A missing Range, a missing second token
	 * or a non-numeric token leaves 0, so no rows are added later.
	 */
	private int setReportProps(String query, Properties reqProps) {
		int count = 0;
		String sortbycol = reqProps.getProperty("SortbyColumn");
		String range = reqProps.getProperty("Range");
		if (range != null) {
			StringTokenizer rangeFields = new StringTokenizer(range, "_");
			try {
				rangeFields.nextToken();
	            count = Integer.parseInt(rangeFields.nextToken());
			} catch(Exception nsee) {
				nsee.printStackTrace();
			}
		}
		printDebug(" Query for is :: count "+count);
		printDebug(" Query for is :: " + query);
		return count;
	}
	
	private static final boolean DEBUG = false;
	private void printDebug(String mesg) {
		if (DEBUG) {
			System.out.println(mesg);
		}		
	}
	
	// This function is used for finding the devices with zero faults and appending to the existing table model
	// So, if device having zero faults, then it will have 100% availability
	public void append100PercentageAvailDevices(DefaultTableModel resultModel, String instance, String category, long startTime, long endTime, int count) {
		// Zero means the fetched rows already fill the requested count.
		if (count == 0) {
			return;
		}
		// MySQL-style "limit offset,count", taking at most count rows.
		String limitQuery = " limit 0,"+count; 
		ResultSet rs = null;
		try {
			if(category != null) {
				if(category.equals("AccessPoint")) {																																		
					// The time conditions sit in the LEFT JOIN's ON clause, so outages outside the
					// window match nothing. "having count=0" then keeps only APs with no
					// overlapping outage.
					String query = "select ap.NAME, mo.DISPLAYNAME, count(ava.POLLID) from AccessPoint as ap "
									+"LEFT JOIN PolledData as pd on ap.NAME=pd.AGENT "
									+"LEFT JOIN ManagedObject as mo on mo.NAME=ap.NAME "
									+"LEFT JOIN availability_statistics as ava on pd.id=ava.POLLID and ava.INSTANCE='Device' "
									+"and ( " +
										startTime +" < DOWNTIME or " +
										startTime +" < (case when ava.UPTIME=0 then " 
										+(endTime+1)+" else ava.UPTIME end))"
										+"and ( " +endTime+" > DOWNTIME or " +endTime+" > (case when ava.UPTIME=0 then " +(endTime+1)+" else ava.UPTIME end)) "
									+"where mo.STATUS!=7 "
									+"group by ap.NAME " 
									+"having count(ava.POLLID)=0" + limitQuery;
									
					rs = getResultSetForQuery(query);					
					while(rs != null && rs.next()) {
						String apName = rs.getString(1);
						String apDispName = rs.getString(2);		
						Vector newRow = new Vector();
						newRow.addElement(apName);
						newRow.addElement(apDispName);
						newRow.addElement("300");
						newRow.addElement("300");
						newRow.addElement("0 Mins");
						newRow.addElement("0");
						newRow.addElement("0 Mins");
						// With no outage, the mean time between failures is the whole window; for
						// 24 hours this is "24 Hrs 0 Mins ".
						newRow.addElement(getCorrectFormat(endTime - startTime));
						newRow.addElement("100");
						resultModel.addRow(newRow);
					}
				}
				
				if(category.equals("Radio")) {
					// Radio variant: outages are matched per radio through INSTANCE 'RF.' plus the
					// interface index. Rows are grouped by radio name.
					String query = "select ap.NAME, rf.NAME, rf.INTERFACENAME, mo.displayNAME,count(ava.POLLID) from RadioInterface as rf "
									+"LEFT JOIN AccessPoint as ap ON ap.NAME=rf.PARENTNODE "
									+"LEFT JOIN ManagedObject as mo on mo.NAME=ap.NAME "
									+"LEFT JOIN PolledData as pd ON pd.AGENT=ap.NAME "
									+"LEFT JOIN availability_statistics as ava on pd.ID=ava.POLLID and ava.INSTANCE=concat('RF.',rf.INTERFACEINDEX)"
									+"and ( " +
										startTime +" < DOWNTIME or " +
										startTime +" < (case when ava.UPTIME=0 then " 
										+(endTime+1)+" else ava.UPTIME end))"
										+"and ( " +endTime+" > DOWNTIME or " +endTime+" > (case when ava.UPTIME=0 then " +(endTime+1)+" else ava.UPTIME end)) "
									+"where mo.STATUS!=7 "
									+"group by rf.NAME " 
									+"having count(ava.POLLID)=0" + limitQuery;
					rs = getResultSetForQuery(query);
					while(rs != null && rs.next()) {
						String rfIntName = rs.getString(3);
						String rfName = rs.getString(2);
						String apName = rs.getString(1);	
						String apDispName = rs.getString(4);
						Vector newRow = new Vector();
						// Cells follow the radio report's column order: AP name, AP display name,
						// radio name, interface name, then the five statistics.
						newRow.addElement(apName);
						newRow.addElement(apDispName);
						newRow.addElement(rfName);
						newRow.addElement(rfIntName);
						newRow.addElement("0 Mins");
						newRow.addElement("0");
						newRow.addElement("0 Mins");
						newRow.addElement(getCorrectFormat(endTime - startTime));
						newRow.addElement("100");
						resultModel.addRow(newRow);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					// The statement is taken before the result set is closed. getResultSetForQuery
					// hands back only the ResultSet, so this is where its statement gets released.
					Statement stmt = rs.getStatement();
					rs.close();
					if (stmt != null) {
						stmt.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sums each outage clipped to the window: end is min(UPTIME, endTime), start is max(DOWNTIME,
	 * startTime), and UPTIME 0 means still down. For a window of 1000 to 2000, DOWNTIME 500 with
	 * UPTIME 1300 gives 300. DOWNTIME 1800 with UPTIME 0 gives 200.
	 */
	private String getRadioQuery(long startTime, long endTime) {
		StringBuffer buf = new StringBuffer("select mo.NAME, mo.DISPLAYNAME, rf.NAME, rf.INTERFACENAME, ");
		buf.append("sum(case when DOWNTIME < ");
		buf.append(endTime);
		buf.append(" and (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end) > ");
		buf.append(endTime);
		buf.append(" then ");
		buf.append(endTime);
		buf.append(" else case when ava.UPTIME = 0 then ");
		buf.append(endTime);
		buf.append(" else ava.UPTIME end end - case when DOWNTIME < ");
		buf.append(startTime);
		buf.append(" and (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end) > ");
		buf.append(startTime);
		buf.append(" then ");
		buf.append(startTime);
		buf.append(" else DOWNTIME end) as TotalDownTime, count(*) as DownCount ");
		buf.append("from availability_statistics ava, PolledData pd, AccessPoint ap, ManagedObject as mo, RadioInterface as rf where ");
		buf.append("mo.name=ap.name and pd.ID = ava.POLLID and AGENT=ap.NAME and ");
		// Keeps outages that end after startTime and begin before endTime. Treating UPTIME 0 as
		// endTime+1 keeps open outages in the window.
		buf.append("rf.PARENTNODE=ap.NAME and ava.INSTANCE=concat('RF.',rf.INTERFACEINDEX) and ( ");
		buf.append(startTime);
		buf.append(" < DOWNTIME or ");
		buf.append(startTime);
		buf.append(" < (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end)) and (");
		buf.append(endTime);
		buf.append(" > DOWNTIME or ");
		buf.append(endTime);
		buf.append(" > (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		// Grouping by POLLID and INSTANCE yields one row per polled radio, with count(*) as its
		// number of outages.
		buf.append(" else ava.UPTIME end)) group by POLLID, INSTANCE ");
		return buf.toString();
	}
	
	// The AP name is bound as the single statement parameter
private String getRadioQueryForAP(long startTime, long endTime) {
		// Same clipped sum as getRadioQuery, but selects the operation mode instead of the display
		// name, and is limited to APs matching the bound name.
		StringBuffer buf = new StringBuffer("select ap.NAME, rf.NAME, rf.INTERFACENAME,rf.OPERATIONMODE, ");
		buf.append("sum(case when DOWNTIME < ");
		buf.append(endTime);
		buf.append(" and (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end) > ");
		buf.append(endTime);
		buf.append(" then ");
		buf.append(endTime);
		buf.append(" else case when ava.UPTIME = 0 then ");
		buf.append(endTime);
		buf.append(" else ava.UPTIME end end - case when DOWNTIME < ");
		buf.append(startTime);
		buf.append(" and (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end) > ");
		buf.append(startTime);
		buf.append(" then ");
		buf.append(startTime);
		buf.append(" else DOWNTIME end) as TotalDownTime, count(*) as DownCount ");
		buf.append("from availability_statistics ava, PolledData pd, AccessPoint ap, ManagedObject as mo, RadioInterface as rf where ");
		buf.append("mo.name=ap.name and pd.ID = ava.POLLID and AGENT=ap.NAME and ");
		buf.append("rf.PARENTNODE=ap.NAME and ava.INSTANCE=concat('RF.',rf.INTERFACEINDEX) and ( ");
		buf.append(startTime);
		buf.append(" < DOWNTIME or ");
		buf.append(startTime);
		buf.append(" < (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end)) and (");
		buf.append(endTime);
		buf.append(" > DOWNTIME or ");
		buf.append(endTime);
		buf.append(" > (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end)) and ap.NAME like ?");
					buf.append(" group by POLLID, INSTANCE ");
		return buf.toString();
	}
	/**
	 * Same clipped sum as the radio query, over 'Device' instance records. PERIOD is selected
	 * twice to fill two display columns.
	 */
	private String getEthQuery(long startTime, long endTime) {
		StringBuffer buf = new StringBuffer("select ap.NAME, mo.DISPLAYNAME, PERIOD, PERIOD, ");
		buf.append("sum(case when DOWNTIME < ");
		buf.append(endTime);
		buf.append(" and (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end) > ");
		buf.append(endTime);
		buf.append(" then ");
		buf.append(endTime);
		buf.append(" else case when ava.UPTIME = 0 then ");
		buf.append(endTime);
		buf.append(" else ava.UPTIME end end - case when DOWNTIME < ");
		buf.append(startTime);
		buf.append(" and (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end) > ");
		buf.append(startTime);
		buf.append(" then ");
		buf.append(startTime);
		buf.append(" else DOWNTIME end) as TotalDownTime,  count(*) as DownCount ");
		buf.append("from availability_statistics ava, PolledData pd, AccessPoint ap, ManagedObject as mo where ");
		buf.append("mo.name=ap.name and pd.ID = ava.POLLID and AGENT=ap.NAME and ava.INSTANCE='Device' and ( ");
		buf.append(startTime);
		buf.append(" < DOWNTIME or ");
		buf.append(startTime);
		buf.append(" < (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end)) and ( ");
		buf.append(endTime);
		buf.append(" > DOWNTIME or ");
		buf.append(endTime);
		buf.append(" > (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end)) group by POLLID, INSTANCE");
		return buf.toString();
	}
	
	// The AP name is bound as statement parameters 1 and 2
	private String getAPAvailabilityQuery(long startTime, long endTime) {
		StringBuffer buf = new StringBuffer("select ap.NAME,sum(case when DOWNTIME < ");
		buf.append(endTime);
		buf.append(" and (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end) > ");
		buf.append(endTime);
		buf.append(" then ");
		buf.append(endTime);
		buf.append(" else case when ava.UPTIME = 0 then ");
		buf.append(endTime);
		buf.append(" else ava.UPTIME end end - case when DOWNTIME < ");
		buf.append(startTime);
		buf.append(" and (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end) > ");
		buf.append(startTime);
		buf.append(" then ");
		buf.append(startTime);
		buf.append(" else DOWNTIME end) as TotalDownTime ");
		buf.append("from availability_statistics ava, PolledData pd, AccessPoint ap where ");
		buf.append("ap.NAME=?");
		buf.append(" and pd.ID = ava.POLLID and AGENT=?");
		buf.append(" and ava.INSTANCE='Device' and ( ");
		buf.append(startTime);
		buf.append(" < DOWNTIME or ");
		buf.append(startTime);
		buf.append(" < (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end)) and ( ");
		buf.append(endTime);
		buf.append(" > DOWNTIME or ");
		buf.append(endTime);
		buf.append(" > (case when ava.UPTIME=0 then ");
		buf.append(endTime+1);
		buf.append(" else ava.UPTIME end)) group by ap.NAME");
		return buf.toString();
	}

	
	/**
	 * The caller must close both the result set and its statement, reached through
	 * rs.getStatement(). On failure the statement is closed here and null is returned.
	 */
	private ResultSet getResultSetForQuery(String query) {
		printDebug("Query executed "+query );
		PreparedStatement queryPreStat = null;		
		ResultSet rs = null;
		try {			
			queryPreStat = NmsUtil.relapi.getPreparedStatement(query);
			rs = NmsUtil.relapi.executeQuery(queryPreStat);
			return rs;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (queryPreStat != null) {
					queryPreStat.close();
				}
			} catch (Exception ex) {
			}
			return null;
		}
	}
    /**
     * A missing StartDate becomes today's local midnight, and a missing EndDate becomes now. A
     * non-numeric value throws NumberFormatException to the caller, whose call sits outside its
     * try block.
     */
    private void getPeriod(Properties reqProps) {
		// Reset first so a window left by the previous call is not reused.
		startTime = -1;
		endTime = -1;
		String startDate = reqProps.getProperty("StartDate");
		String endDate  = reqProps.getProperty("EndDate");
		if (startDate != null) {
			startTime = Long.parseLong(startDate);
		} 
		if (endDate != null) {
			endTime = Long.parseLong(endDate);
		} 
		if (startTime == -1) {
			Date start = new Date();
			start.setHours(0);
			start.setMinutes(0);
			start.setSeconds(0);
			startTime = start.getTime();
		}
		if (endTime == -1) {
			endTime = (new Date()).getTime();
		}		
	} 
    /**
     * Converts milliseconds to "H Hrs M Mins ", dropping seconds and omitting hours when zero.
     * Example: 5,430,000 ms is 5430 s, which is 90 minutes, giving "1 Hrs 30 Mins ". Zero gives "0
     * Mins ".
     */
    private String getCorrectFormat(long time) {
        String format = "";
        time = time/1000;
        long totalMins = time/60;
        long avaSecs = time%60;
        long totalHours = totalMins/60;
        long avaMins = totalMins%60;
        if (totalHours != 0) {
            format = format + totalHours + " Hrs ";
        }
        format = format + avaMins + " Mins ";
        return format;
    }       
   
}
