/*
 * Feeds hand-built frames to the scale SDK's decoders and checks what reaches a WspCallback. The
 * frames go to a broadcast decoder for live and final weights, a QS1 decoder for stored records,
 * and a WSP decoder for the standard weight and body-composition characteristics. Unit-code
 * mapping and body composition computed from height, weight, sex, age and resistance are tested as
 * well. Recorder appends each callback to the four lists, which JUnit rebuilds for every test.
 * scale and user supply the shared device and profile, and frame, characteristic and le16 build
 * the raw bytes.
 */
package com.dravanex.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.decoder.broadcast.BroadcastQS1Decoder;
import com.dravanex.scale.decoder.broadcast.BroadcastSimpleDecoder;
import com.dravanex.scale.decoder.broadcast.MatchListener;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.wsp.callback.ScaleWifiDecoder;
import com.dravanex.scale.wsp.callback.WspCallback;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.yolanda.health.qnblesdk.config.BleCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/** The scale SDK's decoders and unit rules that the scale screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScaleDecoderTest {
    private final List<String> states = new ArrayList<>();
    private final List<Double> realTime = new ArrayList<>();
    /**
     * Final measurements arrive one by one through onGetData; stored records arrive as a batch
     * through onGetStoreData and go into the separate list below.
     */
    private final List<ScaleMeasuredBean> data = new ArrayList<>();
    private final List<ScaleMeasuredBean> stored = new ArrayList<>();

    /**
     * Only five callbacks are recorded: the live kg weight, final and stored measurements,
     * measure-state changes and stable weight; the rest are ignored.
     */
    private class Recorder implements WspCallback {
        public void onGetRealTimeWeight(double kg, double lb) {
            realTime.add(kg);
        }

        public void onGetData(ScaleMeasuredBean bean) {
            data.add(bean);
        }

        public void onGetStoreData(List<ScaleMeasuredBean> list) {
            stored.addAll(list);
        }

        public void onMeasureStateChange(int state) {
            states.add("state " + state);
        }

        public void onWifiConnected() {
        }

        public void onReadWeightBodyReady() {
        }

        public void onStableWeight(double kg) {
            states.add("stable " + kg);
        }

        public void onUserRegister(UserRegisterResult result) {
        }

        public void onUserVisit(UserVisitResult result) {
        }

        public void onUserDelete(UserDeleteResult result) {
        }

        public void onUserDefinedDelete(UserDefinedDeleteResult result) {
        }

        public void onWifiConnectStatus(boolean connected) {
        }

        public void onRawData(byte[] raw) {
        }

        public void onStatus(int code) {
        }

        public void onSyncUserInfoComplete() {
        }

        public void onReportUserId() {
        }
    }

    /**
     * The category is the only input the tests vary; the MAC and model id are fixed values shared
     * by every decoder built here.
     */
    private static BleScale scale(int category) {
        BleScale scale = new BleScale();
        scale.setScaleCategory(category);
        scale.setMac("C4:7F:0E:00:11:22");
        scale.setModelId("0001");
        return scale;
    }

    private static BleUser user() {
        BleUser user = new BleUser();
        user.setHeight(175);
        user.setGender(1);
        Calendar birthday = Calendar.getInstance();
        // Thirty years and two extra days back, so the computed age is 30 on any run date and
        // never sits exactly on a birthday.
        birthday.add(Calendar.YEAR, -30);
        birthday.add(Calendar.DAY_OF_YEAR, -2);
        user.setBirthday(birthday.getTime());
        return user;
    }

    /**
     * 17-byte broadcast frame: type at byte 2, sequence at 4, weight big-endian in 5 to 6 (6512
     * gives 0x19, 0x70), a one-byte resistance at 7 and flags at 10; bytes 14 to 16 are zero.
     */
    private static byte[] frame(int type, int sequence, int weight, int resistance, int flags) {
        return new byte[]{16, (byte) 0xFF, (byte) type, 0x51, (byte) sequence, (byte) (weight >> 8), (byte) weight,
                (byte) resistance, 0x00, 0x01, (byte) flags, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0};
    }

    @Test
    public void simpleDecoderGivesLiveWeightThenEachNewMeasurementOnce() {
        Context context = RuntimeEnvironment.getApplication();
        BroadcastSimpleDecoder decoder = new BroadcastSimpleDecoder(context, scale(120), user(), new Recorder());
        // Sixteen zero bytes produce no callback at all, neither a live weight nor a state change.
        decoder.decodeData(null, new byte[16]);
        assertTrue(realTime.isEmpty() && states.isEmpty());

        // Flags 0x00 give a live reading: 6512 becomes 65.12 kg, divided by 100, together with
        // state 6.
        decoder.decodeData(null, frame(0x78, 3, 6512, 0, 0x00));
        assertEquals(65.12, realTime.get(0), 1e-9);
        assertEquals("state 6", states.get(0));

        // With flags 0x03 the frame is final; sending it twice with the same sequence must yield
        // one measurement, so repeats are recognised by sequence.
        decoder.decodeData(null, frame(0x78, 3, 6520, 48, 0x03));
        decoder.decodeData(null, frame(0x78, 3, 6520, 48, 0x03));
        assertEquals(1, data.size());
        assertEquals(65.2, data.get(0).getData().getWeight(), 1e-9);
        // The one-byte resistance field is scaled by 10: 48 becomes 480.
        assertEquals(480, data.get(0).getData().getResistance50());
        assertEquals("state 9", states.get(states.size() - 1));

        // A new sequence number (4) counts as a new measurement, even though the type and flags
        // are unchanged.
        decoder.decodeData(null, frame(0x78, 4, 6600, 48, 0x03));
        assertEquals(2, data.size());
    }

    @Test
    public void qs1DecoderCollectsStoredRecordsUntilTheLast() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> matched = new ArrayList<>();
        BroadcastQS1Decoder decoder = new BroadcastQS1Decoder(context, scale(124), user(), new Recorder(), new MatchListener() {
            @Override
            public void onMatched() {
                matched.add("matched");
            }
        });
        // Both records share type 0x7C and flags 0x41; bytes 15 and 16 are 2 in the first frame
        // and 1 in the second, and the batch is delivered only after the second.
        byte[] first = frame(0x7C, 1, 7000, 50, 0x41);
        first[15] = 2;
        first[16] = 2;
        byte[] last = frame(0x7C, 2, 7100, 51, 0x41);
        last[15] = 1;
        last[16] = 1;
        decoder.decodeData(null, first);
        assertTrue(stored.isEmpty());
        // Both records are handed over together, in order, and none of them goes to onGetData or
        // to the match listener.
        decoder.decodeData(null, last);
        assertEquals(2, stored.size());
        assertEquals(71.0, stored.get(1).getData().getWeight(), 1e-9);
        assertTrue(data.isEmpty());
        assertTrue(matched.isEmpty());
    }

    private static BluetoothGattCharacteristic characteristic(String uuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), 0, 0);
        c.setValue(value);
        return c;
    }

    /**
     * Writes a 16-bit value low byte first, as the GATT characteristics expect: 1400 = 0x0578 is
     * stored as 0x78, 0x05.
     */
    private static void le16(byte[] data, int index, int value) {
        data[index] = (byte) value;
        data[index + 1] = (byte) (value >> 8);
    }

    @Test
    public void wspWeightAndBodyCompositionPacketsMakeOneMeasurement() {
        BleScale scale = scale(131);
        // The scale sends its two resistances scrambled; the decoder recovers them with the
        // arithmetic in the comment below.
        scale.setResistanceDisrupt(true);
        ScaleWifiDecoder decoder = new ScaleWifiDecoder(scale, user(), new Recorder());
        // 2A9D: stored flag clear, not real-time, weight 1400 x 0.05 kg, 2026-12-17 08:00:00, user 1, BMI 22.9
        byte[] weight = new byte[13];
        weight[0] = 0x20;
        le16(weight, 1, 1400);
        le16(weight, 3, 2026);
        weight[5] = 12;
        weight[6] = 17;
        weight[7] = 8;
        weight[10] = 1;
        le16(weight, 11, 229);
        // 0x2A9D is the standard Weight Measurement characteristic; a single packet immediately
        // gives a stable weight of 70.0 kg.
        decoder.handleCharacteristic(characteristic("00002a9d-0000-1000-8000-00805f9b34fb", weight), 1);
        assertEquals("stable 70.0", states.get(0));

        // Body Composition Measurement (0x2A9C), built in one array, carries the same date as the
        // weight packet and is split into a 20-byte and a 19-byte notification.
        byte[] body = new byte[39];
        // 181 tenths gives the 18.1 % body fat asserted below.
        le16(body, 2, 181);
        le16(body, 4, 2026);
        body[6] = 12;
        body[7] = 17;
        body[8] = 8;
        le16(body, 12, 1608);
        le16(body, 14, 450);
        // 1000 with the same 0.05 kg step as the weight gives the 50.0 kg muscle mass asserted
        // below.
        le16(body, 16, 1000);
        le16(body, 18, 1146);
        le16(body, 20, 598);
        // scrambled resistances: true 50 kHz = 3 x 400 - 1.5 x 500 = 450, true 500 kHz = 1.5 x 500 - 400 = 350
        le16(body, 22, 500);
        le16(body, 24, 400);
        le16(body, 26, 57);
        body[28] = 7;
        le16(body, 29, 154);
        le16(body, 31, 170);
        body[33] = 31;
        // The heart rate is a single byte: 72.
        body[34] = 72;
        le16(body, 35, 855);
        decoder.handleCharacteristic(characteristic("00002a9c-0000-1000-8000-00805f9b34fb", java.util.Arrays.copyOfRange(body, 0, 20)), 1);
        // The first part alone must not produce a measurement; the decoder holds it until the rest
        // arrives.
        assertTrue(data.isEmpty());
        decoder.handleCharacteristic(characteristic("00002a9c-0000-1000-8000-00805f9b34fb", java.util.Arrays.copyOfRange(body, 20, 39)), 1);
        // Together with the earlier weight packet, the two parts make exactly one measurement,
        // which carries the weight, BMI and body values.
        assertEquals(1, data.size());
        BleScaleData measured = data.get(0).getData();
        assertEquals(70.0, measured.getWeight(), 1e-9);
        assertEquals(22.9, measured.getBmi(), 1e-9);
        assertEquals(18.1, measured.getBodyfat(), 1e-9);
        assertEquals(1608, measured.getBmr());
        assertEquals(50.0, measured.getMuscleMass(), 1e-9);
        assertEquals(450, measured.getResistance50());
        assertEquals(350, measured.getResistance500());
        assertEquals(72, measured.getHeartRate());
        // Both the protocol type and the user index come out as 1; the handler argument and weight
        // byte 10 were both set to 1.
        assertEquals(1, data.get(0).getScaleProtocolType());
        assertEquals(1, data.get(0).getUser().getUserIndex());
        assertEquals("state 9", states.get(states.size() - 1));
    }

    @Test
    public void unitsMapBetweenConfigIndexAndBroadcastCodes() {
        // QNConfig's unit 1..4 (kg, lb, jin, st) is the scale's index 0..3
        assertEquals(0, BleCodes.toIndex(1));
        assertEquals(3, BleCodes.toIndex(4));
        // An out-of-range config unit such as 9 falls back to index 0, the same as kg.
        assertEquals(0, BleCodes.toIndex(9));
        // broadcast frames carry 1 kg, 2 lb, 3 jin
        for (int index = 0; index < 3; index++) {
            assertEquals(index, UnitTransform.broadcastToBle(UnitTransform.bleToBroadcast(index)));
        }
        // Index 3 (st) has no broadcast code and maps to 1, the kg code.
        assertEquals(1, UnitTransform.bleToBroadcast(3));
        // An unknown broadcast code 0 maps back to index 0.
        assertEquals(0, UnitTransform.broadcastToBle(0));
    }

    @Test
    public void bodyCompositionNeedsAResistance() {
        BleScaleData scaleData = new BleScaleData();
        scaleData.setWeight(70);
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(scaleData);
        bean.setUser(user());
        // generate computes in place on the BleScaleData: 70 / 1.75² = 22.86, rounded to 22.9.
        bean.generate();
        assertEquals(22.9, scaleData.getBmi(), 1e-9);
        // With no resistance set, body fat stays 0 even though the BMI is computed.
        assertEquals(0.0, scaleData.getBodyfat(), 1e-9);

        scaleData.setResistance50(500);
        BleUser female = user();
        female.setGender(0);
        bean.setUser(female);
        bean.generate();
        // women: -9.53 + 0.69 x 61.25 + 0.17 x 70 + 0.02 x 500 = 54.63 kg fat-free
        assertEquals(54.6, scaleData.getLbm(), 1e-9);
        // (70 − 54.6) / 70 = 22.0 % body fat, derived from the rounded lean mass.
        assertEquals(22.0, scaleData.getBodyfat(), 1e-9);
    }
}
