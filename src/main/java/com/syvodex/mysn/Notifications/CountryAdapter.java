/*
 * Spinner adapter that shows each CountryItem's country text in a country_row_item row, using the
 * same row view for the closed spinner and for its drop-down list.
 */
package com.syvodex.mysn.Notifications;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvodex.mysn.CountryItem;
import com.syvodex.mysn.R;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<CountryItem> {

    public CountryAdapter(Context context, ArrayList<CountryItem> countryList){
        // Passing 0 as the layout resource works because both view methods inflate the row
        // themselves in initView.
        super(context,0,countryList);

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position,convertView,parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position,convertView,parent);
    }

    private View initView(int position,View convertView, ViewGroup parent){

        // Reuses a recycled row when one is passed in and inflates only otherwise, so scrolling
        // does not inflate a row per item.
        if ( convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_row_item,parent,false);

        }
        TextView txtcountry =convertView.findViewById(R.id.name);
        txtcountry.setText(getItem(position).getCountry());


        return convertView;

    }
}
