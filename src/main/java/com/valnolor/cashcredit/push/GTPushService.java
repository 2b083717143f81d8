package com.valnolor.cashcredit.push;

import com.igexin.sdk.PushService;

/**
 * The push SDK's service, run in the app's ":pushservice" process.
 */
public class GTPushService extends PushService {
}
