package com.adventnet.wifi.discovery.server;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.MobileUnit;

import java.net.InetAddress;
import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.transaction.NotSupportedException;

/**
 * This class performs three functions, all in the context of devices with
 * 0.0.0.0 IPs:
 * (1) updating these devices with the discovered IP and DNS
 * (2) re-parenting devices (like web interface) based on IP to their parent
 * (3) merging devices based upon IP
 */
class IPAndDisplayNameUpdater {
    /**
     * Lazily created singleton. getInstance is synchronized, so only one instance is ever built.
     */
    private static IPAndDisplayNameUpdater util = null;
    private TransactionAPI transactionAPI = null;
    private IPAndDisplayNameUpdater() {
        try {
            // If this lookup fails, transactionAPI stays null and the transaction calls in
            // updateObjectWithIP throw. They are caught there.
            transactionAPI = NmsUtil.relapi.getTransactionAPI();
            
        }
        catch(Exception ex) {
            System.err.println("Exception in getting the handle of TransactionAPI in IPAndDisplayNameUpdater "+ex);
            ex.printStackTrace();
        }
        
    }
    
    static synchronized IPAndDisplayNameUpdater getInstance() {
        if(util == null) {
            util = new IPAndDisplayNameUpdater();
        }
        return util;
    }
    
    /**
     * Selects APs and mobile units still stored with 0.0.0.0. Their names are MACs, which are then
     * looked up in the MACToIP cache.
     */
    private String readQuery = "select TopoObject.NAME from TopoObject"
                       + " INNER JOIN ManagedObject on ManagedObject.NAME=TopoObject.NAME"
                       + " where IPADDRESS='0.0.0.0' and (TYPE='AccessPoint' or TYPE='MobileUnit')";
    private int psIDForRead = NmsUtil.relapi.getPreparedStatementID(readQuery);
    
    void updateIPAndDisplayName() {
        ResultSet rs = null;
        PreparedStatementWrapper ps = null;
        try
        {
            String mac = "";
            String ip = "";
            
            Array arr = null;
            
            ps = NmsUtil.relapi.fetchPreparedStatement(psIDForRead);
            PreparedStatement preparedStatement=ps.getPreparedStatement();
            
            rs = NmsUtil.relapi.executeQuery(preparedStatement);
            while(rs.next()) {
                mac = rs.getString(1);
                ip = MACToIP.getInstance().getIP(mac);
                if(MACToIP.validateIP(ip)) {
                    updateObjectWithIP(mac, ip);
                }
            }
            
            
            
        }
        catch(Exception e)
        {
            System.err.println(NmsUtil.GetString("Exception while fetching the objects with IP=0.0.0.0 "));
            e.printStackTrace();
        }
        finally {
            try {
                rs.close();
            }
            catch(Exception re) {
                System.err.println(NmsUtil.GetString("Problem in closing the result set used to fetch the object with ip=0.0.0.0 "));
                re.printStackTrace();
            }
            
            // The statement goes back to the pool in every case, also after a failed query.
            NmsUtil.relapi.returnPreparedStatement(ps);
        }
        
    }
    
    /**
     * For every Web object whose InetService targets the given name, parentkey is set to that
     * target. This moves the object under the node with the real IP.
     */
    private String parentKeyUpdateQuery = "update ManagedObject inner join InetService"
                               + " on InetService.NAME=ManagedObject.NAME"
                               + " set ManagedObject.parentkey=InetService.TARGETNAME"
                               + " where ManagedObject.TYPE='Web' and InetService.TARGETNAME=?";
    private int psIDForParentKeyUpdate = NmsUtil.relapi.getPreparedStatementID(parentKeyUpdateQuery);
    /**
     * This method updates 'Web' interface objects with the correct
     * parent. These objects are discovered with 0.0.0.0 and corresponding to every 0.0.0.0,
     * there would be a discovered node already present in TopoMap with actual
     * IP.
     * But unfortunately, device snmp agent returns these objects with 0.0.0.0 only. So after
     * discovering these with 0.0.0.0 IP, we scan the TopoMap to accommodate these objects
     * in right node, which has an actual IP.
     * This method performs the above job.
     *
     * @param name The target name of the corresponding 'Web' obj
     */
    void updateInetServiceParentKey(String name) {
        PreparedStatementWrapper ps = null;
        try {
            ps = NmsUtil.relapi.fetchPreparedStatement(psIDForParentKeyUpdate);
            PreparedStatement preparedStatement=ps.getPreparedStatement();
            
            // name must be the TARGETNAME of the InetService rows to update.
            preparedStatement.setString(1, name);
            NmsUtil.relapi.executeUpdate(preparedStatement);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            NmsUtil.relapi.returnPreparedStatement(ps);
        }
    }
    
