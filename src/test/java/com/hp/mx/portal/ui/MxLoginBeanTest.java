/*
 * Checks MxLoginBean's login outcome: a known user logs in as trusted with no stored exception,
 * while an unknown user is refused, the bean's user is cleared and an
 * MxFailedAuthenticationException is kept for display.
 */
package com.hp.mx.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.mx.exceptions.MxFailedAuthenticationException;

import org.junit.Test;

public class MxLoginBeanTest
{
	@Test
	public void loginSucceedsForAKnownUserAndKeepsTheErrorOtherwise()
	{
		MxLoginBean bean = new MxLoginBean();
		assertTrue(bean.login("admin"));
		assertEquals("admin", bean.getUser());
		assertNull(bean.getLoginException());
		assertTrue(bean.isTrustedUser());

		// Reusing the bean shows that a failed login also clears the user from the earlier
		// success.
		assertFalse(bean.login("nobody"));
		assertNull(bean.getUser());
		assertTrue(bean.getLoginException() instanceof MxFailedAuthenticationException);
		bean.logoff();
	}
}
