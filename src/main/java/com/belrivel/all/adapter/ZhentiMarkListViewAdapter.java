/*
 * Renders a list of tagged exam questions and lets the user answer and check each one in place,
 * loading each row's question record from ZhentiPagerItemsDb by the tag's zhentipageritems_id.
 * Answer state lives in three maps keyed by list position: cmap holds the selected option numbers,
 * cmap_check_info the verdict text, and cmap_jiexi_info the answer-and-explanation text. getView
 * inflates or reuses a row, then setData fills the text, picks the radio or checkbox panel, calls
 * saveStatus to restore the selection and attach listeners, and calls bindButtons to size the
 * options and wire the buttons. A selection change updates cmap, builds verdict text in
 * checkboxClickShow or radiogroupClickShow, and calls notifyDataSetChanged so the rebind shows it.
 * Deleting a tag removes the row and renumbers the maps so their keys match positions again.
 */
package com.belrivel.all.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMynoteDb;
import com.belrivel.all.db.LocalZhentipagerTagDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.LocalMynote;
import com.belrivel.all.entities.LocalZhentipagerTag;
import com.belrivel.all.entities.ZhentiPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.EditTextTopicDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each row shows one tagged question with up to fifteen options, as either radio buttons or
 * checkboxes, plus a verdict line, an explanation line and six action buttons. Answer state is
 * kept in the position-keyed maps below rather than in the views, because row views are recycled
 * between positions.
 */
public class ZhentiMarkListViewAdapter extends BaseAdapter {
	
