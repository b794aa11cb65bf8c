/*
 * Backs a shopping-cart list in which each row is a string map holding image URL, name, unit
 * price, original price, size and quantity. Per-row selection and quantity editing are tracked in
 * two boolean arrays indexed like the list. Tapping a row toggles its selection. The plus and
 * minus buttons write the new quantity to the local database through DBHelper, flag that row and
 * redraw. getView then copies the pending quantity into the row's map and pushes the recomputed
 * total price and item count to the AmountPort given to the constructor. The other public methods
 * read the same selection flags to build totals and JSON strings of the chosen rows.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.almedex.pomegranate.bean.AmountPort;
import com.almedex.pomegranate.db.DBHelper;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.shiliutao.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 购物车适配器
 * 
 */
public class ShoppingCarAdapter extends BaseAdapter implements AmountPort {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Row maps are read with keys such as money, number, project_id, size and id; numeric values
	 * are stored as strings and parsed on each use, so these keys must hold parseable numbers.
	 */
	private List<HashMap<String, String>> list;
	/**
	 * One flag per row, true when the row counts toward the totals and the JSON exports; its
	 * length is fixed at count, so it has to be rebuilt whenever the list's size changes, as
	 * upData does.
	 */
	private boolean[] selectPosition;// 选中标识
	/**
	 * Marks the one row whose quantity was just changed; getView writes number into that row's map
	 * only while its flag is set.
	 */
	private boolean[] numberPosition;// 编辑数量位置
	/**
	 * Row count the arrays were sized for; the totals and export loops run to this value rather
	 * than to list.size().
	 */
	private int count = 0;
	/**
	 * Quantity from the latest plus or minus tap, handed from numberAdd or numberMinus to getView,
	 * which stores it in the flagged row.
	 */
	private int number = 0;

	/**
	 * Receives the recomputed total price and quantity after each toggle or quantity change.
	 */
	AmountPort amountPort;
	/**
	 * Formats prices with exactly two decimals, e.g. 5 becomes "5.00" and 0.5 becomes "0.50".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	/**
	 * Sets up the image loader and display options, then sizes both flag arrays to the initial
	 * list so that each row starts unselected and not being edited.
	 */
	public ShoppingCarAdapter(Context context,
			List<HashMap<String, String>> list, AmountPort amountPort) {
		this.context = context;
		this.list = list;
		this.amountPort = amountPort;
		inflater = LayoutInflater.from(context);

		// The shared ImageLoader is initialised with the default configuration before any row
		// requests an image.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are kept in memory only, stretched to the view and decoded as RGB_565, and the
		// view is cleared before each load so a recycled row does not briefly show the previous
		// product's picture.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		// 初始时防止空指针异常，必须赋值，否则异常
		count = list.size();

		selectPosition = new boolean[count];
		for (int i = 0; i < count; i++) {
			selectPosition[i] = false;
		}

		numberPosition = new boolean[count];
		for (int i = 0; i < count; i++) {
			numberPosition[i] = false;
		}

	}