    /**
     * This method will first delete the object from TopoMap (or update with 0.0.0.0)
     * if another object is found with provided ip. Then it updates the object with
     * the provided ip.
     *
     * @param mac The name of the object to be updated
     * @param ip The ip with which the object would be updated.
     */
    private void updateObjectWithIP(String mac, String ip) {
        try {
            TopoObject obj = (TopoObject)WLANDiscoveryManager.api.getByName(mac);
            String dnsname = InetAddress.getByName(ip).getHostName();
            // Finds whichever node already holds this IP, so the IP is not kept by two objects.
            String oldMoName = WLANDiscoveryManager.api.getNodeNameByIP(ip);
            beginTransaction();
            // Only another object counts; names are compared case-insensitively.
            if(oldMoName!=null && !oldMoName.equalsIgnoreCase(mac)) {
                ManagedObject oldMo = WLANDiscoveryManager.api.getByName(oldMoName);
                if(oldMo == null) {
                    //an object with this ip exists,
                    //but with no corresponding topomap entry
                }
                else if(oldMo instanceof Node) {
                    // Same IP and same display name means one device, so the two are merged.
                    // Otherwise oldMo only gives up the IP.
                    if(dnsname != null && dnsname.equals(oldMo.getDisplayName())) {
                        
                        
                        
                        //obj is a dup of oldMo
                        //for AP and MU, one of them has to be retained, so based upon the
                        //classtype, oldMo's properties are merged with obj.
                        //AP and MU dup is, however not expected.
                        //This logic winds up in merging the properties of both obj and oldMo
                        //and then obj is made to represent old_mo, folowing a deletion.
                        //remember, dnsname has the same pvalue for both object
                        Properties toBeUpdatedProps = null;
                        Properties tempProps = null;
                        // oldMo survives here. obj's children and ethernet interfaces move to it,
                        // and obj is deleted.
                        if(oldMo instanceof AccessPoint || oldMo instanceof MobileUnit) {
                            toBeUpdatedProps = oldMo.getProperties();
                            tempProps = obj.getProperties();
                            
                            WLANDiscoveryManager.handleChildrenKeys(obj, toBeUpdatedProps);
                            WLANDiscoveryManager.getInstance().getUtil().updateEthernetIfc(obj.getName(), oldMo.getName());
                            //now we can safely delete obj
                            WLANDiscoveryManager.api.deleteObject(obj);
                            
                            //now update oldMo with new properties
                            tempProps.putAll(toBeUpdatedProps);
                            // Merged set is obj's properties overlaid with oldMo's, so oldMo's
                            // values win on shared keys.
                            oldMo.setProperties(tempProps);
                            
                            //use this already existing object
                            obj = (TopoObject)oldMo;
                        }
                        else {
                            //plain old Node type.
                            //But you are talking of Node duplication. And it doesn't happen
                            //remember that discovery (snmp discovery, at least) always happens through
                            //IP. And all sources of Node names are IP. So duplication is not expected.
                            
                            //for other types
                            //delete oldMOs ownd components and then delete oldMo
                            toBeUpdatedProps = obj.getProperties();
                            // obj survives here. oldMo's children and interfaces move to obj,
                            // oldMo is deleted, and obj's values win on shared keys.
                            tempProps = oldMo.getProperties();
                            
                            WLANDiscoveryManager.handleChildrenKeys(oldMo, toBeUpdatedProps);
                            WLANDiscoveryManager.getInstance().getUtil().updateEthernetIfc(oldMo.getName(), obj.getName());
                            //now we can safely delete oldMo
                            WLANDiscoveryManager.api.deleteObject(oldMo);
                            
                            //now update obj with new properties
                            tempProps.putAll(toBeUpdatedProps);
                            obj.setProperties(tempProps);
                        }
                    }
                    else {
                        //using 0.0.0.0 because of the key restriction
                        ((TopoObject)oldMo).setIpAddress("0.0.0.0");
                        WLANDiscoveryManager.api.updateObject(oldMo);
                    }
                }
            }
            // Runs on every path, so the surviving object always ends up with the new IP and DNS
            // name.
            obj.setIpAddress(ip);
            obj.setDisplayName(dnsname);
            WLANDiscoveryManager.api.updateObject(obj);
            commitTransaction();
        }
        catch(Exception e) {
            e.printStackTrace();
            try {
                // The exception message is passed along as the rollback reason.
                rollbackTransaction(e);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * This method starts a new transaction.
     */
    private void beginTransaction() throws Exception {
        // When transactions are not supported, the work goes on without one, and commit and
        // rollback are still called.
        try {
            transactionAPI.begin();
        }
        catch (NotSupportedException nse) {
             System.err.println("Transactions not supported "+nse);
             nse.printStackTrace();
        }
    }

    /**
     * This method commits the current transaction.
     */
    private void commitTransaction() throws Exception {
        transactionAPI.commit();
    }

    /**
     * This method rollbacks the current transaction.
     */
    private void rollbackTransaction(Exception exception) throws Exception {
        transactionAPI.rollback(exception.getMessage());
    }
     
    /**
     * Maps null to the text NULL and returns other strings unchanged.
     */
    private String db2str(String str) {
        if(str == null) {
            return "NULL";
        }
        return str;
    }
}
