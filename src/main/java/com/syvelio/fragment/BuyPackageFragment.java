/*
 * Shows purchasable packages in a two-column grid and lets the user narrow them by exam, course
 * and subject. Package data comes from BuyPackageViewModel through LiveData observers that call
 * setListData, which swaps in a fresh adapter or the empty-state text. The chosen exam and course
 * live in SessionManager, with -1 meaning no restriction. The spinners in the filter dialog write
 * them as the user moves, and setSubjectFilterList later reads them back to relabel the header,
 * rebuild the subject spinner and filter the grid. Spinner positions are offset by one throughout
 * because entry 0 is an "all" placeholder.
 */
package com.syvelio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvelio.adapter.BuyPackageListAdapter;
import com.syvelio.model.BuyPackageModel;
import com.syvelio.viewmodel.BuyPackageViewModel;
import com.paymentgateway.PackageDescription;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.prefrence.SessionManager;

import java.util.List;

public class BuyPackageFragment extends ParentFragment<BuyPackageViewModel> {
    RecyclerView testListRecyclerView;
    TextView txt_notest;
    BuyPackageListAdapter adapter;
    private ImageView filer_icon;
    private TextView course_name, exam_name;
    private Spinner subject;
    private SessionManager sessionManager;
    /**
     * Spinner positions last chosen in the filter dialog, kept so that reopening the dialog
     * restores them; -1 means nothing was chosen, so nothing is restored.
     */
    private int examSelectedPosition, courseSelectedPosition;
    private SwipeRefreshLayout swipeRefreshLayout;


