/*
 * Turns off individual polled-data entries of an OpManagerObject according to the PollAdmin
 * configuration for that object's category. The configuration is a table of categories; each
 * category holds entries with a "protocol" vector, an "enable" flag and a "type". Each polled
 * data's protocol is matched against these entries, and a match with enable "false" marks it
 * inactive. The same vector comes back with the changed entries in place.
 */
package com.adventnet.wifi.poll.server.admin;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.me.opmanager.server.poll.admin.PollAdmin;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.poll.PollFilter;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class PollAdminPollFilter implements PollFilter{

    private static LogUser out=LogMgr.MISCUSER;
    private static LogUser err=LogMgr.MISCERR;

  /**
   *
   * @param mo ManagedObject
   * @param pdArray Vector
   * @return Vector
   */
    public Vector applyPollFilter(ManagedObject mo,Vector pdArray){
        // Objects that are not OpManagerObject, a null category, a missing configuration and an
        // undefined category all return the input vector unchanged.
        if (!(mo instanceof OpManagerObject) ){
            return pdArray;
        }
        OpManagerObject omo = (OpManagerObject) mo;
        String category = omo.getCategory();
        out.log(" In PollFilter ,Name "+mo.getDisplayName()+" Category is "+category,4);
        if (category == null){
            return pdArray;
        }
        Properties prop =  PollAdmin.getPollAdminProp();
        if (prop == null){
            out.log(" PollAdmin Configuration not present",1);
            return pdArray;
        }
        // Values under a category are expected to be nested Properties, one per type entry; other
        // values are skipped below.
        Properties categoryProp = (Properties)prop.get(category);
        if (categoryProp == null){
            out.log(" Category not defined in PollAdmin.conf",4);
            return pdArray;
        }
        try{
            for (int i=0;i<pdArray.size();i++){
                PolledData pd = (PolledData)pdArray.elementAt(i);
                String protocol = pd.getProtocol();
                out.log(" Polled Data Name is "+pd.getPolicyName()+" Protocol is "+protocol,4);
                // A Properties table enumerates in no fixed order, so when one protocol is listed
                // under several entries, which entry decides is not fixed.
                Enumeration keys = categoryProp.keys();
                while (keys.hasMoreElements()){
                    String key = (String)keys.nextElement();
                    Object entry = categoryProp.get(key);
                    if ( ! (entry instanceof Properties)){
                        continue;
                    }
                    Properties typeProp = (Properties)entry;
                    Vector protocolVec = (Vector)typeProp.get("protocol");
                    String enable = typeProp.getProperty("enable");
                    String type = typeProp.getProperty("type");
                    // Only the first matching entry is used, because of the break. Enable "false"
                    // in any letter case deactivates, and any other value leaves the active state
                    // as it was; nothing here sets an entry active.
                    if (protocolVec.contains(protocol)){
                        out.log(" Type "+type+" Enable "+enable,4);
                        if ("false".equalsIgnoreCase(enable)){
                            out.log(" PolledData "+pd.getPolicyName()+" is set to False ",4);
                            pd.setActive(false);
                        }
                        break;
                    }
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return pdArray;
    }
}
