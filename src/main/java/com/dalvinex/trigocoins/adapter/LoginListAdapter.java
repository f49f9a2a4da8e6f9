/*
 * Supplies the rows of a drawer-style list. Each row shows a string from the array given at
 * construction, an icon taken from Constants.LOGIN_DRAWER__ICONS at the same index, and its own
 * text color, background and icon tint. The row count comes only from the string array, so the
 * icon array needs at least as many entries or getView fails on the extra positions. Rows are
 * built from one fixed layout and recycled through convertView. Every styled property is reset
 * before the position-specific switch applies its own values.
 */
package com.dalvinex.trigocoins.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalvinex.trigocoins.R;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.Constants;
import com.dalvinex.trigocoins.utilities.CustomTextView;

public class LoginListAdapter extends ArrayAdapter<String> {


    /**
     * Created on the first getView call from mContext and reused for every later row.
     */
    private LayoutInflater inflater;
    Context mContext;
    int LayoutId;
    String[] data;

    /**
     * The array is kept both here and by ArrayAdapter; getCount and getItem read this field
     * directly.
     */
    public LoginListAdapter(Context context, int LayoutId, String[] data) {
        super(context, LayoutId, data);
        this.data = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public String getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so two rows never share an id within one array.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is given back the layout's text color, background and tint below, so an
        // earlier position's styling does not carry over.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.menu_expandlist_group_item, null);


        //getting reference of the listcontent item layout
        ImageView imageView = convertView.findViewById(R.id.imgNavIcon);
        imageView.setImageResource(Constants.LOGIN_DRAWER__ICONS[position]);
        final CustomTextView txtTitle = convertView.findViewById(R.id.listTitle);
        txtTitle.setTextColor(CalcUtil.getColor("#212121"));
        convertView.setBackgroundColor(Color.TRANSPARENT);
        // Cases 9 and 10 and the default set no tint, so clearing it here is what leaves their
        // icons in the drawable's own colors instead of a tint from a recycled row.
        imageView.clearColorFilter();
        // Every position gets the same typeface, and only colors vary. Position 1 is the
        // highlighted row: white text and a white icon on a #FFCD201F background. Position 0 tints
        // its icon argb(255, 205, 32, 31), which is the same red as hex CD201F and matches the
        // text color of position 2.
        switch(position){
            case 0:
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                imageView.setColorFilter(Color.argb(255, 205, 32, 31));
                break;
            case 1:
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                txtTitle.setTextColor(CalcUtil.getColor("#FFFFFF"));
                convertView.setBackgroundColor(CalcUtil.getColor("#FFCD201F"));
                imageView.setColorFilter(Color.WHITE);
                break;
            case 2:
                txtTitle.setTextColor(CalcUtil.getColor("#cd201f"));
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                imageView.setColorFilter(Color.argb(255, 205, 32, 31));
                break;
            case 3:
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                imageView.setColorFilter(Color.argb(255, 51, 102, 153));
                break;
            case 4:
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                imageView.setColorFilter(Color.argb(255, 51, 102, 153));
                break;
            case 5:
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                imageView.setColorFilter(Color.argb(255, 255, 187, 51));
                break;
            case 6:
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                imageView.setColorFilter(Color.argb(255, 152, 204, 0));
                break;
            case 7:
                txtTitle.setTextColor(CalcUtil.getColor("#FF009688"));
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                imageView.setColorFilter(Color.argb(255, 189, 8, 28));
                break;

            case 8:
                txtTitle.setTextColor(CalcUtil.getColor("#FFEF4506"));
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                imageView.setColorFilter(Color.argb(255, 255, 87, 34));
                break;

            case 9:
                txtTitle.setTextColor(CalcUtil.getColor("#FF3b5998"));
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                break;
            case 10:
                txtTitle.setTextColor(CalcUtil.getColor("#FFF50425"));
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                break;
            case 11:
                txtTitle.setTextColor(CalcUtil.getColor("#FF1da1f2"));
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
                imageView.setColorFilter(Color.argb(255, 29, 161, 242));
                break;

            // Positions past 11 keep the reset defaults: dark gray text, a transparent background
            // and no tint.
            default:
                txtTitle.setTypeface(CalcUtil.getTypeFace(mContext));
        }

        // The title text comes from the same index as the icon, so the string and icon arrays must
        // line up entry for entry.
        txtTitle.setText(data[position]);


        return convertView;
    }

}
