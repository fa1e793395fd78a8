package com.gartenix.bjgh.bean.account;

/**
 * The answer to a log-in: the new session key and the user id (both AES-encrypted), whether the
 * device is bound, and the token.
 */
public class LoginResultBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String NEWKEY;
        private String userId;
        private int isBind;
        private String ttsxyhcs;

        public String getNEWKEY() {
            return NEWKEY;
        }

        public String getUserId() {
            return userId;
        }

        public int getIsBind() {
            return isBind;
        }

        public String getTtsxyhcs() {
            return ttsxyhcs;
        }
    }
}
