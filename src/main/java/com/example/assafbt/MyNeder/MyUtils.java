package com.example.assafbt.MyNeder;

/**
 * App-wide state shared by the screens: the chosen synagogue and the script URL of the synagogue list.
 */
public class MyUtils {
    public static Synagogue mySynagogue;
    public static String neder_url;
}
