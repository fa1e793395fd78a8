/*
 * Wraps the server's weather answer for a city: its temperature, air quality and conditions, all
 * as text.
 */
package com.zalmetix.app.mobel;

/**
 * Today's weather of a city.
 */
public class WeatherBean extends BaseModel {
    private Weather data;

    public Weather getData() {
        return data;
    }

    public static class Weather {
        /**
         * The temperature is text and needs parsing before any comparison.
         */
        private String temperature;
        private String quality;
        private String weather;

        public String getTemperature() {
            return temperature;
        }

        public String getQuality() {
            return quality;
        }

        public String getWeather() {
            return weather;
        }
    }
}
