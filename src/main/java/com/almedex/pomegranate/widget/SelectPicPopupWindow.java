/*
 * A full-screen popup for choosing a size and quantity of one goods item and adding it to the
 * local cart database. The constructor inflates the layout, find() wires the buttons, and getData
 * reads name, picture, brand and singlesize from the JSON object and turns each datas entry into a
 * map in btn_list before posting SINGLE_SIZE_N. When that message is handled, the layout is
 * revealed, the size grid is filled by getList, and the price and picture are shown. Grid clicks
 * set size, item_ids, price, original_price and conts; the minus and plus buttons change goods;
 * determine validates these and calls add_up, which inserts or updates the row keyed by id and
 * size, then sends SHOPCAT to the caller's handler.
 */
package com.almedex.pomegranate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.almedex.pomegranate.adapter.SizeGridViewAdapter;
import com.almedex.pomegranate.bean.FinalConstant;
import com.almedex.pomegranate.db.DBHelper;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.Utility;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义popupwindow组件
 */
public class SelectPicPopupWindow extends PopupWindow implements
		View.OnClickListener
{
	// 商品的品牌
	private String goods_brand;
	// 商品的尺码id
	private String size_id;
	/**
	 * "Y" makes add_up use db.insert; any other value uses db.more_insert.
	 */
	private String singlesize;
	/**
	 * Id of the chosen size entry, passed on to more_insert.
	 */
	private String item_ids;
	private JSONArray datas;
	private JSONObject data;
	// 存放商品的个数和商品id
	private int goods = 1, id;
	// 用于存放商品的图片地址
	private String pic_model;
	// 用于存放商品的进价，以及修改过的价
	private double price, original_price, price_Modify;
	/**
	 * size stays "" until a size is chosen, which determine rejects; a click on a sold-out size
	 * sets it to the marker "无wu". stat is written unchanged with each insert.
	 */
	private String name, size = "", stat = "G";
	// 确保不会重复添加
	private boolean inCart = false;
	//得到商尺码
	private final List<Map<String, Object>> btn_list = new ArrayList<Map<String, Object>>();
	private DisplayImageOptions options = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private TextView goods_money;
	private ImageView close_pop_win, goods_img;
	private Button pop_del_btn, pop_content_num, pop_add_btn, determine;
	private RelativeLayout goods_pop_layout;
	private ProgressBar main_progressbar_load_more;
	boolean is_ch = true;
	/**
	 * Stock count of the selected size; determine refuses a quantity above it.
	 */
	int conts;
	private DBHelper db;
	private Context context;
	private View menuView;
	// 选择尺码
	private GridView group;
	private int typeLastItem = 0;
	private Handler handlers;
	private HttpClientUtil httpClientUtil;
	private String price_new;
	private String size_money;

	/**
	 * handlers is the caller's handler and receives SHOPCAT after a successful add. getData only
	 * posts a message, so the grid and picture are filled after this constructor returns.
	 */
	public SelectPicPopupWindow(Context context, int id, Handler handlers,
			String size_id, JSONObject data, JSONArray datas)
	{
		super(context);
		this.context = context;
		this.id = id;
		this.handlers = handlers;
		this.size_id = size_id;
		this.data = data;
		this.datas = datas;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.photo_menu, null);
		find();
		getData(data, datas);
		ImageLoader.getInstance();
		// 设置SelectPicPopupWindow的View
		this.setContentView(menuView);
		// 设置SelectPicPopupWindow弹出窗口的宽度
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗口的高度
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗口可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		db = new DBHelper(context);
		// 设置SelectPicPopupWindow弹出窗口的背景
		this.setBackgroundDrawable(dw);

		// Must be assigned before message SINGLE_SIZE_N is handled; that happens on a later looper
		// pass, after this constructor.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				// 设置图片淡入显示效果
				.displayer(new FadeInBitmapDisplayer(100))
				.build();

		// mPopupWindow点击空白处时，隐藏掉pop窗口
		menuView.setOnTouchListener(new View.OnTouchListener() {
			// A release whose y lies above the top edge of pop_layout dismisses the popup;
			// returning true consumes every touch on the root view.
			public boolean onTouch(View v, MotionEvent event)
			{

				int height = menuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				return true;
			}
		});

	}

