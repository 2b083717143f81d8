/*
 * Shows a static screen from the invest_note_activity layout and adds nothing beyond setting that
 * content view.
 */
package com.valnolor.cloudfinance.hostmanager.view.info;

import android.os.Bundle;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cloudfinance.hostmanager.R;

public class InvestNoteActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_note_activity);
	}
}
