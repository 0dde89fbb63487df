/*
 * Struts action behind the notification-profile page, which lists, loads, creates and updates
 * profiles of four kinds (mail, play sound, run command, send trap) through NotificationDBHandler,
 * and can also delete an uploaded sound file. The constructor loads the alert categories from the
 * database once. Each call to execute reads "operation" and "profiletype", then prefills the form
 * for modify or add, or turns the form into a Properties map through the matching handle method
 * for save or update. The instance fields forwardPage and message are written and read within one
 * execute call, and execute is synchronized.
 */
package com.adventnet.wifi.webclient.admin.notifications;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.wifi.fault.server.NotificationDBHandler;
import com.adventnet.wifi.topo.server.util.WlanQueryUtil;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class UpdateProfilesAction extends Action {

	 /**
	  * Filled once by the constructor with each distinct CLASS value from AlertExpert, and set
	  * unchanged on every non-removal request as "alertCategories".
	  */
	 Vector alertCategories = new Vector();

	
	/**
	 * Reset to "configure" at the start of every execute call, and switched to "showList" after
	 * save or update or when the operation is showList.
	 */
	String forwardPage ="";
	/**
	 * Written by a handle method on save or update; execute reads it right after and uses it as
	 * the "success" attribute only when the handler reported true.
	 */
	String message="";
	 
  /**
   * Any query failure is rethrown as a RuntimeException, so the action is never built without its
   * category list; the finally block closes the result set before the statement either way.
   */
  public UpdateProfilesAction() {
	 
	  Statement sta = null;
	  ResultSet rs = null;
	  String alarmCategoryQuery = "select DISTINCT CLASS from AlertExpert";
	
	  try {
		  sta = NmsUtil.relapi.query(alarmCategoryQuery,true);
		  rs = sta.getResultSet();
		  while(rs.next()){
			  alertCategories.add(rs.getString(1));
		  }
		  
		  
	  }catch(Exception e) {
		  e.printStackTrace();
		  throw new RuntimeException(e);
	  }finally {
		  try {
			  if(rs != null) rs.close();
			  if(sta != null) sta.close();
		  }catch(Exception ex) {
			  ex.printStackTrace();
		  }
	  }
  }

  public synchronized ActionForward execute(ActionMapping mapping, ActionForm form,
                              HttpServletRequest request,
                               HttpServletResponse response)
      throws Exception {

    forwardPage ="configure";
    String profileName = "";
    Properties temp = null;
    DynaValidatorForm notifForm = (DynaValidatorForm) form;

    // Falls back to the request attribute, and concatenating with "" turns a missing attribute
    // into the text "null", so the later equalsIgnoreCase checks never run on a null operation.
    String operation = request.getParameter("operation");
    if (operation == null){
      operation = request.getAttribute("operation")+"";
    }


    String fileName =  request.getAttribute("Browse")+"";
    

    String action  = request.getParameter("removeSound");
    // Same fallback as for operation: a value missing from both places becomes "null", which does
    // not match "true".
    if (action == null)
    	action = request.getAttribute("removeSound")+"";
    // The removal branch returns early and skips all profile handling; setting profiletype to "2"
    // reopens the page on the play-sound form.
    if(action.equalsIgnoreCase("true"))// refresh & remove selected file
    {
       String audio = request.getParameter("audioFile");
        // An audioFile value of the text "null" means no file was picked, so nothing is deleted
        // but the sound list is still refreshed.
        if(!audio.equalsIgnoreCase("null")){
           // only the bare file name is used so the deletion stays inside the audio directory
           String audioDir = PureUtils.rootDir +File.separator+"audio" +File.separator+new File(audio).getName();
           File tempDir = new File(audioDir);
           if(tempDir.delete())
               request.setAttribute("upload","File: "+audio+"Successfully deleted");
           else
               request.setAttribute("upload","File: "+audio+" could not be deleted");
        }
	// Built after the delete, so a removed file no longer appears in the list.
	request.setAttribute("audioVect",getDefaultSoundFiles());
        notifForm.set("profiletype","2");
        notifForm.set("operation",notifForm.get("operation"));
	notifForm.set("profileName",notifForm.get("profileName"));
        return mapping.findForward(forwardPage);

    }
    // Every request that is not a removal gets the current sound files and the alert categories
    // for the page.
    request.setAttribute("audioVect",getDefaultSoundFiles());


    request.setAttribute("alertCategories",alertCategories);

    	// The request parameter wins over the form value; if neither is a number, parseInt throws
    	// NumberFormatException and the request ends with that exception.
    	String proftype = request.getParameter("profiletype");
    	if (proftype == null){
    	    proftype    =  notifForm.get("profiletype")+"";
    	 }
    	int profiletype =  Integer.parseInt(proftype);

    	profileName = notifForm.get("name")+"";
    	if(profileName.equals("")){
    	    profileName = request.getParameter("profileName");
    	}

    // Modify loads the saved properties of the named profile and copies them into the form fields
    // for its type; a type outside 1 to 4, or a profile that is not found, leaves those fields as
    // they are.
    if (operation.equalsIgnoreCase("modify") )
    {
        profileName = request.getParameter("profileName");
  	if (profileName != null && !profileName.equals(""))
	{
        	notifForm.set("name",profileName);
	}
    	// A type of 0 is not written back, so the form keeps its current profiletype.
    	if (profiletype != 0 )
    	{
    	    notifForm.set("profiletype","" + profiletype);
    	}

    	if (profiletype == 1) // Mail profile
    	{
    		temp  = NotificationDBHandler.getInstance().getMailProps(profileName);
                	if (temp != null)
                	{

                		notifForm.set("toAddress",temp.getProperty("mailTo"));
                    notifForm.set("fromAddress",temp.getProperty("mailFrom"));
                    notifForm.set("subject",temp.getProperty("subject"));
                    notifForm.set("message",temp.getProperty("message"));

                	}

    	}
    	else if (profiletype == 2) // Play sound profile
    	{
    		temp  = NotificationDBHandler.getInstance().getPlaySoundProps(profileName);
                	if (temp != null)
                	{

                    		notifForm.set("audioFile",temp.getProperty("audioFile"));

                	}

    	}
    	else if (profiletype == 3) // run command profile
    	{
    		temp  = NotificationDBHandler.getInstance().getRunCommandProps(profileName);
                	if (temp != null)
                	{

                         	notifForm.set("command",temp.getProperty("command"));

                	}
    	}

    	else if (profiletype == 4) // send trap profile
    	{
    		temp  = NotificationDBHandler.getInstance().getSendTrapProps(profileName);
                	if (temp != null)
                	{

                     		// The handler keeps varbinds as a Vector, while the form property
                     		// takes a String array; for example, three varbinds become a String[3]
                     		// in the same order.
                     		Vector tempVect  = (Vector)temp.get("varbinds");
                    		String[] varBind  = new String[tempVect.size()];

	                	tempVect.copyInto(varBind);
         	           	notifForm.set("specific",temp.getProperty("specific"));
         	           	notifForm.set("generic",temp.getProperty("generic"));
         	           	notifForm.set("trap_port",temp.getProperty("trap_port"));
         	           	notifForm.set("enterprise",temp.getProperty("enterprise"));
         	           	notifForm.set("community",temp.getProperty("community"));
         	           	notifForm.set("peername",temp.getProperty("peername"));
         	           	notifForm.set("varbinds",varBind);
                	}

    	}
    }
    else if (operation.equalsIgnoreCase("add"))
    {
    	// Add starts a mail profile from a template with $-placeholders for the message and
    	// subject, and clears the addresses and the name.
    	notifForm.set("message","$message for $category $displayName at:$strModTime");
       notifForm.set("subject","$message for $displayName");
       notifForm.set("toAddress","");
      notifForm.set("fromAddress","");
      notifForm.set("name","");
       
    }
    // Save and update share one path; only save checks for a duplicate name first, and the chosen
    // handle method decides the result.
    if (operation.equalsIgnoreCase("save") || operation.equalsIgnoreCase("update"))
    {
      boolean result =false;
      if(operation.equalsIgnoreCase("save")) {
    		// The check ignores case, so an existing "Alarm" blocks saving "alarm"; on a duplicate
    		// the request goes back to the configure page with nothing stored.
    		boolean profileExists = checkProfileAlreadyExists(profileName);
                if (profileExists) {// Profile name already exists
                	request.setAttribute("failure","Profile Name already exists");
		      return mapping.findForward(forwardPage);
                }
      }

    	if (profiletype == 1) // Mail profile
    	{
    	    // mail notifications need a configured mail server
    	    WlanQueryUtil wq = WlanQueryUtil.getInstance();
    	    // A null result means no mail server is configured; the page is shown again with
    	    // mailConfig "false" and the profile is not stored.
    	    Properties mprops = wq.getMailServerSettings();
    	    if(mprops == null)
    	    {
    	        request.setAttribute("mailConfig","false");
    	        notifForm.set("operation",operation);
    	     	return mapping.findForward(forwardPage);
    	    }
    	    else // else execute notification process
    	    {
                request.setAttribute("mailConfig","true");
    	   	    result = handleMail(operation,profileName, form,request);
    	    }

    	}
     	else if (profiletype == 2) // Play sound profile
        {
        	result = handlePlaySound(operation,profileName, form);
        }
    	else if (profiletype == 3) // run command profile
        {
        	result = handleRunCommand(operation,profileName, form);
        }

    	else if (profiletype == 4) // send trap profile
        {
    		result = handleSendTrap(operation,profileName, form);
        }

      // Both outcomes go to the list page; only the outcome attribute differs.
      if (result)
      {
        	forwardPage = "showList";
      	request.setAttribute("success",message);
      }
      else
      {
        	// The failure text says "added" for save and "updated" otherwise, and names the
        	// profile from the form's "name" field.
        	request.setAttribute("failure","Profile : "+ notifForm.get("name") +" could not be "+(operation.equalsIgnoreCase("save") ? "added" : "updated"));
        	forwardPage = "showList";
      }

    }

    if (operation.equalsIgnoreCase("showList"))
        forwardPage = "showList";
    // Reached by every path except the early returns, so the list page always gets a fresh profile
    // list and the profile type.
    request.setAttribute("profiles",NotificationDBHandler.getInstance().getAllProfiles());
    request.setAttribute("profiletype","" + profiletype);
    // The operation is stored back into the form so the next submit of the page carries it.
    notifForm.set("operation",operation);
    return mapping.findForward(forwardPage);
  }


  /* checkProfileAlreadyExists method checks the profile existence on DB based upon profile name
     return true if profile exists
     return false if the profile does not exist
  */
  boolean checkProfileAlreadyExists(String profileName) {
   boolean isExists = false;
   Statement sta = null;
	ResultSet rs = null;
	Vector profileNamesFromDB = new Vector();
	String existingProfileNamesQuery = "select PROFILE_NAME  from NotificationProfile";
   try {
	sta = NmsUtil.relapi.query(existingProfileNamesQuery,true);
	rs = sta.getResultSet();
	while(rs.next()){
		profileNamesFromDB.add(rs.getString(1));
	}
   }//end of try
   catch(Exception e) {
	e.printStackTrace();
   }//end of catch
   finally {
	try {
		if(rs != null) rs.close();
		if(sta != null) sta.close();
	} catch(Exception ex) {
		ex.printStackTrace();
	}
   }

   for(int i=0;i<profileNamesFromDB.size();i++) {
	if(profileName.equalsIgnoreCase((String)profileNamesFromDB.get(i))) {
		isExists = true;
		break;
	}
   }
   return isExists;
 }

  /**
   * Copies the mail fields from the form into Properties tagged with profiletype "1"; save adds
   * and update replaces, and any other operation returns false without touching message.
   */
  boolean handleMail(String operation, String profileName, ActionForm form, HttpServletRequest request)
  {
    boolean result  =false;
    DynaValidatorForm notifForm = (DynaValidatorForm) form;
    Properties mailProps = new Properties();
    mailProps.put("profileName",notifForm.get("name"));
    mailProps.put("profiletype","1");
    mailProps.put("mailFrom",notifForm.get("fromAddress"));
    mailProps.put("subject",notifForm.get("subject"));
    mailProps.put("message",notifForm.get("message"));
    mailProps.put("mailTo",notifForm.get("toAddress"));

    if (operation.equalsIgnoreCase("save"))
    {
    	result = NotificationDBHandler.getInstance().addThisProfile(mailProps);

	// The success text is set whatever the handler returned; execute only shows it when the result
	// is true.
	message = "Profile : "+ notifForm.get("name") +" successfully added";
    }
     else if(operation.equalsIgnoreCase("update"))
    {
    	result = NotificationDBHandler.getInstance().updateThisProfile(mailProps);
    	message = "Profile : "+ notifForm.get("name") +" successfully updated";
    }

    return result;


  }

  /**
   * Same save/update pattern as handleMail, tagged "2" and carrying only the chosen audio file
   * name.
   */
  boolean handlePlaySound(String operation, String profileName, ActionForm form)
  {
       boolean result  =false;
       DynaValidatorForm notifForm = (DynaValidatorForm) form;
       Properties soundProps = new Properties();
       soundProps.put("profileName",notifForm.get("name"));
       soundProps.put("audioFile",notifForm.get("audioFile"));
       soundProps.put("profiletype","2");

        if (operation.equalsIgnoreCase("save"))
        {
           	result = NotificationDBHandler.getInstance().addThisProfile(soundProps);

        	message = "Profile : "+ notifForm.get("name") +" successfully added";
          }
      else if(operation.equalsIgnoreCase("update"))
          {
         	result = NotificationDBHandler.getInstance().updateThisProfile(soundProps);
         	message = "Profile : "+ notifForm.get("name") +" successfully updated";
          }

       return result;


  }


  /**
   * Same save/update pattern, tagged "3" and carrying the command text from the form.
   */
  boolean handleRunCommand(String operation, String profileName, ActionForm form)
  {
      boolean result  =false;
      DynaValidatorForm notifForm = (DynaValidatorForm) form;
      Properties runCmdProps = new Properties();
      runCmdProps.put("profileName",notifForm.get("name"));
      runCmdProps.put("command",notifForm.get("command"));
      runCmdProps.put("profiletype","3");

       if (operation.equalsIgnoreCase("save"))
       {
      	result = NotificationDBHandler.getInstance().addThisProfile(runCmdProps);

     	message = "Profile : "+ notifForm.get("name") +" successfully added";
       }
       else if(operation.equalsIgnoreCase("update"))
       {
     	result = NotificationDBHandler.getInstance().updateThisProfile(runCmdProps);
     	message = "Profile : "+ notifForm.get("name") +" successfully updated";
       }

      return result;


  }


  /**
   * Same save/update pattern, tagged "4" with the trap target, identity and varbinds taken from
   * the form.
   */
  boolean handleSendTrap(String operation, String profileName, ActionForm form)
  {
         boolean result  =false;
         DynaValidatorForm notifForm = (DynaValidatorForm) form;
         Properties trapProps = new Properties();
        trapProps.put("profileName",notifForm.get("name"));
         trapProps.put("profiletype","4");
         trapProps.put("specific",notifForm.get("specific"));
         trapProps.put("trap_port",notifForm.get("trap_port"));
         trapProps.put("community",notifForm.get("community"));
         trapProps.put("generic",notifForm.get("generic"));
         trapProps.put("enterprise",notifForm.get("enterprise"));
         trapProps.put("peername",notifForm.get("peername"));
         // Stored as the form holds it, the array that the modify branch filled from the handler's
         // Vector.
         trapProps.put("varbinds",notifForm.get("varbinds"));

          if (operation.equalsIgnoreCase("save"))
          {
         	result = NotificationDBHandler.getInstance().addThisProfile(trapProps);

          	message = "Profile : "+ notifForm.get("name") +" successfully added";
         }
          else if(operation.equalsIgnoreCase("update"))
          {
          	result = NotificationDBHandler.getInstance().updateThisProfile(trapProps);
          	message = "Profile : "+ notifForm.get("name") +" successfully updated";
          }


         return result;


  }


   /**
    * Lists every entry name in rootDir/audio, subdirectories included; File.list returns null when
    * the directory is missing or cannot be read, and then the method returns an empty Vector.
    */
   private Vector getDefaultSoundFiles()
    {
            Vector audioFiles = new Vector();

            String audio_dir = PureUtils.rootDir+ File.separator+"audio"+File.separator;
	    File audioDir = new File(audio_dir);

	    String[] filenames= audioDir.list();
	    if(filenames == null)
	    {
	    	return audioFiles;
	    }
	    for(int i=0;i<filenames.length;i++)
	    {
	    	audioFiles.add(filenames[i]);
	    }
	    return audioFiles;

     }

    private String getAudioFileName(String command)
    {
    	int indx = command.indexOf("audio")+6;
    	int len = command.length();
        String audioFile = command.substring(indx,len);
        return audioFile;
    }

    private String getCommandArg(String audioFile)
    {
    	String cmd = "./jre/bin/java -classpath ./classes/OpManagerServerClasses.jar com.adventnet.me.opmanager.server.alert.AudioNotifier ./audio/"+audioFile;
    	return cmd;
    }




}
