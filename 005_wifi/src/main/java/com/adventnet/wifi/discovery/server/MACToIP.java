package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.util.WatchUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Process-wide cache from canonical MAC to IP, filled from the ARP table by MACToIPFetcher.
 */
class MACToIP {
    private Properties macIpCache = null;
    private static MACToIP macToIp=null;
    static synchronized MACToIP getInstance() {
       if(macToIp == null) {
           macToIp = new MACToIP();
       } 
       
       return macToIp;
    }
    
    synchronized String getIP(String mac) {
        // The cache exists only after updateMACIPCache has run. Until then every lookup gives
        // null.
        if(macIpCache == null) {
            return null;
        }
        // The key is normalized, so a MAC in any accepted format finds the entry.
        String ip = (String)macIpCache.get(formatMAC(mac));
        return ip;
    }
    
    synchronized String getMac(String ip) {
        if(macIpCache == null) {
            return null;
        }
        String mac = null;
        Enumeration en = macIpCache.keys();
        while(en.hasMoreElements()) {
            mac = (""+en.nextElement());
            String ipAdd = (""+macIpCache.get(formatMAC(mac)));
            if(ipAdd.equals(ip)) {
                return mac;
            }
        }
        
        return null;
    }
    
    /**
     * Merges into the cache: entries are added or overwritten, never removed. Values are stored as
     * their string form.
     */
    synchronized void updateMACIPCache(Hashtable macIP) {
        if(macIpCache == null){
            macIpCache = new Properties();
        }
               
        Enumeration en = macIP.keys();
        while(en.hasMoreElements()) {            
            String key = (""+en.nextElement());
            String val = (""+macIP.get(key));
            //Make sure all keys are in canonical format
            macIpCache.put(formatMAC(key), val);
        }
    }
    
    /**
     * Needs updateMACIPCache to have run first, since the cache is created there.
     */
    synchronized void addToCache(String mac, String ip) {
        macIpCache.put(formatMAC(mac), ip);
    }
    
    static boolean validateIP(String ip) {
        if(ip != null && !ip.trim().equals("0.0.0.0")) {
            ip = ip.trim();
            int n = 0;
            StringTokenizer tokenizer = new StringTokenizer(ip, ".");
            if((n = tokenizer.countTokens()) != 0) {
                // if all tokens are not numeral or some out of range of 0 to 255
                if( n != 4 ) return false;
                try {
                    while ( tokenizer.hasMoreElements()) {
                        int value = Integer.parseInt(tokenizer.nextToken());
                        if ( value < 0 || value > 255 ) {
                            return false;
                        }	
                    }
                }catch(NumberFormatException nex) {
                    return false;
                }
            }
            else {
                return false;
            }
            
            //if all is okay
            return true;
        }
        return false;
    }
    
    static String[] getIPListFromRange(String startIP, String endIP) {
        int[] sIP = WatchUtil.getAddrArray(startIP);
        int[] eIP = WatchUtil.getAddrArray(endIP);
        long ipLong = WatchUtil.getAddrLong(startIP);
        int netSize = 1;
        
        long eLong = WatchUtil.getAddrLong(endIP);
        netSize = (int)Math.abs(eLong - ipLong);
        ipLong = Math.min(ipLong, eLong);
        if(netSize == 0) {
            return new String[] {startIP};
        }
        
        // One extra slot so both ends are included.
        String[] ipArray = new String[netSize+1];
        for(int i = 0; i < netSize+1; i++)
	{
            ipArray[i] = WatchUtil.convertAddr(ipLong + i);
	}

	return ipArray;
    }
    
    /**
     * Returns a MAC address with colons in it, in lower case, instead of spaces
     *
     * @param mac The MAC address in any format
     *
     * @return The properly formatted MAC. null if the <CODE>mac</CODE> has a null value. <BR>
     * The <CODE>mac</CODE> if it is not a MAC address. Though this has addresses like 10:xxx.
     */
    private String formatMAC(String mac) {
        if(mac == null) {
            return null;
        }
        if(!isMAC(mac)) {
            return mac;
        }
        
        mac = mac.trim();
        mac = mac.replace(' ', ':');
        mac = mac.replace('-', ':');
        return mac.toLowerCase();
    }
    
    /**
     * Checks whether the param is a MAC
     *
     * @param mac The name to be checked
     *
     * @return true The parameter is a MAC address
     * @return false The param is NOT a MAC address <BR>
     * But certain forms of &lt;String&gt;:xxx are false positive for MAC address
     */
    private boolean isMAC(String mac) {
        StringTokenizer tokens = new StringTokenizer(mac);
        if(tokens.countTokens() < 6) {
            tokens = new StringTokenizer(mac, "-");
            if(tokens.countTokens() < 6) {
                tokens = new StringTokenizer(mac, ":");
            }
        }
        if(tokens.countTokens() < 6) {
            return false;
        }
        
        
        try {
            while(tokens.hasMoreElements()) {
                Integer.parseInt(tokens.nextToken(), 16);
            }
        }
        catch(NumberFormatException nex) {
            return false;
        }
        
        //all is fine
        return true;
    }
    
}
