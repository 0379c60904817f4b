/*
 * Holds a course's introduction as plain fields, each with a getter and setter and no logic, so
 * every value is whatever the last setter call stored. Unset object fields stay null and unset
 * coordinates stay 0.0. Being Serializable, an instance can be serialized whole with its array and
 * lists, provided every element is serializable too.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The introduction of a course: address, phones, photos, facilities and position.
 */
public class CourseDetailsBean implements Serializable {

    private String uuid;
    private String name;
    private String address;
    private String description;
    private String facility;
    /**
     * Phones come as an array, and photographs and basic details as ArrayList. The getters hand
     * back these same objects, not copies, so a caller that edits them edits the bean.
     */
    private String[] phones;
    private ArrayList<String> photographs;
    private ArrayList<String> basicDetails;
    /**
     * Primitive doubles: a course with no position set reads as 0.0, 0.0 rather than null, so
     * callers cannot tell a missing position from a real zero.
     */
    private double longitude;
    private double latitude;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public String[] getPhones() {
        return phones;
    }

    public void setPhones(String[] phones) {
        this.phones = phones;
    }

    public ArrayList<String> getPhotographs() {
        return photographs;
    }

    public void setPhotographs(ArrayList<String> photographs) {
        this.photographs = photographs;
    }

    public ArrayList<String> getBasicDetails() {
        return basicDetails;
    }

    public void setBasicDetails(ArrayList<String> basicDetails) {
        this.basicDetails = basicDetails;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
