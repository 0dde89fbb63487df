/*
 * Renders the home dashboard page as an HTTP servlet: _jspService writes a long sequence of fixed
 * HTML text to the page writer and, at marked points, calls small private helpers that run one
 * JSTL, Tiles or formatting tag each. The text covers a skin stylesheet link, the dashboard and
 * accelerator panels, a recent-alarms block and six report tables for routers, four for servers
 * and one for applications. Tag handler objects come from five TagHandlerPool fields that _jspInit
 * creates and _jspDestroy releases, so _jspInit must run before any request. Each helper returns
 * true when its tag asks to skip the rest of the page, and _jspService then stops writing at once.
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * One instance serves every request for the page, so the only state shared across requests is the
 * pools and the lazily filled static Class fields; everything else is local to _jspService or a
 * helper.
 */
public final class OpManagerHome_jsp extends HttpJspBase implements JspSourceDependent {
	/**
	 * Paths of the four fragments folded into this page, filled once by the static block and
	 * handed to the container through getDependants so it can detect a change to any of them.
	 */
	private static Vector _jspx_dependants = new Vector(4);

	/**
	 * Handlers are pooled by tag and attribute set: co:out with value and default, fmt:message
	 * with only a key, tiles:insert with an attribute, fmt:message with a key and a body, and
	 * fmt:param with a value.
	 */
	private TagHandlerPool _jspx_tagPool_co_out_value_default_nobody;
	private TagHandlerPool _jspx_tagPool_fmt_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_tiles_insert_attribute_nobody;
	/**
	 * Separate from the bodiless message pool because these handlers also run a nested fmt:param,
	 * so a handler taken here is always driven through the full body protocol before reuse.
	 */
	private TagHandlerPool _jspx_tagPool_fmt_message_key;
	private TagHandlerPool _jspx_tagPool_fmt_param_value_nobody;

	static {
		// The order of these adds is the order the container sees in getDependants; the Vector was
		// sized for exactly these four entries.
		_jspx_dependants.add("/webclient/common/jspf/commonIncludes.jspf");
		_jspx_dependants.add("/webclient/common/jspf/TopBorder.jspf");
		_jspx_dependants.add("/webclient/common/jspf/BottomBorder.jspf");
		_jspx_dependants.add("/webclient/common/jspf/reports.jspf");
	}

	/**
	 * Returns the shared static Vector itself, not a copy, so a caller that modified it would
	 * change the list for every instance.
	 */
	public List getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Each pool is built from this servlet's config, which is where the container reads its pool
	 * sizing; a helper called before this runs would dereference a null pool.
	 */
	public void _jspInit() {
		_jspx_tagPool_co_out_value_default_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_fmt_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_tiles_insert_attribute_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_fmt_message_key = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_fmt_param_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Releasing a pool lets the handlers it holds be discarded; after this no helper may run,
	 * since the pool fields still point at the released pools.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_co_out_value_default_nobody.release();
		_jspx_tagPool_fmt_message_key_nobody.release();
		_jspx_tagPool_tiles_insert_attribute_nobody.release();
		_jspx_tagPool_fmt_message_key.release();
		_jspx_tagPool_fmt_param_value_nobody.release();
	}

