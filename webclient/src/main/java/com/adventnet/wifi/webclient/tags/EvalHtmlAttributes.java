package com.adventnet.wifi.webclient.tags;

import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.config.server.ConfigUtil;

import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Body tag that drops from its body every table row whose markup holds a name="..." attribute the
 * access point has no definition for. The list of such attributes is built in doInitBody.
 */
public class EvalHtmlAttributes extends BodyTagSupport {
    Vector listOfIds = new Vector();
    /**
     * A null listOfIds means the request had no apVendor attribute. In that case the body is
     * written out unchanged.
     */
    public int doEndTag() throws JspException {
        String bodyText = bodyContent.getString();

        if (listOfIds != null) {
            try {
                // Remove every table row that contains an unsupported attribute
                LineNumberReader lineReader = new LineNumberReader(new StringReader(bodyText));
                // Lines are joined with a "\n" after each one, so all offsets below are positions
                // in content, not in bodyText.
                String content= "";
                String line = "";
                int trStartTag = -1;
                int trEndTag = -1;
                boolean foundValue = false;
                String idToRemove = "";

                int listOfIdsSize = listOfIds.size();
                int startTagCounter = 0;
                while (line != null) {
                    line = lineReader.readLine();
                    // readLine returns null at the end of input; continue then ends the loop
                    // through the while test.
                    if (line == null) {
                        continue;
                    }
                    // here we are iterating each line to check 
                    // which line contains the value.
                    boolean matchedBefore = foundValue;
                    if(!foundValue) {
                        // Only the first matching id counts for a row. No further ids are checked
                        // until that row has been cut.
                        for(int j=0; j< listOfIdsSize; j++) {
                            idToRemove = (String) listOfIds.get(j);
                            if (line.indexOf(idToRemove) >= 0) {
                                foundValue = true;
                                if (idToRemove.equals("name=\"preamble\"")) {
                                    int aVar = 0;
                                }
                                // The matched line counts as one open row, so the </tr> that
                                // closes it brings the counter back to zero.
                                startTagCounter++;
                                break;
                            }
                        }
                    }
                    int index = line.indexOf("<tr");
                    if (index >= 0 && matchedBefore == false) {
                        // Start of the latest row that holds no match yet. It is not moved by a
                        // <tr opened after a match, so the whole enclosing row is cut.
                        trStartTag = content.length() + index;
                        trEndTag = -1;
                    }
                    else if (index >= 0 && matchedBefore) {
                        // Rows nested after the match must close before the enclosing row is cut.
                        startTagCounter++;
                    }
                    // Add the given line to content.
                    content += line + "\n";
                    int endIndex = line.indexOf("</tr>");
                    if ((endIndex >= 0) && foundValue) {
                        if(startTagCounter > 0) {
                            startTagCounter--;
                        }
                        if(startTagCounter == 0) {
                            // The line and its "\n" have already been appended, so both are
                            // subtracted to get the offset of </tr> within content.
                            trEndTag = content.length() - line.length() - 1 + endIndex;
                            // remove the trStartTag and trEndTag from the string
                            if (trStartTag < trEndTag) {
                                String head = content.substring(0, trStartTag);
                                // Adding 5, the length of "</tr>", cuts the closing tag too.
                                // Example: a row from offset 10 with </tr> at 40 removes
                                // characters 10 to 44.
                                String tail = content.substring(trEndTag +5);
                                content = head + tail;
                            }
                            trStartTag = -1;
                            trEndTag = -1;
                            foundValue = false;
                            idToRemove = "";
                        }
                    }
            }            
            pageContext.getOut().print(content);

            return EVAL_PAGE;
        } catch (Exception e) {
            throw new JspTagException(e);
        }
        }
        else {
            try {
                pageContext.getOut().print(bodyText);
                return EVAL_PAGE;
            } catch( Exception e ) {
                throw new JspTagException(e);
            }
        }
    }

    /**
     * Builds listOfIds from the apVendor and apModel request attributes. Without apVendor,
     * listOfIds stays null and doEndTag passes the body through.
     */
    public void doInitBody() throws JspException {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        String templateType = (String) request.getParameter("templateType");
        String vendor = (String)request.getAttribute("apVendor");
        String model = (String) request.getAttribute("apModel");
        listOfIds = null;
        if (vendor != null) {
            listOfIds = new Vector();

            String[] templateConstants = ConfigUtil.getTemplateConstants(templateType);
            String protocolToBeUsed = ConfigUtil.getInstance().getProtocol(vendor,model, templateType);
            int len = templateConstants.length;
            for (int i =0; i<len; i++) {
                String attributeKey = templateConstants[i];
                // This will be of the form <Name>_<ValueType> and hence we need to 
                // find the last index of _ and substring.
                String fetchLabel = attributeKey;
                // Example: "ssid_String" gives the label "ssid". A key with no underscore after
                // its first character is used whole.
                if (attributeKey.indexOf("_") > 0) {
                    fetchLabel = attributeKey.substring(0,attributeKey.lastIndexOf("_"));
                }
                // For subNetMask, we should check for presence of ip.
                if (fetchLabel.equals("subNetmask")) {
                     fetchLabel="ipaddress";
                }
                Object obj = APXmlParser.getInstance().getDefinitionForLabel(vendor,model,protocolToBeUsed, fetchLabel );
                // if there is no definition for the label
                if (obj == null) {
                    // Stored in markup form, for example name="ssid_String", so doEndTag can find
                    // it by substring in each line. The full key is used, not the label.
                    String notSupportedAttr = "name=\"" +attributeKey +  "\"";
                    listOfIds.add(notSupportedAttr);
                }
            }
            return;
        }

    }
}
