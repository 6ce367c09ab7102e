package com.velvoto.Bean;

/**
 * The instruction page of a test (table TestInstructionBean), as sent by GetTestInstruction.
 */
public class TestInstructionBean {
    public int slNo;
    public String TestId;
    public String TestName;
    public boolean EnableSecTime;
    public int TestDurationInMinutes;
    public boolean Edited;
    public String Instruction;
    public int TestVersion;
    public boolean IsTimerEnableInBg;

    public TestInstructionBean() {
    }

    public void setTestId(String testId) {
        TestId = testId;
    }
}
