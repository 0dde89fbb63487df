/*
 * Listens on one TCP port, serves one client at a time, and decodes a stream of binary records,
 * each led by an int command code, into sensor, station, statistics, expert-alert and SSID updates
 * passed to RFRunProcessInterface, RelationalMobileUnit, MobileUnitTracker and
 * RelationalSSIDDetails. The accept loop in run owns instream and outstream for the current
 * connection, and every handler pulls its fields from instream in a fixed order, so field order,
 * widths and padding skips must match the sender byte for byte. writeString may run on another
 * thread and sends length-prefixed text back over the current connection; outstream is null
 * between connections. main and test start the listener, can launch a native client, and then send
 * sample commands.
 */
package com.adventnet.wifi.packet.sniff;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.RunCmd;
import com.adventnet.wifi.discovery.server.GroupDeviceListener;
import com.adventnet.wifi.discovery.server.MobileUnitTracker;
import com.adventnet.wifi.fault.server.rf.ExpertAlert;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.topo.server.SSIDDetails;
import com.adventnet.wifi.topo.server.relational.RelationalMobileUnit;
import com.adventnet.wifi.topo.server.relational.RelationalSSIDDetails;
import com.adventnet.wifi.topology.server.rf.SensorDetails;
import com.adventnet.wifi.topology.server.rf.StationInfo;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

/**
 * This Server class holds the socket and an Output stream object. The output stream is the socket's output stream.
 * The run method keeps checking the socket, and a separate method has been provided to write data into the output stream
 * written above.
 *
**/

public class ServerSock implements Runnable{

	ServerSocket serverSoc = null;
	DataInputStream instream = null;
	/**
	 * Volatile because writeString reads it from other threads while run replaces it on each
	 * accept and nulls it when a connection ends.
	 */
	volatile OutputStream outstream = null;

	Thread t = null;

	/**
	 * Binds at construction, so a port already in use fails here, before any thread starts.
	 */
	public ServerSock(int portNo) throws Exception{
		serverSoc = new ServerSocket(portNo);
	}

	/**
	 * Closing the socket makes the blocked accept in run throw, which ends that loop; the
	 * two-second pause follows the close, and interrupt and I/O errors are ignored.
	 */
	public void closeServerSocket() {
		try {
			if(serverSoc != null && serverSoc.isBound()) {
				serverSoc.close();
				Thread.sleep(2000);
			}
		}
		catch(IOException ioe) {
		}
		catch(InterruptedException ire) {
		}
	}

	public void start() throws Exception{
		// Each call starts another thread running the same accept loop on the shared server
		// socket.
		t = new Thread(this);
		t.start();
	}

	public boolean writeString(String text) {
		// Reads the field once so a connection ending on the run thread cannot null the stream
		// between the check and the writes.
		OutputStream out = outstream;
		if (out != null) {
			try {
				byte[] toSend = text.getBytes();
				// The prefix is a single byte: write(int) sends only the low eight bits of the
				// length, so the receiver sees values 0 to 255.
				out.write(toSend.length);
				out.write(toSend);
				out.flush();
				return true;
			} catch (Exception ee) {
				System.err.println("ERROR occured while writing string " + text);
				ee.printStackTrace();
			}
		}
		else {
			System.err.println("OUTPUT STREAM is NULL. Could not write string " + text);
		}
		return false;
	}

