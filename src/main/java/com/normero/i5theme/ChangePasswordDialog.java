/*
 * All the work happens in the OK click listener that onCreate sets up, which reads the field each
 * time it is pressed; the layout must provide views with the ids password and ok.
 */
package com.normero.i5theme;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * An activity shown as a dialog: saves a new password under "password" in the default
 * SharedPreferences. An empty password is refused and the dialog stays open.
 */
public class ChangePasswordDialog extends Activity
{

	EditText	passwordField;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_change_password);
		passwordField = findViewById(R.id.password);
		Button okButton = findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String password = passwordField.getText().toString();
				// Only a zero length is refused, so a password made only of spaces is accepted.
				if (password.length() == 0)
				{
					Toast.makeText(ChangePasswordDialog.this, "Password can not be empty",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// commit writes before returning, so any later read of the default preferences,
				// including one right after finish, sees the new value.
				PreferenceManager.getDefaultSharedPreferences(ChangePasswordDialog.this).edit()
						.putString("password", password).commit();
				finish();
			}
		});
	}
}
