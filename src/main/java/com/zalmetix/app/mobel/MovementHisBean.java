/*
 * Wraps the server's list of the user's workouts. Each MovementHis is serializable and exposes its
 * fields through getters only.
 */
package com.zalmetix.app.mobel;

import java.io.Serializable;
import java.util.List;

/**
 * The user's workouts.
 */
public class MovementHisBean extends BaseModel {
    private List<MovementHis> data;

    public List<MovementHis> getData() {
        return data;
    }

    /**
     * A workout: type 1 walk, 2 run, 3 ride; metres, seconds, pace in seconds a km, kcal, begin and
     * end in ms, the route as a JSON array of "lat,lng".
     */
    public static class MovementHis implements Serializable {
        private int type;
        private int mileage;
        private int timeSpent;
        /**
         * Held as text. A pace of 300 means 300 seconds a km, that is 5 minutes per km; for
         * example, 5000 metres in 1500 seconds gives 1500 / 5 = 300.
         */
        private String pace;
        /**
         * Calories, cadence and stride also arrive as strings and need parsing before arithmetic.
         */
        private String calories;
        private int steps;
        private String cadence;
        private String stride;
        private long beginTime;
        private long endTime;
        /**
         * The route comes as one string that must be parsed as JSON before its points can be used.
         */
        private String coordinateList;

        public int getType() {
            return type;
        }

        public int getMileage() {
            return mileage;
        }

        public int getTimeSpent() {
            return timeSpent;
        }

        public String getPace() {
            return pace;
        }

        public String getCalories() {
            return calories;
        }

        public int getSteps() {
            return steps;
        }

        public String getCadence() {
            return cadence;
        }

        public String getStride() {
            return stride;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getCoordinateList() {
            return coordinateList;
        }
    }
}
