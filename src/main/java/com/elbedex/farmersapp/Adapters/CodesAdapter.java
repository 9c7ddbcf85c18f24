/*
 * Lists the given codes, each beside a country name from a fixed list, pairing the code at each
 * position with the name at the same index in arrCountry. The row count follows arrList, so
 * arrList must hold no more than the eighteen names and be ordered to match them.
 */
package com.elbedex.farmersapp.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.farmersapp.R;

import java.util.ArrayList;
import java.util.List;

public class CodesAdapter extends RecyclerView.Adapter<CodesAdapter.MyViewHolder>
{
    /**
     * arrCountry is filled once in the constructor and never changes afterwards.
     */
    List<String> arrList, arrCountry = new ArrayList<>();
    public CodesAdapter(List<String> arr)
    {
        this.arrList = arr;
        arrCountry.add("Afghanistan");
        arrCountry.add("Argentina");
        arrCountry.add("Australia");
        arrCountry.add("Bangladesh");
        arrCountry.add("Brazil");
        arrCountry.add("Canada");
        arrCountry.add("China");
        arrCountry.add("France");
        arrCountry.add("Germany");
        arrCountry.add("India");
        arrCountry.add("Iraq");
        arrCountry.add("Japan");
        arrCountry.add("Mexico");
        arrCountry.add("Russia");
        arrCountry.add("South Africa");
        arrCountry.add("Spain");
        arrCountry.add("United Kingdom");
        arrCountry.add("United States of America");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_country_list,parent,false);
        MyViewHolder vh= new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Example: position 0 shows arrList.get(0) beside Afghanistan and position 17 beside
        // United States of America; a position of 18 would throw IndexOutOfBoundsException in the
        // next line.
        holder.tvCode.setText(arrList.get(position));
        holder.tvCountryName.setText(arrCountry.get(position));
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvCountryName, tvCode;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvCode=(TextView)itemView.findViewById(R.id.tVCode);
            tvCountryName=(TextView)itemView.findViewById(R.id.tVCountryName);
        }
    }
}
