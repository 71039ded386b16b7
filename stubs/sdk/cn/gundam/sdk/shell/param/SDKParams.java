package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Stand-in for the game SDK's named parameters of a call.
 */
public class SDKParams extends HashMap<String, Object> {
}
