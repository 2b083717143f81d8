// Stand-in for the PingAn eAuth SDK's result of a face check.
package com.pingan.eauthsdk.api;

public enum EAuthResponseType {
    SUCCESS, SELF_QUIT, LIVE_TIMEOUT, NON_CONTINUITY_ATTACK
}
