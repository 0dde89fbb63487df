/*
 * Holds one station's traffic counters for a sampling period and writes them to the stats history
 * when run as a scheduled task. handlePacketInfo queues an instance on the RF scheduler, and run
 * passes the object with the current time to the history. The public fields are filled through the
 * grouped setters or directly: totals and utilisation, per-speed packet and byte counts, and raw
 * frame statistics.
 */
package com.adventnet.wifi.packet.sniff;

import com.adventnet.wifi.topology.server.rf.StationInfo;

public class PacketInfo implements Runnable{
 
	/**
	 * Identifies the station; toString reads its address and channel, so it must be non-null
	 * whenever the object is printed.
	 */
	public StationInfo sinfo = null;

    /**
     * The counters are plain ints with no reset between uses; each setter overwrites only its own
     * group.
     */
    public int  numPacketsIn; 
    public int  numBytes;
    public int  numPackets;
	public int utilization;
	public int   numBytesInPeriod;

    /**
     * Packet counts, one field per speed bucket named in the field, all set together by
     * setPacketSpeedInPackets in the same order as its parameters.
     */
    public int Speed1Packets; 
    public int Speed2Packets;
    public int Speed5Packets;
	public int Speed6Packets;
	public int Speed9Packets;
    public int Speed11Packets;
    public int Speed12Packets;
    public int Speed18Packets;
	public int Speed24Packets; 
    public int Speed36Packets;
    public int Speed48Packets;
    public int Speed54Packets;
   
	/**
	 * Byte counts for the same buckets, set together by setPacketSpeedInBytes.
	 */
	public int Speed1Bytes; 
    public int Speed2Bytes;
    public int Speed5Bytes;
	public int Speed6Bytes;
	public int Speed9Bytes;
    public int Speed11Bytes;
    public int Speed12Bytes;
    public int Speed18Bytes;
	public int Speed24Bytes; 
    public int Speed36Bytes;
    public int Speed48Bytes;
    public int Speed54Bytes;
	/**
	 * Kept by reference, so later changes to the caller's array show up here; cleanUp drops it.
	 */
	public int[] frameStats = null;
    
	public void run()
	{
		// The timestamp is taken when the scheduler runs the task, not when the counts were set.
		StatsHistory.getInstance().insertStats(this, System.currentTimeMillis());
	}

    /**
     * The parameter order differs from the field order, with the period byte count first, so
     * callers must pass values positionally as declared here.
     */
    public void setPacketCount(int numBytesInPeriod,int numPacketsIn, int numBytes,int numPackets, int utilization)
    {
        this.numPacketsIn   =numPacketsIn ;
        this.numBytes       =numBytes;
        this.numPackets     =numPackets;
		this.utilization = utilization;
		this.numBytesInPeriod=numBytesInPeriod;
    }

    public void setPacketSpeedInPackets(int Speed1Packets,int Speed2Packets,int Speed5Packets, int Speed6Packets,
                                        int Speed9Packets, int Speed11Packets, int Speed12Packets, int Speed18Packets,
                                        int Speed24Packets, int Speed36Packets, int Speed48Packets, int Speed54Packets)
    {
        this.Speed1Packets=Speed1Packets;
        this.Speed2Packets=Speed2Packets;
        this.Speed5Packets=Speed5Packets;
		this.Speed6Packets=Speed6Packets;
		this.Speed9Packets=Speed9Packets;
        this.Speed11Packets=Speed11Packets;
        this.Speed12Packets=Speed12Packets;
        this.Speed18Packets=Speed18Packets;
		this.Speed24Packets=Speed24Packets; 
        this.Speed36Packets=Speed36Packets;
        this.Speed48Packets=Speed48Packets;
        this.Speed54Packets=Speed54Packets;
    }

    public void setPacketSpeedInBytes(int Speed1Bytes,int Speed2Bytes,int Speed5Bytes, int Speed6Bytes,
                                        int Speed9Bytes, int Speed11Bytes, int Speed12Bytes, int Speed18Bytes,
                                        int Speed24Bytes, int Speed36Bytes, int Speed48Bytes, int Speed54Bytes)

    {
		this.Speed1Bytes=Speed1Bytes; 
		this.Speed2Bytes=Speed2Bytes;
		this.Speed5Bytes=Speed5Bytes;
		this.Speed6Bytes=Speed6Bytes;
		this.Speed9Bytes=Speed9Bytes;
        this.Speed11Bytes=Speed11Bytes;
        this.Speed12Bytes=Speed12Bytes;
        this.Speed18Bytes=Speed18Bytes;
		this.Speed24Bytes=Speed24Bytes; 
        this.Speed36Bytes=Speed36Bytes;
        this.Speed48Bytes=Speed48Bytes;
        this.Speed54Bytes=Speed54Bytes;		

    }

