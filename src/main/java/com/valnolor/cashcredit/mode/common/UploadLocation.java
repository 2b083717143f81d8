/*
 * Sends the user's location for a scene to UPLOAD_LOCATION through RequestSender, parses the reply
 * as this class, and passes it to the callback; errMsg reads the body's error text.
 */
package com.valnolor.cashcredit.mode.common;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.util.HashMap;

import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * UPLOAD_LOCATION: reports where the user is at a step of the given scene ("REGIST", "IDENTITY").
 */
public class UploadLocation extends BaseMode {

    public BaseBody body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    public static void upload(Context context, String scene, GpsLocation location, PresenterCallback callback) {
        // The scene and six GpsLocation fields go into a string map; a null location throws
        // NullPointerException before any request is sent.
        HashMap<String, String> param = new HashMap<>();
        param.put("scene", scene);
        param.put("latitude", location.latitude);
        param.put("longitude", location.longitude);
        param.put("address", location.address);
        param.put("province", location.province);
        param.put("city", location.city);
        param.put("area", location.area);
        new RequestSender(context).send(param, RequestInfo.UPLOAD_LOCATION, UploadLocation.class, callback);
    }
}
