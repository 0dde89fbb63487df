/*
 * Renders an HTML table from a database query inside a JSP page. Nested column tags register their
 * settings maps through addColumnTag while the body runs: check columns become a leading checkbox
 * cell in each row, and the rest become data cells. doEndTag writes a header row, then runs either
 * the query attribute or a select built from the column names, table name and criteria. It writes
 * one row per result row, with alternating odd and even row classes. The column lists and the
 * decorator cache belong to the tag instance and are cleared at doStartTag and at release, so each
 * use starts empty.
 */
package com.adventnet.wifi.webclient.tags;

import com.adventnet.nms.util.NmsUtil;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class ShowTableTag extends BaseColumnTag
{
    /**
     * Maps of the columns that are not check columns, in the order their tags registered; they set
     * the header cells, the selected columns and the data cells.
     */
    private List<HashMap> columnTagList = new ArrayList<HashMap>(10);
    /**
     * Maps of the check columns; their cells always come before the data cells in each row.
     */
    private List<HashMap> checkTagList = new ArrayList<HashMap>(10);
    /**
     * Used only for Timestamp values; KK is the 0-11 hour with an AM/PM marker, so hour 13 prints
     * as 01 PM.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy KK:mm:ss aaa");

    /**
     * Appended verbatim after the table name when the query is built, so it must carry its own
     * keywords, such as where.
     */
    public void setCriteria(String criteria)
    {
        put("criteria", criteria);
    }

    /**
     * A complete SQL statement; when set, it is run instead of the built select.
     */
    public void setQuery(String query)
    {
        put("query", query);
    }

    public void setTableName(String tableName)
    {
        put("tableName", tableName);
    }

    /**
     * The TagType entry, compared ignoring case, decides whether the map goes to the checkbox list
     * or to the data column list.
     */
    public void addColumnTag(BaseColumnTag sct)
    {
        HashMap map = sct.getMap();
        String tagType = (String)map.get("TagType");
        if(tagType != null && "CheckColumn".equalsIgnoreCase(tagType)) {
            checkTagList.add(map);
        } else{
            columnTagList.add(map);
        }
    }

    public int doStartTag() throws JspException
    {
        // Clears what a previous use of this instance registered, so the nested tags can register
        // again.
        clearData();
        // The body is evaluated so that the nested column tags can call addColumnTag before
        // doEndTag builds the table.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        JspWriter writer = null;
        Statement sta = null;
        ResultSet rs = null;
        boolean tableTagsAdded = false;
        try
        {
            writer = pageContext.getOut();
            writer.println("<table  class=\"tableBorder\" border=\"0\" cellspacing=\"0\" width=\"100%\">");
            // Set right after the opening tag is written, so a later failure still closes the
            // table.
            tableTagsAdded = true;
            writer.println("<tr>");

            // Check columns get empty header cells.
            for(int i=0; i < checkTagList.size(); i++)
            {
                HashMap map = checkTagList.get(i);
                String name = (String)map.get("name");
                writer.println("<td class=\"boldText\" align=\"center\">");
                writer.println("</td>");
            }

            for(int i=0; i < columnTagList.size(); i++)
            {
                HashMap map = columnTagList.get(i);
                String displayName = (String)map.get("displayName");
                writer.println("<td class=\"boldText\" align=\"center\">");
                writer.println(displayName);
                writer.println("</td>");
            }
            writer.println("</tr>");
            writer.println("<tr><td height=\"20\"/><tr>");
            // The explicit query wins; a select is built from the column tags only when no query
            // is set.
            String sqlQuery = (String)get("query");
            if(sqlQuery == null) {
                sqlQuery = formSQLQuery();
            }
            sta = NmsUtil.relapi.query(sqlQuery, true);
            rs = sta.getResultSet();
            // Starts at 1, so the first row gets tableOddRow and the second tableEvenRow; it also
            // numbers the checkbox names.
            int rowCount = 1;
            boolean rowsPresent = false;
            while(rs.next()) {
                rowsPresent = true;
                String rowType = "tableOddRow";
                if(rowCount%2 ==0) {
                    rowType = "tableEvenRow";
                }

                writer.println("<tr class=\"" + rowType + "\">");

                for(int i=0; i < checkTagList.size(); i++)
                {
                    HashMap map = checkTagList.get(i);
                    // The row number is appended to the name, e.g. sel gives sel1, sel2 and so on,
                    // so each row's box has its own name.
                    String name = (String)map.get("name") + "" + rowCount;
                    List linkList = (List)map.get("LinkTagList");
                    StringBuffer sb =new StringBuffer(100);
                    // Without names the value is only the column values joined by &, e.g. 5&x.
                    formLinkURL(linkList, sb, rs, false);
                    String value = sb.toString();
                        writer.println("<td class=\"boldText\" align=\"center\">");
                    writer.println("<Input type=\"checkbox\" name=\"" + name + "\"" + " value=" + "\"" + escapeHtml(value) + "\"" + "onclick=\"catchclick(this)\"></Input>");
                    writer.println("</td>");
                }

                for(int i=0; i < columnTagList.size(); i++)
                {
                    HashMap map = columnTagList.get(i);
                    String dbColumnName = (String)map.get("columnName");
                    // Columns are read by name, so every columnName must be in the result set,
                    // even when an explicit query is used.
                    Object obj = rs.getObject(dbColumnName);
                    String value = null;
                    // A null column shows the tag's defaultVal, or Not Available when none is
                    // given; decorators are not applied to nulls.
                    if(obj == null) {
                        value = (String)map.get("defaultVal");
                        if(value == null) {
                            value = "Not Available";
                        }

                    } else {
                        String className = (String)map.get("decorator");
                        // Decorators are looked up by class name and cached; a null result leaves
                        // the value undecorated.
                        ColumnDecorator cd = getObject(className);
                        if(cd != null) {
                            obj = cd.getDecoratedValue(obj);
                        }
                        // The type check comes after decoration, so a decorator that returns a
                        // Timestamp also gets the date format.
                        if(obj instanceof Timestamp) {
                            if(obj != null) {
                                value = sdf.format((Timestamp)obj);
                            }
                        } else {
                            value = obj.toString();
                        }
                    }
                    String linkURL = (String)map.get("linkURL");
                    StringBuffer sb = null;
                    // The name=value pairs from the row follow linkURL directly, so linkURL must
                    // end where parameters can begin, e.g. page.jsp? gives page.jsp?id=5.
                    if(linkURL != null) {
                        List linkList = (List)map.get("LinkTagList");
                        sb = new StringBuffer(100);
                        sb.append(linkURL);
                        formLinkURL(linkList, sb, rs,true);
                        System.out.println(" SB is " + sb.toString());

                    }
                    writer.println("<td class=\"text\" align=\"center\">");
                    if(linkURL != null) {
                        // The whole href, with its &-joined parameters, is escaped, so & becomes
                        // &amp;, which browsers read back as & inside attribute values.
                        writer.println("<a href=\"" + escapeHtml(sb.toString()) + "\">");
                    }
                    writer.println(escapeHtml(value));
                    if(linkURL != null) {
                         writer.println("</a>");
                    }
                    writer.println("</td>");
                }

                writer.println("</tr>");
                rowCount++;


            }
            // An empty result set gets a single row with the notice, spanning every column.
            if(!rowsPresent) {
                closeTableTag(writer, " No Data Available ");
            }
            writer.println("</table>");

        }catch(Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad query or a missing column, writes an error row and the
            // closing table tag once the table has been opened, and returns EVAL_PAGE without
            // calling super.doEndTag.
            return handleException(writer, tableTagsAdded);
        } finally {
            // close ignores null and swallows errors from closing, so cleanup cannot replace the
            // method's return value.
            close(sta, 0);
            close(rs, 1);
        }
        return super.doEndTag();
    }

    /**
     * Appends one value for each entry of each link map, joined by "&" within and between maps. Example with
     * nameAdded: {a=id, b=mac} gives id=5&mac=x, in HashMap key order. A null column value throws.
     */
    private void formLinkURL(List linkList, StringBuffer sb, ResultSet rs, boolean nameAdded)
    throws Exception {

                for(int j=0; j< linkList.size(); j++) {
                    HashMap linkMap = (HashMap)linkList.get(j);
                    if(j > 0) {
                        sb.append("&");
                    }
                    Iterator iterator = linkMap.keySet().iterator();
                    while(iterator.hasNext()) {
                        String name = (String)iterator.next();
                        String columnName = (String)linkMap.get(name);
                        Object val = rs.getObject(columnName);
                        if(nameAdded) {
                        sb.append(columnName);
                        sb.append("=");
                        }
                        sb.append(val.toString());
                        if(iterator.hasNext()) {
                            sb.append("&");
                        }
                    }
                }
    }

    /**
     * Escapes &, <, >, " and ' so values cannot end a quoted attribute or open a tag. Example: a<b
     * becomes a&lt;b. Null is returned as null.
     */
    public static String escapeHtml(String str) {
        if(str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(str.length() + 16);
        for(int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch(c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * The colspan is the sum of data and check columns, e.g. 3 data columns and 1 check column
     * give colspan 4, so the message spans the full width.
     */
    private void closeTableTag(JspWriter writer, String str) throws Exception {
                int length = columnTagList.size();
                length += checkTagList.size();
                writer.println("<tr height=\"30\"><td align=\"center\" class=\"boldText\" colspan=\"" + length + "\">");
                writer.println(str);
                writer.println("</td></tr>");
    }

    /**
     * Builds select followed by the column names, e.g. columns id and name, table T and criteria
     * where x=1 give select id,name from T where x=1; no comma is added after the last column.
     */
    private String formSQLQuery()
    {
         StringBuffer query = new StringBuffer(500);
         query.append("select ");
         for(int i=0; i< columnTagList.size(); i++)
         {
             HashMap map = columnTagList.get(i);
             String columnName = (String)map.get("columnName");
             query.append(columnName);
             if(i+1 != columnTagList.size())
             {
                 query.append(",");
             }
         }

         query.append(" from ");
         // A space always follows the table name, so the criteria can be appended directly.
         query.append(get("tableName") + " ");
         String criteria = (String)get("criteria");
         if(criteria != null)
         {
             query.append(criteria);
         }
         return query.toString();
    }
    /**
     * Returns EVAL_PAGE in every case; errors while writing the message are only printed.
     */
    private int handleException(JspWriter writer, boolean tableTagsAdded)
    {
        try {
            if(tableTagsAdded) {
                closeTableTag(writer, "Failed to load data from DB");
                writer.println("</table>");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return EVAL_PAGE;
    }
    /**
     * Type 0 closes a Statement and type 1 a ResultSet; any other type does nothing.
     */
    private static void close(Object obj, int type) {
        if(obj == null) {
            return;
        }
        try{
            if(type == 0) {
                ((Statement)obj).close();
            } else if(type == 1) {
                ((ResultSet)obj).close();
            }
        }catch(Exception e) {
        }
    }

    /**
     * Clears the column lists and the decorator cache as well as the base state when the container
     * releases the tag.
     */
    public void release() {
        super.release();
        clearData();

    }
    private void clearData()
    {
        columnTagList.clear();
        checkTagList.clear();
        objectMap.clear();
    }

    /**
     * Decorator instances keyed by class name, one instance per class for each use of the tag.
     */
    private HashMap objectMap = new HashMap(10);
    private ColumnDecorator getObject(String className) {
        if(className == null) {
            return null;
        }
        ColumnDecorator cd = (ColumnDecorator)objectMap.get(className);
        try{
            if(cd == null) {
           // The class is loaded and built with its no-argument constructor; if that fails, the
           // stack trace is printed and null is returned, so the value is shown undecorated.
           Class cdClass = Class.forName(className);
               cd = (ColumnDecorator)cdClass.newInstance();
               objectMap.put(className, cd);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return cd;
    }
}
