/*
 * Tag that always writes its body into the page as it stands, then ends with the default end-tag
 * handling of TagSupport.
 */
package com.adventnet.wifi.webclient.tags;

import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ShowNomadix extends TagSupport {
	private Properties moProp = null;
	private String moName = null;
	
	
	public int doStartTag() throws JspException {
	    return EVAL_BODY_INCLUDE;
  }	
   public int doEndTag() throws JspException
    {
            return super.doEndTag();
    }
	

}
