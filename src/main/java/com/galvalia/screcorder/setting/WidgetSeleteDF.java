/*
 * Shows a dialog with two single-choice lists for picking the widget's icon in its off and on
 * states, built from the parallel icon and name arrays. The chosen positions live in the
 * Sc_Recorder preferences under widget_icon_key_off and widget_icon_key_on; onCreateView reads
 * them to restore the checked rows and label texts. Each tap goes through setIcon, which saves the
 * new position, updates the label, commits and broadcasts an icon update. The inflated root is
 * kept in a field so setIcon can find the labels later, and pausing the host dismisses the dialog.
 */
package com.galvalia.screcorder.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalia.androidlibrary.ObjectTool;
import com.galvalia.screcorder.BasisDialogFragment;
import com.galvalia.screcorder.R;

import java.util.ArrayList;

public class WidgetSeleteDF extends BasisDialogFragment {

	private View v;
	private WidgetIconAdapter wa;
	private WidgetIconAdapter wa2;
	/**
	 * Icon resource names for the off list; each index matches the same index in NAMES, and with
	 * 24 entries a stored position runs from 0 to 23.
	 */
	public final static String[] ICONS = {"recorder_widget_icon2_0","trans","recorder_widget_icon2_1","recorder_widget_icon2_2"
		,"scarecrow","scarecrow_re","heart","heart_re",
		"bird","bird_re","gallery","gallery2","gallery3",
		"camera","camera2","camera3",
		"folder_h","folder_v","folder_h_2","folder_v_2",
		"widget_email_1","widget_email_2","widget_player_1",
		"widget_setting_1"};
	public final static String[] NAMES = {"icon_setting_01","on_t","icon_setting_1","icon_setting_2",
			"icon_setting_4","icon_setting_5","icon_setting_6","icon_setting_7",
			"icon_setting_8","icon_setting_9","icon_setting_10",
			"icon_setting_11","icon_setting_12",
			"icon_setting_13","icon_setting_14","icon_setting_15",
			"icon_setting_16","icon_setting_17","icon_setting_18","icon_setting_19",
			"icon_setting_20","icon_setting_21","icon_setting_22",
			"icon_setting_23"};
	
	/**
	 * Icons for the on list; they differ from ICONS only at indexes 0 and 2, and NAMES_2 differs
	 * from NAMES only at index 0.
	 */
	public final static String[] ICONS_2 = {"recorder_widget_icon1_0","trans","recorder_widget_icon1_1","recorder_widget_icon2_2"
		,"scarecrow","scarecrow_re","heart","heart_re",
		"bird","bird_re","gallery","gallery2","gallery3",
		"camera","camera2","camera3",
		"folder_h","folder_v","folder_h_2","folder_v_2",
		"widget_email_1","widget_email_2","widget_player_1",
		"widget_setting_1"};
	
