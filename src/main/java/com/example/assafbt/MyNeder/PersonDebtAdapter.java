/*
 * Binds PersonDebt items to rows of the debt layout with name, promise, payment and sum columns.
 * Row 0, and any row whose name equals the literal below, is blue; all others are black.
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

public class PersonDebtAdapter extends ArrayAdapter<PersonDebt> {
    private Context context;
    private ArrayList<PersonDebt> personDebts;

    public PersonDebtAdapter(ActivityPersonDebt _context, int _resourceID, ArrayList<PersonDebt> _objects) {
        super(_context,  _resourceID, _objects);
        context = _context;
        personDebts = _objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a row only when no recycled one is given.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.debt, null);
        }

        PersonDebt p = personDebts.get(position);

        if (p != null) {
            TextView name       = (TextView) convertView.findViewById(R.id.debt_name);
            TextView promis     = (TextView) convertView.findViewById(R.id.debt_promis);
            TextView pay        = (TextView) convertView.findViewById(R.id.debt_pay);
            TextView sum        = (TextView) convertView.findViewById(R.id.debt_sum);

            String currName = p.getName();

            // Position 0 is checked first, so its name is never compared and may be null there;
            // every later row calls equals on its name.
            if(position ==0 || currName.equals("שם") )
            {
                name.setTextColor(Color.BLUE);
                promis.setTextColor(Color.BLUE);
                pay.setTextColor(Color.BLUE);
                sum.setTextColor(Color.BLUE);
            }
            else{
                // Black is set explicitly so a reused blue row does not keep its color.
                name.setTextColor(Color.BLACK);
                promis.setTextColor(Color.BLACK);
                pay.setTextColor(Color.BLACK);
                sum.setTextColor(Color.BLACK);
            }

            // Values are converted with String.valueOf before display.
            name.setText(String.valueOf(p.getName()));
            promis.setText(String.valueOf(p.getPromis()));
            pay.setText(String.valueOf(p.getPay()));
            sum.setText(String.valueOf(p.getSum()));
        }
        return convertView;
    }
}
