/*
 * Handles clicks on sleep history rows. A click opens the item through ReportActivity.comeOnBaby.
 * A long press deletes the item. The local database row is removed first if the item has an id.
 * The item is then dropped from the shared list either right away (timestamp ≤ 0) or after the
 * server confirms its own delete. setAdapter must be called for removals to refresh the
 * RecyclerView.
 */
package com.veldatia.sleepb.handler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.sleepb.ReportActivity;
import com.veldatia.sleepb.SleepApplication;
import com.veldatia.sleepb.database.SleepItemDao;
import com.veldatia.sleepb.database.model.SleepItem;
import com.veldatia.sleepb.network.SleepRequester;
import com.veldatia.sleepb.utils.LogUtils;

import java.util.List;

import rx.Subscriber;

public class HomeHistoryHandler {
    private SleepItemDao mSleepItemDao;
    private List<SleepItem> mDataList;
    private Context mContext;
    private RecyclerView.Adapter mAdapter;

    public HomeHistoryHandler(Context context, List<SleepItem> dataList) {
        mContext = context;
        // The caller's list is kept by reference. Removing items here changes the same list the
        // adapter displays.
        mDataList = dataList;
        mSleepItemDao = SleepApplication.getDBSession().getSleepItemDao();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public void onClick(View v, SleepItem item) {
        ReportActivity.comeOnBaby(mContext, item);
    }

    public boolean onLongClick(View v, final SleepItem item) {
        // A null id means the item has no database row to delete.
        if (item.getId() != null) {
            mSleepItemDao.delete(item);
        }
        // Items with timestamp ≤ 0 leave the list at once, with no server request.
        if (item.getTimestamp() <= 0) {
            mDataList.remove(item);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            SleepRequester.getInstance().deleteRecord(item.getTimestamp(), new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.showToastShort(e.getMessage());
                }

                @Override
                public void onNext(Boolean isSuccess) {
                    // Only a true result removes the item from the list. An error shows its
                    // message in a toast instead.
                    if (isSuccess) {
                        mDataList.remove(item);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        // Returns true to mark the long press as handled.
        return true;
    }
}
