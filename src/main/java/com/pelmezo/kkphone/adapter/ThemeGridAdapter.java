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

/**
 * Every item must be a StatusMessage or getView throws ClassCastException. Resource 0 is passed
 * because getView inflates its own layout.
 */
public class ThemeGridAdapter
  extends ArrayAdapter
{
  private GalaxyApplication app;
  private LayoutInflater inflater;
  
  public ThemeGridAdapter(Context paramContext, ArrayList paramArrayList)
  {
    super(paramContext, 0, paramArrayList);
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
    this.app = ((GalaxyApplication)paramContext.getApplicationContext());
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView;
    // Inflate only when no recycled row exists. The name TextView is cached in the tag, so
    // recycled rows skip findViewById.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.themesgridview_item, paramViewGroup, false);
      localTextView = (TextView)paramView.findViewById(R.id.themesgrid_txt_themename);
      paramView.setTag(localTextView);
    }
    else
    {
      localTextView = (TextView)paramView.getTag();
    }
    localTextView.setText(((StatusMessage)getItem(paramInt)).getName());
    // Applied on every bind, recycled rows included.
    paramView.setBackgroundDrawable(this.app.createStateDrawable());
    return paramView;
  }
}
