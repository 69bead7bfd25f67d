/*
 * Checks how MxTaskView prints task output lines into a JSP writer backed by Spring's mock page
 * context. With a column count of 4, lines are cut every four characters, markup is escaped only
 * after the cut so it takes no extra columns, and the call returns how many breaks it inserted. A
 * column count of 0 prints the line whole and returns 0. Output is read back from the mock
 * response with carriage returns removed.
 */
package com.hp.mx.portal.toolandtask;

import static org.junit.Assert.assertEquals;

import javax.servlet.jsp.JspWriter;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class MxTaskViewTest
{
	@Test
	public void outputLinesWrapAtTheColumnCountAndAreEscaped() throws Exception
	{
		MockPageContext page = new MockPageContext();
		JspWriter out = page.getOut();
		MxTaskView view = new MxTaskView();
		view.setColumnCount(4);
		// "a<b\tcdefgh" is 10 characters: "a<b\t" fills the first 4 columns, "cdef" the next 4,
		// and "gh" the rest, which is 2 breaks; the tab counts as a single column.
		assertEquals(2, view.printDisplayString(out, "a<b\tcdefgh"));
		// replaceTabsWithSpaces turns "\tx" into four spaces and x, 5 characters, which wrap once
		// into "    " and "x".
		assertEquals(1, view.printDisplayString(out, view.replaceTabsWithSpaces("\tx")));
		out.flush();
		String printed = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		// Both calls write to the same writer, so the expected text holds both outputs one after
		// the other.
		assertEquals("a&lt;b\t\ncdef\ngh\n    \nx\n", printed.replace("\r", ""));
	}

	/**
	 * The timeout makes the test fail instead of hanging if wrapping at 0 columns never ends.
	 */
	@Test(timeout = 5000)
	public void aColumnCountOfZeroPrintsTheLineUnwrapped() throws Exception
	{
		MockPageContext page = new MockPageContext();
		MxTaskView view = new MxTaskView();
		view.setColumnCount(0);
		assertEquals(0, view.printDisplayString(page.getOut(), "abc"));
		page.getOut().flush();
		assertEquals("abc\n", ((MockHttpServletResponse) page.getResponse()).getContentAsString().replace("\r", ""));
	}
}
