/*
 * Holds one question's data as plain public fields that callers read and write directly; the
 * getters and the one setter, for VedioURL, only return or store a field and add no checks or
 * conversion. A new Question starts with every String field null, every int field zero and
 * IsMultiChoice false until a caller sets them.
 */
package com.zalvitec.Bean;

import com.velvoto.Bean.OptionsItem;

import java.util.ArrayList;

/**
 * One question of a downloaded test or of a result analysis (table Question). Options and
 * filePathList are not columns: callers fill them from OptionsItem and FilePathBean rows.
 */
public class Question {
    public int slNo;
    public String testId;
    public String sectionId;
    public int questionStatus;
    public int isQuestionMarked;
    public int questionIndex;
    public int sectionIndex;
    public int timePerQuestion;
    public String Description;
    public String SubjectName;
    public String ModuleName;
    public String QodResponseDate;
    public String AnswerId;
    public boolean IsMultiChoice;
    public int AnswerStatus;
    public String VedioURL;
    public int ModuleId;
    public int SubModuleId;
    public String SubjectiveANS;
    public String BodyText;
    public String GroupTextHindi;
    public int SubjectId;
    public String DownloadLink;
    public String GroupText;
    public String UserAnswer;
    public String BodyTextHindi;
    public String Title;
    public String ImageUrl;
    public int QuestionType;
    public String ExamName;
    public String Expl;
    public int GroupId;
    public String ExplHindi;
    public int QuestionId;
    public String AnsText;
    public String QURL;
    public String EmbededCode;
    public int QODId;
    public int ExamId;
    public String SubModuleName;
    public int resultQuestion;
    public String DisplayType;
    public String VimeoId;
    public int COAID;
    public String SecretKey;
    public String AuthKey;

    /**
     * Both lists start empty rather than null, so a caller can add options or file rows to a fresh
     * Question at once and loop over them without a null check; being public and not final, either
     * can still be replaced, including with null.
     */
    public ArrayList<OptionsItem> Options = new ArrayList<>();
    public ArrayList<FilePathBean> filePathList = new ArrayList<>();

    public Question() {
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public int getTimePerQuestion() {
        return timePerQuestion;
    }

    public int getAnswerStatus() {
        return AnswerStatus;
    }

    /**
     * The getter name doubles the Is because the field itself is named IsMultiChoice; callers use
     * isIsMultiChoice as it stands.
     */
    public boolean isIsMultiChoice() {
        return IsMultiChoice;
    }

    public String getBodyText() {
        return BodyText;
    }

    public String getBodyTextHindi() {
        return BodyTextHindi;
    }

    public String getGroupText() {
        return GroupText;
    }

    public String getGroupTextHindi() {
        return GroupTextHindi;
    }

    public String getExpl() {
        return Expl;
    }

    public String getExplHindi() {
        return ExplHindi;
    }

    public String getUserAnswer() {
        return UserAnswer;
    }

    public String getAnsText() {
        return AnsText;
    }

    public String getDisplayType() {
        return DisplayType;
    }

    public String getVedioURL() {
        return VedioURL;
    }

    public void setVedioURL(String vedioURL) {
        VedioURL = vedioURL;
    }
}
