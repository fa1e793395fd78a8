/*
 * Status checks each API result exposes: business, empty and authentication errors, and a message.
 */
package com.zalmetix.app.net;

/**
 * 描述：实体对象
 */

public interface IModel {

    boolean isBizError();

    boolean isNull();

    boolean isAuthError();

    String  getErrorMsg();
}
