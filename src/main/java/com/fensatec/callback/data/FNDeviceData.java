/*
 * A plain holder of nine device strings, each with a getter and setter and no checking or
 * conversion; memory and timeZone are also kept as text, so their units and format depend on
 * whoever calls the setter.
 */
package com.fensatec.callback.data;

/**
 * Holds the device details FNSdk.getDeviceData fills; every field stays null until its setter runs.
 */
public class FNDeviceData {

    private String model;
    private String brand;
    private String platform;
    private String os;
    private String country;
    private String language;
    private String memory;
    private String manufacturer;
    private String timeZone;

    public String getModel() {
        return model;
    }

    /**
     * Setters can run in any order and more than once; the last value wins, and passing null
     * clears a field back to unset.
     */
    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMemory() {
        return memory;
    }

    /**
     * Stored as given; no unit for memory is fixed here, so readers must agree with the writer on
     * one.
     */
    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Any string is accepted; no time zone id format is checked.
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
