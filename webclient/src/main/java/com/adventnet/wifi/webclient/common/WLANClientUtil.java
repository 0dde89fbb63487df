/*
 * Provides request-scoped helpers for the wireless web client: paging values from FROM_INDEX and
 * viewLength, device and network tallies read with SQL through NmsUtil.relapi, a restricted query
 * runner, name-to-MAC lookups and a multipart upload saver. Each method is static and works on its
 * own. The count methods store their results as string request attributes under fixed keys, so a
 * page must call them before it renders those keys. setDeviceCounts and setCategoryCount sort
 * statuses the same way: 7 is unmanaged, 2, 3 and 5 are up, and 1 and 4 are down.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.topology.server.rf.StationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;

/**
 *
 * <p>
 * <code>WLANClientUtil</code> contains static helper methods.
 *
 */
public class WLANClientUtil {

	/**
	 * Yields one row per category and status with its device count, ordered by category;
	 * setCategoryCount depends on that order to group rows.
	 */
	public static final String CATEGORY_QRY = "select OpManagerObject.CATEGORY, ManagedObject.STATUS,count(*) from ManagedObject INNER JOIN OpManagerObject on OpManagerObject.NAME=ManagedObject.NAME group by ManagedObject.STATUS, OpManagerObject.CATEGORY order by OpManagerObject.CATEGORY;";
	/**
	 * Switches are picked by a class name containing "Switch". Routers are picked by the Router
	 * category, joined on both name and owner.
	 */
	public static final String SWITCH_QRY = "select ManagedObject.STATUS,COUNT(*) from ManagedObject where ManagedObject.CLASSNAME like '%Switch%' group by ManagedObject.STATUS;";
	public static final String ROUTER_QRY = "select ManagedObject.STATUS, COUNT(*) from ManagedObject INNER JOIN OpManagerObject ON ManagedObject.NAME=OpManagerObject.NAME AND ManagedObject.OWNERNAME=OpManagerObject.OWNERNAME where OpManagerObject.Category = 'Router' GROUP BY ManagedObject.STATUS;";
		
	/**
	 * These two split access points on APROLE: every role other than "5" is counted under AP, and
	 * role "5" under WirelessRouter.
	 */
	public static final String AP_QRY = "SELECT ManagedObject.STATUS,count(*) FROM ManagedObject INNER JOIN AccessPoint on AccessPoint.NAME=ManagedObject.NAME WHERE AccessPoint.APROLE<>\"5\" GROUP BY ManagedObject.STATUS ORDER BY ManagedObject.STATUS;";
	public static final String WIRELESSROUTER_QRY = "SELECT ManagedObject.STATUS,count(*) FROM ManagedObject INNER JOIN AccessPoint on AccessPoint.NAME=ManagedObject.NAME WHERE AccessPoint.APROLE=\"5\" GROUP BY ManagedObject.STATUS ORDER BY ManagedObject.STATUS;";

	/**
	 * All members are static, so no instance is made.
	 */
	private WLANClientUtil() {
	}

	/**
	 * Returns {zero-based offset, row count}. Each value comes from the request parameter, or from
	 * the request attribute when the parameter is missing or empty. Example: FROM_INDEX=11 and
	 * viewLength=10 give {10, 10}. If either value is absent the result is {0, 0}.
	 */
	public static int[] getLimitValues(HttpServletRequest request) {

		String startIndexStr = request.getParameter("FROM_INDEX");
		if ((startIndexStr == null || startIndexStr.equals("")) && request.getAttribute("FROM_INDEX") != null) {
			startIndexStr = request.getAttribute("FROM_INDEX").toString();
		}
		String viewLengthStr = request.getParameter("viewLength");
		if ((viewLengthStr == null || viewLengthStr.equals("")) && request.getAttribute("viewLength") != null) {
			viewLengthStr = request.getAttribute("viewLength").toString();
		}

		int startIndex = 0;

		int noOfObjects = 0;

		if (startIndexStr != null && viewLengthStr != null) {

			try {

				startIndex = Integer.parseInt(startIndexStr);
				noOfObjects = Integer.parseInt(viewLengthStr);

			} catch (Exception e) {
				// A non-numeric value resets both numbers to zero, which ends as {0, 0}.
				e.printStackTrace();
				startIndex = 0;
				noOfObjects = 0;
			}// ends catch

			// A negative start shortens the window: FROM_INDEX=-3 and viewLength=10 give -3+10-1 =
			// 6 rows from the first row, so {0, 6}.
			if (startIndex < 0) {
				noOfObjects = startIndex + noOfObjects - 1;
				startIndex = 1;
			}
			// Converts the one-based index to a zero-based offset; zero stays zero.
			startIndex = ((startIndex > 0) ? startIndex - 1 : 0);

		}// end if
		int[] val = { startIndex, noOfObjects };

		return val;

	}
	
