// Stand-in for the CRP watch SDK: today's weather sent to the watch.
package com.crrepa.ble.conn.bean;

public class CRPTodayWeatherInfo {
    private String city, lunar, festival;
    private int pm25, temp, weatherId;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getLunar() { return lunar; }
    public void setLunar(String lunar) { this.lunar = lunar; }
    public String getFestival() { return festival; }
    public void setFestival(String festival) { this.festival = festival; }
    public int getPm25() { return pm25; }
    public void setPm25(int pm25) { this.pm25 = pm25; }
    public int getTemp() { return temp; }
    public void setTemp(int temp) { this.temp = temp; }
    public int getWeatherId() { return weatherId; }
    public void setWeatherId(int weatherId) { this.weatherId = weatherId; }
}
