package com.hp.mx.portal.ui;

import com.hp.mx.client.MxUserController;
import com.hp.mx.usermanager.MxUser;

import java.util.List;
import java.util.Vector;

/**
 * Settings for user
 */
public class MxUserSettings
{
	/**
	 * These keys are shared by the getter and setter, and both must stay unchanged for stored user
	 * data to be read.
	 */
	protected static String NODE_COLUMNS_LIST = "node-columns-list";     // key for the node list (client attribute)
	protected static String NODE_COLUMNS_LIST_EMPTY = "node-columns-list-empty";     // key for the "node list is empty" flag (client attribute)
	
	protected MxLoginBean m_loginBean = null;

	public MxUserSettings( MxLoginBean loginBean ) 
	{
		m_loginBean = loginBean;
	}

	/* Retrieve list of columns chosen by user.  If user has never set it, it defaults to the default node list columns.
	 * @return List object containing list of columns chosen by user
	 */
	public List getNodeListColumns() 
	{
		// Retrieve the user, if possible
		MxUser mxUser = null;
		if ( m_loginBean != null )
			mxUser = m_loginBean.getMxUser();

		// try to retrieve the list. if the list is missing/null, check to see if list is "empty".  
		List list = null;
		if ( mxUser != null )
		{
			list = mxUser.getClientAttributeList( NODE_COLUMNS_LIST ); 
			// A missing list together with the empty flag set to "true" means the user chose no
			// columns, which differs from never having set them.
			if ( list == null )
			{
				String szListEmpty = mxUser.getClientAttribute( NODE_COLUMNS_LIST_EMPTY ); 
				if ( szListEmpty != null && szListEmpty.equals("true") )
				{
					list = new Vector();
				}
			}
		}


		// if the list is still null, give the user the default list.  
		if ( list == null )
		{
			// This is a fresh copy, so callers may modify it without altering the defaults.
			list = new Vector();

			// construct a new nodelist from the default list
			for ( int x=0; x< MxOptions.NODE_LIST_COLUMNS_DEFAULT.length; x++ ) 
				list.add( MxOptions.NODE_LIST_COLUMNS_DEFAULT[x] );
		}

		//  Return the list
		return list;
	}


	/**
	 * Set the list of node columns for this user
	 * @return boolean indicating true if user valid and their columns saved, else false
	 * @param list of columns to save
	 */
	public boolean setNodeListColumns( List list ) 
	{
		// Only save user preferrences for validated sessions
		if ( m_loginBean == null || !m_loginBean.isLoggedIn() ) 
			return false;

		boolean bRet = false;
		try
		{
			// Set the columns for this user and update the user controller
			MxUser mxUser = m_loginBean.getMxUser();
			if ( mxUser != null )
			{

				// Add the new list to the user (or remove the list)
				if ( list == null || list.size() == 0 )
				{
					mxUser.removeClientAttributeList( NODE_COLUMNS_LIST );
					mxUser.setClientAttribute( NODE_COLUMNS_LIST_EMPTY, "true" );
				}
				else
				{
					mxUser.setClientAttributeList( NODE_COLUMNS_LIST, list );
					mxUser.setClientAttribute( NODE_COLUMNS_LIST_EMPTY, "false" );
				}


				// set the user into the controller
				MxUserController userCtlr = m_loginBean.getUserCtlr();
				if ( userCtlr != null )
				{
					// This returns true only when the controller accepts the user. Any Throwable
					// from the controller is swallowed and reported as false.
					userCtlr.modifySessionUser( mxUser );
					bRet = true;
				}
			}
		}
		catch ( Throwable th )
		{
		} 


		return bRet;
	}
}
