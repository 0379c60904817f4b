/*
 * Holds a weather forecast: day and night codes, wind, probability of precipitation, a content
 * text, and the highest and lowest temperatures. Codes and temperatures are Integer, so a value
 * missing from the input stays null rather than becoming 0. The precipitation probability is kept
 * as text, exactly as received.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

public class WeatherBean implements Serializable {


    private static final long serialVersionUID = -9074160027938700768L;
    private Integer day_code, night_code;
    private String wind, probability_of_precipitation, content;
    private Integer maximum_temperature, minimum_temperature;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getDay_code() {
        return day_code;
    }

    public void setDay_code(Integer day_code) {
        this.day_code = day_code;
    }

    public Integer getNight_code() {
        return night_code;
    }

    public void setNight_code(Integer night_code) {
        this.night_code = night_code;
    }

    public Integer getMaximum_temperature() {
        return maximum_temperature;
    }

    public void setMaximum_temperature(Integer maximum_temperature) {
        this.maximum_temperature = maximum_temperature;
    }

    public Integer getMinimum_temperature() {
        return minimum_temperature;
    }

    public void setMinimum_temperature(Integer minimum_temperature) {
        this.minimum_temperature = minimum_temperature;
    }

    public String getProbability_of_precipitation() {
        return probability_of_precipitation;
    }

    public void setProbability_of_precipitation(String probability_of_precipitation) {
        this.probability_of_precipitation = probability_of_precipitation;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}
