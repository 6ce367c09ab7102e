/*
 * Shows a bottom sheet where the user narrows a thread list by category, subcategory, reply
 * status, tag and, for the MY_THREADS type, chat group, then reports the choice through
 * OnCategorySelected. Categories come from an activity-scoped ChatRoomViewModel and groups from a
 * fragment-scoped ChatGroupViewModel. Each observer fills a spinner whose first entry means all or
 * no group, so category and subcategory spinner positions sit one above their list indexes.
 * Choosing a category fills the subcategory spinner. Search and reset send the callback, write the
 * choice to SessionManager and dismiss, and the stored values preselect the controls when the
 * sheet is next built.
 */
package com.ixnetro.view.widget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ixnetro.datamodel.Category_beanNew;
import com.ixnetro.datamodel.ChatGroupModel;
import com.ixnetro.datamodel.SubcategoryChatRoom;
import com.ixnetro.view.fragment.MyThreadsFragment;
import com.ixnetro.viewmodel.ChatGroupViewModel;
import com.ixnetro.viewmodel.ChatRoomViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tech.humanperitus.R;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;

public class BottomSheetDialog extends BottomSheetDialogFragment {
 
    public static final String TAG = "BottomSheetDialog";


    /**
     * Receives the chosen filter. Reset sends -1 for category, subcategory, filter type and tag
     * and 0 for the group, and search uses the same values for anything left unset. A group of -1
     * comes from the Open entry.
     */
    public interface OnCategorySelected{
        void onCategorySelected(int categoryId,int subCategoryId,int filterType,int groupId, int taggedId);
    }

    /**
     * Set by the two-argument constructor or by onAttachFragment. When it is null at onCreate the
     * sheet dismisses itself.
     */
    private OnCategorySelected onCategorySelected;
    private Spinner category_spinner,group_spinner,sub_category_spinner;
    private ProgressDialog progressDialog;
    /**
     * Spinner position p maps to index p - 1 here, because position 0 is the All entry.
     */
    private ArrayList<Category_beanNew> category_list_beans;
    /**
     * Holds the group list with the two entries added by setGroupData, so group spinner positions
     * index it directly. It stays empty until groups load.
     */
    private ArrayList<ChatGroupModel> chatGroupModels;
    /**
     * Compared with MyThreadsFragment.MY_THREADS to decide whether the group spinner is loaded and
     * its id sent.
     */
    private int threadType;

    private RadioGroup radioFilter;
    private RadioButton radioFilterButton;
    private RadioButton replied_cb;
    private RadioButton not_replied_cb;
    private CheckBox tag_cb;

    public BottomSheetDialog(OnCategorySelected onCategorySelected,int threadType) {
        this.onCategorySelected=onCategorySelected;
        this.threadType=threadType;
    }

    /**
     * The fragment manager rebuilds the sheet through this after its screen is recreated. The
     * listener is gone then, so onCreate closes the sheet.
     */
    public BottomSheetDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here and not
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        if (onCategorySelected == null)
            dismiss();
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every control, registers the two observers and the listeners, then starts the
        // category and, for MY_THREADS, the group requests. The progress bar stays visible until
        // the first category emission.
        View view= inflater.inflate(R.layout.bottom_sheet_layout_new, container, false);
        ProgressBar progressBar=view.findViewById(R.id.category_progress);
        category_spinner=view.findViewById(R.id.category_spinner);
        group_spinner=view.findViewById(R.id.group_spinner);

        sub_category_spinner=view.findViewById(R.id.sub_category_spinner);
        TextView  search_button= view.findViewById(R.id.search_button);
        TextView  reset_button= view.findViewById(R.id.reset_button);
        radioFilter= view.findViewById(R.id.radioFilter);
        replied_cb= view.findViewById(R.id.replied_cb);
        not_replied_cb= view.findViewById(R.id.not_replied_cb);
        tag_cb= view.findViewById(R.id.tag_cb);
        chatGroupModels=new ArrayList<>();


