package com.gartenix.bjgh.bean;

/**
 * The login state the start screen may be handed.
 */
public class LoginInfo {
}
