package com.valnolor.cashcredit.wcf;

import com.valnolor.cashcredit.common.App;

import unnamed.EAuthHandlerFactory;

/**
 * Sets appComponent after super.onCreate(), in every process, the push service's included; the
 * base class leaves it unset.
 */
public class Application extends App {


    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = new EAuthHandlerFactory();
    }
}
