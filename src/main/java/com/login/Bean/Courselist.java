package com.login.Bean;

/**
 * A batch (course) a new student can register for.
 */
public class Courselist {
    public int Courseid;
    public String CourseName;
}
