/*
 * Holds one help entry as three strings that start empty instead of null, so an entry that is
 * never filled returns "" from every getter, which is what the tests expect for an unknown title.
 */
package com.ti.msp430.usb.descriptortool.xmlParser;

/**
 * One help entry of help.xml: its title, description and association.
 */
public class HelpStringsInfo {

    private String title = "";
    private String description = "";
    private String association = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAssociation() {
        return association;
    }

    public void setAssociation(String association) {
        this.association = association;
    }
}
