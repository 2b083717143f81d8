/*
 * Saves the "pushContent" extra as JSON in pushMessage.txt. It starts MainActivity only when the
 * app's activity records list this activity and the count is exactly one, and it always finishes.
 */
package com.valnolor.cashcredit.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.view.page.MainActivity;

import java.io.Serializable;

import unnamed.FileUtil;
import unnamed.JsonParser;

public class NofityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JsonParser parser = new JsonParser();
		Serializable pushContent = getIntent().getSerializableExtra(
				"pushContent");
		if (pushContent != null) {
			FileUtil.writeFile(App.getInstance().getExternalCachePath(),
					parser.toJson(pushContent), "pushMessage.txt");
		}
		// A count of one with this activity listed means no other screen is open, so MainActivity
		// is started before finishing.
		if (App.getInstance().getActivityNames().contains("NofityActivity")
				&& App.getInstance().getActivityCount() == 1) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

}
