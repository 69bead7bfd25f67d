/*
 * Holds one HTTP session's login state against a remote session manager. login starts a session
 * for a user name, installs a web launch handler on the task controller, and starts a background
 * thread that renews the session lease every three minutes. The controller getters fetch
 * controllers from the session manager on first use and cache them, and each call renews the lease
 * first through isLoggedIn. logoff stops the renewal thread, ends the remote session and clears
 * the user and every cached controller. It runs on explicit logoff, on a failed login or renewal,
 * and when the bean is unbound from its HTTP session.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.client.MxAuthController;
import com.hp.mx.client.MxNodeController;
import com.hp.mx.client.MxNodeGroupController;
import com.hp.mx.client.MxRoleController;
import com.hp.mx.client.MxSessionManager;
import com.hp.mx.client.MxSessionManagerImpl;
import com.hp.mx.client.MxTaskController;
import com.hp.mx.client.MxToolController;
import com.hp.mx.client.MxUserController;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodemanager.MxNode;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.usermanager.MxUser;
import com.hp.mx.usermanager.MxUserName;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.PageContext;

/**
 * Per-session state
 */
public class MxLoginBean implements HttpSessionBindingListener {

	/**
	 * keep alive thread will call services to keep the session active
	 * at this frequency(ms)
	 */
	protected static final int                  DELAY_KEEP_ALIVE          = 180000; //3 min
	
	//user
	protected String                            m_szUser                  = null;	
	//manager
	protected MxSessionManager                  m_mxSessionManager        = null;
	//errors
	protected Throwable                         m_eLoginException         = null;
	//locale
	protected Locale                            m_locale                  = null;
	/**
	 * Cached result of checkSingleSystem, recomputed after every login attempt; isSingleSystem
	 * falls back to it when the marker file is absent.
	 */
	protected boolean                           m_bSingleSystem           = false;
	protected Thread                            m_keepAlive               = null;
	/**
	 * Loop condition for the keep-alive thread; logoff sets it false so the thread exits even if
	 * the interrupt arrives between sleeps.
	 */
	protected boolean                           m_bKeepAlive              = true;
	//bean for handling the tree
	protected MxPortalBean                      m_portalBean              = null;
	
	/**
	 * Each controller stays null until first requested while logged in; logoff nulls them all so
	 * the next session fetches fresh ones from its own manager.
	 */
	protected MxAuthController                  m_mxAuthController        = null;
	protected MxNodeController                  m_mxNodeController        = null;
	protected MxNodeGroupController             m_mxNodeGroupController   = null;
	protected MxRoleController                  m_mxRoleController        = null;
	protected MxTaskController                  m_mxTaskController        = null;
	protected MxToolController                  m_mxToolController        = null;
	protected MxUserController                  m_mxUserController        = null;
	
	//web launch handler
	protected MxWebLauncher		                m_mxWebLauncher			  = null; 
  

	
	
	/**
	 * creates the web launch handler and installs it on the task controller
	 */

	protected void setUpWebLaunchHandler() throws MxException {	
		// The launcher is created even when no task controller is available, so getMxWebLauncher
		// still returns it.
		m_mxWebLauncher = new MxWebLauncher(this);
		// getTaskCtlr yields null when not logged in or when the fetch fails, hence the check.
		MxTaskController mxTaskController = getTaskCtlr();
		if (mxTaskController != null) {
			mxTaskController.setWebLaunchHandler(m_mxWebLauncher);
		}
	} //setUpWebLaunchHandler

	
	/**
	 * starts a thread that periodically renews the core session lease
	 */
	protected void setUpKeepAliveThread() {
		// Reset to true because a preceding logoff left it false, which would make the new thread
		// exit at its first check.
		m_bKeepAlive = true;
		// A fresh thread per login; login's initial logoff has already interrupted any previous
		// one.
		m_keepAlive = new Thread(new Runnable() {
			public void run() {
				while (m_bKeepAlive) {
					//wait
					try {
						// Sleeps 180000 ms (3 minutes); an interrupt from logoff raises an
						// exception here and ends the thread.
						Thread.sleep(DELAY_KEEP_ALIVE);
					} catch (Throwable t) {
						//interrupt means quit !
						return;
					}
					// Checked again after waking, since logoff may have run during the sleep.
					if (m_bKeepAlive) {
						validateCoreSession();
					}
				}
			}
		});
		m_keepAlive.start();
	}
	
