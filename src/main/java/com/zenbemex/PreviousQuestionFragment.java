/*
 * Shows a student's earlier questions of the day, fetched from the web service, as a scrolling
 * list of cards. onCreate sets up the toolbar and the list, then either shows the no-internet text
 * or requests the questions under a progress dialog. The reply is parsed with Gson into
 * QuestionList_db_bean objects and handed to the inner adapter. For each card, the adapter lists a
 * question's Options with their markers, and uses the comma-separated AnswerId and each option's
 * IsAnswer flag to name the student's markers and the correct ones. plain turns the HTML of
 * question and option texts into trimmed plain text.
 */
package com.zenbemex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The questions of the day of earlier days, newest first, each with its options, the student's
 * answer and the correct one. Started as an Activity by a question page's "Previous" button.
 */
public class PreviousQuestionFragment extends ParentActivity {

    /**
     * The request appends the student's id from SessionManager to the end of this address.
     */
    private static final String PREVIOUS = "https://webapi.exam-service.example/api/GetPreviousQODByStudentID?StudentID=";

    private RecyclerView list;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previous_question_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }
        setTitle(R.string.qod_previous_title);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        emptyText = findViewById(R.id.empty_text);
        // When offline, no request is made: the empty text says so and the list is left without an
        // adapter.
        if (!Connection.getInstance(this).isOnline()) {
            showEmpty(R.string.no_internet);
            return;
        }
        // The dialog is closed on both the success path and the error path of the request below.
        showProgressDialog(true);
        RestApiController.getInstance(this).get(PREVIOUS + SessionManager.getInstance(this).getStudentId(), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                closeProgressDialog();
                // The JSON array is parsed whole, nested Options included, with Gson matching JSON
                // keys to the beans' field names.
                ArrayList<QuestionList_db_bean> questions = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<QuestionList_db_bean>>() {
                }.getType());
                // An empty array shows the no-data text instead of an empty list; a failed request
                // ends the same way.
                if (questions.isEmpty())
                    showEmpty(R.string.no_data);
                else
                    list.setAdapter(new PreviousQuestionAdapter(questions));
            }

            @Override
            public void onErrorResponse(String error) {
                closeProgressDialog();
                showEmpty(R.string.no_data);
            }
        });
    }

    /**
     * Shows the message over the screen; the list view itself is not hidden.
     */
    private void showEmpty(int text) {
        emptyText.setText(text);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null gives "", so a missing text shows as blank; otherwise the tags are rendered away and
     * the result is trimmed.
     */
    private static String plain(String html) {
        return html == null ? "" : HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim();
    }

    private class PreviousQuestionAdapter extends RecyclerView.Adapter<PreviousQuestionAdapter.ViewHolder> {

        private final ArrayList<QuestionList_db_bean> questions;

        PreviousQuestionAdapter(ArrayList<QuestionList_db_bean> questions) {
            this.questions = questions;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.previous_question_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            QuestionList_db_bean question = questions.get(position);
            // A null AnswerId means nothing was submitted, so chosen is empty, yours stays empty
            // and the card says not attempted.
            List<String> chosen = Arrays.asList(question.AnswerId == null ? new String[0] : question.AnswerId.split(","));
            StringBuilder options = new StringBuilder();
            String correct = "", yours = "";
            // For AnswerId "12,14" and options A (OptId 12), B (OptId 13, IsAnswer) and C (OptId
            // 14), options becomes "A. …\nB. …\nC. …", yours becomes "A,C" and correct becomes
            // "B"; each OptId is compared as text against the split pieces.
            for (QODOptionBean option : question.Options) {
                options.append(options.length() == 0 ? "" : "\n").append(option.Marker).append(". ").append(plain(option.OptionText));
                if (option.IsAnswer)
                    correct = correct.isEmpty() ? option.Marker : correct + "," + option.Marker;
                if (chosen.contains("" + option.OptId))
                    yours = yours.isEmpty() ? option.Marker : yours + "," + option.Marker;
            }
            // The server date is shown as dd-MMM-yyyy when it parses, otherwise as it was sent.
            holder.date.setText(CommonUtils.getDate(question.date));
            holder.question.setText(plain(question.BodyText));
            holder.options.setText(options);
            holder.yourAnswer.setText(getString(R.string.qod_your_answer_is, yours.isEmpty() ? getString(R.string.qod_not_attempted) : yours));
            // If no option has IsAnswer set, correct stays empty and this line shows no marker.
            holder.correctAnswer.setText(getString(R.string.qod_correct_answer_is, correct));
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView date, question, options, yourAnswer, correctAnswer;

            ViewHolder(View view) {
                super(view);
                date = view.findViewById(R.id.prev_date);
                question = view.findViewById(R.id.prev_question);
                options = view.findViewById(R.id.prev_options);
                yourAnswer = view.findViewById(R.id.prev_your_answer);
                correctAnswer = view.findViewById(R.id.prev_correct_answer);
            }
        }
    }
}
