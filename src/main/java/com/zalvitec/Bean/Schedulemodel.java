/*
 * Carries one timetable row as public fields with no behaviour; the empty constructor leaves
 * strings null and slNo and Id at zero.
 */
package com.zalvitec.Bean;

/**
 * One timetable entry (table Schedulemodel).
 */
public class Schedulemodel {
    public int slNo;
    public String status;
    public String name;
    public String Location;
    public String LastNode;
    public String StartTimeOnly;
    public String EndTimeOnly;
    public String AttendanceStatus;
    public String FacultyName;
    public String FacultyImagePath;
    public String TimeTableDate;
    public int Id;

    public Schedulemodel() {
    }
}