	//*************************************************************************
	
	public synchronized void validateCoreSession() {
    	// Does nothing when no session exists, so it never creates one.
    	if (m_mxSessionManager != null) {
    		try {
    			// A failed renewal ends the whole login: logoff clears the user, so isLoggedIn
    			// then returns false, and the cause is kept for getLoginException.
    			m_mxSessionManager.renewLease();
    		} catch (Throwable t) {
    			//we will invalidate if exception occurs
    			logoff();
    			m_eLoginException = t;
    		}
    	}
    }
   
    /**
     * Renews the lease on every call, so an expired remote session is reported as logged out
     * rather than discovered on the next operation.
     */
    public synchronized boolean isLoggedIn() {
    	validateCoreSession();
    	return (m_szUser != null);
    }
    
    /**
     * Relies on the container's authentication having set the remote user.
     */
    public boolean isAuthenticated(HttpServletRequest request) {
    	return (request.getRemoteUser() != null);
    }
    
    public synchronized void logoff() {
    	
    	//first, shut off keep alive
    	m_bKeepAlive = false;
    	// Interrupting wakes the thread from its sleep so it exits at once instead of after up to
    	// 3 minutes.
    	if (m_keepAlive != null) {
    		m_keepAlive.interrupt();
    	}
    	m_keepAlive = null;
    	
    	//logoff from scripting layer
    	try {
    		if (m_mxSessionManager != null) {
    			// Failures while ending the session are ignored so the local reset below always
    			// happens.
    			m_mxSessionManager.endSession();
    		}
    	} catch (Throwable t) {
    	}
    	
    	//then, reset all local status
    	m_szUser                = null;
    	m_mxSessionManager      = null;
    	m_mxAuthController      = null;
    	m_mxNodeController      = null;
    	m_mxNodeGroupController = null;
    	m_mxRoleController      = null;
    	m_mxTaskController      = null;
    	m_mxToolController      = null;
    	m_mxUserController      = null;

    }
    
    public synchronized boolean login(String szUser) {
    	// Ends any current session first, so one bean holds at most one remote session at a time.
    	logoff();
    	m_eLoginException = null;
    	
    	try {
    		//logon from scripting layer
    		m_mxSessionManager = new MxSessionManagerImpl(); 
    		// If this throws, m_szUser is never set and the catch below logs off, so no thread or
    		// handler is left from a half-started session.
    		m_mxSessionManager.startSession(new MxUserName(szUser));
    		m_szUser = szUser;
    		
    		//tell the scripting layer how to launch internal web pages
    		setUpWebLaunchHandler();
    		// Started only after the session and web launch handler were set up without error.
    		setUpKeepAliveThread();
    	} catch (Throwable t) {
    		logoff();
    		m_eLoginException = t;
    	}
    	
		// Runs even after a failed login; getNodeCtlr then returns null, the resulting exception
		// is swallowed inside, and m_bSingleSystem stays false.
		checkSingleSystem();
    	// The result comes from isLoggedIn, which also performs one lease renewal.
    	return isLoggedIn(); 
    }

    public Throwable getLoginException() {
    	return m_eLoginException;
    }
    
    /**
     * Login using the remoteUser property, or else the "user"
     * request parameter if present.
     */
    public synchronized boolean login(HttpServletRequest request) {
    	// A container-authenticated user takes precedence over the "user" request parameter.
    	if (isAuthenticated(request)) {
    		return login(request.getRemoteUser());
    	} else if (request.getParameter("user") != null) {
    		return login(request.getParameter("user"));
    	} else {
    		return false;
    	}
    }
    