        category_list_beans=new ArrayList<>();
        // Scoped to the activity, so the category data is shared with the activity rather than
        // tied to this sheet.
        ChatRoomViewModel chatRoomViewModel= ViewModelProviders.of(getActivity()).get(ChatRoomViewModel.class);
        chatRoomViewModel.getCateSubCateListViewModel().observe(getViewLifecycleOwner(), new Observer<ArrayList<Category_beanNew>>() {
            @Override
            public void onChanged(@Nullable ArrayList<Category_beanNew> categoryBeans) {
                progressBar.setVisibility(View.GONE);
                if (categoryBeans!=null){
                    category_list_beans.clear();
                    // The field is replaced by the emitted list so the spinner listener and the
                    // search button look up the same objects the spinner shows.
                    category_list_beans=categoryBeans;
                    setCategoryData(category_list_beans);
                    // The radio buttons and tag box are restored only once categories arrive. A
                    // stored filter type of 0 checks Not Replied and 1 checks Replied.
                    if (SessionManager.getInstance(getActivity()).getSelectedFilterTypeForum()!=-1){
                        try {
                            int id=SessionManager.getInstance(getActivity()).getSelectedFilterTypeForum();
                            if (id==0){
                                not_replied_cb.setChecked(true);
                            }if (id==1){
                                replied_cb.setChecked(true);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (SessionManager.getInstance(getActivity()).getTaggedId()!=-1){
                        tag_cb.setChecked(true);
                    }
                }
            }
        });

        progressBar.setVisibility(View.VISIBLE);

        SessionManager sessionManager=SessionManager.getInstance(getActivity());

        // Asks for categories using the stored category and subcategory ids, trimmed. The result
        // arrives through the observer above.
        chatRoomViewModel.getCateandSubCategory(false,sessionManager.getCategoryIdforAdda().trim(),sessionManager.getSubCategoryIdforAdda().trim());

        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is All, so there is no subcategory to pick and the spinner is reset
                // and disabled. Any other position selects category_list_beans.get(position - 1),
                // for example position 2 gives index 1.
                if (position==0){
                    sub_category_spinner.setSelection(0);
                    sub_category_spinner.setEnabled(false);
                }else {
                    setSubCategorySpinnerData(category_list_beans.get(position-1).lstSubCategory);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        reset_button.setOnClickListener(v -> {
            // Sends the all-cleared values, then stores the same values so the next sheet opens
            // unfiltered.
            onCategorySelected.onCategorySelected(-1,-1,-1,0,-1);
            SessionManager.getInstance(getActivity()).setSelectedCategoryIdForum(-1);
            SessionManager.getInstance(getActivity()).setSelectedSubCategoryIdForum(-1);
            SessionManager.getInstance(getActivity()).setSelectedFilterTypeForum(-1);
            SessionManager.getInstance(getActivity()).setTaggedId(-1);
            SessionManager.getInstance(getActivity()).setSelectedGroupId(0);
            dismiss();
        });

        search_button.setOnClickListener(v -> {

            try {
                // getCheckedRadioButtonId returns -1 when no button is checked, which leaves type
                // at -1.
                int selectedId = radioFilter.getCheckedRadioButtonId();
                radioFilterButton = (RadioButton) view.findViewById(selectedId);
                // Filter type: 1 for replied, 0 for not replied, -1 when nothing is checked
                int type = selectedId;
                if (selectedId != -1) {
                    // The filter type is chosen by the button's label, so it depends on the text
                    // shown on the buttons.
                    if (radioFilterButton.getText().equals("Replied")) {
                        type = 1;
                    } else if (radioFilterButton.getText().equals("Not Replied")) {
                        type = 0;
                    }
                }
                int tag = -1;
                if (tag_cb.isChecked()) {
                    tag = 1;
                }
                // Only MY_THREADS sends and stores a group id; the other branch always uses group
                // 0.
                if (threadType == MyThreadsFragment.MY_THREADS) {
                    if (category_spinner.getSelectedItemPosition() == 0) {
                        // Group positions index chatGroupModels directly because setGroupData puts
                        // its extra entries into that list. If the groups have not loaded,
                        // selectedGroupId() reports group 0, meaning no group.
                        onCategorySelected.onCategorySelected(-1, -1, type, selectedGroupId(), tag);
                        SessionManager.getInstance(getActivity()).setSelectedCategoryIdForum(-1);
                        SessionManager.getInstance(getActivity()).setSelectedSubCategoryIdForum(-1);
                        SessionManager.getInstance(getActivity()).setSelectedGroupId(selectedGroupId());
                    } else {
                        if (sub_category_spinner.getSelectedItemPosition() == 0) {
                            // The category id is read from the list, but the session stores the
                            // spinner position. For example, at spinner position 3 the callback
                            // gets category_list_beans.get(2).CategoryId, while 3 is saved and
                            // later fed back to setSelection.
                            onCategorySelected.onCategorySelected(category_list_beans.get(category_spinner.getSelectedItemPosition() - 1).CategoryId, -1, type, selectedGroupId(), tag);
                            SessionManager.getInstance(getActivity()).setSelectedCategoryIdForum(category_spinner.getSelectedItemPosition());
                            SessionManager.getInstance(getActivity()).setSelectedGroupId(selectedGroupId());
                            SessionManager.getInstance(getActivity()).setSelectedSubCategoryIdForum(-1);
                        } else {
                            // The subcategory id is read the same way, one below its spinner
                            // position, from the selected category's lstSubCategory.
                            onCategorySelected.onCategorySelected(category_list_beans.get(category_spinner.getSelectedItemPosition() - 1).CategoryId, category_list_beans.get(category_spinner.getSelectedItemPosition() - 1).lstSubCategory.get(sub_category_spinner.getSelectedItemPosition() - 1).SubCategoryId, type, selectedGroupId(), tag);

                        }
                        // Runs after either inner branch and stores the current category and
                        // subcategory spinner positions and the group id.
                        SessionManager.getInstance(getActivity()).setSelectedCategoryIdForum(category_spinner.getSelectedItemPosition());
                        SessionManager.getInstance(getActivity()).setSelectedSubCategoryIdForum(sub_category_spinner.getSelectedItemPosition());
                        SessionManager.getInstance(getActivity()).setSelectedGroupId(selectedGroupId());
                    }
                    SessionManager.getInstance(getActivity()).setSelectedFilterTypeForum(type);
                    SessionManager.getInstance(getActivity()).setTaggedId(tag);
                } else {
                    if (category_spinner.getSelectedItemPosition() == 0) {
                        onCategorySelected.onCategorySelected(-1, -1, type, 0, tag);
                        SessionManager.getInstance(getActivity()).setSelectedCategoryIdForum(-1);
                        SessionManager.getInstance(getActivity()).setSelectedSubCategoryIdForum(-1);
                        SessionManager.getInstance(getActivity()).setSelectedGroupId(0);
                    } else {
                        if (sub_category_spinner.getSelectedItemPosition() == 0) {
                            onCategorySelected.onCategorySelected(category_list_beans.get(category_spinner.getSelectedItemPosition() - 1).CategoryId, -1, type, 0, tag);
                            SessionManager.getInstance(getActivity()).setSelectedCategoryIdForum(category_spinner.getSelectedItemPosition());
                            SessionManager.getInstance(getActivity()).setSelectedSubCategoryIdForum(-1);
                            SessionManager.getInstance(getActivity()).setSelectedGroupId(0);
                        } else {
                            onCategorySelected.onCategorySelected(category_list_beans.get(category_spinner.getSelectedItemPosition() - 1).CategoryId, category_list_beans.get(category_spinner.getSelectedItemPosition() - 1).lstSubCategory.get(sub_category_spinner.getSelectedItemPosition() - 1).SubCategoryId, type, 0, tag);

                        }
                        SessionManager.getInstance(getActivity()).setSelectedCategoryIdForum(category_spinner.getSelectedItemPosition());
                        SessionManager.getInstance(getActivity()).setSelectedSubCategoryIdForum(sub_category_spinner.getSelectedItemPosition());
                        SessionManager.getInstance(getActivity()).setSelectedGroupId(0);
                    }
                    SessionManager.getInstance(getActivity()).setSelectedFilterTypeForum(type);
                    SessionManager.getInstance(getActivity()).setTaggedId(tag);
                }
            } catch (Exception e) {
                // An exception here is only printed, and the sheet still dismisses below, so the
                // callback and the session writes after the failing step do not happen.
                e.printStackTrace();
            }

            dismiss();
        });

        // Scoped to this fragment, unlike the category model, so the group data lives and ends
        // with the sheet.
        ChatGroupViewModel chatGroupViewModel = new ViewModelProvider(BottomSheetDialog.this).get(ChatGroupViewModel.class);

        chatGroupViewModel.forumGroupModelMutableLiveData.observe(getViewLifecycleOwner(), chatGroupModels -> {
            if (chatGroupModels != null) {

            setGroupData(chatGroupModels);
            }

        });
        if (threadType == MyThreadsFragment.MY_THREADS) {

            // The group list is fetched only for MY_THREADS. For other types the frame_3 view is
            // hidden and the group spinner never gets an adapter.
            chatGroupViewModel.getChatGroupList(1);
        } else {
            view.findViewById(R.id.frame_3).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builds the category labels with All at index 0 and each name one place higher. For example,
     * 3 categories give 4 labels.
     */
    private void setCategoryData(ArrayList<Category_beanNew> lst) {
        try {
            // Sized one above the list, so an empty list still yields a single All entry.
            String catego_list[] = new String[lst.size() + 1];
            catego_list[0] = "--All--";
            for (int i = 0; i < lst.size(); i++) {

                if (i == 0) {
                    catego_list[i] = "--All--";
                }
                catego_list[i + 1] = lst.get(i).CategoryName;

            }
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, catego_list);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
            category_spinner.setAdapter(spinnerArrayAdapter);
            // The stored value is a spinner position, not a CategoryId. Selecting it triggers the
            // spinner listener, which fills the subcategory spinner.
            if (SessionManager.getInstance(getActivity()).getSelectedCategoryIdForum() != -1) {
                try {

                    // CategoryId is not -1 then set spinner

                    if (category_list_beans.size() > 0) {
                        category_spinner.setSelection(SessionManager.getInstance(getActivity()).getSelectedCategoryIdForum());
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a Select Group entry with id 0 at the front and an Open entry with id -1 at the end of
     * the given list, then shows the titles. For example, groups A(5) and B(7) become Select
     * Group, A, B, Open, and a stored group 7 selects position 2.
     */
    private void setGroupData(ArrayList<ChatGroupModel> lst1) {
        if (lst1 != null) try {
            ChatGroupModel chatGroupModel = new ChatGroupModel();
            chatGroupModel.Title = "--Select Group--";
            chatGroupModel.GroupID = 0;
            lst1.add(0, chatGroupModel);
            ChatGroupModel chatGroupModel1 = new ChatGroupModel();
            chatGroupModel1.Title = "Open";
            chatGroupModel1.GroupID = -1;
            lst1.add(lst1.size(), chatGroupModel1);
            // The field keeps the same list the spinner was built from, which selectedGroupId
            // relies on.
            chatGroupModels = lst1;
            String categoryGroup[] = new String[lst1.size()];
            for (int i = 0; i < lst1.size(); i++) {
                categoryGroup[i] = lst1.get(i).Title;
            }
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, categoryGroup);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
            group_spinner.setAdapter(spinnerArrayAdapter);
            try {

                if (lst1.size() > 0) {
                    // The loop does not stop at a match, so if several entries share the stored
                    // id, the last one is selected.
                    for (int i = 0; i < lst1.size(); i++)
                        if (lst1.get(i).GroupID == SessionManager.getInstance(getActivity()).getSelectedGroupId()) {
                            group_spinner.setSelection(i);
                        }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the group spinner position to its GroupID. It falls back to 0 when the position is out
     * of range, such as -1 before any adapter is set.
     */
    private int selectedGroupId() {
        int position = group_spinner.getSelectedItemPosition();
        return position >= 0 && position < chatGroupModels.size() ? chatGroupModels.get(position).GroupID : 0;
    }

    private void setSubCategorySpinnerData(ArrayList<SubcategoryChatRoom> lst1){

     try {

         // Sized one above the subcategory count, matching the one-place shift used in search. An
         // empty list leaves just the All entry.
         String subCategoriesName[] =new String[lst1.size()+1];

         if (lst1.size()==0){
             subCategoriesName[0]="-- All --";
         }
         else {
             for (int i = 0; i < lst1.size(); i++) {
                 if (i == 0) {
                     subCategoriesName[i] = "-- All --";
                 }
                 subCategoriesName[i+1] = lst1.get(i).SubCategoryName;

             }
         }
         // Re-enables the spinner that the category listener disables when All is chosen.
         sub_category_spinner.setEnabled(true);
         ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, subCategoriesName);
         spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
         sub_category_spinner.setAdapter(spinnerArrayAdapter);

         if (SessionManager.getInstance(getActivity()).getSelectedSubCategoryIdForum()!=-1){
             try {

                 // Subcategory positions are restored only when this category has subcategories
                 // and is the category they were stored with. Otherwise the stored position could
                 // point past the adapter.
                 if (lst1.size() > 0 && category_spinner.getSelectedItemPosition() == SessionManager.getInstance(getActivity()).getSelectedCategoryIdForum()) {
                     sub_category_spinner.setSelection(SessionManager.getInstance(getActivity()).getSelectedSubCategoryIdForum());
                 }
             } catch (Exception e) {

                 e.printStackTrace();
             }
         }
     } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

        // Verify that the child fragment implements the callback interface
        try {
            // Any attached child fragment becomes the listener and replaces the one given to the
            // constructor. A child that does not implement the interface makes this throw a
            // RuntimeException.
            onCategorySelected = (OnCategorySelected) childFragment;
        } catch (ClassCastException e) {
            // The childFragment doesn't implement the interface, throw exception
            throw new RuntimeException(childFragment.toString()
                    + " must implement OnCategorySelected");
        }

    }
}
