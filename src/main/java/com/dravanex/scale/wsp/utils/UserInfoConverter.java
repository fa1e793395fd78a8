/*
 * Copies a BleUser into the UserInfo sent to a WSP scale, flipping the gender code and working out
 * the age from the birthday.
 */
package com.dravanex.scale.wsp.utils;

import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.wsp.model.send.UserInfo;

import java.util.Calendar;

public class UserInfoConverter {

    public static UserInfo toUserInfo(BleUser user) {
        UserInfo info = new UserInfo();
        info.setUserIndex(user.getUserIndex());
        // BleUser gender 1 becomes 0, which is male in UserInfo; any other value becomes 1.
        info.setGender(user.getGender() == 1 ? 0 : 1);
        info.setHeight(user.getHeight());
        info.setBirthday(user.getBirthday());
        info.setAthleteType(user.getAthleteType());
        info.setAlgorithm(user.getAlgorithm());
        if (user.getBirthday() != null) {
            Calendar birth = Calendar.getInstance();
            birth.setTime(user.getBirthday());
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // Counts whole years and takes one off while this year's birthday is still ahead, so a
            // year gap of 30 with the birthday not yet reached gives 29. Without a birthday the
            // age stays 0.
            info.setAge(now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) ? age - 1 : age);
        }
        return info;
    }
}