    public synchronized void logoff(HttpSession session) {
    	// Invalidating unbinds the session's attributes; if this bean is one of them, valueUnbound
    	// then calls logoff.
    	session.invalidate();
    }

    public String getUser() {
    	return m_szUser;
    }
    
    public MxUser getMxUser() {
    	// Returns null when no session exists or the lookup fails; errors are printed, not thrown.
    	MxUser u = null;
    	try {
        	if (m_mxSessionManager != null) {
        		u = m_mxSessionManager.getSessionUser();
        	}    		
    	} catch (Throwable t) {
    		System.out.println("getMxUser : " + t);
    	}
    	return u;
    }
    
    public boolean isTrustedUser() {
    	// Stays false when there is no session user or the lookup throws.
    	boolean bTrusted = false;
    	try {
    		MxUser u = getMxUser();
    		if (u != null) {
    			bTrusted = u.isTrusted();
    		}
    	} catch (Throwable t) {
    		System.out.println("isTrustedUser : " + t);
    	}
    	return bTrusted;
    }
    
	public MxPortalBean getPortalBean() {
		return m_portalBean;
	}

	public void setPortalBean(MxPortalBean bean) {
		m_portalBean = bean;
	}
	public MxSessionManager getMxSessionManager() {
		return m_mxSessionManager;
	}
	
	/**
	 * isLoggedIn renews the lease first; if renewal fails it logs off and the field is already
	 * null, so callers get null. Errors while fetching are printed and leave the field null.
	 */
	public synchronized MxAuthController getAuthCtlr() {
		try {
			if (isLoggedIn()) {
				if (m_mxAuthController == null) {
					m_mxAuthController = m_mxSessionManager.getAuthController();
				}
			}
		} catch (Throwable t) {
			System.out.println("" + t);
		}
		return m_mxAuthController;
	}
	/**
	 * Same lazy, lease-renewing pattern as getAuthCtlr.
	 */
	public synchronized MxNodeController getNodeCtlr() {
		try {
			if (isLoggedIn()) {
				if (m_mxNodeController == null) {
					m_mxNodeController = m_mxSessionManager.getNodeController();
				}
			}
		} catch (Throwable t) {
			System.out.println("" + t);
		}
		return m_mxNodeController;
	}
	/**
	 * Same lazy, lease-renewing pattern as getAuthCtlr.
	 */
	public synchronized MxNodeGroupController getNodeGroupCtlr() {
		try {
			if (isLoggedIn()) {
				if (m_mxNodeGroupController == null) {
					m_mxNodeGroupController = m_mxSessionManager.getNodeGroupController();
				}
			}
		} catch (Throwable t) {
			System.out.println("" + t);
		}
		return m_mxNodeGroupController;
	}

	/**
	 * Same lazy, lease-renewing pattern as getAuthCtlr.
	 */
	public synchronized MxRoleController getRoleCtlr() {
		try {
			if (isLoggedIn()) {
				if (m_mxRoleController == null) {
					m_mxRoleController = m_mxSessionManager.getRoleController();
				}
			}
		} catch (Throwable t) {
			System.out.println("" + t);
		}
		return m_mxRoleController;
	}

	/**
	 * Same lazy, lease-renewing pattern as getAuthCtlr; setUpWebLaunchHandler relies on it
	 * returning null when unavailable.
	 */
	public synchronized MxTaskController getTaskCtlr() {
		try {
			if (isLoggedIn()) {
				if (m_mxTaskController == null) {
					m_mxTaskController = m_mxSessionManager.getTaskController();
				}
			}
		} catch (Throwable t) {
			System.out.println("" + t);
		}
		return m_mxTaskController;
	}