	/**
	 * Handles connections one after another; the client sends a command int and then that
	 * command's record, repeatedly, until the stream ends.
	 */
	public void run() {
		while(true) {
			Socket clientSock = null;
			try {
				clientSock = serverSoc.accept();
				outstream = clientSock.getOutputStream();
				instream = new DataInputStream(clientSock.getInputStream());
				int readInt;

				try {
					// here the respective command relative data structures
					// gets read
					while ((readInt = instream.readInt()) != -1) {
						if (readInt == 1) {
							handleSensorDiscovery();
						}
						else if (readInt == 2) {
							handleStationAdded();
						}
						else if (readInt == 3) {
							handleExpertAlertAdded();
						}
						else if (readInt == 4) {
							handleStationStats();
						}
						else if(readInt == 5) {
							handleStationUpdates();
						} else if (readInt == 6) {
							handleStationMuStats();
						}
						else {
							// log bad request
							System.err.println(" -----------------------------------------------------");
							System.err.println(" unknown command == " + readInt);
							System.err.println( " -----------------------------------------------------");
						}
					}
				}
				catch( Exception ex) {
					ex.printStackTrace();
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
				return;
			} finally {
				GenUtil.close(instream);
				// Nulls the shared field before closing so a concurrent writeString sees null
				// rather than a closed stream.
				OutputStream out = outstream;
				outstream = null;
				GenUtil.close(out);
				GenUtil.close(clientSock);
			}
		}
	}

	/**
	 * Record layout is a leading int, two 8-byte MAC slots and two ints, 28 bytes in all.
	 */
	private void handleStationMuStats() throws Exception {
		readIntFromStruct(); // leading value is not used
		String MacAddress = readMACFromStruct();
		String SensorAddress = readMACFromStruct();
		int averageSignal = readIntFromStruct();
		int averageNoise = readIntFromStruct();

		RelationalMobileUnit.getInstance().updateSignalNoise(averageSignal, averageNoise, SensorAddress, MacAddress);
	}


	/**
	 * Four fixed-width, NUL-padded text fields of 200, 200, 16 and 18 bytes, 434 bytes in total.
	 */
	private void handleSensorDiscovery() throws Exception {
		byte[] bName = new byte[200];
		byte[] bType = new byte[200];
		byte[] bIPAddress = new byte[16];
		byte[] bMACAddress = new byte[18];
		SensorDetails sDetails = new SensorDetails();
		sDetails.name = readString(bName);
		sDetails.type = readString(bType);
		sDetails.ipAddress = readString(bIPAddress);
		sDetails.macAddress = readString(bMACAddress);
		RFRunProcessInterface.getInstance().discoveryCallback(sDetails);
	}

	/**
	 * The record is the full station record, then a second length int, then 79 ints: five totals,
	 * twelve per-rate byte counts, twelve per-rate packet counts and 50 frame counters; a -1
	 * second length means none of those ints are read.
	 */
	private void handleStationStats() throws Exception {
		// construct the initial info
		StationInfo sinfo = constructStationInfo();
		PacketInfo pInfo = new PacketInfo(sinfo);
		int length;
		if ((length = instream.readInt()) != -1) {
			pInfo.numBytes = readIntFromStruct();
			pInfo.numPackets = readIntFromStruct();
			pInfo.utilization = readIntFromStruct();
			pInfo.numBytesInPeriod = readIntFromStruct();
			pInfo.numPacketsIn = readIntFromStruct();

			pInfo.Speed1Bytes = readIntFromStruct();
			pInfo.Speed2Bytes = readIntFromStruct();
			pInfo.Speed5Bytes = readIntFromStruct();
			pInfo.Speed6Bytes = readIntFromStruct();
			pInfo.Speed9Bytes = readIntFromStruct();
			pInfo.Speed11Bytes = readIntFromStruct();
			pInfo.Speed12Bytes = readIntFromStruct();
			pInfo.Speed18Bytes = readIntFromStruct();
			pInfo.Speed24Bytes = readIntFromStruct();
			pInfo.Speed36Bytes = readIntFromStruct();
			pInfo.Speed48Bytes = readIntFromStruct();
			pInfo.Speed54Bytes = readIntFromStruct();

			pInfo.Speed1Packets = readIntFromStruct();
			pInfo.Speed2Packets = readIntFromStruct();
			pInfo.Speed5Packets = readIntFromStruct();
			pInfo.Speed6Packets = readIntFromStruct();
			pInfo.Speed9Packets = readIntFromStruct();
			pInfo.Speed11Packets = readIntFromStruct();
			pInfo.Speed12Packets = readIntFromStruct();
			pInfo.Speed18Packets = readIntFromStruct();
			pInfo.Speed24Packets = readIntFromStruct();
			pInfo.Speed36Packets = readIntFromStruct();
			pInfo.Speed48Packets = readIntFromStruct();
			pInfo.Speed54Packets = readIntFromStruct();

			int[] frameStats = new int[50];
			for(int i = 0; i<50; i++) {
				frameStats[i] = readIntFromStruct();
			}
			pInfo.frameStats = frameStats;
			RFRunProcessInterface.getInstance().handlePacketInfo(pInfo);
		}
	}


	/**
	 * Field-type codes compared against the third int of a station update to decide what follows
	 * it on the wire.
	 */
	private int ftStationSSID = 11;
	private int ftStationChannel = 9;
	private int ftStationBSSID = 2;

	/**
	 * After the 18-byte MAC text and three ints, the rest depends on type: 2 is followed by an
	 * 18-byte BSSID, 11 by a length-prefixed SSID and a security int, and any other type by
	 * nothing.
	 */
	private void handleStationUpdates() throws Exception {
		byte[] bMACAddress = new byte[18];
		String macAddress = readString(bMACAddress);

		int channel = instream.readInt();
		int stationType = instream.readInt();
		int type = instream.readInt();
		if(type == ftStationBSSID) {
			byte[] bBSSID = new byte[18];
			String bssid = readString(bBSSID);
			// The BSSID is always read to keep the stream aligned but only applied when
			// stationType is 0.
			if (stationType == 0) {
				WLANLogManager.DISCOUT.log("Update for BSSID [" + bssid + "] got for station : " + macAddress, 3);
				MobileUnitTracker.getInstance().updateMUAssociation(bssid, macAddress);
			}
		}
		else if(type == ftStationSSID) {
			String ssid = readSSIDString();
			// Read before the stationType check so the record is fully consumed even when the
			// update is ignored.
			int security = instream.readInt();
			if (stationType == 1) {
				String radioName = WLANUtil.getRadioNameFromMacAndChannle(macAddress, channel);
				TopoAPI tapi = (TopoAPI) NmsUtil.getTopoAPI();
				// Radios not present as managed objects are skipped; the record is already fully
				// read, so returning here leaves the stream aligned.
				if (tapi.isManagedObjectPresent(radioName) == false) {
					return;
				}
				WLANLogManager.DISCOUT.log("Update for SSID [" + ssid + "] got for radio : " + radioName + " via RF" , 3);
				boolean alreadyExist = false;
				ArrayList ssids = RelationalSSIDDetails.getInstance().getRadioSSIDDetails(radioName);
				// When the radio already has SSIDs, a reported SSID that WLANUtil.isAllDots
				// accepts counts as existing and adds nothing; otherwise it is matched against
				// each entry's apssid.
				if (ssids != null && (ssids.size() > 0)) {
					if (!WLANUtil.isAllDots(ssid)) {
						for (int i = 0; i< ssids.size(); i++) {
							Properties ssidProps = (Properties) ssids.get(i);
							if ((ssidProps.getProperty("apssid","")).equals(ssid)) {
								alreadyExist = true;
								break;
							}
						}
					} else {
						alreadyExist = true;
					}
				}
				if (!alreadyExist) {
					// ok, now add this to wireless cmdb..
					SSIDDetails ssidDetails = new SSIDDetails();
					// replace a single all-dots primary SSID with the one just reported
					if (ssids != null && ssids.size() == 1) {
						Properties ssidProps = (Properties) ssids.get(0);
						String oldApssid = ssidProps.getProperty("apssid");
						if(oldApssid != null) {
							boolean isPrimary = false;
							String isPrimaryStr = ssidProps.getProperty("isPrimary");
							if(isPrimaryStr != null) {
								isPrimary = isPrimaryStr.trim().equalsIgnoreCase("true");
							}
							if(WLANUtil.isAllDots(oldApssid) && isPrimary) {
								RelationalSSIDDetails.getInstance().deleteSSIDDetails(radioName, oldApssid);
								ssidDetails.setProperties(ssidProps);
							}
						}
					}
					ssidDetails.setName(radioName);
					ssidDetails.setAPssid(ssid);
					ssidDetails.setIsPrimary(true);
					// Security 0 gives encryption and auth type 1, security 1 gives encryption
					// type 2, security 2 gives encryption and auth type 3; any other value leaves
					// SSIDDetails at its defaults.
					if(security == 0) {
						ssidDetails.setEncryptionType(1);
						ssidDetails.setAuthType(1);
					}
					else if(security == 1) {
						ssidDetails.setEncryptionType(2);
					}
					else if(security == 2) {
						ssidDetails.setEncryptionType(3);
						ssidDetails.setAuthType(3);
					}
					RelationalSSIDDetails.getInstance().addSSIDDetails(ssidDetails);
					// now inform the group discoverer
					Vector tempvec = new Vector();
					tempvec.addElement(ssid);
					// The group listener is told about the one new SSID together with the parent
					// node of the radio object.
					GroupDeviceListener.getInstance().handleNewSSIds(tempvec, ((RadioInterface) tapi.getByName(radioName)).getParentNode());
				}
			}
		}
	}

	private void handleStationAdded() throws Exception {
		StationInfo sinfo = constructStationInfo();
		RFRunProcessInterface.getInstance().handleStationAddition(sinfo);
	}

	/**
	 * Returns null when the length int is -1, having read nothing more; otherwise reads three
	 * 8-byte MAC slots, 13 ints, a 4-byte short slot and a length-prefixed SSID.
	 */
	private StationInfo constructStationInfo() throws Exception {
		int length;
		if ((length = instream.readInt()) != -1) {
			StationInfo sinfo = new StationInfo();
			sinfo.stationAddress = readMACFromStruct();
			sinfo.bssid = readMACFromStruct();
			sinfo.sensorAddress = readMACFromStruct();
			sinfo.ipAddress = readIntFromStruct();
			sinfo.averageSignal = readIntFromStruct();
			sinfo.averageNoise = readIntFromStruct();
			sinfo.type = readIntFromStruct();
			sinfo.channel = readIntFromStruct();
			sinfo.security = readIntFromStruct();


			sinfo.supportedRates = readIntFromStruct();
			sinfo.beaconInterval = readIntFromStruct();
			sinfo.basicRates = readIntFromStruct();
			sinfo.capabilities = readIntFromStruct();
			sinfo.sensorLastSeen = readIntFromStruct();
			sinfo.firstSeen = readIntFromStruct();
			sinfo.lastSeen = readIntFromStruct();



			short rogueInt = readShortFromStruct();
			// Any positive value marks the station as rogue; zero and negatives do not.
			sinfo.rogue = (rogueInt > 0);

			sinfo.ssid = readSSIDString();
			// Called only after every field, including the SSID, has been filled.
			sinfo.processInputs();
			return sinfo;
		}
		else {
			System.err.println("test : problem --------------------------");
			return null;
		}
	}

	/**
	 * Reads a MAC slot, a timestamp int, two 4-byte short slots and a length-prefixed message,
	 * which is null when its length is -1.
	 */
	private void handleExpertAlertAdded() throws Exception {
		int length;
		if ((length = instream.readInt()) != -1) {
			ExpertAlert expertAlert = new ExpertAlert();
			expertAlert.macAddress = readMACFromStruct();
			expertAlert.timeStamp = readIntFromStruct();
			expertAlert.expertAlertID = readShortFromStruct();
			short hiddenBol = readShortFromStruct();
			expertAlert.hidden = (hiddenBol > 0);
			expertAlert.message = readString();
			RFRunProcessInterface.getInstance().expertCallback(expertAlert);
		}
		else {
			System.err.println("Fatal Error: Unable to fetch Expert Alert");
		}
	}

	/**
	 * Reads exactly data.length bytes and casts each byte to a char; trim then drops trailing NUL
	 * padding, since it strips every char at or below a space.
	 */
	private String readString(byte[] data) throws Exception {
		instream.readFully(data);
		char[] buf = new char[data.length];
		for(int i =0; i<data.length; i++) {
			buf[i] = (char) data[i];
		}
		String retString = new String(buf);
		if (retString != null) {
			return retString.trim();
		}
		return retString;
	}

	/**
	 * A length of -1 yields null, other negative lengths throw, and zero yields an empty string;
	 * each byte becomes one char, with no charset decoding.
	 */
	private String readString() throws Exception {
		int msgLength = instream.readInt();
		if (msgLength != -1) {
			if (msgLength < 0) {
				throw new IOException("Invalid string length " + msgLength);
			}
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < msgLength; i++) {
				sb.append((char)instream.readByte());
			}
			String message = sb.toString();
			return message;
		}
		else {
			return null;
		}
	}

