/*
 * Binds Report items to rows with month, action, details and pay columns. A row that starts a new
 * month is colored blue, and a row that continues the previous month is black.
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

public class ReportsAdapter extends ArrayAdapter<Report> {
    private Context context;
    /**
     * The same list passed to the superclass; it is also read at position - 1 for the month
     * comparison.
     */
    private ArrayList<Report> reports;

    public ReportsAdapter(Context _context, int _resourceID, ArrayList<Report> _objects) {
        super(_context,  _resourceID, _objects);
        context = _context;
        reports = _objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows and inflates a new one only when none is given.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.report, null);
        }

        Report r = reports.get(position);

        if (r != null) {
            TextView month      = (TextView) convertView.findViewById(R.id.month);
            TextView action     = (TextView) convertView.findViewById(R.id.action);
            TextView details    = (TextView) convertView.findViewById(R.id.details);
            TextView pay        = (TextView) convertView.findViewById(R.id.pay);

            String mnth = r.getMonth();

            // Compared with the row above, whatever order rows are drawn in. Position 0 always counts
            // as a new month; a null month throws at equals.
            if(position ==0 || !mnth.equals(reports.get(position - 1).getMonth()) )
            {
                // Example: months "1", "1", "2" give blue, black, blue at positions 0, 1, 2.
                month.setTextColor(Color.BLUE);
                action.setTextColor(Color.BLUE);
                details.setTextColor(Color.BLUE);
                pay.setTextColor(Color.BLUE);
            }
            else{
                // Black is set in this branch so a reused row that was blue does not carry its
                // color over.
                month.setTextColor(Color.BLACK);
                action.setTextColor(Color.BLACK);
                details.setTextColor(Color.BLACK);
                pay.setTextColor(Color.BLACK);
            }

            // The month is displayed through String.valueOf, like the other fields.
            month.setText(String.valueOf(r.getMonth()));
            action.setText(String.valueOf(r.getAction()));
            details.setText(String.valueOf(r.getDetails()));
            pay.setText(String.valueOf(r.getPay()));
        }
        return convertView;
    }

}
