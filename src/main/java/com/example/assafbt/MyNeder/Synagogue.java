/*
 * Holds one synagogue's settings as six strings: a sheet address, an app update address, a welcome
 * message, a name, and the gabbai's phone and code. The constructor fills them through the setters
 * only when the name is non-empty.
 */
package com.example.assafbt.MyNeder;

public class Synagogue {

    /**
     * Fields are package-private, so classes in this package can read or write them without the
     * accessors.
     */
    String googlesheet_url;
    String app_update_url;
    String welcomeMessage;
    String synagogue_name;
    String gabbai_phone;
    String gabbai_code;

    public String getGooglesheet_url() {
        return googlesheet_url;
    }

    public String getApp_update_url() {
        return app_update_url;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public String getSynagogue_name() {
        return synagogue_name;
    }

    public String getGabbai_phone() {
        return gabbai_phone;
    }

    public String getGabbai_code() {
        return gabbai_code;
    }

    public void setApp_update_url(String app_update_url) {
        this.app_update_url = app_update_url;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public void setSynagogue_name(String synagogue_name) {
        this.synagogue_name = synagogue_name;
    }

    public void setGabbai_phone(String gabbai_phone) {
        this.gabbai_phone = gabbai_phone;
    }

    public void setGabbai_code(String gabbai_code) {
        this.gabbai_code = gabbai_code;
    }

    public void setGooglesheet_url(String googlesheet_url) {
        this.googlesheet_url = googlesheet_url;
    }

    /**
     * A null synagogue_name throws NullPointerException at the isEmpty check, before any field is
     * set.
     */
    public  Synagogue(String Googlesheet_url, String app_update_url, String welcomeMessage,String synagogue_name,String gabbai_phone,String gabbai_code){
        // An empty name skips every setter, so all six getters then return null.
        if (!synagogue_name.isEmpty()) {
            this.setApp_update_url(app_update_url);
            this.setGabbai_code(gabbai_code);
            this.setGabbai_phone(gabbai_phone);
            this.setWelcomeMessage(welcomeMessage);
            this.setSynagogue_name(synagogue_name);
            this.setGooglesheet_url(Googlesheet_url);
        }
    }
}
