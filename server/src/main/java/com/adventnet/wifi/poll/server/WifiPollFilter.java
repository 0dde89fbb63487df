/*
 * Trims the polled-data list of a managed object before it is polled, based on the access point's
 * vendor and model strings. applyPollFilter lowercases both strings and picks one handler by a
 * substring match on the vendor and an exact match on the trimmed model. The handler then walks
 * the same Vector with an iterator and removes some entries, deactivates others or rewrites their
 * OIDs in place. Each handler returns the Vector it was given, so the caller sees these changes on
 * its own list. Objects that are not AccessPoint pass through unchanged, and vendors that no
 * branch matches are handed to HttpScanner.
 */
package com.adventnet.wifi.poll.server;

import com.adventnet.nms.poll.PollFilter;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.wifi.discovery.server.http.HttpScanner;
import com.adventnet.wifi.topo.server.AccessPoint;

import java.util.Iterator;
import java.util.Vector;

public class WifiPollFilter implements PollFilter{


   /**
    * The first branch whose vendor and model both match wins. For example, a vendor containing "d
    * link" with model " DWL-900 " becomes "dwl-900" and goes to the handler at 107, not the one at
    * 55. getVendor and getModel must return non-null strings, because toLowerCase is called on
    * both.
    */
   public Vector applyPollFilter(ManagedObject obj , Vector pdatasVect ) {
       if (!(obj instanceof AccessPoint)) {
            return pdatasVect;
       }
       AccessPoint apObj = (AccessPoint)obj;
	   // The vendor is lowercased but not trimmed, because it is matched with indexOf and
	   // surrounding text does not matter.
	   String vendor = apObj.getVendor().toLowerCase();
	   String model = apObj.getModel().toLowerCase().trim();
	   // Eight models share one handler, and that handler tells two of them apart again.
	   if ( vendor.indexOf("d link") >= 0 && (model.equals("dwl-2100") || model.equals("dwl-2200")
		   || model.equals("dwl-7100") || model.equals("dwl-7200") || model.equals("dwl-8200") 
		   || model.equals("dwl-3200") || model.equals("dwl-2700") || model.equals("dwl-7700"))) {
		   return handleDLinkPolledData(apObj , pdatasVect);
       }
	   else if (vendor.indexOf("d link") >= 0 && model.equals("dwl-900")) {
		   return handleAtmelPolledData(apObj , pdatasVect);
       }
	   else if (vendor.indexOf("smc") >= 0 && (model.equals("smc 2671w") || model.equals("smc 2655w"))) {
		   return handleAtmelPolledData(apObj , pdatasVect);
       }
	   else if (vendor.indexOf("netgear") >= 0 && model.equals("me 102")) {
		   return handleAtmelPolledData(apObj , pdatasVect);
       }
	   else if (vendor.indexOf("netgear") >= 0 && model.equals("wg102")) {
		   return handleNetgear102PolledData(apObj , pdatasVect);
       }
	   else if (vendor.indexOf("netgear") >= 0 && model.equals("wg302")) {
		   return handleNetgear302PolledData(apObj , pdatasVect);
       }
	   else if (vendor.indexOf("symbol") >= 0) {
		   return handleSymbolPolledData(apObj , pdatasVect);
       }
       else if (vendor.indexOf("routerboard") >= 0) {
		   return handleMikrotikPolledData(apObj , pdatasVect);
       }
       else {
	   		// Every pair not caught above falls through to here, including a known vendor with a
	   		// model that is not listed.
	   		return HttpScanner.getInstance().filterPolledDatas(vendor, model, apObj, pdatasVect);
       }
       
   }	

   /**
    * Three rate polls get an OID from one of three tables: one each for dwl-2700 and dwl-7700, and
    * one shared by the other six models. The trailing column (.10, .14, .18) and the /$DELTA_TIME
    * suffix stay the same across tables. The undecryptable-count poll is always removed, and the
    * bandwidth and error polls are removed only for dwl-2700 and dwl-7700.
    */
   private Vector handleDLinkPolledData (AccessPoint apObj , Vector pvector) {
	     String model = apObj.getModel().toLowerCase().trim();
	     // Iterator.remove is used so that entries can be dropped from the Vector during the scan
	     // without a ConcurrentModificationException.
	     Iterator pollIt = pvector.iterator();
		    while (pollIt.hasNext()) {
				PolledData pd = (PolledData) pollIt.next();
				if (pd.getName().equals("P802_11APFRRate")) {
					if ( model.equals("dwl-2700")) {
						pd.setOid(".1.3.6.1.4.1.171.10.37.24.4.3.1.1.10/$DELTA_TIME");
					}
					else if ( model.equals("dwl-7700")) {
						pd.setOid(".1.3.6.1.4.1.171.10.37.14.4.3.1.1.10/$DELTA_TIME");
					}
					else {
						pd.setOid(".1.3.6.1.4.1.171.11.37.4.4.3.1.1.10/$DELTA_TIME");
					}
		         }
				else if (pd.getName().equals("P802_11APFCSErrorRate")) {
					if ( model.equals("dwl-2700")) {
					pd.setOid(".1.3.6.1.4.1.171.10.37.24.4.3.1.1.14/$DELTA_TIME");
				}
					else if ( model.equals("dwl-7700")) {
						pd.setOid(".1.3.6.1.4.1.171.10.37.14.4.3.1.1.14/$DELTA_TIME");
					}
					else{
						pd.setOid(".1.3.6.1.4.1.171.11.37.4.4.3.1.1.14/$DELTA_TIME");
					}
		         }
				else if (pd.getName().equals("P802_11APWEPICVErrorRate")) {
					if ( model.equals("dwl-2700")) {
					pd.setOid(".1.3.6.1.4.1.171.10.37.24.4.3.1.1.18/$DELTA_TIME");
				}
					else if ( model.equals("dwl-7700")) {
						pd.setOid(".1.3.6.1.4.1.171.10.37.14.4.3.1.1.18/$DELTA_TIME");
					}
					else{
						pd.setOid(".1.3.6.1.4.1.171.11.37.4.4.3.1.1.18/$DELTA_TIME");
					}
		         }
				else if (pd.getName().equals("WEPUndecryptableCountRate")) {
					pollIt.remove();
		         }
				else if ((pd.getName().equals("Bandwidth Speed") || pd.getName().equals("Bandwidth Utilization")) ||
						(pd.getName().equals("TransmitErrors") || pd.getName().equals("ReceiveErrors")) ||
						pd.getName().equals("PacketErrors")) {
					// For the other six models these five polls are kept unchanged.
					if ( model.equals("dwl-2700") || model.equals("dwl-7700")) {
						pollIt.remove();
					}
		         }
		    }
		    return pvector;
   }
   
