/*
 * Shows two parallel string lists, times and their codes, as rows of list_view_layout2 in a
 * RecyclerView, with no click handling. The lists are held by reference, so a caller can fill them
 * after construction and then call notifyDataSetChanged, which Alltime does.
 */
package com.dalvolin.mumbaimetro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Adaptertm extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<String> times;

    ArrayList<String> timeCodes;
    private Activity context;
    private LayoutInflater inflater;

    public Adaptertm(Activity context, ArrayList<String> time, ArrayList<String> tcode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.times = time;
        this.timeCodes = tcode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = inflater.inflate(R.layout.list_view_layout2, parent, false);
        MyHolder vhHeader = new MyHolder(view);
        return vhHeader;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder cardVH = (MyHolder) holder;
        cardVH.timeName.setText(times.get(position));
        cardVH.timeCode.setText(timeCodes.get(position));


    }

    @Override
    public int getItemCount() {
        // The row count comes from times alone, so timeCodes must be at least as long or binding
        // throws an IndexOutOfBoundsException.
        return times.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView timeName, timeCode;


        public MyHolder(final View itemView) {
            super(itemView);
            timeName = (TextView) itemView.findViewById(R.id.tm);
            timeCode = (TextView) itemView.findViewById(R.id.tc);


        }
    }
}
