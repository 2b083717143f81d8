/*
 * Hosts an AuthorizeViewContainer. It binds the container to this activity, shows the
 * AuthList.Body passed as the "authlist" extra, and forwards activity results so the container can
 * reload when screens it started return.
 */
package com.valnolor.cashcredit.view.page.auth;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.view.comm.BaseActivity;

public class AuthorizeActivity extends BaseActivity {

    private AuthorizeViewContainer container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_layout);
        container = (AuthorizeViewContainer) findViewById(R.id.auth_view_container);
        // Must come before showBody, because showBody fills the adapter that attachActivity
        // creates.
        container.attachActivity(this);
        container.showBody((AuthList.Body) getIntent().getSerializableExtra("authlist"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        container.handleResult(requestCode, resultCode, data);
    }
}
