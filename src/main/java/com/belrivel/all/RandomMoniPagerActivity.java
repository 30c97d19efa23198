/*
 * Builds a random practice paper of question ids, shows it in a list, and lets the user move
 * between rows and score or review the answers from the title bar. initView draws ids from three
 * question stores, moving any source's shortfall to the tiku quota, counts each opening in shared
 * preferences, and stops unregistered users past a limit before the list is bound. The paper is
 * kept both in AppApplication.RandomPagerTimu_List and in the static paper field, and is reused
 * only when both hold the same non-empty list. The score and analysis buttons read
 * AppApplication.RandomPagerItems and the selections map, which this class reads but never fills.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belrivel.all.adapter.RandomPagerActivityListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RandomMoniPagerActivity extends Base2Activity
{
    private ListView listView1;
    private HeadView headView;
    private EditText text_position;
    private Button btn_go;
    private Button btn_redo;
    private Button btn_submit;
    private Button btn_next;
    private Button btn_pre;
    /**
     * The paper shown by this screen: each entry pairs a question id with the tag of the store it
     * was drawn from. It is replaced by the cached list when that list is reused.
     */
    private List<RandomPagerTimu> list=new ArrayList<RandomPagerTimu>();

    /**
     * Built on the first analysis click and reshown on later clicks; jiexi_start records whether
     * it has been built yet.
     */
    private CustomScrollDialog dialog_jiexi;
    private Boolean jiexi_start=false;
    /**
     * The paper this screen cached last; the random past and random screens share the cache.
     */
    private static List<RandomPagerTimu> paper;
    /**
     * Number of ids to draw from the tiku store. It starts at 0 and gains the quota of each other
     * source that cannot fill its own, so with zhenti_n at 0 and at most 100 moni ids it ends at
     * 100.
     */
    private int tiku_n=0;
    /**
     * Moni ids are used only when the store has strictly more than this many, so a store of
     * exactly 100 still falls back to tiku.
     */
    private final int moni_n=100;
    /**
     * With a quota of 0, moving this source's quota to tiku adds nothing to tiku_n.
     */
    private final int zhenti_n=0;
    private final TikuDb tikuDb=new TikuDb(); 
    private final MoniPagerItemsDb moniPagerItemsDb=new MoniPagerItemsDb();
    private final ZhentiPagerItemsDb zhentiPagerItemsDb=new ZhentiPagerItemsDb();
    /**
     * Each tag is recorded on a drawn entry to mark which store its id came from.
     */
    private final String tiku_from_tag=AppConfig.TikuTag;
    private final String moni_from_tag=AppConfig.MoniTag;
    private final String zhenti_from_tag=AppConfig.ZhentiTag;
    private HisSharedPre hisSharedPre;
	   /**
	    * Count of earlier openings read from preferences. It is static, but initView rereads it on
	    * every creation.
	    */
	   private static int HIS=0;
    private CustomDialog customDialog;
	   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		    setContentView(R.layout.activity_randompager);
        // initView must run first because it looks up headView, which initTitleBar uses.
        // initTitleBar still runs when initView stops early at the usage limit, so the score and
        // analysis buttons remain.
        initView(this);
        initTitleBar(this);
    }
    
    private void initView(final Context context)
    {
        headView = (HeadView) findViewById(R.id.titlebar);
        listView1 = (ListView) findViewById(R.id.listview1);
        text_position = (EditText) findViewById(R.id.text_position);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setVisibility(View.GONE);
        btn_redo = (Button) findViewById(R.id.btn_redo);
        btn_redo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Clearing the cached paper and its selections makes the new instance fail
						// the reuse check and draw a fresh paper; finish removes this instance
						// before the new one starts.
						AppApplication.RandomPagerTimu_List = null;
						AppApplication.RandomPagerXuangxiangArr = null;
						RandomMoniPagerActivity.this.finish();
						Intent intent = new Intent(RandomMoniPagerActivity.this, RandomMoniPagerActivity.class);
						startActivity(intent);
					}
				}
        );
        btn_go = (Button) findViewById(R.id.btn_go);
        btn_go.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
					    // The box holds the 1-based number of the first visible row, so
					    // subtracting 1 reselects that same row. An empty box or one that is not a
					    // number is ignored.
					    int position;
					    try
					    {
					        position=Integer.parseInt(text_position.getText().toString().trim());
					    }
					    catch (NumberFormatException e)
					    {
					        return;
					    }
                listView1.setSelection(position-1);
					}
				}
        );
        
        
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
					    int position;
					    try
					    {
					        position=Integer.parseInt(text_position.getText().toString().trim());
					    }
					    catch (NumberFormatException e)
					    {
					        return;
					    }
                // Because the box is 1-based, passing it unchanged as a 0-based index selects the
                // row after the first visible one; for example, with 5 shown, index 5 (row 6) is
                // selected.
                listView1.setSelection(position);
					}
				}
        );
        
        btn_pre = (Button) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
					    int position;
					    try
					    {
					        position=Integer.parseInt(text_position.getText().toString().trim());
					    }
					    catch (NumberFormatException e)
					    {
					        return;
					    }
                // Subtracting 2 selects the row before the first visible one: with 5 shown, index
                // 3 (row 4) is selected.
                listView1.setSelection(position-2);
					}
				}
        );
        
        
        // The paper is drawn in three parts, zhenti, then moni, then tiku, and appended in that
        // order, so the tiku part always comes last in the list.
        List<Integer> zhenti_id_list=zhentiPagerItemsDb.getIDList(context);
        if (zhenti_id_list.size()>0)
        {
            List<Integer> zhenti_id_list_radom=Common.RandomList(zhenti_id_list,zhenti_n);
            for (int i=0;i<zhenti_id_list_radom.size();i++)
            {
                RandomPagerTimu rpt=new RandomPagerTimu();
                rpt.setT_id(zhenti_id_list_radom.get(i));
                rpt.setT_from(zhenti_from_tag);
                list.add(rpt);
            }
        }
        else
        {
            // An empty zhenti store hands its quota to tiku.
            tiku_n=tiku_n+zhenti_n;
        }
        
        List<Integer> moni_id_list=moniPagerItemsDb.getIDList(context);
        // With 150 moni ids, 100 are drawn here; with 80, none are drawn and tiku_n rises by 100
        // instead.
        if (moni_id_list.size()>moni_n)
        {
            List<Integer> moni_id_list_radom=Common.RandomList(moni_id_list,moni_n);
            for (int i=0;i<moni_id_list_radom.size();i++)
            {
                RandomPagerTimu rpt=new RandomPagerTimu();
                rpt.setT_id(moni_id_list_radom.get(i));
                rpt.setT_from(moni_from_tag);
                list.add(rpt);
            }
        }
        else
        {
            tiku_n=tiku_n+moni_n;
        }
        // tiku_n is final only at this point, after both fallbacks above. Picking that many ids at
        // random is left to Common.RandomList.
        List<Integer> tiku_id_list=Common.RandomList(tikuDb.getIDList(context),tiku_n);
        for (int i=0;i<tiku_id_list.size();i++)
        {
            RandomPagerTimu rpt=new RandomPagerTimu();
            rpt.setT_id(tiku_id_list.get(i));
            rpt.setT_from(tiku_from_tag);
            list.add(rpt);
        }
        
        
        
        
           // The count is read and rewritten before the registration check, so openings by
           // registered users are counted too.
           hisSharedPre = new HisSharedPre(this);
		   HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.HisRandNTag,
					   AppConfig.HisRandNTag);
		   // store the incremented count; the limit check uses the count read before this use
		   hisSharedPre.Write(AppApplication.Pre + AppConfig.HisRandNTag,
					   AppConfig.HisRandNTag,
					   HIS + 1);
		if (!Common.AppIsReged(context,AppApplication.Pre))
        {
            // Because HIS is the count before this opening, a MaxRandN of 3 would let the openings
            // with counts 0, 1 and 2 through and stop the fourth.
            if (HIS >= AppConfig.MaxRandN)
            {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle(MyString.getStrUnregTitle());
				builder.setMessage("亲，未注册版本有限制哦，如果请您联系客服支付注册，有更好体验哦！");
				builder.setPositiveButton(MyString.getStrQueDing(), new android.content.DialogInterface.OnClickListener()
                {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});

				builder.setNegativeButton(MyString.getStrGuanBi(), new android.content.DialogInterface.OnClickListener()
                {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
				customDialog = builder.create();
				customDialog.show();
				// Returning here leaves the list without an adapter or listeners, so no questions
				// are shown, and the cached paper in AppApplication is left untouched.
				return;
            }
        }
        
        
        // A non-empty paper this screen cached in AppApplication replaces the one just drawn. This
        // keeps the same questions when the activity is recreated, until redo clears the cache.
        // Another screen's paper and its answers are dropped.
        List<RandomPagerTimu> saved_paper=AppApplication.RandomPagerTimu_List;
		if (saved_paper == null)
		{
			saved_paper = new ArrayList<RandomPagerTimu>();
		}
        
        // The test uses identity, not equals, so only the very list object this class stored in
        // paper passes. paper is static, so it outlives the activity instance that set it.
        if (saved_paper.size()>0 && saved_paper==paper)
        {
            list=saved_paper;
        }
        else
        {
            AppApplication.RandomPagerXuangxiangArr = null;
        }
        final RandomPagerActivityListViewAdapter adapter = new RandomPagerActivityListViewAdapter(list,context);
        // Both references are set to the same list so that the next instance's identity check can
        // pass.
        AppApplication.RandomPagerTimu_List=list;
        paper=list;
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
					{
						// Tapping a row selects the row after it, advancing the paper by one
						// question.
						listView1.setSelection(position+1);
					}
				});

        listView1.setOnScrollListener(new AbsListView.OnScrollListener()
				{

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState)
					{

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
					{
                // Keeps the box at the 1-based number of the first visible row, which the go, next
                // and previous buttons read back.
                text_position.setText(String.valueOf(firstVisibleItem+1));
					}


				});
    }
    
    private void initTitleBar(final Context context)
    {
        // The title is the app name, a dot, the current app name, a dot, then the screen name.
        String title=getString(R.string.app_name)+"."+Common.getCurrentAppname(this)+".";
        title=title+ getString(R.string.random_moni_pager);
        headView.setTitle(title);
        
        headView.setRightResource();
        headView.setRightText("得分");
        headView.setRightListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
					    // Scoring is offered only to registered users; others get a dialog, and
					    // nothing is computed.
					    if (!Common.AppIsReged(context,AppApplication.Pre))
						{

							CustomDialog.Builder builder=new CustomDialog.Builder(context);
							builder.setTitle(MyString.getStrUnregTitle());
							builder.setMessage(MyString.getStrUnregNoFeature());
							builder.setPositiveButton(MyString.getStrQueDing(), new android.content.DialogInterface.OnClickListener()
                            {

									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});

							builder.setNegativeButton(MyString.getStrGuanBi(), new android.content.DialogInterface.OnClickListener()
                            {
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
							builder.create().show();
							return;
						}
                        // Scores come from AppApplication.RandomPagerItems and the selections map,
                        // not from list. Selections are looked up by the item index i, so map
                        // entry i must belong to item i.
                        ArrayList<RandomPagerItem> items = AppApplication.RandomPagerItems;
                        HashMap<Integer,ArrayList<Integer>> xuangxuangArrs=AppApplication.RandomPagerXuangxiangArr;
                        int total=(items.size());
						String analysis_str = "";
						int right_count = 0;
						for (int i=0;i < items.size();i++)
						{
							// An item counts as right when isRight2 accepts its standard answer
							// against the selections turned into a string by Common.toString.
							boolean isRight = Common.isRight2(items.get(i).getBiaozhunxuanxiang_str(), Common.toString(xuangxuangArrs.get(i)));
							if (isRight)
							{
								right_count = (right_count + 1);
							}
						}
						// Integer division truncates; for example, 2 right out of 3 gives 66. An
						// empty item list makes total 0, and the division then throws
						// ArithmeticException.
						analysis_str = ("你本次得分为：" + String.valueOf(right_count*100/total) + " 分(100分制)\r\n");
						// A second pass writes one line per item: its number, the user's letters,
						// the standard letters, then a right or wrong mark. It calls isRight2
						// again rather than reusing the first pass.
						for (int i=0;i < items.size();i++)
                        {
							analysis_str = (analysis_str + "题号：" + String.valueOf((i + 1)) + " ");
							analysis_str = (analysis_str + "您的选择:" + Common.getABCDE(xuangxuangArrs.get(i)) + " ");
                            analysis_str = (analysis_str + "标准答案:" + Common.getABCDE(items.get(i).getBiaozhunxuanxiang_str()));
							boolean isRight =Common.isRight2(items.get(i).getBiaozhunxuanxiang_str(),Common.toString(xuangxuangArrs.get(i)));
							if (isRight)
							{
								analysis_str = (analysis_str + "=>对√\r\n");
							}
							else
							{
								analysis_str = (analysis_str + "=>错×\r\n");
							}
                            analysis_str=analysis_str+"\n\r";
						}
						CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(context);
						builder.setMessage(analysis_str);

						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
                        {

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});

						builder.setNegativeButton("关闭", new android.content.DialogInterface.OnClickListener()
                        {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});
						builder.create().show();
					}
        });
        
        headView.setRight2Resource();
        // The second title-bar button opens the answer analysis and is gated by registration in
        // the same way as the score button.
        headView.setRight2Text("解析");
        headView.setRight2Listener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
					    if (!Common.AppIsReged(context,AppApplication.Pre))
						{

							CustomDialog.Builder builder=new CustomDialog.Builder(context);
							builder.setTitle(MyString.getStrUnregTitle());
							builder.setMessage(MyString.getStrUnregNoFeature());
							builder.setPositiveButton(MyString.getStrQueDing(), new android.content.DialogInterface.OnClickListener()
                            {

									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});

							builder.setNegativeButton(MyString.getStrGuanBi(), new android.content.DialogInterface.OnClickListener()
                            {
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
							builder.create().show();
							return;
						}
						// After the first build, every click of this screen reshows its dialog.
						if (!jiexi_start)
                        {
                            // The text is built from RandomPagerItems only on the first click, so
                            // later changes to that list do not show until the activity is created
                            // again, which resets jiexi_start.
                            ArrayList<RandomPagerItem> items = AppApplication.RandomPagerItems;
                            String analysis_str = "";
                            for (int i = 0; i < items.size(); i++)
                            {
                                // Each line holds the question number and the standard answer
                                // letters, followed by jiexi_str.
                                analysis_str = (analysis_str + "题号：" + String.valueOf((i + 1)) + " ");
                                analysis_str = (analysis_str + "标准答案:" + Common.getABCDE(items.get(i).getBiaozhunxuanxiang_str()));
								String jiexi_str = "";
								jiexi_str = MyStrDecode.getDecodedString(jiexi_str);
								analysis_str = analysis_str + " " + jiexi_str;
								analysis_str = (analysis_str + "\n\r");
                            }

                            CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(context);
                            builder.setMessage(analysis_str);
                            builder.setPositiveButton(MyString.getStrQueDing(), new android.content.DialogInterface.OnClickListener()
                            {

									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});

                            builder.setNegativeButton(MyString.getStrGuanBi(), new android.content.DialogInterface.OnClickListener()
                            {
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
                            dialog_jiexi = builder.create();
                            dialog_jiexi.show();
                            // The flag is set only after the dialog exists, so the else branch
                            // always has a dialog to reshow.
                            jiexi_start = true;
                        }
						else
						{
							dialog_jiexi.show();
						}
					}
				});
        

        
    }
    
    
    
}
