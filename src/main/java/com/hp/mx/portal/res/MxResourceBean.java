package com.hp.mx.portal.res;

import com.hp.mx.portal.ui.MxLoginBean;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

//---------------------------------------------------------------------
public class MxResourceBean {

  /**
   * This stays null until a constructor or init loads a bundle. While it is null, getString
   * returns its default.
   */
  protected ResourceBundle m_rb = null;

  public MxResourceBean() {

  }

  //-------------------------------------------------------------------
  public MxResourceBean( Locale iLocale, String ipFile ) throws MissingResourceException {

    // A name containing the platform path separator is treated as a file path. The bundle is
    // loaded by base name through a class loader rooted at the file's directory. Any failure is
    // rethrown as MissingResourceException carrying the path.
    if ( ipFile.indexOf( File.separator )>=0 ) {
      try {
        URL url = ( (new File( ipFile )).getParentFile().toURL() );
        URL urls[] = { url };
        URLClassLoader classLoader = new URLClassLoader( urls );
        m_rb = ResourceBundle.getBundle( (new File( ipFile )).getName(), iLocale, classLoader );
      } catch ( Throwable iThrowable ) {
        throw new MissingResourceException( iThrowable.toString(), ipFile, "" );
      }
    } else {
      // Otherwise the name is a bundle base name resolved through the class path.
      m_rb = ResourceBundle.getBundle( ipFile, iLocale );
    }
  }

  /**
   * Load resource file given its file name. 
   * @param   iLoginBean      MOM login bean
   * @param   ipFile          resource file name (without path)
   */
  public void init( MxLoginBean iLoginBean, String ipFile ) {
    
    // Loads only when no bundle is set, so a bundle from the constructor or an earlier init is
    // kept. A load failure is logged and leaves the bean without a bundle.
    if ( m_rb==null ) {
      String bundleBase = ipFile;

      // A name without a dot is placed in the com.hp.mx.portal.res package, so "MxPortal" becomes
      // com.hp.mx.portal.res.MxPortal.
      if ( bundleBase.indexOf( '.' )<0 ) {
        bundleBase = new StringBuffer().append("com.hp.mx.portal.res.").append( bundleBase ).toString();
      }

      try {
        m_rb = ResourceBundle.getBundle( bundleBase, iLoginBean.getLocale() );
      } catch ( Throwable iThrowable ) {
    	System.out.println("MxResourceBean : " + iThrowable);
      }
    }
  }

  /**
   * Retrieve resource bundle.
   * @return ResourceBundle
   */ 
  public ResourceBundle getBundle() {
    return m_rb;
  }

  /**
   * Retrieve requested string from resource bundle.
   * @param    iKey           message ID (case sensitive).
   * @return   String
   */
  public String getString( String iKey ) {
    return getString( iKey, "" );
  }


  /**
   * Retrieve requested string from resource bundle.
   * @param    iKey           message ID (can be null) (case sensitive).
   * @param    iDefault       string to return if key is not found. If it is null, the error is ignored.
   * @return   String
   */
  public String getString( String iKey, String iDefault ) {
    // Returns iDefault for a missing key, a null key or no bundle. A null default suppresses the
    // log output and makes the result null.
    String str = iDefault;
    
    try {
      // grab it from the message file
      str = m_rb.getString( iKey );
    } catch( Exception iExcept ) {
	  if ( iDefault!=null ) {
	    // missing string is not something to crash for.
		System.out.println("MxResourceBean: " + iKey);
		System.out.println(iExcept);
	  }
  	}
	return str;
  }

  public String get(String iKey, Object[] iArray) {
     // A missing key formats the empty pattern and gives "". MessageFormat rules apply, so a
     // single quote in the message must be doubled to appear.
     MessageFormat fmt = new MessageFormat( getString( iKey, "" ) );

     return fmt.format(iArray);
  }
  //---------------------------------------------------------------------
  /**
   * Formatting method which formats and substitutes one replacement 
   * parameter and returns a String. The replacement parameter will 
   * replace the format parameter {0}. 
   * @param   iKey             the key for the message string search
   * @param   iParam0          the first replacement parameter
   */
  public String getPlusOne(String iKey, String iParam0) {
     return get(iKey,new Object[] { iParam0 });
  }
  //---------------------------------------------------------------------
  /**
   * Formatting method which formats and substitutes two replacement 
   * parameters and returns a String. The replacement parameters will 
   * replace format parameters of {0} {1} in the order they appear. 
   * @param   iKey             the key for the message string search
   * @param   iParam0          the first replacement parameter
   * @param   iParam1          the second and last replacement parameter
   */
  public String getPlusTwo(String iKey, String iParam0, String iParam1) {
     return get(iKey,new Object[] { iParam0, iParam1 });
  }

  // These are the same as getString()//-------------------------------------------------------------------
  public String get( String iKey ) {
	return getString(iKey);
  }

  //-------------------------------------------------------------------
  public String get( String iKey, String iDefault ) {
	return getString(iKey,iDefault);
  }
}
