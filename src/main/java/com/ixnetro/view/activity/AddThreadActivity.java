/*
 * Loads the forum's categories through ChatRoomViewModel and fills a category spinner that starts
 * with a placeholder entry. Picking a category fills the subcategory spinner from that category's
 * subcategories. On OK, the text and the two choices are checked and turned into a request map,
 * which is submitted through ForumViewModel with a progress dialog shown. The ForumViewModel
 * observer acts once per event of type 7: it closes the progress, shows the server's message and,
 * on success, finishes with RESULT_OK.
 */
package com.ixnetro.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.ixnetro.datamodel.Category_beanNew;
import com.ixnetro.datamodel.SubcategoryChatRoom;
import com.ixnetro.viewmodel.ChatRoomViewModel;
import com.ixnetro.viewmodel.ForumViewModel;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Composes a new open-forum thread: its text, category and subcategory; once posted it finishes
 * with RESULT_OK.
 */
public class AddThreadActivity extends ParentActivity {
    private EditText threadText;
    private Spinner categorySpinner, subcategorySpinner;
    /**
     * Item i of this list sits at spinner position i + 1, because position 0 is the placeholder.
     */
    private ArrayList<Category_beanNew> categories = new ArrayList<>();
    private ForumViewModel forumViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_thread);
        setTitle("New Thread");
        threadText = findViewById(R.id.editMessage);
        categorySpinner = findViewById(R.id.category_spinner);
        subcategorySpinner = findViewById(R.id.sub_category_spinner);
        // This stays disabled until a real category is picked.
        subcategorySpinner.setEnabled(false);
        findViewById(R.id.cancel_dialog_button).setOnClickListener(v -> finish());
        findViewById(R.id.ok_button).setOnClickListener(v -> postThread());

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, or a category with no subcategory list, leaves only the placeholder
                // in the subcategory spinner.
                ArrayList<SubcategoryChatRoom> subs = position == 0 || categories.get(position - 1).lstSubCategory == null
                        ? new ArrayList<>() : categories.get(position - 1).lstSubCategory;
                String[] names = new String[subs.size() + 1];
                names[0] = "--SELECT SUBCATEGORY--";
                for (int i = 0; i < subs.size(); i++)
                    names[i + 1] = subs.get(i).SubCategoryName;
                subcategorySpinner.setAdapter(new ArrayAdapter<>(AddThreadActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
                subcategorySpinner.setEnabled(position != 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ChatRoomViewModel chatRoomViewModel = new ViewModelProvider(this).get(ChatRoomViewModel.class);
        chatRoomViewModel.getCateSubCateListViewModel().observe(this, list -> {
            // A null list leaves the spinner and categories as they were.
            if (list == null) {
                Toast.makeText(this, "Category not found", Toast.LENGTH_LONG).show();
                return;
            }
            categories = list;
            String[] names = new String[list.size() + 1];
            names[0] = "--SELECT CATEGORY--";
            for (int i = 0; i < list.size(); i++)
                names[i + 1] = list.get(i).CategoryName;
            categorySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        });
        SessionManager session = SessionManager.getInstance(this);
        chatRoomViewModel.getCateandSubCategory(false, session.getCategoryIdforAdda(), session.getSubCategoryIdforAdda());

        forumViewModel = new ViewModelProvider(this).get(ForumViewModel.class);
        forumViewModel.getForumViewModel().observe(this, event -> {
            // Each event is handed out only once, so a repeat delivery to this observer, such as
            // after recreation, gets null and does nothing.
            ForumViewModel.ForumViewData data = event.getContentIfNotHandled();
            // Events of any other type are ignored here and leave the progress dialog open.
            if (data == null || data.type != 7)
                return;
            closeProgressDialog();
            Toast.makeText(this, data.message, Toast.LENGTH_LONG).show();
            if (data.isSuccess) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void postThread() {
        int category = categorySpinner.getSelectedItemPosition();
        int subcategory = subcategorySpinner.getSelectedItemPosition();
        // Both spinners must be past their placeholder at position 0.
        if (category <= 0 || subcategory <= 0) {
            Toast.makeText(this, "Please select Category and Subcategory", Toast.LENGTH_LONG).show();
            return;
        }
        String title = threadText.getText().toString();
        // The title keeps at most the first 99 characters. A 150-character text is cut to 99.
        if (title.length() > 99)
            title = title.substring(0, 99);
        // Empty text gets the current time in milliseconds as its title.
        if (title.isEmpty())
            title = System.currentTimeMillis() + "";
        Category_beanNew selected = categories.get(category - 1);
        Map<String, Object> map = new HashMap<>();
        map.put("ImageBinary", "");
        map.put("Title", title);
        // The content is the full text converted to HTML, keeping its styling spans, while the
        // title is plain text.
        map.put("Content", Html.toHtml(threadText.getText()));
        map.put("IsActive", true);
        map.put("IsPostPermission", true);
        map.put("IsPostReplyPermission", true);
        map.put("CategoryId", selected.CategoryId);
        // A subcategory position above 0 is only possible when the subcategory spinner was filled
        // from this category's non-null list, so position minus one indexes that list.
        map.put("SubCategoryId", selected.lstSubCategory.get(subcategory - 1).SubCategoryId);
        map.put("CreatedType", 1);
        map.put("CreatedBy", SessionManager.getInstance(this).getDiscussionAddaStudentId());
        map.put("PartnerId", "YOUR_PARTNER_ID");
        map.put("extension", "");
        map.put("ImagePath", "");
        map.put("BatchId", "-1");
        // The dialog is closed only by the type 7 event in the observer.
        showProgressDialog(true);
        forumViewModel.submitThread(map);
    }
}
