/*
 * Holds one user's record in the nested RowsBean, which has getters only and is filled by field
 * name from the JSON.
 */
package com.gartenix.bjgh.bean;

/**
 * A user's record, as the log-in answers it.
 */
public class LecturerDetailBean {

    /**
     * Each field keeps the JSON key of the same name.
     */
    public static class RowsBean {
        private String id;
        private String password;
        private String userName;
        private String userHeadImg;
        private String userRealName;
        private String companyId;
        private String sex;
        private String birthday;
        /**
         * isTeacher is read as a number, while isCompany is kept as a string, so the JSON must
         * send them in those forms.
         */
        private int isTeacher;
        private String isCompany;

        public String getId() {
            return id;
        }

        public String getPassword() {
            return password;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public String getUserRealName() {
            return userRealName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getIsTeacher() {
            return isTeacher;
        }

        public String getIsCompany() {
            return isCompany;
        }
    }
}
