/*
 * Renders an HTML fragment holding a POST form that carries page state in hidden inputs and offers
 * a drop-down for choosing how many rows a table view shows. `_jspService` writes the fixed markup
 * in order and calls one private helper per tag; each helper borrows a JSTL handler from a per-tag
 * `TagHandlerPool`, runs it and hands it back. The option list nests `forEach` → `choose` →
 * `when`/`otherwise` → `out`, with the parent tag passed down each level. Every helper returns
 * true only when a tag asks to skip the rest of the page, and each caller then returns at once.
 * `_jspInit` must create the pools before any request, and `_jspDestroy` releases them.
 */
package org.apache.jsp.webclient.common.jsp;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;
import org.apache.taglibs.standard.tag.el.fmt.MessageTag;

/**
 * Servlet for the page-length selector; `HttpJspBase` routes requests to `_jspService` and calls
 * `_jspInit` and `_jspDestroy` around the servlet lifecycle.
 */
public final class PageLengthConfig_jsp
  extends HttpJspBase
  implements JspSourceDependent
{
  /**
   * Returned by `getDependants`; no statement in this class assigns it, so it stays null.
   */
  private static Vector _jspx_dependants;
  /**
   * One pool per distinct tag and attribute set. All twenty `c:out` uses, whether top level or
   * nested, draw from this single pool, because each sets only `value` and has no body.
   */
  private TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private TagHandlerPool _jspx_tagPool_fmt_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_c_forEach_varStatus_var_items;
  private TagHandlerPool _jspx_tagPool_c_choose;
  private TagHandlerPool _jspx_tagPool_c_when_test;
  private TagHandlerPool _jspx_tagPool_c_otherwise;
  /**
   * `Class` objects for the handler types, filled lazily by `loadClass` the first time each helper
   * needs one and then kept for every later request.
   */
  static  Class outTagClass;
  static  Class messageTagClass;
  static  Class forEachTagClass;
  static  Class chooseTagClass;
  static  Class whenTagClass;
  static  Class otherwiseTagClass;
  
  /**
   * Lets the JSP runtime ask which other resources this page depends on; here it hands back the
   * static list as is.
   */
  public List getDependants()
  {
    return _jspx_dependants;
  }
  
  /**
   * Builds the six pools from this servlet's `ServletConfig`. It must run before `_jspService`,
   * since every helper dereferences its pool without a null check.
   */
  public void _jspInit()
  {
    this._jspx_tagPool_c_out_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_fmt_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_forEach_varStatus_var_items = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_choose = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_when_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_otherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }
  
  /**
   * Releases every pooled handler when the servlet is taken out of service; a request served after
   * this point would use emptied pools.
   */
  public void _jspDestroy()
  {
    this._jspx_tagPool_c_out_value_nobody.release();
    this._jspx_tagPool_fmt_message_key_nobody.release();
    this._jspx_tagPool_c_forEach_varStatus_var_items.release();
    this._jspx_tagPool_c_choose.release();
    this._jspx_tagPool_c_when_test.release();
    this._jspx_tagPool_c_otherwise.release();
  }
  
  /**
   * Writes the whole fragment for one request. Markup is emitted in document order, and after each
   * dynamic piece the helper's result decides whether rendering goes on.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    PageContext _jspx_page_context = null;
    
    JspFactory _jspxFactory = null;
    
    HttpSession session = null;
    ServletConfig config = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    
    Object page = this;
    try
    {
      // The factory is fetched first so that the finally block can release the page context even
      // if a later step throws.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // Arguments in order: no error page URL, a session is required (created if absent), an
      // 8192-character output buffer, and auto-flush on.
      _jspx_page_context = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      ServletContext application = _jspx_page_context.getServletContext();
      config = _jspx_page_context.getServletConfig();
      session = _jspx_page_context.getSession();
      out = _jspx_page_context.getOut();
      _jspx_out = out;
      
      // Loads `navigation.js`, which must define `updatePageLength`, the handler the select
      // element below calls on change.
      out.write("<script language=\"Javascript\" SRC=\"/webclient/common/js/navigation.js\" type=\"text/javascript\"></script>\n");
      // The form's action attribute is filled from the `action` scoped attribute, written between
      // the single quotes by the first `c:out`.
      out.write("<form name=\"pageLengthform\" method=\"POST\" action='");
      // A true result means a tag returned `SKIP_PAGE`; returning here stops all further output,
      // while the finally block still releases the page context.
      if (_jspx_meth_c_out_0(_jspx_page_context)) {
        return;
      }
      // Each hidden input echoes one value so that the posted form keeps the current view, sort,
      // filter and tree state. Most values come from scoped attributes; `selectedTab`,
      // `selectedLink` and `displayName` come from request parameters.
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"viewId\" VALUE='");
      if (_jspx_meth_c_out_1(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"selectedTab\" VALUE='");
      if (_jspx_meth_c_out_2(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"selectedLink\" VALUE='");
      if (_jspx_meth_c_out_3(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"isAscending\" VALUE='");
      if (_jspx_meth_c_out_4(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"orderByColumn\" VALUE='");
      if (_jspx_meth_c_out_5(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"displayName\" VALUE='");
      if (_jspx_meth_c_out_6(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"Chart\" VALUE='");
      if (_jspx_meth_c_out_7(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"severity\" VALUE='");
      if (_jspx_meth_c_out_8(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"category\" VALUE='");
      if (_jspx_meth_c_out_9(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"alarmType\" VALUE='");
      if (_jspx_meth_c_out_10(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"groupName\" VALUE='");
      if (_jspx_meth_c_out_11(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"groupID\" VALUE='");
      if (_jspx_meth_c_out_12(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"operation\" VALUE='");
      if (_jspx_meth_c_out_13(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"selectedNode\" VALUE='");
      if (_jspx_meth_c_out_14(_jspx_page_context)) {
        return;
      }
      out.write("'>\n     <INPUT TYPE=\"hidden\" NAME=\"nodeClicked\" VALUE='");
      if (_jspx_meth_c_out_15(_jspx_page_context)) {
        return;
      }
      // The table cell sits inside the form, so the select's value is posted together with the
      // hidden fields.
      out.write("'>\n\n<td align=\"right\">\n\t<span class=\"text\">");
      // Writes the localized label text shown before the drop-down.
      if (_jspx_meth_fmt_message_0(_jspx_page_context)) {
        return;
      }
      // The select is named `viewLength`, the same name the `when` test compares each option
      // against. Its options come from the loop below; an empty `PAGE_LENGTHS` leaves the select
      // with no options.
      out.write("</span>\n\t<select name=\"viewLength\" onchange=\"updatePageLength()\" class=\"selectVerySmall\">\n\t\t");
      if (_jspx_meth_c_forEach_0(_jspx_page_context)) {
        return;
      }
      // Closes the select, cell and form that the earlier writes opened.
      out.write("</select>\n</td>\n</form>\n");
    }
    catch (Throwable t)
    {
      // `SkipPageException` signals a deliberate stop, so it is swallowed without clearing output
      // or invoking error handling.
      if (!(t instanceof SkipPageException))
      {
        // `_jspx_out` keeps the page's top-level writer, so the buffer cleared is the real
        // response buffer, not a nested body.
        out = _jspx_out;
        // Output that is still buffered is discarded so that a partial fragment is not sent ahead
        // of the error page; with a zero-size buffer nothing can be cleared.
        if ((out != null) && (out.getBufferSize() != 0)) {
          out.clearBuffer();
        }
        if ((_jspx_page_context != null)) {
          // A null page context means the failure happened before `getPageContext` returned, and
          // the exception is then dropped here.
          _jspx_page_context.handlePageException(t);
        }
      }
    }
    finally
    {
      // Runs on every path, including the early returns after `SKIP_PAGE`, so the page context
      // goes back to the factory once per request.
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }
  
  /**
   * Writes the value of `${action}` into the form's action attribute. All top-level `c:out`
   * helpers below follow the same steps and differ only in the expression.
   */
  private boolean _jspx_meth_c_out_0(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    // Borrows a handler from the shared `c:out` pool, loading the `OutTag` class on first use
    // only.
    OutTag _jspx_th_c_out_0 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    // A null parent marks a top-level tag not enclosed by any other custom tag.
    _jspx_th_c_out_0.setParent(null);
    
    // The expression is stored as text and evaluated by the handler. `escapeXml` keeps its JSTL
    // default of true, so characters such as < or ' in the value are written as entity references.
    _jspx_th_c_out_0.setValue("${action}");
    // `OutTag` writes the value while starting; the tag has no body, so the start code is not
    // examined.
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    // 5 is `Tag.SKIP_PAGE`. On that path the handler is not handed back to the pool before
    // returning.
    if (_jspx_th_c_out_0.doEndTag() == 5) {
      return true;
    }
    // Returns the handler to the pool after a normal end, ready for the next `c:out` that borrows
    // it.
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }
  
  /**
   * Writes `${viewId}`, found by searching page, request, session and application scopes in that
   * order.
   */
  private boolean _jspx_meth_c_out_1(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_1 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent(null);
    
    // An attribute missing from every scope evaluates to null, which `c:out` writes as an empty
    // string, so the hidden field is posted empty.
    _jspx_th_c_out_1.setValue("${viewId}");
    int _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
    return false;
  }
  
  /**
   * Writes the `selectedTab` request parameter back into its hidden field.
   */
  private boolean _jspx_meth_c_out_2(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_2 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent(null);
    
    // `param.` reads the request parameter directly rather than a scoped attribute; an absent
    // parameter yields an empty field.
    _jspx_th_c_out_2.setValue("${param.selectedTab}");
    int _jspx_eval_c_out_2 = _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_2);
    return false;
  }
  
  /**
   * Echoes the `selectedLink` request parameter.
   */
  private boolean _jspx_meth_c_out_3(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_3 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_3.setPageContext(_jspx_page_context);
    _jspx_th_c_out_3.setParent(null);
    
    _jspx_th_c_out_3.setValue("${param.selectedLink}");
    int _jspx_eval_c_out_3 = _jspx_th_c_out_3.doStartTag();
    if (_jspx_th_c_out_3.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_3);
    return false;
  }
  
  /**
   * Echoes the `isAscending` scoped attribute for the sort direction field.
   */
  private boolean _jspx_meth_c_out_4(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_4 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_4.setPageContext(_jspx_page_context);
    _jspx_th_c_out_4.setParent(null);
    
    _jspx_th_c_out_4.setValue("${isAscending}");
    int _jspx_eval_c_out_4 = _jspx_th_c_out_4.doStartTag();
    if (_jspx_th_c_out_4.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_4);
    return false;
  }
  
  /**
   * Echoes the `orderByColumn` scoped attribute.
   */
  private boolean _jspx_meth_c_out_5(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_5 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_5.setPageContext(_jspx_page_context);
    _jspx_th_c_out_5.setParent(null);
    
    _jspx_th_c_out_5.setValue("${orderByColumn}");
    int _jspx_eval_c_out_5 = _jspx_th_c_out_5.doStartTag();
    if (_jspx_th_c_out_5.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_5);
    return false;
  }
  
  /**
   * Echoes the `displayName` request parameter.
   */
  private boolean _jspx_meth_c_out_6(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_6 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_6.setPageContext(_jspx_page_context);
    _jspx_th_c_out_6.setParent(null);
    
    _jspx_th_c_out_6.setValue("${param.displayName}");
    int _jspx_eval_c_out_6 = _jspx_th_c_out_6.doStartTag();
    if (_jspx_th_c_out_6.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_6);
    return false;
  }
  
  /**
   * Echoes the `Chart` scoped attribute; EL names are case-sensitive, so it must be stored under
   * exactly that name.
   */
  private boolean _jspx_meth_c_out_7(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_7 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_7.setPageContext(_jspx_page_context);
    _jspx_th_c_out_7.setParent(null);
    
    _jspx_th_c_out_7.setValue("${Chart}");
    int _jspx_eval_c_out_7 = _jspx_th_c_out_7.doStartTag();
    if (_jspx_th_c_out_7.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_7);
    return false;
  }
  
  /**
   * Echoes the `severity` scoped attribute.
   */
  private boolean _jspx_meth_c_out_8(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_8 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_8.setPageContext(_jspx_page_context);
    _jspx_th_c_out_8.setParent(null);
    
    _jspx_th_c_out_8.setValue("${severity}");
    int _jspx_eval_c_out_8 = _jspx_th_c_out_8.doStartTag();
    if (_jspx_th_c_out_8.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_8);
    return false;
  }
  
  /**
   * Echoes the `category` scoped attribute.
   */
  private boolean _jspx_meth_c_out_9(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_9 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_9.setPageContext(_jspx_page_context);
    _jspx_th_c_out_9.setParent(null);
    
    _jspx_th_c_out_9.setValue("${category}");
    int _jspx_eval_c_out_9 = _jspx_th_c_out_9.doStartTag();
    if (_jspx_th_c_out_9.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_9);
    return false;
  }
  
  /**
   * Echoes the `alarmType` scoped attribute.
   */
  private boolean _jspx_meth_c_out_10(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_10 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_10.setPageContext(_jspx_page_context);
    _jspx_th_c_out_10.setParent(null);
    
    _jspx_th_c_out_10.setValue("${alarmType}");
    int _jspx_eval_c_out_10 = _jspx_th_c_out_10.doStartTag();
    if (_jspx_th_c_out_10.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_10);
    return false;
  }
  
  /**
   * Echoes the `groupName` scoped attribute.
   */
  private boolean _jspx_meth_c_out_11(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_11 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_11.setPageContext(_jspx_page_context);
    _jspx_th_c_out_11.setParent(null);
    
    _jspx_th_c_out_11.setValue("${groupName}");
    int _jspx_eval_c_out_11 = _jspx_th_c_out_11.doStartTag();
    if (_jspx_th_c_out_11.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_11);
    return false;
  }
  
  /**
   * Echoes the `groupID` scoped attribute.
   */
  private boolean _jspx_meth_c_out_12(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_12 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_12.setPageContext(_jspx_page_context);
    _jspx_th_c_out_12.setParent(null);
    
    _jspx_th_c_out_12.setValue("${groupID}");
    int _jspx_eval_c_out_12 = _jspx_th_c_out_12.doStartTag();
    if (_jspx_th_c_out_12.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_12);
    return false;
  }
  
  /**
   * Echoes the `operation` scoped attribute.
   */
  private boolean _jspx_meth_c_out_13(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_13 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_13.setPageContext(_jspx_page_context);
    _jspx_th_c_out_13.setParent(null);
    
    _jspx_th_c_out_13.setValue("${operation}");
    int _jspx_eval_c_out_13 = _jspx_th_c_out_13.doStartTag();
    if (_jspx_th_c_out_13.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_13);
    return false;
  }
  
  /**
   * Echoes the `selectedNode` scoped attribute.
   */
  private boolean _jspx_meth_c_out_14(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_14 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_14.setPageContext(_jspx_page_context);
    _jspx_th_c_out_14.setParent(null);
    
    _jspx_th_c_out_14.setValue("${selectedNode}");
    int _jspx_eval_c_out_14 = _jspx_th_c_out_14.doStartTag();
    if (_jspx_th_c_out_14.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_14);
    return false;
  }
  
  /**
   * Echoes the `nodeClicked` scoped attribute, the last hidden field before the selector cell.
   */
  private boolean _jspx_meth_c_out_15(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_15 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_15.setPageContext(_jspx_page_context);
    _jspx_th_c_out_15.setParent(null);
    
    _jspx_th_c_out_15.setValue("${nodeClicked}");
    int _jspx_eval_c_out_15 = _jspx_th_c_out_15.doStartTag();
    if (_jspx_th_c_out_15.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_15);
    return false;
  }
  
  /**
   * Writes the label for the page-length drop-down by looking up a resource-bundle key.
   */
  private boolean _jspx_meth_fmt_message_0(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    // Uses its own pool because `fmt:message` takes a `key` attribute rather than a `value`.
    MessageTag _jspx_th_fmt_message_0 = (MessageTag)this._jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = loadClass("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
    _jspx_th_fmt_message_0.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_0.setParent(null);
    
    // The key is resolved against the localization context in effect for the request; JSTL writes
    // a key it cannot find as ???key???.
    _jspx_th_fmt_message_0.setKey("webclient.tableview.pagelength.description");
    int _jspx_eval_fmt_message_0 = _jspx_th_fmt_message_0.doStartTag();
    if (_jspx_th_fmt_message_0.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_0);
    return false;
  }
  
  /**
   * Loops over `PAGE_LENGTHS` and emits one option per element by way of the nested `choose`.
   * Unlike the simple helpers, it always returns its handler to the pool from a finally block.
   */
  private boolean _jspx_meth_c_forEach_0(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    ForEachTag _jspx_th_c_forEach_0 = (ForEachTag)this._jspx_tagPool_c_forEach_varStatus_var_items.get(forEachTagClass == null ? (forEachTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.ForEachTag")) : forEachTagClass);
    
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent(null);
    
    // Each element is exposed to the body as `pls`. A null or empty collection makes `doStartTag`
    // skip the body, leaving no options.
    _jspx_th_c_forEach_0.setItems("${PAGE_LENGTHS}");
    
    _jspx_th_c_forEach_0.setVar("pls");
    
    // The loop status is published under the name `index` while the body runs.
    _jspx_th_c_forEach_0.setVarStatus("index");
    // A one-element array so nested helpers could record body pushes by reference; the catch block
    // pops that many bodies to restore the outer writer.
    int[] _jspx_push_body_count_c_forEach_0 = { 0 };
    try
    {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
      // 0 is `SKIP_BODY`; any other start code runs the body at least once.
      if (_jspx_eval_c_forEach_0 != 0) {
        do
        {
          // Renders one option for the current `pls`; a true result means `SKIP_PAGE` and ends the
          // loop and page.
          if (_jspx_meth_c_choose_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) {
            return true;
          }
          // 2 is `EVAL_BODY_AGAIN`, returned while elements remain. For items 10, 25, 50 the body
          // runs three times and the fourth call ends the loop.
          int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();
          if (evalDoAfterBody != 2) {
            break;
          }
        } while (true);
      }
      // After the last element, the end code decides whether the rest of the page is still
      // rendered.
      if (_jspx_th_c_forEach_0.doEndTag() == 5) {
        return true;
      }
    }
    catch (Throwable _jspx_exception)
    {
      // Unwinds nested writers pushed during the body so that later output goes to the page writer
      // again.
      while (_jspx_push_body_count_c_forEach_0[0]-- > 0) {
        out = _jspx_page_context.popBody();
      }
      // `ForEachTag` implements `TryCatchFinally`, so it is given the exception to handle.
      _jspx_th_c_forEach_0.doCatch(_jspx_exception);
    }
    finally
    {
      // `doFinally` runs before pooling so that per-use loop state is cleared before another
      // borrower gets the handler.
      _jspx_th_c_forEach_0.doFinally();
      this._jspx_tagPool_c_forEach_varStatus_var_items.reuse(_jspx_th_c_forEach_0);
    }
    return false;
  }
  
  /**
   * Picks between a selected and a plain option for the current element. Both branch helpers are
   * called every time; the choose parent lets only the first branch that qualifies write its body.
   */
  private boolean _jspx_meth_c_choose_0(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    ChooseTag _jspx_th_c_choose_0 = (ChooseTag)this._jspx_tagPool_c_choose.get(chooseTagClass == null ? (chooseTagClass = loadClass("org.apache.taglibs.standard.tag.common.core.ChooseTag")) : chooseTagClass);
    
    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
    // The enclosing `forEach` is passed as parent, which nested tags rely on to find their
    // surroundings.
    _jspx_th_c_choose_0.setParent((Tag)_jspx_th_c_forEach_0);
    int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
    if (_jspx_eval_c_choose_0 != 0) {
      do
      {
        // When its test passes, `when` claims the choose, which later makes `otherwise` skip its
        // body in the same pass.
        if (_jspx_meth_c_when_0(_jspx_th_c_choose_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) {
          return true;
        }
        if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) {
          return true;
        }
        int evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
        if (evalDoAfterBody != 2) {
          break;
        }
      } while (true);
    }
    if (_jspx_th_c_choose_0.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
    return false;
  }
  
  /**
   * Writes an option marked selected when the current element equals the page length in effect.
   */
  private boolean _jspx_meth_c_when_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    WhenTag _jspx_th_c_when_0 = (WhenTag)this._jspx_tagPool_c_when_test.get(whenTagClass == null ? (whenTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.WhenTag")) : whenTagClass);
    
    _jspx_th_c_when_0.setPageContext(_jspx_page_context);
    // `when` must have a `choose` as parent; JSTL rejects a `when` placed anywhere else.
    _jspx_th_c_when_0.setParent((Tag)_jspx_th_c_choose_0);
    
    // EL equality coerces numbers and strings: `viewLength` "25" against `pls` 25 compares as 25
    // == 25 and matches. A null `viewLength` never matches, so no option is marked selected.
    _jspx_th_c_when_0.setTest("${viewLength == pls}");
    int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
    if (_jspx_eval_c_when_0 != 0) {
      do
      {
        // The same element is written twice, once as the submitted value and once as the visible
        // text.
        out.write("<option selected value='");
        if (_jspx_meth_c_out_16(_jspx_th_c_when_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) {
          return true;
        }
        out.write("' >\n\t\t  ");
        if (_jspx_meth_c_out_17(_jspx_th_c_when_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) {
          return true;
        }
        out.write("</option>\n\t\t  ");
        // `when` bodies run once; any code other than 2 leaves the loop.
        int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
        if (evalDoAfterBody != 2) {
          break;
        }
      } while (true);
    }
    // If the test failed, the start code was 0 and only this end step runs, writing nothing.
    if (_jspx_th_c_when_0.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
    return false;
  }
  
  /**
   * Writes the current element into the value attribute of the selected option.
   */
  private boolean _jspx_meth_c_out_16(JspTag _jspx_th_c_when_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_16 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_16.setPageContext(_jspx_page_context);
    // Parent is the enclosing `when`, not null as for the top-level `c:out` helpers, although the
    // handler still comes from the shared pool.
    _jspx_th_c_out_16.setParent((Tag)_jspx_th_c_when_0);
    
    _jspx_th_c_out_16.setValue("${pls}");
    int _jspx_eval_c_out_16 = _jspx_th_c_out_16.doStartTag();
    if (_jspx_th_c_out_16.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_16);
    return false;
  }
  
  /**
   * Writes the current element again as the selected option's visible text.
   */
  private boolean _jspx_meth_c_out_17(JspTag _jspx_th_c_when_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_17 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_17.setPageContext(_jspx_page_context);
    _jspx_th_c_out_17.setParent((Tag)_jspx_th_c_when_0);
    
    _jspx_th_c_out_17.setValue("${pls}");
    int _jspx_eval_c_out_17 = _jspx_th_c_out_17.doStartTag();
    if (_jspx_th_c_out_17.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_17);
    return false;
  }
  
  /**
   * Writes a plain option when no earlier `when` in the same choose has matched.
   */
  private boolean _jspx_meth_c_otherwise_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag)this._jspx_tagPool_c_otherwise.get(otherwiseTagClass == null ? (otherwiseTagClass = loadClass("org.apache.taglibs.standard.tag.common.core.OtherwiseTag")) : otherwiseTagClass);
    
    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((Tag)_jspx_th_c_choose_0);
    // Returns 0 when the sibling `when` already rendered, so exactly one option is written per
    // loop element.
    int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != 0) {
      do
      {
        // Unlike the `when` branch, this option carries no selected attribute.
        out.write("<option value='");
        if (_jspx_meth_c_out_18(_jspx_th_c_otherwise_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) {
          return true;
        }
        out.write("'>\n\t\t  ");
        if (_jspx_meth_c_out_19(_jspx_th_c_otherwise_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) {
          return true;
        }
        out.write("</option>\n\t\t");
        int evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
        if (evalDoAfterBody != 2) {
          break;
        }
      } while (true);
    }
    if (_jspx_th_c_otherwise_0.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
    return false;
  }
  
  /**
   * Writes the current element into the value attribute of a plain option.
   */
  private boolean _jspx_meth_c_out_18(JspTag _jspx_th_c_otherwise_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_18 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_18.setPageContext(_jspx_page_context);
    _jspx_th_c_out_18.setParent((Tag)_jspx_th_c_otherwise_0);
    
    _jspx_th_c_out_18.setValue("${pls}");
    int _jspx_eval_c_out_18 = _jspx_th_c_out_18.doStartTag();
    if (_jspx_th_c_out_18.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_18);
    return false;
  }
  
  /**
   * Writes the current element as the visible text of a plain option.
   */
  private boolean _jspx_meth_c_out_19(JspTag _jspx_th_c_otherwise_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_19 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(outTagClass == null ? (outTagClass = loadClass("org.apache.taglibs.standard.tag.el.core.OutTag")) : outTagClass);
    _jspx_th_c_out_19.setPageContext(_jspx_page_context);
    _jspx_th_c_out_19.setParent((Tag)_jspx_th_c_otherwise_0);
    
    _jspx_th_c_out_19.setValue("${pls}");
    int _jspx_eval_c_out_19 = _jspx_th_c_out_19.doStartTag();
    if (_jspx_th_c_out_19.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_19);
    return false;
  }
  
  /**
   * Loads a tag class by name with `Class.forName` for the lazy static caches; a missing class
   * becomes a `NoClassDefFoundError`, which needs no throws clause.
   */
  static  Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  
}