	/**
	 * An SSID made only of dots, including an empty one since allDots starts true, comes back as
	 * exactly five dots, so a 3-dot or 0-byte SSID both yield ".....".
	 */
	private String readSSIDString() throws Exception {
		boolean allDots = true;
		int msgLength = instream.readInt();
		if (msgLength != -1) {
			if (msgLength < 0) {
				throw new IOException("Invalid SSID length " + msgLength);
			}
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < msgLength; i++) {
				char myChar = (char)instream.readByte();
				if(myChar != '.') {
					allDots = false;
				}
				sb.append(myChar);
			}
			String message = sb.toString();
			if(allDots) {
				return ".....";
			}
			// The sender's placeholder text "NULL_SSID_GOT_FROM_C", after trimming, is turned into
			// null.
			if (message != null && !message.trim().equals("NULL_SSID_GOT_FROM_C")) {
				return message;
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	private static final char[] HEXDIGITS = {'0', '1', '2', '3', '4', '5', '6',
															'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	/**
	 * Reads six bytes as uppercase hex pairs separated by single spaces, giving 17 chars; for
	 * example byte -1 gives (k >>> 4) & 0x0F = 15 and k & 0x0F = 15, hence "FF". The two bytes
	 * skipped afterwards pad the field to an 8-byte slot.
	 */
	private String readMACFromStruct() throws Exception {
		byte[] fullData= new byte[6];
		instream.readFully(fullData);
		char[] buf = new char[fullData.length*3 - 1];
		int j = 0;
		for (int i=0; i<fullData.length; i++) {
			int k = fullData[i];
			buf[j++] = HEXDIGITS[(k >>> 4) & 0x0F];
			buf[j++] = HEXDIGITS[k & 0x0F];
			// Adds a space after each pair except the last, so the buffer of 6*3-1 = 17 chars is
			// filled exactly.
			if (j != buf.length) {
				buf[j++] = ' ';
			}
		}

		String temp = new String(buf);
		instream.skip(2);
		return temp;
	}

	/**
	 * The short occupies a 4-byte slot; its two trailing padding bytes are skipped.
	 */
	private short readShortFromStruct() throws Exception {
		short data = instream.readShort();
		instream.skip(2);
		return data;
	}

	/**
	 * Ints are read big-endian with no padding, so each takes exactly four bytes.
	 */
	private int readIntFromStruct() throws Exception {
		int data = instream.readInt();
		return data;
	}

	private void readByte(byte [] dataToBeFilled) throws Exception{
		instream.readFully(dataToBeFilled);
	}


	/**
	 * args[0] is the port; an optional args[1] of "start" also launches the native client.
	 */
	public static void main(String[] args) throws Exception {
		// args[0] - port no

		ServerSock s = new ServerSock(Integer.parseInt(args[0]));
		s.test(args);
	}

	private void test(String[] args) throws Exception{
		// The instance is created and discarded; its constructor runs before the listener starts.
		new RFRunProcessInterface();
		start();
		try {
			Thread.sleep(1000);
		}catch (Exception ee) {}
		if (args.length > 1 && args[1].equals("start")) {
			String osname = System.getProperty("os.name").toLowerCase();
			String cmd;
			// Any OS name not containing "windows" uses the Unix-style path to the client binary.
			if(osname.indexOf("windows") == -1) {
				 cmd = "./lib/snifferclient.bin " + Integer.parseInt(args[0]);
			}
			else {
				 cmd = ".\\lib\\snifferclient.exe " + Integer.parseInt(args[0]);
			}
			RunCmd runc = new RunCmd(cmd);
			runc.start();
			// Polls every ten seconds until the client process finishes, so the rest of test waits
			// for that process to exit.
			do {
				try{
					Thread.sleep(10000);
				}catch(Exception e){}
			}
			while(!runc.isFinished());
			if( runc.result && (runc.exitValue == 0))
			System.err.println("snifferclient exited Successfully!!");
			else
			System.err.println("snifferclient exited !!");
		}
		else {
			System.err.println("test : not starting the C socket client");
		}

		// Started only after the native client has exited, or straight away when it was not
		// launched.
		Thread test = new TestThread(this);
		test.start();
	}

	private static final boolean DEBUG = false;
	private static final boolean DEBUG_INFO = false;

	/**
	 * Dumps a PacketInfo to stderr; the frame counters are grouped so index 0 stands alone and
	 * each later line ends at a multiple of four, so 1, 2, 3 and 4 share a line.
	 */
	private void printContents(PacketInfo pInfo) {
		System.err.println("*******************************************************");
		System.err.println("test : numBytes       == " + pInfo.numBytes);
		System.err.println("test : numPackets     == " + pInfo.numPackets);
		System.err.println("test : utilization    == " + pInfo.utilization);
		System.err.println("test : numBytesInPrd  == " + pInfo.numBytesInPeriod);
		System.err.println("test : numPacketsIn   == " + pInfo.numPacketsIn);
		System.err.println("test : Speed1Bytes    == " + pInfo.Speed1Bytes);
		System.err.println("test : Speed2Bytes    == " + pInfo.Speed2Bytes);
		System.err.println("test : Speed5Bytes    == " + pInfo.Speed5Bytes);
		System.err.println("test : Speed6Bytes    == " + pInfo.Speed6Bytes);
		System.err.println("test : Speed9Bytes    == " + pInfo.Speed9Bytes);

		System.err.println("test : Speed11Bytes   == " + pInfo.Speed11Bytes);
		System.err.println("test : Speed12Bytes   == " + pInfo.Speed12Bytes);
		System.err.println("test : Speed18Bytes   == " + pInfo.Speed18Bytes);
		System.err.println("test : Speed24Bytes   == " + pInfo.Speed24Bytes);
		System.err.println("test : Speed36Bytes   == " + pInfo.Speed36Bytes);

		System.err.println("test : Speed48Bytes   == " + pInfo.Speed48Bytes);
		System.err.println("test : Speed54Bytes   == " + pInfo.Speed54Bytes);
		System.err.println("test : Speed1Packets  == " + pInfo.Speed1Packets);
		System.err.println("test : Speed2Packets  == " + pInfo.Speed2Packets);
		System.err.println("test : Speed5Packets  == " + pInfo.Speed5Packets);

		System.err.println("test : Speed6Packets  == " + pInfo.Speed6Packets);
		System.err.println("test : Speed9Packets  == " + pInfo.Speed9Packets);
		System.err.println("test : Speed11Packets == " + pInfo.Speed11Packets);
		System.err.println("test : Speed12Packets == " + pInfo.Speed12Packets);
		System.err.println("test : Speed18Packets == " + pInfo.Speed18Packets);

		System.err.println("test : Speed24Packets == " + pInfo.Speed24Packets);
		System.err.println("test : Speed36Packets == " + pInfo.Speed36Packets);
		System.err.println("test : Speed48Packets == " + pInfo.Speed48Packets);
		System.err.println("test : Speed54Packets == " + pInfo.Speed54Packets);

		for (int i = 0; i<50; i++) {
			if (i%4 == 0) {
				System.err.println("test : frames stats at " + i + " is " + pInfo.frameStats[i]);
			}
			else {
				System.err.print("\t stats at " + i + " is " + pInfo.frameStats[i]);
			}
		}
		System.err.println("*******************************************************");
	}

	/**
	 * After a 15-second wait, sends five fixed strings through writeString; any that find no
	 * connected client are reported on stderr and dropped.
	 */
	static class TestThread extends Thread {

		private final ServerSock server;

		TestThread(ServerSock ssock) {
			this.server = ssock;
		}

		public void run() {
			try {
				Thread.sleep(15000);
				server.writeString("IPADDRESS192.168.111.4");
				server.writeString("IPADDRESS192.168.111.24");
				server.writeString("IPADDRESS192.168.111.224");
				server.writeString("REDISCOVER");
				server.writeString("Hello");
			}
			catch(Exception ee) {
			}
		}
	}


}