	/**
	 * Points at the same map object as cmap and is reassigned at the end of every setData. After a
	 * deletion replaces cmap with a renumbered copy, this field still holds the old map until the
	 * next row is bound.
	 */
	public HashMap<Integer,ArrayList<Integer>> XuanXiangHashMap;
	/**
	 * Backing list of tags, stored as passed in without a copy. Each row's question record is
	 * fetched through its zhentipageritems_id. Deleting a row removes the entry from this list
	 * directly, so the caller's list changes too.
	 */
	private final List<LocalZhentipagerTag>   datas;
	private final Context 		context; //运行上下文
	private final String t_from="zhenti";
	/**
	 * Selected option numbers per list position, each from 1 to 15. A radio selection stores a
	 * one-element list. Checkbox selections keep the numbers in the order they were ticked.
	 */
	private HashMap<Integer,ArrayList<Integer>> cmap;
	/**
	 * Verdict text per position. It is empty until an option is chosen and is shown only while
	 * that position's selection list is non-empty.
	 */
	private HashMap<Integer,String> cmap_check_info;
	/**
	 * Per position, the standard answer in letter form, then =>, then the explanation as stored.
	 * The whole string is passed through MyStrDecode only when it is displayed.
	 */
	private HashMap<Integer,String> cmap_jiexi_info;
	private final LayoutInflater  layoutInflater;
	private final LocalMynoteDb localMynoteDb=new LocalMynoteDb();
	private final LocalZhentipagerTagDb localZhentipagerTagDb=new LocalZhentipagerTagDb();
	private final ZhentiPagerItemsDb zhentiPagerItemsDb=new ZhentiPagerItemsDb();
	/**
	 * Holds the most recent explanation dialog built by btn_jiexi; every click replaces it.
	 */
	private CustomDialog      dialog;
	/**
	 * Created when a row view is first inflated and read at click time by the copy buttons of
	 * every row.
	 */
	private CustomToast        customToast;
	/**
	 * Matches the fifteen radio buttons and fifteen checkboxes in Widgets. The display loops hide
	 * every option from the question's option count up to this bound.
	 */
	private final int xuanxiang_max=15;
	private final String duoxuan_tag=AppConfig.DuoXuangTag;
	/**
	 * Holder of the row currently being bound. getView sets it before calling setData, and
	 * saveStatus, bindButtons and both display methods read it, so those methods must run only
	 * inside getView.
	 */
	Widgets widgets = null;
	/**
	 * Seeds all three maps with an empty entry for each position, so lookups during the first bind
	 * find a list or a string rather than null. When datas is null, the maps start empty.
	 */
	public ZhentiMarkListViewAdapter(List<LocalZhentipagerTag>   datas,Context context) {
		this.datas= datas;
		this.context      = context;
		this.layoutInflater=LayoutInflater.from(context);
		cmap=new HashMap<Integer,ArrayList<Integer>>();
		cmap_check_info=new HashMap<Integer,String>();
		cmap_jiexi_info=new HashMap<Integer,String>();

		if(  datas!=null   ) {
			for(int i=0;i<datas.size();i++) {
				
				     cmap.put(i, new ArrayList<Integer>());
				     cmap_check_info.put(i, "");	
				     cmap_jiexi_info.put(i, "");	
	
			
			}
		}
				

		
	}
	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return this.datas.get(position);
	}

	/**
	 * The position doubles as the ID, so IDs shift when a row above is deleted.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Uses the holder pattern: a new row inflates the layout and looks up every child once, while
	 * a recycled row reuses the holder kept in its tag. Both paths then go through setData, which
	 * must reset every widget because a recycled row still shows another question's state.
	 */
	public View getView(final int position,  View ConvertView,  ViewGroup parent) {
		
		if(ConvertView==null) {
			widgets=new Widgets();
			// With a null root, the item layout's own root layout parameters are not applied; the
			// list supplies its own when it attaches the row.
			ConvertView=layoutInflater.inflate(R.layout.pager_mark_listview_item, null);
			
			widgets.textview_pos=(TextView)ConvertView.findViewById(R.id.textview_pos);
			widgets.textview_timu=(TextView)ConvertView.findViewById(R.id.textview_timu);
			widgets.text_check_info=(TextView)ConvertView.findViewById(R.id.text_check_info);
			widgets.text_jiexi_info=(TextView)ConvertView.findViewById(R.id.text_jiexi_info);	
			widgets.layout_radio=(LinearLayout)ConvertView.findViewById(R.id.layout_radio);		
			widgets.layout_check=(LinearLayout)ConvertView.findViewById(R.id.layout_check);			
			widgets.layout_info=(LinearLayout)ConvertView.findViewById(R.id.layout_info);
			
		    widgets.radioGroup1=(RadioGroup)ConvertView.findViewById(R.id.radioGroup1);
		    widgets.radio1=(RadioButton)ConvertView.findViewById(R.id.radio1);
		    widgets.radio2=(RadioButton)ConvertView.findViewById(R.id.radio2);
		    widgets.radio3=(RadioButton)ConvertView.findViewById(R.id.radio3);
			widgets.radio4=(RadioButton)ConvertView.findViewById(R.id.radio4);
			widgets.radio5=(RadioButton)ConvertView.findViewById(R.id.radio5);
			widgets.radio6=(RadioButton)ConvertView.findViewById(R.id.radio6);
			widgets.radio7=(RadioButton)ConvertView.findViewById(R.id.radio7);
			widgets.radio8=(RadioButton)ConvertView.findViewById(R.id.radio8);
			widgets.radio9=(RadioButton)ConvertView.findViewById(R.id.radio9);
		    widgets.radio10=(RadioButton)ConvertView.findViewById(R.id.radio10);	
		    widgets.radio11=(RadioButton)ConvertView.findViewById(R.id.radio11);	
		    widgets.radio12=(RadioButton)ConvertView.findViewById(R.id.radio12);	
		    widgets.radio13=(RadioButton)ConvertView.findViewById(R.id.radio13);	
		    widgets.radio14=(RadioButton)ConvertView.findViewById(R.id.radio14);	
		    widgets.radio15=(RadioButton)ConvertView.findViewById(R.id.radio15);	    			
		    
		    widgets.check1=(CheckBox)ConvertView.findViewById(R.id.check1);
		    widgets.check2=(CheckBox)ConvertView.findViewById(R.id.check2);
		    widgets.check3=(CheckBox)ConvertView.findViewById(R.id.check3);
		    widgets.check4=(CheckBox)ConvertView.findViewById(R.id.check4);
		    widgets.check5=(CheckBox)ConvertView.findViewById(R.id.check5);
		    widgets.check6=(CheckBox)ConvertView.findViewById(R.id.check6);
		    widgets.check7=(CheckBox)ConvertView.findViewById(R.id.check7);
		    widgets.check8=(CheckBox)ConvertView.findViewById(R.id.check8);
		    widgets.check9=(CheckBox)ConvertView.findViewById(R.id.check9);
		    widgets.check10=(CheckBox)ConvertView.findViewById(R.id.check10);
		    widgets.check11=(CheckBox)ConvertView.findViewById(R.id.check11);
		    widgets.check12=(CheckBox)ConvertView.findViewById(R.id.check12);
		    widgets.check13=(CheckBox)ConvertView.findViewById(R.id.check13);
		    widgets.check14=(CheckBox)ConvertView.findViewById(R.id.check14);
		    widgets.check15=(CheckBox)ConvertView.findViewById(R.id.check15);
		    
		    
		    widgets.btn_jiexi=(Button)ConvertView.findViewById(R.id.btn_jiexi);
		    widgets.btn_tag_del=(Button)ConvertView.findViewById(R.id.btn_tag_del);
		    widgets.btn_mynote=(Button)ConvertView.findViewById(R.id.btn_mynote);
		    widgets.btn_copy=(Button)ConvertView.findViewById(R.id.btn_copy);
		    widgets.btn_copy_a=(Button)ConvertView.findViewById(R.id.btn_copy_a);	
		    widgets.btn_comment=(Button)ConvertView.findViewById(R.id.btn_comment);	
		    
		    // The toast helper is replaced each time a row is inflated. Button listeners read the
		    // field when clicked, so they use whichever instance is current.
		    customToast=new CustomToast(context);		    
			// Storing the holder on the view lets the else branch skip all of the findViewById
			// calls for recycled rows.
			ConvertView.setTag(widgets);
		}else {
			widgets=(Widgets)ConvertView.getTag();
		}

		setData(position,ConvertView);
				
		return ConvertView;
	}

	private void setData(int position, View convertView) {
		
			// The question record is read from the database on every bind, and bindButtons and
			// both ...ClickShow methods each fetch it again by the same id.
			LocalZhentipagerTag localzhentipagerTag   = this.datas.get(position);
			int zhentipageritems_id=localzhentipagerTag.getZhentipageritems_id();
	
			final ZhentiPagerItems  pagerItem=this.zhentiPagerItemsDb.getModel(context,zhentipageritems_id);
			final String tixing_tag=pagerItem.getTixing_tag();
			
			
			
			widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
			widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
			widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);
			widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConfig.Font_SIZE);	
			
			// Shows a 1-based number: position 0 is displayed as 1 followed by the enumeration
			// comma.
			widgets.textview_pos.setText( String.valueOf(position+1)+"、");
			// The stored content goes through MyStrDecode.getDecodedString and then trim before it
			// is displayed.
			widgets.textview_timu.setText(MyStrDecode.getDecodedString(pagerItem.getT_content()).trim());
			
	
			// Only questions whose tixing_tag equals AppConfig.DuoXuangTag get the checkbox panel,
			// and every other tag gets the radio panel. saveStatus fills both panels regardless;
			// only their visibility differs.
			if(tixing_tag.equals(AppConfig.DuoXuangTag)) {
				
				widgets.layout_radio.setVisibility(View.GONE);	
				widgets.layout_check.setVisibility(View.VISIBLE);
				
				
			}else {
			    
				 widgets.layout_radio.setVisibility(View.VISIBLE);	
				 widgets.layout_check.setVisibility(View.GONE);			 
			}
			
			
			
			// Restores this position's selection into both panels and installs fresh listeners
			// bound to this position.
			saveStatus(position);	
			
			bindButtons(position);	
			
			this.XuanXiangHashMap=cmap;
			
	}
	/**
	 * Restores the row's checkboxes and radio group from cmap, then installs listeners that write
	 * each change back to cmap under this position and recompute the verdict.
	 */
	private void saveStatus(final int position) {
		
		// Listeners are detached first because setChecked fires OnCheckedChangeListener. On a
		// recycled row, the old listener belongs to another position and would write this row's
		// restored state into that position's list.
		widgets.check1.setOnCheckedChangeListener(null);
		widgets.check2.setOnCheckedChangeListener(null);
		widgets.check3.setOnCheckedChangeListener(null);
		widgets.check4.setOnCheckedChangeListener(null);
		widgets.check5.setOnCheckedChangeListener(null);
		widgets.check6.setOnCheckedChangeListener(null);
		widgets.check7.setOnCheckedChangeListener(null);
		widgets.check8.setOnCheckedChangeListener(null);
		widgets.check9.setOnCheckedChangeListener(null);
		widgets.check10.setOnCheckedChangeListener(null);
		widgets.check11.setOnCheckedChangeListener(null);
		widgets.check12.setOnCheckedChangeListener(null);
		widgets.check13.setOnCheckedChangeListener(null);
		widgets.check14.setOnCheckedChangeListener(null);
		widgets.check15.setOnCheckedChangeListener(null);
		
		ArrayList<Integer> list= cmap.get(position);
		
		
		// A position with no entry gets a fresh list, which is stored in cmap only once a checkbox
		// is toggled.
		if(list==null) list=new ArrayList<Integer>();
			
			
		// Each checkbox N is set checked or unchecked according to whether Common.isIn finds N in
		// the list, so ticks left over from a recycled row are cleared.
		if(Common.isIn(list, 1)) {
			
			widgets. check1.setChecked(true);		
			
		}else {
			widgets. check1.setChecked(false);		
		}	
		
		if(Common.isIn(list, 2)) {
			
			widgets. check2.setChecked(true);	
			
		}else {
			widgets. check2.setChecked(false);		
		}	

		if(Common.isIn(list, 3)) {
			
			widgets. check3.setChecked(true);	
			
		}else {
			widgets. check3.setChecked(false);		
		}			
		
		
		if(Common.isIn(list, 4)) {
			
			widgets. check4.setChecked(true);	
			
		}else {
			widgets. check4.setChecked(false);		
		}	
		
		if(Common.isIn(list, 5)) {
			
			widgets. check5.setChecked(true);	
			
		}else {
			widgets. check5.setChecked(false);		
		}		
		
		if(Common.isIn(list, 6)) {
			
			widgets. check6.setChecked(true);	
			
		}else {
			widgets. check6.setChecked(false);		
		}	
		
		if(Common.isIn(list, 7)) {
			
			widgets. check7.setChecked(true);	
			
		}else {
			widgets. check7.setChecked(false);		
		}	
		
		
		if(Common.isIn(list, 8)) {
			
			widgets. check8.setChecked(true);	
			
		}else {
			widgets. check8.setChecked(false);		
		}	
	
		
		if(Common.isIn(list, 9)) {
			
			widgets. check9.setChecked(true);	
			
		}else {
			widgets. check9.setChecked(false);		
		}	
		
		if(Common.isIn(list, 10)) {
			
			widgets. check10.setChecked(true);	
			
		}else {
			widgets. check10.setChecked(false);		
		}				
		
		if(Common.isIn(list, 11)) {
			
			widgets. check11.setChecked(true);	
			
		}else {
			widgets. check11.setChecked(false);		
		}	
		
		
		if(Common.isIn(list, 12)) {
			
			widgets .check12.setChecked(true);	
			
		}else {
			widgets. check12.setChecked(false);		
		}	
		
		if(Common.isIn(list, 13)) {
			
			widgets. check13.setChecked(true);	
			
		}else {
			widgets. check13.setChecked(false);		
		}		
		
		if(Common.isIn(list, 14)) {
			
			widgets. check14.setChecked(true);	
			
		}else {
			widgets. check14.setChecked(false);		
		}				
		
		if(Common.isIn(list, 15)) {
			
			widgets. check15.setChecked(true);	
			
		}else {
			widgets. check15.setChecked(false);		
		}				
		
		
		// All fifteen checkbox listeners share this one list object and change it in place, then
		// put it back under the position so that a fallback list also becomes stored. Example:
		// with list [2], ticking box 4 gives [2, 4], and unticking box 2 then gives [4].
		final ArrayList<Integer> xuanxiang_Arr=list;
		widgets. check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The key is boxed so that remove below calls remove(Object) and deletes the value
				// 1, not the element at index 1.
				Integer key=1;	
				if(isChecked) {
					
					xuanxiang_Arr.add(key);
					cmap.put(position, xuanxiang_Arr);
					
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
					
				}
					// Recomputes the verdict for the whole selection. That call ends in
					// notifyDataSetChanged, so the row is rebound and shows the new text.
					checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});
		
		widgets. check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same pattern as box 1 with option number 2; boxes 3 to 15 repeat it with their
				// own numbers.
				Integer key=2;	
				if(isChecked) {
					
					xuanxiang_Arr.add(key);		
					cmap.put(position, xuanxiang_Arr);
					
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
										
				}
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		widgets. check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Integer key=3;		
				if(isChecked) {
					
					xuanxiang_Arr.add(key);	
					cmap.put(position, xuanxiang_Arr);
	
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
	
				}
				
				checkboxClickShow(position,xuanxiang_Arr);

			}
								
		});
		widgets. check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Integer key=4;		
				if(isChecked) {
					
					xuanxiang_Arr.add(key);
					cmap.put(position, xuanxiang_Arr);	
									
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);	
				}
				
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		widgets. check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Integer key=5;		
				if(isChecked) {
					
					xuanxiang_Arr.add(key);	
					cmap.put(position, xuanxiang_Arr);	
									
				}else {
					
					xuanxiang_Arr.remove(key);	
					cmap.put(position, xuanxiang_Arr);	
					
				}
				
				checkboxClickShow(position,xuanxiang_Arr);

			}
								
		});	
		widgets. check6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Integer key=6;		
				if(isChecked) {
					
					xuanxiang_Arr.add(key);
					cmap.put(position, xuanxiang_Arr);	
									
				}else {
					
					xuanxiang_Arr.remove(key);	
					cmap.put(position, xuanxiang_Arr);
										
				}
					
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		widgets. check7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Integer key=7;		
				if(isChecked) {
					
					xuanxiang_Arr.add(key);	
					cmap.put(position, xuanxiang_Arr);
	
				}else {
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
										
				}
					
				checkboxClickShow(position,xuanxiang_Arr);	
			}
								
		});
		widgets. check8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Integer key=8;		
				if(isChecked) {
					
					xuanxiang_Arr.add(key);	
					cmap.put(position, xuanxiang_Arr);					
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);										
				}	
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		widgets. check9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				Integer key=9;		
				if(isChecked) {
					xuanxiang_Arr.add(key);	
					cmap.put(position, xuanxiang_Arr);					
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
										
				}
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		widgets. check10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				Integer key=10;		
				if(isChecked) {
					
					xuanxiang_Arr.add(key);	
					cmap.put(position, xuanxiang_Arr);
									
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
					
				}	
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		
		widgets. check11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				Integer key=11;		
				if(isChecked) {
					
					xuanxiang_Arr.add(key);
					cmap.put(position, xuanxiang_Arr);	
									
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
					
				}	
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		
		widgets. check12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				Integer key=12;		
				if(isChecked) {
					
					xuanxiang_Arr.add(key);
					cmap.put(position, xuanxiang_Arr);
					
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
										
				}
					
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		
		widgets. check13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				Integer key=13;		
				if(isChecked) {
					xuanxiang_Arr.add(key);	
					cmap.put(position, xuanxiang_Arr);					
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
										
				}
					
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		
		widgets. check14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				Integer key=14;		
				if(isChecked) {
					xuanxiang_Arr.add(key);
					cmap.put(position, xuanxiang_Arr);					
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
										
				}	
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});	
		
		widgets. check15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				Integer key=15;		
				if(isChecked) {
					xuanxiang_Arr.add(key);	
					cmap.put(position, xuanxiang_Arr);					
				}else {
					
					xuanxiang_Arr.remove(key);
					cmap.put(position, xuanxiang_Arr);
										
				}	
				checkboxClickShow(position,xuanxiang_Arr);
			}
								
		});		
		
	        // Detached before check() because check fires the listener. Otherwise a recycled row's
	        // old listener would write to its own position and call notifyDataSetChanged again
	        // from inside a bind.
	        widgets.radioGroup1.setOnCheckedChangeListener(null);

				// The radio group shows the first stored number, which toRadioID maps to a radio
				// id for 1 to 15 and to 0 for anything else. An empty list passes 0, which is none
				// of the radio ids.
				if(list.size()>0) {
					
					widgets. radioGroup1.check(toRadioID(list.get(0)));
					
				}else {
					widgets. radioGroup1.check(0);				
					
				}
				
				widgets.  radioGroup1.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
					
					
					// pos keeps this bind's position, the same value as the final parameter
					// position.
					int pos=position;
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						 
								
						// Fresh single-element lists are built on every change, and the matching
						// one replaces the position's entry, so a radio choice leaves exactly one
						// number in cmap. Example: choosing radio3 stores [3].
						ArrayList<Integer> list1=new ArrayList<Integer>();
						list1.add(1);
						
						ArrayList<Integer> list2=new ArrayList<Integer>();
						list2.add(2);
						ArrayList<Integer> list3=new ArrayList<Integer>();
						list3.add(3);
						ArrayList<Integer> list4=new ArrayList<Integer>();
						list4.add(4);
						ArrayList<Integer> list5=new ArrayList<Integer>();
						list5.add(5);
						ArrayList<Integer> list6=new ArrayList<Integer>();
						list6.add(6);	
						ArrayList<Integer> list7=new ArrayList<Integer>();
						list7.add(7);
						ArrayList<Integer> list8=new ArrayList<Integer>();
						list8.add(8);
						ArrayList<Integer> list9=new ArrayList<Integer>();
						list9.add(9);
						ArrayList<Integer> list10=new ArrayList<Integer>();
						list10.add(10);
						
						ArrayList<Integer> list11=new ArrayList<Integer>();
						list11.add(11);
						ArrayList<Integer> list12=new ArrayList<Integer>();
						list12.add(12);
						ArrayList<Integer> list13=new ArrayList<Integer>();
						list13.add(13);
						ArrayList<Integer> list14=new ArrayList<Integer>();
						list14.add(14);
						ArrayList<Integer> list15=new ArrayList<Integer>();
						list15.add(15);

						// An id outside radio1 to radio15 leaves cmap unchanged.
						switch(checkedId) {
						
						case R.id.radio1:
							
							cmap.put(pos, list1);
							
							break;
						case R.id.radio2:
							
							cmap.put(pos, list2);
							
							break;
						case R.id.radio3:
							
							cmap.put(pos, list3);
							
							break;
						case R.id.radio4:
								
							cmap.put(pos, list4);
								
							break;
						case R.id.radio5:
								
							cmap.put(pos, list5);
									
							break;
						case R.id.radio6:
								
							cmap.put(pos, list6);
								
							break;
						case R.id.radio7:
								
							cmap.put(pos, list7);
								
							break;	
						case R.id.radio8:
								
							cmap.put(pos, list8);
								
							break;	
						case R.id.radio9:
								
							cmap.put(pos, list9);
								
							break;										
						case R.id.radio10:
								
							cmap.put(pos, list10);
								
							break;						
							
						case R.id.radio11:
								
							cmap.put(pos, list11);
								
							break;
							
						case R.id.radio12:
								
							cmap.put(pos, list12);
								
							break;
							
						case R.id.radio13:
								
							cmap.put(pos, list13);
								
							break;	
							
						case R.id.radio14:
								
							cmap.put(pos, list14);
								
							break;		
							
						case R.id.radio15:
								
							cmap.put(pos, list15);
								
							break;												
						}
						
								// Called for every change, matched or not. radiogroupClickShow
								// compares the chosen number with the standard answer and triggers
								// a redraw.
								radiogroupClickShow(position,checkedId);															
					}
						
						
				});
			
				
			// Verdict and explanation are shown only when the selection list is non-empty. After
			// all checkboxes are unticked, the old strings stay in the maps but the views are
			// blanked.
			ArrayList<Integer>  list_ckinfo=cmap.get(position);
			
			if(cmap_check_info.get(position)!=null) {
					
					if(list_ckinfo.size()>0) {
						
						widgets. text_check_info.setText(cmap_check_info.get(position));
						
					}else {
						
						widgets. text_check_info.setText("");
					}
					
			}			
			
			if(cmap_jiexi_info.get(position)!=null) {
				
				if(list_ckinfo.size()>0) {
					
					// The whole stored string, answer letters included, is passed through
					// MyStrDecode.getDecodedString here, at display time.
					widgets. text_jiexi_info.setText(MyStrDecode.getDecodedString(cmap_jiexi_info.get(position)));
					
				}else {
					
					widgets. text_jiexi_info.setText("");
				}
				
			}				
	}	
		
	
	/**
	 * Judges a checkbox selection by comparing the record's standard answer, via Common.isRight,
	 * with the selection turned into a string by Common.toString. The verdict and the
	 * answer-plus-explanation text are stored for the position, then notifyDataSetChanged rebinds
	 * the list so saveStatus shows them. The list is in tick order, so ticking 3 and then 1 passes
	 * [3, 1].
	 */
	private void checkboxClickShow(int position, ArrayList<Integer> list) {
		
		
		       LocalZhentipagerTag zhentipagerTag=datas.get(position); 

		       ZhentiPagerItems pagerItems=zhentiPagerItemsDb.getModel(context, zhentipagerTag.getZhentipageritems_id());
		       String biaozhunxuanxiang =pagerItems.getBiaozhunxuanxiang();

		       // The selection is converted to the same string form as the standard answer before
		       // comparing. choose_abcde is the letter form used only for display.
		       String  choose=Common.toString(list);
        	   String  choose_abcde=Common.getABCDE(choose);
        	   String checkinfo="";
	           if(Common.isRight(biaozhunxuanxiang,choose)) {

	        	   // The verdict is a fixed phrase, then the chosen options in letter form, then √
	        	   // on a match or × otherwise.
	        	   checkinfo="您选择了正确的答案："+choose_abcde+"√";
	        	   
	           }else {
	        	   checkinfo="您选择了错误的答案："+choose_abcde+"×";
	        	   
	           }
	        	   cmap_check_info.put(position,checkinfo);
	        	   // Stored with the standard answer's letter form before => and the undecoded
	        	   // explanation after it.
	        	   cmap_jiexi_info.put(position,Common.getABCDE(biaozhunxuanxiang)+"=>"+pagerItems.getT_jiexi());
	        	   notifyDataSetChanged();								
	}
	/**
	 * Judges a radio choice by number. The standard answer is parsed as one integer after
	 * trimming, so for single-choice questions it must be a plain number string or parseInt
	 * throws. Example: a standard answer of "2" with radio2 checked gives usernum 2 and the √
	 * verdict; an unknown id gives -1 and the × verdict.
	 */
	private void radiogroupClickShow(int position,int  checkedId) {
		
		
		 LocalZhentipagerTag zhentipagerTag=datas.get(position); 
	     ZhentiPagerItems pagerItems=zhentiPagerItemsDb.getModel(context, zhentipagerTag.getZhentipageritems_id());
	     int biaozhunxuanxiang=Integer.parseInt(pagerItems.getBiaozhunxuanxiang().trim());
	     int usernum=getRadioNum(    checkedId );
	     
		 String checkinfo="";
		if(biaozhunxuanxiang==usernum) {
			
			
			checkinfo="您选择了正确的答案："+Common.getABCDE(usernum)+"√";
			
		}else {
			
			checkinfo="您选择了错误的答案："+Common.getABCDE(usernum)+"×";
			
		}
		
		cmap_check_info.put(position,checkinfo);
		cmap_jiexi_info.put(position,Common.getABCDE(biaozhunxuanxiang)+"=>"+pagerItems.getT_jiexi());
		notifyDataSetChanged();
	
     }	

	/**
	 * Sets how many options are visible and wires the six row buttons. The listeners capture this
	 * bind's position and question record, so they act on the row as it was bound until the next
	 * rebind replaces them.
	 */
	private void bindButtons(final int position) {
			
					final   LocalZhentipagerTag zhentipagerTag=datas.get(position); 

		
		            final ZhentiPagerItems  pagerItem=zhentiPagerItemsDb.getModel(context,zhentipagerTag.getZhentipageritems_id());
		
		            // Both panels are sized from the same option count, even though only one of
		            // them is visible.
		            displayRadioButton(pagerItem.getN_xuanxiang());
					displayCheckBox(pagerItem.getN_xuanxiang());
		      
		
		   widgets. btn_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					// Joins the app name, a fixed heading string and the decoded question text,
					// each followed by a line-break pair, then copies the result with Utils.copy
					// and echoes it in a toast.
					String wangnian=context.getResources().getString(R.string.wangnian_zhenti);			
					String Str=v.getResources().getString(R.string.app_name)+"\n\r";
					Str=Str+wangnian+"\n\r";
					Str=Str+MyStrDecode.getDecodedString(pagerItem.getT_content())+"\n\r";
					
					Utils.copy(v.getContext(),Str);	
					customToast.showToast(Str);	
	
			}			
		});

		widgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					    // Copies the standard answer in letter form, a colon, and the decoded
					    // explanation.
					    String Str= Common.getABCDE(pagerItem.getBiaozhunxuanxiang())+":"+MyStrDecode.getDecodedString(pagerItem.getT_jiexi())+"\n\r";
					    Utils.copy(v.getContext(),Str);
    				    customToast.showToast(Str);

			}
		});

		  widgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
					String jiexi=MyStrDecode.getDecodedString(pagerItem.getT_jiexi());
					String standard_xuanxiang=Common.getABCDE(pagerItem.getBiaozhunxuanxiang());
					// Shows the answer letters and the decoded explanation in a dialog whose two
					// buttons both only dismiss it. The dialog is kept in the dialog field.
					CustomDialog.Builder   builder=new CustomDialog.Builder(context);
				    builder.setTitle( "题目解析").setMessage(standard_xuanxiang+":"+jiexi).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
					    }
				    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
				    });
				    dialog=builder.create();			    
					dialog.show();
					 
			}
		});
		  
		  
		   
		 widgets. btn_mynote.setOnClickListener(new View.OnClickListener() {
			 
			    // These fields live as long as this listener, which is replaced every time the row
			    // is rebound, so topic returns to -1 after a rebind.
			    private EditTextTopicDialog editTextdialog=null;
			    private CustomDialog   customDialog=null;
			    private int topic=-1;
				@Override
				public void onClick(View v) {
					
					
				   	   EditTextTopicDialog.Builder  builder
				   	   =new  EditTextTopicDialog.Builder(context,new EditTextTopicDialog.Builder.IEditTextTopicDialogEventListener(){
						@Override
						public void onSwichTopic(String strTopicName,int id) {
							
							// Remembers the topic id the dialog reports. It stays -1 if the user
							// never switches topics.
							topic=id;
							
						}
						
				   	   });
				   	   
				       builder.setTitle( "写个笔记是个好习惯!");
				       builder.setMessage("").setNegativeButton( "关闭",new DialogInterface.OnClickListener() {
						
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
						    }
					    }) ;
				    
				       builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							   // editTextdialog is assigned by create below, before show, so it is
							   // set by the time this button can be pressed. Whitespace-only text
							   // is rejected with a toast, and the dialog stays open.
							   String editcontent=editTextdialog.getMessage();
							   if(! editcontent.trim().isEmpty()) {
								   
								    // The note is written on a new thread and the dialog closes at
								    // once, without waiting for the save or reporting its result.
								    new Thread(new  Runnable() {


										@Override
										public void run() {

											      LocalMynote mynote=new LocalMynote();
											      mynote.setContent(editcontent);
											      mynote.setTopic_id(topic);
												  localMynoteDb.Save(context, mynote);
									
										
										}
									    	
									    	
									}).start();
								  
								   dialog.dismiss();
								   
							   }else {
								   new CustomToast(context).showToast("您总要写点东西才叫笔记啦");
							   }
								
							    
												    		 
							}
					    });
					    
					    
					   editTextdialog= builder.create();
					   // The editor starts with the decoded, trimmed question text, so the note
					   // contains the question unless the user clears it.
					   editTextdialog.setMessage((MyStrDecode.getDecodedString(pagerItem.getT_content())).trim());
					   editTextdialog.show();
					
				}
		 }
		 
		 );	
		 
		 widgets.btn_tag_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					
					   // The tag's row id is looked up by question id. Only a positive id counts
					   // as found; otherwise the click does nothing.
					   int  zhentipageritems_id=datas.get(position).getZhentipageritems_id();
					   
					   int  id=localZhentipagerTagDb.getID(context,zhentipageritems_id );
					   
					   final LocalZhentipagerTag deletedTag =new LocalZhentipagerTag();
					  
					   if(id>0) {

	    				   deletedTag.setId(id);
	    				   localZhentipagerTagDb.Delete(v.getContext(), deletedTag);
	    				   // The row leaves the backing list and its entries leave all three maps,
	    				   // which leaves a gap in the keys. The reload calls close that gap so
	    				   // the keys match the shifted positions again.
	    				   datas.remove(position);

	    				   cmap.remove(position);	
	    				   cmap_check_info.remove(position);
	    				   cmap_jiexi_info.remove(position);	
	    				   
	    				   // Example: with rows 0, 1 and 2, deleting row 1 leaves keys 0 and 2;
	    				   // reload2 and reload then produce keys 0 and 1, with the old row 2's
	    				   // state now under key 1.
	    				   cmap=reload2(cmap);
	    				   cmap_check_info=reload( cmap_check_info);  	    				   
	    				   cmap_jiexi_info=reload( cmap_jiexi_info);  								                                       
						   // Rebinding gives every visible row listeners that carry its new
						   // position.
						   notifyDataSetChanged();
					   }
										
				}
			});	
		 
		 
	     widgets.btn_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Opens comments with AppApplication.Pre, the source name zhenti, the question
					// id and the 1-based row number.
					Common.openComment(v.getContext(),AppApplication.Pre, t_from,datas.get(position).getZhentipageritems_id() , position+1);
										
				}
		  });
			
		 
	}

	/**
	 * Shows the first n_xuanxiang checkboxes and hides the rest up to xuanxiang_max. Example:
	 * n_xuanxiang 4 shows check1 to check4 and hides check5 to check15. A count above 15 makes the
	 * first loop index past the list and throw.
	 */
	private void displayCheckBox(int  n_xuanxiang) {
		
		ArrayList<CheckBox> AllCheck=new ArrayList<CheckBox>();
		AllCheck.add(widgets.check1);
		AllCheck.add(widgets.check2);
		AllCheck.add(widgets.check3);
		AllCheck.add(widgets.check4);
		AllCheck.add(widgets.check5);
		AllCheck.add(widgets.check6);
		AllCheck.add(widgets.check7);
		AllCheck.add(widgets.check8);
		
		AllCheck.add(widgets.check9);		
		AllCheck.add(widgets.check10);
		AllCheck.add(widgets.check11);		
		AllCheck.add(widgets.check12);
		
		AllCheck.add(widgets.check13);
		AllCheck.add(widgets.check14);		
		AllCheck.add(widgets.check15);
		

		for(int i=0;i<n_xuanxiang;i++) {	
			
			AllCheck.get(i).setVisibility(View.VISIBLE);
		}
		
		// Starting at n_xuanxiang also hides options left visible by a recycled row that showed a
		// question with more options.
		for(int i=n_xuanxiang;i<xuanxiang_max;i++) {
			
			AllCheck.get(i).setVisibility(View.GONE);
		}
	}	
	
    /**
     * Same as displayCheckBox, for the radio buttons; n_xuanxiang must be from 0 to 15.
     */
    private void displayRadioButton(int     n_xuanxiang) {
		
		ArrayList<RadioButton>  AllRadio=new ArrayList<RadioButton>();
		AllRadio.add(widgets.radio1);
		AllRadio.add(widgets.radio2);
		AllRadio.add(widgets.radio3);
		AllRadio.add(widgets.radio4);
		AllRadio.add(widgets.radio5);
		AllRadio.add(widgets.radio6);
		AllRadio.add(widgets.radio7);
		AllRadio.add(widgets.radio8);
		
		AllRadio.add(widgets.radio9);		
		AllRadio.add(widgets.radio10);
		AllRadio.add(widgets.radio11);		
		AllRadio.add(widgets.radio12);
		
		AllRadio.add(widgets.radio13);
		AllRadio.add(widgets.radio14);		
		AllRadio.add(widgets.radio15);
		

		for(int i=0;i<n_xuanxiang;i++) {	
			
			AllRadio.get(i).setVisibility(View.VISIBLE);
		}
		
		for(int i=n_xuanxiang;i<xuanxiang_max;i++) {
			
			AllRadio.get(i).setVisibility(View.GONE);
		}
	}	
	
	// Renumbers the remaining entries to consecutive keys starting at 0.
	private HashMap<Integer, String> reload(HashMap<Integer, String> map) {
		
		// Scans keys 0 up to and including size. After one key is removed from keys 0 to n, the
		// highest old key n equals the new size and is still reached. Entries are copied in key
		// order to keys 0, 1, 2 and so on, and missing keys are skipped.
		int newKey=0;		
		HashMap<Integer, String> renumbered=new HashMap<Integer, String> ();
		for(int i=0;i<=map.size();i++) {
			
			
			if(map.get(i)!=null) {
				
				renumbered.put(newKey,map.get(i));
				newKey++;
			}
			
		}	
		
		return renumbered;
	}
	
