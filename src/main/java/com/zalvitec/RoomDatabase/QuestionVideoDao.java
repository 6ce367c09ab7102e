package com.zalvitec.RoomDatabase;

import com.obsanix.Bean.QuestionVideolist;

/**
 * Solution videos of questions (table QuestionVideolist).
 */
public interface QuestionVideoDao {
    /** The video of the question, or null when none is stored. */
    QuestionVideolist fetchsinglevideo(int questionId);
}
