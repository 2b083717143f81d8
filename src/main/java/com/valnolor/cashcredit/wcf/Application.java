package com.valnolor.cashcredit.wcf;

import com.valnolor.cashcredit.common.App;

import unnamed.EAuthHandlerFactory;

/**
 * Sets appComponent after super.onCreate(), so whatever the base class assigned there during its
 * own onCreate is replaced.
 */
public class Application extends App {


    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = new EAuthHandlerFactory();
    }
}
