/*
 * Struts action for managing device custom fields: after checking that the session user may
 * configure them, it dispatches on the "operation" request parameter to add a field, delete one,
 * list them, or prepare the add form. Add and delete pack the request values into Properties for
 * DeviceCustomFieldsUtil and split its "result:message" reply. The message is then stored under a
 * request attribute named by the result. Deleting also removes rows that reference the field from
 * CriteriaExpression and CustomViewColumns, then rebuilds every user's AccessPoint, WirelessRouter
 * and User custom views from the columns that remain.
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.topology.server.InventoryCVHandler;
import com.adventnet.wifi.utils.server.CFFieldTypeScanner;
import com.adventnet.wifi.utils.server.DeviceCustomFieldsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeviceCustomFieldsAction extends Action{

        public ActionForward execute(ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response)
                                throws Exception{

		//Authorization
		String userName = (String)request.getSession().getAttribute("userName");
		// The permission check comes before the operation is read, so an unauthorized user is sent
		// to authError whatever operation was asked for.
		if(!(GenericUtility.isAuthorized(userName, "Configure AddnlFields"))){
			ActionErrors errors = new ActionErrors();
            errors.add("authError",new ActionError("User not authorized to perform this operation"));
            saveErrors(request, errors);
            return mapping.findForward("authError");
		}

		String operation = request.getParameter("operation");
		String message = "";
		if(operation == null){
			System.err.println("DeviceCustomFieldsAction:: Error Page, Since the operation in the request is null");
			message = " Could not able to fetch the operation to be perform ";
			request.setAttribute("message", message);
			return mapping.findForward("onerror");
		}
		// Matching trims the value and ignores case, so " Delete " selects deleteOperation; any
		// other value reaches the final else and the error page.
		if(operation.trim().equalsIgnoreCase("add"))
			return addOperation(request, mapping);
		if(operation.trim().equalsIgnoreCase("delete"))
			return deleteOperation(request, mapping);
		if(operation.trim().equalsIgnoreCase("show"))
			return showOperation(request, mapping);
		if(operation.trim().equalsIgnoreCase("addNewField"))
			return addNewFieldOperation(request, mapping);
		else{
			message = " Could not get the value";
			request.setAttribute("message", message);
			return mapping.findForward("onerror");
		}
	}

	//  To add a new custom field by calling a method of another class
	public ActionForward addOperation(HttpServletRequest request, ActionMapping mapping){
		//fetch the parameters from the jsp page and call the respective classes
		String fieldName = request.getParameter("fieldname");
		String fieldType = request.getParameter("fieldtype");
		String fieldSize = request.getParameter("fieldlength");
		String message = "";
		String result = "success";
		// A missing or empty length falls back to the default size for the chosen type.
		if(fieldSize == null || fieldSize.equals("")){
			fieldSize = getFieldSize(fieldType);
		}
		String description = "";
		if(request.getParameter("description") != null){
			description = request.getParameter("description");
		}
		Properties addCFProps = new Properties();
		addCFProps.setProperty("fieldname", fieldName);
		addCFProps.setProperty("fieldtype", fieldType);
		addCFProps.setProperty("fieldlength", fieldSize);
		addCFProps.setProperty("description", description);
		// The reply is expected as "result:message"; a null reply is treated as failure.
		String getresult = DeviceCustomFieldsUtil.getInstance().addCustomFieldOperation(addCFProps);
		if(getresult == null){
			result = "failure";
			message = "Error. Can not able to add new Field";
			request.setAttribute(result, message);
			return mapping.findForward("addDeviceCustomFields");
		}
		// Only the first colon splits the reply, so "success:Field added" sets attribute "success"
		// to "Field added" and any later colons stay in the message; only "success" leaves the add
		// page.
		result = getresult.substring(0, getresult.indexOf(":"));
		message = getresult.substring(getresult.indexOf(":")+1, getresult.length());
		request.setAttribute(result, message);
		if(result.equals("success"))
			return mapping.findForward("success");
		else
			return mapping.findForward("addDeviceCustomFields");
	}

	// To get the size of the corresponding field type
	public String getFieldSize(String fieldType){
		// The type lookup ignores case and yields an empty string when no type matches; if several
		// keys match, the last one enumerated wins.
		String fieldSize = "";
		Hashtable dataTypeSize = CFFieldTypeScanner.getInstance().getDefaultSizeHash();
		for(Enumeration enu = dataTypeSize.keys(); enu.hasMoreElements();){
			String key = (String)enu.nextElement();
			if(key.equalsIgnoreCase(fieldType))
				fieldSize = dataTypeSize.get(key).toString();
		}
		return fieldSize;
	}

	//To get the custom field properties and delete the field
	public ActionForward deleteOperation(HttpServletRequest request, ActionMapping mapping){
		String id = request.getParameter("fieldid");
		String message = "";
		String result = "success";
		String fieldName = request.getParameter("fieldname");
		// Without an id nothing is deleted and a failure message is shown.
		if(id != null) {
			Properties cfProps = new Properties();
			cfProps.setProperty("fieldname", fieldName);
			cfProps.setProperty("id", id);
			String getresult = DeviceCustomFieldsUtil.getInstance().deleteCustomFieldOperation(cfProps);
			result = getresult.substring(0, getresult.indexOf(":"));
			message = getresult.substring(getresult.indexOf(":")+1, getresult.length());
			// Usage cleanup runs after the delete call, whatever result that call reported.
			deleteUsageOfCustomField(fieldName,id);
		}
		else{
			System.err.println("DeviceCustomFieldsAction :: the error in deleting Field since the id is null");
			message = "Can not able to Delete the Field ";
			result = "failure";
		}
		request.setAttribute(result, message);
		// Delete finishes through showOperation, so the list page shows the remaining fields
		// together with the result message.
		return showOperation(request, mapping);
	}

	//to delete the usage of the custom field in other tables
	public void deleteUsageOfCustomField(String fieldName, String id){

		RelationalAPI relationalapi = NmsUtil.relapi;

		// Each cleanup step has its own try block, so a failure in one table does not stop the
		// cleanup of the others.
		try{ // To delete the custom field usage in the table CriteriaExpression
			String query = "delete from CriteriaExpression where  COLUMN_NAME like ?";
			int queryid = relationalapi.getPreparedStatementID(query);
			PreparedStatement preparedstatement = relationalapi.fetchPreparedStatement(queryid).getPreparedStatement();
			if(preparedstatement != null) {
				// Criteria rows store the field name, so they are matched by the name rather than
				// by the id.
				preparedstatement.setString(1, fieldName);
				relationalapi.executeUpdate(preparedstatement);
			}
		}
		catch(Exception exception){
			exception.printStackTrace();
		}

		// Custom view columns name a custom field "CF" followed by its id, for example id 7 gives
		// "CF7".
		String colName = "CF"+id;
		try{ // To delete the custom field usage in the table CustomViewColumns
			String query = "delete from CustomViewColumns where  COLUMNNAME like ?";
			int queryid = relationalapi.getPreparedStatementID(query);
			PreparedStatement preparedstatement = relationalapi.fetchPreparedStatement(queryid).getPreparedStatement();
			if(preparedstatement != null) {
				preparedstatement.setString(1, colName);
				relationalapi.executeUpdate(preparedstatement);
			}
		}
		catch(Exception exception){
			exception.printStackTrace();
		}

		ResultSet rs = null;
		Statement statement = null;
		// Views are rebuilt for every user listed in UserPasswordTable, because any user may have
		// had the deleted column in a view.
		String queryforUsers = "select USERNAME from UserPasswordTable";
		try{
			statement = NmsUtil.relapi.query(queryforUsers, true);
			rs = statement.getResultSet();
			if(rs != null){
				while(rs.next()){
					String userName = rs.getString("USERNAME");
					updateInventoryTableColumnsOnDeletion(userName);
				}
			}
		}
		catch(Exception exception){
			exception.printStackTrace();
		}
		finally{
			GenUtil.close(rs); GenUtil.close(statement);
		}
	}

	/**
	 * Rebuilds one user's three inventory views from the column rows still stored for that user.
	 */
	private void updateInventoryTableColumnsOnDeletion(String userName){
		// quotes are doubled so the user name stays a literal inside the queries
		String safeUserName = (userName == null) ? null : userName.replace("'", "''");
		// Ordering by COLUMNINDEX makes the rebuilt views keep the user's column order.
		String queryAPColumns = "select COLUMNNAME,DISPLAYNAME,WIDTH from CustomViewColumns where VIEWID like 'AccessPoint' and USERNAME = '"+safeUserName+"' order by COLUMNINDEX";
		String queryWRColumns = "select COLUMNNAME,DISPLAYNAME,WIDTH from CustomViewColumns where VIEWID like 'WirelessRouter' and USERNAME = '"+safeUserName+"' order by COLUMNINDEX";
		String queryMUColumns = "select COLUMNNAME,DISPLAYNAME,WIDTH from CustomViewColumns where VIEWID like 'User' and USERNAME = '"+safeUserName+"' order by COLUMNINDEX";
		TableColumn[] apTableColumns = getCustomViewColumnData(queryAPColumns);
		TableColumn[] wrTableColumns = getCustomViewColumnData(queryWRColumns);
		TableColumn[] muTableColumns = getCustomViewColumnData(queryMUColumns);

		// AccessPoint and WirelessRouter views both go through the access point updater, told
		// apart by the view name; the User view goes through the mobile unit updater.
		InventoryCVHandler.getInstance().updateAccessPointCustomViews(userName,"AccessPoint",apTableColumns);
		InventoryCVHandler.getInstance().updateAccessPointCustomViews(userName,"WirelessRouter",wrTableColumns);
		InventoryCVHandler.getInstance().updateMobileUnitCustomViews(userName,muTableColumns);
	}

	/**
	 * Turns each column row into a TableColumn of name, display name and width; if the query
	 * fails, the array holds only the rows read before the failure and may be empty.
	 */
	private TableColumn[] getCustomViewColumnData(String query){
		Vector v = new Vector();
		ResultSet rs = null;
        Statement statement = null;
		try{
			statement = NmsUtil.relapi.query(query, true);
			rs = statement.getResultSet();
			if(rs != null){
				while(rs.next()){
					String col = rs.getString("COLUMNNAME");
					String disp = rs.getString("DISPLAYNAME");
					int width = rs.getInt("WIDTH");
					TableColumn tablecolumn = new TableColumn(col, disp, width);
					v.add(tablecolumn);
				}
			}
		}catch(Exception e){
		}
		finally{
			GenUtil.close(rs); GenUtil.close(statement);
		}
		// The typed array sized to the vector lets toArray fill it and return TableColumn[] rather
		// than Object[].
		TableColumn[] tableColumnArray = new TableColumn[v.size()];
		tableColumnArray = (TableColumn[]) v.toArray(tableColumnArray);
		return tableColumnArray;
	}

	// To show the available custom fields
	public ActionForward showOperation(HttpServletRequest request, ActionMapping mapping){

		// A null list is the only case sent to the error page; an empty list still renders the
		// field page.
		Vector details =  DeviceCustomFieldsUtil.getInstance().getMetaDataToDisplay();
		if(details != null){
			request.setAttribute("details", details);
			return mapping.findForward("deviceCustomFields");
		}
		request.setAttribute("message", "Unable to load the page");
		return mapping.findForward("onerror");
	}

	// To add or show the information for adding a new custom field
	public ActionForward addNewFieldOperation(HttpServletRequest request, ActionMapping mapping){
		// The add form needs all three values: which types allow an editable size, the default
		// sizes, and the field names still available. If any of them is null, the error page is
		// shown instead.
		Hashtable disableFieldHash = CFFieldTypeScanner.getInstance().getDefaultSizeEditableHash();
		Hashtable fieldSizeHash = CFFieldTypeScanner.getInstance().getDefaultSizeHash();
		Vector availableFieldName =  DeviceCustomFieldsUtil.getInstance().getAvailableNames();
		if(disableFieldHash != null && fieldSizeHash != null && availableFieldName != null){
			request.setAttribute("disableField", disableFieldHash);
			request.setAttribute("fieldSize", fieldSizeHash);
			request.setAttribute("availablefield", availableFieldName);
			return mapping.findForward("addnewfield");
		}
		request.setAttribute("message", "Unable to load the page");
		return mapping.findForward("onerror");
	}

	/**
	 * Returns one more than the largest CFID, so a maximum of 12 gives 13. An empty table gives
	 * MAX as SQL NULL, which getInt reads as 0, so the result is 1. A query error or a missing row
	 * returns 0.
	 */
	private int getNextCFID() {
        ResultSet rs = null;
        Statement st = null;
        String basicQuery = "select MAX(CFID) from CFMetaData";
        try  {
            st = NmsUtil.relapi.query(basicQuery, true);
            rs = st.getResultSet();
            if(rs != null) {
                if(rs.next()) {
                    int Cmd = rs.getInt(1);
                    return (Cmd + 1);
                }
            }
        }
        catch(Exception e) {
            System.err.println("DeviceCustomFieldsAction:: Error in getting new key CFID");
            e.printStackTrace();
        }
        finally{
            GenUtil.close(rs);GenUtil.close(st);
        }
        return 0;
    }
}