	/**
	 * Same lazy, lease-renewing pattern as getAuthCtlr.
	 */
	public synchronized MxToolController getToolCtlr() {
		try {
			if (isLoggedIn()) {
				if (m_mxToolController == null) {
					m_mxToolController = m_mxSessionManager.getToolController();
				}
			}
		} catch (Throwable t) {
			System.out.println("" + t);
		}
		return m_mxToolController;
	}
 
	/**
	 * Same lazy, lease-renewing pattern as getAuthCtlr.
	 */
	public synchronized MxUserController getUserCtlr() {
		try {
			if (isLoggedIn()) {
				if (m_mxUserController == null) {
					m_mxUserController = m_mxSessionManager.getUserController();
				}
			}
		} catch (Throwable t) {
			System.out.println("" + t);
		}
		return m_mxUserController;
	}
	/**
	 * non-specific locale -- used to pick resources
	 */
	public Locale getLocale() {
		// Before setLocale has chosen one, callers get the empty root locale.
		return m_locale != null ? m_locale : new Locale(""); 
	}
	/**
	 * find best match for resources
	 * @param request
	 */
	public void setLocale(ServletRequest request) {
		
		// The first choice is kept for the bean's lifetime; neither later requests nor logoff
		// change it.
		if (m_locale != null) {
			return;
		}
		
		// first pass for exact locale match
		for (Enumeration e = request.getLocales(); e.hasMoreElements();) {
			Locale locale = (Locale) e.nextElement();
			ResourceBundle bundle = ResourceBundle.getBundle("com.hp.mx.portal.res.MxPortal", locale);
			// Exact pass: with bundles for de_DE and fr but not fr_CA, a request preferring fr_CA
			// then de_DE selects de_DE here, because the fr_CA lookup resolves to fr.
			if (compareLocales(bundle.getLocale(), locale, false)) {
				m_locale = bundle.getLocale();
				return;
			}
		}
		// second pass for a supported language, anywhere in the locales list
		for (Enumeration e = request.getLocales(); e.hasMoreElements();) {
			Locale locale = (Locale) e.nextElement();
			ResourceBundle bundle = ResourceBundle.getBundle("com.hp.mx.portal.res.MxPortal", locale);
			// Language pass: in the same example without a de_DE bundle, fr_CA now matches the fr
			// bundle by language.
			if (compareLocales(bundle.getLocale(), locale, true)) {
				m_locale = bundle.getLocale();
				return;
			}
		}
		// No match in either pass: use whatever bundle locale the request's primary locale
		// resolves to.
		m_locale = ResourceBundle.getBundle("com.hp.mx.portal.res.MxPortal", request.getLocale()).getLocale();
	}
	//helper -- empty locales count as en_US
	protected static boolean compareLocales(Locale l1, Locale l2, boolean bLangOnly) {
		// The root bundle reports an empty locale; treating it as en_US lets a request for en_US
		// match it exactly, or any en locale by language.
		if (l1.toString().equals("")) {
			l1 = new Locale("en", "US");	
		}
		if (l2.toString().equals("")) {
			l2 = new Locale("en", "US");
		}
		if (bLangOnly) {
			return (l1.getLanguage().equals(l2.getLanguage()));
		} else {
			return (l1.equals(l2));
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return the web launch handler
	 */
	public MxWebLauncher getMxWebLauncher() {
		return m_mxWebLauncher;
	}

	
	/**
	 * return complete list of nodes for a task
	 * @param taskName
	 */
	public List getNodesForTask(String taskName) {
		// Any failure along the chain, such as no task controller or an unknown task, yields an
		// empty or partial list instead of an exception.
		List nodes = new Vector();
		try {
		    List mxTargets = getTaskCtlr().getTaskStatus(taskName).getRunnableTool().getRawTargets();
		    for (int i=0; i<mxTargets.size(); i++) {
		    	MxObjectID mxTarget = (MxObjectID) mxTargets.get(i);
				MxObj mxNodeObj = new MxObj();
				// Each target GUID is resolved to a node through MxObj; targets that resolve to no
				// node are skipped.
				mxNodeObj.initFromGuid(this, mxTarget.getGUID().toString());
				MxNode mxNode = mxNodeObj.getMxNode();
				if (mxNode != null) {
					nodes.add(mxNode);
				}
		    }
		} catch (Throwable t) {
		}
		return nodes;
	}

	//****************************************************************
	/**
	 * forwards to the logout page when not logged in
	 * @return true if the request was forwarded
	 */
	public boolean checkLogoutConditionForWebPage(PageContext pageContext) throws IOException, ServletException {
		// isLoggedIn also renews the lease, so an expired session forwards to the logout page.
		boolean bForward = !isLoggedIn();
		if (bForward) {
			pageContext.forward("/home/MxLogout.jsp");
		}
		return bForward;
	}
	/**
	 * logon for a single system -- hide some stuff
	 */
	public synchronized boolean isSingleSystem() {
		// The marker file's presence forces single-system mode regardless of who is logged in.
		String sz = MxPathProperty.getExpandedPath("/var/opt/mx");
		File fSingleSystem = new File(sz, "single-system");
		if (fSingleSystem.exists()) {
			return true;
		} else {
			return m_bSingleSystem;
		}
	}

	/**
	 * kept a saved status which is computed right after login -- one of
	 *  this user's nodes is on this system
	 */
	public synchronized void checkSingleSystem() {
		// Reset first so any failure below leaves the flag false.
		m_bSingleSystem = false;
		try {
			List nodes = getNodeCtlr().getNodesForSessionUser();
			// True only when the user has exactly one node and its host name equals this
			// machine's.
			if (nodes.size() == 1) {
			    MxNode node = (MxNode) nodes.get(0);
			    if (node.getHostName().equals(MxGetHostName.getHostname())) {
			    	m_bSingleSystem = true;
			    }
			}
		} catch (Throwable t) {
		}
	}

	
	/**
	 * for single-users, find the cms node
	 */
	public MxNode getCmsNode() {
		MxNode cmsNode = null;
		try {
			// Unlike checkSingleSystem, accepts any number of nodes and returns the first on this
			// host; null if none matches or the lookup fails.
			List nodes = getNodeCtlr().getNodesForSessionUser();
			for (int i=0; i<nodes.size(); i++) {
				MxNode mxNode = (MxNode) nodes.get(i);
			    if (mxNode.getHostName().equals(MxGetHostName.getHostname())) {
			    	return mxNode;
			    }
			}
		} catch (Throwable t) {
		}
		return cmsNode;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	
	public static void dumpSessionInfo(String szPrompt, PageContext pageContext) {
		// Prints diagnostic details of the current session to standard output.
		HttpSession session = pageContext.getSession();
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		System.out.println(szPrompt + " -----------------------------");
		System.out.println("id : " + session.getId());
		System.out.println("session is " + (session.isNew() ? "new" : "old"));
		if (request.isRequestedSessionIdFromCookie()) {
			System.out.println("from cookie");
		}
		if (request.isRequestedSessionIdFromURL()) {
			System.out.println("from URL");
		}
		
		//show all the session cookies
		Cookie[] cookies = request.getCookies();
			
		if (cookies != null) {
			for (int i=0; i<cookies.length; i++) {
				// Only cookies whose name contains "JSESSION" are printed.
				if (cookies[i].getName().indexOf("JSESSION") >= 0) {
					System.out.println(cookies[i].getName() + 
							", " + cookies[i].getValue());
				}
			}
		}
	}

	 /**
	   * HttpSessionBindingListener
	   */
	  public void valueBound(HttpSessionBindingEvent event) {
	  }

	  /**
	   * Called by the container when the bean is removed from its session or the session ends, so
	   * the remote session and renewal thread end with it.
	   */
	  public void valueUnbound(HttpSessionBindingEvent event) {
	    logoff();
	  }
	
}