	/**
	 * Writes the whole page in one pass: fixed text, then a helper call, then more fixed text, in
	 * document order. A helper that returns true ends the request early with the page cut off at
	 * that point, while the finally block still releases the page context.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		// These locals start as null so the catch and finally blocks can tell how far setup got
		// before a failure; for example, a failure inside getPageContext leaves _jspx_page_context
		// null and skips handlePageException.
		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;
		PageContext _jspx_page_context = null;

		try {
			// The default factory is fetched per request and kept in a local so that the finally
			// block releases the context through the same factory that created it.
			_jspxFactory = JspFactory.getDefaultFactory();
			// Set before the page context and writer exist, because the content type must be fixed
			// before any body bytes reach the client.
			response.setContentType("text/html");
			// Arguments are: this servlet, the request and response, no error page URL, a session
			// required, an 8192-character buffer and autoflush on. With autoflush, output past
			// 8192 characters is sent as it fills, so only the still-unsent part can be cleared if
			// an error occurs later.
			pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			// _jspx_out keeps a second reference to this outermost writer so the error path can go
			// back to it even if out were changed.
			out = pageContext.getOut();
			_jspx_out = out;
			// The stylesheet href is split around the skin name: this text ends with the folder
			// path, the co:out helper writes the skin, and the next write appends the extension.
			// For a skin named Blue the link becomes /webclient/common/css/Blue.css.
			out.write("<script>\nwindow.focus();\n</script>\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/webclient/common/images/favicon.ico\">\n<link href=\"/webclient/common/css/Neutral.css\" rel=\"stylesheet\" type=\"text/css\">\n<link href=\"/webclient/common/css/");
			// Every helper call follows this pattern: true means the tag returned SKIP_PAGE, so
			// the method returns without writing any of the remaining markup.
			if (_jspx_meth_co_out_0(_jspx_page_context))
				return;
			// Closes the stylesheet link started before the skin name; it must come right after
			// the co:out helper or the href would be broken.
			out.write(".css\" rel=\"stylesheet\" type=\"text/css\">\n\n");

			// The html, head and title opening sits inside an HTML comment, so the translated
			// title the next helper writes ends up inside that comment too and is not shown as the
			// page title.
			out.write("<!-- <html>\n<head>\n<title>");
			if (_jspx_meth_fmt_message_0(_jspx_page_context))
				return;
			// Opens the outer dashboard table and its header cell; the header text comes from the
			// next message helper.
			out.write("</title>\n</head>\n<body marginwidth=0 marginheight=0 leftmargin=\"0\" topmargin=\"0\" class=\"bodystyle\"> -->\n\n\n\n<!-- Dash and Graph -->\n<table border=0 cellspacing=0 cellpadding=10 width=100%>\n<tr>\n<td valign=top>\n\n<table border=0 cellspacing=0 cellpadding=0 width=100% class=\"dbBorder1\">\n<tr>\n\t<td class=\"tableMasterHeaderAlone\"> ");
			if (_jspx_meth_fmt_message_1(_jspx_page_context))
				return;
			out.write("</td>\n</tr>\n<tr>\n\t<td class=\"tableLightHeader\">\n\t<!-- table for dash and graph -->\n\t\t <table border=0 cellspacing=0 cellpadding=2 width=100%>\n\t\t <tr>\n\t\t <td align=center width=100%  valign=top  >\n\t\t \t ");
			// The tiles insert puts the content registered under the dash attribute into the left
			// cell of the dashboard row.
			if (_jspx_meth_tiles_insert_0(_jspx_page_context))
				return;
			out.write("</td>\n\t\t <td align=center valign=top>\n\t\t \t <table border=0 cellspacing=0 cellpadding=0 >\n\t\t\t <tr><td class=\"tableLightHeader\" >");
			// The right cell gets its own header from a separate message key, then the framed
			// image box below it.
			if (_jspx_meth_fmt_message_2(_jspx_page_context))
				return;
			out.write("</td> </tr>\n\t\t\t <tr>\n\t\t\t \t <td align=center bgcolor=\"white\"> \n\t\t\t\t \n\t\t\t\t ");

			// A three-by-three table frames the dashboard: the corner and edge cells each hold a 7
			// by 7 spacer image and carry the border styling, and the centre cell holds the
			// content.
			out.write("<table border=0 cellspacing=0 cellpadding=0 class=dashboard>\n\t<tr>\n\t\t<td class=dashTopLeft><img src=\"/webclient/devices/images/1spacer.gif\" width=7 height=7></td>\n\t\t<td class=dashTop width=100%><img src=\"/webclient/devices/images/1spacer.gif\" width=7 height=7></td>\n\t\t<td class=dashTopRight><img src=\"/webclient/devices/images/1spacer.gif\" width=7 height=7></td>\n\t</tr>\n\t<tr>\n\t\t<td class=dashLeft><img src=\"/webclient/devices/images/1spacer.gif\" width=7 height=7></td>\n\t\t<td class=dashboard width=100% align=center>\n");

			// This string and the pieces after it write the image element as text; the filepath
			// reference appears twice in it, once for the image source and once for the usemap
			// name, and ACCWidth sits in the width attribute.
			out.write("<table border=0 cellspacing=0 cellpadding=0 bgcolor=white>\n\t\t\t\t <tr>\n\t\t\t\t <td height=\"200\">\t\t\t\t \n\t\t\t\t <img  src=\"/temp/<c:out value='");

			out.write("${filepath}");
			out.write("'/>\" border=\"0\" usemap=\"#<c:out value='");

			out.write("${filepath}");
			out.write("'/>\" height=\"180\" width=\"<c:out value='");

			out.write("${ACCWidth}");
			out.write("'/>\" >\n\t\t\t\t </td>\n\t\t\t\t </tr>\n\t\t\t\t </table>\n\t\t\t\t ");

			// Closes the frame's centre cell and writes the right edge and the bottom row of
			// corner and edge cells, mirroring the top row.
			out.write("</td>\n\t\t<td class=dashRight><img src=\"/webclient/devices/images/1spacer.gif\" width=7 height=7></td>\n\t</tr>\n\t<tr>\n\t\t<td class=dashBottomLeft><img src=\"/webclient/devices/images/1spacer.gif\" width=7 height=7></td>\n\t\t<td class=dashBottom width=100%><img src=\"/webclient/devices/images/1spacer.gif\" width=7 height=7></td>\n\t\t<td class=dashBottomRight><img src=\"/webclient/devices/images/1spacer.gif\" width=7 height=7></td>\n\t</tr>\n</table>\n");

			// Closes the dashboard tables and starts the recent-alarms block, whose c:if markup
			// tests viewData for emptiness.
			out.write("</td>\n\t\t\t </tr>\n\t\t\t </table>\n\t\t\t \n\t\t </td>\n\t\t </tr>\n\t\t </table>\n\t</td>\n</tr>\n</table>\n\n</td>\n</tr>\n</table>\n\n<br>\n<!-- Recent 10 Alarms -->\t\n<c:if test=\"");

			out.write("${!empty viewData}");
			out.write("\" >\n<table width=100% cellpadding=10 cellspacing=0 border=0> \n\t<tr>\n\t\t<td valign=top>\n\t\t\t<table width=100% cellpadding=0 cellspacing=0 border=0 >\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=6 class=\"tableMasterHeaderAlone\"> ");
			// Header text for the alarms block comes from a message key; this cell spans all six
			// columns of the alarms table.
			if (_jspx_meth_fmt_message_3(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td> ");
			// The alarms list body is the content registered under the ListView tiles attribute.
			if (_jspx_meth_tiles_insert_1(_jspx_page_context))
				return;
			// Starts the row of router panels; the c:if markup here tests networks against the
			// string 'true', and the matching close comes only after the router memory panel.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n</c:if>\n<br>\n\n\n<!-- new N S A -->\n<table width=100% cellpadding=5 cellspacing=0 border=0> \n<tr>\n\t\t<c:if test=\"");

			out.write("${networks == 'true'}");
			out.write("\" >\n\t\t\n   <td valign=top align=center width=50%>\n   <!-- Router Rx -->\n   \t\t<c:set var=\"list\" value=\"");

			// Every report panel repeats one pattern: set list to a request value, test it for
			// emptiness, write a header from a message key, then write the forEach table markup.
			// Here the value is RouterInterfaceInOctets.
			out.write("${RouterInterfaceInOctets}");
			out.write("\" /> \n\t\t\t<c:if test=\"");

			out.write("${!empty list}");
			out.write("\" >\n\t\t\t<table  cellpadding=0 cellspacing=0 border=0  class=\"dbBorder1\" width=100%>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tableMasterHeaderAlone\"> \n\t\t\t\t\t");
			// This header message takes an Hrs parameter through its nested fmt:param, unlike the
			// plain tooltip messages used inside the rows.
			if (_jspx_meth_fmt_message_4(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>  ");

			// The table markup loops over list with status as its loop status, so every entry of
			// list is one table row.
			out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<c:forEach var=\"row\" items=\"");

			out.write("${list}");
			out.write("\" varStatus=\"status\">\n\t<c:choose> \n\t<c:when test=\"");

			// A test of first and last together matches a list with exactly one entry, so in this
			// markup a list holding only its first entry shows the No Data available row in place
			// of a header.
			out.write("${status.first && status.last}");
			out.write("\">\t\n\t\t<tr><!-- If no data is available -->\n\t\t<td align=\"center\" class=\"tableHeader\"> <font class=\"txtTable\"> No Data available </font> </td>\n\t\t</tr>\n\t\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t \t<c:choose>\n\t\t\t<c:when test=\"");

			// In the otherwise branch the first entry of a longer list is the header row.
			out.write("${status.first}");
			out.write("\" >\n\n\t\t\t<tr>\n\t\t\t\t<c:forEach var=\"header\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"i\" >\n\t\t\t\t\t\t   <!-- table Header generation -->\n\t\t\t\t\t\t   <td  align=\"center\" valign=\"middle\" class=\"tableHeader\"> <c:out value=\"");

			// The header loop uses its status i, and i.count starts at 1, so i.count - 1 indexes
			// the row from 0: for a three-entry row the header cells are row[0], row[1] and
			// row[2].
			out.write("${row[i.count - 1]}");
			out.write("\" />  </td>\n\t\t\t\t</c:forEach>\n\t\t\t</tr>\n\t\t\t </c:when>\n\t\t\t \n\t\t\t\t <c:otherwise>\n\t\t\t\t \n \t<c:choose>\t\t\n\t  <c:when test=\"");

			// Body rows alternate style by the outer count: the second entry, which is the first
			// data row after the header, gets rowEven, the third gets rowOdd, and so on.
			out.write("${status.count % 2 ==0}");
			out.write("\" > \t\t\n\t\t<TR class=\"rowEven\" >\n\t  </c:when>\n       <c:otherwise>\n\t\t<TR class=\"rowOdd\" >\n\t  </c:otherwise>\n       </c:choose>  \t  \n \n\t\t\t\t \t  <c:forEach var=\"column\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"columnIndex\" >\t\t\t\t\t\t\t\t\n\t\t   \t\t\t  <c:choose>\n\t\t   \t\t\t  <c:when test=\"");

			out.write("${columnIndex.first}");
			// The first column is written as a link: row[0] becomes the name parameter of the
			// details URL, and row[1] is the visible link text.
			out.write("\" >\n\t\t\t\t\t  \t\t  <td  nowrap align=\"left\"><a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name=<c:out value='");

			out.write("${row[0]}");
			out.write("'/>\" class=\"txtGlobal\" title=\"");
			// The link's title tooltip comes from a bodiless message helper; each of the eleven
			// report panels has its own helper for it, all with the same key.
			if (_jspx_meth_fmt_message_5(_jspx_page_context))
				return;
			out.write("\"><c:out value=\"");

			out.write("${row[1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\t\n\t\t\t\t\t  <c:when test=\"");

			// Column 2 is left out here because row[1] is already shown as the link text; with a
			// row of name, label and 45, the cells are the label link and 45.
			out.write("${columnIndex.count != 2}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td align=\"center\" class=\"txtGlobal\" ><c:out value=\"");

			// Since first is count 1 and count 2 is excluded, this covers counts 3 and up, reading
			// row[count - 1], which is the same zero-based mapping as the header.
			out.write("${row[columnIndex.count -1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\n   \t\t\t\t\t  </c:choose>\n\t\t\t\t\t  </c:forEach>\n\n\t</tr>\n\t\t\t\t</c:otherwise>\n\t\t\t</c:choose>\t\t\n\t\t</c:otherwise>\n\t</c:choose>\t\t\n</c:forEach>\n</table>\n\n");

			// Closes the Rx panel and opens the right-hand cell of the same row for the Tx panel,
			// which reuses the list variable with a new value.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</c:if>\n\n\t\t\t\n\t\t\t\n   </td>\n   <td valign=top align=center width=50%>\n   <!-- Router Tx -->\n   \t\t<c:set var=\"list\" value=\"");

			// Reassigning list for each panel is why every panel can repeat the same loop markup
			// unchanged.
			out.write("${RouterInterfaceOutOctets}");
			out.write("\" /> \n\t\t\t<c:if test=\"");

			out.write("${!empty list}");
			out.write("\" >\n\n\t\t\t<table  cellpadding=0 cellspacing=0 border=0  class=\"dbBorder1\" width=100%>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tableMasterHeaderAlone\" >\n\t\t\t\t\t");
			// Uses the message-with-body helper for the Tx octets header, again with an Hrs
			// parameter.
			if (_jspx_meth_fmt_message_6(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>  ");

			out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<c:forEach var=\"row\" items=\"");

			// From here to the end of the panel the loop markup matches the Rx panel character for
			// character; a change to table layout has to be made in all eleven copies.
			out.write("${list}");
			out.write("\" varStatus=\"status\">\n\t<c:choose> \n\t<c:when test=\"");

			out.write("${status.first && status.last}");
			out.write("\">\t\n\t\t<tr><!-- If no data is available -->\n\t\t<td align=\"center\" class=\"tableHeader\"> <font class=\"txtTable\"> No Data available </font> </td>\n\t\t</tr>\n\t\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t \t<c:choose>\n\t\t\t<c:when test=\"");

			out.write("${status.first}");
			out.write("\" >\n\n\t\t\t<tr>\n\t\t\t\t<c:forEach var=\"header\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"i\" >\n\t\t\t\t\t\t   <!-- table Header generation -->\n\t\t\t\t\t\t   <td  align=\"center\" valign=\"middle\" class=\"tableHeader\"> <c:out value=\"");

			out.write("${row[i.count - 1]}");
			out.write("\" />  </td>\n\t\t\t\t</c:forEach>\n\t\t\t</tr>\n\t\t\t </c:when>\n\t\t\t \n\t\t\t\t <c:otherwise>\n\t\t\t\t \n \t<c:choose>\t\t\n\t  <c:when test=\"");

			out.write("${status.count % 2 ==0}");
			out.write("\" > \t\t\n\t\t<TR class=\"rowEven\" >\n\t  </c:when>\n       <c:otherwise>\n\t\t<TR class=\"rowOdd\" >\n\t  </c:otherwise>\n       </c:choose>  \t  \n \n\t\t\t\t \t  <c:forEach var=\"column\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"columnIndex\" >\t\t\t\t\t\t\t\t\n\t\t   \t\t\t  <c:choose>\n\t\t   \t\t\t  <c:when test=\"");

			out.write("${columnIndex.first}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td  nowrap align=\"left\"><a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name=<c:out value='");

			out.write("${row[0]}");
			out.write("'/>\" class=\"txtGlobal\" title=\"");
			// Tooltip helper for the Tx octets panel; it writes the same text as the one in the Rx
			// panel.
			if (_jspx_meth_fmt_message_7(_jspx_page_context))
				return;
			out.write("\"><c:out value=\"");

			out.write("${row[1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\t\n\t\t\t\t\t  <c:when test=\"");

			out.write("${columnIndex.count != 2}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td align=\"center\" class=\"txtGlobal\" ><c:out value=\"");

			out.write("${row[columnIndex.count -1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\n   \t\t\t\t\t  </c:choose>\n\t\t\t\t\t  </c:forEach>\n\n\t</tr>\n\t\t\t\t</c:otherwise>\n\t\t\t</c:choose>\t\t\n\t\t</c:otherwise>\n\t</c:choose>\t\t\n</c:forEach>\n</table>\n\n");

			// Ends the first router row and opens a second row of two half-width cells for
			// interface utilization.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</c:if>\n\n   </td>\n</tr>\n<tr>\n   <td valign=top align=center width=50%>\n   <!-- Router Rx -->\n   \t\t<c:set var=\"list\" value=\"");

			// Inbound utilization panel, same layout as the octets panels, with its own header
			// key.
			out.write("${RouterInterfaceInUtilization}");
			out.write("\" /> \n\t\t\t<c:if test=\"");

			out.write("${!empty list}");
			out.write("\" >\n\t\t\t<table  cellpadding=0 cellspacing=0 border=0  class=\"dbBorder1\" width=100%>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tableMasterHeaderAlone\">\n\t\t\t\t\t");
			// Header for inbound utilization, with the Hrs parameter.
			if (_jspx_meth_fmt_message_8(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>  ");

			out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<c:forEach var=\"row\" items=\"");

			out.write("${list}");
			out.write("\" varStatus=\"status\">\n\t<c:choose> \n\t<c:when test=\"");

			out.write("${status.first && status.last}");
			out.write("\">\t\n\t\t<tr><!-- If no data is available -->\n\t\t<td align=\"center\" class=\"tableHeader\"> <font class=\"txtTable\"> No Data available </font> </td>\n\t\t</tr>\n\t\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t \t<c:choose>\n\t\t\t<c:when test=\"");

			out.write("${status.first}");
			out.write("\" >\n\n\t\t\t<tr>\n\t\t\t\t<c:forEach var=\"header\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"i\" >\n\t\t\t\t\t\t   <!-- table Header generation -->\n\t\t\t\t\t\t   <td  align=\"center\" valign=\"middle\" class=\"tableHeader\"> <c:out value=\"");

			out.write("${row[i.count - 1]}");
			out.write("\" />  </td>\n\t\t\t\t</c:forEach>\n\t\t\t</tr>\n\t\t\t </c:when>\n\t\t\t \n\t\t\t\t <c:otherwise>\n\t\t\t\t \n \t<c:choose>\t\t\n\t  <c:when test=\"");

			out.write("${status.count % 2 ==0}");
			out.write("\" > \t\t\n\t\t<TR class=\"rowEven\" >\n\t  </c:when>\n       <c:otherwise>\n\t\t<TR class=\"rowOdd\" >\n\t  </c:otherwise>\n       </c:choose>  \t  \n \n\t\t\t\t \t  <c:forEach var=\"column\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"columnIndex\" >\t\t\t\t\t\t\t\t\n\t\t   \t\t\t  <c:choose>\n\t\t   \t\t\t  <c:when test=\"");

			out.write("${columnIndex.first}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td  nowrap align=\"left\"><a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name=<c:out value='");

			out.write("${row[0]}");
			out.write("'/>\" class=\"txtGlobal\" title=\"");
			// Tooltip helper for the inbound utilization rows.
			if (_jspx_meth_fmt_message_9(_jspx_page_context))
				return;
			out.write("\"><c:out value=\"");

			out.write("${row[1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\t\n\t\t\t\t\t  <c:when test=\"");

			out.write("${columnIndex.count != 2}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td align=\"center\" class=\"txtGlobal\" ><c:out value=\"");

			out.write("${row[columnIndex.count -1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\n   \t\t\t\t\t  </c:choose>\n\t\t\t\t\t  </c:forEach>\n\n\t</tr>\n\t\t\t\t</c:otherwise>\n\t\t\t</c:choose>\t\t\n\t\t</c:otherwise>\n\t</c:choose>\t\t\n</c:forEach>\n</table>\n\n");

			// Right-hand cell of the utilization row, for outbound utilization.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</c:if>\n\n\t\t\t\n\t\t\t\n   </td>\n   <td valign=top align=center width=50%>\n   <!-- Router Tx -->\n   \t\t<c:set var=\"list\" value=\"");

			out.write("${RouterInterfaceOutUtilization}");
			out.write("\" /> \n\t\t\t<c:if test=\"");

			out.write("${!empty list}");
			out.write("\" >\n\n\t\t\t<table  cellpadding=0 cellspacing=0 border=0  class=\"dbBorder1\" width=100%>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tableMasterHeaderAlone\" >\n\t\t\t\t\t");
			// Header for outbound utilization, with the Hrs parameter.
			if (_jspx_meth_fmt_message_10(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>  ");

			out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<c:forEach var=\"row\" items=\"");

			out.write("${list}");
			out.write("\" varStatus=\"status\">\n\t<c:choose> \n\t<c:when test=\"");

			out.write("${status.first && status.last}");
			out.write("\">\t\n\t\t<tr><!-- If no data is available -->\n\t\t<td align=\"center\" class=\"tableHeader\"> <font class=\"txtTable\"> No Data available </font> </td>\n\t\t</tr>\n\t\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t \t<c:choose>\n\t\t\t<c:when test=\"");

			out.write("${status.first}");
			out.write("\" >\n\n\t\t\t<tr>\n\t\t\t\t<c:forEach var=\"header\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"i\" >\n\t\t\t\t\t\t   <!-- table Header generation -->\n\t\t\t\t\t\t   <td  align=\"center\" valign=\"middle\" class=\"tableHeader\"> <c:out value=\"");

			out.write("${row[i.count - 1]}");
			out.write("\" />  </td>\n\t\t\t\t</c:forEach>\n\t\t\t</tr>\n\t\t\t </c:when>\n\t\t\t \n\t\t\t\t <c:otherwise>\n\t\t\t\t \n \t<c:choose>\t\t\n\t  <c:when test=\"");

			out.write("${status.count % 2 ==0}");
			out.write("\" > \t\t\n\t\t<TR class=\"rowEven\" >\n\t  </c:when>\n       <c:otherwise>\n\t\t<TR class=\"rowOdd\" >\n\t  </c:otherwise>\n       </c:choose>  \t  \n \n\t\t\t\t \t  <c:forEach var=\"column\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"columnIndex\" >\t\t\t\t\t\t\t\t\n\t\t   \t\t\t  <c:choose>\n\t\t   \t\t\t  <c:when test=\"");

			out.write("${columnIndex.first}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td  nowrap align=\"left\"><a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name=<c:out value='");

			out.write("${row[0]}");
			out.write("'/>\" class=\"txtGlobal\" title=\"");
			// Tooltip helper for the outbound utilization rows.
			if (_jspx_meth_fmt_message_11(_jspx_page_context))
				return;
			out.write("\"><c:out value=\"");

			out.write("${row[1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\t\n\t\t\t\t\t  <c:when test=\"");

			out.write("${columnIndex.count != 2}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td align=\"center\" class=\"txtGlobal\" ><c:out value=\"");

			out.write("${row[columnIndex.count -1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\n   \t\t\t\t\t  </c:choose>\n\t\t\t\t\t  </c:forEach>\n\n\t</tr>\n\t\t\t\t</c:otherwise>\n\t\t\t</c:choose>\t\t\n\t\t</c:otherwise>\n\t</c:choose>\t\t\n</c:forEach>\n</table>\n\n");

			// Third router row: CPU on the left and memory on the right; these cells carry no
			// fixed width, unlike the half-width cells above.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</c:if>\n\n   </td>\n</tr>\n\n<tr>\n   <td valign=top align=center>\n   <!-- Router CPU -->\n  \t\t\t<c:set var=\"list\" value=\"");

			out.write("${RouterCPUUtilization}");
			out.write("\" /> \n\t\t\t<c:if test=\"");

			out.write("${!empty list}");
			// The CPU panel alone adds a line break before its table, pushing it down relative to
			// the memory panel beside it.
			out.write("\" >\n\t\t\t<br>\t\t\t\n\t\t\t<table  cellpadding=0 cellspacing=0 border=0  class=\"dbBorder1\" width=100%>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tableMasterHeaderAlone\">\n\t\t\t\t\t");
			// Header for router CPU utilization, with the Hrs parameter.
			if (_jspx_meth_fmt_message_12(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>  ");

			out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<c:forEach var=\"row\" items=\"");

			out.write("${list}");
			out.write("\" varStatus=\"status\">\n\t<c:choose> \n\t<c:when test=\"");

			out.write("${status.first && status.last}");
			out.write("\">\t\n\t\t<tr><!-- If no data is available -->\n\t\t<td align=\"center\" class=\"tableHeader\"> <font class=\"txtTable\"> No Data available </font> </td>\n\t\t</tr>\n\t\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t \t<c:choose>\n\t\t\t<c:when test=\"");

			out.write("${status.first}");
			out.write("\" >\n\n\t\t\t<tr>\n\t\t\t\t<c:forEach var=\"header\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"i\" >\n\t\t\t\t\t\t   <!-- table Header generation -->\n\t\t\t\t\t\t   <td  align=\"center\" valign=\"middle\" class=\"tableHeader\"> <c:out value=\"");

			out.write("${row[i.count - 1]}");
			out.write("\" />  </td>\n\t\t\t\t</c:forEach>\n\t\t\t</tr>\n\t\t\t </c:when>\n\t\t\t \n\t\t\t\t <c:otherwise>\n\t\t\t\t \n \t<c:choose>\t\t\n\t  <c:when test=\"");

			out.write("${status.count % 2 ==0}");
			out.write("\" > \t\t\n\t\t<TR class=\"rowEven\" >\n\t  </c:when>\n       <c:otherwise>\n\t\t<TR class=\"rowOdd\" >\n\t  </c:otherwise>\n       </c:choose>  \t  \n \n\t\t\t\t \t  <c:forEach var=\"column\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"columnIndex\" >\t\t\t\t\t\t\t\t\n\t\t   \t\t\t  <c:choose>\n\t\t   \t\t\t  <c:when test=\"");

			out.write("${columnIndex.first}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td  nowrap align=\"left\"><a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name=<c:out value='");

			out.write("${row[0]}");
			out.write("'/>\" class=\"txtGlobal\" title=\"");
			// Tooltip helper for the router CPU rows.
			if (_jspx_meth_fmt_message_13(_jspx_page_context))
				return;
			out.write("\"><c:out value=\"");

			out.write("${row[1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\t\n\t\t\t\t\t  <c:when test=\"");

			out.write("${columnIndex.count != 2}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td align=\"center\" class=\"txtGlobal\" ><c:out value=\"");

			out.write("${row[columnIndex.count -1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\n   \t\t\t\t\t  </c:choose>\n\t\t\t\t\t  </c:forEach>\n\n\t</tr>\n\t\t\t\t</c:otherwise>\n\t\t\t</c:choose>\t\t\n\t\t</c:otherwise>\n\t</c:choose>\t\t\n</c:forEach>\n</table>\n\n");

			// Router memory panel, the last inside the networks test.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</c:if>\n \n   </td>\n   <td valign=top align=center>\n   <!-- Router MEMORY -->\n\t\t\t<c:set var=\"list\" value=\"");

			out.write("${RouterMemoryUtilization}");
			out.write("\" /> \n\t\t\t<c:if test=\"");

			out.write("${!empty list}");
			out.write("\" >\n\t\t\t<table  cellpadding=0 cellspacing=0 border=0  class=\"dbBorder1\" width=100%>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tableMasterHeaderAlone\" >\n\t\t\t\t\t");
			// Header for router memory utilization, with the Hrs parameter.
			if (_jspx_meth_fmt_message_14(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\n\t\t\t\t<tr>\n\t\t\t\t\t<td>  ");

			out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<c:forEach var=\"row\" items=\"");

			out.write("${list}");
			out.write("\" varStatus=\"status\">\n\t<c:choose> \n\t<c:when test=\"");

			out.write("${status.first && status.last}");
			out.write("\">\t\n\t\t<tr><!-- If no data is available -->\n\t\t<td align=\"center\" class=\"tableHeader\"> <font class=\"txtTable\"> No Data available </font> </td>\n\t\t</tr>\n\t\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t \t<c:choose>\n\t\t\t<c:when test=\"");

			out.write("${status.first}");
			out.write("\" >\n\n\t\t\t<tr>\n\t\t\t\t<c:forEach var=\"header\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"i\" >\n\t\t\t\t\t\t   <!-- table Header generation -->\n\t\t\t\t\t\t   <td  align=\"center\" valign=\"middle\" class=\"tableHeader\"> <c:out value=\"");

			out.write("${row[i.count - 1]}");
			out.write("\" />  </td>\n\t\t\t\t</c:forEach>\n\t\t\t</tr>\n\t\t\t </c:when>\n\t\t\t \n\t\t\t\t <c:otherwise>\n\t\t\t\t \n \t<c:choose>\t\t\n\t  <c:when test=\"");

			out.write("${status.count % 2 ==0}");
			out.write("\" > \t\t\n\t\t<TR class=\"rowEven\" >\n\t  </c:when>\n       <c:otherwise>\n\t\t<TR class=\"rowOdd\" >\n\t  </c:otherwise>\n       </c:choose>  \t  \n \n\t\t\t\t \t  <c:forEach var=\"column\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"columnIndex\" >\t\t\t\t\t\t\t\t\n\t\t   \t\t\t  <c:choose>\n\t\t   \t\t\t  <c:when test=\"");

			out.write("${columnIndex.first}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td  nowrap align=\"left\"><a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name=<c:out value='");

			out.write("${row[0]}");
			out.write("'/>\" class=\"txtGlobal\" title=\"");
			// Tooltip helper for the router memory rows.
			if (_jspx_meth_fmt_message_15(_jspx_page_context))
				return;
			out.write("\"><c:out value=\"");

			out.write("${row[1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\t\n\t\t\t\t\t  <c:when test=\"");

			out.write("${columnIndex.count != 2}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td align=\"center\" class=\"txtGlobal\" ><c:out value=\"");

			out.write("${row[columnIndex.count -1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\n   \t\t\t\t\t  </c:choose>\n\t\t\t\t\t  </c:forEach>\n\n\t</tr>\n\t\t\t\t</c:otherwise>\n\t\t\t</c:choose>\t\t\n\t\t</c:otherwise>\n\t</c:choose>\t\t\n</c:forEach>\n</table>\n\n");

			// The closing c:if markup in this text ends the networks block; the next row starts
			// the systems block, tested against 'true' the same way.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</c:if>\n   </td>\n   </c:if>\n\n</tr>\n<tr>\n\t<c:if test=\"");

			out.write("${systems == 'true'}");
			out.write("\" >\n   <td align=center valign=top>\n   <!-- Servers CPU Utilization & Memory Utilization -->\n   \t\t\t<c:set var=\"list\" value=\"");

			// Server CPU and server memory share one cell and are stacked, not set side by side
			// like the router panels.
			out.write("${ServerCPUUtilization}");
			out.write("\" /> \n\t\t\t<c:if test=\"");

			out.write("${!empty list}");
			out.write("\" >\n\t\t\t<table  cellpadding=0 cellspacing=0 border=0 class=\"dbBorder1\" width=100%>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tableMasterHeaderAlone\" > \n\t\t\t\t\t");
			// Header for server CPU utilization, with the Hrs parameter.
			if (_jspx_meth_fmt_message_16(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>  ");

			out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<c:forEach var=\"row\" items=\"");

			out.write("${list}");
			out.write("\" varStatus=\"status\">\n\t<c:choose> \n\t<c:when test=\"");

			out.write("${status.first && status.last}");
			out.write("\">\t\n\t\t<tr><!-- If no data is available -->\n\t\t<td align=\"center\" class=\"tableHeader\"> <font class=\"txtTable\"> No Data available </font> </td>\n\t\t</tr>\n\t\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t \t<c:choose>\n\t\t\t<c:when test=\"");

			out.write("${status.first}");
			out.write("\" >\n\n\t\t\t<tr>\n\t\t\t\t<c:forEach var=\"header\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"i\" >\n\t\t\t\t\t\t   <!-- table Header generation -->\n\t\t\t\t\t\t   <td  align=\"center\" valign=\"middle\" class=\"tableHeader\"> <c:out value=\"");

			out.write("${row[i.count - 1]}");
			out.write("\" />  </td>\n\t\t\t\t</c:forEach>\n\t\t\t</tr>\n\t\t\t </c:when>\n\t\t\t \n\t\t\t\t <c:otherwise>\n\t\t\t\t \n \t<c:choose>\t\t\n\t  <c:when test=\"");

			out.write("${status.count % 2 ==0}");
			out.write("\" > \t\t\n\t\t<TR class=\"rowEven\" >\n\t  </c:when>\n       <c:otherwise>\n\t\t<TR class=\"rowOdd\" >\n\t  </c:otherwise>\n       </c:choose>  \t  \n \n\t\t\t\t \t  <c:forEach var=\"column\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"columnIndex\" >\t\t\t\t\t\t\t\t\n\t\t   \t\t\t  <c:choose>\n\t\t   \t\t\t  <c:when test=\"");

			out.write("${columnIndex.first}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td  nowrap align=\"left\"><a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name=<c:out value='");

			out.write("${row[0]}");
			out.write("'/>\" class=\"txtGlobal\" title=\"");
			// Tooltip helper for the server CPU rows.
			if (_jspx_meth_fmt_message_17(_jspx_page_context))
				return;
			out.write("\"><c:out value=\"");

			out.write("${row[1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\t\n\t\t\t\t\t  <c:when test=\"");

			out.write("${columnIndex.count != 2}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td align=\"center\" class=\"txtGlobal\" ><c:out value=\"");

			out.write("${row[columnIndex.count -1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\n   \t\t\t\t\t  </c:choose>\n\t\t\t\t\t  </c:forEach>\n\n\t</tr>\n\t\t\t\t</c:otherwise>\n\t\t\t</c:choose>\t\t\n\t\t</c:otherwise>\n\t</c:choose>\t\t\n</c:forEach>\n</table>\n\n");

			// Closes the CPU panel and sets list to the server memory data in the same cell.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</c:if>\n\t\t\t<c:set var=\"list\" value=\"");

			out.write("${ServerMemoryUtilization}");
			out.write("\" /> \n\t\t\t<c:if test=\"");

			out.write("${!empty list}");
			// A line break separates the stacked memory panel from the CPU panel above it.
			out.write("\" >\n\t\t\t<br>\n\t\t\t<table  cellpadding=0 cellspacing=0 border=0 class=\"dbBorder1\" width=100% >\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tableMasterHeaderAlone\" > \n\t\t\t\t\t");
			// Header for server memory utilization, with the Hrs parameter.
			if (_jspx_meth_fmt_message_18(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\n\t\t\t\t<tr>\n\t\t\t\t\t<td>  ");

			out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<c:forEach var=\"row\" items=\"");

			out.write("${list}");
			out.write("\" varStatus=\"status\">\n\t<c:choose> \n\t<c:when test=\"");

			out.write("${status.first && status.last}");
			out.write("\">\t\n\t\t<tr><!-- If no data is available -->\n\t\t<td align=\"center\" class=\"tableHeader\"> <font class=\"txtTable\"> No Data available </font> </td>\n\t\t</tr>\n\t\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t \t<c:choose>\n\t\t\t<c:when test=\"");

			out.write("${status.first}");
			out.write("\" >\n\n\t\t\t<tr>\n\t\t\t\t<c:forEach var=\"header\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"i\" >\n\t\t\t\t\t\t   <!-- table Header generation -->\n\t\t\t\t\t\t   <td  align=\"center\" valign=\"middle\" class=\"tableHeader\"> <c:out value=\"");

			out.write("${row[i.count - 1]}");
			out.write("\" />  </td>\n\t\t\t\t</c:forEach>\n\t\t\t</tr>\n\t\t\t </c:when>\n\t\t\t \n\t\t\t\t <c:otherwise>\n\t\t\t\t \n \t<c:choose>\t\t\n\t  <c:when test=\"");

			out.write("${status.count % 2 ==0}");
			out.write("\" > \t\t\n\t\t<TR class=\"rowEven\" >\n\t  </c:when>\n       <c:otherwise>\n\t\t<TR class=\"rowOdd\" >\n\t  </c:otherwise>\n       </c:choose>  \t  \n \n\t\t\t\t \t  <c:forEach var=\"column\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"columnIndex\" >\t\t\t\t\t\t\t\t\n\t\t   \t\t\t  <c:choose>\n\t\t   \t\t\t  <c:when test=\"");

			out.write("${columnIndex.first}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td  nowrap align=\"left\"><a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name=<c:out value='");

			out.write("${row[0]}");
			out.write("'/>\" class=\"txtGlobal\" title=\"");
			// Tooltip helper for the server memory rows.
			if (_jspx_meth_fmt_message_19(_jspx_page_context))
				return;
			out.write("\"><c:out value=\"");

			out.write("${row[1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\t\n\t\t\t\t\t  <c:when test=\"");

			out.write("${columnIndex.count != 2}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td align=\"center\" class=\"txtGlobal\" ><c:out value=\"");

			out.write("${row[columnIndex.count -1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\n   \t\t\t\t\t  </c:choose>\n\t\t\t\t\t  </c:forEach>\n\n\t</tr>\n\t\t\t\t</c:otherwise>\n\t\t\t</c:choose>\t\t\n\t\t</c:otherwise>\n\t</c:choose>\t\t\n</c:forEach>\n</table>\n\n");

			// Closes the systems block and opens the right-hand cell, whose c:if markup tests
			// applications against 'true'.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</c:if>\n\t\t\t</c:if>\n\n   </td>\n   <td align=center valign=top>\n   <!-- Applications -->\n   \t\t\t<c:if test=\"");

			out.write("${applications == 'true'}");
			out.write("\" >\n\t\t<c:set var=\"list\" value=\"");

			// The applications panel takes its rows from Serverstat, with a response-time header.
			out.write("${Serverstat}");
			out.write("\" /> \n\t\t\t<c:if test=\"");

			out.write("${!empty list}");
			out.write("\" >\n\t\t\t<table  cellpadding=0 cellspacing=0 border=0 class=\"dbBorder1\" width=100%> \n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"tableMasterHeaderAlone\">\n\t\t\t\t\t");
			// Header for application response time, with the Hrs parameter.
			if (_jspx_meth_fmt_message_20(_jspx_page_context))
				return;
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>  ");

			out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<c:forEach var=\"row\" items=\"");

			out.write("${list}");
			out.write("\" varStatus=\"status\">\n\t<c:choose> \n\t<c:when test=\"");

			out.write("${status.first && status.last}");
			out.write("\">\t\n\t\t<tr><!-- If no data is available -->\n\t\t<td align=\"center\" class=\"tableHeader\"> <font class=\"txtTable\"> No Data available </font> </td>\n\t\t</tr>\n\t\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t \t<c:choose>\n\t\t\t<c:when test=\"");

			out.write("${status.first}");
			out.write("\" >\n\n\t\t\t<tr>\n\t\t\t\t<c:forEach var=\"header\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"i\" >\n\t\t\t\t\t\t   <!-- table Header generation -->\n\t\t\t\t\t\t   <td  align=\"center\" valign=\"middle\" class=\"tableHeader\"> <c:out value=\"");

			out.write("${row[i.count - 1]}");
			out.write("\" />  </td>\n\t\t\t\t</c:forEach>\n\t\t\t</tr>\n\t\t\t </c:when>\n\t\t\t \n\t\t\t\t <c:otherwise>\n\t\t\t\t \n \t<c:choose>\t\t\n\t  <c:when test=\"");

			out.write("${status.count % 2 ==0}");
			out.write("\" > \t\t\n\t\t<TR class=\"rowEven\" >\n\t  </c:when>\n       <c:otherwise>\n\t\t<TR class=\"rowOdd\" >\n\t  </c:otherwise>\n       </c:choose>  \t  \n \n\t\t\t\t \t  <c:forEach var=\"column\" items=\"");

			out.write("${row}");
			out.write("\" varStatus=\"columnIndex\" >\t\t\t\t\t\t\t\t\n\t\t   \t\t\t  <c:choose>\n\t\t   \t\t\t  <c:when test=\"");

			out.write("${columnIndex.first}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td  nowrap align=\"left\"><a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name=<c:out value='");

			out.write("${row[0]}");
			out.write("'/>\" class=\"txtGlobal\" title=\"");
			// Tooltip helper for the application rows, the last helper call in the page.
			if (_jspx_meth_fmt_message_21(_jspx_page_context))
				return;
			out.write("\"><c:out value=\"");

			out.write("${row[1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\t\n\t\t\t\t\t  <c:when test=\"");

			out.write("${columnIndex.count != 2}");
			out.write("\" >\n\t\t\t\t\t  \t\t  <td align=\"center\" class=\"txtGlobal\" ><c:out value=\"");

			out.write("${row[columnIndex.count -1]}");
			out.write("\" /></a></td>\n\t\t\t\t\t  </c:when>\n   \t\t\t\t\t  </c:choose>\n\t\t\t\t\t  </c:forEach>\n\n\t</tr>\n\t\t\t\t</c:otherwise>\n\t\t\t</c:choose>\t\t\n\t\t</c:otherwise>\n\t</c:choose>\t\t\n</c:forEach>\n</table>\n\n");

			// Closes the remaining tables and the body and html elements; reaching this write
			// means no helper asked to skip the page.
			out.write("</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t<br>\n\t\t\t</c:if>\n\t\t\t</c:if>\n\n   </td>\n</tr>\n</table>\n\n\n\n\n\t\t\n</body>\n</html>\n");
		} catch (Throwable t) {
			// SkipPageException means a tag has already ended the response on purpose, so it is
			// passed over without clearing or error handling.
			if (!(t instanceof SkipPageException)) {
				// Goes back to the outermost writer before clearing, so the buffer cleared is the
				// page's own and not a tag's body buffer.
				out = _jspx_out;
				// Clears only unsent output; a zero buffer size means output was never held, and
				// with autoflush anything already flushed past 8192 characters stays sent.
				if (out != null && out.getBufferSize() != 0)
					out.clearBuffer();
				// Hands the failure to the page context, which forwards to an error page if one is
				// configured and otherwise rethrows it wrapped as a servlet exception.
				if (_jspx_page_context != null)
					_jspx_page_context.handlePageException(t);
			}
		} finally {
			// Runs on normal end, early return and exception alike, so every page context taken
			// from the factory is given back; a null factory means setup never got that far.
			if (_jspxFactory != null)
				_jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

	/**
	 * Writes the selected skin name into the stylesheet href. The value and default are expression
	 * strings that the EL flavour of the out tag resolves itself; when selectedskin resolves to
	 * null, the defaultSkin context init parameter is written instead.
	 */
	private boolean _jspx_meth_co_out_0(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// co:out
		org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_co_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_co_out_value_default_nobody.get(outTagClass == null ? (outTagClass = classForName("org.apache.taglibs.standard.tag.el.core.OutTag"))
				: outTagClass);
		// The page context must be set first, since the tag resolves its expressions and finds the
		// writer through it.
		_jspx_th_co_out_0.setPageContext(_jspx_page_context);
		// A null parent marks a top-level tag with no enclosing tag handler.
		_jspx_th_co_out_0.setParent(null);
		_jspx_th_co_out_0.setValue("${selectedskin}");
		_jspx_th_co_out_0.setDefault("${initParam.defaultSkin}");
		// The out tag writes its value during doStartTag; the returned code is not needed because
		// this tag has no body.
		int _jspx_eval_co_out_0 = _jspx_th_co_out_0.doStartTag();
		// SKIP_PAGE from doEndTag becomes the true result that makes _jspService stop; on that
		// path the handler is not handed back to the pool.
		if (_jspx_th_co_out_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		// Back in the pool the handler can serve a later call; the setters above must run again
		// each time, since a pooled handler still holds the values from its previous use.
		_jspx_tagPool_co_out_value_default_nobody.reuse(_jspx_th_co_out_0);
		return false;
	}

	/**
	 * Writes the translated page title for the webclient.mainviewpage.title key; the bodiless
	 * fmt:message looks the key up in the current localization bundle and writes the text in
	 * doEndTag.
	 */
	private boolean _jspx_meth_fmt_message_0(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_0 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_0.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_0.setParent(null);
		_jspx_th_fmt_message_0.setKey("webclient.mainviewpage.title");
		int _jspx_eval_fmt_message_0 = _jspx_th_fmt_message_0.doStartTag();
		if (_jspx_th_fmt_message_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_0);
		return false;
	}

	/**
	 * Writes the dashboard section header from the webclient.dashboard.header key, using the same
	 * bodiless message pool as the other plain messages.
	 */
	private boolean _jspx_meth_fmt_message_1(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_1 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_1.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_1.setParent(null);
		_jspx_th_fmt_message_1.setKey("webclient.dashboard.header");
		int _jspx_eval_fmt_message_1 = _jspx_th_fmt_message_1.doStartTag();
		if (_jspx_th_fmt_message_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_1);
		return false;
	}

	/**
	 * Inserts the Tiles content bound to the dash attribute of the current Tiles context, as the
	 * left cell of the dashboard row.
	 */
	private boolean _jspx_meth_tiles_insert_0(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// tiles:insert
		org.apache.struts.taglib.tiles.InsertTag _jspx_th_tiles_insert_0 = (org.apache.struts.taglib.tiles.InsertTag) _jspx_tagPool_tiles_insert_attribute_nobody.get(insertTagClass == null ? (insertTagClass = classForName("org.apache.struts.taglib.tiles.InsertTag")) : insertTagClass);
		_jspx_th_tiles_insert_0.setPageContext(_jspx_page_context);
		_jspx_th_tiles_insert_0.setParent(null);
		// The attribute name must match one defined for the enclosing Tiles definition, or the
		// insert has nothing to place here.
		_jspx_th_tiles_insert_0.setAttribute("dash");
		int _jspx_eval_tiles_insert_0 = _jspx_th_tiles_insert_0.doStartTag();
		if (_jspx_th_tiles_insert_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_tiles_insert_attribute_nobody.reuse(_jspx_th_tiles_insert_0);
		return false;
	}

	/**
	 * Writes the accelerator panel header from the webclient.accpanel.header key.
	 */
	private boolean _jspx_meth_fmt_message_2(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_2 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_2.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_2.setParent(null);
		_jspx_th_fmt_message_2.setKey("webclient.accpanel.header");
		int _jspx_eval_fmt_message_2 = _jspx_th_fmt_message_2.doStartTag();
		if (_jspx_th_fmt_message_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_2);
		return false;
	}

	/**
	 * Writes the recent alarms header from its message key.
	 */
	private boolean _jspx_meth_fmt_message_3(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_3 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_3.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_3.setParent(null);
		_jspx_th_fmt_message_3.setKey("webclient.home.recentalarms.header");
		int _jspx_eval_fmt_message_3 = _jspx_th_fmt_message_3.doStartTag();
		if (_jspx_th_fmt_message_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_3);
		return false;
	}

	/**
	 * Inserts the Tiles content bound to the ListView attribute, which fills the recent alarms
	 * block.
	 */
	private boolean _jspx_meth_tiles_insert_1(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// tiles:insert
		org.apache.struts.taglib.tiles.InsertTag _jspx_th_tiles_insert_1 = (org.apache.struts.taglib.tiles.InsertTag) _jspx_tagPool_tiles_insert_attribute_nobody.get(insertTagClass == null ? (insertTagClass = classForName("org.apache.struts.taglib.tiles.InsertTag")) : insertTagClass);
		_jspx_th_tiles_insert_1.setPageContext(_jspx_page_context);
		_jspx_th_tiles_insert_1.setParent(null);
		_jspx_th_tiles_insert_1.setAttribute("ListView");
		int _jspx_eval_tiles_insert_1 = _jspx_th_tiles_insert_1.doStartTag();
		if (_jspx_th_tiles_insert_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_tiles_insert_attribute_nobody.reuse(_jspx_th_tiles_insert_1);
		return false;
	}

	/**
	 * Writes the Rx traffic header with one argument. The message tag buffers its body, the nested
	 * fmt:param adds the Hrs value to it, and doEndTag formats the bundle text with that argument.
	 * If the bundle entry were In traffic for {0} hours and Hrs were 24, the header would read In
	 * traffic for 24 hours.
	 */
	private boolean _jspx_meth_fmt_message_4(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_4 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_4.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_4.setParent(null);
		_jspx_th_fmt_message_4.setKey("webclient.home.router.interface.rxtraffic.header");
		int _jspx_eval_fmt_message_4 = _jspx_th_fmt_message_4.doStartTag();
		// SKIP_BODY means the tag wants no body at all, so the param is never added and the
		// message is formatted with no arguments.
		if (_jspx_eval_fmt_message_4 != Tag.SKIP_BODY) {
			// Unless the tag asks to include its body directly, its output is caught in a pushed
			// body buffer; setBodyContent and doInitBody must follow the push and come before the
			// body runs.
			if (_jspx_eval_fmt_message_4 != Tag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_fmt_message_4.setBodyContent((BodyContent) out);
				_jspx_th_fmt_message_4.doInitBody();
			}
			// The body is run at least once and again each time doAfterBody returns
			// EVAL_BODY_AGAIN; for this tag one pass adds the single parameter.
			do {
				if (_jspx_meth_fmt_param_0(_jspx_th_fmt_message_4, _jspx_page_context))
					return true;
				int evalDoAfterBody = _jspx_th_fmt_message_4.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			// popBody must match the earlier pushBody, or the rest of the page would go into the
			// message's buffer rather than the response.
			if (_jspx_eval_fmt_message_4 != Tag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		// The formatted message text is written during doEndTag, after the parameter has been
		// added.
		if (_jspx_th_fmt_message_4.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_4);
		return false;
	}

	/**
	 * Adds the Hrs value as the first message argument to the enclosing Rx traffic message. The
	 * handler finds that message through its parent, so the parent must be set before doStartTag.
	 */
	private boolean _jspx_meth_fmt_param_0(JspTag _jspx_th_fmt_message_4, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:param
		org.apache.taglibs.standard.tag.el.fmt.ParamTag _jspx_th_fmt_param_0 = (org.apache.taglibs.standard.tag.el.fmt.ParamTag) _jspx_tagPool_fmt_param_value_nobody.get(paramTagClass == null ? (paramTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.ParamTag")) : paramTagClass);
		_jspx_th_fmt_param_0.setPageContext(_jspx_page_context);
		// The parent is the message handler passed in, cast to Tag; without it the param has no
		// enclosing message to add its value to.
		_jspx_th_fmt_param_0.setParent((Tag) _jspx_th_fmt_message_4);
		// Given as an expression string that the EL param tag resolves during its own processing.
		_jspx_th_fmt_param_0.setValue("${Hrs}");
		int _jspx_eval_fmt_param_0 = _jspx_th_fmt_param_0.doStartTag();
		if (_jspx_th_fmt_param_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_param_value_nobody.reuse(_jspx_th_fmt_param_0);
		return false;
	}

	/**
	 * Writes the view-details tooltip text into the title attribute of the Rx octets row link;
	 * this key is shared by all eleven tooltip helpers.
	 */
	private boolean _jspx_meth_fmt_message_5(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_5 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_5.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_5.setParent(null);
		_jspx_th_fmt_message_5.setKey("webclient.home.reports.tooltip.view_details");
		int _jspx_eval_fmt_message_5 = _jspx_th_fmt_message_5.doStartTag();
		if (_jspx_th_fmt_message_5.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_5);
		return false;
	}

	/**
	 * Writes the Tx traffic header, with the Hrs argument supplied by the nested param helper,
	 * using the same body protocol as the Rx header.
	 */
	private boolean _jspx_meth_fmt_message_6(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_6 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_6.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_6.setParent(null);
		_jspx_th_fmt_message_6.setKey("webclient.home.router.interface.txtraffic.header");
		int _jspx_eval_fmt_message_6 = _jspx_th_fmt_message_6.doStartTag();
		if (_jspx_eval_fmt_message_6 != Tag.SKIP_BODY) {
			if (_jspx_eval_fmt_message_6 != Tag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_fmt_message_6.setBodyContent((BodyContent) out);
				_jspx_th_fmt_message_6.doInitBody();
			}
			do {
				if (_jspx_meth_fmt_param_1(_jspx_th_fmt_message_6, _jspx_page_context))
					return true;
				int evalDoAfterBody = _jspx_th_fmt_message_6.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_fmt_message_6 != Tag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		if (_jspx_th_fmt_message_6.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_6);
		return false;
	}

	/**
	 * Adds the Hrs argument to the Tx traffic message; it differs from the other param helpers
	 * only in its parent.
	 */
	private boolean _jspx_meth_fmt_param_1(JspTag _jspx_th_fmt_message_6, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:param
		org.apache.taglibs.standard.tag.el.fmt.ParamTag _jspx_th_fmt_param_1 = (org.apache.taglibs.standard.tag.el.fmt.ParamTag) _jspx_tagPool_fmt_param_value_nobody.get(paramTagClass == null ? (paramTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.ParamTag")) : paramTagClass);
		_jspx_th_fmt_param_1.setPageContext(_jspx_page_context);
		_jspx_th_fmt_param_1.setParent((Tag) _jspx_th_fmt_message_6);
		_jspx_th_fmt_param_1.setValue("${Hrs}");
		int _jspx_eval_fmt_param_1 = _jspx_th_fmt_param_1.doStartTag();
		if (_jspx_th_fmt_param_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_param_value_nobody.reuse(_jspx_th_fmt_param_1);
		return false;
	}

	/**
	 * Tooltip text for the Tx octets row links.
	 */
	private boolean _jspx_meth_fmt_message_7(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_7 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_7.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_7.setParent(null);
		_jspx_th_fmt_message_7.setKey("webclient.home.reports.tooltip.view_details");
		int _jspx_eval_fmt_message_7 = _jspx_th_fmt_message_7.doStartTag();
		if (_jspx_th_fmt_message_7.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_7);
		return false;
	}

	/**
	 * Writes the Rx utilization header with the Hrs argument.
	 */
	private boolean _jspx_meth_fmt_message_8(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_8 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_8.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_8.setParent(null);
		_jspx_th_fmt_message_8.setKey("webclient.home.router.interface.rxutilization.header");
		int _jspx_eval_fmt_message_8 = _jspx_th_fmt_message_8.doStartTag();
		if (_jspx_eval_fmt_message_8 != Tag.SKIP_BODY) {
			if (_jspx_eval_fmt_message_8 != Tag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_fmt_message_8.setBodyContent((BodyContent) out);
				_jspx_th_fmt_message_8.doInitBody();
			}
			do {
				if (_jspx_meth_fmt_param_2(_jspx_th_fmt_message_8, _jspx_page_context))
					return true;
				int evalDoAfterBody = _jspx_th_fmt_message_8.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_fmt_message_8 != Tag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		if (_jspx_th_fmt_message_8.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_8);
		return false;
	}

	/**
	 * Adds the Hrs argument to the Rx utilization message.
	 */
	private boolean _jspx_meth_fmt_param_2(JspTag _jspx_th_fmt_message_8, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:param
		org.apache.taglibs.standard.tag.el.fmt.ParamTag _jspx_th_fmt_param_2 = (org.apache.taglibs.standard.tag.el.fmt.ParamTag) _jspx_tagPool_fmt_param_value_nobody.get(paramTagClass == null ? (paramTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.ParamTag")) : paramTagClass);
		_jspx_th_fmt_param_2.setPageContext(_jspx_page_context);
		_jspx_th_fmt_param_2.setParent((Tag) _jspx_th_fmt_message_8);
		_jspx_th_fmt_param_2.setValue("${Hrs}");
		int _jspx_eval_fmt_param_2 = _jspx_th_fmt_param_2.doStartTag();
		if (_jspx_th_fmt_param_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_param_value_nobody.reuse(_jspx_th_fmt_param_2);
		return false;
	}

	/**
	 * Tooltip text for the Rx utilization row links.
	 */
	private boolean _jspx_meth_fmt_message_9(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_9 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_9.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_9.setParent(null);
		_jspx_th_fmt_message_9.setKey("webclient.home.reports.tooltip.view_details");
		int _jspx_eval_fmt_message_9 = _jspx_th_fmt_message_9.doStartTag();
		if (_jspx_th_fmt_message_9.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_9);
		return false;
	}

	/**
	 * Writes the Tx utilization header with the Hrs argument.
	 */
	private boolean _jspx_meth_fmt_message_10(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_10 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_10.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_10.setParent(null);
		_jspx_th_fmt_message_10.setKey("webclient.home.router.interface.txutilization.header");
		int _jspx_eval_fmt_message_10 = _jspx_th_fmt_message_10.doStartTag();
		if (_jspx_eval_fmt_message_10 != Tag.SKIP_BODY) {
			if (_jspx_eval_fmt_message_10 != Tag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_fmt_message_10.setBodyContent((BodyContent) out);
				_jspx_th_fmt_message_10.doInitBody();
			}
			do {
				if (_jspx_meth_fmt_param_3(_jspx_th_fmt_message_10, _jspx_page_context))
					return true;
				int evalDoAfterBody = _jspx_th_fmt_message_10.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_fmt_message_10 != Tag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		if (_jspx_th_fmt_message_10.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_10);
		return false;
	}

	/**
	 * Adds the Hrs argument to the Tx utilization message.
	 */
	private boolean _jspx_meth_fmt_param_3(JspTag _jspx_th_fmt_message_10, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:param
		org.apache.taglibs.standard.tag.el.fmt.ParamTag _jspx_th_fmt_param_3 = (org.apache.taglibs.standard.tag.el.fmt.ParamTag) _jspx_tagPool_fmt_param_value_nobody.get(paramTagClass == null ? (paramTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.ParamTag")) : paramTagClass);
		_jspx_th_fmt_param_3.setPageContext(_jspx_page_context);
		_jspx_th_fmt_param_3.setParent((Tag) _jspx_th_fmt_message_10);
		_jspx_th_fmt_param_3.setValue("${Hrs}");
		int _jspx_eval_fmt_param_3 = _jspx_th_fmt_param_3.doStartTag();
		if (_jspx_th_fmt_param_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_param_value_nobody.reuse(_jspx_th_fmt_param_3);
		return false;
	}

	/**
	 * Tooltip text for the Tx utilization row links.
	 */
	private boolean _jspx_meth_fmt_message_11(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_11 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_11.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_11.setParent(null);
		_jspx_th_fmt_message_11.setKey("webclient.home.reports.tooltip.view_details");
		int _jspx_eval_fmt_message_11 = _jspx_th_fmt_message_11.doStartTag();
		if (_jspx_th_fmt_message_11.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_11);
		return false;
	}

	/**
	 * Writes the router CPU utilization header with the Hrs argument.
	 */
	private boolean _jspx_meth_fmt_message_12(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_12 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_12.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_12.setParent(null);
		_jspx_th_fmt_message_12.setKey("webclient.home.router.cpuutilization.header");
		int _jspx_eval_fmt_message_12 = _jspx_th_fmt_message_12.doStartTag();
		if (_jspx_eval_fmt_message_12 != Tag.SKIP_BODY) {
			if (_jspx_eval_fmt_message_12 != Tag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_fmt_message_12.setBodyContent((BodyContent) out);
				_jspx_th_fmt_message_12.doInitBody();
			}
			do {
				if (_jspx_meth_fmt_param_4(_jspx_th_fmt_message_12, _jspx_page_context))
					return true;
				int evalDoAfterBody = _jspx_th_fmt_message_12.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_fmt_message_12 != Tag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		if (_jspx_th_fmt_message_12.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_12);
		return false;
	}

	/**
	 * Adds the Hrs argument to the router CPU message.
	 */
	private boolean _jspx_meth_fmt_param_4(JspTag _jspx_th_fmt_message_12, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:param
		org.apache.taglibs.standard.tag.el.fmt.ParamTag _jspx_th_fmt_param_4 = (org.apache.taglibs.standard.tag.el.fmt.ParamTag) _jspx_tagPool_fmt_param_value_nobody.get(paramTagClass == null ? (paramTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.ParamTag")) : paramTagClass);
		_jspx_th_fmt_param_4.setPageContext(_jspx_page_context);
		_jspx_th_fmt_param_4.setParent((Tag) _jspx_th_fmt_message_12);
		_jspx_th_fmt_param_4.setValue("${Hrs}");
		int _jspx_eval_fmt_param_4 = _jspx_th_fmt_param_4.doStartTag();
		if (_jspx_th_fmt_param_4.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_param_value_nobody.reuse(_jspx_th_fmt_param_4);
		return false;
	}

	/**
	 * Tooltip text for the router CPU row links.
	 */
	private boolean _jspx_meth_fmt_message_13(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_13 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_13.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_13.setParent(null);
		_jspx_th_fmt_message_13.setKey("webclient.home.reports.tooltip.view_details");
		int _jspx_eval_fmt_message_13 = _jspx_th_fmt_message_13.doStartTag();
		if (_jspx_th_fmt_message_13.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_13);
		return false;
	}

	/**
	 * Writes the router memory utilization header with the Hrs argument.
	 */
	private boolean _jspx_meth_fmt_message_14(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_14 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_14.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_14.setParent(null);
		_jspx_th_fmt_message_14.setKey("webclient.home.router.memoryutilization.header");
		int _jspx_eval_fmt_message_14 = _jspx_th_fmt_message_14.doStartTag();
		if (_jspx_eval_fmt_message_14 != Tag.SKIP_BODY) {
			if (_jspx_eval_fmt_message_14 != Tag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_fmt_message_14.setBodyContent((BodyContent) out);
				_jspx_th_fmt_message_14.doInitBody();
			}
			do {
				if (_jspx_meth_fmt_param_5(_jspx_th_fmt_message_14, _jspx_page_context))
					return true;
				int evalDoAfterBody = _jspx_th_fmt_message_14.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_fmt_message_14 != Tag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		if (_jspx_th_fmt_message_14.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_14);
		return false;
	}

	/**
	 * Adds the Hrs argument to the router memory message.
	 */
	private boolean _jspx_meth_fmt_param_5(JspTag _jspx_th_fmt_message_14, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:param
		org.apache.taglibs.standard.tag.el.fmt.ParamTag _jspx_th_fmt_param_5 = (org.apache.taglibs.standard.tag.el.fmt.ParamTag) _jspx_tagPool_fmt_param_value_nobody.get(paramTagClass == null ? (paramTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.ParamTag")) : paramTagClass);
		_jspx_th_fmt_param_5.setPageContext(_jspx_page_context);
		_jspx_th_fmt_param_5.setParent((Tag) _jspx_th_fmt_message_14);
		_jspx_th_fmt_param_5.setValue("${Hrs}");
		int _jspx_eval_fmt_param_5 = _jspx_th_fmt_param_5.doStartTag();
		if (_jspx_th_fmt_param_5.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_param_value_nobody.reuse(_jspx_th_fmt_param_5);
		return false;
	}

	/**
	 * Tooltip text for the router memory row links.
	 */
	private boolean _jspx_meth_fmt_message_15(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_15 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_15.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_15.setParent(null);
		_jspx_th_fmt_message_15.setKey("webclient.home.reports.tooltip.view_details");
		int _jspx_eval_fmt_message_15 = _jspx_th_fmt_message_15.doStartTag();
		if (_jspx_th_fmt_message_15.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_15);
		return false;
	}

	/**
	 * Writes the server CPU utilization header with the Hrs argument.
	 */
	private boolean _jspx_meth_fmt_message_16(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_16 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_16.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_16.setParent(null);
		_jspx_th_fmt_message_16.setKey("webclient.home.server.cpuutilization.header");
		int _jspx_eval_fmt_message_16 = _jspx_th_fmt_message_16.doStartTag();
		if (_jspx_eval_fmt_message_16 != Tag.SKIP_BODY) {
			if (_jspx_eval_fmt_message_16 != Tag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_fmt_message_16.setBodyContent((BodyContent) out);
				_jspx_th_fmt_message_16.doInitBody();
			}
			do {
				if (_jspx_meth_fmt_param_6(_jspx_th_fmt_message_16, _jspx_page_context))
					return true;
				int evalDoAfterBody = _jspx_th_fmt_message_16.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_fmt_message_16 != Tag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		if (_jspx_th_fmt_message_16.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_16);
		return false;
	}

	/**
	 * Adds the Hrs argument to the server CPU message.
	 */
	private boolean _jspx_meth_fmt_param_6(JspTag _jspx_th_fmt_message_16, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:param
		org.apache.taglibs.standard.tag.el.fmt.ParamTag _jspx_th_fmt_param_6 = (org.apache.taglibs.standard.tag.el.fmt.ParamTag) _jspx_tagPool_fmt_param_value_nobody.get(paramTagClass == null ? (paramTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.ParamTag")) : paramTagClass);
		_jspx_th_fmt_param_6.setPageContext(_jspx_page_context);
		_jspx_th_fmt_param_6.setParent((Tag) _jspx_th_fmt_message_16);
		_jspx_th_fmt_param_6.setValue("${Hrs}");
		int _jspx_eval_fmt_param_6 = _jspx_th_fmt_param_6.doStartTag();
		if (_jspx_th_fmt_param_6.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_param_value_nobody.reuse(_jspx_th_fmt_param_6);
		return false;
	}

	/**
	 * Tooltip text for the server CPU row links.
	 */
	private boolean _jspx_meth_fmt_message_17(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_17 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_17.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_17.setParent(null);
		_jspx_th_fmt_message_17.setKey("webclient.home.reports.tooltip.view_details");
		int _jspx_eval_fmt_message_17 = _jspx_th_fmt_message_17.doStartTag();
		if (_jspx_th_fmt_message_17.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_17);
		return false;
	}

	/**
	 * Writes the server memory utilization header with the Hrs argument.
	 */
	private boolean _jspx_meth_fmt_message_18(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_18 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_18.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_18.setParent(null);
		_jspx_th_fmt_message_18.setKey("webclient.home.server.memoryutilization.header");
		int _jspx_eval_fmt_message_18 = _jspx_th_fmt_message_18.doStartTag();
		if (_jspx_eval_fmt_message_18 != Tag.SKIP_BODY) {
			if (_jspx_eval_fmt_message_18 != Tag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_fmt_message_18.setBodyContent((BodyContent) out);
				_jspx_th_fmt_message_18.doInitBody();
			}
			do {
				if (_jspx_meth_fmt_param_7(_jspx_th_fmt_message_18, _jspx_page_context))
					return true;
				int evalDoAfterBody = _jspx_th_fmt_message_18.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_fmt_message_18 != Tag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		if (_jspx_th_fmt_message_18.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_18);
		return false;
	}

	/**
	 * Adds the Hrs argument to the server memory message.
	 */
	private boolean _jspx_meth_fmt_param_7(JspTag _jspx_th_fmt_message_18, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:param
		org.apache.taglibs.standard.tag.el.fmt.ParamTag _jspx_th_fmt_param_7 = (org.apache.taglibs.standard.tag.el.fmt.ParamTag) _jspx_tagPool_fmt_param_value_nobody.get(paramTagClass == null ? (paramTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.ParamTag")) : paramTagClass);
		_jspx_th_fmt_param_7.setPageContext(_jspx_page_context);
		_jspx_th_fmt_param_7.setParent((Tag) _jspx_th_fmt_message_18);
		_jspx_th_fmt_param_7.setValue("${Hrs}");
		int _jspx_eval_fmt_param_7 = _jspx_th_fmt_param_7.doStartTag();
		if (_jspx_th_fmt_param_7.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_param_value_nobody.reuse(_jspx_th_fmt_param_7);
		return false;
	}

	/**
	 * Tooltip text for the server memory row links.
	 */
	private boolean _jspx_meth_fmt_message_19(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_19 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_19.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_19.setParent(null);
		_jspx_th_fmt_message_19.setKey("webclient.home.reports.tooltip.view_details");
		int _jspx_eval_fmt_message_19 = _jspx_th_fmt_message_19.doStartTag();
		if (_jspx_th_fmt_message_19.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_19);
		return false;
	}

	/**
	 * Writes the application response time header with the Hrs argument, the last header of the
	 * page.
	 */
	private boolean _jspx_meth_fmt_message_20(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_20 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_20.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_20.setParent(null);
		_jspx_th_fmt_message_20.setKey("webclient.home.application.responsetime.header");
		int _jspx_eval_fmt_message_20 = _jspx_th_fmt_message_20.doStartTag();
		if (_jspx_eval_fmt_message_20 != Tag.SKIP_BODY) {
			if (_jspx_eval_fmt_message_20 != Tag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_fmt_message_20.setBodyContent((BodyContent) out);
				_jspx_th_fmt_message_20.doInitBody();
			}
			do {
				if (_jspx_meth_fmt_param_8(_jspx_th_fmt_message_20, _jspx_page_context))
					return true;
				int evalDoAfterBody = _jspx_th_fmt_message_20.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_fmt_message_20 != Tag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		if (_jspx_th_fmt_message_20.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_20);
		return false;
	}

	/**
	 * Adds the Hrs argument to the application response time message.
	 */
	private boolean _jspx_meth_fmt_param_8(JspTag _jspx_th_fmt_message_20, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:param
		org.apache.taglibs.standard.tag.el.fmt.ParamTag _jspx_th_fmt_param_8 = (org.apache.taglibs.standard.tag.el.fmt.ParamTag) _jspx_tagPool_fmt_param_value_nobody.get(paramTagClass == null ? (paramTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.ParamTag")) : paramTagClass);
		_jspx_th_fmt_param_8.setPageContext(_jspx_page_context);
		_jspx_th_fmt_param_8.setParent((Tag) _jspx_th_fmt_message_20);
		_jspx_th_fmt_param_8.setValue("${Hrs}");
		int _jspx_eval_fmt_param_8 = _jspx_th_fmt_param_8.doStartTag();
		if (_jspx_th_fmt_param_8.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_param_value_nobody.reuse(_jspx_th_fmt_param_8);
		return false;
	}

	/**
	 * Tooltip text for the application row links, the last helper in the page order.
	 */
	private boolean _jspx_meth_fmt_message_21(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// fmt:message
		org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_21 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jspx_tagPool_fmt_message_key_nobody.get(messageTagClass == null ? (messageTagClass = classForName("org.apache.taglibs.standard.tag.el.fmt.MessageTag")) : messageTagClass);
		_jspx_th_fmt_message_21.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_21.setParent(null);
		_jspx_th_fmt_message_21.setKey("webclient.home.reports.tooltip.view_details");
		int _jspx_eval_fmt_message_21 = _jspx_th_fmt_message_21.doStartTag();
		if (_jspx_th_fmt_message_21.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_21);
		return false;
	}

	/**
	 * Handler classes are looked up by name on first use and kept here; each helper tests for null
	 * first, so a class is resolved at most a few times even when requests run at once.
	 */
	static Class outTagClass;
	static Class messageTagClass;
	static Class insertTagClass;
	static Class paramTagClass;

	/**
	 * Resolves a tag handler class through the default class loader of this class, as
	 * Class.forName with one argument does.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Turns the checked lookup failure into an Error so the helpers need not declare it;
			// it reaches _jspService's catch as a Throwable and goes to handlePageException like
			// any other failure.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
