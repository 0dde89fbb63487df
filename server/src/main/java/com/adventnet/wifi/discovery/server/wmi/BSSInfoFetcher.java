/*
 * Runs each given scan command as an external process, reads its tab-separated output and turns
 * well-formed infrastructure-mode lines into BSSInfo objects, sorting them against a cache of MAC
 * addresses seen before. fetchData returns a Hashtable holding three Vectors under "added",
 * "modified" and "ADHOC", and once any command has produced an entry the remaining commands are
 * skipped. The static bssCache lasts across calls, so an access point counts as added only the
 * first time it is seen, unless the warm-start list given to init already names it.
 */
package com.adventnet.wifi.discovery.server.wmi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class BSSInfoFetcher{
	private static final boolean DEBUG=false;	
	private static BSSInfoFetcher bssInfoFetcher = null;
	private static int TOTAL_NO_OF_TOKENS = 11;
	/**
	 * Maps each MAC address to the last BSSInfo reported for it; because it is static it outlives
	 * each fetchData call, which is what lets later calls report only changes.
	 */
	private static Hashtable bssCache = new Hashtable();
	/**
	 * MAC addresses known from an earlier run: the first sighting of one of these goes to
	 * "modified" rather than "added".
	 */
	private static Vector warmStartCache = new Vector();
	private boolean enableDebug  = false;
	private BSSInfoFetcher(){
	}
	
	public void init(Vector warmStartCache , boolean debug){
		// The field is static, so this replaces the list for every instance of the class,
		// including one built directly by main.
		this.warmStartCache = warmStartCache;
		this.enableDebug = debug;
	}
	/**
	 * This method returns the instance of this class 
	 */
	public static synchronized BSSInfoFetcher getInstance(){
		if(bssInfoFetcher == null){
			bssInfoFetcher = new BSSInfoFetcher();
		}
		return bssInfoFetcher;
	}
	/**
	 * Set at the end of the first fetchData pass, so the per-command progress messages print only
	 * during the first call.
	 */
	private static boolean loggedAlready = false;
	StringBuffer commandOutput;
	public Hashtable fetchData(Vector commandNamesVector) throws Exception{
		Hashtable ht = new Hashtable();
		Vector addedVec = new Vector();
		Vector modifiedVec = new Vector();
		Vector adhocVec   = new Vector();
		ht.put("added",addedVec);
		ht.put("modified",modifiedVec);
		ht.put("ADHOC",adhocVec);
		for(int i=0;i<commandNamesVector.size();i++){
			Process p = null;
			BufferedReader br = null;
			try{
				String commandName = (String)commandNamesVector.elementAt(i);
				// once a command has produced data, the remaining commands are skipped
				if(adhocVec.size()!=0 || modifiedVec.size()!=0 || addedVec.size()!=0)
				{
					if(!loggedAlready)
						System.out.println("WMI_DISCOVERY : Command \""+commandName+"\" is not executed.");
					continue;
				}
				if(!loggedAlready)
					System.out.println("WMI_DISCOVERY : Executing the command \""+commandName+"\"");
				// Runtime.exec(String) splits the command on whitespace, so an argument containing
				// spaces is not passed as one piece.
				p = Runtime.getRuntime().exec(commandName);					
				br = new BufferedReader(new InputStreamReader(p.getInputStream()));
				String str = null ;
				boolean startProcessing = false;
				while((str = br.readLine())!= null ){
					// ignore the bssinfo under this instance - Packet Scheduler Miniport and - Net6
					if(str.startsWith("For Instance :"))	{
						// Only lines under a "For Instance :" header that names neither excluded
						// adapter are parsed; a header naming one stops parsing until the next
						// header, and lines before any header are ignored because startProcessing
						// starts false.
						if(str.indexOf("- Packet Scheduler Miniport")==-1 && str.indexOf("- Net6")==-1){
							startProcessing = true;
							continue;
						}
						else{
							startProcessing = false;
							continue;	
						}
					}
					if(startProcessing)	{
						StringTokenizer tokenizer = new StringTokenizer(str,"\t");
						String token = null;
						if(tokenizer.hasMoreTokens()){
							// Nothing has been consumed yet, so the count includes the header;
							// StringTokenizer drops empty fields, so two tabs in a row shrink the
							// count and reject the line.
							int noOfTokens = tokenizer.countTokens();
							if(noOfTokens!=TOTAL_NO_OF_TOKENS)
							{
								if(enableDebug){
									System.err.println("WMI_DISCOVERY: Data Corrupted . NO OF TOKENS ("+noOfTokens+"!="+TOTAL_NO_OF_TOKENS+") is less/greater than expected. DATA:"+str);							
								}
							}
							else
							{
								// Expected field order: header, BSSID length, network type, MAC,
								// SSID length, SSID, RSSI, rate string, frequency, WEP flag,
								// beacon period, which is the 11 of TOTAL_NO_OF_TOKENS.
								String header = (String)tokenizer.nextToken();
								boolean bssInfoFromAtherosChipSet=false, bssInfoFromNdis=false;
								if("ATHEROS_BSS_INFO_STARTS".equals(header)) {
									bssInfoFromAtherosChipSet = true;	
								}
								else if("BSS_INFO_STARTS".equals(header)) {
									bssInfoFromNdis = true;
								}
								else { // not the expected data 
									if(enableDebug){
										System.err.println("WMI_DISCOVERY: Data Corrupted : It ("+header+") does not begin with 'BSS_INFO_STARTS' preamble. DATA:"+str);								
										continue;
									}
									else{
										continue;
									}
								}
								token = (String)tokenizer.nextToken();
								// A non-numeric field throws NumberFormatException, caught by the
								// generic handler below, which drops the rest of this command's
								// output; the next command still runs if nothing was collected
								// yet.
								int bssidLength = Integer.parseInt(token);
								token= (String)tokenizer.nextToken();
								int networkType = Integer.parseInt(token);
								String macAddress = (String)tokenizer.nextToken();
								if(bssidLength==104 && !isMacInValid(macAddress)){
									// Type 0 builds a full entry; any other type is reported by
									// MAC only in the ADHOC list and is never cached.
									if(networkType==0){ //Considering only the infrastructure mode
										BSSInfo bssInfo = new BSSInfo();
										bssInfo.setMacAddress(macAddress);
										int length = Integer.parseInt((String)tokenizer.nextToken());
										bssInfo.setSSIDLength(length);                         
										bssInfo.setSSID((String)tokenizer.nextToken());
										bssInfo.setRSSI((String)tokenizer.nextToken());                            
										bssInfo.setSupportedRateStr((String)tokenizer.nextToken());
										int frequency = Integer.parseInt((String)tokenizer.nextToken());
										// A "BSS_INFO_STARTS" value is divided by 1000 (2437000
										// becomes 2437), while an "ATHEROS_BSS_INFO_STARTS" value
										// keeps only its low 16 bits.
										if(bssInfoFromNdis){
											bssInfo.setFrequency(frequency/1000);
										}
										else if(bssInfoFromAtherosChipSet) {
											bssInfo.setFrequency(frequency & 0xffff);
										}
										else {
											System.err.println("WMI_DISCOVERY:Problem in BSS Info Header");	
										}
										bssInfo.setWepEnabled(("1".equals((String)tokenizer.nextToken())?true:false));
										bssInfo.setBeaconPeriod(Integer.parseInt((String)tokenizer.nextToken()));
										// A new MAC is cached and listed as added, or as modified
										// if the warm-start list holds it; a known MAC is cached
										// and listed as modified only when BSSInfo.equals reports
										// a difference, so an unchanged repeat appears nowhere.
										BSSInfo oldInfo = (BSSInfo)bssCache.get(macAddress);
										if(oldInfo==null)
										{
											bssCache.put(macAddress,bssInfo);
											if(!warmStartCache.contains(macAddress))
												addedVec.addElement(bssInfo);
											else
												modifiedVec.addElement(bssInfo);
										}
										else
										{
											if(!oldInfo.equals(bssInfo))
											{
												bssCache.put(macAddress,bssInfo);
												modifiedVec.addElement(bssInfo);
											}
										}
									}else{ //Adhoc
										System.out.println("WMI_DISCOVERY: Adhoc N/W ("+macAddress+") found via WMI.");
										adhocVec.addElement(macAddress);
									}
								}
							} 
						}
					}
				}
				// Standard output has been read to the end before waiting; the finally block
				// closes the reader and destroys the process whether or not an exception occurred.
				p.waitFor();
			}catch(IOException ioe){
				ioe.printStackTrace();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				if(br!=null){
					try{
						br.close();
					}catch(IOException e){
					}
				}
				if(p!=null)
					p.destroy();
			}
			
		}
		// Set even when every command failed, so later calls stay quiet either way.
		loggedAlready= true;
		return ht;
	}
	
	/**
	 * Builds cscript command lines relative to the current directory from the argument names, or
	 * from the two default scripts, and prints the resulting table.
	 */
	public static void main(String args[]) throws Exception{			
		Vector commandNamesVector = new Vector();
		
		if(args.length>0){
			for(int i=0;i<args.length;i++){
				commandNamesVector.addElement("cscript ."+File.separator+args[i]);
			}	
		}
		else{
			commandNamesVector.addElement("cscript ."+File.separator+"Atheros5000_BssidList.vbs");	
			commandNamesVector.addElement("cscript ."+File.separator+"MSNdis_80211_BSSIList.vbs");				
			
		}
		BSSInfoFetcher wmi = new BSSInfoFetcher();
		Hashtable ht = wmi.fetchData(commandNamesVector);
		System.err.println("test : RESULT \n"+ht);
	}
	private boolean isMacInValid(String macAddress)
	{
		return ( macAddress.trim().equals("00:00:00:00:00:00"));
	}

}
