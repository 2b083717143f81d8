// Stand-in for the Getui push SDK's command-result message; this stand-in sends no commands.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
