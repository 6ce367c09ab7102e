/*
 * Shows the content items of one product in a plain list. Offline, it reads the cached rows for
 * the productID argument from the database. Online, it requests them from the server, stores the
 * parsed reply in the database and shows it, falling back to the cache on error. show builds a
 * fresh adapter over whatever list it receives, so every path ends in the same rendering.
 */
package com.syvelio.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvelio.model.ProductContentDataModel;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabaseAccess.MyProductContentDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

import java.util.List;

/**
 * The contents of a product of one of the student's packages (arguments productID, name): fetched
 * from the server into table ProductContentDataModel, shown from there when offline.
 */
public class ProductContentFragment extends Fragment {

    private RecyclerView list;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_list, container, false);
        list = view.findViewById(R.id.list);
        empty = view.findViewById(R.id.empty_text);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // requireArguments throws if the fragment has no arguments, and a missing productID key
        // reads as 0.
        int productId = requireArguments().getInt("productID");
        MyProductContentDao dao = DatabaseManager.getInstance(getActivity()).getMainDatabase().myProductContentDao();
        if (!Connection.getInstance(getActivity()).isOnline()) {
            show(dao.fetchContents(productId));
            return view;
        }
        // The student id is URL-encoded; productId is an int and needs no encoding.
        String url = "https://webapi.exam-service.example/api/GetProductContent?StudentId="
                + Uri.encode(SessionManager.getInstance(getActivity()).getStudentId()) + "&ProductID=" + productId;
        RestApiController.getInstance(getActivity()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                // Gson maps each JSON object to a ProductContentDataModel by field name, and an
                // empty array gives an empty list.
                List<ProductContentDataModel> contents = new Gson().fromJson(jsonArray.toString(),
                        new TypeToken<List<ProductContentDataModel>>() {
                        }.getType());
                // The rows are stored before they are shown, so a later offline visit can read
                // them from the database.
                dao.insertContents(contents);
                show(contents);
            }

            @Override
            public void onErrorResponse(String error) {
                // On any failure the cached rows are shown, which may be an empty list.
                show(dao.fetchContents(productId));
            }
        });
        return view;
    }

    private void show(List<ProductContentDataModel> contents) {
        // The reply can arrive after the fragment has left its activity. This check keeps the
        // views of a detached fragment from being touched.
        if (!isAdded())
            return;
        // This text is set on every path, so an empty list always reads as no data, even when the
        // device is offline.
        empty.setText(R.string.no_data);
        empty.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chapter_list_items, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ProductContentDataModel content = contents.get(position);
                ((TextView) holder.itemView).setText(content.type == null ? content.name : content.name + " (" + content.type + ")");
            }

            @Override
            public int getItemCount() {
                return contents.size();
            }
        });
    }
}
