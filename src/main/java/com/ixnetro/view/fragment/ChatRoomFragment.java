/*
 * Shows forum categories with their subcategories in an expandable list and opens
 * CategoryFilterActivity for the subcategory the user taps. A progress dialog is shown before the
 * activity-scoped ChatRoomViewModel is asked for the list with the category and subcategory ids
 * from the session; the LiveData observer hides it and builds the adapter when data arrives. The
 * tap callback passes the group and child positions to performOnClick, which turns the chosen
 * entries into intent extras.
 */
package com.ixnetro.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.lifecycle.ViewModelProviders;

import com.ixnetro.adapter.ChatRoomCategorylistAdapter;
import com.ixnetro.datamodel.Category_beanNew;
import com.ixnetro.view.activity.CategoryFilterActivity;
import com.ixnetro.viewmodel.ChatRoomViewModel;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;

@Deprecated
public class ChatRoomFragment extends ParentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.testpackage, container, false);
        final ExpandableListView lv = (ExpandableListView) view.findViewById(R.id.lvpackageList);
        ChatRoomViewModel chatRoomViewModel = ViewModelProviders.of(getActivity()).get(ChatRoomViewModel.class);
        // The dialog is hidden on every emission, including null, but the adapter is only rebuilt
        // for a non-null list.
        chatRoomViewModel.getCateSubCateListViewModel().observe(getViewLifecycleOwner(), catesubcatelistModels -> {
            hideProgressDialog();
            if (catesubcatelistModels != null) {
                ChatRoomCategorylistAdapter chatRoomCategorylistAdapter = new ChatRoomCategorylistAdapter(catesubcatelistModels, getActivity(), (parameterPosition, layoutPosition) -> {
                    performOnClick(catesubcatelistModels, parameterPosition, layoutPosition);
                });
                lv.setAdapter(chatRoomCategorylistAdapter);
            }
        });
        SessionManager sessionManager = SessionManager.getInstance(getActivity());
        showProgressDialog();
        chatRoomViewModel.getCateandSubCategory(false, sessionManager.getCategoryIdforAdda(), sessionManager.getSubCategoryIdforAdda());
        return view;
    }

    /**
     * Builds the extras from the category at parameterPosition and its subcategory at
     * layoutPosition; both indexes must be in range for the lists they index.
     */
    private void performOnClick(final ArrayList<Category_beanNew> catesubcatelistBeans, int parameterPosition, int layoutPosition) {
        Bundle bundle = new Bundle();
        // subcategory setting falls back to the category's when it is neither 0 nor 1
        int responceSetting = catesubcatelistBeans.get(parameterPosition).lstSubCategory.get(layoutPosition).ResponceSetting;
        if (responceSetting != 0 && responceSetting != 1) {
            responceSetting = catesubcatelistBeans.get(parameterPosition).ResponceSetting;
        }
        // With an effective setting of 1, responsesetting 1 is added only when the category's
        // UserIds holds the current student id; any other value, such as 0, always adds it. For
        // example, subcategory 2, category 1 and a user not listed leave the key out.
        if (responceSetting == 1) {
            if (catesubcatelistBeans.get(parameterPosition).UserIds.contains(SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId())) {
                bundle.putInt("responsesetting", 1);
            }
        } else {
            bundle.putInt("responsesetting", 1);
        }
        bundle.putString("categoryName", catesubcatelistBeans.get(parameterPosition).CategoryName);
        bundle.putInt("categoryId", catesubcatelistBeans.get(parameterPosition).CategoryId);
        bundle.putString("subCategoryName", catesubcatelistBeans.get(parameterPosition).lstSubCategory.get(layoutPosition).SubCategoryName);
        bundle.putInt("subCategoryId", catesubcatelistBeans.get(parameterPosition).lstSubCategory.get(layoutPosition).SubCategoryId);
        // viewsetting follows the same fallback: the subcategory's 0 or 1 is used, any other value
        // takes the category's.
        if (catesubcatelistBeans.get(parameterPosition).lstSubCategory.get(layoutPosition).ViewSetting == 0 || catesubcatelistBeans.get(parameterPosition).lstSubCategory.get(layoutPosition).ViewSetting == 1) {
            bundle.putInt("viewsetting", catesubcatelistBeans.get(parameterPosition).lstSubCategory.get(layoutPosition).ViewSetting);
        } else {
            bundle.putInt("viewsetting", catesubcatelistBeans.get(parameterPosition).ViewSetting);
        }
        Intent intent = new Intent(getActivity(), CategoryFilterActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
