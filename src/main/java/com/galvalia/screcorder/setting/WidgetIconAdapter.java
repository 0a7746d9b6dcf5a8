/*
 * Builds the rows of a single-choice icon picker from a list of icon and name pairs, turning each
 * stored resource name into a drawable and a string each time a row is drawn. The mode passed to
 * the constructor picks the row layout and, in mode 2, whether a row's icon is looked up in the
 * app or in the Android system package. Row backgrounds follow the owning ListView's checked
 * state, so whoever changes a check must call notifyDataSetChanged to repaint them.
 */
package com.galvalia.screcorder.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalia.androidlibrary.ObjectTool;
import com.galvalia.screcorder.R;

import java.util.ArrayList;

public class WidgetIconAdapter extends BaseAdapter {

	private ArrayList<ItemClass> items = new ArrayList<ItemClass>();
	private Context context;
	/**
	 * Mode flag; 1 and 2 are the only values the view code handles, and the constructor always
	 * overwrites this default.
	 */
	private int id = 2;
	
	public WidgetIconAdapter(Context c,ArrayList<ItemClass> items,int id) {
		this.context = c;
		this.items = items;
		this.id = id;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is chosen only on first inflation; recycled rows can be reused as they
			// are because one adapter keeps a single mode.
			if(id == 1)
				v = li.inflate(R.layout.widget_list, parent,false);
			else if(id == 2)
				v = li.inflate(R.layout.no_list, parent,false);
		}
		
		// The adapter must be attached to a ListView, since the parent is cast to read which
		// position is checked.
		ListView l = (ListView) parent;
		if(l.isItemChecked(position))
			v.setBackgroundResource(R.drawable.selected);
		else
			v.setBackgroundResource(R.drawable.focused);
		
		ObjectTool ot = new ObjectTool(context);
		ImageView icon  = (ImageView)v.findViewById(R.id.widget_selete_icon);
		TextView icon_title = (TextView)v.findViewById(R.id.widget_icon_title);
		
		if(id == 1) {
			icon.setImageResource(ot.getIdentifier(items.get(position).getIcon(), "drawable"));
			icon_title.setText(ot.getIdentifier(items.get(position).getName(), "string"));
		}
		else if(id == 2) {
			// In mode 2, positions 0 and 1 and positions from 20 on resolve icons from the app's
			// drawables, while 2 through 19 take the branch below.
			if(position <= 1) {
				icon.setImageResource(ot.getIdentifier(items.get(position).getIcon(), "drawable"));
				icon_title.setText(ot.getIdentifier(items.get(position).getName(), "string"));				
			}
			else if(position < 20){
				// these icons come from the Android system package
				icon.setImageResource(ot.getIdentifierPackage(items.get(position).getIcon(), "drawable","android"));
				icon_title.setText(ot.getIdentifier(items.get(position).getName(), "string"));				
			}
			else {
				icon.setImageResource(ot.getIdentifier(items.get(position).getIcon(), "drawable"));
				icon_title.setText(ot.getIdentifier(items.get(position).getName(), "string"));				
			}
		}
		return v;
	}
	
	

}
