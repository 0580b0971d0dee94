/*
 * Presses the change-password button on the hidden-apps screen, then drives the dialog it starts.
 * An empty entry must show the toast, save nothing and leave the dialog open, while "1234" must be
 * saved and finish the dialog.
 */
package com.normero.i5theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordDialogTest
{

	@Test
	public void buttonOpensDialogThatRefusesEmptyAndSavesPassword()
	{
		HiddenAppListActivity screen = Robolectric.buildActivity(HiddenAppListActivity.class).setup().get();
		screen.findViewById(R.id.change_password).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChangePasswordDialog.class.getName(), next.getComponent().getClassName());
		// Robolectric only records the started intent, so the dialog is built from that captured
		// intent.
		ChangePasswordDialog dialog = Robolectric.buildActivity(ChangePasswordDialog.class, next).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dialog);

		dialog.findViewById(R.id.ok).performClick();
		assertEquals("Password can not be empty", ShadowToast.getTextOfLatestToast());
		// A null default tells a missing key apart from a stored empty string.
		assertNull(prefs.getString("password", null));
		assertFalse(dialog.isFinishing());

		((EditText) dialog.findViewById(R.id.password)).setText("1234");
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("1234", prefs.getString("password", null));
		// isFinishing turns true once finish has been called, which happens only after a
		// successful save.
		assertTrue(dialog.isFinishing());
	}
}
