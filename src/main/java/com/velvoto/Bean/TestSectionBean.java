package com.velvoto.Bean;

/**
 * One section of a test (table TestSectionBean). ID is the section id; questionCount is the
 * number of questions stored for it.
 */
public class TestSectionBean {
    public int slNo;
    public String testId;
    public int languageId;
    public String ID;
    public String Instruction;
    public String SecTimeInMin;
    public String Name;
    public int questionCount;

    public TestSectionBean() {
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getInstruction() {
        return Instruction;
    }

    public void setInstruction(String instruction) {
        Instruction = instruction;
    }

    public String getSecTimeInMin() {
        return SecTimeInMin;
    }

    public void setSecTimeInMin(String secTimeInMin) {
        SecTimeInMin = secTimeInMin;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
