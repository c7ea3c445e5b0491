/*
 * Fills a grid with one text cell per theme, reading each item as a StatusMessage for its name and
 * giving every cell a fresh state drawable from the application.
 */
package com.pelmezo.kkphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.model.StatusMessage;

import java.util.ArrayList;

public class ThemeGridAdapter
  extends ArrayAdapter
{
  private GalaxyApplication app;
  private LayoutInflater inflater;
  
  public ThemeGridAdapter(Context context, ArrayList themes)
  {
    // Resource id 0 is passed because getView inflates its own layout.
    super(context, 0, themes);
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    this.app = ((GalaxyApplication)context.getApplicationContext());
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    TextView nameView;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.themesgridview_item, parent, false);
      nameView = (TextView)convertView.findViewById(R.id.themesgrid_txt_themename);
      // The tag caches the name TextView, so recycled cells skip findViewById.
      convertView.setTag(nameView);
    }
    else
    {
      nameView = (TextView)convertView.getTag();
    }
    nameView.setText(((StatusMessage)getItem(position)).getName());
    // The background is recreated on every call, including for recycled cells.
    convertView.setBackgroundDrawable(this.app.createStateDrawable());
    return convertView;
  }
}
