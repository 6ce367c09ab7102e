/*
 * Lists either the student's booklets or, when the arguments carry a booklet id, that booklet's
 * chapters, in one RecyclerView. Each load first shows what Room holds. If online, it then fetches
 * the same list from the server, replaces the stored rows with it and shows the store again, so
 * the screen always reads from the database. rows holds two display strings per item and stays
 * index-aligned with booklets or chapters, which open() uses to find the tapped item. A booklet
 * row opens another instance of this fragment for its chapters; a chapter row opens that chapter's
 * content or its lectures.
 */
package com.daldevo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.activity.BaseBottomNavigationActivity;
import com.daldevo.Bean.Booklet_bean;
import com.daldevo.Bean.ChapterList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The study module: the student's booklets, or, given a bookletId, that booklet's chapters. Both
 * come from the server and are kept in Room (tables Booklet_bean and ChapterList), which stands in
 * when offline. A booklet opens its chapters; a chapter opens its content, or its lecture view.
 */
public class StudyMaterialFragment extends Fragment {

    /**
     * Argument key whose presence switches the fragment from booklet mode to chapter mode.
     */
    public static final String BOOKLET_ID = "bookletId";
    private static final String API = "https://webapi.exam-service.example/api/";

    /**
     * Each entry is {title, subtitle}; after showStored, entry n describes element n of booklets
     * or chapters, whichever the mode uses.
     */
    private final List<String[]> rows = new ArrayList<>();
    private List<Booklet_bean> booklets = new ArrayList<>();
    private List<ChapterList> chapters = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyText;
    /**
     * Null means booklet mode; it is read once from the arguments in onCreateView.
     */
    private String bookletId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_list, container, false);
        // Missing arguments or a missing key both leave bookletId null, which selects booklet
        // mode.
        bookletId = getArguments() == null ? null : getArguments().getString(BOOKLET_ID);
        emptyText = view.findViewById(R.id.empty_text);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads rows directly, so any change to rows must be followed by
        // notifyDataSetChanged, as showStored does.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; the
                // child views are looked up again on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.study_title)).setText(rows.get(position)[0]);
                ((TextView) holder.itemView.findViewById(R.id.study_subtitle)).setText(rows.get(position)[1]);
                // Tapping the row opens the item normally; only the lectures button passes
                // asLecture true.
                holder.itemView.setOnClickListener(v -> open(position, false));
                View lectures = holder.itemView.findViewById(R.id.study_lectures);
                // The lectures button applies only to chapters, so it is hidden in booklet mode.
                lectures.setVisibility(bookletId == null ? View.GONE : View.VISIBLE);
                lectures.setOnClickListener(v -> open(position, true));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        list.setAdapter(adapter);
        // load must run after the adapter exists, because showStored calls
        // adapter.notifyDataSetChanged.
        load();
        return view;
    }

    private MainDatabase database() {
        return DatabaseManager.getInstance(getActivity()).getMainDatabase();
    }

    private void load() {
        // Stored rows are shown first, so something appears offline or while the request is
        // pending.
        showStored();
        // When offline, nothing more is done; showStored has already set the no-internet text.
        if (!Connection.getInstance(getActivity()).isOnline())
            return;
        String studentId = SessionManager.getInstance(getActivity()).getStudentId();
        // Booklet mode asks by student id only; chapter mode also passes the booklet id as
        // EBookletId.
        String url = bookletId == null ? API + "GetBookletListByStudentID?StudentID=" + studentId
                : API + "GetChapterListByBookletID?StudentID=" + studentId + "&EBookletId=" + bookletId;
        RestApiController.getInstance(getActivity()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                if (bookletId == null) {
                    // The whole booklet table is emptied before inserting, so booklets no longer
                    // returned by the server disappear from the store.
                    database().studyMaterialListDao().deleteStudyMaterialTable();
                    database().studyMaterialListDao().insertBooklets(new Gson().fromJson(result.toString(), new TypeToken<List<Booklet_bean>>() {
                    }.getType()));
                } else {
                    List<ChapterList> loaded = new Gson().fromJson(result.toString(), new TypeToken<List<ChapterList>>() {
                    }.getType());
                    // Every loaded chapter is tagged with the open booklet's id, which
                    // fetchChapters and deleteChapters key on; only this booklet's chapters are
                    // replaced.
                    for (ChapterList chapter : loaded)
                        chapter.bookletId = bookletId;
                    database().chapterListDao().deleteChapters(bookletId);
                    database().chapterListDao().insertChapters(loaded);
                }
                // The answer can arrive after the fragment has left its activity; the store is
                // still updated, but the view is refreshed only while attached.
                if (isAdded())
                    showStored();
            }

            @Override
            public void onErrorResponse(String error) {
                // The error text replaces the empty message only when no stored rows are being
                // shown.
                if (isAdded() && rows.isEmpty())
                    emptyText.setText(error);
            }
        });
    }

    private void showStored() {
        // rows is rebuilt from scratch each time, from whatever the database now holds.
        rows.clear();
        if (bookletId == null) {
            booklets = database().studyMaterialListDao().fetchBooklets();
            // Example: a booklet with TotalChapterCount "12" gets the subtitle "12 chapters".
            for (Booklet_bean booklet : booklets)
                rows.add(new String[]{booklet.BookletName, booklet.TotalChapterCount + " chapters"});
        } else {
            chapters = database().chapterListDao().fetchChapters(bookletId);
            // Example: ChapterTotalHtml 3, ChapterTotalFile 2 and ChapterTotalVideo 1 give "3
            // pages, 2 files, 1 videos".
            for (ChapterList chapter : chapters)
                rows.add(new String[]{chapter.ChapterName, chapter.ChapterTotalHtml + " pages, " + chapter.ChapterTotalFile
                        + " files, " + chapter.ChapterTotalVideo + " videos"});
        }
        adapter.notifyDataSetChanged();
        // The empty message is chosen by the connection at this moment: no_data when online,
        // no_internet when offline.
        emptyText.setText(Connection.getInstance(getActivity()).isOnline() ? R.string.no_data : R.string.no_internet);
        // The message shows only when there are no rows.
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(int position, boolean asLecture) {
        // In booklet mode the host activity shows a new instance of this fragment, titled with the
        // booklet name and given its EBookletId; the host must be a BaseBottomNavigationActivity
        // or the cast throws.
        if (bookletId == null) {
            Bundle bundle = new Bundle();
            bundle.putString(BOOKLET_ID, booklets.get(position).EBookletId);
            ((BaseBottomNavigationActivity<?>) requireActivity()).getFragment(booklets.get(position).BookletName,
                    StudyMaterialFragment.class.getName(), bundle);
            return;
        }
        // In chapter mode the lectures button opens LecturesContentsActivtiy and the row opens
        // BookletChaptercontent; both receive the chapter id and name.
        Intent intent = new Intent(getActivity(), asLecture ? LecturesContentsActivtiy.class : BookletChaptercontent.class);
        intent.putExtra("chapterid", chapters.get(position).ChapterID);
        intent.putExtra("chaptername", chapters.get(position).ChapterName);
        startActivity(intent);
    }
}
