package com.obsanix.Bean;

/**
 * A solution video for one question (table QuestionVideolist). A COAID above 0 names a protected
 * video (VimeoId, SecretKey, AuthKey); otherwise VideoLink is a plain link.
 */
public class QuestionVideolist {
    public int slno;
    public int Questionid;
    public String VideoLink;
    public String VimeoId;
    public int COAID;
    public String SecretKey;
    public String AuthKey;

    public QuestionVideolist() {
    }
}
