/*
 * Post-processes the parent inventory view's request attributes for wireless views. It stores the
 * managed/unmanaged choice in the session and request. It merges access-point rows that share a
 * name into one row holding channel, SNR and encryption icons for each radio mode, and drops some
 * header columns. Network views ("_ntwk") instead get a status map read from the Network table,
 * and the sensors view gets an RF process flag. Finally it picks a forward or a PDF renderer from
 * the view id, but only when the parent forwarded to the message page or to InventoryView.
 */
package com.adventnet.wifi.webclient.topo.list;

import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.utils.server.WLANUtil;
import com.adventnet.wifi.webclient.common.GeneratePdf;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InventoryViewAction extends com.adventnet.nms.webclient.topo.list.InventoryViewAction
{
    public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
        {

        // The parent runs first so that viewId, viewData and headerList exist before they are
        // rewritten below. Its forward is returned unchanged unless the view-specific branch at
        // the end replaces it.
        ActionForward fwd = super.execute( mapping, form, request, response );
        String viewId = (String) request.getAttribute( "viewId" );
        HttpSession session = request.getSession();

        boolean generatePDF = request.getParameter( "generate_pdf" ) != null && request.getParameter( "generate_pdf" ).equalsIgnoreCase( "true" );
        boolean emailPdf = request.getParameter( "email_pdf" ) != null && request.getParameter( "email_pdf" ).equalsIgnoreCase( "true" );

        //to get the managed or unmanaged view
        String unManaged = (String) request.getAttribute("unManaged");
        // The request value takes precedence over the session value, and an empty string counts as
        // absent.
        if ((unManaged == null) || (unManaged.equals(""))) {
          unManaged = (String)session.getAttribute("unManaged");
        }
        // With no value from either source the default is "true", and it is written back to the
        // session so later requests keep it. Any other value than "true" (ignoring case) selects
        // the ManagedAccessPoint view.
        if ((unManaged == null) || (unManaged.equals(""))) {
          session.setAttribute("unManaged","true");
          request.setAttribute("unManaged","true");
          request.setAttribute("viewIdManaged","AccessPoint");
        }
        else {
          session.setAttribute("unManaged",unManaged);
          request.setAttribute("unManaged",unManaged);
          if (unManaged.equalsIgnoreCase("true"))
            request.setAttribute("viewIdManaged","AccessPoint");
          else
            request.setAttribute("viewIdManaged","ManagedAccessPoint");
        }

        try
        {
            // Row and header rewriting is skipped for network views, which are handled after this
            // try block.
            if( viewId.indexOf("_ntwk") == -1 )
            {
                //modifying viewData
                    Vector data = (Vector) request.getAttribute( "viewData" );
                    if( data != null )
                    {
                        // processedData maps an AP name to its single merged row.
                        // processedDataVector keeps the output order, so each merged row sits
                        // where its name first appeared.
                        Hashtable processedData = new Hashtable( data.size() );
                        Vector processedDataVector = new Vector( data.size() );

                        // Index 0 holds every radio name from SSIDDetails and index 1 those with
                        // encryption type 0 or 1; both are matched against radioName below.
                        Vector wepData = fetchWEPData();
                        Vector allRadioVector = (Vector)wepData.elementAt(0);
                        Vector wepDisabledRadiosVector = (Vector)wepData.elementAt(1);

                        for ( int i = 0; i < data.size(); i++ )
                        {
                            Properties topoObjectProps = (Properties) data.elementAt( i );
                            String apname = topoObjectProps.getProperty( "name" );
                            String category = topoObjectProps.getProperty( "category" );
                            if( apname != null )
                            {
                                if( category != null && category.equals( "AccessPoint" ) )
                                {
                                    String apType = topoObjectProps.getProperty( "APType" );
                                    String interfaceName = topoObjectProps.getProperty( "interfaceMacAddress" );
                                    String mode = topoObjectProps.getProperty( "operationMode" );
                                    String formatedMode = WLANUtil.formatOperationMode( mode );
                                    // A mode the formatter does not recognise is keyed as 80211b.
                                    if( formatedMode == null )
                                        formatedMode = "80211b";
                                    // radioName is the interface MAC, a dash and the mode key, the
                                    // same form as SSIDDetails.NAME is compared in.
                                    String radioName = new StringBuffer().append( interfaceName ).append( "-" ).append( formatedMode ).toString();

                                    String channel = topoObjectProps.getProperty( "channel" );
                                            // A missing channel is stored as -1.
                                            if (channel == null)
                                                channel = "-1";
                                    String signal = topoObjectProps.getProperty( "signalStrength" );
                                    String noise = topoObjectProps.getProperty( "noiseLevel" );
                                    int snr = calculateSNR(signal, noise);
                                    String snrImage = fetchSNRImage(snr);
                                    // Maps the SNR range -128..128 onto 0..100 with integer
                                    // division: snr 40 gives (168*100)/256 = 65. For the unknown
                                    // marker -1000 the result is ignored because of the check
                                    // further down.
                                    int snrPercentage = ((snr + 128) * 100) / 256;

                                    Properties newProperties = (Properties)processedData.get( apname );
                                    // The first row seen for a name becomes the merged row itself
                                    // and is modified in place. It gets a type icon and three
                                    // empty per-mode maps; later rows with the same name only add
                                    // entries to those maps.
                                    if( newProperties == null )
                                    {
                                        newProperties = topoObjectProps;
                                        processedData.put( apname, newProperties );
                                        processedDataVector.addElement(newProperties);

                                        // Any other APType, including a missing one, gets the
                                        // rogue icon.
                                        if( "TRUSTED_AP".equals( apType ) )
                                            newProperties.setProperty("typeImage","/webclient/common/images/trusted_AP.gif");
                                        else if( "FRIENDLY_AP".equals( apType ) )
                                            newProperties.setProperty("typeImage","/webclient/common/images/friendly_AP.gif");
                                        else
                                            newProperties.setProperty("typeImage","/webclient/common/images/rogue_AP.gif");

                                        Properties channelProps = new Properties();
                                        newProperties.put("channelProps",channelProps);

                                        Properties snrImgProp = new Properties();
                                        newProperties.put("SNRImageProps",snrImgProp);

                                        Properties snrProp = new Properties();
                                        newProperties.put("SNRProps",snrProp);


                                        // The lock icon is decided from the first radio seen. A
                                        // later radio in the disabled list can switch it to
                                        // unlocked, but nothing switches it back to locked.
                                        if( !allRadioVector.contains( radioName ) )
                                            newProperties.setProperty("wepImage","/webclient/common/images/icon_unlock.gif");
                                        else
                                            newProperties.setProperty("wepImage","/webclient/common/images/icon_lock.gif");
                                    }

                                    Properties channelProps = (Properties)newProperties.get("channelProps");
                                    if( channelProps != null )
                                    {
                                        // Each mode key holds one channel, so two rows with the
                                        // same mode overwrite each other. For PDF output the value
                                        // is also copied to a flat key such as
                                        // channelProps_80211b.
                                        channelProps.setProperty( formatedMode, channel );
                                        if (generatePDF)
                                            newProperties.put("channelProps_"+formatedMode,channel);
                                    }

                                    Properties snrProp = (Properties)newProperties.get("SNRProps");
                                    // Rows with an unknown SNR leave no SNR text for that mode.
                                    if( snr != -1000 )
                                    {
                                        snrProp.setProperty( formatedMode, String.valueOf(snrPercentage)+" %" );
                                    }

                                    Properties snrImgProp = (Properties)newProperties.get("SNRImageProps");
                                    if( snrImage != null )
                                    {
                                        snrImgProp.setProperty( formatedMode, snrImage );
                                        if (generatePDF)
                                            newProperties.put("SNRImageProps_"+formatedMode,snrImage);
                                    }
                                    if( wepDisabledRadiosVector.contains( radioName ) )
                                        newProperties.setProperty( "wepImage", "/webclient/common/images/icon_unlock.gif" );

                                }
                                else
                                {
                                    // Non-AP rows are not merged: each one is appended, and a
                                    // repeated name only replaces the map entry.
                                    processedData.put( apname, topoObjectProps );
                                    processedDataVector.addElement(topoObjectProps);
                                }
                            }
                            else
                                processedDataVector.addElement(topoObjectProps);
                        }
                        request.setAttribute("viewData",processedDataVector);
                    }

                    //modifying headerList
                    boolean excluded = false;
                    // Removes the APType column, the MUType column (ignoring case), and the
                    // category column in User, AccessPoint or WirelessRouter views. The attribute
                    // is replaced only when at least one column was removed.
                    TableColumn[] header = (TableColumn [])request.getAttribute("headerList");
                    if( header != null )
                    {
                        String columnName = "";
                        Vector newHeader = new Vector();
                        for( int i = 0; i < header.length; i++ )
                        {
                            columnName = header[i].getColumnName();
            								if( "APType".equals(columnName))
            								{
            									excluded = true;
            								}
            							  else if("MUType".equalsIgnoreCase(columnName)) //No I18N
            								{
            									excluded=true;
            								}
            								else if ("category".equals(columnName) && viewId!=null && (viewId.indexOf("User") != -1 || viewId.indexOf("AccessPoint") != -1 || viewId.indexOf("WirelessRouter") != -1)) //No I18N
            								{  //to supress the status image in AccessPointView and User View
            									excluded = true;
            								}
                            else
                            {
                                newHeader.addElement( header[i] );
                            }

                        }

                        // Without this flag the parent's array is left as it is.
                        if( excluded )
                            request.setAttribute( "headerList", (TableColumn[]) newHeader.toArray( new TableColumn[0]) );
                    }
                    else
                        System.err.println( "InventoryViewAction: Header List is empty" );
            }
        }
        catch (Exception ee)
            {
            System.err.println("Exception occured in InventoryViewAction");
            ee.printStackTrace();
            }

        if(viewId.indexOf("_ntwk") != -1){

        	// For a view id such as net1_ntwk the network name is the text before the first
        	// underscore, here net1.
        	String network = viewId.substring(0,viewId.indexOf('_'));
        	HashMap netProps = fetchNetworkStatus(network);
        	request.setAttribute( "NetStatus", netProps );
        }

        else if(viewId.equals("Network Database.Sensors")){
        	// Sensor views get the RF process flag as the string "true" or "false".
        	request.setAttribute( "RFStatus", String.valueOf(RFRunProcessInterface.IS_AE_STARTED) );
        }

        if (viewId!=null){
        	String groupName = request.getParameter("groupName");
			// View-specific forwards only replace the parent's when it forwarded to messagePage or
			// to InventoryView. Otherwise the parent's forward is returned.
			if ((fwd.getPath()!=null && fwd.getPath().equals("messagePage")) ||
					(fwd.getName()!=null && fwd.getName().equals("InventoryView"))){

				// "User" is tested first, so a view id containing both User and AccessPoint goes
				// to the mobile-user view.
				if (viewId.indexOf("User") != -1){
		            if (generatePDF) {
		            	GeneratePdf obj =new GeneratePdf();
		            	// In PDF mode the response comes from GeneratePdf instead of the page
		            	// forward.
		            	return obj.getpdf(request,response,mapping,"muinventory");
		            }
					return mapping.findForward("MUInventoryView");
				}
				else if (viewId.indexOf("AccessPoint") != -1||viewId.indexOf("WirelessRouter") != -1||(groupName!=null && !"".equals(groupName.trim()))){
		             if (generatePDF) {
		            	 GeneratePdf obj =new GeneratePdf();
		            	 	if(viewId.indexOf("AccessPoint") != -1)
		            	 		return obj.getpdf(request,response,mapping,"apinventory");
		            	 	else if(viewId.indexOf("WirelessRouter") != -1)
		            	 		return obj.getpdf(request,response,mapping,"wirelessrouterinventory");
		            }
					return mapping.findForward("APInventoryView");
				}
				else {
					return mapping.findForward("InventoryView");
				}
			}
        }
        return fwd;
    }

    private HashMap fetchNetworkStatus(String network)
    {

    	HashMap prop = new HashMap();
    	// Single quotes in the name are doubled to keep the literal intact. Because the comparison
    	// uses LIKE, a % or _ in the name acts as a wildcard.
    	String netwkQuery =  new StringBuffer().append("select NAME,DISCOVER,DISCOVERYSTATUS from Network where NAME like '")
				.append(network.replace("'", "''")).append("'").toString();
    	ResultSet rs =null;
		Statement stmt = null;
		try
	    {
	    	stmt =  NmsUtil.relapi.query( netwkQuery, true );
	    	rs = stmt.getResultSet();
	    	// Each row overwrites the same three keys, so the last row wins. No match or a query
	    	// failure yields an empty map.
	    	while( rs.next() )
	    	{
	    		prop.put("name", rs.getString(1));
	    		prop.put("discover", rs.getString(2));
	    		// discoveryStatus is stored as a string.
	    		prop.put("discoveryStatus", ""+rs.getInt(3));
	    	}
	    }
	    catch(Exception ee)
	    {
	        System.err.println("Exception occured while fetching Network status :: ");
	        ee.printStackTrace();
	    }
		finally
		{
			// Failures while closing are only logged, so the map gathered so far is still
			// returned.
			try
			{
				if(stmt!=null)
        			stmt.close();
				if(rs!=null)
       				rs.close();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return prop;
    }

    /**
     * Grouping on both columns gives one row per name and encryption pair, so a name with two
     * encryption types appears twice in the all-radios list.
     */
    private static final String WEP_DATA_SQL_STRING = "SELECT SSIDDetails.NAME,SSIDDetails.ENCRYPTIONTYPE from SSIDDetails group by SSIDDetails.ENCRYPTIONTYPE,SSIDDetails.NAME;";

    private Vector fetchWEPData() throws Exception
    {
        Vector returnVec = new Vector();
        Vector wepDisabledRadiosVector = new Vector();
        Vector allRadioVector = new Vector();
        ResultSet rs =null;
    		Statement stmt = null;
		try
	    {
		  	// A failed query is logged and leaves both lists empty. An exception while closing in
		  	// finally propagates to the caller.
		  	stmt = NmsUtil.relapi.query( WEP_DATA_SQL_STRING, true );
      	rs = stmt.getResultSet();
        while( rs.next() )
        {
            String radioName = rs.getString(1);
            int encryption = rs.getInt(2);
            if( radioName != null )
            {
                allRadioVector.addElement( radioName );
                // Encryption types 0 and 1 put the radio in the disabled list, which gives it the
                // unlocked icon in execute.
                if( encryption == 1 || encryption == 0 )
                    wepDisabledRadiosVector.addElement(radioName);
            }
        }
	    }catch(Exception ee)
	    {
	        System.err.println("Exception occured while fetching WEP data");
	        ee.printStackTrace();
	    }
    		finally
    		{
    			if(stmt!=null)
    			stmt.close();
    			if(rs!=null)
    			rs.close();
    		}
        // The order is fixed: index 0 is all radios and index 1 is the disabled radios, as execute
        // reads them.
        returnVec.addElement( allRadioVector );
        returnVec.addElement( wepDisabledRadiosVector );

        return returnVec;

    }

    private String fetchSNRImage(int snr)
    {
      // The unknown marker produces no image. Example: snr 40 is above 32 but not above 96, giving
      // snr_75; snr -100 is not above -96, giving snr_0.
      if (snr == -1000)
        return null;

    	if( snr > 96 )
            return "/webclient/common/images/snr_100.gif";
        else if( snr > 32 )
            return "/webclient/common/images/snr_75.gif";
        else if( snr > -62 )
            return "/webclient/common/images/snr_50.gif";
        else if( snr > -96 )
            return "/webclient/common/images/snr_25.gif";
        return "/webclient/common/images/snr_0.gif";
    }

    // -1000 marks an unknown SNR
    private int calculateSNR(String signalArg,String noiseArg) throws Exception
    {
    	// If either value is null the result is -1000. Example: signal -50 and noise -90 give 40.
    	if ((signalArg!=null)&&(noiseArg!=null)) {
    	  int signal;
    	  int noise;
    	  try {
    	    signal =  Integer.parseInt(signalArg);
    	    noise = Integer.parseInt(noiseArg);
    	  } catch (NumberFormatException nfe) {
    	    return -1000;
    	  }
    	  // A reading of exactly 1 in either field counts as no reading. A non-numeric value
    	  // also counts as no reading.
    	  if( signal != 1 && noise != 1 )
    	    return signal-noise;
    	}
    	return -1000;
    }
}
