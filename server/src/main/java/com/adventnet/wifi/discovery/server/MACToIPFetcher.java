package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;

import java.util.Enumeration;
import java.util.Hashtable;

class MACToIPFetcher implements Runnable {
    private String startIP = null;
    private String endIP = null;
    
    MACToIPFetcher(String startIP, String endIP) {
        this.startIP = startIP;
        this.endIP = endIP;
    }
    
    public void run() {
        // The check and increment share the class lock, so at most three runs proceed; a fourth
        // reschedules itself 5000 ms later.
        synchronized(MACToIPFetcher.class) {
        if(count > 2) {
            NmsUtil.scheduler.scheduleTask(this, System.currentTimeMillis() + 5000);
            return;
        }
        count++;
        }
        // The try starts after the increment, so every exit, including the null-array return,
        // decrements count in finally.
        try {
        // Gives the inclusive range from the lower to the higher address, whichever order they are
        // passed in.
        String[] ipArray = MACToIP.getIPListFromRange(startIP, endIP);
        
        if(ipArray == null)
        {
            System.out.println("Not able to start SnmpSweepAction as the Input IPArray is being null");
            return;
        }
        
        int arrLength = ipArray.length;
        int arpTimeOut = 5;
        for(int i = 0; i < arrLength; i++)
        {
            synchronized ( this ) {
                try
                {
                    // A 5 ms pause between pings spaces out the requests.
                    this.wait(5);
                    Ping pingObj = new Ping();
                    Ping.ping(ipArray[i]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        synchronized ( this )
        {
            try
            {
                // 5 * 40 = 200 ms for replies to settle before the ARP cache is read.
                this.wait(arpTimeOut * 40);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        //now it's safe to get the cached mac addresses
        Hashtable hash = Ping.getArpAddrs();
        if(hash != null) {
            hash = swapKeys(hash);
            //for bulding mac address-ip map
            MACToIP.getInstance().updateMACIPCache(hash);
            //run the ip updation job
            IPAndDisplayNameUpdater.getInstance().updateIPAndDisplayName();
        }
        } finally {
            synchronized(MACToIPFetcher.class) {
                count--;
            }
        }
    }
    
    /**
     * If two keys share a value, only the last one enumerated survives as the new key.
     */
    private Hashtable swapKeys(Hashtable hash) {
        Hashtable swapped = new Hashtable();
        
        Enumeration en = hash.keys();
        while(en.hasMoreElements()) {            
            String key = (""+en.nextElement());
            String val = (""+hash.get(key));
            //well, storing in the opposite way
            swapped.put(val, key);
        }
        
        return swapped;
    }
    
    private static int count = 0;
}
