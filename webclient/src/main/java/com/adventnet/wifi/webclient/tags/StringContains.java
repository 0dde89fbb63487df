/*
 * Tag that includes its body only when a named request attribute, or the request parameter of the
 * same name when no such attribute is set, contains the given value as a substring.
 */
package com.adventnet.wifi.webclient.tags;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class StringContains extends TagSupport {

   private String sourceStr = "";
   private String checkValue = "";

   public void setSource(String src) {
      sourceStr = src;
   }

   public String getSouce() {
       return sourceStr;
   }

   public void setValue(String val) {
       checkValue = val;
   }

    /**
     * Returns false when either setting or the looked-up string is null; an empty value matches
     * any string that is present, since indexOf of an empty string is 0.
     */
    public boolean checkString() {
       if (sourceStr == null || checkValue == null)   {
          return false;
       }
       String reqAttribute = (String) ((HttpServletRequest) pageContext.getRequest()).getAttribute(sourceStr);
       if (reqAttribute == null){
            reqAttribute = (String) ((HttpServletRequest)pageContext.getRequest()).getParameter(sourceStr);
       }
       if (reqAttribute != null && reqAttribute.indexOf(checkValue) >= 0){
           return true;
       }
       return false;
   }
   public int doStartTag() throws JspException {
      if (checkString() == true) {
          return EVAL_BODY_INCLUDE;
      }
      return SKIP_BODY;
   }

}
