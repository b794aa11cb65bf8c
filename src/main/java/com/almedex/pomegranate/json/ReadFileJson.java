/*
 * Reads location JSON text with a "provinces" object of key-to-name pairs, and "cities" and
 * "counties" objects that map an id to an inner object of key-to-name pairs. Every method parses
 * the whole string again on each call and keeps no state. The list methods return names in key
 * order. The *KV methods turn a chosen name back into its key, which can then be passed as the id
 * for the next level down. getProvince, getCity and getCounties go from keys back to a name.
 */
package com.almedex.pomegranate.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadFileJson {

	/**
	 * 获取省份列表
	 *
	 */
	public List<String> getJsonProvinceData(String location_content) {
		List<String> province_names = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject provinces = object.optJSONObject("provinces");
			// If "provinces" is missing, provinces is null, and the NullPointerException here escapes
			// the JSONException catch.
			Iterator<String> it = provinces.keys();
			List<Integer> keyList = new ArrayList<Integer>();
			while (it.hasNext()) {
				// Province keys are parsed as integers so that sorting is numeric: keys "1", "2",
				// "10" come out as 1, 2, 10. A non-numeric key throws NumberFormatException, which
				// the JSONException catch does not handle.
				keyList.add(Integer.parseInt(it.next().toString()));
			}
			Collections.sort(keyList);

			for (int i : keyList) {
				String key = String.valueOf(i);
				province_names.add(provinces.optString(key));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the text does not parse, the list comes back empty.
		return province_names;
	}

	/**
	 * 获取省份key键
	 *
	 */
	public String getKV(String location_content, String value) {
		String json_key = null;
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject provinces = object.optJSONObject("provinces");
			Iterator<String> it = provinces.keys();
			List<Integer> keyList = new ArrayList<Integer>();
			while (it.hasNext()) {
				keyList.add(Integer.parseInt(it.next().toString()));
			}
			Collections.sort(keyList);

			for (int i : keyList) {
				String key = String.valueOf(i);
				// Every key is checked with no break, so if two provinces share a name the last
				// key in numeric order wins; no match leaves null.
				if (value.equals(provinces.optString(key))) {
					json_key = key;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_key;
	}

	/**
	 * 获取城市列表
	 *
	 */
	public List<String> getJsonCityData(String location_content, String id) {
		List<String> city_names = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject cities = object.optJSONObject("cities");
			JSONObject city = cities.optJSONObject(id);
			Iterator<String> it = city.keys();
			List<String> keyList = new ArrayList<String>();
			while (it.hasNext()) {
				keyList.add(it.next().toString());
			}
			// City keys stay strings, so the sort is by text: "1", "10", "2" in that order, unlike
			// the numeric province order.
			Collections.sort(keyList);

			for (String i : keyList) {
				city_names.add(city.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return city_names;
	}

	/**
	 * 获取城市的键
	 *
	 */
	public String getCityKV(String location_content, String id, String value) {
		String json_key = null;
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject cities = object.optJSONObject("cities");
			JSONObject city = cities.optJSONObject(id);
			Iterator<String> it = city.keys();
			List<String> keyList = new ArrayList<String>();
			while (it.hasNext()) {
				keyList.add(it.next().toString());
			}
			Collections.sort(keyList);

			for (String i : keyList) {
				// As in getKV, the last matching key in sorted order is returned, or null when no
				// name matches.
				if (value.equals(city.optString(i))) {
					json_key = i;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_key;
	}

	/**
	 * 获取县列表
	 *
	 */
	public List<String> getJsonCountyData(String local_content, String id) {
		List<String> county_names = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(local_content);
			JSONObject counties = object.optJSONObject("counties");
			JSONObject city_counties = counties.optJSONObject(id);
			Iterator<String> it = city_counties.keys();
			List<String> keyList = new ArrayList<String>();
			while (it.hasNext()) {
				keyList.add(it.next().toString());
			}
			// Sorted as text, the same way as the city keys.
			Collections.sort(keyList);

			for (String i : keyList) {
				county_names.add(city_counties.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return county_names;
	}

	/**
	 * 获取县的键
	 *
	 */
	public String getCountyKV(String local_content, String id, String value) {
		String json_key = null;
		try {
			JSONObject object = new JSONObject(local_content);
			JSONObject counties = object.optJSONObject("counties");
			JSONObject city_counties = counties.optJSONObject(id);
			Iterator<String> it = city_counties.keys();
			List<String> keyList = new ArrayList<String>();
			while (it.hasNext()) {
				keyList.add(it.next().toString());
			}
			Collections.sort(keyList);

			for (String i : keyList) {
				if (value.equals(city_counties.optString(i))) {
					json_key = i;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_key;
	}

	/**
	 * 根据省key获取省份
	 *
	 */
	public String getProvince(String location_content, String id) {
		// Starts as "", which is what the caller gets back if the text does not parse.
		String province = "";
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject provinces = object.optJSONObject("provinces");
			// optString returns "" for an id that is not in provinces.
			province = provinces.optString(id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return province;
	}

	/**
	 * 根据城市key获取城市
	 *
	 */
	public String getCity(String location_content, String id_1, String id_2) {
		String city = "";
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject cities = object.optJSONObject("cities");
			JSONObject province_cities = cities.optJSONObject(id_1);
			// An unknown id_2 gives "". An unknown id_1 leaves province_cities null and throws an
			// uncaught NullPointerException.
			city = province_cities.optString(id_2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return city;
	}

	/**
	 * 根据县key获取县
	 *
	 */
	public String getCounties(String local_content, String id_1, String id_2) {
		String county = "";
		try {
			JSONObject object = new JSONObject(local_content);
			JSONObject counties = object.optJSONObject("counties");
			JSONObject city_counties = counties.optJSONObject(id_1);
			// Same lookup as getCity, one level down in "counties".
			county = city_counties.optString(id_2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return county;
	}

}