	/**
	 * Builds a " LIMIT offset,count" suffix from the same two inputs. Unlike getLimitValues, only
	 * a null parameter falls back to the attribute; an empty one fails parsing and yields "". When
	 * countsql is given it is run first, to store the total row count. The result is "" when
	 * either input is missing, unparsable or -1.
	 */
	public static String getLimitString(HttpServletRequest request, String countsql,
			boolean construct) {
		String startIndexStr = request.getParameter("FROM_INDEX");
		if (startIndexStr == null) {
			if (request.getAttribute("FROM_INDEX") != null) {
				startIndexStr = request.getAttribute("FROM_INDEX").toString();
			}
		}
		String viewLengthStr = request.getParameter("viewLength");
		if (viewLengthStr == null) {
			if (request.getAttribute("viewLength") != null) {
				viewLengthStr = request.getAttribute("viewLength").toString();
			}
		}

		int startIndex = -1;
		int noOfObjects = -1;
		if (startIndexStr != null && viewLengthStr != null) {

			if (countsql == null || countsql.equals("")) {
				// do nothing
			} else {

				int count = 0;
				boolean countFailed = false;
				ResultSet rs = null;
				try {
					// With construct set, countsql is the row query and is wrapped in a count(*)
					// subquery. Otherwise it must already return counts, and the first column of
					// every row is added up.
					if (construct) {
						countsql = "select count(*) from (" + countsql + ") countsql";
						rs = NmsUtil.relapi.getConnectionPool().executeQueryStmt(countsql);
					} else {
						rs = NmsUtil.relapi.getConnectionPool().executeQueryStmt(countsql);
					}
					if (rs != null) {
						while (rs.next()) {
							count += rs.getInt(1);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					countFailed = true;
				} finally {
					try {
						if (rs != null) {
							rs.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// RECORDS is set only when the count query succeeded; a zero total also sets the
				// noresult message.
				if (!countFailed) {
					request.setAttribute("RECORDS", new Long(count));
					if (count==0) {
						request.setAttribute("noresult", "No devices matching.");
					}
				}
			}
			

			try {

				startIndex = Integer.parseInt(startIndexStr);
				noOfObjects = Integer.parseInt(viewLengthStr);

				// A value of -1 in either input means no paging, so no LIMIT clause is added.
				if ((startIndex == -1) || (noOfObjects == -1)) {
					return "";
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}// ends catch

			// The raw paging inputs are stored as attributes before they are adjusted below.
			request.setAttribute("viewLength", new Integer(viewLengthStr));
			request.setAttribute("startIndex", startIndexStr);
			// Same adjustment as getLimitValues: FROM_INDEX=21 and viewLength=10 return " LIMIT
			// 20,10".
			if (startIndex < 0) {
				noOfObjects = startIndex + noOfObjects - 1;
				startIndex = 1;
			}
			startIndex = ((startIndex > 0) ? startIndex - 1 : 0);

			return " LIMIT " + startIndex + "," + noOfObjects;
		}// end if
		else {
			return "";
		}

	}// ends method
	
    /**
     * Fills the Switch_* and Router_* count attributes; an SQL failure in either query propagates
     * to the caller.
     */
    public static void setSwitchAndRouterCount(HttpServletRequest request) throws Exception {
      setDeviceCounts(request, SWITCH_QRY, "Switch");
      setDeviceCounts(request, ROUTER_QRY, "Router");
    }

	/**
	 * Runs a two-column (status, count) query and stores the down, up, unmanaged and total counts
	 * as strings under prefix + "_DOWN_COUNT" and the matching keys. Statuses other than 1 to 5
	 * and 7 are skipped and left out of the total. Example: rows (2,4), (1,1) and (7,2) give up 4,
	 * down 1, unmanaged 2 and total 7.
	 */
	public static void setDeviceCounts(HttpServletRequest request, String totalQry,String prefix) throws Exception {
		ResultSet rs = null;
		Statement stmt = null;
		try {
			stmt = NmsUtil.relapi.query(totalQry, true);
			rs = stmt.getResultSet();

			int status = 0;
			int tempCount = 0;
			int upCount = 0;
			int downCount = 0;
			int unManaged = 0;

			while (rs.next()) {
				status = rs.getInt(1);
				tempCount = rs.getInt(2);
				if (status == 7) {
					unManaged += tempCount;
				} else if (status == 2 || status == 3 || status == 5) {
					upCount += tempCount;
				} else if (status == 1 || status == 4) {
					downCount += tempCount;
				}
			}
			request.setAttribute(prefix+"_DOWN_COUNT", downCount + "");
			request.setAttribute(prefix+"_UP_COUNT", upCount + "");
			request.setAttribute(prefix+"_UNMANAGED_COUNT", unManaged + "");
			request.setAttribute(prefix+"_TOTAL_COUNT", unManaged + downCount + upCount + "");
		} catch (Exception ee) {
			
			throw ee;
		} finally {
			// Resources are closed even when the query fails; an exception from close also
			// propagates.
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		} // ends finally
	}

	/**
	 * First fills the AP_* and WirelessRouter_* counts. Then it walks the CATEGORY_QRY rows and
	 * stores <category>_UP_COUNT, _DOWN_COUNT, _UNMANAGED_COUNT and _TOTAL_COUNT for each category
	 * found. A category with no rows gets no attributes.
	 */
	public static void setCategoryCount(HttpServletRequest request)
			throws Exception {
		setDeviceCounts(request, AP_QRY, "AP");
		setDeviceCounts(request, WIRELESSROUTER_QRY, "WirelessRouter");
		ResultSet rs = null;
		Statement stmt = null;
		try {

			stmt = NmsUtil.relapi.query(CATEGORY_QRY, true);
			rs = stmt.getResultSet();

			int status = 0;
			int count = 0;
			int downCount = 0;
			int upCount = 0;
			int unManagedCount = 0;
			int totalCount = 0;

			String category = null;

			String previousCategory = null;

			while (rs.next()) {

				category = rs.getString(1).trim();
				// Seeds previousCategory from the first row, so the change test below does not
				// flush empty counters.
				if (rs.isFirst()) {
					previousCategory = category;
				}
				// The query is ordered by category, so a new category means the previous one is
				// complete: its totals are written and the counters reset.
				if (!category.equals(previousCategory)) {
					request.setAttribute(previousCategory + "_UP_COUNT",
							String.valueOf(upCount));
					request.setAttribute(previousCategory + "_DOWN_COUNT",
							String.valueOf(downCount));
					request.setAttribute(previousCategory + "_UNMANAGED_COUNT",
							String.valueOf(unManagedCount));
					request.setAttribute(previousCategory + "_TOTAL_COUNT",
							String.valueOf(totalCount));

					previousCategory = category;

					downCount = 0;
					upCount = 0;
					unManagedCount = 0;
					totalCount = 0;
				}

				status = rs.getInt(2);
				count = rs.getInt(3);
				if (status == 2 || status == 3 || status == 5) {
					upCount += count;
				} else if (status == 1 || status == 4) {
					downCount += count;
				} else if (status == 7) {
					unManagedCount = count;
				}
				// Here the total counts every status, including those outside the three groups,
				// unlike setDeviceCounts.
				totalCount += count;

				// The last row has no following category change, so its group is flushed here.
				if (rs.isLast()) {
					request.setAttribute(category + "_UP_COUNT",
							String.valueOf(upCount));
					request.setAttribute(category + "_DOWN_COUNT",
							String.valueOf(downCount));
					request.setAttribute(category + "_UNMANAGED_COUNT",
							String.valueOf(unManagedCount));
					request.setAttribute(category + "_TOTAL_COUNT",
							String.valueOf(totalCount));
				}
			}
		} catch (Exception ee) {
			
			throw ee;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		} // ends finally

	}

	/**
	 * Sets WiredNetworkCount to the row count of Network and InfraStructureCount to the number of
	 * distinct APSSID values in SSIDDetails. Both of these, and AdhocNetworkCount, default to "0".
	 * AdhocNetworkCount is not changed here.
	 */
	public static void setNetworkCounts(HttpServletRequest request) throws Exception {
		ResultSet rs = null;
		Statement stmt = null;
		request.setAttribute("WiredNetworkCount", "0");
		request.setAttribute("InfraStructureCount", "0");
		request.setAttribute("AdhocNetworkCount", "0");
		try {
			stmt = NmsUtil.relapi.query("SELECT COUNT(*) FROM Network;", true);
			rs = stmt.getResultSet();
			if (rs.next()) {
				String count = rs.getString(1);

				// A null count keeps the "0" default.
				if (count != null) {
					request.setAttribute("WiredNetworkCount", count);
				}

			}
		} catch (Exception ee) {
			
			throw ee;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		} // ends finally
		// stmt and rs are reused; the first pair was closed in the finally block above.
		try {
			stmt = NmsUtil.relapi.query("SELECT COUNT(DISTINCT(APSSID)) FROM SSIDDetails;", true);
			rs = stmt.getResultSet();
			while (rs.next()) {
				String NetworkCount = rs.getString(1);
                request.setAttribute("InfraStructureCount", NetworkCount);
			}
		} catch (Exception ee) {
			
			throw ee;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}

	}

	/**
	 * Counts the distinct BSSIDs among the ad-hoc clients returned by RFRunProcessInterface, and
	 * returns 0 when it returns null. Example: clients on BSSIDs A, B and A give 2.
	 * Vector.contains makes this quadratic in the number of clients.
	 */
	public static int getAdhocNetworkCount() {
		java.util.Vector ibss = new java.util.Vector();
		StationInfo[] info = RFRunProcessInterface.getInstance().getAllAdhocClients();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				StationInfo adhocStation = info[i];
				String ibssid = adhocStation.getBSSID();

				if (!ibss.contains(ibssid)) {
					ibss.addElement(ibssid);
				}

			}
		}
		return ibss.size();
	}

	/**
	 * Defaults five keys to "0", then sets an <APTYPE>_COUNT attribute for each access point type,
	 * then sets LOST_AP_COUNT. A row replaces a default only when its APTYPE text equals that key
	 * without "_COUNT", such as ROGUE_AP. Other types add new keys.
	 */
	public static void setAPCounts(HttpServletRequest request) throws Exception {
		ResultSet rs = null;
		Statement stmt = null;
		request.setAttribute("ROGUE_AP_COUNT", "0");
		request.setAttribute("TRUSTED_AP_COUNT", "0");
		request.setAttribute("FRIENDLY_AP_COUNT", "0");
		request.setAttribute("UNKNOWN_AP_COUNT", "0");
		request.setAttribute("LOST_AP_COUNT", "0");
		try {
			stmt = NmsUtil.relapi.query("SELECT AccessPoint.APTYPE, COUNT(*) FROM AccessPoint GROUP BY AccessPoint.APTYPE;", true);
			rs = stmt.getResultSet();

			while (rs.next()) {
				String apType = rs.getString(1);
				String apCount = rs.getString(2);

				if (apType != null && apCount != null) {
					request.setAttribute(apType + "_COUNT", apCount);
				}
			}
		} catch (Exception ee) {
			
			throw ee;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		} // ends finally

		try {
			// An access point counts as lost when any of its radios has a LASTSEEN more than
			// 86,400,000 ms (24 hours) before the current time, which is written into the SQL.
			// DISTINCT on PARENTNODE counts such a point once, however many of its radios match.
			String lostAPTotalQry = "select count(distinct(RadioInterface.PARENTNODE)) "
					+ " from AccessPoint,RadioInterface where AccessPoint.NAME=RadioInterface.PARENTNODE AND "
					+ System.currentTimeMillis() + "-RadioInterface.LASTSEEN >"
					+ (24 * 60 * 60 * 1000) + ";";

			stmt = NmsUtil.relapi.query(lostAPTotalQry, true);
			rs = stmt.getResultSet();
			if (rs.next()) {
				String count = rs.getString(1);
				if (count != null) {
					request.setAttribute("LOST_AP_COUNT", count);
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			throw ee;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		} // ends finally
	}
	
	/**
	 * Runs the query text taken from the reqStr parameter.
	 */
	public static Hashtable queryDB(HttpServletRequest request) throws Exception {
		String qryStr = request.getParameter("reqStr");
		return queryDB(qryStr);
	}

	/**
	 * Returns a Hashtable holding header (column labels), headerTableName (source table of each
	 * column) and data (one Vector of strings per row). Null input, or a statement that is not
	 * "show tables" and does not start with "select" or "desc", gives null. On an SQL error the
	 * hash also holds errorMessage, along with any rows read before the error.
	 */
	public static Hashtable queryDB(String qryStr) {

		if (qryStr == null) {
			return null;
		}

		// The check ignores case and surrounding spaces, so " SELECT ..." and "describe X" pass,
		// while "show tables" must match exactly.
		String checkStr = qryStr.toLowerCase().trim();
		if (checkStr.equals("show tables")) {
			// do nothing
		} else if (checkStr.startsWith("select")) {
			// do nothing
		} else if (checkStr.startsWith("desc")) {
			// do nothing
		} else {
			return null;
		}

		ResultSet rs = null;
		Statement stmt = null;

		Hashtable returnHash = new Hashtable();
		Vector dataVector = new Vector();
		Vector headerVector = new Vector();
		Vector headerTableNameVector = new Vector();
		returnHash.put("header", headerVector);
		returnHash.put("headerTableName", headerTableNameVector);
		returnHash.put("data", dataVector);

		try {

			stmt = NmsUtil.relapi.query(qryStr, true);
			rs = stmt.getResultSet();

			ResultSetMetaData rsMetaData = rs.getMetaData();
			int columnCount = rsMetaData.getColumnCount();
			// Holds one flag per column, at index i-1 for JDBC's one-based column i.
			boolean[] isPasswordField = new boolean[columnCount];

			// To get the Header for the Table
			for (int i = 1; i <= columnCount; i++) {
				String header = rsMetaData.getColumnLabel(i).trim();
				headerVector.addElement(header);
				// A password column is known by its own name as well as by its label, so an alias
				// does not unmask it.
				isPasswordField[i - 1] = isPasswordName(header) || isPasswordName(rsMetaData.getColumnName(i).trim());
				String headerTableName = rsMetaData.getTableName(i).trim();
				headerTableNameVector.addElement(headerTableName);
			}

		
			while (rs.next()) {
				Vector tempVect = new Vector();
				for (int i = 1; i <= columnCount; i++) {
					// Masked columns never have their value read.
					if (isPasswordField[i - 1]) {
						tempVect.addElement("********");
					} else {
						String str = rs.getString(i);
						tempVect.addElement(str);
					}
				}
				dataVector.addElement(tempVect);
			}// ends while
		} catch (Exception ee) {
			returnHash.put("errorMessage", ee.getMessage());
			System.err.println("Exception \"" + ee.getMessage() + "\" occured while executing Query : " + qryStr);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			} // ends catch

		} // ends finally
		return returnHash;
	}// ends method

	/**
	 * Matches passwd, password or enablepassword in any letter case, as whole names only.
	 */
	private static boolean isPasswordName(String name) {
		return name.equalsIgnoreCase("passwd") || name.equalsIgnoreCase("password") || name.equalsIgnoreCase("enablepassword");
	}
	
	/**
	 * Maps each MobileUnit NAME in names to its MUMACADDRESS, lowercased and trimmed. Rows with a
	 * null name or MAC are left out, and a name absent from the table gets no key.
	 */
	public static Hashtable getAllMacAddressForMUs(Vector names) throws Exception{
		Hashtable returnHash =new Hashtable();
		ResultSet rs =null;
		Statement stmt=null;
		try {
			String qryStr="select MobileUnit.NAME,MobileUnit.MUMACADDRESS from MobileUnit "
				+ "where MobileUnit.NAME in "+getFormatedMacAddress(names);
			
			stmt = NmsUtil.relapi.query(qryStr, true);
			rs = stmt.getResultSet();
			while (rs.next()) {
				String name=rs.getString(1);
				if(name!=null){
					String muMac=rs.getString(2);
					if(muMac!=null){
						muMac=muMac.toLowerCase().trim();
						returnHash.put(name,muMac);
					}
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			throw ee;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		} // ends finally

		
		return returnHash;	
	}
	
	/**
	 * Maps each AccessPoint NAME in names to a Vector of its distinct lowercased MACs: the AP's
	 * MACADDRESS, then each radio's INTERFACEMACADDRESS. The left join keeps points without
	 * radios, and addToVec skips their null radio MAC.
	 */
	public static Hashtable getAllMacAddressForAPs(Vector names) throws Exception{
		Hashtable returnHash =new Hashtable();
		ResultSet rs =null;
		Statement stmt=null;
		try {
			String qryStr="select AccessPoint.NAME,AccessPoint.MACADDRESS,RadioInterface.INTERFACEMACADDRESS from AccessPoint "
				+ "left join RadioInterface on RadioInterface.PARENTNODE=AccessPoint.NAME "
				+ "where AccessPoint.NAME in "+getFormatedMacAddress(names);
			
			stmt = NmsUtil.relapi.query(qryStr, true);
			rs = stmt.getResultSet();
			while (rs.next()) {
				String name=rs.getString(1);
				if(name!=null){
					// A point with several radios comes back as several rows, so its Vector is
					// created once and then extended.
					Vector tempVec=(Vector)returnHash.get(name);
					if(tempVec==null){
						tempVec=new Vector();
						returnHash.put(name,tempVec);
					}
					addToVec(rs.getString(2),tempVec);
					addToVec(rs.getString(3),tempVec);
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			throw ee;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		} // ends finally

		return returnHash;
	}
	
	/**
	 * Lowercases and trims before the duplicate check, so "AA:BB" and "aa:bb " count as one entry.
	 */
	private static void addToVec(String ethMac,Vector tempVec){
		if(ethMac!=null){
			ethMac=ethMac.toLowerCase().trim();
			if(!tempVec.contains(ethMac)){
				tempVec.addElement(ethMac);
			}
		}
	}
	
	/**
	 * Turns names into an SQL IN list that also ends the statement; for example ["ap1", "o'x"]
	 * gives " ('ap1','o''x');". An empty Vector still yields a parenthesized list, so the
	 * statement parses. Each element must be a non-null String.
	 */
	private static String getFormatedMacAddress(Vector inputVec){
		StringBuffer returnBuffer=new StringBuffer();
		if(inputVec.isEmpty()){
			return " ('');";
		}
		returnBuffer.append(" (");
		for(int i=0;i<inputVec.size();i++){
			if(i!=0){
				returnBuffer.append("','");
			}else{
				returnBuffer.append("'");
			}
			// quotes are doubled so a name cannot end the SQL string literal
			returnBuffer.append(((String)inputVec.elementAt(i)).trim().replace("'", "''"));
		}
		returnBuffer.append("');");
		return returnBuffer.toString();
	}

    /**
     * Stores the file of a multipart upload (its first part with a file name) under dir, which is
     * made when missing, and returns the bare file name.
     */
    public static String saveFileFromRequest(HttpServletRequest request, String dir) throws Exception {
        MimeMultipart parts = new MimeMultipart(new FormDataSource(request.getInputStream(), request.getContentType()));
        for (int i = 0; i < parts.getCount(); i++) {
            MimeBodyPart part = (MimeBodyPart) parts.getBodyPart(i);
            String name = part.getFileName();
            if (name == null) {
                continue;
            }
            // Drops any client path, splitting on both / and \, so "C:\dir\a.txt" gives "a.txt".
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            // Rejects names that would not name a file inside dir.
            if (name.length() == 0 || name.equals("..") || name.equals(".")) {
                throw new Exception("The upload has no file name");
            }
            File d = new File(dir);
            d.mkdirs();
            InputStream in = part.getInputStream();
            // An existing file with that name is overwritten.
            FileOutputStream out = new FileOutputStream(new File(d, name));
            try {
                byte[] b = new byte[8192];
                // Copies in 8 KB blocks until read signals the end of the stream with -1.
                for (int n; (n = in.read(b)) > 0;) {
                    out.write(b, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // Only the first part with a file name is saved; later parts are ignored.
            return name;
        }
        // Reached when no part carries a file name.
        throw new Exception("The upload has no file");
    }
}// ends class
