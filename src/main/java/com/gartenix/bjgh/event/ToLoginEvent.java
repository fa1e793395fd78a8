package com.gartenix.bjgh.event;

/**
 * desc: 跳转到登录页面事件
 */
public class ToLoginEvent {
}