    public static Fragment getInstance() {
        return new BuyPackageFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.mypackagefragment, container, false);
        testListRecyclerView = rootView.findViewById(R.id.lvTestList);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);
        subject = rootView.findViewById(R.id.subject);
        sessionManager = SessionManager.getInstance(getContext());
        // Clears any exam and course left in the session, so the grid, the subject spinner and the
        // header labels set below all start from the unfiltered state.
        sessionManager.setSelectedExamId(-1);
        sessionManager.setSelectedCourseId(-1);
        examSelectedPosition = -1;
        courseSelectedPosition = -1;

        filer_icon = rootView.findViewById(R.id.filer_icon);
        filer_icon.setOnClickListener(v -> showFilterDialog());

        course_name = rootView.findViewById(R.id.course_name);
        exam_name = rootView.findViewById(R.id.exam_name);
        course_name.setText("All Courses");
        exam_name.setText("All Exams");
        testListRecyclerView.setBackgroundColor(getResources().getColor(R.color.buy_package_bg));
        txt_notest = rootView.findViewById(R.id.txt_notest);
        // The ViewModel is scoped to this fragment, so its cached list outlives a recreated view;
        // the null-or-empty check further down relies on this to skip a refetch.
        viewModel = ViewModelProviders.of(this).get(BuyPackageViewModel.class);
        viewModel.getBuyPackageListLiveData().removeObservers(this);
        // Each delivered package list resets the grid to the full list and rebuilds the subject
        // spinner from getFilterSubjectList(-1, -1), that is, with no exam or course restriction.
        viewModel.getBuyPackageListLiveData().observe(getViewLifecycleOwner(), buyPackageModels -> {
            hideProgressDialog();
            setListData(buyPackageModels);
            viewModel.getFilterExamList();
            List<BuyPackageModel> myBookingModels = viewModel.getFilterSubjectList(-1, -1);
            setSubjectFilterView(myBookingModels);
        });
        // The loader flag drives the progress dialog, and a null value is treated as hide.
        viewModel.shouldShowLoader.observe(getViewLifecycleOwner(), shouldShow -> {
            if (shouldShow != null && shouldShow) {
                showProgressDialog();
            } else {
                hideProgressDialog();
            }
        });
        // Text-search results from the ViewModel arrive here and replace the grid contents without
        // touching the subject spinner.
        viewModel.filterListLiveData.observe(getViewLifecycleOwner(), buyPackageModels -> setListData(buyPackageModels));
        // Fetches only when the ViewModel holds no packages yet, so a cached non-empty list is
        // reused when the view is created again.
        if (viewModel.buyPackageListLiveData.getValue() == null || viewModel.buyPackageListLiveData.getValue().size() < 1) {
            viewModel.fetchPackageData();
        }

        testListRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        testListRecyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                viewModel.fetchPackageData();
                // On pull-to-refresh the data observer is replaced with one that does the same
                // work and also stops the swipe indicator once a list is delivered.
                viewModel.getBuyPackageListLiveData().removeObservers(getViewLifecycleOwner());
                viewModel.getBuyPackageListLiveData().observe(getViewLifecycleOwner(), buyPackageModels -> {
                    hideProgressDialog();
                    setListData(buyPackageModels);
                    viewModel.getFilterExamList();
                    List<BuyPackageModel> myBookingModels = viewModel.getFilterSubjectList(-1, -1);
                    setSubjectFilterView(myBookingModels);
                    swipeRefreshLayout.setRefreshing(false);
                });
            }
        });

        return rootView;
    }

    /**
     * Builds a new adapter on every call instead of updating the old one; a null or empty list
     * hides the grid and shows the no-test text instead.
     */
    private void setListData(List<BuyPackageModel> myPackageModels) {
        if (myPackageModels != null && myPackageModels.size() > 0) {
            txt_notest.setVisibility(View.GONE);
            testListRecyclerView.setVisibility(View.VISIBLE);
            // A tap opens PackageDescription with the item's bundle. The request is started on the
            // activity with code 301, so the result goes to the activity's onActivityResult and
            // not to this fragment's.
            adapter = new BuyPackageListAdapter(myPackageModels, getActivity(), (bundle, s) -> {
                Intent intent = new Intent(getActivity(), PackageDescription.class);
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 301);
            });
            testListRecyclerView.setAdapter(adapter);
        } else {
            testListRecyclerView.setVisibility(View.GONE);
            txt_notest.setVisibility(View.VISIBLE);
        }
    }

    private void setSubjectFilterView(List<BuyPackageModel> myPackageModels) {
        if (myPackageModels != null) {
            // The array is one slot longer than the list because index 0 holds "--All Subject--";
            // for example, 3 subjects give a 4-entry spinner.
            String[] myStringArray = new String[myPackageModels.size() + 1];
            myStringArray[0] = "--All Subject--";
            int count = 1;
            for (BuyPackageModel myBookingModel : myPackageModels) {
                myStringArray[count] = myBookingModel.getSubjectname();
                count++;
            }
            // Create an ArrayAdapter using a simple spinner layout and the subject names
            ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, myStringArray);
            // Set layout to use when the list appears
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Set Adapter to Spinner
            subject.setAdapter(aa);
            subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Position 0 undoes the subject filter: with no exam selected the full list
                    // returns, otherwise the exam and course filter stored in the session is
                    // applied again.
                    if (arg2 == 0) {
                        if (sessionManager.getSelectedExamID() == -1) {
                            setListData(viewModel.buyPackageListLiveData.getValue());
                        } else {
                            setListData(viewModel.getFilterPackageList(sessionManager.getSelectedExamID(), sessionManager.getSelectedCourseId()));
                        }
                    } else {
                        // Position n maps to myPackageModels.get(n - 1), so position 2 is the
                        // second subject. This branch filters by the session's exam and that
                        // subject's id, without the course.
                        setListData(viewModel.getFilteredSubjectList(sessionManager.getSelectedExamID(), myPackageModels.get(arg2 - 1).getSubjectID()));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }


    /**
     * With isReset set, the full cached list is shown directly. Otherwise the text search runs
     * over the full list when no exam is chosen, or over viewModel.filterPackageList when one is.
     * In that case this method leaves the grid alone, and the grid changes when the
     * filterListLiveData observer receives a value.
     */
    public void filterData(String text, boolean isReset) {
        if (isReset) {
            setListData(viewModel.buyPackageListLiveData.getValue());
            return;
        }
        if (sessionManager.getSelectedExamID() == -1) {
            viewModel.filterData(text, viewModel.buyPackageListLiveData.getValue());
        } else {
            viewModel.filterData(text, viewModel.filterPackageList);
        }
    }

    /**
     * Calls getFilterExamList and builds the dialog from viewModel.filterExamList; if that list is
     * null, no dialog is shown. The exam spinner's listener writes the exam id to the session and
     * repopulates the course spinner, but nothing reaches the grid until Submit or Cancel.
     */
    private void showFilterDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_dialog_course_exam_filter, null);
        Spinner course = view.findViewById(R.id.course_name);
        Spinner exam = view.findViewById(R.id.exam);
        viewModel.getFilterExamList();
        if (viewModel.filterExamList != null) {
            String[] myStringArray = new String[viewModel.filterExamList.size() + 1];
            String[] courseArray = new String[1];
            myStringArray[0] = "--All Exams--";
            courseArray[0] = "--All Courses--";
            int count = 1;
            for (BuyPackageModel myBookingModel : viewModel.filterExamList) {
                myStringArray[count] = myBookingModel.getExamname();
                count++;
            }
            // Create an ArrayAdapter using a simple spinner layout and the exam names
            ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, myStringArray);
            // Set layout to use when the list appears
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Set Adapter to Spinner
            exam.setAdapter(aa);
            // Spinner click listener
            exam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Position 0 means any exam: the session exam id becomes -1, the course
                    // spinner shrinks to its single placeholder and the remembered course position
                    // is forgotten.
                    if (arg2 == 0) {
                        courseSelectedPosition = -1;
                        sessionManager.setSelectedExamId(-1);
                        setCourseList(course, -1);
                    } else {
                        // The remembered course position is kept only when the same exam comes
                        // back, as happens when the dialog reopens and restores
                        // examSelectedPosition; a different exam has a different course list, so
                        // the old position is dropped.
                        if (arg2 != examSelectedPosition) {
                            courseSelectedPosition = -1;
                        }
                        // Exam position n maps to filterExamList.get(n - 1); for example, position
                        // 3 stores the id of the third exam.
                        sessionManager.setSelectedExamId(viewModel.filterExamList.get(arg2 - 1).getExamId());
                        setCourseList(course, viewModel.filterExamList.get(arg2 - 1).getExamId());
                    }
                    examSelectedPosition = arg2;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            // Restoring the previous exam position fires the listener above, which rebuilds the
            // course spinner and in turn restores the course position.
            if (examSelectedPosition != -1) {
                exam.setSelection(examSelectedPosition, true);
            }
            Button buttonSubmit = view.findViewById(R.id.buttonSubmit);
            Button buttonCancel = view.findViewById(R.id.buttonCancel);
            Button buttonReset = view.findViewById(R.id.buttonReset);
            buttonReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset only moves the exam spinner back to its placeholder. Through the
                    // listener this clears the session exam id and the course list, but the grid
                    // stays as it is until Submit or Cancel.
                    exam.setSelection(0, true);
                }
            });
            buttonCancel.setOnClickListener(v -> {
                // Cancel clears every filter and not just the unsaved dialog choices: the session
                // ids, labels, remembered positions, subject spinner and grid all return to the
                // unfiltered state.
                setSubjectFilterList(true, -1, -1);
                dialog.dismiss();
            });
            buttonSubmit.setOnClickListener(v -> {
                // Positions are shifted by one so that the placeholder becomes -1; for example,
                // exam position 2 and course position 0 pass 1 and -1. These values only look up
                // label names, and the filter ids are read from the session.
                setSubjectFilterList(false, exam.getSelectedItemPosition() - 1, course.getSelectedItemPosition() - 1);
                dialog.dismiss();
            });
            dialog.setView(view);
            dialog.show();
        }
    }

    /**
     * selectedItemPosition and i are indexes into filterExamList and filterCourseList, used only
     * for the header texts. The filtering itself uses the exam and course ids that the dialog's
     * listeners stored in the session.
     */
    private void setSubjectFilterList(boolean isReset, int selectedItemPosition, int i) {
        int examId = sessionManager.getSelectedExamID();
        int courseId = sessionManager.getSelectedCourseId();
        if (isReset) {
            sessionManager.setSelectedExamId(-1);
            sessionManager.setSelectedCourseId(-1);
            course_name.setText("All Courses");
            exam_name.setText("All Exams");
            examSelectedPosition = -1;
            courseSelectedPosition = -1;
            setSubjectFilterView(viewModel.getFilterSubjectList(-1, -1));
            subject.setSelection(0);
            setListData(viewModel.buyPackageListLiveData.getValue());
        } else {
            // With no exam chosen, the stored course id has no effect on the grid, which shows the
            // full list; only the subject request receives it.
            if (examId == -1) {
                course_name.setText("All Courses");
                exam_name.setText("All Exams");
                List<BuyPackageModel> myPackageModels = viewModel.getFilterSubjectList(examId, courseId);
                setSubjectFilterView(myPackageModels);
                setListData(viewModel.buyPackageListLiveData.getValue());
                return;
            }
            // A course id of -1 leaves the header at "All Courses" and filters by exam only. Both
            // branches ignore getFilterSubjectList's return value, and the subject spinner is
            // built from viewModel.filterSubjectList below.
            if (courseId == -1) {
                course_name.setText("All Courses");
                exam_name.setText(viewModel.filterExamList.get(selectedItemPosition).getExamname());
                viewModel.getFilterSubjectList(examId, courseId);
            } else {
                course_name.setText(viewModel.filterCourseList.get(i).getCoursename());
                exam_name.setText(viewModel.filterExamList.get(selectedItemPosition).getExamname());
                viewModel.getFilterSubjectList(examId, courseId);
            }
            setSubjectFilterView(viewModel.filterSubjectList);

            // The grid shows getFilterPackageList for the session's exam and course ids.
            setListData(viewModel.getFilterPackageList(examId, courseId));
        }
    }


    /**
     * Fills the course spinner for exam id. An id of -1 gives only the placeholder without asking
     * the ViewModel; otherwise getFilterCourseList(id) runs first, so the listener's lookups index
     * the same filterCourseList that built the entries.
     */
    private void setCourseList(Spinner course, int id) {
        String[] courseArray = new String[1];
        if (id != -1) {
            viewModel.getFilterCourseList(id);
            String[] myStringArrayCourse = new String[viewModel.filterCourseList.size() + 1];
            myStringArrayCourse[0] = "--All Courses--";
            int count = 1;
            for (BuyPackageModel libraryModel : viewModel.filterCourseList) {
                myStringArrayCourse[count] = libraryModel.getCoursename();
                count++;
            }
            courseArray = myStringArrayCourse;
        } else {
            courseArray[0] = "--All Courses--";
        }
        ArrayAdapter aa1 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, courseArray);
        aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        course.setAdapter(aa1);
        //Listener for course spinner
        course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 0 clears the session course id, and position n stores the id of
                // filterCourseList.get(n - 1). The position is remembered for the next time the
                // dialog opens.
                if (arg2 == 0) {
                    sessionManager.setSelectedCourseId(-1);
                } else {
                    sessionManager.setSelectedCourseId(viewModel.filterCourseList.get(arg2 - 1).getCourseId());
                }
                courseSelectedPosition = arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The course position is restored only when an exam is chosen; with id -1 the spinner
        // holds just the placeholder, so any larger position would be out of range.
        if (courseSelectedPosition != -1) {
            if (id != -1) {
                course.setSelection(courseSelectedPosition, true);
            }
        }
    }


}