//	监听所需的点击事件和点击所满足的条件
	public void onClick(View v)
	{

		switch (v.getId())
		{
		// 关闭当前弹窗
			case R.id.close_pop_win:
				dismiss();
				break;
				// 监听当购买的个数减一个时
			case R.id.pop_del_btn:
				String btn_num_del = pop_content_num.getText().toString();
				System.out.println(btn_num_del);
				// The quantity is read back from the button text rather than kept only in goods.
				goods = Integer.parseInt(btn_num_del);
				// The quantity never drops below 1; pressing minus at 1 does nothing. Example:
				// price 12.5, goods 3 becomes 2, price_Modify 25.0.
				if (goods > 1)
				{
					goods--;
					price_Modify = goods * price;
					pop_del_btn.setEnabled(true);
					price_new = Double.toString(price_Modify);
					handler.sendEmptyMessage(FinalConstant.GOODS_POP);
				}
				break;
			// 监听添加商品的数量
			case R.id.pop_add_btn:
				String btn_num_add = pop_content_num.getText().toString();
				goods = Integer.parseInt(btn_num_add);
				// No upper bound here; stock is checked only when determine is pressed.
				goods++;
				price_Modify = goods * price;
				price_new = Double.toString(price_Modify);
				handler.sendEmptyMessage(FinalConstant.GOODS_POP);
				break;
			// 添加商品到购物车
			case R.id.determine:
				// Checks run in order: a size must be chosen, then goods must not exceed conts,
				// then the sold-out marker is rejected.
				if (size.equals(""))
				{
					Utility.showToast(context, "请选择商品尺码");
				}
				else
				{
					if (goods > conts)
					{
						Utility.showToast(context, "没有那么多库存");
						return;
					}
					else
					{
						if (size.equals("无wu"))
						{
							Utility.showToast(context, "此尺码以无库存");
							return;
						}
						else
						{
							// The database write happens before the toast, dismissal and SHOPCAT
							// message.
							add_up();
							Toast toast = Toast.makeText(context, "商品已添加至购物车",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							LinearLayout toastView = (LinearLayout) toast
									.getView();
							ImageView imageCodeProject = new ImageView(context);
							imageCodeProject
									.setImageResource(R.drawable.lib_story_checkbox_circle_checked);
							// The check-mark image is inserted at index 0 so it shows before the
							// toast text.
							toastView.addView(imageCodeProject, 0);
							toast.show();
							dismiss();
							handlers.sendEmptyMessage(FinalConstant.SHOPCAT);
							return;
						}

					}

				}
			default:
				break;
		}
	}

//	定义控件
	private void find()
	{
		// 勇于加载数据
		main_progressbar_load_more = menuView
				.findViewById(R.id.main_progressbar_load_more);
		// 得到商品详细信息的预览图片和购物车弹出数量按钮
		goods_pop_layout = menuView
				.findViewById(R.id.goods_pop_layout);
		// 得到当前商品的总价
		goods_money = menuView.findViewById(R.id.goods_money);
		// 得到商品图片
		goods_img = menuView.findViewById(R.id.goods_img);
		// 得到关闭弹窗按钮
		close_pop_win = menuView.findViewById(R.id.close_pop_win);
		// 得到当购买的商品的个数减一按钮
		pop_del_btn = menuView.findViewById(R.id.pop_del_btn);
		// 得到关于购买商品的个数的内容
		pop_content_num = menuView.findViewById(R.id.pop_content_num);
		// 得到当购买的商品的个数加一按钮
		pop_add_btn = menuView.findViewById(R.id.pop_add_btn);
		// 得到确定按钮
		determine = menuView.findViewById(R.id.determine);
		// 得到当前的总价格
		goods_money = menuView.findViewById(R.id.goods_money);
		// 得到选择商品尺码的控件
		group = menuView.findViewById(R.id.radio);

		// 添加监听
		close_pop_win.setOnClickListener(this);
		// Grid cell clicks are handled separately by the listener set in getList.
		pop_del_btn.setOnClickListener(this);
		pop_add_btn.setOnClickListener(this);
		determine.setOnClickListener(this);
	
	}

	// 解析商品数据，存放商品的名称和图片
	private void getData(JSONObject object, JSONArray datas)
	{
		// Created once and reused across calls.
		if (httpClientUtil == null)
		{
			httpClientUtil = new HttpClientUtil(context);
		}
		if (object != null)
		{
			pic_model = object.optString("pic_1");
			name = object.optString("name");
			singlesize = object.optString("singlesize");
			goods_brand = object.optString("brand_id");
			// Both branches call addButton with the same array, so the size list is built whatever
			// singlesize holds; singlesize matters only in add_up.
			if (singlesize.equals("Y"))
			{
				addButton(datas);
			}
			else
			{
				addButton(datas);
			}
		}

	}

	// 添加按钮
	private void addButton(JSONArray cursor)
	{
		// With a null array no entries are added, yet SINGLE_SIZE_N is still sent, so the spinner
		// hides and an empty grid appears.
		if (cursor != null)
		{
			for (int i = 0; i < cursor.length(); i++)
			{
				Map<String, Object> data = new HashMap<String, Object>();
				JSONObject jsonObject = cursor.optJSONObject(i);
				String more_id = jsonObject.optString("id");
				String item_id = jsonObject.optString("item_id");
				String size = jsonObject.optString("value");
				String count = jsonObject.optString("count");
				// optDouble gives NaN when the field is missing or not numeric, and getList later
				// parses that text back with Double.valueOf.
				double price = jsonObject.optDouble("price");
				double price_ori = jsonObject.optDouble("price_ori");
				data.put("price_ori", price_ori);
				data.put("count", count);
				data.put("id", more_id);
				data.put("item_id", item_id);
				data.put("name", size);
				data.put("price", price);
				data.put("count", count);
				// Each map keeps the size text under "name", which getList and the grid click read
				// back as size.
				btn_list.add(data);
			}

		}
		// Posting rather than calling getList directly defers all view updates to a later looper
		// pass.
		handler.sendEmptyMessage(FinalConstant.SINGLE_SIZE_N);

	}

	// 展示gridview。第一个尺码有库存时默认选中并显示
	private void getList(final List<Map<String, Object>> list)
	{
		final SizeGridViewAdapter adapter = new SizeGridViewAdapter(context,
				list);

		group.setAdapter(adapter);

		// The first entry is preselected only when its count text is not "0"; its fields are
		// copied into the same state a grid click sets.
		if (!list.isEmpty() && !list.get(0).get("count").toString().equals("0"))
		{
			size = list.get(0).get("name").toString();
			String cont = list.get(0).get("count").toString();
			item_ids = list.get(0).get("id").toString();
			String price_dou = list.get(0).get("price").toString();
			String original = list.get(0).get("price_ori").toString();
			original_price = Double.valueOf(original);
			price = Double.valueOf(price_dou);
			conts = Integer.valueOf(cont);

			adapter.setSelection(0);
			adapter.notifyDataSetChanged();

			// Message 1 refreshes the price text for the new selection.
			handler.sendEmptyMessage(1);
		}
		else if (!list.isEmpty() && list.get(0).get("count").toString().equals("0"))
		{
			// A sold-out first entry is only marked; size stays "", so determine asks the user to
			// pick a size.
			adapter.setSoldOut(0);
			adapter.notifyDataSetChanged();
		}

		group.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				// 判断当前的商品是否有库存
				String cont = list.get(position).get("count").toString();
				item_ids = list.get(position).get("id").toString();
				String price_dou = list.get(position).get("price").toString();
				price = Double.valueOf(price_dou);
				String original = list.get(position).get("price_ori").toString();
				original_price = Double.valueOf(original);
				conts = Integer.valueOf(cont);

				if (conts <= 0)
				{
					Utility.showToast(context, "此尺码已没有库存");
					size = "无wu";
				}
				else
				{
					adapter.setSelection(position);
					adapter.notifyDataSetChanged();

					// The cast holds because addButton stores HashMap instances in the list.
					HashMap<String, Object> map = (HashMap<String, Object>) adapter
							.getItem(position);
					size = (String) map.get("name");
					// goods is not reset, so the chosen quantity carries over to the new size.
					handler.sendEmptyMessage(1);
				}
			}
		});

	}

	// 用来往数据库添加没有尺码的商品
	private void addData()
	{
		// Passes size twice and the literal "W" where addMoreData passes item_ids.
		db.insert(id, name, price, goods, stat, size, pic_model, original_price,
				goods_brand, size, "W", singlesize);
	}

	// 用于添加带有尺码的数据
	private void addMoreData()
	{
		db.more_insert(id, name, price, goods, stat, size, pic_model,
				original_price, goods_brand, size, item_ids, singlesize);

	}

	// 把商品加入购物车数据库
	private void add_up()
	{
		// 根据尺码判断是不是第一次加入购物车
		// 是就往数据库添加，不是就更新数量
		inCart = db.isInCart(id, size);
		if (!inCart)
		{
			// 没有尺码
			if (singlesize.equals("Y"))
			{
				addData();
			}
			else
			{// 带有尺码
				addMoreData();
			}
		}
		else
		{
			int goods_num = db.getNum(id, size);
			// An existing row is increased only when its stored count is not 0; example: stored 2
			// plus goods 3 writes 5.
			if (goods_num != 0)
			{
				int new_num = goods_num + goods;
				db.upNum(id, size, new_num);
			}
		}
	}

	// handler的使用
	Handler handler = new Handler()
	{
		// Created without a Looper, so messages run on the constructing thread's looper. Codes: 1
		// shows the selected size's price, GOODS_POP the quantity, SINGLE_SIZE_N the loaded sizes and
		// picture.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Shows goods as the count text; the price line is not recomputed from the
				// quantity.
				case FinalConstant.GOODS_POP:
					pop_content_num.setText(new StringBuilder(String
							.valueOf(goods)).toString());
					break;
				// Shows the unit price of the selected size, for example "￥ 12.5".
				case 1:
					goods_money.setText("￥ " + price);
					break;
				case FinalConstant.SINGLE_SIZE_N:
					main_progressbar_load_more.setVisibility(View.GONE);
					goods_pop_layout.setVisibility(View.VISIBLE);
					goods_img.setVisibility(View.VISIBLE);
					// getList runs before the price is set, so a preselected first size shows its
					// price; with nothing preselected price is still 0.0.
					getList(btn_list);
					goods_money.setText("￥ " + price);
					// Uses the options built in the constructor, which has returned by the time
					// this message runs.
					ImageLoader.getInstance().displayImage(pic_model,
							goods_img, options, animateFirstListener);
					break;
				default:
					break;
			}
		}
	};
}