	public final static String[] NAMES_2 = {"icon_setting_0","on_t","icon_setting_1","icon_setting_2",
			"icon_setting_4","icon_setting_5","icon_setting_6","icon_setting_7",
			"icon_setting_8","icon_setting_9","icon_setting_10",
			"icon_setting_11","icon_setting_12",
			"icon_setting_13","icon_setting_14","icon_setting_15",
			"icon_setting_16","icon_setting_17","icon_setting_18","icon_setting_19",
			"icon_setting_20","icon_setting_21","icon_setting_22",
			"icon_setting_23"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set here because a DialogFragment applies it when its dialog is created,
		// which happens after onCreate.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
	}
	
	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inf, container, savedInstanceState);
		v = inf.inflate(R.layout.widget_selete_layout, container, false);
		
		ListView listOff = (ListView)v.findViewById(R.id.widget_list_off);
		ListView listOn = (ListView)v.findViewById(R.id.widget_list_on);
		
		TextView off_selete_name_txt = (TextView)v.findViewById(R.id.off_selete_name_txt);
		TextView on_selete_name_txt = (TextView)v.findViewById(R.id.on_selete_name_txt);
		// Single choice mode is what lets the adapter read isItemChecked to paint the selected
		// row.
		listOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listOn.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		
		listOff.setSelector(R.drawable.list_selector);
		listOn.setSelector(R.drawable.list_selector);
		
		Button widget_aidlog_close_btn = (Button)v.findViewById(R.id.widget_aidlog_close_btn);
		
		// Both lists use adapter mode 1, so every icon is resolved from the app's own drawables.
		wa = new WidgetIconAdapter(
				getActivity().getApplicationContext(),getItems(
						ICONS, NAMES),1);
		listOff.setAdapter(wa);
		
		wa2 = new WidgetIconAdapter(
				getActivity().getApplicationContext(),getItems(
						ICONS_2, NAMES_2),1);
		listOn.setAdapter(wa2);
		
		SharedPreferences sha = getActivity().getSharedPreferences("Sc_Recorder", Context.MODE_MULTI_PROCESS);
		// A missing preference falls back to position 0, the first icon; setSelection scrolls to
		// the saved row and setItemChecked marks it so the adapter draws it as selected.
		listOff.setSelection(sha.getInt("widget_icon_key_off", 0));
		listOn.setSelection(sha.getInt("widget_icon_key_on", 0));
		listOff.setItemChecked(sha.getInt("widget_icon_key_off", 0), true);
		listOn.setItemChecked(sha.getInt("widget_icon_key_on", 0), true);
		
		Log.i("count",String.valueOf(listOff.getCheckedItemCount()));
		
		getDialog().setTitle(R.string.setting_widget_icon_title);
		
		ObjectTool ot = new ObjectTool(getActivity().getApplicationContext());
		// The saved position indexes the name arrays directly, so it must stay within 0 to 23.
		off_selete_name_txt.setText(ot.getIdentifier(NAMES[sha.getInt("widget_icon_key_off", 0)],"string"));
		on_selete_name_txt.setText(ot.getIdentifier(NAMES_2[sha.getInt("widget_icon_key_on", 0)],"string"));
		
		listOff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has already moved its check to the tapped row, so refreshing the
				// adapter repaints the backgrounds; tapping row 5, for example, saves 5 and shows
				// the string for NAMES[5].
				setIcon(position,1);
				wa.notifyDataSetChanged();
			}
		});
		
		listOn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setIcon(position,2);
				wa2.notifyDataSetChanged();
			}
		});
	
		widget_aidlog_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return v;
	}
	
	/**
	 * Pairs icon[i] with name[i]; adding at index i to a list of size i appends, and the name
	 * array must be at least as long as the icon array.
	 */
	private ArrayList<ItemClass> getItems(String[] icon,String[] name) {
		
		ArrayList<ItemClass> items = new ArrayList<ItemClass>();
		
		for (int i = 0; i < icon.length; i++) {
			ItemClass i_c = new ItemClass(icon[i],name[i]);
			items.add(i, i_c);
		}
		
		return items;
	}
	
	
	/**
	 * icon is the list position and id picks the list, 1 for off and any other value for on; it
	 * reads the view saved by onCreateView, so it only works after that has run.
	 */
	public void setIcon(int icon ,int id) {
		
		ObjectTool ot = new ObjectTool(getActivity().getApplicationContext());
		SharedPreferences sha = getActivity().getSharedPreferences("Sc_Recorder", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sha.edit();
		if(id == 1) {
			TextView off_selete_name_txt = (TextView)v.findViewById(ot.getIdentifier("off_selete_name_txt","id"));
			editor.putInt("widget_icon_key_off", icon);
			off_selete_name_txt.setText(ot.getIdentifier(NAMES[icon],"string"));
		}
		else {
			TextView on_selete_name_txt = (TextView)v.findViewById(ot.getIdentifier("on_selete_name_txt","id"));
			editor.putInt("widget_icon_key_on", icon);
			on_selete_name_txt.setText(ot.getIdentifier(NAMES_2[icon],"string"));
		}
		
		// commit writes synchronously, so the new position is already saved when the broadcast
		// below goes out.
		editor.commit();
		
		// tell the widgets to refresh their icons
		getActivity().sendBroadcast(new Intent("com.galvalia.screcorder.widget.ICON_UPDATE"));
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closing on pause means the dialog never survives the host activity leaving the
		// foreground.
		dismiss();
	}
}
