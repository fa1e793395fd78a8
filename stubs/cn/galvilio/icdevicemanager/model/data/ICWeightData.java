package cn.galvilio.icdevicemanager.model.data;

/**
 * Stand-in for the galvilio scale SDK (cn.galvilio.icdevicemanager), which can't be had: one
 * measurement; the body-composition fields stay 0 until the scale has measured them.
 */
public class ICWeightData {
    public boolean isStabilized;
    public double weight_kg;
    public double bmi;
    public double bodyFatPercent;
    public double subcutaneousFatPercent;
    public double visceralFat;
    public double moisturePercent;
    public double smPercent;
    public double boneMass;
    public double bmr;
    public double proteinPercent;
    public double musclePercent;
    public int physicalAge;
    public int hr;
}
