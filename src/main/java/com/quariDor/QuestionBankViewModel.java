package com.quariDor;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zalvitec.Bean.Question;

import java.util.ArrayList;

/**
 * View model of a question-bank question page.
 */
public class QuestionBankViewModel extends AndroidViewModel {

    public QuestionBankViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Receives the stored questions of a section; flag is false when there are none.
     */
    public interface QuestionDataInterface {
        void onSuccess(boolean flag, ArrayList<Question> questions);
    }
}
