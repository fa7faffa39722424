/*
 * History tab that lists every stored SleepItem, highest id first, as "start ~ end" text rows,
 * sending clicks and long clicks to a HomeHistoryHandler. The fragment and the handler share the
 * same mDataList and adapter. The list is reloaded from the database on every resume.
 */
package com.veldatia.sleepb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.sleepb.SleepApplication;
import com.veldatia.sleepb.database.SleepItemDao;
import com.veldatia.sleepb.database.model.SleepItem;
import com.veldatia.sleepb.handler.HomeHistoryHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeHistoryFragment extends Fragment {
    /**
     * Final and shared by reference with the handler, so it is cleared and refilled in place and
     * never replaced.
     */
    private final List<SleepItem> mDataList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final HomeHistoryHandler handler = new HomeHistoryHandler(getActivity(), mDataList);
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
                // each row is the platform one-line text layout.
                return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final SleepItem item = mDataList.get(position);
                ((TextView) holder.itemView).setText(item.getStart_on() + " ~ " + item.getEnd_on());
                // Listeners are set on every bind, so a reused row acts on the item it now shows,
                // not the one it first held.
                holder.itemView.setOnClickListener(v -> handler.onClick(v, item));
                holder.itemView.setOnLongClickListener(v -> handler.onLongClick(v, item));
            }

            @Override
            public int getItemCount() {
                return mDataList.size();
            }
        };
        // The handler receives the same adapter instance that the RecyclerView uses.
        handler.setAdapter(mAdapter);
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so mAdapter is already set; the whole list is reread
        // each time, which also picks up records added or deleted elsewhere.
        mDataList.clear();
        // orderDesc on Id puts the highest id at position 0.
        mDataList.addAll(SleepApplication.getDBSession().getSleepItemDao().queryBuilder()
                .orderDesc(SleepItemDao.Properties.Id).list());
        mAdapter.notifyDataSetChanged();
    }
}