	public void setFrameStats(int[] frameStats)
	{
		this.frameStats = frameStats;
	}

	/**
	 * Builds lowercase hex pairs separated by single spaces, padding values up to 15 with a
	 * leading zero; for example, 10 and 171 as the first two values give 0a ab. Values are
	 * expected in 0 to 255, since a larger value yields more than two digits.
	 */
	private String getMACString(int macAddress0,int macAddress1,int macAddress2,int macAddress3,int macAddress4,int macAddress5) 
	{
		StringBuffer tempStr = new StringBuffer();
		if(macAddress0<=15)
		{
			tempStr.append('0');
			tempStr.append(Integer.toHexString(macAddress0));
		}
		else
		{
			tempStr.append(Integer.toHexString(macAddress0));
		}
		// From the second value on, the separator and any padding zero are appended together
		// before the digits.
		if(macAddress1<=15)
		{
			tempStr.append(" 0");
		}
		else
		{
			tempStr.append(' ');
		}
		tempStr.append(Integer.toHexString(macAddress1));
		if(macAddress2<=15)
		{
			tempStr.append(" 0");
		}
		else
		{
			tempStr.append(' ');
		}
		tempStr.append(Integer.toHexString(macAddress2));
		if(macAddress3<=15)
		{
			tempStr.append(" 0");
		}
		else
		{
			tempStr.append(' ');
		}
		tempStr.append(Integer.toHexString(macAddress3));
		if(macAddress4<=15)
		{
			tempStr.append(" 0");
		}
		else
		{
			tempStr.append(' ');
		}
		tempStr.append(Integer.toHexString(macAddress4));
		if(macAddress5<=15)
		{
			tempStr.append(" 0");
		}
		else
		{
			tempStr.append(' ');
		}
		tempStr.append(Integer.toHexString(macAddress5));

		return tempStr.toString();
	}

		public PacketInfo()
		{
			// The no-argument form starts with an empty station record so that toString has fields
			// to read.
			sinfo = new StationInfo();
		}

		public PacketInfo( StationInfo sinfo )
	{
		// Stores the given record as is; no copy is made.
		this.sinfo = sinfo;
	}

	public String toString() {
		return "PacketInfo[ name:"+sinfo.stationAddress+",channel:"+sinfo.channel+" ]";
	}

	public void printAll()
	{
           // Dumps all counters to standard error: the totals first, then packets and bytes per
           // bucket.
           System.err.println("test : numPacketsIn,"+ numPacketsIn +
            "numBytes,"+ numBytes   +
            "numPackets,"+ numPackets +
			"utilization"+utilization);

        System.err.println("test : Speed1Packets = "+ Speed1Packets +
            "\nSpeed2Packets = "+ Speed2Packets     +
            "\nSpeed5Packets = "+ Speed5Packets     +
            "\nSpeed6Packets = "+ Speed6Packets    +
            "\nSpeed9Packets = "+ Speed9Packets    +
            "\nSpeed11Packets = "+ Speed11Packets  +
            "\nSpeed12Packets = "+ Speed12Packets  +
            "\nSpeed18Packets = "+ Speed18Packets  +
            "\nSpeed24Packets = "+ Speed24Packets  +
            "\nSpeed36Packets = "+ Speed36Packets  +
            "\nSpeed48Packets = "+ Speed48Packets  +
            "\nSpeed54Packets = "+ Speed54Packets);

        System.err.println("test : Speed1Bytes = "+ Speed1Bytes +
            "\nSpeed2Bytes = "+ Speed2Bytes       +
            "\nSpeed5Bytes = "+ Speed5Bytes        +
            "\nSpeed6Bytes = "+ Speed6Bytes       +
            "\nSpeed9Bytes = "+ Speed9Bytes      +
            "\nSpeed11Bytes = "+ Speed11Bytes     +
            "\nSpeed12Bytes = "+ Speed12Bytes    +
            "\nSpeed18Bytes = "+ Speed18Bytes    +
            "\nSpeed24Bytes = "+ Speed24Bytes    +
            "\nSpeed36Bytes = "+ Speed36Bytes    +
            "\nSpeed48Bytes = "+ Speed48Bytes    +
            "\nSpeed54Bytes = "+ Speed54Bytes);
	}
	void cleanUp()
	{                                                       
		// Releases the frame array reference; the counters keep their values.
		frameStats = null;                                                              
	}

}
