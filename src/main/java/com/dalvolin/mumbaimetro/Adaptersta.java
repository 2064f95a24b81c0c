/*
 * Binds two parallel string lists, station names and codes, into rows of list_view_layout inside a
 * RecyclerView, one row per position. Each row's start button reads back the name and code shown
 * in that row and passes them to the hosting MainActivity through senddata, so the adapter must be
 * built with a MainActivity context.
 */
package com.dalvolin.mumbaimetro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Adaptersta extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<String> sid;

    ArrayList<String> cname;
    private Activity context;
    private LayoutInflater inflater;

    /**
     * sid and cname are kept by reference, not copied. The caller must keep them the same length,
     * because getItemCount uses only cname.
     */
    public Adaptersta(Activity context, ArrayList<String> sid, ArrayList<String> cname) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cname = cname;
        this.sid = sid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout parameters apply, but attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.list_view_layout, parent, false);
        MyHolder vhHeader = new MyHolder(view);
        return vhHeader;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyHolder.
        MyHolder cardVH = (MyHolder) holder;
        cardVH.stationName.setText(cname.get(position));
        cardVH.code.setText(sid.get(position));


    }

    @Override
    public int getItemCount() {
        return cname.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView stationName, code;
        Button startButton;


        public MyHolder(final View itemView) {
            super(itemView);
            stationName = (TextView) itemView.findViewById(R.id.asset);
            code = (TextView) itemView.findViewById(R.id.cd);
            startButton = (Button) itemView.findViewById(R.id.start);
            // The listener is set once per holder, and holders are reused for other positions, so
            // it reads the text at click time rather than capturing a position.
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sc = code.getText().toString();
                    String sn = stationName.getText().toString();
                    ((MainActivity) context).senddata(sc, sn);
                }
            });

        }
    }
}
