/*
 * Binds Person items to rows of the person layout with six text columns, showing every value
 * through String.valueOf. Positions 0 and 1 are drawn in blue and the rest in black.
 */
package com.example.assafbt.MyNeder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PersonAdapter extends ArrayAdapter<Person> {
    Context context;
    /**
     * The same list the superclass holds, so ArrayAdapter's getCount and get(position) here agree.
     */
    private ArrayList<Person> persons;

    public PersonAdapter( Context _context, int _resourceID, ArrayList<Person> _objects) {
        super(_context,  _resourceID, _objects);
        context = _context;
        persons = _objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused; a new one is inflated only when ListView has none to give.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.person, null);
        }

        Person p = persons.get(position);

        // A null item leaves the view as inflated or recycled, so a recycled row keeps the
        // previous row's text.
        if (p != null) {
            TextView month      = (TextView) convertView.findViewById(R.id.month);
            TextView section    = (TextView) convertView.findViewById(R.id.section);
            TextView type       = (TextView) convertView.findViewById(R.id.type);
            TextView promis     = (TextView) convertView.findViewById(R.id.promis);
            TextView pay        = (TextView) convertView.findViewById(R.id.pay);
            TextView sum        = (TextView) convertView.findViewById(R.id.sum);

            // Blue for rows 0 and 1 only; position 2 and later are black.
            if(position ==0 || position ==1 )
            {
                month.setTextColor(Color.BLUE);
                section.setTextColor(Color.BLUE);
                type.setTextColor(Color.BLUE);
                promis.setTextColor(Color.BLUE);
                pay.setTextColor(Color.BLUE);
                sum.setTextColor(Color.BLUE);
            }
            else{
                 // Both branches set every color, so a recycled row from position 0 or 1 does not
                 // stay blue.
                 month.setTextColor(Color.BLACK);
                 section.setTextColor(Color.BLACK);
                 type.setTextColor(Color.BLACK);
                 promis.setTextColor(Color.BLACK);
                 pay.setTextColor(Color.BLACK);
                sum.setTextColor(Color.BLACK);
            }
            // String.valueOf turns non-text values into text, so getters of any type can be shown.
            month.setText(String.valueOf(p.getMonth()));
            section.setText(String.valueOf(p.getSection()));
            type.setText(String.valueOf(p.getType()));
            promis.setText(String.valueOf(p.getPromis()));
            pay.setText(String.valueOf(p.getPay()));
            sum.setText(String.valueOf(p.getSum()));
        }
        return convertView;
    }
}
