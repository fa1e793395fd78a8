package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.util.ShapeGoalMapper;

import java.util.Date;

/**
 * The user a scale measures for. gender is "male" or "female"; index and secret are the user's
 * place and key on a WSP scale (0: none).
 */
public class QNUser {
    private String userId;
    private int height;
    private String gender;
    private Date birthday;
    private int athleteType;
    private UserShape userShape = UserShape.SHAPE_NONE;
    private UserGoal userGoal = UserGoal.GOAL_NONE;
    private double clothesWeight;
    private int index;
    private int secret;

    QNUser() {
    }

    QNUser build(String userId, int height, String gender, Date birthday, int athleteType, UserShape userShape,
                 UserGoal userGoal, double clothesWeight, int index, int secret) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthday = birthday;
        this.athleteType = athleteType;
        this.userShape = userShape;
        this.userGoal = userGoal;
        this.clothesWeight = clothesWeight;
        this.index = index;
        this.secret = secret;
        return this;
    }

    /**
     * @return the user as the scale services take it, or null when the gender is neither male nor female
     */
    BleUser toBleUser(QNUser user) {
        int sex;
        if ("male".equals(user.gender)) {
            sex = 1;
        } else if ("female".equals(user.gender)) {
            sex = 0;
        } else {
            return null;
        }
        BleUser bleUser = new BleUser();
        bleUser.setUserId(user.userId);
        bleUser.setHeight(user.height);
        bleUser.setGender(sex);
        bleUser.setBirthday(user.birthday);
        bleUser.setAthleteType(user.athleteType);
        bleUser.setClothesWeight(user.clothesWeight);
        bleUser.setAlgorithm(ShapeGoalMapper.mapGoalCode(ShapeGoalMapper.getAlgorithm(user.userShape, user.userGoal), sex));
        bleUser.setUserIndex(user.index > 0 ? user.index : -1);
        bleUser.setUserKey(user.secret > 0 ? user.secret : -1);
        return bleUser;
    }

    /**
     * Takes the user of a record a WSP scale kept.
     */
    QNUser a(BleUser bleUser) {
        return build(bleUser.getUserId(), bleUser.getHeight(), bleUser.getGender() == 1 ? "male" : "female", bleUser.getBirthday(),
                bleUser.getAthleteType(), UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, bleUser.getClothesWeight(),
                Math.max(0, bleUser.getUserIndex()), Math.max(0, bleUser.getUserKey()));
    }

    /**
     * Takes the place a WSP scale gave the user.
     */
    void a(int index) {
        this.index = index;
    }

    public UserShape getUserShape() {
        return userShape;
    }

    public UserGoal getUserGoal() {
        return userGoal;
    }

    public int getIndex() {
        return index;
    }

    public int getSecret() {
        return secret;
    }

    @Override
    public String toString() {
        return "QNUser{userId='" + userId + "', height=" + height + ", gender='" + gender + "', birthday=" + birthday
                + ", athleteType=" + athleteType + ", userShape=" + userShape + ", userGoal=" + userGoal
                + ", clothesWeight=" + clothesWeight + ", index=" + index + ", secret=" + secret + "}";
    }
}
