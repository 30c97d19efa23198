/*
 * Shows one numbered button per AllTestItem in a RecyclerView. Each button is labelled with its
 * item's stored position plus one. Tapping it writes that position to the file named by
 * tiku_all_pos_file through ObjectWR and then finishes the hosting activity.
 */
package com.belrivel.all.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.entities.AllTestItem;
import com.belrivel.all.utils.ObjectWR;

import java.util.List;

public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder>{
	private Context mContext;
	private List<AllTestItem> dataList;
	/**
	 * The file name is built once, when the class is initialised, from AppApplication.Pre and
	 * AppConfig.tiku_all_pos_file.
	 */
	private static String tiku_all_pos_file = AppApplication.Pre + AppConfig.tiku_all_pos_file;
	public MyItemRecyclerViewAdapter(List<AllTestItem> dataList,Context context) {
		this.dataList = dataList;
		this.mContext = context;
	}

	@Override
	public MyItemRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With attachToRoot set to false, the parent's layout params apply and the RecyclerView
		// attaches the view itself.
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_button, parent, false));
	}

	@Override
	public void onBindViewHolder(final MyItemRecyclerViewAdapter.ViewHolder holder, int position) {
		final AllTestItem item = dataList.get(position);
		final int t_pos = item.getPos();
		// The label uses the item's own pos, not the adapter position; pos 0 shows as "1".
		holder.button.setText(String.valueOf(t_pos +1));
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an Activity can be finished; with any other context the tap does nothing,
				// not even the write.
				if((mContext instanceof Activity)) {
					ObjectWR.write(mContext, t_pos,tiku_all_pos_file);
					((Activity)mContext).finish();
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	/**
	 * Holds the row's button, found once when the holder is created.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		Button button;
		public ViewHolder(View view){
			super(view);
			//得到按钮控件
			button = (Button)view.findViewById(R.id.my_item_btn);
		}
	}
}
