/*
 * Turns scale operations into WspCmd objects, each a characteristic UUID, a payload and a user
 * index, and passes them to WspBleManager.send in the order the methods build them. The manager is
 * the only state, so callers set the command order by their call order; deleteUser relies on its
 * visit reaching the manager before the delete. Commands not tied to one user carry index -1, and
 * the read and measurement methods pass a null payload. Multi-byte numbers go out low byte first.
 */
package com.dravanex.scale.wsp.command;

import com.dravanex.scale.model.WspCmd;
import com.dravanex.scale.wsp.ble.WspBleManager;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Builds the commands for a WSP scale. User control point (0x2A9F): [0x01, key] registers,
 * [0x02, index, key] visits, [0x03] deletes the visited user (keys little-endian). User data:
 * gender 0x2A8C, height 0x2A8E (cm), birth date 0x2A85, age 0x2A80, and the vendor field 0x2AFF
 * (athlete type, algorithm). Vendor channel 0xFFE2: [0x03, unit] sets the unit, [0x05, n,
 * index...] deletes users, [0x06] clears the stored records. Time 0x2A2B is written in UTC.
 */
public class WspCommandSender {
    private static final String CURRENT_TIME = "00002a2b-0000-1000-8000-00805f9b34fb";
    private static final String CONTROL_POINT = "00002a9f-0000-1000-8000-00805f9b34fb";
    private static final String WEIGHT = "00002a9d-0000-1000-8000-00805f9b34fb";
    private static final String WEIGHT_FEATURE = "00002a9e-0000-1000-8000-00805f9b34fb";
    private static final String BODY = "00002a9c-0000-1000-8000-00805f9b34fb";
    private static final String BODY_FEATURE = "00002a9b-0000-1000-8000-00805f9b34fb";
    private static final String RAW = "0000fff2-0000-1000-8000-00805f9b34fb";
    private static final String CUSTOM = "0000ffe2-0000-1000-8000-00805f9b34fb";
    private final WspBleManager manager;

    public WspCommandSender(WspBleManager manager) {
        this.manager = manager;
    }

    private void send(String uuid, byte[] data, int userIndex) {
        manager.send(new WspCmd(uuid, data, userIndex));
    }

    public void syncTime(Date date) {
        // A UTC calendar makes every field below UTC, whatever the device's zone.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(date);
        int year = utc.get(Calendar.YEAR);
        // Calendar counts Sunday 1 to Saturday 7, and this maps that to Monday 1 to Sunday 7:
        // Sunday gives (1+5)%7+1 = 7 and Monday gives (2+5)%7+1 = 1.
        int dayOfWeek = (utc.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // Ten bytes: the year low byte then high byte, month 1-12, day, hour, minute, second,
        // weekday, and two zero bytes.
        send(CURRENT_TIME, new byte[]{(byte) year, (byte) (year >> 8), (byte) (utc.get(Calendar.MONTH) + 1),
                (byte) utc.get(Calendar.DAY_OF_MONTH), (byte) utc.get(Calendar.HOUR_OF_DAY), (byte) utc.get(Calendar.MINUTE),
                (byte) utc.get(Calendar.SECOND), (byte) dayOfWeek, 0, 0}, -1);
    }

    public void registerUser(int key) {
        // Only the key's low 16 bits are sent, so key 0x1234 gives 01 34 12.
        send(CONTROL_POINT, new byte[]{0x01, (byte) key, (byte) (key >> 8)}, -1);
    }

    public void visitUser(int index, int key) {
        send(CONTROL_POINT, new byte[]{0x02, (byte) index, (byte) key, (byte) (key >> 8)}, index);
    }

    public void deleteUser(int index, int key) {
        // The visit must come first because 0x03 carries no index and acts on the visited user.
        visitUser(index, key);
        send(CONTROL_POINT, new byte[]{0x03}, index);
    }

    public void deleteUsers(ArrayList<VisitUser> users) {
        // Sends two commands per user in list order; an empty list sends nothing.
        for (VisitUser user : users) {
            deleteUser(user.getUserIndex(), user.getKey());
        }
    }

    public void definedDeleteUsers(ArrayList<VisitUser> users) {
        // Builds one vendor command for all users: 05, the count, then one index byte each, so
        // indexes 1, 2 and 5 give 05 03 01 02 05. The count byte keeps only the size's low eight
        // bits.
        byte[] data = new byte[users.size() + 2];
        data[0] = 0x05;
        data[1] = (byte) users.size();
        for (int i = 0; i < users.size(); i++) {
            data[2 + i] = (byte) users.get(i).getUserIndex();
        }
        send(CUSTOM, data, -1);
    }

    public void modifyUserInfo(UserInfo info) {
        int index = info.getUserIndex();
        // Five writes go out in a fixed order, each tagged with the user's index.
        send("00002a8c-0000-1000-8000-00805f9b34fb", new byte[]{(byte) info.getGender()}, index);
        // Height goes out as two bytes, low first, so 170 cm gives AA 00.
        send("00002a8e-0000-1000-8000-00805f9b34fb", new byte[]{(byte) info.getHeight(), (byte) (info.getHeight() >> 8)}, index);
        // This calendar uses the default zone and starts at the current time; without a birthday
        // it stays there, so today's date is sent as the birth date.
        Calendar birth = Calendar.getInstance();
        if (info.getBirthday() != null) {
            birth.setTime(info.getBirthday());
        }
        int year = birth.get(Calendar.YEAR);
        send("00002a85-0000-1000-8000-00805f9b34fb", new byte[]{(byte) year, (byte) (year >> 8),
                (byte) (birth.get(Calendar.MONTH) + 1), (byte) birth.get(Calendar.DAY_OF_MONTH)}, index);
        send("00002a80-0000-1000-8000-00805f9b34fb", new byte[]{(byte) info.getAge()}, index);
        send("00002aff-0000-1000-8000-00805f9b34fb", new byte[]{(byte) info.getAthleteType(), (byte) info.getAlgorithm()}, index);
    }

    public void readWeightCharacteristic() {
        send(WEIGHT_FEATURE, null, -1);
    }

    public void readBodyCompositionCharacteristic() {
        send(BODY_FEATURE, null, -1);
    }

    public void handleWeightBodyRead() {
        send(WEIGHT, null, -1);
        send(BODY, null, -1);
    }

    /**
     * The user's data is in step with the scale: nothing more is sent until the measurement
     * indications are asked for (handleWeightBodyRead).
     */
    public void handleSyncUserInfoComplete() {
    }

    public void sendClearCommand() {
        send(CUSTOM, new byte[]{0x06}, -1);
    }

    public void writeRawData(byte[] data) {
        send(RAW, data, -1);
    }

    public void setUnit(int unit) {
        send(CUSTOM, new byte[]{0x03, (byte) unit}, -1);
    }
}
