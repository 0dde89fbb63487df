/*
 * Finds working telnet login parameters for one device and stores them. If no address was given,
 * checkAndAddTelnetParams reads it from the TopoObject table. It then tries parameter sets from
 * SeedParser in order: those for the IP (vendor and model specific when both are known), those for
 * its network, the global ones, and finally vendor/model defaults. It stops at the first set that
 * CLIUtilBean accepts. That set is saved in DeviceCLIDetails under the device name, inserted or
 * updated depending on whether an entry already exists.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.utils.server.CLIUtilBean;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class CLIDataFetcher implements Runnable {
  private String name = null;
  private String ipAddress = null;
  private String netmask = null;
  private String vendor= null;
  private String model = null;
  public CLIDataFetcher(String name,String ip,String mask,String vendor,String model)
  {
    this.name = name;
    this.ipAddress = ip;
    this.netmask = mask;
    this.vendor = vendor;
    this.model = model;
  }

  public CLIDataFetcher(TopoObject o,String vendor,String model)
  {
    // Takes the name, address and netmask from the topology object.
    this(o.getName(),o.getIpAddress(),o.getNetmask(),vendor,model);
  }

  public void run(){
      try{
          // Any exception from the lookup is only printed, so the thread ends quietly.
          checkAndAddTelnetParams();
      }catch(Exception ex){
          ex.printStackTrace();
      }
  }
  public void checkAndAddTelnetParams(){
      // When no address was supplied, the address and netmask are read from the database. If no
      // row matches, ipAddress stays null and nothing else happens.
      if(ipAddress==null){
          fetchIpAddress(name);
      }
      if(ipAddress!=null && !ipAddress.equals("0.0.0.0")) {
          CLIUtilBean util = new CLIUtilBean();
          boolean isTelnetEnabled = false;
          Properties cliProps =  null;
          if(vendor!=null && model!=null){
              cliProps = (Properties)SeedParser.getInstance().getCLIParamsForIP(ipAddress,vendor,model);
          }else{
              cliProps = (Properties)SeedParser.getInstance().getCLIParamsForIP(ipAddress);
          }
          if(cliProps!=null && cliProps.size()>0){
              // Each set is cloned before use because the chosen one is modified below, which
              // leaves SeedParser's stored copy unchanged.
              cliProps = (Properties)cliProps.clone();
              isTelnetEnabled = util.checkIfTelnetEnabled(ipAddress,cliProps);
          }
		  if(!isTelnetEnabled){
		      String netIpAddress =  WatchUtil.getNetAddr(ipAddress,netmask);     
		      Properties netProps =  SeedParser.getInstance().getCLIParamsForNet(netIpAddress);	     
		      // The network set is tried only if it differs from the set already tested. For
		      // example, if the per-IP and per-network sets are equal and the first failed, this
		      // step makes no new attempt.
		      if(netProps!=null && netProps.size()>0 && (cliProps==null || !cliProps.equals(netProps))){
		          cliProps = (Properties)netProps.clone();
                  isTelnetEnabled = util.checkIfTelnetEnabled(ipAddress,cliProps);
			  }
		  }
		  if(!isTelnetEnabled){
		      Properties globalProps = SeedParser.getInstance().getGlobalParameters();
		      if(globalProps!=null && globalProps.size() >0 && (cliProps==null || !cliProps.equals(globalProps))){
              cliProps = (Properties)globalProps.clone();
              isTelnetEnabled = util.checkIfTelnetEnabled(ipAddress,cliProps);
		      }
		  }
		  if(!isTelnetEnabled && vendor!=null && model!=null){
		      // Default parameters are tried only when both vendor and model are known.
		      cliProps = (Properties)SeedParser.getInstance().getCLIDefaultProps(vendor,model);
		      if(cliProps!=null && cliProps.size() >0){
                  cliProps = (Properties)cliProps.clone();
                  isTelnetEnabled = util.checkIfTelnetEnabled(ipAddress,cliProps);
              }
		  }
		  
          if(isTelnetEnabled){
              cliProps.put("name",name);
              // The stored record is keyed by device name, so the ipAddress entry is dropped.
              cliProps.remove("ipAddress"); 
              DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
	          if(wrapper.getCLIDetails(name)==null){	
	              wrapper.insertCLIDetails(cliProps);
	          }else{
	              wrapper.updateCLIDetails(cliProps);
	          }
          }
      }
  }
  /**
   * Copies the address and netmask of the first matching TopoObject row into the fields; on an
   * error they keep their previous values.
   */
  private void fetchIpAddress(String name){
      ResultSet rs = null;
      Statement stmt = null;
      // quotes in the name are doubled so it stays a single SQL literal
      String getipquery = "select IPADDRESS,NETMASK from TopoObject where NAME='" + String.valueOf(name).replace("'", "''")+"'";
      try{
          stmt = NmsUtil.relapi.query(getipquery,true);
          rs = stmt.getResultSet();
          if(rs.next()){
              ipAddress = rs.getString(1);
              netmask = rs.getString(2);
          }
      }catch(Exception ex){
          ex.printStackTrace();
      }finally{
          // The result set and statement are closed in finally whether or not the query succeeded.
          try{
              if (rs != null) rs.close();
              if (stmt != null) stmt.close();
          }catch(Exception e){
              e.printStackTrace();
          }
      }
  }

}
