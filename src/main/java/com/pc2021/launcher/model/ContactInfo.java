package com.pc2021.launcher.model;

/** A phone contact; photoURI is null when it has no photo. */
public class ContactInfo {

    public String id;
    public String name;
    public String mobile_number;
    public String photoURI;
}
