package com.dortano.multicriteriasdk.bean;

/**
 * A lipid panel of the CardioChek analyser in mmol/L, as it prints it (a value out of range
 * carries "<" or ">").
 */
public class SnDataCardioCbek {
    private final String valueChol;
    private final String valueTrig;
    private final String valueHdlChol;
    private final String valueCalcLdl;

    public SnDataCardioCbek(String valueChol, String valueTrig, String valueHdlChol, String valueCalcLdl) {
        this.valueChol = valueChol;
        this.valueTrig = valueTrig;
        this.valueHdlChol = valueHdlChol;
        this.valueCalcLdl = valueCalcLdl;
    }

    public String getValueChol() {
        return valueChol;
    }

    public String getValueTrig() {
        return valueTrig;
    }

    public String getValueHdlChol() {
        return valueHdlChol;
    }

    public String getValueCalcLdl() {
        return valueCalcLdl;
    }

    @Override
    public String toString() {
        return "SnDataCardioCbek{CHOL=" + valueChol + ", TRIG=" + valueTrig + ", HDL=" + valueHdlChol + ", LDL=" + valueCalcLdl + "}";
    }
}
