package com.hp.mx.portal.ui;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;

/** 
 * This class dumps the HTML for a portal definition
 * Usage:  <mxportal:mxportal bean='MxPortalBean-name' /> where MxPortalBean-name is the jsp name for thebean
 */
public class MxPortalTag extends BodyTagSupport
{
	/**
	 * When this is true, doStartTag writes only the head links and skips the portal.
	 */
	protected boolean m_bDumpHeadContent = false;
	protected String m_szBean = "";


	public void setDumpHeadContent( boolean bVal )
	{
		m_bDumpHeadContent = bVal;
	}


	public void setBean( String szName )
	{
		m_szBean = szName;
	}
	

	public int doStartTag() throws JspTagException
	{
		// If indicated, dump special header content
		if ( m_bDumpHeadContent )
		{
			try
			{
				MxPortalRender.dumpHeadContent( pageContext.getOut() );
			}
			catch ( Exception e )
			{
				// The cause is kept only as text; the original exception's stack trace is dropped.
				throw new JspTagException( e.toString() );
			}

			return SKIP_BODY;
		}


		// retrieve the bean for application data; nothing is written if it is not defined
		try
		{
			// The bean is looked up across all scopes by name. An attribute of another type raises
			// ClassCastException, which is reported as a JspTagException.
			MxPortalBean bean = (MxPortalBean) pageContext.findAttribute(m_szBean);
			if ( bean != null )
			{
				Document docPortal = bean.getDocument();
				if ( docPortal != null )
				{
					MxPortalRender.dumpPortal( docPortal, pageContext.getOut() );
				}
			}

		}
		catch ( Exception e ) 
		{
			throw new JspTagException( e.toString() );
		}


		// The tag body is never evaluated.
		return SKIP_BODY;
	}
}
