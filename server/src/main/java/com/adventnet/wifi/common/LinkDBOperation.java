package com.adventnet.wifi.common;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * LinkDBOperation
 * <p>
 * This class provides CRUD(Create, Read, Update, Delete) related operations for a user links.
 * </p>
 * <hr>
 *
 */
 public class LinkDBOperation
{
    /**
     * Created on the first getInstance() call and reused afterwards; the constructor runs
     * getMaxID() against the database.
     */
    private static LinkDBOperation dbOper = null; 
    /**
     * Last RECORDID handed out, shared by all instances. It is seeded from max(RECORDID) and only
     * advanced under the class lock in addLink. For example, with a stored maximum of 41 the next
     * insert uses 42.
     */
    private static int id=0;
    private static final String TABLENAME = "FavouriteLinks";
    private static final boolean DEBUG = true;
    
    /**
     * No column list is given, so the four parameters must follow the table's column order:
     * RECORDID, USERNAME, LINKNAME, LINKURL. addLink binds them in that order.
     */
    static String insQuery = "insert into "+TABLENAME+" values (?,?,?,?)";
    /**
     * Each query is registered once at class load. Methods fetch the statement by this ID and hand
     * it back in their finally block.
     */
    static int psIdForInsertLink = NmsUtil.relapi.getPreparedStatementID(insQuery);

    static String delQuery = "delete from "+TABLENAME+" where USERNAME=? and LINKNAME=?";
    static int psIdForDeleteLink = NmsUtil.relapi.getPreparedStatementID(delQuery);

    /**
     * RECORDID only grows, so ordering by it returns links in the order they were added.
     */
    static String getsQuery = "select LINKNAME, LINKURL from " + TABLENAME + " where USERNAME=? ORDER BY RECORDID";
    static int psIdForGetLinks = NmsUtil.relapi.getPreparedStatementID(getsQuery);

    static String chkQuery = "select LINKNAME from " + TABLENAME + " where USERNAME=? and LINKNAME=? ORDER BY RECORDID";
    static int psIdForCheckLink = NmsUtil.relapi.getPreparedStatementID(chkQuery);
    