   /**
    * Removes the WEP, error and bandwidth polls. The packet and frame-rate polls are only set
    * inactive, so their entries stay in the Vector. WifiPollUnitObserver lists these same four
    * names as children of parent polls.
    */
   private Vector handleAtmelPolledData (AccessPoint apObj , Vector pvector) {
	   Iterator pollIt = pvector.iterator();
	   while (pollIt.hasNext()) {
		   PolledData pd = (PolledData) pollIt.next();
		   if (pd.getName().equals("WEPUndecryptableCountRate")) {
			   pollIt.remove();
		   }
		   else if (pd.getName().equals("P802_11APWEPICVErrorRate")) {
			   pollIt.remove(); 
		   }
		   else if (pd.getName().equals("TransmitErrors") || pd.getName().equals("ReceiveErrors")
				   || pd.getName().equals("PacketErrors")) {
			   pollIt.remove();
		   }
		   else if (pd.getName().equals("Bandwidth Utilization")) {
			   pollIt.remove();
		   }
		   else if (pd.getName().equals("Bandwidth Speed")) {
			   pollIt.remove();
		   }
		   else if (pd.getName().equals("InterfaceOutPackets") || pd.getName().equals("InterfaceInPackets") ||
				   pd.getName().equals("InterfaceOutPackets") || (pd.getName().equals("P802_11APFCSErrorRate") ||
				   pd.getName().equals("P802_11APFRRate"))) {
			   pd.setActive(false);
		   }
	   }
	   return pvector;
   }
    
   /**
    * Removes the rate, WEP and error polls but only deactivates the two bandwidth polls. When a
    * bandwidth poll is added, WifiPollUnitObserver copies its active flag to the mapped child
    * polls.
    */
   private Vector handleNetgear102PolledData (AccessPoint apObj , Vector pvector) {
	     Iterator pollIt = pvector.iterator();
		    while (pollIt.hasNext()) {
				PolledData pd = (PolledData) pollIt.next();
				if (pd.getName().equals("P802_11APFRRate")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("P802_11APFCSErrorRate")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("P802_11APWEPICVErrorRate")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("WEPUndecryptableCountRate")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("TransmitErrors") || pd.getName().equals("ReceiveErrors")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("PacketErrors")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("Bandwidth Utilization")) {
					pd.setActive(false);
		         }
				else if (pd.getName().equals("Bandwidth Speed")) {
					   pd.setActive(false);
				}
		    }
		    return pvector;
  }
   
	/**
	 * Filters the list the same way as the handler at 136.
	 */
	private Vector handleNetgear302PolledData (AccessPoint apObj , Vector pvector) {
	     Iterator pollIt = pvector.iterator();
		    while (pollIt.hasNext()) {
				PolledData pd = (PolledData) pollIt.next();
				if (pd.getName().equals("P802_11APFRRate")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("P802_11APFCSErrorRate")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("P802_11APWEPICVErrorRate")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("WEPUndecryptableCountRate")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("TransmitErrors") || pd.getName().equals("ReceiveErrors")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("PacketErrors")) {
					pollIt.remove();
		         }
				else if (pd.getName().equals("Bandwidth Utilization")) {
					pd.setActive(false);
		         }
				else if (pd.getName().equals("Bandwidth Speed")) {
					   pd.setActive(false);
				}
		    }
		    return pvector;
 }

 /**
  * Keeps every poll and only deactivates the two bandwidth polls.
  */
 private Vector handleSymbolPolledData (AccessPoint apObj , Vector pvector) {
     Iterator pollIt = pvector.iterator();
	    while (pollIt.hasNext()) {
			PolledData pd = (PolledData) pollIt.next();
			if (pd.getName().equals("Bandwidth Utilization")) {
				pd.setActive(false);
	         }
			else if (pd.getName().equals("Bandwidth Speed")) {
				   pd.setActive(false);
			}
	    }
	    return pvector;
}
 
 /**
  * Removes the four 802.11 rate and WEP polls and leaves the bandwidth and error polls as they
  * are.
  */
 private Vector handleMikrotikPolledData (AccessPoint apObj , Vector pvector) {
     Iterator pollIt = pvector.iterator();
	    while (pollIt.hasNext()) {
			PolledData pd = (PolledData) pollIt.next();
			if (pd.getName().equals("P802_11APFRRate")) {
				pollIt.remove();
	         }
			else if (pd.getName().equals("P802_11APFCSErrorRate")) {
				pollIt.remove();
	         }
			else if (pd.getName().equals("P802_11APWEPICVErrorRate")) {
				pollIt.remove();
	         }
			else if (pd.getName().equals("WEPUndecryptableCountRate")) {
				pollIt.remove();
	         }
	    }
	    return pvector;
  }  
}
