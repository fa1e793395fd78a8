package com.yolanda.health.qnblesdk.constant;

/**
 * Weight units of QNConfig; BleCodes.toIndex turns them into the scale's unit index 0 to 3.
 */
public interface QNUnit {
    int UNIT_KG = 1;
    int UNIT_LB = 2;
    int UNIT_JIN = 3;
    int UNIT_ST = 4;
}
