package cn.galvilio.icdevicemanager.model.data;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had: data of
 * scales other than the body-composition scale, which this stand-in doesn't serve.
 */
public class ICWeightCenterData {
}
