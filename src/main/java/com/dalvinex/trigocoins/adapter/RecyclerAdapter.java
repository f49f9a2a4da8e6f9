/*
 * Shows a list of earning records as cards. Each card has a title, an amount followed by " Coins"
 * and a time shown relative to the current moment. The three parallel lists are copied into arrays
 * once, in the constructor. Both binding and the card's click handler use the same index into all
 * three arrays, so details and time must be at least as long as titles, which sets the item count.
 * Tapping a card parses the same stored time again and shows the record in a short Snackbar.
 */
package com.dalvinex.trigocoins.adapter;

import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dalvinex.trigocoins.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private String[] titles = null;
    private String[] details = null;
    private String[] time = null;

    /**
     * Later changes to the passed lists do not reach the adapter, because toArray copies their
     * contents into these arrays.
     */
    public RecyclerAdapter(ArrayList<String> coinDetailsTitle, ArrayList<String> coinDetailsValue, ArrayList<String> coinTimeInfo) {
        this.titles = new String[coinDetailsTitle.size()];
        this.details = new String[coinDetailsValue.size()];
        this.time = new String[coinTimeInfo.size()];

        this.titles = coinDetailsTitle.toArray(titles);
        this.details = coinDetailsValue.toArray(details);
        this.time = coinTimeInfo.toArray(time);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.earning_item_card_layout, parent, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemData
        viewHolder.itemTitle.setText(titles[position]);
        viewHolder.itemDetail.setText(details[position] + " Coins");
        // Each stored time must match this pattern: two-digit day, full month name, year, and a
        // 12-hour clock with seconds and an AM/PM marker. Locale.US keeps the month and marker
        // names in English whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.US);
        try {
            Date date = sdf.parse(time[position]);
            Calendar cal = Calendar.getInstance(Locale.US);
            cal.setTime(date);

            //get the relative time
            long now = System.currentTimeMillis();
            // Formats the gap between the record and now at one-second resolution; for example, a
            // record 120000 ms old reads as 2 minutes ago.
            CharSequence timeRelative = DateUtils.getRelativeTimeSpanString(date.getTime(), now, DateUtils.SECOND_IN_MILLIS);
            //set the value to view
            viewHolder.timestamp.setText(timeRelative);
        } catch (ParseException e) {
            // When a time cannot be parsed, only a verbose log is written. The timestamp view
            // keeps the text it already held, which on a recycled card is the earlier row's.
            Log.v("Excep", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView itemTitle;
        public TextView itemDetail;
        public TextView timestamp;

        public ViewHolder(View view) {
            super(view);
            itemTitle = view.findViewById(R.id.item_title);
            itemDetail = view.findViewById(R.id.item_detail);
            timestamp = view.findViewById(R.id.timestamp);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows the item even after the list shifts.
                    int position = getAdapterPosition();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.US);
                    try {
                        Date date = sdf.parse(time[position]);
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime(date);

                        //get the relative time
                        long now = System.currentTimeMillis();
                        CharSequence timeRelative = DateUtils.getRelativeTimeSpanString(date.getTime(), now, DateUtils.SECOND_IN_MILLIS);

                        // Builds a message such as "Earned 50 Bonus - 2 minutes ago" from the
                        // amount, the title and the relative time.
                        Snackbar.make(view, "Earned " + details[position] + " " + titles[position] + " - " + timeRelative, Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } catch (ParseException e) {
                        Log.v("Excep", e.getMessage());
                    }
                }
            });
        }
    }
}
