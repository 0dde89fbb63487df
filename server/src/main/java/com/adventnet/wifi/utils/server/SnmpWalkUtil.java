/*
 * Command-line SNMP walk: it checks for five arguments, configures an SnmpTarget from host, port,
 * community and timeout, then repeatedly issues get-next from the given OID and prints each
 * returned OID and value. A wrong argument count or a non-integer port or timeout exits with
 * status 1.
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;

/**
 * 
 * Utility to walk (get-next) OID items from the command line.
 * <pre>
 * java com.adventnet.wifi.utils.server.SnmpWalkUtil host port community timeout OID
 * </pre>
 */

public class SnmpWalkUtil {
    public static void main( String[] args ) {
        if(args.length != 5) {
            System.out.println("java com.adventnet.wifi.utils.server.SnmpWalkUtil host port community timeout OID");
            System.exit(1);
        }

        SnmpTarget target = new SnmpTarget();

        try { 
            target.setTimeout(Integer.parseInt(args[3]));
        }
        catch(NumberFormatException nfe) {
            System.out.println("Non integer timeout was given");
            System.exit(1);
        }
        catch(Exception e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }
        target.setTargetHost(args[0]);
        target.setCommunity(args[2]);

        try { 
            target.setTargetPort(Integer.parseInt(args[1]));
        }
        catch(NumberFormatException nfe) {
            System.out.println("Non integer port was given");
            System.exit(1);
        }
        catch(Exception e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }

        target.setObjectID(args[4]);
        // The starting OID is kept as the subtree root for the end test below.
        SnmpOID rootoid = target.getSnmpOIDList()[0];
        String[] results = null;

        // Each get-next moves the target's current OID forward; the loop stops when a request
        // returns null or the current OID leaves the root's subtree.
        while( (results = target.snmpGetNextList()) != null &&
               SnmpTarget.isInSubTree( rootoid , target.getSnmpOID() ) ){ 
            for(int i=0; i<results.length; i++) {
                System.out.println(target.getObjectID(i) + ": " + results[i]);
            }
        }

        // A positive error code after the loop, such as a timeout, is reported; the process then
        // exits with status 0 either way.
        if(target.getErrorCode()>0){
            System.err.println("Request failed, timed out or no available data. \n"+target.getErrorString()) ;
        }
        System.exit(0);
    }
}
