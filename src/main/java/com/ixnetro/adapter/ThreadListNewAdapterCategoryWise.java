/*
 * Adapts the thread-list adapter for one group's thread rows. The extra groupId and title
 * arguments fit a group-wise caller, and the rest goes to the parent adapter unchanged, apart from
 * the progress listener.
 */
package com.ixnetro.adapter;

import android.content.Context;

import com.ixnetro.datamodel.Thread_list_Bean;
import com.ixnetro.util.ThreadListItemSelected;

import java.util.ArrayList;

/**
 * The thread rows of one group's list (see {@link ThreadListNewAdapter}).
 */
public class ThreadListNewAdapterCategoryWise extends ThreadListNewAdapter {

    public interface ProgressDialogListener {
        void showProgress(boolean show);
    }

    public ThreadListNewAdapterCategoryWise(int groupId, String title, int responseSetting, Context context,
                                            ArrayList<Thread_list_Bean> threads, String studentId, int type,
                                            ProgressDialogListener progressDialogListener, ThreadListItemSelected forwardListener) {
        // The ProgressDialogListener is passed up as a method reference to its showProgress, so
        // the parent's calls to show or hide progress reach this listener.
        super(responseSetting, context, threads, studentId, type, progressDialogListener::showProgress, forwardListener);
    }
}
