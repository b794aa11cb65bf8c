/*
 * Turns parsed org.json responses into lists of string-keyed maps or beans. Each static method
 * stands alone: it walks one array or keyed object, reads fields with opt accessors, and copies
 * them into a new HashMap or bean per element, so calls share no state. The order methods join
 * three parts of each order: the order_items lines, an items object keyed by item id, and an
 * itemsizes object keyed by size id. They also total each order's counts and money. A null
 * argument gives an empty list in the first four methods; the others call methods on the argument
 * directly.
 */
package com.almedex.pomegranate.json;

import com.almedex.pomegranate.bean.HomeProjectBean;
import com.almedex.pomegranate.bean.SearchBean;
import com.almedex.pomegranate.bean.StayBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilJsonData {
	/**
	 * Builds one map per array element holding only id and name; optString yields a default string
	 * rather than null when a key is absent.
	 */
	public static List<Map<String, Object>> buyDataLeft(JSONArray response)
			throws JSONException{
		List<Map<String, Object>> list =new ArrayList<Map<String,Object>>();
		if(null!=response){
			for(int i=0;i<response.length();i++){
				JSONObject jsonObject =response.optJSONObject(i);
				 String id =jsonObject.optString("id");
				 String name =jsonObject.optString("name");
				 Map<String, Object> data =new HashMap<String, Object>();
				 data.put("id", id);
				 data.put("name", name);
				 list.add(data);
			}
			return list;
		}
		return list;
		
	}

	/**
	 * Flattens the child arrays of every element whose id equals the given id, in array order, so
	 * duplicate matching parents each add their children. The id argument must be non-null because
	 * equals is called on it.
	 */
	public static List<Map<String, Object>> buyDataRight(JSONArray response,String id)
	throws JSONException{
		List<Map<String, Object>> list =new ArrayList<Map<String,Object>>();
		if(null!=response){
			for(int i=0;i<response.length();i++){
				JSONObject jsonObject =response.optJSONObject(i);
				String _id =jsonObject.optString("id");
				if(id.equals(_id)){
					// getJSONArray throws JSONException when child is absent or not an array; this
					// method declares it, so the exception reaches the caller.
					JSONArray jsonArray =jsonObject.getJSONArray("child");
					if(null!=jsonArray){
						for(int j=0;j<jsonArray.length();j++){
							Map<String, Object> data =new HashMap<String, Object>();
							 JSONObject object =jsonArray.optJSONObject(j);
							 String child_id =object.optString("id");
							 String parent_id =object.optString("parent_id");
							 String goods_name =object.optString("name");
							 String pic =object.optString("pic");
							 // The parent's id is kept under parent_id and the child's own id
							 // under child_id, so these maps use different keys from the ones
							 // buyDataLeft builds.
							 data.put("parent_id", parent_id);
							 data.put("child_id", child_id);
							 data.put("name", goods_name);
							 data.put("pic", pic);
							 list.add(data);
						}
					}
				}
		}
		}
		return list;
	}

	/**
	 * Collects the top-level keys and sorts them as strings before walking them, so keys 2, 10 and
	 * 9 are visited as 10, 2, 9. Each key whose value is an object becomes one order map.
	 */
	public static List<Map<String, Object>> getStayOrder(JSONObject response){
		List<Map<String, Object>> list =new ArrayList<Map<String, Object>>();
		if(null!=response){
			Iterator it = response.keys();
			List<String> keyList = new ArrayList<String>();
			while(it.hasNext()){//遍历JSONObject
				keyList.add(it.next().toString());
				}
			Collections.sort(keyList); 
			for (String i : keyList) {
				Map<String, Object> data =new HashMap<String, Object>();
				// The running totals are reset for every order key, so good_num and money never
				// mix across orders.
				double price =0.00d;
				int good_num =0;
				double money =0.00d;
				JSONObject jsonObject =response.optJSONObject(i);
				if(null!=jsonObject){
					    JSONObject order =jsonObject.optJSONObject("order");
					    String deliver =order.optString("deliver");
					    String no =order.optString("no");
					    String status = order.optString("status");
					    String id =order.optString("id");
					    int deliver_fee =order.optInt("deliver_fee");
					    JSONObject items = jsonObject.optJSONObject("items");
						String creat_time =order.optString("ctime");
						JSONObject itemsizes =jsonObject.optJSONObject("itemsizes");
						JSONArray order_items = jsonObject.optJSONArray("order_items");
						// These values outlive the line loop, so the map ends up with the last
						// line's item id and the name from the last line whose item was found.
						String item_id = null;
						String id_item = null;
						String item_child_name = null;
						List<StayBean> child_item = new ArrayList<StayBean>();
						for (int j = 0; j < order_items.length(); j++) {
							JSONObject order_item = order_items.optJSONObject(j);
							String item_size_id = order_item.optString("item_size_id");
							 item_id = order_item.optString("item_id");
							JSONObject item_obj = items.optJSONObject(item_id);
							StayBean stayBean =new StayBean();
							JSONObject item_size = null;
							// The line's own price is the fallback; a successful size lookup below
							// replaces it.
							price = order_item.optDouble("price", 0.00d);
							// Reset for each line so a line without a size record never inherits
							// the previous line's size item id.
							id_item = null;
							// optString returns a string, not null, for an absent key, so this
							// branch runs for every line and the lookup itself decides whether a
							// size applies.
							if(null!=item_size_id){
								try {
									// getJSONObject throws when the size id is absent. The
									// exception is only printed, and item_size then stays
									// null for this line: no size, and the line's own price.
									item_size = itemsizes.getJSONObject(item_size_id);
									// optDouble without a default gives NaN when the size has no
									// price, and that NaN then carries into the money total.
									price = item_size.optDouble("price");
									id_item =item_size.optString("item_id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							 // A line whose item id is missing from items is skipped entirely: it
							 // adds nothing to good_num or money and gets no bean.
							 if(item_obj!=null){
								 String name = item_obj.optString("name");
								 String imgurl =item_obj.optString("pic_1");
								 item_child_name =name;
									int counts = order_item.optInt("count");
									good_num =good_num+counts;
									// Example: a line with count 2 at 12.5 and another with count
									// 1 at 3.0 give good_num 3 and money 28.0.
									money =money+counts*price;
									stayBean.setSize(null!=item_size?item_size.optString("name"):null);
									// This is the size record's item_id, not the line's item_id,
									// and stays null when no size was found.
									stayBean.setItem_id(id_item);
									stayBean.setName(name);
									stayBean.setCount(String.valueOf(counts));
									stayBean.setPic_model(imgurl);
									stayBean.setPrice(String.valueOf(price));
									child_item.add(stayBean);
							 }
						}
						data.put("item_child_name", item_child_name);
						data.put("item_id",item_id);
						data.put("no", no);
						data.put("deliver", deliver);
						// deliver_fee is stored on its own and is never added to good_all_money.
						data.put("deliver_fee", deliver_fee);
						data.put("id", id);
						data.put("status", status);
						data.put("list", child_item);
						data.put("ctime", creat_time);
						data.put("good_num", good_num);
						data.put("good_all_money", money);
						list.add(data);
					}
			}
			
			return list;
		}
		return list;
		
	}

	/**
	 * Follows the same sorted-key walk and totals as getStayOrder. Here the map has no item_id
	 * entry and the beans get no item id; prices come from the size record when its lookup
	 * succeeds, otherwise from the line.
	 */
	public static List<Map<String, Object>> getAllOrder(JSONObject response){
		List<Map<String, Object>> list =new ArrayList<Map<String, Object>>();
		if(null!=response){
			Iterator it = response.keys();
			List<String> keyList = new ArrayList<String>();
			while(it.hasNext()){//遍历JSONObject
				keyList.add(it.next().toString());
				}
			Collections.sort(keyList); 
			for (String i : keyList) {
				
				Map<String, Object> data =new HashMap<String, Object>();
				double price =0.00d;
				int good_num =0;
				double money =0.00d;
				JSONObject jsonObject =response.optJSONObject(i);
				if(null!=jsonObject){
					JSONObject order =jsonObject.optJSONObject("order");
					JSONObject items = jsonObject.optJSONObject("items");
					String deliver =order.optString("deliver");
					String no =order.optString("no");
					int deliver_fee =order.optInt("deliver_fee");
					String creat_time =order.optString("ctime");
					String status =order.optString("status");
					String id =order.optString("id");
					JSONArray order_items =jsonObject.optJSONArray("order_items");
					JSONObject itemsizes =jsonObject.optJSONObject("itemsizes");
					String   item_child_name = null;
					List<StayBean> child_item = new ArrayList<StayBean>();
					for (int j = 0; j < order_items.length(); j++) {
						JSONObject order_item = order_items.optJSONObject(j);
						String item_size_id = order_item.optString("item_size_id");
						String item_id = order_item.optString("item_id");
						JSONObject item_obj = items.optJSONObject(item_id);
						StayBean stayBean =new StayBean();
						JSONObject item_size = null;
						// The fallback price from the line is set before the size lookup, which
						// may overwrite it.
						price = order_item.optDouble("price", 0.00d);
						if(null!=item_size_id){
							try {
								item_size = itemsizes.getJSONObject(item_size_id);
								price = item_size.optDouble("price");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						 if(item_obj!=null){
							 String name = item_obj.optString("name");
								 // Overwritten on each found line, so the order map carries the
								 // last found item's name.
								 item_child_name =name;
								String imgurl =item_obj.optString("pic_1");
								int counts = order_item.optInt("count");
								good_num =good_num+counts;
								money =money+counts*price;
								stayBean.setSize(null!=item_size?item_size.optString("name"):null);
								stayBean.setName(name);
								stayBean.setCount(String.valueOf(counts));
								stayBean.setPic_model(imgurl);
								stayBean.setPrice(String.valueOf(price));
								child_item.add(stayBean);
						 }
					}
					data.put("item_child_name", item_child_name);
					data.put("no", no);
					data.put("deliver", deliver);
					data.put("deliver_fee", deliver_fee);
					data.put("id", id);
					data.put("status", status);
					data.put("list", child_item);
					data.put("ctime", creat_time);
					data.put("good_num", good_num);
					data.put("good_all_money", money);
					list.add(data);
				}
				
		}
			
			return list;
		}
		return list;
		
	}

	/**
	 * Reads a single order's detail. Each row combines the item record (name, pic_1, brand_id)
	 * with its size record (name, price); a row without one has no size name and the line's own price.
	 */
	public static List<Map<String, Object>> getOrder(JSONObject response){
		String name = null;
		String price = null;
		List<Map<String, Object>> list =new ArrayList<Map<String, Object>>();
		// Reads the items, itemsizes and order_items parts of one order object; response must be
		// non-null.
		response.optJSONObject("order");
		JSONObject itemsizes =response.optJSONObject("itemsizes");
		JSONArray order_items =response.optJSONArray("order_items");
		JSONObject items =response.optJSONObject("items");
		  for(int i=0;i<order_items.length();i++){
			  JSONObject  order_item =order_items.optJSONObject(i);
				String id =order_item.optString("item_id");
				String item_size_id =order_item.optString("item_size_id");
				String count =order_item.optString("count");
				name = null;
				// The price stays a string here. It is the line's value unless a size record is
				// found below.
				price = order_item.optString("price");
				JSONObject item_size =null;
				if(null!=item_size_id){
					 // optJSONObject returns null for an unknown size id, so unlike the order-list
					 // methods no exception is printed here.
					 item_size = itemsizes.optJSONObject(item_size_id);
				}
				// optString never yields null, so every line whose item exists in items produces
				// exactly one row.
				if(id!=null){
					Map<String, Object>  data =new HashMap<String, Object>();
					JSONObject jsonObject = items.optJSONObject(id);
					if(null!=jsonObject){
						String itme_name = jsonObject.optString("name"); 
						String pic_model =  jsonObject.optString("pic_1");
						String brand_id =jsonObject.optString("brand_id");
						if(null!=item_size){
							name =item_size.optString("name");
							price =item_size.optString("price");
						}
						data.put("count", count);
						data.put("name", name);
						// The item's name goes under itme_name, while name holds the size name or
						// null.
						data.put("itme_name", itme_name);
						data.put("pic_model", pic_model);
						data.put("brand_id", brand_id);
						data.put("price", price);
						list.add(data);
					
					}
				}
			}
		return list;
		
	}

	/**
	 * Maps each element of the cat array, storing pcat_id under the key id; response must hold a
	 * cat array.
	 */
	public static List<Map<String, Object>> getClassification(JSONObject response){
		List<Map<String, Object>> list =new ArrayList<Map<String, Object>>();
		JSONArray cat =response.optJSONArray("cat");
		for(int i=0;i<cat.length();i++){
			JSONObject jsonObject =cat.optJSONObject(i);
		Map<String, Object> data =new HashMap<String, Object>();
		String id =jsonObject.optString("pcat_id");
		String pic =jsonObject.optString("pic");
		String name =jsonObject.optString("name");
		data.put("id", id);
		data.put("pic", pic);
		data.put("name", name);
		list.add(data);
		}
		return list;
		
	}

	/**
	 * Maps each element of the ad array to its id, pic and link.
	 */
	public static List<Map<String, Object>> getFourClassification(JSONObject response){
		List<Map<String, Object>> list =new ArrayList<Map<String, Object>>();
		JSONArray ads =response.optJSONArray("ad");
		for(int i=0;i<ads.length();i++){
			JSONObject jsonObject =ads.optJSONObject(i);
		Map<String, Object> data =new HashMap<String, Object>();
		String id =jsonObject.optString("id");
		String pic =jsonObject.optString("pic");
		String link =jsonObject.optString("link");
		data.put("id", id);
		data.put("pic", pic);
		data.put("link", link);
		list.add(data);
		}
		return list;
		
	}

	/**
	 * getJSONArray throws when topics is absent; the catch prints the trace and the method returns
	 * the empty list.
	 */
	public static List<Map<String, Object>> getProjectList(JSONObject response){
		List<Map<String, Object>> list =new ArrayList<Map<String,Object>>();
		try {
			JSONArray topics = response.getJSONArray("topics");
			System.out.println(topics);
			  for(int i=0;i<topics.length();i++){
				  JSONObject jsonObject =topics.optJSONObject(i);
				  Map<String, Object> data =new HashMap<String, Object>();
				  // child_item stays null unless hasitem is exactly Y. With Y but no item array it
				  // becomes an empty list.
				  List<HomeProjectBean> child_item =null;
				  String hasitem = jsonObject.optString("hasitem");
				  String pic =jsonObject.optString("pic");
				  String name =jsonObject.optString("name");
				  String link =jsonObject.optString("link");
				  String day =jsonObject.optString("day");
				  String hour =jsonObject.optString("hour");
				  // The topic's uptime value is stored under the ctime key.
				  String ctime =jsonObject.optString("uptime");
					 if(hasitem.equals("Y")){
						 JSONArray item = jsonObject.optJSONArray("item");
							child_item =new ArrayList<HomeProjectBean>();
							if(null!=item){
								for(int j=0;j<item.length();j++){
									JSONObject getItem =item.optJSONObject(j);
									HomeProjectBean homeProjectBean =new HomeProjectBean();
									String item_id =getItem.optString("id");
									String item_name =getItem.optString("name");
									String item_price =getItem.optString("price");
									// The pic_model field is copied into the bean's pic_1
									// property.
									String item_pic_1 =getItem.optString("pic_model");
									String salescount = getItem.optString("salescount");
									String singlesize =getItem.optString("singlesize");
									String sale =getItem.optString("sale");
									String inventory =getItem.optString("inventory");
									homeProjectBean.setSalescount(salescount);
									homeProjectBean.setId(item_id);
									homeProjectBean.setName(item_name);
									homeProjectBean.setPrice(item_price);
									homeProjectBean.setPic_1(item_pic_1);
									homeProjectBean.setSale(sale);
									homeProjectBean.setSinglesize(singlesize);
									homeProjectBean.setInventory(inventory);
									child_item.add(homeProjectBean);
								}
							}
					}
					 data.put("ctime", ctime);
					 data.put("day", day);
					 data.put("hour", hour);
					 data.put("child_item", child_item);
					 data.put("hasitem", hasitem);
					 data.put("pic", pic);
					 data.put("name", name);
					 data.put("link", link);
					 list.add(data);
				}
			  return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}

	/**
	 * Reads data.item from the response and makes one SearchBean per element; an empty item array
	 * gives an empty list.
	 */
	public static List<SearchBean> setSearchData(JSONObject response){
		List<SearchBean> list =new ArrayList<SearchBean>();
		JSONObject jsonObject =response.optJSONObject("data");
		JSONArray jsonArray =jsonObject.optJSONArray("item");
		if(jsonArray.length()>0){
			for(int i=0;i<jsonArray.length();i++){
				JSONObject object =jsonArray.optJSONObject(i);
				SearchBean bean =new SearchBean();
				bean.setBrand_id(object.optString("brand_id"));
				bean.setId(object.optString("id"));
				bean.setName(object.optString("name"));
				bean.setMalllink(object.optString("malllink"));
				bean.setPic_model(object.optString("pic_model"));
				bean.setPrice(object.optString("price"));
				bean.setPrice_ori(object.optString("price_ori"));
				list.add(bean);
			}
			return list;
		}
		return list;
		
	}
}