    /**
     * On an empty table max() yields SQL NULL, which getInt reads as 0, so the first link gets
     * RECORDID 1.
     */
    static String prepareSqlStringForGetID = "select max(RECORDID) from "+TABLENAME;
    static int psIDForGetID = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetID);
    
    static String getQuickLinkCount = "select count(*) from "+TABLENAME+" where USERNAME=?";
    static int psIdForQuickLinkCount = NmsUtil.relapi.getPreparedStatementID(getQuickLinkCount);
    
    public static synchronized LinkDBOperation getInstance()
    {
        if(dbOper == null)
        {
            dbOper = new LinkDBOperation();
        }
        return dbOper;
    }
    /**
     * Each construction reloads the shared counter from the table's current maximum.
     */
    public LinkDBOperation()
    {
        id = getMaxID(); // Max Record ID in the FavouriteLinks table
    }

     /**
     * <p>
     *  The function addLink() adds a link for the specified User.
     * 
     * @param userName - user name
     * @param linkName - Link Name
     * @param linkUrl - Link Url
     * @return true - if the link is added SUCCESSFULLY
     * @return false - if the link is NOT added SUCCESSFULLY
     * <br>
     * Sample Usage String <br>
     * <p style="margin-left: 0.5in">
     * LinkDBOperation dbOp = LinkDBOperation.getInstance() ; <br>
     * boolean success = dbOp.addLink("admin","linkName1","linkUrl1"); <br>
     * </p><br>
     */
    public boolean addLink(String userName,String linkName,String linkUrl)
    {
        boolean ret = false;
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIdForInsertLink);
        PreparedStatement ps = psw.getPreparedStatement();
        if(ps != null)
        {
            int uniqueID = 0;
            // Taking and advancing the shared counter under the class lock gives concurrent
            // callers distinct RECORDIDs. The number is used up even if the insert then fails,
            // which leaves a gap in the sequence.
            synchronized(LinkDBOperation.class)
            {
                id++;
                uniqueID = id;
            }
            try
            {
                ps.setInt(1,uniqueID);
                ps.setString(2,userName);
                ps.setString(3,linkName);
                ps.setString(4,linkUrl);
                int result = ps.executeUpdate();
                // Success means exactly one row was inserted. A SQL error is printed and reported
                // as false.
                if(result == 1)
                {
                    ret = true;
                }
            }
            catch(Exception sqle)
            {
                System.err.println("Exception while adding the link "+sqle);
                sqle.printStackTrace();
            }
            finally
            {
                NmsUtil.relapi.returnPreparedStatement(psw);
            }
        }
        return ret;
    }
    
     /**
     * <p>
     * The function getQuickLinkCount() will returns the count of link for the specified user.

     * @param username user name
     * @return count of the link .
     *
     */
    public int getQuickLinkCount(String username)
    {
    	ResultSet rs=null;
    	int count=0;
    	 PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIdForQuickLinkCount);
         PreparedStatement ps = psw.getPreparedStatement();
         if(ps != null)
         {
             try
             {
                 ps.setString(1,username);
                 rs = ps.executeQuery();
                 // count(*) yields a single row, so this loop runs once.
                 while(rs.next())
                 {
                	 count = rs.getInt(1);
                 }
             }
             catch(Exception sqle)
             {
                 System.err.println("Exception while getting the link "+sqle);
                 sqle.printStackTrace();
             }
             finally
             {
                 try
                 {
                     if(rs!=null)
                     {
                         rs.close();
                     }
                 }
                 catch(Exception sqlException)
                 {
                     sqlException.printStackTrace();
                 }
                 NmsUtil.relapi.returnPreparedStatement(psw);
             }
         }
    	
    	return count;
    }
     /**
     * <p>
     * The function getLinks() will returns the list of hashmap for the specified user.
     * It will get all the Link-Name and Link-Url from the FavouriteLinks table  
     * for the specified UserName. Also It will push the HashMap objects containing Link-Name and Link-url
     * into the list and it will return the list of HashMap 

     * @param userName user name
     * @return list of hashmap containing the link details for the specifed user.
     *
     */ 
    public ArrayList getLinks(String userName)
    {
        ArrayList linkMapVec=new ArrayList();
        ResultSet rs = null;
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIdForGetLinks);
        PreparedStatement ps = psw.getPreparedStatement();
        if(ps != null)
        {
            try
            {
                ps.setString(1,userName);
                rs = ps.executeQuery();
                while(rs.next())
                {
                    HashMap linkMap=new HashMap();
                    linkMap.put("linkName",rs.getString(1));
                    
                    // LINKURL is read as a Blob, and only its first line is kept. An empty Blob
                    // gives readLine() null, which is stored as the URL.
                    java.sql.Blob bb = rs.getBlob(2);
                    String line = null;
                    if(bb != null)
                    {
                        BufferedReader reader = new BufferedReader( new InputStreamReader(bb.getBinaryStream()));
                        line = reader.readLine();
                    }
                    
                    linkMap.put("linkUrl",line);
                    linkMapVec.add(linkMap);
                  
                }
            }
            catch(Exception sqle)
            {
                System.err.println("Exception while getting the link "+sqle);
                sqle.printStackTrace();
            }
            finally
            {
                try
                {
                    if(rs!=null)
                    {
                        rs.close();
                    }
                }
                catch(Exception sqlException)
                {
                    sqlException.printStackTrace();
                }
                NmsUtil.relapi.returnPreparedStatement(psw);
            }
        }
        return linkMapVec;
    }

     /**
     * <p>
     * The function deleteMultipleLinks() deletes all the entries in the FavouriteLinks
     * for all the linkName listed in the String Array <tt>linkName</tt> for
     * the specified UserName.
     * It will delete the records in the FavouriteLinks table for the specified UserName and
     * LinkNames.

     * @param userName user name
     * @param linkName Array of Link names to be deleted
     * @return true - if deletes all the entries from the table.
     * @return false - if cannot be deleted from the table
     * <br>
     * Sample Usage String <br>
     * <p style="margin-left: 0.5in">
     * String userName = "admin" ; <br>
     * String[] linkNames = {"linkName1","linkName2"};<br>
     * LinkDBOperation dbOp = LinkDBOperation.getInstance(); <br>
     * boolean success = dbOp.deleteMultipleLinks(userName, linkNames);<br>
     * </p><br>
     */
    public boolean deleteMultipleLinks(String userName,String[] linkNames)
    {
        boolean ret = true;
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIdForDeleteLink);
        PreparedStatement ps = psw.getPreparedStatement();
        if(ps != null)
        {
            try
            {
                for(int i=0;i<linkNames.length;i++)
                {
                    // Both parameters are rebound on every pass because the same statement is
                    // executed once per name.
                    ps.setString(1,userName);
                    ps.setString(2,linkNames[i]);
                    int result = ps.executeUpdate();
                    if(result == 0)
                    {
                        ret = false;
                    }
                }
            }
            catch(Exception sqle)
            {
                ret = false;
                System.err.println("Exception while deleting multiple links : "+sqle);
                sqle.printStackTrace();
            }
            finally
            {
                NmsUtil.relapi.returnPreparedStatement(psw);
            }
        }
        return ret;
    }

     /**
     * <p>
     * The function deleteLink() deletes the entry in the FavouriteLinks
     * for the specified linkName for the specified UserName.
     * It will delete the record in the FavouriteLinks table for the specified UserName and
     * LinkName.


     * @param userName user name
     * @param linkName Link Name to be deleted
     * @return true - if deletes all the entries from the table.
     * @return false - if cannot be deleted from the table
     * <br>
     * Sample Usage String <br>
     * <p style="margin-left: 0.5in">
     * String userName = "admin" ; <br>
     * String linkName = "linkName1" ; <br>
     * LinkDBOperation dbOp = LinkDBOperation.getInstance() ; <br>
     * boolean success = dbOp.deleteLink(userName,linkName); ; <br>
     * </p><br>
     */
    public boolean deleteLink(String userName,String linkName)
    {
        boolean ret = false;
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIdForDeleteLink);
        PreparedStatement ps = psw.getPreparedStatement();
        if(ps != null)
        {
            try
            {
                ps.setString(1,userName);
                ps.setString(2,linkName);
                int result = ps.executeUpdate();
                // True only when exactly one row was removed. Duplicate names for the same user
                // delete every match yet still return false.
                if(result == 1)
                {
                    ret = true;
                }
            }
            catch(Exception sqle)
            {
                System.err.println("Exception while deleting the link "+sqle);
                sqle.printStackTrace();
            }
            finally
            {
                NmsUtil.relapi.returnPreparedStatement(psw);
            }
        }
        return ret;


    }

     /**
     * <p>
     * The function checkIfLinkExistForUser() checks whether a link exists in the FavouriteLinks  for
     * the specified LinkName and User.
     * It will get the records in the FavouriteLinks table for the specified LinkName and
     * UserName. It will return true if records returns, else, it will return false.


     * @param userName user name
     * @param linkName Link name 
     * @return true - if link does exist
     * @return false - link does not exist
     * <br>
     * Sample Usage String <br>
     * <p style="margin-left: 0.5in">
     * String userName = "admin" ; <br>
     * String linkName = "linkName1" ; <br>
     * LinkDBOperation dbOp = LinkDBOperation.getInstance(); <br>
     * boolean success = dbOp.checkIfLinkExistForUser(userName,linkName); <br>
     * A return value true indicates that the linl  exists for the user.
     * </p><br>
     */
    public boolean checkIfLinkExistForUser(String userName,String linkName)
    {
        boolean ret = false;
        ResultSet rs = null;
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIdForCheckLink);
        PreparedStatement ps = psw.getPreparedStatement();
        if(ps != null)
        {
            try
            {
                ps.setString(1,userName);
                ps.setString(2,linkName);
                rs = ps.executeQuery();
                // One matching row is enough; duplicates do not change the result.
                if(rs.next())
                {
                    ret = true;
                }
            }
            catch(Exception sqle)
            {
                System.err.println("Exception while doing checkIfLinkExistForUser :: "+sqle);
                sqle.printStackTrace();
            }
            finally
            {
                try
                {
                    if(rs!=null)
                    {
                        rs.close();
                    }
                }
                catch(Exception sqlException)
                {
                    sqlException.printStackTrace();
                }
                NmsUtil.relapi.returnPreparedStatement(psw);
            }
        }

        return ret;
    }
     /**
     * <p>
     * This function finds out the largest record id in the FavouriteLinks table.
     *
     * @return int returns the largest record id in the table.
     *
     */
   private int getMaxID(){
        int id = 0;
        ResultSet rs = null;
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetID);
        PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
        if (preparedStatementForGet!=null){
            try {
                // The query takes no parameters, so none are bound before running it.
                rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
                if(rs.next())
                {
                    int value = rs.getInt(1);
                    boolean isNull = rs.wasNull();
                    if(isNull){
                        id = 0;
                    }else{
                        id = value;
                    }
                }

            }
            catch (Exception sqle) {
                System.err.println("Exception getting Max ID "+sqle);
                sqle.printStackTrace();
            }
            finally {
                try{
                    if(rs!=null){
                        rs.close();
                    }
                }catch(Exception sqlException){
                    sqlException.printStackTrace();
                }
                NmsUtil.relapi.returnPreparedStatement(ps);
            }
        }
        System.out.println("quickLink id==="+id);
        return id;
    }
   
    /**
     * Each link from conf/FavLinks.xml is added for the given user. The USER attribute in the file
     * is not consulted. A failed insert is logged and the loop moves on to the next link.
     */
    public void addQuickLinksForUser(String username)
  	  {
         ArrayList list = parseXML();
          Iterator iter = list.iterator();
          while( iter.hasNext() )
          {
              Properties linkProp = (Properties) iter.next();
              String linkName = linkProp.getProperty("LINKNAME");
              // Stays null when the LINK element had no CDATA URL, and is then passed to addLink
              // as is.
              String linkUrl = linkProp.getProperty("LINKURL"); 
              boolean added = addLink(username,linkName,linkUrl);
              if( ! added )
              {
                  printDebug( " Default Favourite Link Not Added :: "+linkName);
              }
              
          }
  		  
  	  }
   
    private void printDebug(String msg)
      {
        // DEBUG is a compile-time true constant, so these messages are always printed.
        if(DEBUG)
        {
          System.out.println(" FavouriteLinkAction : "+msg);
        }
      }
   
   private static final String LINK = "LINK";
    private static final String FILENAME = "./conf/FavLinks.xml";
    /**
     * Returns one Properties object per usable LINK element, holding LINKNAME, USER and, when
     * present, LINKURL. Gives an empty list when the file is missing or cannot be parsed.
     */
    private ArrayList parseXML()
    {
        ArrayList listLinks = new ArrayList();
        
        try
        {
            DocumentBuilderFactory dBuildFac = DocumentBuilderFactory.newInstance();
            // External entity loading is turned off so that parsing the file does not resolve
            // entities that point outside it.
            dBuildFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dBuildFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dBuildFac.setExpandEntityReferences(false);
            DocumentBuilder dBuild = dBuildFac.newDocumentBuilder();
            
            Node rootNode = null;
            
            NodeList linkList = null;
            int totLinks = 0;
            Element linkElem = null;
            try {
                // The path is relative, so it resolves against the server's working directory.
                Document doc = dBuild.parse(new File(FILENAME));
                rootNode = doc.getDocumentElement();
                linkList = ((Element)rootNode).getElementsByTagName(LINK);
                totLinks = linkList.getLength();
                for(int i = 0 ;i<totLinks;i++)
                {
                    linkElem = (Element)linkList.item(i);
                    try
                    {
                        // LINK elements with no attributes are skipped without a warning.
                        if(linkElem.hasAttributes()) {
                            
                            Properties linkProp = new Properties();
                            linkProp.setProperty("LINKNAME",linkElem.getAttribute("LINKNAME"));
                            linkProp.setProperty("USER",linkElem.getAttribute("USER"));
                            // Only the first LINKURL child is used. If it is absent, item(0) is
                            // null and the resulting exception skips this link through the catch
                            // below.
                            NodeList url = linkElem.getElementsByTagName("LINKURL").item(0).getChildNodes();
                            for(int j=0; j<url.getLength(); j++){
                                Node urlLinkNode = url.item(j);
                                // Only CDATA content becomes the URL; plain text children are
                                // ignored. With several CDATA sections the last one wins, trimmed
                                // of surrounding whitespace.
                                if ( urlLinkNode.getNodeType() == Node.CDATA_SECTION_NODE )
                                {
                                    linkProp.setProperty("LINKURL",urlLinkNode.getNodeValue().trim());
                                }
                            }
                            listLinks.add(linkProp);
                        }
                    }
                    catch(Exception eee)
                    {
                        System.err.println(" Warning !!! Error While adding Links :: "+linkElem);
                        eee.printStackTrace();
                    }
                }                
            }catch(FileNotFoundException fe)
            {
                System.err.println(" Warning !!! Default Favourite XML file not found .");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return listLinks;
    }
    
    
}
