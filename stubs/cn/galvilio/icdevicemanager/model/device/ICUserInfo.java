package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had: the user
 * measured (height in cm gives the BMI).
 */
public class ICUserInfo {
    public ICConstant.ICKitchenScaleUnit kitchenUnit;
    public ICConstant.ICRulerUnit rulerUnit;
    public int age;
    public double weight;
    public int height;
    public ICConstant.ICSexType sex;
    public int userIndex;
    public ICConstant.ICBFAType bfaType;
    public ICConstant.ICPeopleType peopleType;
}
