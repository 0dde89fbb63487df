package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

/**
 * Queries of Aironet access points that do not run IOS. Such an AP is a learning bridge: the
 * stations it serves are the learned entries (status 3) of its bridge forwarding table
 * (BRIDGE-MIB dot1dTpFdbTable). MAC addresses are given in the spaced form. Known APs are not
 * offered by that MIB, so that list is empty.
 */
public class CiscoDeviceQuery extends SnmpDeviceQuery
{
	private static final String FDB_ADDRESS = ".1.3.6.1.2.1.17.4.3.1.1";
	private static final String FDB_STATUS = ".1.3.6.1.2.1.17.4.3.1.3";

	public CiscoDeviceQuery()
	{
		super();
	}

	public ArrayList queryMUProperties(SnmpUtilBean util,TopoObject apObj)
	{
		ArrayList mobileList = new ArrayList();
		Vector rows = util.queryTable(new String[] {FDB_ADDRESS, FDB_STATUS});
		for(int i = 0; i < rows.size(); i++)
		{
			Properties row = (Properties)rows.get(i);
			String mac = (String)row.get(FDB_ADDRESS);
			String status = (String)row.get(FDB_STATUS);
			// 3 = learned; other entries are the bridge's own or static addresses
			if(mac == null || status == null || util.convertToInt(status) != 3)
			{
				continue;
			}
			Properties MUProp = new Properties();
			mac = WLANUtil.getSpacedPhysAddress(mac);
			MUProp.put("MUMacAddress",mac);
			MUProp.put("name",mac);
			mobileList.add(MUProp);
		}
		return mobileList;
	}

	public ArrayList queryKnownAP(SnmpUtilBean util,TopoObject apObj)
	{
		return new ArrayList();
	}
}
