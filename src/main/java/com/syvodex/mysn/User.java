package com.syvodex.mysn;

/**
 * A user profile as stored under Users/<id>. The birthday is kept as dd/MM/yyyy.
 */
public class User {

    public String id;
    public String username;
    public String imageurl;
    public String gender;
    public String country;
    public String birthday;
    public boolean plus;

    /**
     * A no-argument constructor lets the database mapping create instances before filling in the
     * public fields.
     */
    public User() {
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getGender() {
        return gender;
    }

    public String getCountry() {
        return country;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isPlus() {
        return plus;
    }
}
