/*
 * Base adapter that builds one view per (row, column) cell. getView inflates the layout the
 * subclass names for that cell, or reuses convertView. It then fills the text1 TextView with the
 * subclass's cell string and styles it through propertyTV. Text colours and the inflater are
 * resolved once in the constructor.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.R;

public abstract class SampleTableAdapter extends BaseTableAdapter {

    protected final Context mContext;
    protected final int text_black;
    protected final int text_green;
    protected final int defaultGravity = Gravity.CENTER;

    public SampleTableAdapter(Context context) {
        this.mContext = context;
        // Colours are looked up once here and reused for every cell.
        text_black = context.getResources().getColor(R.color.text_black);
        text_green = context.getResources().getColor(R.color.text_green);
        inflater = LayoutInflater.from(context);
    }

    private final LayoutInflater inflater;

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        final View view;
        // A recycled convertView is used as it is, without checking which layout it came from.
        if (convertView == null) {
            view = inflater.inflate(getLayoutResource(row, column), parent, false);
        } else {
            view = convertView;
        }
        setText(row, column, view);
        return view;
    }

    public abstract String getCellString(int row, int column);

    public abstract int getLayoutResource(int row, int column);

    private void setText(int row, int column, View view) {
        // Layouts without an android.R.id.text1 view are neither filled nor styled.
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        if (textView != null) {
            textView.setText(getCellString(row, column));
            propertyTV(textView, row, column);
        }
    }

    /**
     * Default styling is centred black text; subclasses override it per cell type.
     */
    protected void propertyTV(TextView tv, int row, int column) {
        tv.setGravity(defaultGravity);
        tv.setTextColor(text_black);
    }
}
