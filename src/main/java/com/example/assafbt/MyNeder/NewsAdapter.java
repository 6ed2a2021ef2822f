/*
 * Shows news rows built from three parallel string lists. Each row has a colored HTML headline
 * with clickable links and an image loaded by Picasso from a Drive file id. Tapping a row opens
 * ActivityNewsHtml with the row position and its story text. The lists are the caller's own
 * objects, so rows reflect whatever MainActivity appended.
 */
package com.example.assafbt.MyNeder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> newsImages, newsHeadText, newsStories;
    private LayoutInflater inflater = null;

    public NewsAdapter(MainActivity mainActivity, ArrayList<String> newsImages, ArrayList<String> newsHeadText, ArrayList<String> newsStories) {

        context = mainActivity;
        this.newsImages= newsImages;
        this.newsHeadText = newsHeadText;
        this.newsStories= newsStories;

        inflater = ( LayoutInflater )context.
                getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public class Holder
    {
        TextView tv;
        ImageView img;
    }


    @Override
    public int getCount() {

        // The row count comes from the headline list; newsImages and newsStories must hold at
        // least as many items, or get(position) throws.
        return newsHeadText.size();
    }

    @Override
    public Object getItem(int i) {

        // Returns the position itself rather than the row data.
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        Holder holder = new Holder();
        View rowView;

        // A new row is inflated on every call and the recycled view is ignored, so each row starts
        // from the layout defaults.
        rowView = inflater.inflate( R.layout.news_list, null);
        holder.tv=(TextView) rowView.findViewById(R.id.textView1);
        holder.tv.setTextColor(Color.WHITE);                                        // Set the text color of TextView
        // Even positions are dark red and odd positions blue: rows 0, 2 and 4 are red, rows 1 and
        // 3 blue.
        if(position%2 == 0){holder.tv.setBackgroundColor(Color.rgb(128,11,11));}    // even
        else {holder.tv.setBackgroundColor(Color.rgb(11,11,200));}                  // odd

        holder.tv.setText(Html.fromHtml(newsHeadText.get(position)));
        holder.tv.setLinksClickable(true);
        // LinkMovementMethod makes links in the parsed HTML respond to taps.
        holder.tv.setMovementMethod(LinkMovementMethod.getInstance());

        holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
        // The grey shows until Picasso's asynchronous load replaces it, and stays when no image is
        // loaded.
        holder.img.setBackgroundColor(Color.rgb(200, 200, 200));
        String imgUrlStr = newsImages.get(position);
        if(imgUrlStr == null){
        }
        else {
            // Drive share link -> direct download link built from the file id
            String[] urlArr = imgUrlStr.split("/");
            if (urlArr.length > 5) {
                String imgIdString = urlArr[5];
                String imgUrlPath = "https://drive.google.com/uc?export=download&id=" + imgIdString;
                Picasso.get().load(imgUrlPath).into(holder.img);
            }
        }

        rowView.setOnClickListener(new View.OnClickListener() {

            Intent intent;
            @Override
            public void onClick(View view) {
                    // position is final, so the listener reads the row it was created for.
                    intent = new Intent(context, ActivityNewsHtml.class);

                    intent.putExtra("position", position);
                    intent.putExtra("htmlTextString", newsStories.get(position));
                    view.getContext().startActivity(intent);
            }
        });

        return rowView;
    }

}
