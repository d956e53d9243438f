package com.quasator.prank.relax;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: every choice in R.xml.settings is saved to the default shared preferences,
 * where Crash and TriggerService read it.
 */
public class Settingscrack extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each preference saves its own value when it changes, so this screen has no save step.
		addPreferencesFromResource(R.xml.settings);
	}
}
