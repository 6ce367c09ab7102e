/*
 * Plain holder pairing a Name string with an integer ID.
 */
package com.notification.Activity.dummy;

public class DummyContent {
    public String Name;
    public int ID;
}
