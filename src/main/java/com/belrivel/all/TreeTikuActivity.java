/*
 * Shows question categories as an expandable tree and opens a detail screen for a tapped leaf
 * category. onCreate starts a worker thread that builds mDatas from CategoryDb and TreetikuDb,
 * then posts WHAT_LOAD_OK. MyHandler receives that message on the thread that created it, builds
 * the tree adapter from mDatas, attaches the leaf-click listener and dismisses the wait dialog.
 * The message is sent only after initDatas returns, so the handler always sees a finished mDatas.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.CategoryDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.TreetikuDb;
import com.belrivel.all.entities.Category;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.treelistview.adapter.SimpleTreeListViewAdapter;
import com.belrivel.all.utils.treelistview.bean.FileBean;
import com.belrivel.all.utils.treelistview.utils.Node;
import com.belrivel.all.utils.treelistview.utils.adapter.TreeListViewAdapter;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TreeTikuActivity extends Base2Activity {
	private final CategoryDb categoryDb = new CategoryDb();
	private final TreetikuDb treetikuDb = new TreetikuDb();
	private HeadView headView;
	private SimpleTreeListViewAdapter<FileBean> mAdapter;
	List<FileBean> mDatas;
	private ListView mTree;
	private WaitDialog waitDialog;

	/**
	 * Created in onCreate before the worker starts, so the worker's sendEmptyMessage always has a
	 * handler to use.
	 */
	private MyHandler handler = null;
	public static final int WHAT_LOAD_OK = 0x123;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treetiku);
		handler = new MyHandler(this);
		mTree = (ListView) findViewById(R.id.listView1);


		headView = (HeadView) findViewById(R.id.titlebar);
		initTitleBar();
		waitDialog = Common.getWaitCustomDialog(this);
		// Category and count lookups run off the UI thread, and the result goes back through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDatas(TreeTikuActivity.this);
				handler.sendEmptyMessage(WHAT_LOAD_OK);
			}
		}).start();
	}


	private void initTitleBar() {
		String appname = getString(R.string.app_name) + "." + Common.getCurrentAppname(this);
		appname += ".";
		appname += getString(R.string.treetiku);
		headView.setTitle(appname);
	}

	private void initDatas(Context context) {
		mDatas = new ArrayList<FileBean>();
		//加入分类
		List<Category> dalei = categoryDb.getCategoryList(context);
		for(Category c : dalei) {
			int cid = c.getId();
			// The count covers the category itself and all its subcategories, as given by
			// getSizeAllSubAndSelf.
			int total = treetikuDb.getSizeAllSubAndSelf(context, cid);
			// The label reads like "3.Title (12)": sort number, decoded title and total count.
			String name = String.valueOf(c.getSort()) + "." + MyStrDecode.getDecodedString(c.getTitle());
			name += " (" + String.valueOf(total) + ")";
			mDatas.add(new FileBean(c.getId(), c.getPid(), name));
		}
	}

	//Handler工具类
	private static class MyHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected while a message is still pending.
		 */
		private final WeakReference<TreeTikuActivity> mOuter;
		public MyHandler(TreeTikuActivity activity) {
			mOuter = new WeakReference<TreeTikuActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final TreeTikuActivity outer = mOuter.get();
			// If the activity is already gone, the message is dropped.
			if (outer != null) {
				if(msg.what == WHAT_LOAD_OK){
					try {
						outer.mAdapter = new SimpleTreeListViewAdapter<FileBean>(
								outer.mTree, outer,
								outer.mDatas, 0);
						outer.mTree.setAdapter(outer.mAdapter);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					outer.mAdapter
							.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
								@Override
								public void onClick(Node node, int position) {
									// Only leaf nodes open a detail screen, and for unregistered
									// users they show a notice instead.
									if (node.isLeaf()) {
										//非注册版本限制
										if(!Common.AppIsReged(outer,AppApplication.Pre)){
											CustomDialog.Builder builder = new CustomDialog.Builder(outer);
											builder.setTitle(MyString.getStrUnregTitle());
											builder.setMessage(MyString.getStrUnregNoFeature());

											builder.setPositiveButton(MyString.getStrQueDing(),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													});
											builder.setNegativeButton(MyString.getStrGuanBi(),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();

										}else{
											outer.waitDialog = Common.getWaitCustomDialog(outer);
											new Thread(new Runnable() {
												@Override
												public void run() {
													Intent intent = new Intent();
													// TreeTikuDetailActivity receives the node's id and
													// name as the extras "cate_id" and "cate_name".
													intent.putExtra("cate_id",node.getId());
													intent.putExtra("cate_name",node.getName());
													intent.setClass(outer,TreeTikuDetailActivity.class);
													outer.startActivity(intent);
													outer.waitDialog.dismiss();
												}
											}).start();
										}
									}
								}
							});
					// Closes the wait dialog obtained in onCreate once the tree is bound.
					outer.waitDialog.dismiss();
				}
				super.handleMessage(msg);
			}
		}
	}
}