/**
 * Same renumbering as reload, applied to the selection map; the lists carry over as the same
 * objects and are not copied.
 */
private HashMap<Integer, ArrayList<Integer>> reload2(HashMap<Integer, ArrayList<Integer>> map) {
		
		int newKey=0;		
		HashMap<Integer, ArrayList<Integer>> renumbered=new HashMap<Integer, ArrayList<Integer>> ();
		for(int i=0;i<=map.size();i++) {
			
			
			if(map.get(i)!=null) {
				
				renumbered.put(newKey,map.get(i));
				newKey++;
			}
			
		}	
		
		return renumbered;
	}
	/**
	 * Maps a radio button id to its option number from 1 to 15, and any other id to -1; it is the
	 * inverse of toRadioID.
	 */
	private int getRadioNum(int id) {
		
		
		if(id==R.id.radio1) {
			
			return 1;
			
		}else if(id==R.id.radio2) {
			
			return 2;
			
		}else if(id==R.id.radio3) {
			
			return 3;
			
		}else if(id==R.id.radio4) {
			
			return 4;
			
		}else if(id==R.id.radio5) {
			
			return 5;
			
		}else if(id==R.id.radio6) {
			
			return 6;
			
		}else if(id==R.id.radio7) {
			
			return 7;
			
		}else if(id==R.id.radio8) {
			
			return 8;
			
		}else if(id==R.id.radio9) {
			
			return 9;
			
		}else if(id==R.id.radio10) {
			
			return 10;
			
		}else if(id==R.id.radio11) {
			
			return 11;
			
		}else if(id==R.id.radio12) {
			
			return 12;
			
		}else if(id==R.id.radio13) {
			
			return 13;
			
		}else if(id==R.id.radio14) {
			
			return 14;
			
		}else if(id==R.id.radio15) {
			
			return 15;
			
		}else {
			
			return -1;
		}
		
	}
	
	/**
	 * Maps option numbers 1 to 15 to their radio ids, and any other number to 0.
	 */
	private int toRadioID(int num) {
		
		
		if(num==1) {
			
			return R.id.radio1;
			
		}else if(num==2) {
			
			return R.id.radio2;
			
		}else if(num==3) {
			
			return R.id.radio3;
			
		}else if(num==4) {
			
			return R.id.radio4;
			
		}else if(num==5) {
			
			return R.id.radio5;
			
		}else if(num==6) {
			
			return R.id.radio6;
			
		}else if(num==7) {
			
			return R.id.radio7;
			
		}else if(num==8) {
			
			return R.id.radio8;
			
		}else if(num==9) {
			
			return R.id.radio9;
			
		}else if(num==10) {
			
			return R.id.radio10;
			
		}else if(num==11) {
			
			return R.id.radio11;
			
		}else if(num==12) {
			
			return R.id.radio12;
			
		}else if(num==13) {
			
			return R.id.radio13;
			
		}else if(num==14) {
			
			return R.id.radio14;
			
		}else if(num==15) {
			
			return R.id.radio15;
			
		}else {
			
			return 0;
		}
		
	}		
	/**
	 * Holder for one row's child views, kept as the row view's tag so that recycled rows reuse
	 * these references.
	 */
	public class Widgets{   

		public RadioButton radio10;
		public RadioButton radio11;
		public RadioButton radio12;
		public RadioButton radio13;
		public RadioButton radio14;
		public RadioButton radio15;
		
		public RadioGroup radioGroup1;
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;
		public RadioButton radio6;
		public RadioButton radio7;
		public RadioButton radio8;
		public RadioButton radio9;		
		
		
		public LinearLayout layout_radio;		
		public LinearLayout layout_check;		
		public LinearLayout layout_info;		
		public CheckBox check1;
		public CheckBox check2;
		public CheckBox check3;
		public CheckBox check4;
		public CheckBox check5;
		public CheckBox check6;
		public CheckBox check7;
		public CheckBox check8;
		public CheckBox check9;
		public CheckBox check10;
				
		public CheckBox check11;
		public CheckBox check12;
		public CheckBox check13;
		public CheckBox check14;
		public CheckBox check15;
		
		public Button btn_jiexi;
		public Button btn_tag_del;
		public Button btn_mynote;
		public Button btn_copy;
		public Button btn_copy_a;
		public Button btn_comment;
		
		public TextView  textview_pos;		
		public TextView  textview_timu;

		public TextView  text_check_info;
		public TextView  text_jiexi_info;

	}

}
