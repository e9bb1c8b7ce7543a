// Stand-in for the CRP watch SDK: the user info sent to the watch.
package com.crrepa.ble.conn.bean;

public class CRPUserInfo {
    private final int weight, height, gender, age;

    public CRPUserInfo(int weight, int height, int gender, int age) {
        this.weight = weight;
        this.height = height;
        this.gender = gender;
        this.age = age;
    }

    public int getWeight() { return weight; }
    public int getHeight() { return height; }
    public int getGender() { return gender; }
    public int getAge() { return age; }
}
