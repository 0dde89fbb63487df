/*
 * A discovery filter that looks up each SNMP node's sysOID in the parser and treats a known vendor
 * or model as an access point. Such a node is handed to WLANDiscoveryManager with empty device,
 * client and radio lists, and null is returned in its place. Every other object is returned
 * unchanged, and so is any node that throws during this handling. While the RF process flag is
 * set, nothing is filtered. The device's MAC address comes from the node name when that is a valid
 * MAC, otherwise from the MACToIP cache and then from ARP.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.FoundFilter;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.SnmpNode;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.ArpUtility;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Properties;

public class SOHODiscoveryFilter implements FoundFilter 
{
  public ManagedObject filterObject(ManagedObject mObj, TopoAPI api) 
                            throws UserTransactionException,NmsStorageException 
  {
    // While this flag is set, every object passes through untouched.
    if (RFRunProcessInterface.IS_AE_STARTED) 
    {      
      return mObj;
    }
    if(mObj instanceof Node)
    {
      if (((TopoObject)mObj).getIsSNMP())
      {	
        try
        {
          String sysOid = ((SnmpNode)mObj).getSysOID();

          String vendor = APXmlParser.getInstance().getVendorFromSysoid(sysOid);
          String model = APXmlParser.getInstance().getModelFromSysoid(sysOid);
          // Either a vendor or a model match is enough for the node to be treated as an access
          // point.
          if(vendor != null || model != null)
          {
            WLANLogManager.DISCOUT.log("Vendor Info for : "+mObj.getDisplayName()+" Vendor: "+vendor+" Model: "+model,3);
            Properties apProps = new Properties();
            apProps.put("vendor",vendor);
            if (model != null)
            {
              apProps.put("model",model);
            }
            addSOHOAccessPoint(mObj,apProps);
            // Returns null instead of the node once the node has been handed to the wireless
            // manager.
            return null;
          }
        }
        catch(Exception ex)
        {
          // Any failure, such as a node that is not an SnmpNode, leaves the object to normal
          // handling.
          return mObj;
        }
      }
      return mObj;
    }
    return mObj;
  }
  private void addSOHOAccessPoint(ManagedObject mObj,Properties apProps) throws Exception
  {
    WLANLogManager.DISCOUT.log(mObj.getDisplayName()+" identified as part of wireless network.(Cannot be fully managed)", 3);

    WLANDiscoveryManager mgr = WLANDiscoveryManager.getInstance();
    apProps.put("name",mObj.getName()); //No I18N
    String ethernetMac = mObj.getName();
    if(!WLANUtil.isValidMAC(ethernetMac))
    {
      ethernetMac = null;
      //Getting ethernet MAC Address
      ethernetMac = getEthernetMac((((TopoObject)mObj).getIpAddress()));
    }
    
    if(ethernetMac != null)
      apProps.put("macAddress",ethernetMac);
    ArrayList dummyDevices = new ArrayList();
    ArrayList dummyMobileUnit = new ArrayList();
    ArrayList dummyRadio = new ArrayList();
    
    mgr.addWirelessDevices(apProps,dummyDevices,dummyMobileUnit,dummyRadio,mObj,1);
    return;
  }
  //Getting ethernet MAC Address
  private String getEthernetMac(String ip)
  {
    String etherMacAddress = null;
    MACToIP macip =  MACToIP.getInstance();
    etherMacAddress = macip.getMac(ip);
    // An empty or single-space cache result falls back to an ARP lookup. A null result from that
    // lookup leaves macAddress unset.
    if((etherMacAddress == null) || etherMacAddress.equals("") || etherMacAddress.equals(" "))
    {
      etherMacAddress = ArpUtility.getArpForIp(ip);
    }
    return etherMacAddress;
  }
}
