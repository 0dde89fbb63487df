/*
 * Wraps an SNMP target and an SNMP table bean, both aimed at the same host, port and community
 * strings, and offers get, get-next, set and table-walk helpers that return strings, arrays,
 * Vectors or Hashtables. Each single-OID or OID-list call first loads its OIDs into the shared
 * target and then issues the request, so calls on one instance overwrite each other's OID settings
 * and are meant to run one at a time. Most helpers catch library exceptions, print them and return
 * null, while the table-bean helpers first point the bean at a table OID. Several methods keep
 * only the text after the last colon of a value and drop values equal to "NULL".
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class SnmpUtilBean { 
    /**
     * Used for scalar and list get, get-next and set requests and for the MIB lookups in
     * queryTable(String).
     */
    private SnmpTarget target = null;
    /**
     * Used for row adds, column reads, row reads and index listing, each after setTableOIDWoStart
     * selects a table.
     */
    private SnmpTable table = null; 
    public String ip = null; 
    /**
     * Read and write share one community string here; the four-argument constructor sets a
     * separate write community on both beans.
     */
    public SnmpUtilBean(String ip, int port, String community) { 
        this.ip = ip; 
        target = new SnmpTarget(); 
        target.setTargetHost(ip); 
        target.setCommunity(community); 
        target.setTargetPort(port);
        target.setAttemptPartial(true);
        
        table = new SnmpTable(); 
        table.setTargetHost(ip); 
        table.setTargetPort(port); 
        table.setCommunity(community); 
       
    }
    
    public SnmpUtilBean(String ip, int port, String readComm, String writeComm) { 
        this.ip = ip; 
        target = new SnmpTarget(); 
        target.setTargetHost(ip); 
        target.setCommunity(readComm);
        target.setWriteCommunity(writeComm); 
        target.setTargetPort(port);
        target.setAttemptPartial(true);
        
        table = new SnmpTable(); 
        table.setTargetHost(ip); 
        table.setTargetPort(port); 
        table.setCommunity(readComm);
        table.setWriteCommunity(writeComm); 
       
    }
    
    public SnmpTarget getSnmpTarget() {
        return target;
    }
    
    /**
     * Failures are printed and swallowed, so the caller gets no signal that the row was not added.
     */
    public void addTableRow(String[] oidList, String[] values) { 
        try { 
            table.addRow(true, oidList, values); 
        } 
        catch(Exception dataQueryException) { 
            System.err.println("Error during query to Device: " + dataQueryException); 
            dataQueryException.printStackTrace(); 
        } 
    } 
    
    /**
     * Each row returned by snmpGetAllList becomes a Properties keyed by the requested column OIDs
     * in order, so column j of a row maps to inputColumnList[j]; a null result gives an empty
     * Vector.
     */
    public Vector queryTable(String[] inputColumnList ) { 
        target.setObjectIDList(inputColumnList); 
        String[][] deviceResult = target.snmpGetAllList(); 
        Vector result = new Vector(); 
        if(deviceResult != null) { 
            for(int i = 0; i < deviceResult.length; i++) { 
                Properties resultProp = new Properties(); 
                for(int j = 0; j < deviceResult[i].length; j++) { 
                    resultProp.put(inputColumnList[j], deviceResult[i][j]); 
                } 
                result.addElement(resultProp); 
            } 
            return result;
        } 
        return result;
    } 
    
    /**
     * Same request as queryTable(String[]), but returns the raw row-by-column array, or null if
     * the library returns null.
     */
    public String[][] queryTableColumns(String[] inputColumnList ) { 
        target.setObjectIDList(inputColumnList); 
        String[][] deviceResult = target.snmpGetAllList(); 
        return deviceResult;
    }
    
    /**
     * Returns two elements: [0] the numbered OIDs of the kept columns and [1] their values from
     * queryTableColumns. Returns null when the MIB node is missing or has no accessible columns.
     */
    public Vector queryTable(String tableOID) {
        MibOperations mibOps = target.getMibOperations();
        SnmpOID sTableOID    = mibOps.getSnmpOID (tableOID);
        MibNode tableNode    = mibOps.getMibNode (sTableOID);

        if (tableNode == null) {
            System.err.println("Cannot find MIB node for table.  Correct MIB must be loaded: " + tableOID);
            return null;
        }

        // This column Vector is edited in place below, so its size ends up equal to the number of
        // kept columns.
        Vector columns = tableNode.getTableItems();
        if (columns == null || columns.size() == 0) {
            System.err.println("Not a table.  No columns: " + tableOID);
            return null;
        }

        String[] oids = null;
        MibNode mibNode = null;
        // Each inaccessible column is removed and i is stepped back, so every kept column is
        // written to oids at its position in the shrunk list. Example: for columns A, B, C with
        // only B rejected, A goes to oids[0], B is removed, and C, now at index 1, goes to
        // oids[1].
        for(int i=0; i<columns.size(); i++) {
            SnmpOID soid = mibOps.getSnmpOID((String)columns.elementAt(i));
            mibNode = mibOps.getMibNode(soid);
            // only columns with one of these two access codes are queried
            if((mibNode.getAccess() == 43690) ||
                (mibNode.getAccess() == 43706)) {
                if(oids == null) {
                    oids = new String[columns.size()];
                }
                oids[i] = mibNode.getNumberedOIDString();
            }
            else {
                System.err.println("Column inaccessible.  Drop: " + mibNode);
                columns.removeElementAt(i);
                i--;
            }
        }

        if(oids == null) {
            System.err.println("No accessible columns: " + tableOID);
            return null;
        }
        // oids was sized for the original column count, so after removals its tail is empty;
        // copying the first columns.size() entries keeps only the accepted OIDs, which in the
        // example is a two-element array.
        if(oids.length != columns.size()) {
            String[] kept = new String[columns.size()];
            System.arraycopy(oids, 0, kept, 0, kept.length);
            oids = kept;
        }

        String[][] values = queryTableColumns(oids);
        Vector toRet = new Vector(10);
        toRet.add(oids);
        toRet.add(values);
        return toRet;
    }
    
    /**
     * With a null column list, every column the table bean reports for this table is read; columns
     * whose read returns null are left out of the Hashtable, and any exception gives null.
     */
    public Object queryTable(String tableoid, String[] inputColumnList) { 
        try { 
            table.setTableOIDWoStart(tableoid); 
            String[] columnList = null; 
            Hashtable result = new Hashtable(); 
            if(inputColumnList == null) { 
                columnList = new String[table.getColumnCount()]; 
                for(int i = 0; i < table.getColumnCount(); i++) { 
                    columnList[i] = table.getColumnName(i); 
                } 
            } 
            else { 
                columnList = inputColumnList; 
            }            
            for(int i = 0; i < columnList.length; i++) { 
                String[] columnValues = table.getColumn(columnList[i]); 
                if(columnValues != null) { 
                    result.put(columnList[i], columnValues); 
                } 
            } 
            return result; 
        } 
        catch(Exception dataQueryException) { 
                System.err.println("Error during query to Device: " + dataQueryException);
                dataQueryException.printStackTrace(); 
            return null; 
        } 
    } 
    
    public Object queryTableRow(String tableoid, String rowindex) { 
        try { 
            table.setTableOIDWoStart(tableoid);     
            Hashtable result = new Hashtable(); 
            // A null row yields an empty Hashtable, not null; only a DataException yields null.
            String[] rowResult = table.getRow(tableoid, rowindex); 
            if(rowResult == null) { 
                return result; 
            } 
            String[] columnList = new String[table.getColumnCount()]; 
            // rowResult[i] is paired with column name i, so the row array is read in the table
            // bean's column order.
            for(int i = 0; i < table.getColumnCount(); i++) { 
                columnList[i] = table.getColumnName(i); 
                String columnresult = rowResult[i];
                String parsedResult = null;
                
                if(columnresult != null)
                {
                    // Keeps only the text after the last colon, e.g. "a:b" becomes "b"; text
                    // without a colon is kept whole, since lastIndexOf returns -1.
                    parsedResult = columnresult.substring(columnresult.lastIndexOf(":") + 1,columnresult.length());              
                }              
                        
                if((parsedResult != null) && (!(parsedResult.equals("NULL"))))
                {
                    result.put(columnList[i], parsedResult);    
                }
            }             
            return result; 
        } 
        catch(DataException dataException) { 
            System.err.println("Error during query to Device : " + dataException);
            dataException.printStackTrace();
            return null; 
        } 
    } 
    
    /**
     * Builds each cell OID by appending the row index to its column OID, e.g. column "C" and index
     * "3" give "C.3", then fetches them all in one get-list request.
     */
    public Object queryTableCells(String rowindex, String[] columnList) { 
        String[] oidList = (String[])columnList.clone(); 
        for(int column=0;column < columnList.length;column++) { 
            oidList[column] = columnList[column] +"."+rowindex;
        } 
        target.setObjectIDList(oidList); 
        Hashtable finalResult = new Hashtable();
        String[] result = target.snmpGetList(); 
        // Gives an empty Hashtable, not null, when the request returns nothing; otherwise results
        // are matched to columnList by position, cut after the last colon, and dropped if they
        // read "NULL".
        if(result == null) 
            return finalResult;
        
        for(int i = 0; i < columnList.length; i++) { 
            String rowresult = result[i]; 
            String parsedResult = null;
            if(rowresult != null)
            {
                parsedResult = rowresult.substring(rowresult.lastIndexOf(":") + 1,rowresult.length());                            
            }      

            if((parsedResult != null) && (!(parsedResult.equals("NULL"))))
            {
              finalResult.put(columnList[i],parsedResult);         
            }
        }        
        return finalResult;         
    } 
    
    /**
     * Walks the subtree under the given OID with get-next, then issues a separate get for each OID
     * found and stores the non-null values keyed by OID string. The walk stops when get-next
     * returns null or leaves the subtree.
     */
    public Properties queryTableColumn(String tableindexoid) {
        Properties result = new Properties();
        target.setObjectID(tableindexoid);
        SnmpVarBind var = target.snmpGetNextVariableBinding();
        if(var == null) { 
            return result; 
        } 
        SnmpOID nextOID = var.getObjectID(); 
        SnmpOID rootOID = new SnmpOID(tableindexoid); 
        while(SnmpTarget.isInSubTree(rootOID, nextOID)){
            String nextId = nextOID.toString(); 
            target.setObjectID(nextId); 
            String value = target.snmpGet(); 
            if(value != null) { 
                result.put(nextId, value); 
            } 
            var = target.snmpGetNextVariableBinding(); 
            if(var == null) { 
                break; 
            } 
            nextOID = var.getObjectID(); 
        } 
        return result; 
    } 
    
    /**
     * Returns null both for a "NULL" result and for any exception, so callers cannot tell the two
     * apart.
     */
    public String queryOid(String oid) {
        try {
            target.setObjectID(oid);
            String result = target.snmpGet();
            if((result != null) && (!(result.equals("NULL")))) {
                return result;
            }
            else {
                return null;
            }
        }
        catch (Exception dataQueryException) {
            System.err.println("Error during query to Device: " + dataQueryException);
            dataQueryException.printStackTrace();
            return null;
        }
    }     
    
    /**
     * Returns the library's result array unfiltered, unlike queryOid, which turns "NULL" into
     * null.
     */
    public String[] queryOidList(String[] oids) {
        try {
            target.setObjectIDList(oids);
            String[] result = target.snmpGetList();
            return result;
        }
        catch (Exception dataQueryException) {
            System.err.println("Error during query to Device: " + dataQueryException);
            dataQueryException.printStackTrace();
            return null;
        }
    }
    
    public String queryNextOid(String oid) {
        try {
            target.setObjectID(oid);
            String result = target.snmpGetNext();
            if((result != null) && (!(result.equals("NULL")))) {
                return result;
            }
            else {
                return null;
            }
        }
        catch (Exception dataQueryException) {
            System.err.println("Error during query to Device: " + dataQueryException);
            dataQueryException.printStackTrace();
            return null;
        }
    } 
    
    public String[] queryNextOidList(String[] oid) {
        try {
            target.setObjectIDList(oid);
            String[] result = target.snmpGetNextList();
            if((result != null) && (!(result.equals("NULL")))) {
                return result;
            }
            else {
                return null;
            }
        }
        catch (Exception dataQueryException) {
            System.err.println("Error during query to Device: " + dataQueryException);
            dataQueryException.printStackTrace();
            return null;
        }
    }         
    
    /**
     * The type string is parsed as a decimal int and narrowed to the byte type code that snmpSet
     * takes; a non-numeric type is caught and yields null.
     */
    public String setOid(String oid, String value, String type) {
        try {
            target.setObjectID(oid);
            return target.snmpSet(value, (byte)Integer.parseInt(type));
        }
        catch (Exception dataException) {
            System.err.println("Error during query to Device: " + dataException);
            dataException.printStackTrace();
            return null;
        }
    }          
    
    public String[] setOidList(String[] oidList, String[] valueList) {
        try {
            target.setObjectIDList(oidList);
            String[] result = target.snmpSetList(valueList);
            return result;
        }
        catch (Exception dataQueryException) {
            System.err.println("Error during set to Device: " + dataQueryException);
            dataQueryException.printStackTrace();
            return null;
        }
    }  
    
    /**
     * Builds one SnmpVar per OID from the matching value and type code, so all three arrays are
     * read by the same index and each must be at least as long as oidList.
     */
    public SnmpVar[] setOidList(String[] oidList, String[] valueList,String[] types) {
        try {
            target.setObjectIDList(oidList);
            SnmpVar[] var = new SnmpVar[oidList.length];
            for(int i=0;i<oidList.length;i++)
                var[i] = SnmpVar.createVariable(valueList[i],(byte)Integer.parseInt(types[i]));
            SnmpVar[] result = target.snmpSetVariables(var);
            return result;
        }
        catch (Exception dataQueryException) {
            System.err.println("Error during set to Device: " + dataQueryException);
            dataQueryException.printStackTrace();
            return null;
        }
    }      
    
    /**
     * Collects the first element of each index row from the table bean; a DataException gives
     * null.
     */
    public Vector queryTableIndices(String tableoid) { 
        try {
            Vector result = new Vector(); 
            table.setTableOIDWoStart(tableoid); 

            String[][] indices = table.getIndices(); 
            for(int i = 0; i < indices.length; i++) { 
                result.addElement(indices[i][0]); 
            } 
            return result; 
        } 
        catch(DataException dataException) { 
            System.err.println("Error during query to Device : " + dataException);
            dataException.printStackTrace();
        } 
        return null; 
    }     
  
    /**
     * Lists row indices by walking get-next under the index column OID and cutting the input
     * prefix off each returned OID. Example: for input "X", a returned OID printed as "X.5" gives
     * the index "5". Any exception ends the walk and returns the indices collected so far.
     */
    public Vector queryIndices(String tableindexoid){ 
        Vector result = new Vector(); 
        try { 
            // snmp get next oid  
            target.setObjectID(tableindexoid); 
            SnmpVarBind var = target.snmpGetNextVariableBinding(); 
            if(var == null) { 
                return result; 
            } 
            SnmpOID nextOID = var.getObjectID(); 
            SnmpOID rootOID = new SnmpOID(tableindexoid); 
            while(SnmpTarget.isInSubTree(rootOID, nextOID)) { 	       
                String next = nextOID.toString();
                String index = next.substring(tableindexoid.length()+1,next.length());                
                result.addElement(index); 
                var = target.snmpGetNextVariableBinding(); 
                if(var == null) { 
                    return result; 
                } 
                nextOID = var.getObjectID(); //don't assume new object ID is in fact sequential 
            } 
            return result; 
        } 
        catch(Exception ex) { 
        } 
        return result; 
    }   
    
    /**
     * Returns the text before the first "(", e.g. "up(1)" becomes "up"; text without "(" is
     * returned unchanged.
     */
    public synchronized String convertToLabel(String enumValue) {
        try {
            int index = enumValue.indexOf("(");
            if(index >= 0) {
                return enumValue.substring(0, index);
            }
            else {
                return enumValue;
            }

        }
        catch (Exception ex) {
            System.err.println("Could not convert to label" + enumValue);
            return enumValue;
        }
    }
    
    /**
     * Parses the number between "(" and the last character, e.g. "up(1)" gives 1; without "(" the
     * whole string is parsed. A malformed value throws NumberFormatException to the caller.
     */
    public int convertToInt(String enumValue) {
        int index = enumValue.indexOf("(");
        if(index >= 0) {
            String intval = enumValue.substring(index+1, enumValue.length()-1);
            return Integer.parseInt(intval);
        }
        else {
            return Integer.parseInt(enumValue);
        }
    }
    /**
     * After this both fields are null, so any later query on this instance fails with a
     * NullPointerException.
     */
    public void cleanup() {
        target.releaseResources();
        target = null;
        table = null;
    }
}