	/**
	 * A null argument is ignored. If item is the same object as list, clear() empties it before
	 * addAll and the cart ends up empty. The new rows start unselected.
	 */
	public void upData(List<HashMap<String, String>> item) {
		if (item != null) {

			list.clear();
			list.addAll(item);
			// Recreating both arrays at the new size also drops any pending quantity-edit flag.
			count = list.size(); selectPosition = new boolean[count]; numberPosition = new boolean[count];
			notifyDataSetChanged();

		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 优化listview
		ViewHolders viewHolders;
		HashMap<String, String> map = list.get(position);
		// A new row view is inflated, and its child views cached in a ViewHolders tag, only when
		// no recycled view is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_cart_item, null);
			viewHolders = new ViewHolders(convertView);
			convertView.setTag(viewHolders);
		} else {
			viewHolders = (ViewHolders) convertView.getTag();
		}
		if (map != null) {
			ImageLoader.getInstance().displayImage(map.get("imgurl"),
					viewHolders.shop_photo, options, animateFirstListener);
			viewHolders.shopping_cartitme_content.setText(map.get("shop_name"));
			// Unit price and original price are parsed from strings and shown after the ￥ sign,
			// e.g. a money of "59.9" displays as "￥59.90".
			viewHolders.shopping_cartitme_money.setText("￥" + df.format(Double.valueOf(map.get("money"))));
			viewHolders.txt_cartitem_number.setText(map.get("number"));

			viewHolders.shop_original_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolders.shop_original_price.setText("￥" + df.format(Double.valueOf(map.get("original_price"))));
			viewHolders.shop_size.setText("尺寸:" + map.get("size"));

			// 初始化
			if (selectPosition[position]) {
				// The background shows the row's selection state: button_i_01 when selected,
				// button_i_02 otherwise.
				viewHolders.img_cartitme_content
						.setBackgroundResource(R.drawable.button_i_01);
			} else {
				viewHolders.img_cartitme_content
						.setBackgroundResource(R.drawable.button_i_02);
			}
			// For the row flagged by the last plus or minus tap, the shared number replaces the
			// shown quantity and is saved into the map, so the totals computed next already
			// include it; e.g. tapping plus on a row showing "2" sets number to 3, and after this
			// step the map holds "3".
			if (numberPosition[position]) {
				viewHolders.txt_cartitem_number.setText(new StringBuilder(String
						.valueOf(number)).toString());
				map.put("number", new StringBuilder(String.valueOf(number))
						.toString());

				if (numberPosition[position]) {
					// Totals are pushed only after the map update, so getSelectMoney and getAllNum
					// see the new quantity.
					double moneys = getSelectMoney();
					int num = getAllNum();
					amountPort.Money(moneys);
					amountPort.number(num);

				}

			}
			// 内容
			viewHolders.layout_cartitem_content
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							// Listeners are reattached on every bind because a recycled view may
							// have served another position; the captured position is the row being
							// bound now.
							toggleSelection(position);

							// After the flag flips, the totals are recomputed over all selected
							// rows and pushed to amountPort.
							double moneys = getSelectMoney();
							int num = getAllNum();

							amountPort.Money(moneys);
							amountPort.number(num);

						}

					});

			// 编辑
			viewHolders.txt_cartitem_minus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The quantity buttons delegate to numberMinus and numberAdd, which persist
					// the new value and leave the pushing of totals to the next getView.
					numberMinus(position);
				}
			});
			viewHolders.txt_cartitem_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					numberAdd(position);
				}
			});

		}
		return convertView;
	}

	/**
	 * The adapter's own AmountPort callbacks do nothing; totals go to the amountPort field
	 * instead.
	 */
	@Override
	public void Money(double amount) {

	}

	@Override
	public void number(int m) {

	}

	/**
	 * 总金额
	 * 
	 * @return
	 */
	public double getSelectMoney() {
		// Sums unit price times quantity over the selected rows and rounds to cents, e.g. 19.9 x 3
		// plus 12.5 x 2 gives 84.7 via Math.round(8470.0) / 100.0; an empty list returns 0 without
		// any rounding.
		double moneys = 0;
		if (list.size() > 0) {
			for (int i = 0; i < count; i++) {
				if (selectPosition[i] == true) {
					double moneyone = Double.valueOf(list.get(i).get("money"));
					double numberone = Double.valueOf(list.get(i).get("number"));
					double money = moneyone * numberone;
					moneys += money;
				}
			}
			return Math.round(moneys * 100) / 100.0;
		} else {
			return moneys;
		}

	}

	/**
	 * 验证选中的库存项目
	 * 
	 * @return
	 */
	public String jsonData() {
		// Collects selected rows whose project_yn_size is "Y" as objects with id taken from
		// project_id and count from number, both as strings; with nothing selected the result is
		// "[]".
		JSONArray jsonArray = null;
		if (list.size() > 0) {
			jsonArray = new JSONArray();
			for (int i = 0; i < count; i++) {
				if (selectPosition[i] == true && list.get(i).get("project_yn_size").toString()
						.equals("Y")) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("id", list.get(i).get("project_id").toString());
						jsonObject.put("count", list.get(i).get("number").toString());
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
		String json = jsonArray.toString();
		return json;
	}

	/**
	 * 选择有尺码的商品
	 * 
	 * @return
	 */
	public String getMoreSize() {
		// Takes selected rows whose project_yn_size is anything but "Y" and emits their size id,
		// item id and count as strings, plus brand_id from goods_brand, or the number 0 when
		// goods_brand holds the text "null".
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < count; i++) {
			if (selectPosition[i] == true
					&& !list.get(i).get("project_yn_size").toString().equals("Y")) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", list.get(i).get("project_size_id").toString());
					jsonObject.put("item_id", list.get(i).get("project_id").toString());
					System.out.println("size" + list.get(i).get("project_size_id").toString());
					jsonObject.put("count", list.get(i).get("number").toString());
					if (list.get(i).get("goods_brand").toString() != null
							&& !list.get(i).get("goods_brand").toString().equals("null")) {
						jsonObject.put("brand_id", list.get(i).get("goods_brand").toString());
					} else {
						jsonObject.put("brand_id", 0);
					}
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		String json = jsonArray.toString();
		return json;
	}

	/**
	 * 选中的id
	 * 
	 * @return
	 */
	public String shopCarID() {
		// Returns the selected rows' cart ids as a JSON array of {"id": ...} objects; an empty
		// list gives an empty string, while a non-empty list with nothing selected gives "[]".
		String shopCar_ID = "";
		if (list.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < count; i++) {
				if (selectPosition[i] == true) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("id", list.get(i).get("id").toString());
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			shopCar_ID = jsonArray.toString(); // 购物车ID列拼
			return shopCar_ID;
		} else {
			return shopCar_ID;
		}

	}

	/**
	 * 数量
	 * 
	 * @param position
	 * @return
	 */
	public int getNumber(int position) {
		// Returns 0 unless row position is selected. Otherwise it returns the total quantity of all
		// selected rows, not just row position.
		int num = 0;
		if (list.size() > 0) {
			if (selectPosition[position] == true) {
				for (int i = 0; i < count; i++) {
					if (selectPosition[i] == true) {
						String number = list.get(i).get("number");
						int num_new = Integer.valueOf(number);
						num = num + num_new;
					}
				}
				return num;
			} else {
				return num;
			}
		} else {
			return num;
		}
	}

	/**
	 * 添加
	 * 
	 * @param position
	 */
	public void numberAdd(int position) {
		// Reads the row's stored quantity, adds one into the shared number field and writes it to
		// the database keyed by project id and size; the row's map is not changed here but in
		// getView.
		number = Integer.parseInt(list.get(position).get("number"));
		number++;
		new DBHelper(context).upNum(Integer.parseInt(list.get(position).get("project_id")),
				list.get(position).get("size"), number);
		// Only the tapped row is flagged, so the redraw that follows applies number to that row
		// alone; number has to be set before notifyDataSetChanged because getView reads it.
		for (int i = 0; i < count; i++) {
			// 选中的编辑，未选中的不编辑
			if (i == position) {
				numberPosition[i] = true;
			} else {
				numberPosition[i] = false;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 减少
	 * 
	 * @param position
	 */
	public void numberMinus(int position) {
		// The quantity never drops below 1: a stored 1 stays 1 and is still written back to the
		// database, while 3 becomes 2.
		number = Integer.parseInt(list.get(position).get("number"));
		if (number <= 1) {
			number = 1;
		} else {
			number--;
		}
		new DBHelper(context).upNum(Integer.parseInt(list.get(position).get("project_id")),
				list.get(position).get("size"), number);
		for (int i = 0; i < count; i++) {
			// 选中的编辑，未选中的不编辑
			if (i == position) {
				numberPosition[i] = true;
			} else {
				numberPosition[i] = false;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 选择一件商品
	 * 
	 * @param position
	 */
	public void toggleSelection(int position) {
		// Flips the row's flag and redraws; no totals are pushed to amountPort here.
		if (selectPosition[position]) {
			selectPosition[position] = false;
		} else {
			selectPosition[position] = true;
		}
		notifyDataSetChanged();
	}

	/**
	 * 全部数量
	 */
	public int getAllNum() {
		// Adds up the stored quantities of the selected rows, e.g. selected rows holding "2" and
		// "3" give 5; a row still flagged in numberPosition counts its old value until getView has
		// stored number.
		int num = 0;
		for (int i = 0; i < count; i++) {
			if (selectPosition[i] == true) {
				String number = list.get(i).get("number");
				int num_new = Integer.valueOf(number);
				num = num + num_new;
			}
		}
		return num;
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// Selects every row and redraws without pushing totals to amountPort.
		for (int i = 0; i < count; i++) {
			selectPosition[i] = true;

		}
		notifyDataSetChanged();
	}

	/**
	 * 全不选
	 */
	public void unSelectAll() {
		// Clears every selection and redraws; as with selectAll, no totals are pushed.
		for (int i = 0; i < count; i++) {
			selectPosition[i] = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views, found once per inflated layout, so rebinding a recycled view
	 * skips the lookups.
	 */
	private class ViewHolders {
		public ImageView shop_photo;
		private TextView shopping_cartitme_content;
		private TextView shopping_cartitme_money;
		private TextView txt_cartitem_minus;

		private TextView txt_cartitem_add;
		private TextView txt_cartitem_number;
		private ImageView img_cartitme_content;
		private LinearLayout layout_cartitem_content;

		public TextView shop_original_price;
		public TextView shop_size;

		public ViewHolders(View view) {
			shopping_cartitme_content = (TextView) view
					.findViewById(R.id.shopping_cartitme_content);
			shopping_cartitme_money = (TextView) view
					.findViewById(R.id.shopping_cartitme_money);
			txt_cartitem_minus = (TextView) view
					.findViewById(R.id.txt_cartitem_minus);
			txt_cartitem_add = (TextView) view
					.findViewById(R.id.txt_cartitem_add);
			txt_cartitem_number = (TextView) view
					.findViewById(R.id.txt_cartitem_number);
			img_cartitme_content = (ImageView) view
					.findViewById(R.id.img_cartitme_content);
			layout_cartitem_content = (LinearLayout) view
					.findViewById(R.id.layout_cartitem_content);

			shop_size = (TextView) view.findViewById(R.id.shopcar_goods_size);
			shop_original_price = (TextView) view.findViewById(R.id.shopcar_goods_original);
			shop_photo = (ImageView) view.findViewById(R.id.shopcar_goods_img);
		}
	}
}
