package com.almedex.pomegranate.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads location JSON with top-level "provinces" (key to name) and "cities"/"counties" (parent key
 * to an object of key to name).
 */
public class ReadFileJson {

	/**
	 * 获取省份列表
	 *
	 */
	public List<String> getJsonProvinceData(String location_content) {
		List<String> phone_prefix = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject person = object.optJSONObject("provinces");
			// If "provinces" is missing, person is null, and the NullPointerException here escapes
			// the JSONException catch.
			Iterator<String> it = person.keys();
			List<Integer> keyList = new ArrayList<Integer>();
			while (it.hasNext()) {
				// Province keys must parse as integers, or NumberFormatException escapes. Sorting
				// as ints puts "9" before "10".
				keyList.add(Integer.parseInt(it.next().toString()));
			}
			Collections.sort(keyList);

			for (int i : keyList) {
				String key = String.valueOf(i);
				phone_prefix.add(person.optString(key));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Text that is not valid JSON yields an empty list.
		return phone_prefix;
	}

	/**
	 * 获取省份key键
	 *
	 */
	public String getKV(String location_content, String value) {
		String json_key = null;
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject person = object.optJSONObject("provinces");
			Iterator<String> it = person.keys();
			List<Integer> keyList = new ArrayList<Integer>();
			while (it.hasNext()) {
				keyList.add(Integer.parseInt(it.next().toString()));
			}
			Collections.sort(keyList);

			for (int i : keyList) {
				String key = String.valueOf(i);
				// The loop does not stop at a match, so among provinces sharing a name the highest
				// key wins. Returns null when nothing matches.
				if (value.equals(person.optString(key))) {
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
		List<String> city_prefix = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject person = object.optJSONObject("cities");
			JSONObject city = person.optJSONObject(id);
			Iterator<String> it = city.keys();
			List<String> keyList = new ArrayList<String>();
			while (it.hasNext()) {
				keyList.add(it.next().toString());
			}
			// These keys are sorted as strings, so "10" comes before "9". Only keys of equal
			// length come out in numeric order.
			Collections.sort(keyList);

			for (String i : keyList) {
				city_prefix.add(city.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return city_prefix;
	}

	/**
	 * 获取城市的键
	 *
	 */
	public String getCityKV(String location_content, String id, String value) {
		String json_key = null;
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject person = object.optJSONObject("cities");
			JSONObject city = person.optJSONObject(id);
			Iterator<String> it = city.keys();
			List<String> keyList = new ArrayList<String>();
			while (it.hasNext()) {
				keyList.add(it.next().toString());
			}
			Collections.sort(keyList);

			for (String i : keyList) {
				if (value.equals(city.optString(i))) {
					// As with provinces, the last matching key wins, and the result is null if
					// none matches.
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
	public List<String> getJsonCountData(String local_content, String id) {
		List<String> county_prefix = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(local_content);
			JSONObject person = object.optJSONObject("counties");
			JSONObject city = person.optJSONObject(id);
			Iterator<String> it = city.keys();
			List<String> keyList = new ArrayList<String>();
			while (it.hasNext()) {
				keyList.add(it.next().toString());
			}
			Collections.sort(keyList);

			for (String i : keyList) {
				county_prefix.add(city.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return county_prefix;
	}

	/**
	 * 获取县的键
	 *
	 */
	public String getCountKV(String local_content, String id, String value) {
		String json_key = null;
		try {
			JSONObject object = new JSONObject(local_content);
			JSONObject person = object.optJSONObject("counties");
			JSONObject city = person.optJSONObject(id);
			Iterator<String> it = city.keys();
			List<String> keyList = new ArrayList<String>();
			while (it.hasNext()) {
				keyList.add(it.next().toString());
			}
			Collections.sort(keyList);

			for (String i : keyList) {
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
	 * 根据省key获取省份
	 *
	 */
	public String getProvince(String location_content, String id) {
		String province = "";
		try {
			JSONObject object = new JSONObject(location_content);
			JSONObject person = object.optJSONObject("provinces");
			// optString gives "" for an unknown key.
			province = person.optString(id);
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
			JSONObject person = object.optJSONObject("cities");
			JSONObject object_01 = person.optJSONObject(id_1);
			// An unknown id_2 gives "". An unknown id_1 leaves object_01 null and throws an
			// uncaught NullPointerException.
			city = object_01.optString(id_2);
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
		String counties = "";
		try {
			JSONObject object = new JSONObject(local_content);
			JSONObject person = object.optJSONObject("counties");
			JSONObject object_01 = person.optJSONObject(id_1);
			counties = object_01.optString(id_2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return counties;
	}

}
