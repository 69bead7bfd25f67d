/*
 * Gives the portal localized display text for one tool. The constructor records the tool's name
 * and, when the tool names a bundle, loads it once. Each getter then tries a keyed bundle lookup
 * and returns the tool's own value when there is no bundle or the key is missing.
 */
package com.hp.mx.portal.core;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.toolmanager.MxParameter;
import com.hp.mx.toolmanager.MxTool;

import java.util.Locale;

/*
 * Localized view of a tool: values are looked up as "<tool name>.<key>" in the
 * resource bundle named by the tool's "i18n-attrs" client attribute, falling
 * back to the tool's own values.
 */
public class MxTool_i18n
{
	protected MxTool m_tool = null;

	protected MxResourceBean m_rb = null;

	/**
	 * Tool name read once at construction and used as the prefix of every bundle key.
	 */
	protected String m_szName = null;

	public MxTool_i18n(MxTool tool, Locale loc)
	{
		m_tool = tool;
		m_szName = tool.getNameString();
		initProperties(tool, loc);
	}

	/**
	 * m_rb stays null when the tool has no i18n-attrs attribute or the bundle cannot be built, so
	 * every getter then returns the tool's own value.
	 */
	protected void initProperties(MxTool tool, Locale loc)
	{
		String szRbName = tool.getClientAttribute("i18n-attrs");
		if (szRbName == null)
			return;

		try
		{
			m_rb = new MxResourceBean(loc, szRbName);
		}
		catch (Throwable e)
		{
			System.out.println("MxTool_i18n : " + e);
		}
	}

	public String getName()
	{
		String szValue = null;
		if (m_rb != null)
			szValue = m_rb.get(m_szName + ".name", (String)null);
		if (szValue != null)
			return szValue;
		return m_tool.getNameString();
	}

	public String getToolGroup()
	{
		String szValue = null;
		if (m_rb != null)
			szValue = m_rb.get(m_szName + ".category", (String)null);
		if (szValue != null)
			return szValue;
		return m_tool.getToolGroup();
	}

	public String getDescription()
	{
		String szValue = null;
		if (m_rb != null)
			szValue = m_rb.get(m_szName + ".description", (String)null);
		if (szValue != null)
			return szValue;
		return m_tool.getDescription();
	}

	public String getComment()
	{
		String szValue = null;
		if (m_rb != null)
			szValue = m_rb.get(m_szName + ".comment", (String)null);
		if (szValue != null)
			return szValue;
		return m_tool.getComment();
	}

	/**
	 * The fallback reads the tool's help-url client attribute rather than a getter on the tool.
	 */
	public String getHelpUrl()
	{
		String szValue = null;
		if (m_rb != null)
			szValue = m_rb.get(m_szName + ".help-url", (String)null);
		if (szValue != null)
			return szValue;
		return m_tool.getClientAttribute("help-url");
	}

	/**
	 * Bundle keys count from 1 while i counts from 0. For i = 0 the lookup is "<name>.prompt.1"
	 * and the fallback is parameters[0]. An i past the end of the parameter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getPrompt(int i)
	{
		String szValue = null;
		if (m_rb != null)
			szValue = m_rb.get(m_szName + ".prompt." + (i+1), (String)null);
		if (szValue != null)
			return szValue;
		MxParameter[] parameters = m_tool.getParameters();
		if (parameters != null)
			return parameters[i].getPrompt();
		return null;
	}
}
