package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the game SDK's error when it is given no activity.
 */
public class AliLackActivityException extends Exception {
}
