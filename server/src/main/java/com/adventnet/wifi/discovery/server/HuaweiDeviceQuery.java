/*
 * Adapts the generic SNMP device queries to one device family. AP properties gain a firmware
 * version read from a single OID when the device answers. Known-AP discovery is turned off by
 * returning an empty list. Mobile units are read from one table and, only if it yields no rows,
 * from a second table; each unit becomes a Properties holding its MAC under both MUMacAddress and
 * name.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class HuaweiDeviceQuery extends SnmpDeviceQuery {
    public HuaweiDeviceQuery () {
      super();
    }
    
    /* Huawei AP.. query properties, adding the firmware version */
    public Properties queryAPProperties(SnmpUtilBean util, TopoObject mObj) {
        Properties APProperties=super.queryAPProperties(util, mObj);
        // A null reply leaves firmwareVersion unset and keeps the parent's properties as they are.
        String version=util.queryOid(".1.3.6.1.4.1.2011.2.39.1.1.0");

        if(version!=null) APProperties.put("firmwareVersion", version);
        return APProperties;
    }

    /* known APs are not discovered through this query */
    public ArrayList queryKnownAP(SnmpUtilBean util, TopoObject mObj) {
        ArrayList yy=new ArrayList();

           
        return yy;
    }

    public ArrayList queryMUProperties(SnmpUtilBean util, TopoObject mObj) {
        ArrayList mobileList=new ArrayList();
        String[] columnList = {".1.3.6.1.4.1.2011.2.39.1.8.1.2",".1.3.6.1.4.1.2011.2.39.1.8.1.3"};//MAC,IP
         Vector mobileunits=util.queryTable(columnList);

        // The fallback table is queried only when the first returns no rows at all; rows without a
        // MAC are skipped and do not trigger it.
        if(mobileunits.size()!=0)
        {   
            for(int i=0;i<mobileunits.size();i++){
                    try {
                        // A bad row, such as one that is not a Properties, is printed and skipped
                        // so the remaining rows are still read.
                        Properties MUProperties=(Properties)mobileunits.get(i);
                        if(MUProperties!=null && MUProperties.size() != 0)
                        {
                            Properties MUProp=new Properties();
                            if (MUProperties.get(".1.3.6.1.4.1.2011.2.39.1.8.1.2") != null){
                            MUProp.put("MUMacAddress",MUProperties.get(".1.3.6.1.4.1.2011.2.39.1.8.1.2"));
                            // The MAC doubles as the object name, so units are identified by MAC.
                            MUProp.put("name",MUProperties.get(".1.3.6.1.4.1.2011.2.39.1.8.1.2"));
                            mobileList.add(MUProp);
                            }
                        }
                        }
                        catch (Exception mobileadd)
                        {
                            mobileadd.printStackTrace();
                        }
                }
            return mobileList;
            
        }
           else
           {
             String[] mucolumnList = {".1.3.6.1.4.1.2720.1.1.2.9.1.2"};//MAC
             mobileunits=util.queryTable(mucolumnList);

            // Same row handling as above, with the single MAC column of the fallback table.
            for(int i=0;i<mobileunits.size();i++){
                    try {
                        Properties MUProperties=(Properties)mobileunits.get(i);
                        if(MUProperties!=null && MUProperties.size() != 0)
                        {
                            Properties MUProp=new Properties();
                            if (MUProperties.get(".1.3.6.1.4.1.2720.1.1.2.9.1.2") != null){
                            MUProp.put("MUMacAddress",MUProperties.get(".1.3.6.1.4.1.2720.1.1.2.9.1.2"));
                            MUProp.put("name",MUProperties.get(".1.3.6.1.4.1.2720.1.1.2.9.1.2"));
                            mobileList.add(MUProp);
                            }
                        }
                        }
                        catch (Exception mobileadd)
                        {
                            mobileadd.printStackTrace();
                        }
                    }
           }
        return mobileList;
    }
}
