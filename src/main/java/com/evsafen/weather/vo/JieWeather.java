package com.evsafen.weather.vo;

public class JieWeather {

    /**
     * Temperatures and rain probability hold numbers as text; rainProbability stays "" when
     * unknown.
     */
    public String city = "";
    /**
     * Every field starts as "", so none is null until assigned.
     */
    public String weatherDesc = "";
    public String rainProbability = "";
    public String maxTemperature = "";
    public String minTemperature = "";
    public String temperatureDesc = "";
}
