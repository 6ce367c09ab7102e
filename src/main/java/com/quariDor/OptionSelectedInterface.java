/*
 * Callback interface that reports a chosen option with its test id, question id and result.
 */
package com.quariDor;

public interface OptionSelectedInterface {
    void onOptionSelected(String optionName,String testId, String questionId,  String result);
}
