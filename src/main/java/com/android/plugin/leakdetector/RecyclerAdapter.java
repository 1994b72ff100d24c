/*
 * Feeds leak entries to a RecyclerView two at a time. The constructor copies the given list,
 * treating null as empty, and each row binds the field and class entries found at consecutive
 * indices.
 */
package com.android.plugin.leakdetector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {

    private List<LeakModel> mLeakModels;

    RecyclerAdapter(List<LeakModel> leakModels) {
        mLeakModels = new ArrayList<>();
        if (leakModels != null && !leakModels.isEmpty()) {
            mLeakModels.addAll(leakModels);
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int position) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.leak_list_item, null);

        return new RecyclerHolder(item);
    }

    // Each row shows a pair of models: a field entry followed by its class entry.
    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // Row 2 reads entries 4 and 5; the even index is passed on so the holder can recognise the
        // first row by 0.
        int targetIndex = position * 2;
        holder.bindData(mLeakModels.get(targetIndex), mLeakModels.get(targetIndex + 1), targetIndex);
    }

    @Override
    public int getItemCount() {
        // Integer division drops an unpaired last entry, so 5 entries give 2 rows.
        return mLeakModels.size() / 2;
    }
}
